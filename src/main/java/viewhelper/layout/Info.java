/*
 * Builds the highlights box of a page and its link footers. doStartTag resets the three link lists
 * and starts a buffer with the title markup. Nested tags fill the lists, and InformationHeaderTag
 * stores its markup in a page attribute, while the body runs. doAfterBody adds an optional help
 * link, puts the header actions first, then appends the information header, a placeholder and the
 * wrapped body. doEndTag swaps the placeholder for the closing divs, writes the buffer, and then
 * writes the footer lists.
 */
package viewhelper.layout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

import tasks.DIFContext;
import tasks.DIFRequest;

import viewhelper.DocumentTag;
import viewhelper.integration.JavaScriptPaths;
import viewhelper.util.ContextUtil;
import viewhelper.util.LinkUtil;
import viewhelper.util.TabIndexCounter;
import viewhelper.util.msg.Message;

/**
 * 
 * Usa Headerlink para montar os links de cabeçalho.
 * 
 * Usa LinkedLinks para montar o rodapé.
 **/
public class Info extends BodyTagSupport implements LinkedLinks {

	private static final String HELP_CLOSE_DIALOG_BUTTON_DESCRIPTION = "Fechar";
	/**
	 * Help link label used when the page has no "AJUDA" message.
	 */
	private static final String HELP_DESCRIPTION = "Ajuda";
	private static final String HELP_DIALOG_IDENTIFIER = "HelpDialog";

	private static final long serialVersionUID = -6727566965662645654L;

	/**
	 * Filled by nested tags between doStartTag and doAfterBody; doStartTag recreates all three
	 * lists so each use of the tag starts empty.
	 */
	protected List<Link> headerLinks;
	/**
	 * linkFooterLinks go to the footernav div and navFooterLinks to the sonav div in doEndTag.
	 */
	protected List<Link> linkFooterLinks;
	protected List<Link> navFooterLinks;
	/**
	 * Nearest enclosing DocumentTag, looked up in doStartTag; it is only used to register the
	 * popup script when a help link is added.
	 */
	private DocumentTag documentTag = null;
	/**
	 * Markup built up across doStartTag and doAfterBody and written to the page only in doEndTag.
	 */
	private StringBuffer myOut = new StringBuffer();
	private String title;

	public int doAfterBody() throws JspException {
		BodyContent body = getBodyContent();

		// add help dialog button, if a help parameter was setted
		DIFRequest request = getDIFContext().getDIFRequest();

		// msgs is read from page scope; when it is absent or has no AJUDA entry, the label falls
		// back to HELP_DESCRIPTION.
		Message msgs = (Message) pageContext.getAttribute("msgs");
		String helpMessage = null;
		if (msgs != null) {
			helpMessage = msgs.get("AJUDA");
		}
		if (helpMessage == null) {
			helpMessage = HELP_DESCRIPTION;
		}

		// The help value is escaped for a single-quoted JavaScript string, so a'b becomes
		// javascript:openDialogSize('a\'b', null, 600, 500);.
		if (request.getStringAttribute("HELP_PARAMETER") != null) {
			Link link = new Link(helpMessage,
					"javascript:openDialogSize('"
							+ escapeJavaScriptString(request.getStringAttribute("HELP_PARAMETER"))
							+ "', null, 600, 500);");
			// Added after all Headerlink tags in the body have run, so the help link is the last
			// header link.
			this.getHeaderLinks().add(link);
			documentTag.addScriptToImport(JavaScriptPaths.DIF_POPUP_PATH);
		}

		// Monta os links do cabecalho e coloca no out...
		StringBuffer outBuffer = new StringBuffer();
		if (!headerLinks.isEmpty()) {
			outBuffer.append("<div class=\"actions\">");
			outBuffer.append("<ul>");
			for (Link l : headerLinks) {
				// An empty url renders the label as a plain list item; otherwise an anchor gets
				// the next tab index of the page and a CSS class chosen by LinkUtil from the label
				// and url.
				if (l.getUrl().equals("")) {
					outBuffer.append("<li>" + l.getLabel() + "</li>");
				} else {
					outBuffer
							.append("<li><a href=\""
									+ l.getUrl()
									+ "\" title =\""
									+ l.getLabel()
									+ "\" tabindex=\""
									+ String.valueOf(TabIndexCounter
											.getNextTabIndex(pageContext))
									+ "\" "
									+ LinkUtil.getActionCSSClass(l.getLabel(),
											l.getUrl()) + ">" + l.getLabel()
									+ "</a></li>");
				}
			}
			outBuffer.append("</ul>");
			outBuffer.append("</div>");

		}

		// Inserted at position 0, so the actions list comes before the highlightsbox and
		// highlights divs opened in doStartTag.
		myOut.insert(0, outBuffer);
		
		// verificando se o InformationHeaderTag foi definido.
		StringBuffer infoHeader = (StringBuffer)pageContext.getAttribute(InformationHeaderTag.class.getName());
		// Stored by InformationHeaderTag's doEndTag, which runs inside this tag's body and
		// therefore before this method.
		if (infoHeader != null) {
			myOut.append(infoHeader);
		}
		
		// Para simplificar a implementação colocamos um string que ira
		// ocupar o lugar das divs de fechamento do div info ...
		myOut.append("$REPLACE_WITH_END_DIVS$");
		
		// Monta HTML para o conteúdo e coloca no out...
		if (body.getString() != null && !"".equals(body.getString().trim())) {
			// Reached only when the body has non-whitespace content; a blank body adds no info
			// div, while the header links are still shown.
			myOut.append("<div id=\"info\">");
			
			myOut
					.append("<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\">");
			myOut.append("<tr>");
			myOut.append("<td>");
			myOut.append(body.getString());
			myOut.append("</td>");
			myOut.append("</tr>");
			myOut.append("</table>");
			myOut.append("</div>");
		}
		// The body is now held in myOut, so the buffered copy is discarded; SKIP_BODY stops it
		// from being evaluated again.
		body.clearBody();
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {

		JspWriter out = pageContext.getOut();

		try {
			
			// The placeholder is missing only when doAfterBody did not run. It is replaced by the
			// two closing divs for highlights and highlightsbox, which then come before the info
			// div.
			if (myOut.toString().contains("$REPLACE_WITH_END_DIVS$")) {
				out.print(myOut.toString().replace("$REPLACE_WITH_END_DIVS$", "</div> </div>"));
			} else {
				myOut.append("</div> </div>");
				out.print(myOut);
			}

			// The footer wrapper is written only when at least one of the two lists has entries.
			if (((linkFooterLinks != null && !linkFooterLinks.isEmpty()) || (navFooterLinks != null && !navFooterLinks
					.isEmpty()))) {
				out.println("<div id=\"footertable\">");

				// No <div id="sonav"> sao mostradas as navFooterLinks
				if (!navFooterLinks.isEmpty()) {
					out.println("<div id=\"sonav\" class=\"actions\">");
					out.println("<ul>");
					for (Link l : navFooterLinks) {
						// A non-empty linkBody wins and is written as raw markup; otherwise an
						// empty url gives a bold label, and anything else gives an anchor.
						if (l.getLinkBody() != null
								&& !l.getLinkBody().equals("")) {
							out.println("<li>" + l.getLinkBody() + "</li>");
						} else if (l.getUrl().equals("")) {
							out
									.println("<li class=\"bold\">"
											+ l.getLabel() + "</li>");
						} else {
							String cssClass = LinkUtil.getActionCSSClass(l
									.getLabel(), l.getUrl());
							// When LinkUtil returns no class, normallink is used instead.
							if (cssClass == null || "".equals(cssClass)) {
								cssClass = " class=\"normallink\"";
							}

							out.println("<li><a href=\"" + l.getUrl() + "\" "
									+ cssClass + " title=\"\" tabindex=\""
									+ String.valueOf(TabIndexCounter
											.getNextTabIndex(pageContext))
									+ "\">" + l.getLabel() + "</a></li>");
						}
					}
					out.println("</ul>");
					out.println("</div>");
				}

				// No <div id="footernav"> sao mostradas as linkFooterLinks
				if (!linkFooterLinks.isEmpty()) {
					out.println("<div id=\"footernav\" class=\"actions\">");
					out.println("				<ul>");
					for (Link l : linkFooterLinks) {

						// The anchor title joins the link label and this tag's title, so label
						// "Voltar" with title "Alunos" gives title="Voltar Alunos".
						if (l.getUrl().equals("")) {
							out.println("<li>" + l.getLabel() + "</li>");
						} else {
							out
									.println("<li><a href=\""
											+ l.getUrl()
											+ "\" "
											+ LinkUtil.getActionCSSClass(l
													.getLabel(), l.getUrl())
											+ "title=\""
											+ l.getLabel()
											+ " "
											+ getTitle()
											+ "\" tabindex=\""
											+ String.valueOf(TabIndexCounter
													.getNextTabIndex(pageContext))
											+ "\">" + l.getLabel() + "</a></li>");
						}
					}
					out.println("</ul>");
					out.println("</div>");
				}
				out.println("</div>");
			}
		} catch (IOException e) {
			throw new JspException("Could not write to the page!", e);
		}

		return EVAL_PAGE;
	}

	public void doInitBody() throws JspException {
		super.doInitBody();
	}

	public int doStartTag() throws JspException {

		// Nested tags add to these lists while the body runs, so they must exist before the body
		// is evaluated.
		headerLinks = new ArrayList<Link>();
		navFooterLinks = new ArrayList<Link>();
		linkFooterLinks = new ArrayList<Link>();
		documentTag = (DocumentTag) findAncestorWithClass(this,
				DocumentTag.class);
		myOut = new StringBuffer();
		myOut.append("<div id=\"highlightsbox\">");
		myOut.append("<div id=\"highlights\">");
		// title is concatenated as-is; a null title prints the text "null".
		myOut.append("<h2>" + title + "</h2>");

		// BodyTagSupport returns EVAL_BODY_BUFFERED, so the body is buffered and handed to
		// doAfterBody as BodyContent.
		return super.doStartTag();
	}

	protected DIFContext getDIFContext() {
		return ContextUtil.getDIFContext(pageContext);
	}

	/**
	 * Escapes backslash and single quote for a single-quoted JavaScript literal, writes
	 * HTML-significant characters and % as hex escapes, and writes line breaks as \n and \r, so
	 * the value cannot end the string or the surrounding href.
	 */
	private static String escapeJavaScriptString(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\x22"); break;
			case '<': sb.append("\\x3c"); break;
			case '>': sb.append("\\x3e"); break;
			case '&': sb.append("\\x26"); break;
			case '%': sb.append("\\x25"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Returns the live list that Headerlink and doAfterBody append to.
	 */
	public List<Link> getHeaderLinks() {
		return headerLinks;
	}

	public void setHeaderLinks(List<Link> headerLinks) {
		this.headerLinks = headerLinks;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
