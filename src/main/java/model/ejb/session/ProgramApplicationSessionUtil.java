package model.ejb.session;

/**
 * Hands out the home of the program sessions.
 */
public class ProgramApplicationSessionUtil {

	/**
	 * One home for the whole application, built when the class loads.
	 */
	private static final ProgramApplicationSessionLocalHome localHome = new ProgramApplicationSessionLocalHome();

	public static ProgramApplicationSessionLocalHome getLocalHome() {
		return localHome;
	}
}
