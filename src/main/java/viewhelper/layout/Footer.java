package viewhelper.layout;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * O conteúdo do corpo desta tag é usado como rodapé da SimpleTable que a
 * contém.
 */
public class Footer extends BodyTagSupport {

    private static final long serialVersionUID = 8095968219198694730L;

    /**
     * Runs after the body has been buffered once. The body text becomes the footer of the nearest
     * SimpleTable and is not written to the page by this tag.
     */
    public int doAfterBody() throws JspException {
        // Find the Table from this tag.
        SimpleTable parent = (SimpleTable) findAncestorWithClass(this, SimpleTable.class);
        if (parent == null) {
            throw new JspTagException(getClass().getName() + " not inside " + SimpleTable.class.getName());
        }

        BodyContent body = getBodyContent();
        parent.setFooter(body.getString());

        // SKIP_BODY ends the loop after a single pass.
        return SKIP_BODY;
    }

    public int doEndTag() throws JspException {

        return EVAL_PAGE;
    }
}
