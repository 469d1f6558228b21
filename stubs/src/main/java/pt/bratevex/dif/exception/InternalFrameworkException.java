// Stand-in for the framework class pt.bratevex.dif.exception.InternalFrameworkException that this project calls; plain, called members only.
package pt.bratevex.dif.exception;

public class InternalFrameworkException extends Exception {

	private static final long serialVersionUID = 1L;

	public InternalFrameworkException() {
		super();
	}

	public InternalFrameworkException(String message) {
		super(message);
	}

	public InternalFrameworkException(Throwable cause) {
		super(cause);
	}
}
