// Stand-in for the framework class pt.bratevex.dif.model.dataset.FilterType that this project calls; plain, called members only.
package pt.bratevex.dif.model.dataset;

public enum FilterType {
	SQL
}
