// Stand-in for the framework class pt.bratevex.dif.model.dataset.JoinType that this project calls; plain, called members only.
package pt.bratevex.dif.model.dataset;

public enum JoinType {
	NORMAL, LEFT_OUTER_JOIN
}
