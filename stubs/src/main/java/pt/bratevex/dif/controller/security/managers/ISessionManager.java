// Stand-in for the framework class pt.bratevex.dif.controller.security.managers.ISessionManager that this project calls; plain, called members only.
package pt.bratevex.dif.controller.security.managers;

import pt.bratevex.dif.controller.interfaces.IDIFSession;

/** Keeps one framework session per id; both methods return it, creating it on first use. */
public interface ISessionManager {

	IDIFSession createSession(String sessionID);

	IDIFSession getSession(String sessionID);
}
