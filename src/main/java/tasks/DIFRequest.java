package tasks;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

/**
 * The request of an older page: the application, media, service and stage it asks for (its _AP_,
 * _MD_, _SR_ and _ST_ parameters, empty when absent) and its attributes.
 */
public class DIFRequest {

	private HttpServletRequest request;

	public DIFRequest(HttpServletRequest request) {
		this.request = request;
	}

	/**
	 * Empty rather than null when the parameter is absent, here and in the three getters below, so
	 * callers can compare without a null check.
	 */
	public String getApplication() {
		return StringUtils.defaultString(request.getParameter("_AP_"));
	}

	public String getMedia() {
		return StringUtils.defaultString(request.getParameter("_MD_"));
	}

	public String getService() {
		return StringUtils.defaultString(request.getParameter("_SR_"));
	}

	public String getStage() {
		return StringUtils.defaultString(request.getParameter("_ST_"));
	}

	/**
	 * The request attribute of that name, else the request parameter; null when neither is set.
	 */
	public String getStringAttribute(String name) {
		// An attribute of the same name wins over the parameter. An attribute that is not a string
		// comes back through toString.
		Object value = request.getAttribute(name);
		if (value != null) {
			return value.toString();
		}
		return request.getParameter(name);
	}
}
