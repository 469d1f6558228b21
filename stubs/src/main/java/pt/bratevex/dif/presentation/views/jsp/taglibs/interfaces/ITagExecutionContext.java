// Stand-in for the framework interface pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.ITagExecutionContext that this project calls; plain, called members only.
package pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces;

import java.util.Set;

import pt.bratevex.dif.controller.interfaces.IDIFSession;
import pt.bratevex.dif.presentation.views.jsp.interfaces.WebUIJavascriptAPI;
import pt.bratevex.dif.presentation.views.jsp.objects.contributions.DocumentContributions;

public interface ITagExecutionContext {

	DocumentContributions getContributions();

	IDIFSession getDIFSession();

	String getLanguage();

	Set<String> getLoggedUserGroupIDs();

	String getMainRequestedApplicationID();

	String getMainRequestedServiceID();

	String getMainRequestedStageID();

	String getServiceID();

	String getTabIndexAttribute();

	String getTabIndexAttribute(boolean withSpace);

	WebUIJavascriptAPI getWebUIJavascriptAPI();

	boolean hasAccessToStage(String stageID);

	boolean isLogged();
}
