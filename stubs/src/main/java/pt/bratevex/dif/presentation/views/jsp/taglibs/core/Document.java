// Stand-in for the framework tag pt.bratevex.dif.presentation.views.jsp.taglibs.core.Document that this project calls; plain, called members only.
package pt.bratevex.dif.presentation.views.jsp.taglibs.core;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import pt.bratevex.dif.presentation.views.jsp.objects.contributions.DocumentContributions;

// The page tag: inner tags add contributions to it, and it writes them after its body.
public class Document extends BodyTagSupport {

	private static final long serialVersionUID = 1L;

	private DocumentContributions contributions = new DocumentContributions();

	public DocumentContributions getContributions() {
		return contributions;
	}

	public ServletRequest getDIFRequest() {
		return pageContext.getRequest();
	}

	@Override
	public int doStartTag() throws JspException {
		contributions = new DocumentContributions();
		return EVAL_BODY_BUFFERED;
	}

	@Override
	public int doEndTag() throws JspException {
		try {
			JspWriter out = pageContext.getOut();
			if (getBodyContent() != null) {
				getBodyContent().writeOut(out);
			}
			out.print(contributions.getHTML());
		} catch (IOException exception) {
			throw new JspException("Could not write to the page!", exception);
		}
		return EVAL_PAGE;
	}
}
