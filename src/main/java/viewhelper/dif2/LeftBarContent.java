/*
 * JSP tag that, at its end, writes the left-bar markup from the renderer registered for
 * INetPATagsHTMLRenderers, built for the current user's preferences, and then echoes the tag's
 * body. Write failures and preference failures both become JspExceptions.
 */
package viewhelper.dif2;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;

import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractInnerDIFTag;
import pt.bratevex.siges.users.preferences.NetpaUserPreferences;
import pt.bratevex.siges.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.siges.users.preferences.NetpaUserPreferencesJspException;
import pt.bratevex.utils.config.ConfigurationException;

import util.htmlrenderers.INetPATagsHTMLRenderers;

/**
 * <code>LeftBarContent</code>
 * 
 */
public class LeftBarContent extends AbstractInnerDIFTag {

	/**
	 * serialVersionUID
	 */
	private static final long	serialVersionUID	= 1L;

	@Override
	protected void customDoEndTag() throws JspException, ConfigurationException {

		try {


			BodyContent bodyContent = getBodyContent();
			JspWriter out = this.pageContext.getOut();

			// The rendered bar is written first, so any body content appears after it.
			out.println(((INetPATagsHTMLRenderers) DIFIoCRegistry.getRegistry()
				.getImplementation(INetPATagsHTMLRenderers.class)).getLeftBarContent(this, 
					NetpaUserPreferences.getUserPreferences(this)));

			// The body content is null when nothing was buffered, and then only the rendered
			// markup is written.
			if (bodyContent != null) {
				out.print(bodyContent.getString());
			}
		} catch (IOException exception) {
			throw new JspException("Could not write to the page!", exception);
		} catch (NetpaUserPreferencesException e) {
			// A failure to load preferences aborts the tag, unlike the right-bar and link-box
			// tags, which fall back to null preferences.
			throw new NetpaUserPreferencesJspException(e);
		}

	}

}
