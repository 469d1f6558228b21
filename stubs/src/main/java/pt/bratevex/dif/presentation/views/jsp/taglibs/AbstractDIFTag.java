// Stand-in for the framework class pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractDIFTag that this project calls; plain, called members only.
package pt.bratevex.dif.presentation.views.jsp.taglibs;

import javax.servlet.jsp.tagext.BodyTagSupport;

import pt.bratevex.dif.controller.http.HTTPControllerConfiguration;
import pt.bratevex.dif.dem.managers.IDEMManager;
import pt.bratevex.dif.dem.managers.IMessageManager;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.htmlgenerators.WebUIHTMLGenerator;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.htmlgenerators.WebUIStyleProvider;
import pt.bratevex.utils.config.ConfigurationException;

public abstract class AbstractDIFTag extends BodyTagSupport {

	private static final long serialVersionUID = 1L;

	private static final WebUIHTMLGenerator HTML_GENERATOR = new WebUIHTMLGenerator();

	private static final WebUIStyleProvider STYLE_PROVIDER = new WebUIStyleProvider();

	public static WebUIHTMLGenerator getWebUIHTMLGenerator() {
		return HTML_GENERATOR;
	}

	public static WebUIStyleProvider getWebUIStyleProvider() {
		return STYLE_PROVIDER;
	}

	public static IMessageManager getMessageManager() {
		return (IMessageManager) DIFIoCRegistry.getRegistry().getImplementation(IMessageManager.class);
	}

	public static IDEMManager getDemManager() {
		return (IDEMManager) DIFIoCRegistry.getRegistry().getImplementation(IDEMManager.class);
	}

	public static HTTPControllerConfiguration getHttpControllerConfig() throws ConfigurationException {
		return HTTPControllerConfiguration.getInstance();
	}

	public static String getStageLink(String stageID) {
		return TagLibUtils.getStageLink(stageID);
	}
}
