/*
 * Tests the Info box inside a DocumentTag with header links, footer links, a help link and an
 * information header taken from the response context. JUnit creates a new instance for each test,
 * so every test gets fresh page, document and info fields. runInfo gives the box the title "Notas"
 * and runs the body inside info, itself inside document. Labels are resolved through the "msgs"
 * page attribute, which messages fills with an anonymous Message backed by a map.
 */
package viewhelper.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static viewhelper.layout.BoxTagsTest.assertInOrder;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

import org.junit.Test;

import tasks.taglibs.transferobjects.InformationHeader;
import viewhelper.DocumentTag;
import viewhelper.TagPage;
import viewhelper.util.ContextUtil;
import viewhelper.util.msg.Message;

public class InfoTest {

	private final TagPage page = new TagPage();
	private final DocumentTag document = new DocumentTag();
	private final Info info = new Info();

	/** Puts on the page the messages "msgs" with these key/value pairs. */
	private void messages(String... pairs) {
		// Arguments are read as key, value pairs; an odd count makes the last key read past the
		// array and throw.
		final Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		page.setAttribute("msgs", new Message() {
			@Override
			public String get(String key) {
				// A key with no pair returns null from the map.
				return map.get(key);
			}
		});
	}

	private static <T extends Tag> T link(T tag, String label, String url) {
		// Sets label and URL on whichever of the three link types is passed; any other tag type
		// reaches the last cast and throws ClassCastException.
		if (tag instanceof Headerlink) {
			((Headerlink) tag).setLabel(label);
			((Headerlink) tag).setUrl(url);
		} else if (tag instanceof Footerlink) {
			((Footerlink) tag).setLabel(label);
			((Footerlink) tag).setUrl(url);
		} else {
			((InformationHeaderLink) tag).setLabel(label);
			((InformationHeaderLink) tag).setUrl(url);
		}
		return tag;
	}

	private String runInfo(TagPage.Body body) throws Exception {
		info.setTitle("Notas");
		page.run(document, null, p -> p.run(info, document, body));
		return page.html();
	}

	@Test
	public void writesHeaderLinksBodyAndFooterLinks() throws Exception {
		String html = runInfo(p -> {
			p.run(link(new Headerlink(), "Lista", "lista.do"), info);
			// A header link with an empty URL is left out entirely, as the later check for "Nada"
			// shows.
			p.run(link(new Headerlink(), "Nada", ""), info);
			// This gets tabindex 2 because the dropped link takes no number; the
			// javascript:print() URL also adds class print.
			p.run(link(new Headerlink(), "Imprimir", "javascript:print()"), info);
			p.getOut().print("The body");
			// The back URL adds class back, and footer link titles append the box title.
			p.run(link(new Footerlink(), "Voltar", "javascript:history.back()"), info);
			p.run(link(new Footerlink(), "Topo", "#top"), info);
		});

		// Where the actions div stands against the box opening is not pinned.
		assertInOrder(html, "<div class=\"actions\"><ul><li><a href=\"lista.do\" title =\"Lista\" tabindex=\"1\" >Lista</a></li>",
				"<li><a href=\"javascript:print()\" title =\"Imprimir\" tabindex=\"2\" class=\"print\" >Imprimir</a></li></ul></div>",
				"</div> </div><div id=\"info\"><table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\"><tr><td>The body</td></tr></table></div>",
				"<div id=\"footernav\" class=\"actions\">",
				"<li><a href=\"javascript:history.back()\" class=\"back\" title=\"Voltar Notas\" tabindex=\"3\">Voltar</a></li>",
				"<li><a href=\"#top\" title=\"Topo Notas\" tabindex=\"4\">Topo</a></li>");
		assertTrue(html.contains("<div id=\"highlightsbox\"><div id=\"highlights\"><h2>Notas</h2>"));
		assertFalse(html.contains("Nada"));
		assertFalse(html.contains("sonav"));
	}

	@Test
	public void helpParameterAddsHelpLinkAndImportsPopupScript() throws Exception {
		// The apostrophe in the path is expected escaped as \' inside the generated script call.
		// The link label comes from the AJUDA message.
		page.request.setAttribute("HELP_PARAMETER", "ajuda/it's.html");
		messages("AJUDA", "Help");

		String html = runInfo(p -> p.run(link(new Headerlink(), "Lista", "lista.do"), info));

		assertInOrder(html, "tabindex=\"1\" >Lista</a></li>",
				"<li><a href=\"javascript:openDialogSize('ajuda/it\\'s.html', null, 600, 500);\" title =\"Help\" tabindex=\"2\" class=\"help\" >Help</a></li>",
				"<script type=\"text/javascript\" src=\"/js/difpopup.js\"></script>");
	}

	@Test
	public void informationHeaderListsTheEntriesOfTheResponse() throws Exception {
		InformationHeader header = new InformationHeader();
		InformationHeader.Data course = new InformationHeader.Data();
		course.label = "CURSO";
		course.detail = "9119";
		course.text = "Engenharia";
		header.getInformation().add(course);
		// The tag reads its entries from the response object stored under this key; each entry is
		// shown as "[detail] text" under its resolved label.
		ContextUtil.getDIFContext(page).putResponseObject("InformationHeader", header);
		messages("CURSO", "Curso", "HORARIO", "Horário");

		String html = runInfo(p -> {
			InformationHeaderTag infoHeader = new InformationHeaderTag();
			// The link runs inside the header tag, not directly inside info; its label key
			// resolves through messages and its URL ampersands come out as &amp;.
			p.run(infoHeader, info, q -> q.run(link(new InformationHeaderLink(), "HORARIO", "horario.do?a=1&b=2"), infoHeader));
			p.getOut().print("The body");
		});

		assertInOrder(html, "<h2>Notas</h2><ul id=\"utilinfo\">",
				"<li><label for=\"Curso\">Curso</label><p class=\"utilinfowidth\">[9119] Engenharia</p></li>",
				"<li><label for=\"Horário\"><a href=\"horario.do?a=1&amp;b=2\">Horário</a></label></li></ul></div> </div>",
				"<div id=\"info\">");
	}

	@Test
	public void informationHeaderMisuseStopsThePage() throws Exception {
		InformationHeader header = new InformationHeader();
		// No message exists for NOPE, so the header tag refuses when it renders this entry.
		header.addUrlInformation("NOPE", "x.do");
		ContextUtil.getDIFContext(page).putResponseObject("InformationHeader", header);
		messages("CURSO", "Curso");

		assertRefused(new InformationHeaderTag(), info, "Message NOPE doesn't exists");
		assertRefused(new InformationHeaderTag(), new ReportInfo(), "inside Info");
		assertRefused(link(new InformationHeaderLink(), "CURSO", "x.do"), info, "inside InformationHeaderTag");
		// The header still holds only the NOPE entry, so none of the refused tags added to it.
		assertEquals(1, header.getInformation().size());
	}

	/**
	 * Unlike the helper in BoxTagsTest, this one reuses the test's page, runs the tag with no body
	 * and accepts any JspException.
	 */
	private void assertRefused(Tag tag, Tag parent, String message) throws Exception {
		try {
			page.run(tag, parent);
			fail(tag.getClass().getSimpleName() + " accepted");
		} catch (JspException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(message));
		}
	}
}
