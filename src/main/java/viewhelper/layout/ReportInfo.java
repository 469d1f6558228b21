/*
 * Frames the tag body with the reportinfo header and footer from BaseAreaTag and adds footer lists
 * of navigation and plain links. doStartTag resets both lists and the header flag. doAfterBody
 * writes the header and the buffered body once. doEndTag writes the header only if the body step
 * did not, then the link lists, then the footer. Links reach the lists through the getters and
 * setters between start and end.
 */
package viewhelper.layout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;

public class ReportInfo extends BaseAreaTag implements LinkedLinks{

	private static final String CSS_BASECLASS = "reportinfo";
	/**
	 * Passed to both printHeader and printFooter along with the CSS base class.
	 */
	private static final int IMAGES_HEIGHT = 8;
	private static final long serialVersionUID = 930166194782559146L;
	protected List<Link> linkFooterLinks;
    protected List<Link> navFooterLinks;
    /**
     * Records whether doAfterBody already wrote the header, so doEndTag does not write it a second
     * time.
     */
    private boolean headerWritten;
    
    public int doAfterBody() throws JspException {

        BodyContent body = getBodyContent();
        try {
            // Writing to the enclosing writer places the header and body in the page before the
            // footer that doEndTag writes.
            JspWriter out = body.getEnclosingWriter();

            printHeader(out, CSS_BASECLASS ,IMAGES_HEIGHT);
            headerWritten = true;
            
            out.println(body.getString());

            body.clearBody();
                                    
        } catch (IOException E) {
            throw new JspException("Could not write to the page!", E);
        }

        // SKIP_BODY means the body is evaluated once, so the header is written once.
        return SKIP_BODY;
    }

	public int doEndTag() throws JspException {		
        JspWriter out = pageContext.getOut();
        try {
        	// An empty body runs no doAfterBody, so its header is written here.
        	if (!headerWritten) {
        		printHeader(out, CSS_BASECLASS ,IMAGES_HEIGHT);
        	}
        	// Both lists are created in doStartTag, so a tag with an empty body has them too.
        	if (!linkFooterLinks.isEmpty() || !navFooterLinks.isEmpty()) {
		    	out.println("<!-- "+CSS_BASECLASS+" navfooter/linkfooter -->");
		    	out.println("<div id=\""+CSS_BASECLASS+"footer\">");
		    	
		    	if (!navFooterLinks.isEmpty()) {
			    	out.println("\t\t\t<div id=\""+CSS_BASECLASS+"navfooter\">");
		    		out.println("\t\t\t\t<ul>");
		    		for(Link l : navFooterLinks){
		    			// A link with an empty URL is written as a plain list item instead of an
		    			// anchor.
		    			if (l.getUrl().equals("")){
				    		out.println("\t\t\t\t\t<li>"+l.getLabel()+"</li>");
		    			}else{
				    		out.println("\t\t\t\t\t<li><a href=\""+l.getUrl()+"\">"+l.getLabel()+"</a></li>");
		    			}
		    		}
		    		out.println("\t\t\t\t</ul>");
		    		out.println("\t\t\t</div>");
		    	}
		    	
		    	if (!linkFooterLinks.isEmpty()) {
			    	
			    	out.println("\t\t\t<div id=\""+CSS_BASECLASS+"linkfooter\">");
		    		out.println("\t\t\t\t<ul>");
		    		for(Link l : linkFooterLinks){
		    			if (l.getUrl().equals("")){
				    		out.println("\t\t\t\t\t<li>"+l.getLabel()+"</li>");
		    			}else{
				    		out.println("\t\t\t\t\t<li><a href=\""+l.getUrl()+"\">"+l.getLabel()+"</a></li>");
		    			}
		    		}
		    		out.println("\t\t\t\t</ul>");
		    		out.println("\t\t\t</div>");
		    	}
		        
		    	out.println("</div>");
        	}
            
        	printFooter(out, CSS_BASECLASS ,IMAGES_HEIGHT);
        } catch (IOException E) {
            throw new JspException("Could not write to the page!", E);
        }
        // EVAL_PAGE lets the rest of the page render after the report frame.
        return EVAL_PAGE;
	}
    
    /**
     * Fresh lists are created on each start, so links from an earlier use of a reused tag
     * instance do not carry over, and a tag with an empty body has them too.
     */
    public int doStartTag() throws JspException {
        navFooterLinks = new ArrayList<Link>();
        linkFooterLinks = new ArrayList<Link>();
        headerWritten = false;
        return super.doStartTag();
    }
    
	public List<Link> getLinkFooterLinks() {
		return linkFooterLinks;
	}
	public void setLinkFooterLinks(List<Link> linkFooterLinks) {
		this.linkFooterLinks = linkFooterLinks;
	}
	public List<Link> getNavFooterLinks() {
		return navFooterLinks;
	}
	public void setNavFooterLinks(List<Link> navFooterLinks) {
		this.navFooterLinks = navFooterLinks;
	}

}
