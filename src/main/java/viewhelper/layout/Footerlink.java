/*
 * Body-less tag that adds a label and url Link to the linkFooterLinks list of the nearest
 * enclosing LinkedLinks tag, such as Info, which later renders that list in its footernav div.
 */
package viewhelper.layout;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * <DIF:footerlink label="" url=""/>
 * 
 * <li><a href="url">desc</a></li>
 */
public class Footerlink extends TagSupport {

    private static final long serialVersionUID = -8161670691869470067L;

    private String url;

    private String label;

    public int doEndTag() throws JspException {
        return EVAL_PAGE;
    }

    public int doStartTag() throws JspException {

        // Find the enclosing LinkedLinks tag.
        LinkedLinks parent = (LinkedLinks)findAncestorWithClass(this, LinkedLinks.class);
        if (parent == null) {
            // Without an enclosing LinkedLinks tag the page fails here instead of dropping the
            // link.
            throw new JspTagException(getClass().getName() + " not inside " + LinkedLinks.class.getName());
        }

        // Add footerlinks
        List<Link> links = parent.getLinkFooterLinks();
        // An empty url makes Info print the label as plain text instead of an anchor.
        links.add(new Link(getLabel(), getUrl()));

        return SKIP_BODY;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
