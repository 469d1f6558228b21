package viewhelper.util.history;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

import org.apache.commons.lang.StringEscapeUtils;

import viewhelper.DocumentTag;

/**
 * Keeps the last pages visited in the HTTP session and writes them as links.
 */
public class HistoryHelper {

	private static final String HISTORY_ATTRIBUTE = HistoryHelper.class.getName();
	/**
	 * The session keeps at most five pages with the current one among them, so at most four links
	 * are written.
	 */
	private static final int HISTORY_SIZE = 5;

	/**
	 * Records the current page (request URI and query) in the session's history and returns the
	 * links to the pages visited before it, oldest first; an empty string when there are none. A
	 * page in component mode is a fragment of another page: it is not recorded and gets no links.
	 */
	@SuppressWarnings("unchecked")
	public static String buildHistoryLinks(PageContext pageContext, DocumentTag documentTag) {
		if (documentTag != null && documentTag.isOnModeComponent()) {
			return "";
		}

		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		HttpSession session = request.getSession();

		String currentPage = request.getRequestURI();
		if (request.getQueryString() != null) {
			currentPage += "?" + request.getQueryString();
		}

		// The pages visited before this one, without it; the session keeps the last few, this one
		// last.
		List<String> visited;
		// Two requests of the same session read and replace the list inside this block. Each time
		// a new list is stored, and it is never changed after it is set.
		synchronized (session) {
			List<String> history = (List<String>) session.getAttribute(HISTORY_ATTRIBUTE);
			visited = (history == null) ? new ArrayList<String>() : new ArrayList<String>(history);
			// A revisited page moves to the end instead of appearing twice. History [a, b, c] with
			// current page b gives links a, c and stores [a, c, b].
			visited.remove(currentPage);

			List<String> updated = new ArrayList<String>(visited);
			updated.add(currentPage);
			// Only the newest five are stored: with six entries the oldest one is dropped.
			if (updated.size() > HISTORY_SIZE) {
				updated = new ArrayList<String>(updated.subList(updated.size() - HISTORY_SIZE, updated.size()));
			}
			session.setAttribute(HISTORY_ATTRIBUTE, updated);
		}

		if (visited.isEmpty()) {
			return "";
		}

		StringBuffer buffer = new StringBuffer();
		buffer.append("<div id=\"history\"><ul>");
		for (String page : visited) {
			// The label runs from the last "/" before the query to the end. "/app/x/list.jsp?id=2"
			// gives "list.jsp?id=2", and "/app/x/" gives an empty label.
			String label = page.substring(page.lastIndexOf('/', page.contains("?") ? page.indexOf('?') : page.length()) + 1);
			// Both the href and the text are HTML-escaped, so an "&" in a query becomes "&amp;".
			buffer.append("<li><a href=\"" + StringEscapeUtils.escapeHtml(page) + "\">" + StringEscapeUtils.escapeHtml(label) + "</a></li>");
		}
		buffer.append("</ul></div>");

		return buffer.toString();
	}
}
