// Stand-in for the framework class pt.bratevex.siges.model.data.siges.Individuo that this project calls; plain, called members only.
package pt.bratevex.siges.model.data.siges;

public class Individuo {

	private Long idIndividuo;
	private String nameCompleto;
	private String nome;

	public Long getIdIndividuo() {
		return this.idIndividuo;
	}

	public void setIdIndividuo(Long idIndividuo) {
		this.idIndividuo = idIndividuo;
	}

	public String getNameCompleto() {
		return this.nameCompleto;
	}

	public void setNameCompleto(String nameCompleto) {
		this.nameCompleto = nameCompleto;
	}

	public String getNome() {
		return this.nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	/** Property paths from a relation to an Individuo (see Alunos.FK()). */
	public static class Path {

		private final String prefix;

		public Path(String prefix) {
			this.prefix = prefix;
		}

		public String IDINDIVIDUO() {
			return this.prefix + "idIndividuo";
		}
	}
}
