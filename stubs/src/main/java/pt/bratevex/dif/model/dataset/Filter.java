// Stand-in for the framework class pt.bratevex.dif.model.dataset.Filter that this project calls; plain, called members only.
// An SQL filter can't run over the in-memory rows: a Query keeps it but does not apply it.
package pt.bratevex.dif.model.dataset;

public class Filter {

	private final FilterType type;
	private final String sql;
	private final Object relation;

	public Filter(FilterType type, String sql, Object relation) {
		this.type = type;
		this.sql = sql;
		this.relation = relation;
	}
}
