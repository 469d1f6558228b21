package tasks;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * The context of one request of an older page: its request, its user and the objects the task
 * hands to the page (the response objects).
 */
public class DIFContext {

	/**
	 * Static, so it is shared by every request and thread of this class loader; one setter call
	 * switches all contexts.
	 */
	private static boolean developementMode = false;

	private DIFRequest difRequest;
	private DIFUser difUser;
	/**
	 * Lives only as long as this context, which ContextUtil keeps per request. Putting a name
	 * again replaces its value, and an absent name gives null.
	 */
	private Map<String, Object> responseObjects = new HashMap<String, Object>();

	public DIFContext(HttpServletRequest request) {
		this.difRequest = new DIFRequest(request);
		this.difUser = new DIFUser(request);
	}

	public static boolean isInDevelopementMode() {
		return developementMode;
	}

	public static void setDevelopementMode(boolean developementMode) {
		DIFContext.developementMode = developementMode;
	}

	public DIFRequest getDIFRequest() {
		return difRequest;
	}

	public DIFUser getDIFUser() {
		return difUser;
	}

	public Object getResponseObject(String name) {
		return responseObjects.get(name);
	}

	public void putResponseObject(String name, Object value) {
		responseObjects.put(name, value);
	}
}
