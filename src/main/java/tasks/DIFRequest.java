package tasks;

import javax.servlet.http.HttpServletRequest;

/**
 * The request of an older page: the application, media, service and stage it asks for (its _AP_,
 * _MD_, _SR_ and _ST_ parameters) and its attributes.
 */
public class DIFRequest {

	private HttpServletRequest request;

	public DIFRequest(HttpServletRequest request) {
		this.request = request;
	}

	public String getApplication() {
		return request.getParameter("_AP_");
	}

	public String getMedia() {
		return request.getParameter("_MD_");
	}

	public String getService() {
		return request.getParameter("_SR_");
	}

	public String getStage() {
		return request.getParameter("_ST_");
	}

	/**
	 * The request attribute of that name, else the request parameter; null when neither is set.
	 */
	public String getStringAttribute(String name) {
		Object value = request.getAttribute(name);
		if (value != null) {
			return value.toString();
		}
		return request.getParameter(name);
	}
}
