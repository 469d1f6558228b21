/*
 * Renders the InformationHeader response object into one or two lists. This happens in doEndTag,
 * after the buffered body has run any InformationHeaderLink tags that add entries. The markup is
 * stored in a page attribute keyed by this class name, which the enclosing Info tag reads in
 * doAfterBody and writes. Labels are message keys resolved through the page's msgs object, and an
 * unknown key fails the page.
 */
package viewhelper.layout;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTag;

import tasks.taglibs.transferobjects.InformationHeader;

import viewhelper.BaseTag;
import viewhelper.util.msg.Message;

/**
 * Cria uma área com informações sobre a tela atual, montada a partir do
 * InformationHeader da resposta (listas utilinfo e utilinfo02).
 * 
 * Deve ser declarada dentro da tag Info, que escreve o resultado.
 */
public class InformationHeaderTag extends BaseTag {

	private static final long serialVersionUID = 424875350083350000L;
	private Info infoTag = null;

	public int doEndTag() throws JspException {

		Object informationHeaderObj = getDIFContext().getResponseObject("InformationHeader");
		if (informationHeaderObj != null && informationHeaderObj instanceof InformationHeader) {
			
			InformationHeader informationHeader = (InformationHeader) informationHeaderObj;
			Message msgs = (Message)pageContext.getAttribute("msgs");
			
			StringBuffer out = new StringBuffer();
			int i = 0;
			// Sets where the first list is split: 10 entries give mod 4, so utilinfo holds indexes
			// 0 to 4. For 6 entries mod is 2, below 3, so the split comes after index 3; with 4 or
			// fewer entries no second list follows any entry.
			int mod = (informationHeader.getInformation().size() / 2) - 1;
			for (InformationHeader.Data data : informationHeader.getInformation()) {
				
				if (i == 0) 
					out.append("<ul id=\"utilinfo\">");
				
				String detail = "";
				
				if(msgs.get(data.label) == null)
					throw new JspException("Message " + data.label + " doesn't exists");
				
				// Detail is shown in brackets before the text, so detail "X" with text "Y" gives
				// "[X] Y".
				if (data.detail != null)
					detail = "[" + data.detail + "] ";
				
				String towrite = "";
				
				// Com texto: label e texto (com link se houver url); sem texto: somente o link.
				if (data.text != null) {
					towrite = "<li><label for=\"" + msgs.get(data.label) + "\">"
					+ msgs.get(data.label) + "</label><p class=\"utilinfowidth\">";					
					if (data.url != null && data.url.length() > 0) {
						towrite += "<a href=\"" + escapeAttribute(data.url) + "\">" + detail + data.text + "</a>";
					} else {
						towrite += detail + data.text;	
					}
					towrite +=	"</p></li>";
				} else {
					// An entry with neither text nor url writes nothing but still counts toward
					// the split index.
					if (data.url != null && data.url.length() > 0) {
						towrite = "<li><label for=\"" + msgs.get(data.label) + "\"><a href=\"" + escapeAttribute(data.url) + "\">"
								+ msgs.get(data.label) + "</a></label></li>";							 
					}
				}				
				out.append(towrite);
				
				// The split closes utilinfo and opens utilinfo02 right after the chosen index, so
				// the closing tag after the loop ends whichever list is open.
				if ((mod < 3 && i == 3) || (mod >= 3 && i == mod)) {
					out.append("</ul>");
					out.append("<ul id=\"utilinfo02\">");		
				}
				i++;
			}
			// Sem informações nenhuma lista foi aberta.
			if (i > 0)
				out.append("</ul>");
			// O out StringBuffer sera gravado pela Tag Info
			pageContext.setAttribute(InformationHeaderTag.class.getName(), out);
		}		
		return EVAL_PAGE;
	}

	public int doStartTag() throws JspException {
		
		validateTag();
		init();
		
		// Buffering the body lets nested InformationHeaderLink tags update the response object
		// before doEndTag reads it.
		return BodyTag.EVAL_BODY_BUFFERED;
	}
	
	protected void init() {
	}

	/**
	 * Replaces the five HTML special characters with entities, so a url cannot end the
	 * double-quoted href it is placed in.
	 */
	private static String escapeAttribute(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public void validateTag() throws JspException {
		// Keeps the enclosing Info tag; the page fails when this tag is not nested in Info.
		infoTag = (Info)findAncestorWithClass(this, Info.class);
		if (infoTag == null) {
			throw new JspException("Dialog tag must be declared inside Info");
		}		
	}

}
