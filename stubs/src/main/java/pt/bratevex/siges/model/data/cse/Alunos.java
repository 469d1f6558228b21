// Stand-in for the framework class pt.bratevex.siges.model.data.cse.Alunos that this project calls; plain, called members only.
package pt.bratevex.siges.model.data.cse;

import pt.bratevex.siges.model.data.siges.Individuo;

public class Alunos {

	private AlunosId id;
	private Cursos cursos;
	private Individuo individuo;
	private TableSitalu tableSitaluByCdSituaFin;

	/** Property paths for Query.equals/addJoin, e.g. FK().id().CODEALUNO() is "id.codeAluno". */
	public static Path FK() {
		return new Path("");
	}

	public AlunosId getId() {
		return this.id;
	}

	public void setId(AlunosId id) {
		this.id = id;
	}

	public Cursos getCursos() {
		return this.cursos;
	}

	public void setCursos(Cursos cursos) {
		this.cursos = cursos;
	}

	public Individuo getIndividuo() {
		return this.individuo;
	}

	public void setIndividuo(Individuo individuo) {
		this.individuo = individuo;
	}

	public TableSitalu getTableSitaluByCdSituaFin() {
		return this.tableSitaluByCdSituaFin;
	}

	public void setTableSitaluByCdSituaFin(TableSitalu tableSitaluByCdSituaFin) {
		this.tableSitaluByCdSituaFin = tableSitaluByCdSituaFin;
	}

	public static class Path {

		private final String prefix;

		public Path(String prefix) {
			this.prefix = prefix;
		}

		public AlunosId.Path id() {
			return new AlunosId.Path(this.prefix + "id.");
		}

		public Cursos.Path cursos() {
			return new Cursos.Path(this.prefix + "cursos.");
		}

		public Individuo.Path individuo() {
			return new Individuo.Path(this.prefix + "individuo.");
		}
	}
}
