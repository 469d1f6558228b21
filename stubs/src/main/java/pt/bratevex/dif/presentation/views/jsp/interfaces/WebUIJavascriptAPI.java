// Stand-in for the framework's javascript API holder that ITagExecutionContext.getWebUIJavascriptAPI() returns; plain, called members only.
package pt.bratevex.dif.presentation.views.jsp.interfaces;

import pt.bratevex.dif.presentation.views.jsp.objects.contributions.DocumentContributions;

public class WebUIJavascriptAPI {

	private static final WebUIJavascriptAPI INSTANCE = new WebUIJavascriptAPI();

	private String apiID;

	// The plain API adds no script for a top menu.
	private IWebUIJavascript apiImpl = (context, menu, menuID, container, mode) -> new DocumentContributions();

	public static WebUIJavascriptAPI getInstance() {
		return INSTANCE;
	}

	public String getApiID() {
		return apiID;
	}

	public void setApiID(String apiID) {
		this.apiID = apiID;
	}

	public IWebUIJavascript getAPIImpl() {
		return apiImpl;
	}

	public void setAPIImpl(IWebUIJavascript apiImpl) {
		this.apiImpl = apiImpl;
	}
}
