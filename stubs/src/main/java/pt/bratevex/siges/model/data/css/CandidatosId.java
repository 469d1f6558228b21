// Stand-in for the framework class pt.bratevex.siges.model.data.css.CandidatosId that this project calls; plain, called members only.
package pt.bratevex.siges.model.data.css;

public class CandidatosId {

	private final String codeLectivo;
	private final Long codeCandidato;

	public CandidatosId(String codeLectivo, Long codeCandidato) {
		this.codeLectivo = codeLectivo;
		this.codeCandidato = codeCandidato;
	}

	public String getCodeLectivo() {
		return this.codeLectivo;
	}

	public Long getCodeCandidato() {
		return this.codeCandidato;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CandidatosId)) {
			return false;
		}
		CandidatosId id = (CandidatosId) other;
		return same(this.codeLectivo, id.codeLectivo) && same(this.codeCandidato, id.codeCandidato);
	}

	@Override
	public int hashCode() {
		return (this.codeLectivo == null ? 0 : this.codeLectivo.hashCode()) * 31 + (this.codeCandidato == null ? 0 : this.codeCandidato.hashCode());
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

		public String CODELECTIVO() {
			return this.prefix + "codeLectivo";
		}

		public String CODECANDIDATO() {
			return this.prefix + "codeCandidato";
		}
	}
}
