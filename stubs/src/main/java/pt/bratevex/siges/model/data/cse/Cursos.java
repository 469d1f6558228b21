// Stand-in for the framework class behind Alunos.getCursos() (a course) that this project calls; plain, called members only.
package pt.bratevex.siges.model.data.cse;

public class Cursos {

	private Long codeCurso;
	private String nameCurso;
	private String nameCurAbr;
	private Long codeRegente;

	public Long getCodeCurso() {
		return this.codeCurso;
	}

	public void setCodeCurso(Long codeCurso) {
		this.codeCurso = codeCurso;
	}

	public String getNameCurso() {
		return this.nameCurso;
	}

	public void setNameCurso(String nameCurso) {
		this.nameCurso = nameCurso;
	}

	public String getNameCurAbr() {
		return this.nameCurAbr;
	}

	public void setNameCurAbr(String nameCurAbr) {
		this.nameCurAbr = nameCurAbr;
	}

	/** The code of the funcionario who is the course's regente (read by CSDRules.getCursosRegente). */
	public Long getCodeRegente() {
		return this.codeRegente;
	}

	public void setCodeRegente(Long codeRegente) {
		this.codeRegente = codeRegente;
	}

	/** Property paths from a relation to a Cursos. */
	public static class Path {

		private final String prefix;

		public Path(String prefix) {
			this.prefix = prefix;
		}

		public String tableInstituic() {
			return this.prefix + "tableInstituic";
		}
	}
}
