// Stand-in for the framework class pt.bratevex.siges.users.preferences.NetpaUserPreferences that this project calls; plain, called members only.
package pt.bratevex.siges.users.preferences;

import pt.bratevex.dif.controller.interfaces.IDIFSession;
import pt.bratevex.dif.controller.objects.DIFUser;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.ITagExecutionContext;

public class NetpaUserPreferences {

	// The profile of the user signed in on the tag's framework session; an empty profile for an anonymous visitor.
	// A signed-in user whose profile was never set has preferences that can't be read.
	public static NetpaPreferences getUserPreferences(ITagExecutionContext tag) throws NetpaUserPreferencesException {
		IDIFSession session = tag.getDIFSession();
		DIFUser user = session == null ? null : session.getUser();
		if (user == null)
			return new NetpaPreferences();
		if (user.getProfile() == null)
			throw new NetpaUserPreferencesException("No preferences for the user " + user.getID());
		return user.getProfile();
	}
}
