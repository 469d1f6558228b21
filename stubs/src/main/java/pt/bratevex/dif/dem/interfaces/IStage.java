// Stand-in for the framework class pt.bratevex.dif.dem.interfaces.IStage that this project calls; plain, called members only.
package pt.bratevex.dif.dem.interfaces;

import java.util.Map;

import pt.bratevex.dif.controller.objects.DIFUser;

/** A stage (page) of the framework. It is reachable when public or granted to one of the user's groups. */
public interface IStage {

	String getID();

	/** The stage's messages in the language (see IMessageManager). */
	Map<String, String> getMessagesForLanguage(String language);

	/** Whether the user (null for an anonymous visitor) may reach the stage. */
	boolean hasAccess(DIFUser user);

	void setPublic(boolean isPublic);

	void grant(String groupID);
}
