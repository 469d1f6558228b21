// Stand-in for the framework class pt.bratevex.dif.rules.exceptions.MissingContextException that this project calls; plain, called members only.
package pt.bratevex.dif.rules.exceptions;

public class MissingContextException extends Exception {

	private static final long serialVersionUID = 1L;

	public MissingContextException() {
		super();
	}

	public MissingContextException(String message) {
		super(message);
	}

	public MissingContextException(Throwable cause) {
		super(cause);
	}
}
