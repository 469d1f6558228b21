package viewhelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

import viewhelper.integration.DIF1ITagExecutionContext;

/**
 * The page tag of the older pages. The tags inside it hand it scripts to import and scripts to run;
 * at its end it writes its body, then the imported scripts, the collected scripts (one script
 * block) and the contributions that the tags added through a DIF1ITagExecutionContext.
 * 
 * With mode="component" the page is a fragment of another page, and the tags inside it leave out
 * the page header.
 */
public class DocumentTag extends BodyTagSupport {

	private static final String MODE_COMPONENT = "component";
	private static final long serialVersionUID = 1727493062511489837L;

	private String mode;
	private Set<String> scriptsToImport = new LinkedHashSet<String>();
	private List<String> scriptsToExecuteOnEnd = new ArrayList<String>();

	public int doStartTag() throws JspException {
		// The container may reuse one tag instance for several pages, so the collections are
		// emptied here and not only at construction.
		scriptsToImport = new LinkedHashSet<String>();
		scriptsToExecuteOnEnd = new ArrayList<String>();

		// Buffered so that doEndTag can write the body first, ahead of the scripts the inner tags
		// handed in.
		return EVAL_BODY_BUFFERED;
	}

	public int doEndTag() throws JspException {
		JspWriter out = pageContext.getOut();
		BodyContent body = getBodyContent();

		try {
			if (body != null) {
				out.print(body.getString());
			}

			String contextPath = ((HttpServletRequest) pageContext.getRequest()).getContextPath();
			for (String path : scriptsToImport) {
				// A relative path is taken from the root of the web application.
				if (!path.startsWith("/") && !path.contains("://")) {
					// With context path /app, "js/difpopup.js" becomes "/app/js/difpopup.js". A
					// path starting with "/" or holding a scheme passes unchanged.
					path = contextPath + "/" + path;
				}
				out.println("<script type=\"text/javascript\" src=\"" + path + "\"></script>");
			}

			// No empty script block is written when no tag added a script.
			if (!scriptsToExecuteOnEnd.isEmpty()) {
				out.println("<script type=\"text/javascript\">");
				for (String script : scriptsToExecuteOnEnd) {
					out.println(script);
				}
				out.println("</script>");
			}

			// A new context still reaches the request's one set of contributions, so everything
			// the inner tags added is written once here, after the scripts.
			DIF1ITagExecutionContext tagExecutionContext = new DIF1ITagExecutionContext(this.getClass().getSimpleName(), pageContext);
			out.println(tagExecutionContext.getContributions().getHTML());

		} catch (IOException e) {
			throw new JspException("Could not write to the page!", e);
		}

		return EVAL_PAGE;
	}

	/**
	 * Adds a script that the page imports at its end, once per path.
	 */
	public void addScriptToImport(String path) {
		// The LinkedHashSet drops a repeated path and keeps the order of first addition.
		scriptsToImport.add(path);
	}

	/**
	 * Adds a script that runs at the end of the page, after the imported ones.
	 */
	public void addScriptToExecuteOnEnd(String script) {
		// Kept in order, duplicates included; all of them run in the one block.
		scriptsToExecuteOnEnd.add(script);
	}

	public boolean isOnModeComponent() {
		// A null mode is not component mode; the comparison ignores case.
		return MODE_COMPONENT.equalsIgnoreCase(mode);
	}

	public void setMode(String mode) {
		this.mode = mode;
	}
}
