package tasks;

import javax.servlet.http.HttpServletRequest;

import pt.bratevex.dif.controller.interfaces.IDIFSession;
import pt.bratevex.dif.controller.security.managers.ISessionManager;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.utils.http.HttpUtils;

/**
 * The visitor of an older page, as the framework session of its HTTP session knows it.
 */
public class DIFUser {

	private HttpServletRequest request;

	public DIFUser(HttpServletRequest request) {
		this.request = request;
	}

	/**
	 * The framework session of the visitor's HTTP session.
	 */
	public IDIFSession getDIFSession() {
		// The session manager is looked up on every call, not kept. request.getSession() creates
		// an HTTP session when the visitor has none.
		ISessionManager sessionManager = (ISessionManager) DIFIoCRegistry.getRegistry().getImplementation(ISessionManager.class);
		return sessionManager.getSession(HttpUtils.buildSessionId(request.getSession()));
	}

	/**
	 * True when the framework session of this HTTP session has a signed-in user.
	 */
	public boolean isUserLogged() {
		IDIFSession difSession = getDIFSession();
		// Having no framework session counts as not signed in.
		return difSession != null && difSession.isLogged();
	}
}
