// Stand-in for the framework class pt.bratevex.dif.rules.exceptions.rules.RuleGroupException that this project calls; plain, called members only.
package pt.bratevex.dif.rules.exceptions.rules;

public class RuleGroupException extends Exception {

	private static final long serialVersionUID = 1L;

	public RuleGroupException() {
		super();
	}

	public RuleGroupException(String message) {
		super(message);
	}

	public RuleGroupException(Throwable cause) {
		super(cause);
	}
}
