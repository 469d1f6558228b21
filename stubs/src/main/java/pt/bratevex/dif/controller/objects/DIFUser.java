// Stand-in for the framework class pt.bratevex.dif.controller.objects.DIFUser that this project calls; plain, called members only.
package pt.bratevex.dif.controller.objects;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import pt.bratevex.dif.exception.InternalFrameworkException;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.siges.users.preferences.NetpaPreferences;

/** A signed-in user: id, group ids, user preferences and the profile the project's tags read. */
public class DIFUser {

	private String id;

	private final Set<String> groupIDs = Collections.synchronizedSet(new LinkedHashSet<String>());

	private final Map<String, Object> preferences = Collections.synchronizedMap(new HashMap<String, Object>());

	private NetpaPreferences profile;

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	/** The ids of the groups the user belongs to (a copy). */
	public Set<String> getGroupIDs() throws IdentityManagerException {
		synchronized (groupIDs) {
			return new LinkedHashSet<String>(groupIDs);
		}
	}

	public void addGroup(String groupID) {
		groupIDs.add(groupID);
	}

	/** The preference stored under the key, or null. */
	public Object getUserPreference(String key) throws InternalFrameworkException {
		return preferences.get(key);
	}

	public void setUserPreference(String key, Object value) {
		preferences.put(key, value);
	}

	public NetpaPreferences getProfile() {
		return profile;
	}

	public void setProfile(NetpaPreferences profile) {
		this.profile = profile;
	}
}
