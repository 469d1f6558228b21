/*
 * Body-less tag that adds a label and url entry to the InformationHeader response object and must
 * sit inside an InformationHeaderTag; it writes nothing itself, because the enclosing tag renders
 * every entry in its doEndTag.
 */
package viewhelper.layout;

import javax.servlet.jsp.JspException;

import tasks.taglibs.transferobjects.InformationHeader;

import viewhelper.BaseTag;

public class InformationHeaderLink extends BaseTag {

	private String url;
	private String label;
	
	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}

	public int doStartTag() throws JspException {
		validateTag();
		
		Object informationHeaderObj = getDIFContext().getResponseObject("InformationHeader");
		// When the response has no InformationHeader, the link is ignored without error.
		if (informationHeaderObj != null && informationHeaderObj instanceof InformationHeader) {
			InformationHeader informationHeader = (InformationHeader)informationHeaderObj;
			informationHeader.addUrlInformation(label, url);
			// The updated object is stored back under the same key that InformationHeaderTag
			// reads.
			getDIFContext().putResponseObject("InformationHeader", informationHeader);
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
	
	protected void init() {
	}

	public void validateTag() throws JspException {
		InformationHeaderTag informationTag = (InformationHeaderTag)findAncestorWithClass(this, InformationHeaderTag.class);
		if (informationTag == null) {
			throw new JspException("InformotionHeaderLink must be inside InformationHeaderTag");
		}
	}

}
