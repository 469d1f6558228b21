// Stand-in for the framework enum pt.bratevex.dif.presentation.views.jsp.objects.contributions.ScriptletScope that this project calls; plain, called members only.
package pt.bratevex.dif.presentation.views.jsp.objects.contributions;

public enum ScriptletScope {
	ON_LOAD
}
