// Stand-in for the framework class pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.DateTimeDefinition that this project calls; plain, called members only.
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions;

public class DateTimeDefinition {

	private String cssClass;

	public String getCssClass() {
		return cssClass;
	}

	public void setCssClass(String cssClass) {
		this.cssClass = cssClass;
	}
}
