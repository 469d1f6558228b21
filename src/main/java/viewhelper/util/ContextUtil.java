package viewhelper.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

import tasks.DIFContext;

/**
 * Gives the tags of an older page the context of the current request.
 */
public class ContextUtil {

	/**
	 * The class name as the key keeps it apart from other request attributes.
	 */
	private static final String DIF_CONTEXT_ATTRIBUTE = DIFContext.class.getName();

	/**
	 * The request's DIFContext, created on the first call and kept as a request attribute.
	 */
	public static DIFContext getDIFContext(PageContext pageContext) {
		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		DIFContext difContext = (DIFContext) request.getAttribute(DIF_CONTEXT_ATTRIBUTE);
		// The first tag of the request creates the context. Every later tag and include of the
		// same request gets this one, with its response objects.
		if (difContext == null) {
			difContext = new DIFContext(request);
			request.setAttribute(DIF_CONTEXT_ATTRIBUTE, difContext);
		}
		return difContext;
	}
}
