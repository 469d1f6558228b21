// Stand-in for the framework class pt.bratevex.dif.presentation.views.jsp.objects.contributions.DocumentContributions that this project calls; plain, called members only.
package pt.bratevex.dif.presentation.views.jsp.objects.contributions;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class DocumentContributions {

	private final Set<String> cssFiles = new LinkedHashSet<String>();
	private final Set<String> javaScriptFiles = new LinkedHashSet<String>();
	private final List<JavaScriptDocumentContribution> scripts = new ArrayList<JavaScriptDocumentContribution>();

	public void addCSS(String href) {
		cssFiles.add(href);
	}

	public void addJavaScript(String src) {
		javaScriptFiles.add(src);
	}

	// A contribution whose id was already added is left out.
	public void addContribution(JavaScriptDocumentContribution contribution) {
		if (contribution.getId() != null) {
			for (JavaScriptDocumentContribution added : scripts) {
				if (contribution.getId().equals(added.getId())) {
					return;
				}
			}
		}
		scripts.add(contribution);
	}

	public void addContributions(DocumentContributions contributions) {
		cssFiles.addAll(contributions.cssFiles);
		javaScriptFiles.addAll(contributions.javaScriptFiles);
		for (JavaScriptDocumentContribution contribution : contributions.scripts) {
			addContribution(contribution);
		}
	}

	// CSS links, then script imports, then the scripts by order (on-load ones run on the window's load event).
	public String getHTML() {
		StringBuilder html = new StringBuilder();
		for (String href : cssFiles) {
			html.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"").append(href).append("\" />\n");
		}
		for (String src : javaScriptFiles) {
			html.append("<script type=\"text/javascript\" src=\"").append(src).append("\"></script>\n");
		}
		List<JavaScriptDocumentContribution> ordered = new ArrayList<JavaScriptDocumentContribution>(scripts);
		ordered.sort(Comparator.comparingInt(JavaScriptDocumentContribution::getOrder));
		for (JavaScriptDocumentContribution script : ordered) {
			html.append("<script type=\"text/javascript\">\n");
			if (script.getScope() == ScriptletScope.ON_LOAD) {
				html.append("window.addEventListener('load', function() {\n").append(script.getContributionSource()).append("});\n");
			} else {
				html.append(script.getContributionSource());
			}
			html.append("</script>\n");
		}
		return html.toString();
	}
}
