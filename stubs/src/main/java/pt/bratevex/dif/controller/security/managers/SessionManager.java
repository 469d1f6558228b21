// Stand-in for the framework's session manager behind pt.bratevex.dif.controller.security.managers.ISessionManager that this project calls; plain.
package pt.bratevex.dif.controller.security.managers;

import java.util.HashMap;
import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFSession;
import pt.bratevex.dif.controller.objects.DIFSession;

public class SessionManager implements ISessionManager {

	private final Map<String, IDIFSession> sessions = new HashMap<String, IDIFSession>();

	@Override
	public synchronized IDIFSession createSession(String sessionID) {
		IDIFSession session = sessions.get(sessionID);
		if (session == null) {
			session = new DIFSession();
			sessions.put(sessionID, session);
		}
		return session;
	}

	@Override
	public IDIFSession getSession(String sessionID) {
		return createSession(sessionID);
	}
}
