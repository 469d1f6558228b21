/*
 * Writes the page's header menu when the tag ends, using the INetPATagsHTMLRenderers
 * implementation from the IoC registry and the user's preferences. It then adds the web UI's CSS
 * layout styles to the enclosing document's contributions. If loading preferences fails, the stack
 * trace is printed and the menu is rendered with null preferences instead.
 */
package viewhelper.dif2;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractInnerDIFTag;
import pt.bratevex.siges.users.preferences.NetpaUserPreferences;
import pt.bratevex.siges.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.siges.users.preferences.NetpaUserPreferencesJspException;
import pt.bratevex.utils.config.ConfigurationException;

import util.htmlrenderers.INetPATagsHTMLRenderers;

public class TopContextMenu extends AbstractInnerDIFTag {

	private static final long serialVersionUID = 1L;

	@Override
	protected void customDoEndTag() throws JspException, IdentityManagerException, ConfigurationException {		
			    
	    
	    INetPATagsHTMLRenderers htmlRenderer = ((INetPATagsHTMLRenderers) DIFIoCRegistry.getRegistry()
				.getImplementation(INetPATagsHTMLRenderers.class));
		JspWriter out = pageContext.getOut();		
		
		try {
		    
		    // Handles preference failures itself, so a user whose preferences cannot be loaded
		    // still gets a menu.
		    try{
			    out.println(htmlRenderer
		            .getHeaderMenu(this, NetpaUserPreferences.getUserPreferences(this)));
		    }
		    catch(NetpaUserPreferencesException ex){
		        ex.printStackTrace();
		        out.println(htmlRenderer
		                .getHeaderMenu(this, null));
		    }
			
			// Load CSS
			this.getDocumentTag().getContributions().addContributions(
					 AbstractDIFTag.getWebUIStyleProvider().getCSSLayoutStyle());
		}
		catch (IOException exception) {
			// A write failure here aborts the page.
			throw new JspException("Could not write to the page!", exception);
		} catch (NetpaUserPreferencesException e) {
		    // Wraps a NetpaUserPreferencesException that escapes the inner handler, such as one
		    // from the fallback rendering, as a JSP exception.
		    throw new NetpaUserPreferencesJspException(e);
        }
	}

}
