/*
 * Runs Destaque with a text body and checks that the text sits between the highlight box opening
 * and its bottom-left corner and that the output ends by closing the table.
 */
package viewhelper.layout;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import viewhelper.TagPage;

public class DestaqueTest {

	@Test
	public void wrapsItsBodyInTheHighlightBox() throws Exception {
		TagPage page = new TagPage();

		page.run(new Destaque(), null, p -> p.getOut().print("Important text"));

		String html = page.html();
		assertTrue(html.indexOf("<table cellpadding=\"0\" cellspacing=\"0\" id=\"noticiasdestaque\">") < html.indexOf("Important text"));
		assertTrue(html.indexOf("Important text") < html.indexOf("id=\"noticiasdestaquecornerbottomleft\""));
		assertTrue(html.contains("height=\"13\""));
		assertTrue(html.trim().endsWith("</table>"));
	}
}
