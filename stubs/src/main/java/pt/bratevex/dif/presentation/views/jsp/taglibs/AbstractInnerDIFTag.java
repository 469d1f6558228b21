// Stand-in for the framework class pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractInnerDIFTag that this project calls; plain, called members only.
package pt.bratevex.dif.presentation.views.jsp.taglibs;

import java.util.HashSet;
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.lang.StringUtils;

import pt.bratevex.dif.controller.interfaces.IDIFSession;
import pt.bratevex.dif.controller.objects.DIFUser;
import pt.bratevex.dif.controller.security.managers.ISessionManager;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.presentation.views.jsp.interfaces.WebUIJavascriptAPI;
import pt.bratevex.dif.presentation.views.jsp.objects.contributions.DocumentContributions;
import pt.bratevex.dif.presentation.views.jsp.taglibs.core.Document;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.ITagExecutionContext;
import pt.bratevex.dif.utils.http.HttpUtils;
import pt.bratevex.utils.config.ConfigurationException;

// A tag inside the Document tag; subclasses write their markup in customDoEndTag.
public abstract class AbstractInnerDIFTag extends BodyTagSupport implements ITagExecutionContext {

	private static final long serialVersionUID = 1L;

	private static final String TAB_INDEX_ATTRIBUTE = AbstractInnerDIFTag.class.getName() + ".tabIndex";

	// Used only when the tag is not inside a Document; then nothing writes them.
	private final DocumentContributions ownContributions = new DocumentContributions();

	protected abstract void customDoEndTag() throws JspException, ConfigurationException, IdentityManagerException;

	@Override
	public int doEndTag() throws JspException {
		try {
			customDoEndTag();
		} catch (ConfigurationException exception) {
			throw new JspException(exception);
		} catch (IdentityManagerException exception) {
			throw new JspException(exception);
		}
		return EVAL_PAGE;
	}

	public Document getDocumentTag() {
		return (Document) findAncestorWithClass(this, Document.class);
	}

	@Override
	public DocumentContributions getContributions() {
		Document document = getDocumentTag();
		return document != null ? document.getContributions() : ownContributions;
	}

	@Override
	public IDIFSession getDIFSession() {
		ISessionManager sessionManager = (ISessionManager) DIFIoCRegistry.getRegistry().getImplementation(ISessionManager.class);
		return sessionManager.getSession(HttpUtils.buildSessionId(pageContext.getSession()));
	}

	@Override
	public String getLanguage() {
		return getDIFSession().getLanguage();
	}

	@Override
	public Set<String> getLoggedUserGroupIDs() {
		DIFUser user = getDIFSession().getUser();
		if (user == null) {
			return new HashSet<String>();
		}
		try {
			return user.getGroupIDs();
		} catch (IdentityManagerException exception) {
			throw new IllegalStateException(exception);
		}
	}

	@Override
	public String getMainRequestedApplicationID() {
		return StringUtils.defaultString(pageContext.getRequest().getParameter("_AP_"));
	}

	@Override
	public String getMainRequestedServiceID() {
		return StringUtils.defaultString(pageContext.getRequest().getParameter("_SR_"));
	}

	@Override
	public String getMainRequestedStageID() {
		return StringUtils.defaultString(pageContext.getRequest().getParameter("_ST_"));
	}

	@Override
	public String getServiceID() {
		return getMainRequestedServiceID();
	}

	@Override
	public String getTabIndexAttribute() {
		return getTabIndexAttribute(true);
	}

	// The next tab index of this request (1, 2, 3...), as an attribute.
	@Override
	public String getTabIndexAttribute(boolean withSpace) {
		Integer last = (Integer) pageContext.getRequest().getAttribute(TAB_INDEX_ATTRIBUTE);
		int next = last == null ? 1 : last + 1;
		pageContext.getRequest().setAttribute(TAB_INDEX_ATTRIBUTE, next);
		return (withSpace ? " " : "") + "tabindex=\"" + next + "\"";
	}

	@Override
	public WebUIJavascriptAPI getWebUIJavascriptAPI() {
		return WebUIJavascriptAPI.getInstance();
	}

	@Override
	public boolean hasAccessToStage(String stageID) {
		return AbstractDIFTag.getDemManager().getStage(stageID).hasAccess(getDIFSession().getUser());
	}

	@Override
	public boolean isLogged() {
		return getDIFSession().getUser() != null;
	}
}
