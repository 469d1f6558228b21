// Stand-in for the framework class pt.bratevex.dif.controller.interfaces.IDIFSession that this project calls; plain, called members only.
package pt.bratevex.dif.controller.interfaces;

import pt.bratevex.dif.controller.objects.DIFUser;

/** A framework session: attributes, a language ("PT" unless set) and the signed-in user (null for a visitor). */
public interface IDIFSession {

	Object getAttribute(String key);

	void addAttribute(String key, Object value);

	String getLanguage();

	void setLanguage(String language);

	DIFUser getUser();

	void setUser(DIFUser user);

	/** True when a user is signed in. */
	boolean isLogged();
}
