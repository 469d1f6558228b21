/*
 * JSP tag that, at its end, writes the right-bar markup from the registered renderer for the
 * current user. The tag's body is not output, and a failure to load preferences does not stop
 * rendering.
 */
package viewhelper.dif2;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractInnerDIFTag;
import pt.bratevex.siges.users.preferences.NetpaUserPreferences;
import pt.bratevex.siges.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.config.ConfigurationException;

import util.htmlrenderers.INetPATagsHTMLRenderers;

/**
 * <code>RightBarContent</code>
 * 
 *  
 */
public class RightBarContent extends AbstractInnerDIFTag {

	/**
	 * serialVersionUID
	 */
	private static final long	serialVersionUID	= 1L;

	@Override
	protected void customDoEndTag() throws JspException, ConfigurationException {

		try {

			JspWriter out = this.pageContext.getOut();			
			INetPATagsHTMLRenderers htmlRenderer = (INetPATagsHTMLRenderers) DIFIoCRegistry.getRegistry().getImplementation(INetPATagsHTMLRenderers.class);

			// If preferences cannot be loaded, the stack trace is printed and the bar is rendered
			// with null preferences, so the renderer must accept null.
			try {
				out.println(htmlRenderer.getRightBarContent(this, NetpaUserPreferences.getUserPreferences(this)));
			} catch (NetpaUserPreferencesException e) {
				e.printStackTrace();
				out.println(htmlRenderer.getRightBarContent(this, null));
			}

		} catch (IOException exception) {
			// Only write failures escape, wrapped as a JspException.
			throw new JspException("Could not write to the page!", exception);
		}

	}

}
