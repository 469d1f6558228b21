// Stand-in for the framework class pt.bratevex.siges.model.data.cse.AlunosId that this project calls; plain, called members only.
package pt.bratevex.siges.model.data.cse;

public class AlunosId {

	private final Long codeCurso;
	private final Long codeAluno;

	public AlunosId(Long codeCurso, Long codeAluno) {
		this.codeCurso = codeCurso;
		this.codeAluno = codeAluno;
	}

	public Long getCodeCurso() {
		return this.codeCurso;
	}

	public Long getCodeAluno() {
		return this.codeAluno;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof AlunosId)) {
			return false;
		}
		AlunosId id = (AlunosId) other;
		return same(this.codeCurso, id.codeCurso) && same(this.codeAluno, id.codeAluno);
	}

	@Override
	public int hashCode() {
		return (this.codeCurso == null ? 0 : this.codeCurso.hashCode()) * 31 + (this.codeAluno == null ? 0 : this.codeAluno.hashCode());
	}

	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	/** Property paths to the id's columns. */
	public static class Path {

		private final String prefix;

		public Path(String prefix) {
			this.prefix = prefix;
		}

		public String CODECURSO() {
			return this.prefix + "codeCurso";
		}

		public String CODEALUNO() {
			return this.prefix + "codeAluno";
		}
	}
}
