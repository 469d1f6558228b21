// Stand-in for the framework class pt.bratevex.siges.users.preferences.NetpaUserPreferencesJspException that this project calls; plain, called members only.
package pt.bratevex.siges.users.preferences;

import javax.servlet.jsp.JspException;

public class NetpaUserPreferencesJspException extends JspException {

	private static final long serialVersionUID = 1L;

	public NetpaUserPreferencesJspException(NetpaUserPreferencesException cause) {
		super(cause);
	}
}
