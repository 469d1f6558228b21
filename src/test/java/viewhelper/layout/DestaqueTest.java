package viewhelper.layout;

import static org.junit.Assert.assertTrue;

import javax.servlet.jsp.tagext.Tag;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

public class DestaqueTest {

	@Test
	public void wrapsItsBodyInTheHighlightBox() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		MockPageContext pageContext = new MockPageContext(null, null, response);
		Destaque destaque = new Destaque();
		destaque.setPageContext(pageContext);

		destaque.doStartTag();
		pageContext.getOut().print("Important text");
		int next = destaque.doEndTag();
		pageContext.getOut().flush();

		String html = response.getContentAsString();
		assertTrue(next == Tag.EVAL_PAGE);
		assertTrue(html.indexOf("<table cellpadding=\"0\" cellspacing=\"0\" id=\"noticiasdestaque\">") < html.indexOf("Important text"));
		assertTrue(html.indexOf("Important text") < html.indexOf("id=\"noticiasdestaquecornerbottomleft\""));
		assertTrue(html.contains("height=\"13\""));
		assertTrue(html.trim().endsWith("</table>"));
	}
}
