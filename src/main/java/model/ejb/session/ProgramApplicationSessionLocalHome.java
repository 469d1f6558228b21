package model.ejb.session;

/**
 * Creates the program sessions.
 */
public class ProgramApplicationSessionLocalHome {

	/**
	 * Each call gives a new session; the sessions keep no state of their own.
	 */
	public ProgramApplicationSessionLocal create() {
		return new ProgramApplicationSessionLocal();
	}
}
