// Stand-in for the framework class pt.bratevex.dif.presentation.views.jsp.objects.contributions.JavaScriptDocumentContribution that this project calls; plain, called members only.
package pt.bratevex.dif.presentation.views.jsp.objects.contributions;

public class JavaScriptDocumentContribution {

	private final String id;
	private ScriptletScope scope;
	private int order;
	private final StringBuilder source = new StringBuilder();

	public JavaScriptDocumentContribution() {
		this(null);
	}

	public JavaScriptDocumentContribution(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public ScriptletScope getScope() {
		return scope;
	}

	public void setScope(ScriptletScope scope) {
		this.scope = scope;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void addJavaScriptSnippet(String snippet) {
		source.append(snippet).append(";\n");
	}

	public String getContributionSource() {
		return source.toString();
	}
}
