// Stand-in for the framework class pt.bratevex.dif.controller.http.HTTPControllerConfiguration that this project calls; plain, called members only.
package pt.bratevex.dif.controller.http;

/** Settings of the framework's HTTP controller; off (or null) until set. */
public class HTTPControllerConfiguration {

	private static final HTTPControllerConfiguration instance = new HTTPControllerConfiguration();

	private volatile boolean registrationActive;

	private volatile String changePasswordID;

	public static HTTPControllerConfiguration getInstance() {
		return instance;
	}

	public boolean getRegistrationActive() {
		return registrationActive;
	}

	public void setRegistrationActive(boolean registrationActive) {
		this.registrationActive = registrationActive;
	}

	/** The id of the stage where a user changes the password, or null when there is none. */
	public String getChangePasswordID() {
		return changePasswordID;
	}

	public void setChangePasswordID(String changePasswordID) {
		this.changePasswordID = changePasswordID;
	}
}
