/*
 * Body-less tag that records one column header, built from its title and size attributes, in the
 * header list of the enclosing SimpleTable; it writes nothing itself and fails the page when no
 * SimpleTable encloses it.
 */
package viewhelper.layout;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class ColumnHeader extends TagSupport {

	private static final long serialVersionUID = 5226533427985677241L;

	private String title;

	private String size;

	public int doEndTag() throws JspException {

		return EVAL_PAGE;
	}

	public int doStartTag() throws JspException {

		// Find the Table from this tag.
		SimpleTable parent = (SimpleTable) findAncestorWithClass(this, SimpleTable.class);
		if (parent == null) {
			throw new JspTagException(getClass().getName() + " not inside " + SimpleTable.class.getName());
		}

		// Add headers of columns
		List<Column> headers = parent.getColumnheaders();
		// Each tag appends as it runs, so the order of these tags on the page is the order of the
		// headers.
		headers.add(new Column(getTitle(), getSize()));

		return SKIP_BODY;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
