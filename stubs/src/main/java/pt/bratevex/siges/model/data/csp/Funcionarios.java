// Stand-in for the framework class pt.bratevex.siges.model.data.csp.Funcionarios that this project calls; plain, called members only.
package pt.bratevex.siges.model.data.csp;

import pt.bratevex.siges.model.data.siges.Individuo;

public class Funcionarios {

	private Long codeFuncionario;
	private Character docente;
	private Individuo individuo;

	/** Property paths for Query.addJoin/equals, e.g. FK().individuo().IDINDIVIDUO() is "individuo.idIndividuo". */
	public static Path FK() {
		return new Path("");
	}

	public Long getCodeFuncionario() {
		return this.codeFuncionario;
	}

	public void setCodeFuncionario(Long codeFuncionario) {
		this.codeFuncionario = codeFuncionario;
	}

	/** 'S' for a docente. */
	public Character getDocente() {
		return this.docente;
	}

	public void setDocente(Character docente) {
		this.docente = docente;
	}

	public Individuo getIndividuo() {
		return this.individuo;
	}

	public void setIndividuo(Individuo individuo) {
		this.individuo = individuo;
	}

	public static class Path {

		private final String prefix;

		public Path(String prefix) {
			this.prefix = prefix;
		}

		public Individuo.Path individuo() {
			return new Individuo.Path(this.prefix + "individuo.");
		}
	}
}
