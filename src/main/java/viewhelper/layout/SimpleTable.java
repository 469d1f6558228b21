package viewhelper.layout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Body tag that writes a table: a header row from columnHeaders, a blank spacer row, the body
 * rows, another spacer, then an optional bold footer row.
 */
public class SimpleTable extends BodyTagSupport{
    
	private static final String TABLE_START = "<table id=\"tabelabackg03\" width=\"100%\" cellpadding='0' cellspacing='0'>";
	private static final long serialVersionUID = -6727566965662645654L;
    protected List<Column> columnHeaders;
    protected String footer;
    private boolean tableOpened;

    public int doAfterBody() throws JspException {

        BodyContent body = getBodyContent();
        try {
            JspWriter out = body.getEnclosingWriter();

            out.println("");
            out.println(TABLE_START);
            tableOpened = true;
            out.println("	<tr>");
            // The nested column tags add to columnHeaders during the body, before doAfterBody runs.
            for(Column c : columnHeaders){
                out.println("		<th width=\""+c.getSize()+"\" scope=\"col\">"+c.getTitle()+"</th>");
            }
            out.println("	</tr>");

            out.println("	<tr>");
            // The spacer spans every column, so its colspan always equals the number of headers.
            out.println("		<td class=\"blankspace\" colspan=\"" + getColumnheaders().size() + "\">&nbsp;</td>");
            out.println("	</tr>");

            out.println(body.getString());

            body.clearBody();
        } catch (IOException E) {
            throw new JspException("Could not write to the page!", E);
        }

        return SKIP_BODY;
    }

    public int doEndTag() throws JspException {		
        JspWriter out = pageContext.getOut();
        try {
            // An empty body runs no doAfterBody, so the table is opened here.
            if (!tableOpened) {
                out.println(TABLE_START);
            }

            out.println("");
            out.println("\t<tr>");
            out.println("\t\t<td class=\"blankspace\" colspan=\"" + getColumnheaders().size() + "\">&nbsp;</td>");
            out.println("\t</tr>");

            // No footer, or an empty one, leaves out the footer row.
            if (getFooter() != null && !getFooter().equals("")){
                out.println("\t<tr>");
                out.println("\t\t<td colspan=\"" + getColumnheaders().size() + "\" class=\"tabelabackgresultado03\"><b>" + getFooter() + "</b></td>");
                out.println("\t</tr>");
            }

            out.println("</table>");
            out.println("");
        } catch (IOException E) {
            throw new JspException("Could not write to the page!", E);
        }

        return EVAL_PAGE;
    }

    public int doStartTag() throws JspException {
        // Reset on each start, so columns from a reused tag instance are not repeated, and a
        // table with an empty body reaches doEndTag with its list.
        columnHeaders = new ArrayList<Column>();
        tableOpened = false;
        return super.doStartTag();
    }

    public List<Column> getColumnheaders() {
        return columnHeaders;
    }

    public void setColumnheaders(List<Column> columnheaders) {
        this.columnHeaders = columnheaders;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }
}
