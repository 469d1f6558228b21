package modules.userpreferences;

/**
 * The preferences of the user of an older page could not be read.
 */
public class UserPreferencesException extends Exception {

	/**
	 * Fixed so that serialized instances stay compatible across rebuilds of this class.
	 */
	private static final long serialVersionUID = 6532875309861425047L;

	public UserPreferencesException(String message) {
		super(message);
	}
}
