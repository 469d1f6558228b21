package modules.userpreferences;

import pt.bratevex.dif.controller.interfaces.IDIFSession;
import pt.bratevex.dif.controller.objects.DIFUser;
import pt.bratevex.siges.users.preferences.NetpaPreferences;

import tasks.DIFContext;

/**
 * The preferences of the user of an older page: the profile of the user signed in on the framework
 * session, the same that the framework tags get.
 */
public class SigesNetUserPreferences {

	/**
	 * The signed-in user's profile; an empty one for an anonymous visitor.
	 */
	public static NetpaPreferences getUserPreferences(DIFContext difContext) throws UserPreferencesException {
		// Without a framework session the caller gets an exception, not an empty profile as in the
		// anonymous case below.
		IDIFSession difSession = difContext.getDIFUser().getDIFSession();
		if (difSession == null) {
			throw new UserPreferencesException("There is no framework session for this request");
		}

		DIFUser user = difSession.getUser();
		// An anonymous visitor, or a user without a profile, gets a new empty profile on each
		// call, never null.
		if (user == null || user.getProfile() == null) {
			return new NetpaPreferences();
		}
		return user.getProfile();
	}
}
