package viewhelper;

import javax.servlet.jsp.tagext.BodyTagSupport;

import tasks.DIFContext;

import viewhelper.util.ContextUtil;

/**
 * Base of the tags of the older pages that read the objects of the request's DIFContext.
 */
public class BaseTag extends BodyTagSupport {

	private static final long serialVersionUID = -3141609826379025716L;

	protected DIFContext getDIFContext() {
		// Every tag of one request gets the same DIFContext, because ContextUtil keeps it as a
		// request attribute.
		return ContextUtil.getDIFContext(pageContext);
	}
}
