// Stand-in for the framework class pt.bratevex.dif.utils.http.HttpUtils that this project calls; plain, called members only.
package pt.bratevex.dif.utils.http;

import javax.servlet.http.HttpSession;

public class HttpUtils {

	/** The id of the framework session that belongs to the HTTP session: its id (null without a session). */
	public static String buildSessionId(HttpSession httpSession) {
		return httpSession == null ? null : httpSession.getId();
	}
}
