/*
 * Writes the top of a page as a JSP tag: a date and time line, a skip-to-content link, a debug
 * toggle in development mode, the login or logout control, a collapsible logo header, the
 * navigation menu, the history links and the left and right side bars. doStartTag first finds the
 * enclosing DocumentTag and fails without one. When that document is in component mode, nothing is
 * written. One execution context is built per call and passed to every HTML generator, and it also
 * collects the JavaScript contribution. Tab indexes come from TabIndexCounter in the order the
 * elements are written.
 */
package viewhelper.layout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import modules.userpreferences.SigesNetUserPreferences;
import modules.userpreferences.UserPreferencesException;

import pt.bratevex.dif.controller.http.HTTPControllerConfiguration;
import pt.bratevex.dif.dem.interfaces.IStage;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.presentation.config.PresentationConfiguration;
import pt.bratevex.dif.presentation.views.jsp.objects.contributions.JavaScriptDocumentContribution;
import pt.bratevex.dif.presentation.views.jsp.objects.contributions.ScriptletScope;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.TransitionAnimation;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.CollapsibleAreaDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.CollapsibleAreaDefinition.PersistenceType;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.DateTimeDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.UserInfoDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.htmlgenerators.AuthenticationHTMLGenerator;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.htmlgenerators.CollapsibleAreaHTMLGenerator;
import pt.bratevex.dif.presentation.views.jsp.taglibs.security.Logout;
import pt.bratevex.siges.users.preferences.NetpaPreferences;
import pt.bratevex.siges.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.config.ConfigurationException;

import tasks.DIFContext;

import util.htmlrenderers.INetPATagsHTMLRenderers;

import viewhelper.DocumentTag;
import viewhelper.dif2.AbstractTagDIF2Bridge;
import viewhelper.integration.DIF1ITagExecutionContext;
import viewhelper.util.ContextUtil;
import viewhelper.util.TabIndexCounter;
import viewhelper.util.history.HistoryHelper;

/**
 * Renders the page header, the navigation menu and the side bars. Must be declared inside a Document tag.
 */
public class PageHeader extends AbstractTagDIF2Bridge{

	private static final long serialVersionUID = -2729715140957944671L;

	/**
	 * Set on each doStartTag from the nearest DocumentTag ancestor, and later handed to
	 * HistoryHelper to build the history links.
	 */
	private DocumentTag documentTag = null;

	public void doInitBody() throws JspException {
		super.doInitBody();
	}

	public int doStartTag() throws JspException {
		JspWriter out = pageContext.getOut();

		//get the enclosing document Tag
		documentTag = (DocumentTag) findAncestorWithClass(this, DocumentTag.class);
		if (documentTag == null) {
			throw new JspException("PageHeader tag must be declared inside Document");
		}

		// In component mode all header markup is skipped, but the body is still buffered.
		if (!documentTag.isOnModeComponent()){
			// The renderer from the IoC registry supplies the menu and both side bar contents.
			INetPATagsHTMLRenderers htmlRenderer = (INetPATagsHTMLRenderers) DIFIoCRegistry.getRegistry().getImplementation(INetPATagsHTMLRenderers.class);

			try {
				DateTimeDefinition dateTimeDefinition = new DateTimeDefinition();
				dateTimeDefinition.setCssClass("datehour");

				// These lists declare the DIF2 tags and stages the execution context may use; the
				// logout control written below relies on Logout and the difheader stage being
				// listed.
				List<Class<? extends AbstractDIFTag>> tagsFromDIF2Used = new ArrayList<Class<? extends AbstractDIFTag>>();
				tagsFromDIF2Used.add(Logout.class);

				List<IStage> stagesFromDIF2Used = new ArrayList<IStage>();
				IStage headerStageImpl = DIF1ITagExecutionContext.getStageImplementation("difheader");
				stagesFromDIF2Used.add(headerStageImpl);

				DIF1ITagExecutionContext tagExecutionContext = new DIF1ITagExecutionContext(this.getClass().getSimpleName(), pageContext, tagsFromDIF2Used, stagesFromDIF2Used);

				out.println("<!-- header --> ");
				// The three divs opened here stay open across the header, menu and history links
				// and are closed together after them.
				out.println("<div id=\"difheaderInnerStage\">");

				out.println("<div class=\"holyhack\">");
				out.println("<div class=\"container\">");

				// The top div holds the date, the skip link, the optional debug toggle, the login
				// or logout buttons and the header toggle, and is closed after the toggle.
				out.println("<div id=\"top\">");

				DIFContext difContext = ContextUtil.getDIFContext(pageContext);

				out.println(tagExecutionContext.getWebUIHTMLGenerator().getDateTime(tagExecutionContext, dateTimeDefinition));

				out.print("<div id=\"contentlink\">");
				// The link targets contentonecolumn and takes the next tab index, so its tab order
				// follows its place in the markup.
				out.println("<a href=\"#contentonecolumn\" title=\"\" tabindex=\"" + TabIndexCounter.getNextTabIndex(pageContext) + "\">" + tagExecutionContext.getTagMessage("gotoContent") + "</a>");

				// The debug toggle is only written in development mode.
				if (DIFContext.isInDevelopementMode()){
					// An absent session attribute, or one holding null, counts as false.
					Boolean debugMode = false;
					if (pageContext.getAttribute("DIF_DEBUG_VIEW_MODE", javax.servlet.jsp.PageContext.SESSION_SCOPE) != null) {
						debugMode = (Boolean) pageContext.getAttribute("DIF_DEBUG_VIEW_MODE", javax.servlet.jsp.PageContext.SESSION_SCOPE);
						if (debugMode == null) {
							debugMode = false;
						}
					}
					out.println("<span>&nbsp;|&nbsp;</span>");
					out.println("<div class=\"chosemode\">");
					StringBuilder url = new StringBuilder();

					url.append("DIFTasks").append("?");

					// The URL repeats the current application, media, service and stage so that
					// the toggle reloads the same stage, and &amp; separates the parameters inside
					// the HTML attribute.
					url.append("_AP_").append("=").append(difContext.getDIFRequest().getApplication()).append("&amp;");
					url.append("_MD_").append("=").append(difContext.getDIFRequest().getMedia()).append("&amp;");
					url.append("_SR_").append("=").append(difContext.getDIFRequest().getService()).append("&amp;");
					url.append("_ST_").append("=").append(difContext.getDIFRequest().getStage()).append("&amp;");
					// The parameter carries the negated mode, so the link flips it: with debugMode
					// false the URL ends in DIF_DEBUG_VIEW_MODE_PARAM=true and the link reads
					// Enable Debug.
					url.append("DIF_DEBUG_VIEW_MODE_PARAM").append("=").append(!debugMode);
					out.print("<a href=\"" + url + "\" tabindex=\"" + TabIndexCounter.getNextTabIndex(pageContext) + "\">" + (debugMode ? "Disable" : "Enable")+ " Debug</a>");
					out.println("</div>");
				}

				out.println("</div>");

				UserInfoDefinition logoutDefinition = new UserInfoDefinition();
				logoutDefinition.setCssClass("toplogout");

				out.println("<div id=\"headerTopButtons\">");
				// A logged user gets the generated logout control. Anyone else gets a link to
				// difhomestage with showLoginPopup=true, labelled with the login message, followed
				// by "/" and the register message when registration is active.
				if (difContext.getDIFUser().isUserLogged()){
					out.println(AuthenticationHTMLGenerator.getLogout(tagExecutionContext, logoutDefinition));
				}
				else{
					String loginText = tagExecutionContext.getTagMessage("login");
					if (HTTPControllerConfiguration.getInstance().getRegistrationActive()){
						loginText += "/" + tagExecutionContext.getTagMessage("register");
					}
					out.println(TagLibUtils.getLink(
							TagLibUtils.getStageLinkWithParameters("difhomestage", "showLoginPopup=true"), 
							"loginregisterLink",
							loginText, 
							loginText, 
							"class=\"toplogout\"",
							"tabindex=\"" + TabIndexCounter.getNextTabIndex(pageContext) + "\"", 
							false)
							);
				}
				out.println("</div>");

				// The header toggle link is only written when collapsible areas are enabled, and
				// the same setting gates the JavaScript added below.
				if (PresentationConfiguration.getInstance().getCollapsibleAreas()){
					out.println("<div class=\"headerclose\">");
					out.println(CollapsibleAreaHTMLGenerator.getToggleLink("header", null, null, TransitionAnimation.SLIDE, null, null, tagExecutionContext, isAreaActive("header"), false));
					out.println("</div>");
				}

				out.println("</div>");

				// The logo markup is built into a buffer because it becomes the content of the
				// collapsible header area rather than being written directly.
				StringBuffer tempBuffer = new StringBuffer();
				tempBuffer.append("<div id=\"pageheader\">\n");
				tempBuffer.append("<div id=\"logo\"></div>\n");
				tempBuffer.append("<div id=\"logoright\"></div>\n");
				tempBuffer.append("</div>");

				CollapsibleAreaDefinition headerAreaDef = new CollapsibleAreaDefinition("header");
				// The header state persists in the session and has no show or hide links of its
				// own; the toggle link written above is used instead.
				headerAreaDef.setPersistState(PersistenceType.SESSION);
				headerAreaDef.setTransitionAnimation(TransitionAnimation.SLIDE);
				headerAreaDef.setShowHideLinks(false);
				headerAreaDef.setAutoHideHeight(768);

				out.println(CollapsibleAreaHTMLGenerator.getCollapsibleArea(headerAreaDef, tempBuffer.toString(), tagExecutionContext, isAreaActive("header")));

				// After a click on the element with id headertoggle, the ON_LOAD snippet waits 800
				// ms and then calls extvar_header.onRender through an Ext DelayedTask, so the page
				// expects both names to exist.
				if (PresentationConfiguration.getInstance().getCollapsibleAreas()){
					StringBuffer jsBuffer = new StringBuffer();
					jsBuffer.append("repositionTopMenuTask = new Ext.util.DelayedTask(extvar_header.onRender, extvar_header);\n");
					jsBuffer.append("function repositionTopMenu() { repositionTopMenuTask.delay(800); }\n");
					jsBuffer.append("Ext.get('headertoggle').on('click',repositionTopMenu);");

					JavaScriptDocumentContribution jsContrib = new JavaScriptDocumentContribution();
					jsContrib.setScope(ScriptletScope.ON_LOAD);
					jsContrib.setOrder(1);
					jsContrib.addJavaScriptSnippet(jsBuffer.toString());

					tagExecutionContext.getContributions().addContribution(jsContrib);

				}

				out.println("<div id=\"navigation\">");
				// Preferences are read once and reused for the menu and both bars. A preferences
				// failure here ends rendering before the closing divs are written.
				NetpaPreferences userPrefs = SigesNetUserPreferences.getUserPreferences(difContext);
				out.print(htmlRenderer.getHeaderMenu(tagExecutionContext, userPrefs));
				out.println("</div>");

				//get the navigation history links
				out.println(HistoryHelper.buildHistoryLinks(pageContext, documentTag));

				out.println("</div>");
				out.println("</div>");
				out.println("</div>");

				// The left bar is only written when the renderer returns non-blank content, and
				// its collapsed state is not persisted.
				tempBuffer = new StringBuffer();
				tempBuffer.append(htmlRenderer.getLeftBarContent(tagExecutionContext, userPrefs));

				if (!tempBuffer.toString().trim().equals("")){
					CollapsibleAreaDefinition leftAreaDef = new CollapsibleAreaDefinition("left");
					leftAreaDef.setAnimationDirection("left");
					leftAreaDef.setTransitionAnimation(TransitionAnimation.GHOST);
					leftAreaDef.setPersistState(PersistenceType.NONE);

					out.println(CollapsibleAreaHTMLGenerator.getCollapsibleArea(leftAreaDef, tempBuffer.toString(), tagExecutionContext, isAreaActive("left")));
				}

				tempBuffer = new StringBuffer();
				tempBuffer.append(htmlRenderer.getRightBarContent(tagExecutionContext, userPrefs));

				// Anonymous users get the right bar as a plain div. Logged users get it as a
				// collapsible area persisted in the session and wrapped in
				// difrightnavbarInnerStage.
				if (!difContext.getDIFUser().isUserLogged()) {

					out.println("<div id=\"right\">");
					out.println(tempBuffer.toString());
					out.println("</div>");
				}
				else{
					CollapsibleAreaDefinition rightAreaDef = new CollapsibleAreaDefinition("right");
					rightAreaDef.setAnimationDirection("right");
					rightAreaDef.setTransitionAnimation(TransitionAnimation.GHOST);
					rightAreaDef.setPersistState(PersistenceType.SESSION);
					rightAreaDef.setAutoHideWidth(1200);

					out.println(CollapsibleAreaHTMLGenerator.getCollapsibleArea(rightAreaDef, 
							"<div id='difrightnavbarInnerStage'>" + tempBuffer.toString() + "</div>", 
							tagExecutionContext, 
							isAreaActive("right")));
				}

			} catch (IOException E) {
				// Only write failures abort the page, turned into a JspException.
				throw new JspException("Could not write to the page!", E);
			}
			catch (NetpaUserPreferencesException e) {
				// The other failures are only printed, so the page keeps whatever markup was
				// written before the failing step.
				e.printStackTrace();
			}
			catch (UserPreferencesException e) {
				e.printStackTrace();
			} 
			catch (IdentityManagerException e) {
				e.printStackTrace();
			}
			catch (ConfigurationException e) {
				e.printStackTrace();
			}
		}

		// Every path that does not throw returns EVAL_BODY_BUFFERED, including component mode.
		return EVAL_BODY_BUFFERED;
	}

}
