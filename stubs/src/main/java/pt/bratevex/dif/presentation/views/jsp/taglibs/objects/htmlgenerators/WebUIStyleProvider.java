// Stand-in for the framework style provider that AbstractDIFTag.getWebUIStyleProvider() returns; plain, called members only.
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects.htmlgenerators;

import pt.bratevex.dif.presentation.views.jsp.objects.contributions.DocumentContributions;

public class WebUIStyleProvider {

	private String layoutCSS;
	private String coreComponentsCSS;

	public void setLayoutCSS(String href) {
		this.layoutCSS = href;
	}

	public void setCoreComponentsCSS(String href) {
		this.coreComponentsCSS = href;
	}

	public DocumentContributions getCSSLayoutStyle() {
		return getStyle(layoutCSS);
	}

	public DocumentContributions getCSSCoreComponentsStyle() {
		return getStyle(coreComponentsCSS);
	}

	private DocumentContributions getStyle(String href) {
		DocumentContributions contributions = new DocumentContributions();
		if (href != null) {
			contributions.addCSS(href);
		}
		return contributions;
	}
}
