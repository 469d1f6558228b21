/*
 * Holds a header or footer link either as a label plus url or as raw linkBody markup; each
 * constructor sets the other form's fields to null, and Info prefers a non-empty linkBody when it
 * renders nav footer links.
 */
package viewhelper.layout;

public class Link {
	private String label;
	private String url;
	private String linkBody;
	
	public Link (String label, String url) {
		this.label = label;
		this.url = url;
		this.linkBody = null;
	}
	
	public Link (String linkBody) {
		this.label = null;
		this.url = null;
		this.linkBody = linkBody;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLinkBody() {
		return linkBody;
	}

	public void setLinkBody(String linkBody) {
		this.linkBody = linkBody;
	}
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
