// Stand-in for the framework class pt.bratevex.dif.exception.security.IdentityManagerException that this project calls; plain, called members only.
package pt.bratevex.dif.exception.security;

public class IdentityManagerException extends Exception {

	private static final long serialVersionUID = 1L;

	public IdentityManagerException() {
		super();
	}

	public IdentityManagerException(String message) {
		super(message);
	}

	public IdentityManagerException(Throwable cause) {
		super(cause);
	}
}
