/*
 * Runs the message box tag under the older document tag and checks three things: the markup it
 * writes, the style sheets it hands to the page, and that a bad type or a missing message ends the
 * page with a JspException before any body runs.
 */
package viewhelper.dif2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static viewhelper.layout.BoxTagsTest.assertInOrder;

import javax.servlet.jsp.JspException;

import org.junit.After;
import org.junit.Test;

import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractDIFTag;
import viewhelper.DocumentTag;
import viewhelper.TagPage;

public class MessageBoxTest {

	private final TagPage page = new TagPage();

	/**
	 * The style provider is shared by all tags, so the sheets a test sets are cleared after it.
	 */
	@After
	public void resetStyles() {
		AbstractDIFTag.getWebUIStyleProvider().setLayoutCSS(null);
		AbstractDIFTag.getWebUIStyleProvider().setCoreComponentsCSS(null);
	}

	private static MessageBox box(String type, String message) {
		MessageBox box = new MessageBox();
		box.setType(type);
		box.setMessage(message);
		return box;
	}

	@Test
	public void writesBoxesWithTheirBodyAndHandsTheStylesToThePage() throws Exception {
		AbstractDIFTag.getWebUIStyleProvider().setLayoutCSS("css/layout.css");
		AbstractDIFTag.getWebUIStyleProvider().setCoreComponentsCSS("css/core.css");
		DocumentTag document = new DocumentTag();
		MessageBox empty = box("ok", "");
		empty.setMode("compact");

		page.run(document, null, p -> {
			p.run(box("error", "Falhou"), document, q -> q.getOut().print("<p>Details</p>"));
			p.run(empty, document);
		});

		String html = page.html();
		assertInOrder(html, "<div class=\"messagebox error normal\">\n<p>Falhou</p>\n<p>Details</p></div>",
				"<div class=\"messagebox ok compact\">\n<p></p>\n</div>",
				"<link rel=\"stylesheet\" type=\"text/css\" href=\"css/layout.css\" />",
				"<link rel=\"stylesheet\" type=\"text/css\" href=\"css/core.css\" />");
		assertTrue("each style once", html.indexOf("css/layout.css") == html.lastIndexOf("css/layout.css"));
	}

	@Test
	public void wrongTypeOrMissingMessageStopsThePageBeforeTheBody() throws Exception {
		assertRefused(box("Error", "Falhou"), "type attribute");
		assertRefused(box("danger", "Falhou"), "type attribute");
		assertRefused(box("warn", null), "message attribute");
	}

	private void assertRefused(MessageBox box, String what) throws Exception {
		// An array so that the lambda can record that the body ran; a local boolean could not be
		// assigned from inside it.
		boolean[] bodyRan = { false };
		try {
			page.run(box, null, p -> bodyRan[0] = true);
			fail("accepted type " + box.getType() + " and message " + box.getMessage());
		} catch (JspException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(what));
		}
		// The exception has to come from the start of the tag, before the body is written.
		assertFalse(bodyRan[0]);
	}
}
