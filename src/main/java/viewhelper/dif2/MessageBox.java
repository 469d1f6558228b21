/*
 * JSP body tag that renders a message box through the web UI HTML generator. doStartTag validates
 * the type and message and then buffers the body. doEndTag registers the layout and core component
 * stylesheets in an execution context and writes the box from the type, message, mode and buffered
 * body.
 */
package viewhelper.dif2;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractDIFTag;

import viewhelper.integration.DIF1ITagExecutionContext;

/**
 * <code>MessageBox</code>
 * 
 *  
 */
public class MessageBox extends BodyTagSupport {

	/**
	 * These five values are the only types that validation accepts; anything else, including null,
	 * fails before the body is read.
	 */
	public static final String ERROR = "error";
	public static final String HINT = "hint";
	public static final String INFO = "info";
	public static final String OK = "ok";
	public static final String WARN = "warn";
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 2006434416891371671L;
	private String message;
	/**
	 * The mode defaults to "normal" and is passed to the generator without any check.
	 */
	private String mode = "normal";
	private String type;

	@Override
	public int doEndTag() throws JspException {

		// The stylesheet contributions are registered under the simple class name "MessageBox"
		// before the markup is written.
		DIF1ITagExecutionContext tagExecutionContext = new DIF1ITagExecutionContext(this.getClass().getSimpleName(), pageContext);
		tagExecutionContext.getContributions().addContributions(
				AbstractDIFTag.getWebUIStyleProvider().getCSSLayoutStyle());
		tagExecutionContext.getContributions().addContributions(
				AbstractDIFTag.getWebUIStyleProvider().getCSSCoreComponentsStyle());

		try {

			JspWriter out = this.pageContext.getOut();
			BodyContent bodyContent = getBodyContent();
			// An absent body becomes an empty string, so the generator never receives null
			// content.
			String content = "";

			if (bodyContent != null) {
				content = bodyContent.getString();
			}

			out.println(AbstractDIFTag.getWebUIHTMLGenerator().getMessageBox(this.getType(), 
					this.getMessage(), this.mode, content));

		} catch (IOException exception) {
			throw new JspException("Could not write to the page!", exception);
		}

		// Evaluation of the rest of the page continues after the box.
		return EVAL_PAGE;
	}

	@Override
	public int doStartTag() throws JspException {
		validateAttributes();
		// Buffering the body makes it available through getBodyContent in doEndTag rather than
		// writing it straight to the page.
		return EVAL_BODY_BUFFERED;
	}

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return the mode
	 */
	public String getMode() {
		return this.mode;
	}

	/**
	 * @param mode the mode to set
	 */
	public void setMode(String mode) {
		this.mode = mode;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return this.type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Checks that the type is one of the known values and that a message was given.
	 * 
	 * @throws JspException
	 */
	private void validateAttributes() throws JspException {

		// Calling equals on the constants makes a null type fail this check instead of throwing a
		// NullPointerException.
		if (!ERROR.equals(this.type) && !WARN.equals(this.type) && !INFO.equals(this.type)
				&& !HINT.equals(this.type) && !OK.equals(this.type)) {

			throw new JspException(MessageBox.class.getSimpleName() + ": type attribute must have a value of: error, warn, info, hint, ok.");
		}

		// Only null is rejected; an empty message passes.
		if (this.message == null) {

			throw new JspException(MessageBox.class.getSimpleName() + ": message attribute must have a value! Null was passed...");
		}

	}

}
