// Stand-in for the framework class pt.bratevex.siges.users.preferences.NetpaPreferences that this project calls; plain, called members only.
package pt.bratevex.siges.users.preferences;

// The profile of a user: which kinds of user they are and their codes. A new one is the empty profile of an anonymous visitor.
public class NetpaPreferences {

	private String user;
	private String profile;
	private boolean aluno;
	private boolean docente;
	private boolean funcionario;
	private boolean candidato;
	private boolean hasProfilesToChoose;
	private String codeIndividuo;
	private String codeAluno;
	private String codeCurso;
	private String codeFuncionario;
	private String codeCandidato;
	private String codeLectivo;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public boolean isAluno() {
		return aluno;
	}

	public void setAluno(boolean aluno) {
		this.aluno = aluno;
	}

	public boolean isDocente() {
		return docente;
	}

	public void setDocente(boolean docente) {
		this.docente = docente;
	}

	public boolean isFuncionario() {
		return funcionario;
	}

	public void setFuncionario(boolean funcionario) {
		this.funcionario = funcionario;
	}

	public boolean isCandidato() {
		return candidato;
	}

	public void setCandidato(boolean candidato) {
		this.candidato = candidato;
	}

	public boolean isHasProfilesToChoose() {
		return hasProfilesToChoose;
	}

	public void setHasProfilesToChoose(boolean hasProfilesToChoose) {
		this.hasProfilesToChoose = hasProfilesToChoose;
	}

	public String getCodeIndividuo() {
		return codeIndividuo;
	}

	public void setCodeIndividuo(String codeIndividuo) {
		this.codeIndividuo = codeIndividuo;
	}

	public String getCodeAluno() {
		return codeAluno;
	}

	public void setCodeAluno(String codeAluno) {
		this.codeAluno = codeAluno;
	}

	public String getCodeCurso() {
		return codeCurso;
	}

	public void setCodeCurso(String codeCurso) {
		this.codeCurso = codeCurso;
	}

	public String getCodeFuncionario() {
		return codeFuncionario;
	}

	public void setCodeFuncionario(String codeFuncionario) {
		this.codeFuncionario = codeFuncionario;
	}

	public String getCodeCandidato() {
		return codeCandidato;
	}

	public void setCodeCandidato(String codeCandidato) {
		this.codeCandidato = codeCandidato;
	}

	public String getCodeLectivo() {
		return codeLectivo;
	}

	public void setCodeLectivo(String codeLectivo) {
		this.codeLectivo = codeLectivo;
	}
}
