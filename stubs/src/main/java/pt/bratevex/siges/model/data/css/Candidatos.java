// Stand-in for the framework class pt.bratevex.siges.model.data.css.Candidatos that this project calls; plain, called members only.
package pt.bratevex.siges.model.data.css;

import pt.bratevex.siges.model.data.siges.Individuo;

public class Candidatos {

	private CandidatosId id;
	private Individuo individuo;

	/** Property paths for Query.equals/addJoin, e.g. FK().id().CODELECTIVO() is "id.codeLectivo". */
	public static Path FK() {
		return new Path("");
	}

	public CandidatosId getId() {
		return this.id;
	}

	public void setId(CandidatosId id) {
		this.id = id;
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

		public CandidatosId.Path id() {
			return new CandidatosId.Path(this.prefix + "id.");
		}

		public Individuo.Path individuo() {
			return new Individuo.Path(this.prefix + "individuo.");
		}
	}
}
