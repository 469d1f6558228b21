// Stand-in for the framework class pt.bratevex.siges.model.rules.csd.uc.DocenteUCContext that this project calls; plain, called members only.
package pt.bratevex.siges.model.rules.csd.uc;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.siges.model.data.csp.Funcionarios;

/** The docente's current curricular unit, kept in the framework session under "DocenteUCContext_SessionID". */
public class DocenteUCContext {

	private boolean active;
	private String moodleCourseId;
	private Long codeDiscip;
	private String descDiscip;
	private String descLectivo;
	private String descPeriodo;
	private String codeTurma;
	private Long codeCurso;
	private String descCurso;
	private Long codeEpocaAvaliacao;
	private String descEpocaAvaliacao;
	private Long codeDepartamento;
	private String descDepartamento;
	private List<Funcionarios> regentes = new ArrayList<Funcionarios>();
	private List<Funcionarios> docentes = new ArrayList<Funcionarios>();

	public boolean getActive() {
		return this.active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getMoodleCourseId() {
		return this.moodleCourseId;
	}

	public void setMoodleCourseId(String moodleCourseId) {
		this.moodleCourseId = moodleCourseId;
	}

	public Long getCodeDiscip() {
		return this.codeDiscip;
	}

	public void setCodeDiscip(Long codeDiscip) {
		this.codeDiscip = codeDiscip;
	}

	public String getDescDiscip() {
		return this.descDiscip;
	}

	public void setDescDiscip(String descDiscip) {
		this.descDiscip = descDiscip;
	}

	public String getDescLectivo() {
		return this.descLectivo;
	}

	public void setDescLectivo(String descLectivo) {
		this.descLectivo = descLectivo;
	}

	public String getDescPeriodo() {
		return this.descPeriodo;
	}

	public void setDescPeriodo(String descPeriodo) {
		this.descPeriodo = descPeriodo;
	}

	public String getCodeTurma() {
		return this.codeTurma;
	}

	public void setCodeTurma(String codeTurma) {
		this.codeTurma = codeTurma;
	}

	public Long getCodeCurso() {
		return this.codeCurso;
	}

	public void setCodeCurso(Long codeCurso) {
		this.codeCurso = codeCurso;
	}

	public String getDescCurso() {
		return this.descCurso;
	}

	public void setDescCurso(String descCurso) {
		this.descCurso = descCurso;
	}

	public Long getCodeEpocaAvaliacao() {
		return this.codeEpocaAvaliacao;
	}

	public void setCodeEpocaAvaliacao(Long codeEpocaAvaliacao) {
		this.codeEpocaAvaliacao = codeEpocaAvaliacao;
	}

	public String getDescEpocaAvaliacao() {
		return this.descEpocaAvaliacao;
	}

	public void setDescEpocaAvaliacao(String descEpocaAvaliacao) {
		this.descEpocaAvaliacao = descEpocaAvaliacao;
	}

	public Long getCodeDepartamento() {
		return this.codeDepartamento;
	}

	public void setCodeDepartamento(Long codeDepartamento) {
		this.codeDepartamento = codeDepartamento;
	}

	public String getDescDepartamento() {
		return this.descDepartamento;
	}

	public void setDescDepartamento(String descDepartamento) {
		this.descDepartamento = descDepartamento;
	}

	public List<Funcionarios> getRegentes() {
		return this.regentes;
	}

	public void setRegentes(List<Funcionarios> regentes) {
		this.regentes = regentes;
	}

	public List<Funcionarios> getDocentes() {
		return this.docentes;
	}

	public void setDocentes(List<Funcionarios> docentes) {
		this.docentes = docentes;
	}
}
