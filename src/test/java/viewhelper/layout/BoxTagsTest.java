/*
 * Tests the ReportInfo and SimpleTable boxes and their inner tags by running them on a TagPage and
 * matching the HTML it collects; assertInOrder is also used by other test classes. Inner tags run
 * with their box as parent. The refusal test runs them under a wrong parent or none and expects a
 * JspTagException that names the missing enclosing class.
 */
package viewhelper.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;

import org.junit.Test;

import viewhelper.TagPage;

public class BoxTagsTest {

	private static Footerlink footerlink(String label, String url) {
		Footerlink link = new Footerlink();
		link.setLabel(label);
		link.setUrl(url);
		return link;
	}

	private static ColumnHeader column(String title, String size) {
		ColumnHeader column = new ColumnHeader();
		column.setTitle(title);
		column.setSize(size);
		return column;
	}

	/**
	 * Each part is searched from the end of the previous match, so parts must appear in order and
	 * without overlap: with html "ab" and parts "ab", "b", the second search starts at 2 and
	 * fails. The failure message includes the whole page.
	 */
	public static void assertInOrder(String html, String... parts) {
		int from = 0;
		for (String part : parts) {
			int at = html.indexOf(part, from);
			assertTrue("missing or out of order: " + part + "\n" + html, at >= 0);
			from = at + part.length();
		}
	}

	@Test
	public void reportInfoWrapsItsBodyAndListsItsFooterLinks() throws Exception {
		TagPage page = new TagPage();
		ReportInfo report = new ReportInfo();

		page.run(report, null, p -> {
			p.getOut().print("The report");
			p.run(footerlink("Home", "index.jsp"), report);
			// An empty URL turns the footer link into plain text, as the expected "<li>Page
			// 2</li>" shows.
			p.run(footerlink("Page 2", ""), report);
		});

		String html = page.html();
		assertInOrder(html, "<table cellpadding=\"0\" cellspacing=\"0\" id=\"reportinfo\">", "The report",
				"<div id=\"reportinfofooter\">" + System.lineSeparator(), "<div id=\"reportinfolinkfooter\">",
				"<li><a href=\"index.jsp\">Home</a></li>", "<li>Page 2</li>", "</ul>", "id=\"reportinfocornerbottomleft\"");
		assertFalse(html.contains("reportinfonavfooter"));
	}

	@Test
	public void simpleTableWritesColumnsBodyAndBoldFooter() throws Exception {
		TagPage page = new TagPage();
		SimpleTable table = new SimpleTable();

		page.run(table, null, p -> {
			p.run(column("Name", "70%"), table);
			p.run(column("Code", "30%"), table);
			p.getOut().print("<tr><td>Ana</td><td>1</td></tr>");
			// The footer runs with its own body, which is written inside a bold cell of the
			// closing row.
			p.run(new Footer(), table, f -> f.getOut().print("One row"));
		});

		String html = page.html();
		// Colspan 2 follows the two declared columns, both for the spacer rows and for the footer
		// cell.
		assertInOrder(html, "<table id=\"tabelabackg03\"", "<th width=\"70%\" scope=\"col\">Name</th>",
				"<th width=\"30%\" scope=\"col\">Code</th>", "<td class=\"blankspace\" colspan=\"2\">&nbsp;</td>",
				"<tr><td>Ana</td><td>1</td></tr>", "<td class=\"blankspace\" colspan=\"2\">&nbsp;</td>",
				"<td colspan=\"2\" class=\"tabelabackgresultado03\"><b>One row</b></td>", "</table>");
		// replaceFirst removes the one expected occurrence, so any second copy of the footer text
		// makes this check fail.
		assertFalse("the footer body is written only in the footer row", html.replaceFirst("<b>One row</b>", "").contains("One row"));
	}

	@Test
	public void simpleTableWithAnEmptyFooterHasNoFooterRow() throws Exception {
		TagPage page = new TagPage();
		SimpleTable table = new SimpleTable();
		table.setFooter("");

		page.run(table, null, p -> p.run(column("Name", "100%"), table));

		String html = page.html();
		assertTrue(html.contains("<th width=\"100%\" scope=\"col\">Name</th>"));
		assertFalse(html.contains("tabelabackgresultado03"));
	}

	@Test
	public void emptyReportInfoAndSimpleTableEndTheirMarkup() throws Exception {
		TagPage page = new TagPage();

		page.run(new ReportInfo(), null);
		page.run(new SimpleTable(), null);

		String html = page.html();
		assertInOrder(html, "<table cellpadding=\"0\" cellspacing=\"0\" id=\"reportinfo\">", "id=\"reportinfocornerbottomleft\"", "</table>",
				"<table id=\"tabelabackg03\"", "<td class=\"blankspace\" colspan=\"0\">&nbsp;</td>", "</table>");
		// Split with limit -1 keeps trailing empty pieces, so the piece count minus one is exactly
		// the number of closing table tags: one per box.
		assertEquals(2, html.split("</table>", -1).length - 1);
		assertFalse(html.contains("reportinfofooter"));
		assertFalse(html.contains("tabelabackgresultado03"));
	}

	@Test
	public void innerTagsOutsideTheirParentStopThePage() throws Exception {
		assertRefused(footerlink("Home", "index.jsp"), null, LinkedLinks.class);
		assertRefused(footerlink("Home", "index.jsp"), new SimpleTable(), LinkedLinks.class);
		assertRefused(column("Name", "50%"), new ReportInfo(), SimpleTable.class);
		assertRefused(new Footer(), null, SimpleTable.class);
	}

	/**
	 * The fail call throws an AssertionError, which this catch does not take, so a tag that is
	 * accepted fails the test. The expected message uses the fully qualified class name.
	 */
	private static void assertRefused(Tag tag, Tag parent, Class<?> missingParent) throws Exception {
		try {
			new TagPage().run(tag, parent, p -> p.getOut().print("x"));
			fail(tag.getClass().getSimpleName() + " accepted outside " + missingParent.getSimpleName());
		} catch (JspTagException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("not inside " + missingParent.getName()));
		}
	}
}
