package viewhelper.integration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.jsp.PageContext;

import pt.bratevex.dif.controller.interfaces.IDIFSession;
import pt.bratevex.dif.controller.objects.DIFUser;
import pt.bratevex.dif.dem.interfaces.IStage;
import pt.bratevex.dif.dem.managers.IMessageManager;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.presentation.views.jsp.interfaces.WebUIJavascriptAPI;
import pt.bratevex.dif.presentation.views.jsp.objects.contributions.DocumentContributions;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.ITagExecutionContext;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.htmlgenerators.WebUIHTMLGenerator;

import tasks.DIFContext;

import viewhelper.util.ContextUtil;
import viewhelper.util.TabIndexCounter;

/**
 * The tag execution context of an older page, so that its tags can use the framework's generators
 * and renderers. It stands over the page's DIFContext and the framework session of its HTTP session.
 * The requested application, service and stage are the request's _AP_, _SR_ and _ST_ parameters.
 * 
 * The contributions are one per request: the DocumentTag of the page writes them at its end.
 */
public class DIF1ITagExecutionContext implements ITagExecutionContext {

	/**
	 * Named after the class so that it cannot clash with other request attributes. Every instance
	 * in the request uses the same key.
	 */
	private static final String CONTRIBUTIONS_ATTRIBUTE = DIF1ITagExecutionContext.class.getName() + ".contributions";

	private DIFContext dif1Context;
	private PageContext pageContext;
	private List<IStage> stagesUsed;
	private Map<String, String> tagMessages = null;

	public DIF1ITagExecutionContext(String tagName, PageContext pageContext) {
		// No tags and no stages, so getTagMessage finds nothing and returns null.
		this(tagName, pageContext, new ArrayList<Class<? extends AbstractDIFTag>>(), new ArrayList<IStage>());
	}

	/**
	 * @param tagName
	 *            the name of the tag that uses the context (for the reader; the context does not
	 *            depend on it)
	 * @param pageContext
	 *            the page of the tag
	 * @param tagsUsed
	 *            the framework tags whose markup the tag writes (they bring their own messages)
	 * @param stagesUsed
	 *            the stages whose messages the tag reads through getTagMessage
	 */
	public DIF1ITagExecutionContext(String tagName, PageContext pageContext, List<Class<? extends AbstractDIFTag>> tagsUsed, List<IStage> stagesUsed) {
		this.pageContext = pageContext;
		// The list is kept as given, not copied. Stages the caller adds before the first
		// getTagMessage are still read.
		this.stagesUsed = stagesUsed;
		// Creates the request's DIFContext if no tag has made it yet.
		this.dif1Context = ContextUtil.getDIFContext(pageContext);
	}

	public static IStage getStageImplementation(String id) {
		// Static, so a stage can be looked up without a context.
		return AbstractDIFTag.getDemManager().getStage(id);
	}

	/**
	 * The request's contributions, created on the first call and kept as a request attribute.
	 */
	@Override
	public DocumentContributions getContributions() {
		// Request scope, not page scope. Every included page and every new context of the request
		// share these contributions, and DocumentTag writes them at its end.
		DocumentContributions contributions = (DocumentContributions) pageContext.getAttribute(CONTRIBUTIONS_ATTRIBUTE, PageContext.REQUEST_SCOPE);
		if (contributions == null) {
			contributions = new DocumentContributions();
			pageContext.setAttribute(CONTRIBUTIONS_ATTRIBUTE, contributions, PageContext.REQUEST_SCOPE);
		}
		return contributions;
	}

	public DIFContext getDif1Context() {
		return dif1Context;
	}

	@Override
	public IDIFSession getDIFSession() {
		// Looked up again on every call, through the session manager.
		return dif1Context.getDIFUser().getDIFSession();
	}

	@Override
	public String getLanguage() {
		return getDIFSession().getLanguage();
	}

	/**
	 * The groups of the signed-in user; none for an anonymous visitor, or when the groups can't be
	 * read.
	 */
	@Override
	public Set<String> getLoggedUserGroupIDs() {
		DIFUser user = getDIFSession().getUser();
		// No user means an anonymous visitor, who gets an empty, unmodifiable set.
		if (user == null) {
			return Collections.emptySet();
		}
		try {
			return user.getGroupIDs();
		} catch (IdentityManagerException e) {
			e.printStackTrace();
			return Collections.emptySet();
		}
	}

	@Override
	public String getMainRequestedApplicationID() {
		// Empty, never null, when _AP_ is absent, because DIFRequest defaults it; the same holds
		// for service and stage.
		return dif1Context.getDIFRequest().getApplication();
	}

	@Override
	public String getMainRequestedServiceID() {
		return dif1Context.getDIFRequest().getService();
	}

	@Override
	public String getMainRequestedStageID() {
		return dif1Context.getDIFRequest().getStage();
	}

	/**
	 * An older page belongs to the service it was requested for.
	 */
	@Override
	public String getServiceID() {
		return getMainRequestedServiceID();
	}

	@Override
	public String getTabIndexAttribute() {
		return getTabIndexAttribute(true);
	}

	@Override
	public String getTabIndexAttribute(boolean withSpace) {
		// Each call takes the next number of the request, which all tags share. The third call
		// gives ' tabindex="3"', or 'tabindex="3"' without the space.
		return (withSpace ? " " : "") + "tabindex=\"" + TabIndexCounter.getNextTabIndex(pageContext) + "\"";
	}

	/**
	 * The message of that key among the messages of the stages handed to this context, in the
	 * session's language; null when none has it.
	 */
	public String getTagMessage(String key) {
		// Built once per context, on first use, in the session's language at that moment; a later
		// change of language is not seen by this context. A key in a later stage replaces the same
		// key from an earlier one.
		if (tagMessages == null) {
			IMessageManager messageManager = AbstractDIFTag.getMessageManager();
			tagMessages = new HashMap<String, String>();
			for (IStage stage : stagesUsed) {
				tagMessages.putAll(messageManager.getMessages(stage, getLanguage()));
			}
		}
		return tagMessages.get(key);
	}

	public WebUIHTMLGenerator getWebUIHTMLGenerator() {
		return AbstractDIFTag.getWebUIHTMLGenerator();
	}

	@Override
	public WebUIJavascriptAPI getWebUIJavascriptAPI() {
		return WebUIJavascriptAPI.getInstance();
	}

	@Override
	public boolean hasAccessToStage(String stageID) {
		// The stage decides for the session's user, which is null for an anonymous visitor.
		return getStageImplementation(stageID).hasAccess(getDIFSession().getUser());
	}

	@Override
	public boolean isLogged() {
		return getDIFSession().isLogged();
	}
}
