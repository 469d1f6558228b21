// Stand-in for the framework class pt.bratevex.dif.presentation.views.jsp.taglibs.objects.htmlgenerators.CollapsibleAreaHTMLGenerator that this project calls; plain, called members only.
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects.htmlgenerators;

import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.ITagExecutionContext;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.TransitionAnimation;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.CollapsibleAreaDefinition;

// Plain markup: the toggle link shows or hides the area's element; animations are not rebuilt.
public class CollapsibleAreaHTMLGenerator {

	public static String getToggleLink(String areaID, String showTitle, String hideTitle, TransitionAnimation animation, String showCssClass,
			String hideCssClass, ITagExecutionContext context, boolean areaActive, boolean showTitleAsText) {
		String title = areaActive ? hideTitle : showTitle;
		String cssClass = areaActive ? hideCssClass : showCssClass;
		StringBuilder html = new StringBuilder("<a id=\"").append(areaID).append("toggle\" href=\"#\"");
		if (cssClass != null) {
			html.append(" class=\"").append(cssClass).append("\"");
		}
		if (title != null) {
			html.append(" title=\"").append(title).append("\"");
		}
		html.append(" onclick=\"var area = document.getElementById('").append(areaID)
				.append("'); area.style.display = (area.style.display == 'none' ? '' : 'none'); return false;\">");
		if (showTitleAsText && title != null) {
			html.append(title);
		}
		return html.append("</a>").toString();
	}

	public static String getCollapsibleArea(CollapsibleAreaDefinition definition, String content, ITagExecutionContext context, boolean areaActive) {
		StringBuilder html = new StringBuilder();
		if (definition.isShowHideLinks()) {
			html.append(getToggleLink(definition.getId(), null, null, definition.getTransitionAnimation(), null, null, context, areaActive, false));
		}
		html.append("<div id=\"").append(definition.getId()).append("\"");
		if (!areaActive) {
			html.append(" style=\"display: none\"");
		}
		return html.append(">").append(content).append("</div>").toString();
	}
}
