// Stand-in for the framework class pt.bratevex.siges.model.rules.csd.uc.DocenteCoordenacaoContext that this project calls; plain, called members only.
package pt.bratevex.siges.model.rules.csd.uc;

/** The docente's current coordinated course, kept in the framework session under "DocenteCoordenacaoContext_SessionID". */
public class DocenteCoordenacaoContext {

	private boolean active;
	private Long codeCurso;
	private String descCurso;
	private String descLectivo;

	public boolean getActive() {
		return this.active;
	}

	public void setActive(boolean active) {
		this.active = active;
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

	public String getDescLectivo() {
		return this.descLectivo;
	}

	public void setDescLectivo(String descLectivo) {
		this.descLectivo = descLectivo;
	}
}
