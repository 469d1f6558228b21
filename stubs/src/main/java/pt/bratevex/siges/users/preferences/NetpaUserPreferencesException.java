// Stand-in for the framework class pt.bratevex.siges.users.preferences.NetpaUserPreferencesException that this project calls; plain, called members only.
package pt.bratevex.siges.users.preferences;

public class NetpaUserPreferencesException extends Exception {

	private static final long serialVersionUID = 1L;

	public NetpaUserPreferencesException() {
		super();
	}

	public NetpaUserPreferencesException(String message) {
		super(message);
	}

	public NetpaUserPreferencesException(Throwable cause) {
		super(cause);
	}
}
