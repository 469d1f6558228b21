package viewhelper.layout;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Represents a link placed in the info to be shown in the <DIVACTIONS>
 * 
 *         Tag used to add links to the <DIVACTIONS>
 * 
 * Example:
 * 
 *<pre>
 *			<DIF:headerlink label="Lista" url=""/>
 *					<DIF:headerlink label="fechar" url="javascript:javascript:javascript:closeDialog()" />
 *</pre>
 */
public class Headerlink extends TagSupport {

	private static final long serialVersionUID = 424875350083350000L;
	private String label;
	private String url;

	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}

	public int doStartTag() throws JspException {
		// A link with a null or empty url is dropped. The ancestor check is also skipped then, so
		// such a tag outside Info passes without error.
		if (getUrl() != null && !"".equals(getUrl())) {
			// Find the enclosing Info tag.
			Info parent = (Info) findAncestorWithClass(this, Info.class);
			if (parent == null) {
				throw new JspTagException(getClass().getName()
						+ " not inside " + Info.class.getName());
			}

			// Add header links
			List<Link> links = parent.getHeaderLinks();
			links.add(new Link(getLabel(), getUrl()));
		}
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
