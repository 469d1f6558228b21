// Stand-in for the framework class pt.bratevex.siges.model.data.cxa.DeclaracoesIrs that this project calls; plain, called members only.
package pt.bratevex.siges.model.data.cxa;

public class DeclaracoesIrs {

	private Contascorrentes contascorrentes;
	private String estado;
	private Long anoCivil;

	/** Property paths for Query.equals, e.g. FK().contascorrentes().alunos().id().CODEALUNO() is "contascorrentes.alunos.id.codeAluno". */
	public static Path FK() {
		return new Path("");
	}

	public Contascorrentes getContascorrentes() {
		return this.contascorrentes;
	}

	public void setContascorrentes(Contascorrentes contascorrentes) {
		this.contascorrentes = contascorrentes;
	}

	public String getEstado() {
		return this.estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public Long getAnoCivil() {
		return this.anoCivil;
	}

	public void setAnoCivil(Long anoCivil) {
		this.anoCivil = anoCivil;
	}

	public static class Path {

		private final String prefix;

		public Path(String prefix) {
			this.prefix = prefix;
		}

		public Contascorrentes.Path contascorrentes() {
			return new Contascorrentes.Path(this.prefix + "contascorrentes.");
		}
	}
}
