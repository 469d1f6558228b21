/*
 * JSP tag that, at its end, writes the curriculum-management menu produced by the registered
 * renderer for the current user's preferences. A write failure or a preference failure is rethrown
 * as a JspException, so the page fails instead of showing a partial menu.
 */
package viewhelper.dif2;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractInnerDIFTag;
import pt.bratevex.siges.users.preferences.NetpaUserPreferences;
import pt.bratevex.siges.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.siges.users.preferences.NetpaUserPreferencesJspException;
import pt.bratevex.utils.config.ConfigurationException;

import util.htmlrenderers.INetPATagsHTMLRenderers;

public class MainMenuDocenteGestaoCurriculum extends AbstractInnerDIFTag {

	/**
	 * serialVersionUID
	 */
	private static final long	serialVersionUID	= 1L;


	@Override
	protected void customDoEndTag() throws JspException, ConfigurationException {

		try {
			
			JspWriter out = this.pageContext.getOut();
			// The renderer is resolved from the registry on each use, and the result is written
			// with a trailing newline.
			out.println(((INetPATagsHTMLRenderers) DIFIoCRegistry.getRegistry()
				.getImplementation(INetPATagsHTMLRenderers.class)).getMainMenuDocenteGestaoCurriculum(this, NetpaUserPreferences.getUserPreferences(this)));

		} catch (IOException exception) {
			throw new JspException("Could not write to the page!", exception);
		} catch (NetpaUserPreferencesException e) {
			throw new NetpaUserPreferencesJspException(e);
		}
	}

}
