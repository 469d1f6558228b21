// Stand-in for the framework class pt.bratevex.siges.SIGESException that this project calls; plain, called members only.
package pt.bratevex.siges;

public class SIGESException extends Exception {

	private static final long serialVersionUID = 1L;

	public SIGESException(Throwable cause) {
		super(cause);
	}
}
