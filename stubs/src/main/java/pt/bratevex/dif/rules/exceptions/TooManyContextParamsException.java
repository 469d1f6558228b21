// Stand-in for the framework class pt.bratevex.dif.rules.exceptions.TooManyContextParamsException that this project calls; plain, called members only.
package pt.bratevex.dif.rules.exceptions;

public class TooManyContextParamsException extends Exception {

	private static final long serialVersionUID = 1L;

	public TooManyContextParamsException() {
		super();
	}

	public TooManyContextParamsException(String message) {
		super(message);
	}

	public TooManyContextParamsException(Throwable cause) {
		super(cause);
	}
}
