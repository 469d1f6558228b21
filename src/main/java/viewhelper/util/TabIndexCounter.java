/*
 * Hands out increasing tab indexes by keeping the last one as a request attribute, so every caller
 * in one request shares one sequence.
 */
package viewhelper.util;

import javax.servlet.jsp.PageContext;

/**
 * Numbers the focusable links of a page, 1, 2, 3... within one request.
 */
public class TabIndexCounter {

	private static final String TAB_INDEX_ATTRIBUTE = TabIndexCounter.class.getName();

	public static int getNextTabIndex(PageContext pageContext) {
		Integer last = (Integer) pageContext.getAttribute(TAB_INDEX_ATTRIBUTE, PageContext.REQUEST_SCOPE);
		// No attribute yet gives 1; after 3 the next call gives 4.
		int next = (last == null) ? 1 : last.intValue() + 1;
		pageContext.setAttribute(TAB_INDEX_ATTRIBUTE, Integer.valueOf(next), PageContext.REQUEST_SCOPE);
		return next;
	}
}
