/*
 * Writes the HTML frame of a bordered area as a three-by-three table. printHeader opens the table,
 * writes the top row of corner and edge cells and the left cell of the middle row, and leaves the
 * center cell open. printFooter closes that cell, adds the right cell and the bottom row, and
 * closes the table. A subclass must call printHeader before its body is written and printFooter
 * after it, with the same CSS name, because the footer's markup only balances the header's.
 * Element ids are built by appending fixed suffixes to CSSClassName, so "box" gives
 * "boxcornertopleft".
 */
package viewhelper.layout;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Classe geral para as tags que desenham uma área (tabela com cantos).
 * 
 */
public class BaseAreaTag extends BodyTagSupport {

	private static final long serialVersionUID = -5459510980906404163L;

	protected void printFooter(JspWriter out, String CSSClassName, int imagesHeight) throws JspException {

		try {
			out.println("");
			out.println("	</td>");
			// Right edge cell of the middle row, which sits beside the content cell that
			// printHeader opened.
			out.println("	<td id=\"" + CSSClassName + "centerdto\">&nbsp;</td>");
			out.println("	</tr>");

			out.println("	<tr>");
			// Each spacer image is 1 pixel wide and imagesHeight tall, so these cells take their
			// height from the image.
			out.println("	<td>" + "<div id=\"" + CSSClassName
					+ "cornerbottomleft\"><img src=\"img/spacer.gif\" alt=\" \" title=\" \" width=\"1\" height=\""
					+ imagesHeight
					+ "\" /></div>" + "</td>");
			out.println("	<td id=\"" + CSSClassName + "centerbottom\">" + "<img src=\"img/spacer.gif\" alt=\" \" title=\" \" width=\"1\" height=\""
					+ imagesHeight
					+ "\" />" + "</td>");
			out.println("	<td>" + "<div id=\"" + CSSClassName
					+ "cornerbottomright\"><img src=\"img/spacer.gif\" alt=\" \" title=\" \" width=\"1\" height=\""
					+ imagesHeight
					+ "\" /></div>" + "</td>");
			out.println("	</tr>");
			out.println("</table>");
			out.println("");

		} catch (IOException e) {
			throw new JspException("Could not write to the page!", e);
		}
	}

	protected void printHeader(JspWriter out, String CSSClassName, int imagesHeight) throws JspException {

		try {
			out.println("");
			out.println("<table cellpadding=\"0\" cellspacing=\"0\" id=\"" + CSSClassName + "\">");
			out.println("	<tr>");
			out.println("	<td>" + "<div id=\"" + CSSClassName
					+ "cornertopleft\"><img src=\"img/spacer.gif\" alt=\" \" title=\" \" width=\"1\" height=\"" + imagesHeight + "\" /></div>"
					+ "</td>");
			out.println("	<td id=\"" + CSSClassName + "centertop\">"
					+ "<img src=\"img/spacer.gif\" alt=\" \" title=\" \" width= \"1\" height=\"" + imagesHeight + "\" />" + "</td>");
			out.println("	<td>" + "<div id=\"" + CSSClassName + "cornertopright\"><img src=\"img/spacer.gif\" alt=\" \" title=\" \" "
					+ "width=\"1\" height=\"" + imagesHeight + "\" /></div>" + "</td>");
			out.println("	</tr>");

			out.println("	<tr>");
			out.println("	<td id=\"" + CSSClassName + "centeresq\">&nbsp;</td>");
			out.println("	<td>"); // Centro - fechado no FOOTER
		} catch (IOException e) {
			throw new JspException("Could not write to the page!", e);
		}

	}
}
