// Stand-in for the framework class pt.bratevex.dif.controller.security.managers.DIF1Integration that this project calls; plain, called members only.
package pt.bratevex.dif.controller.security.managers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import pt.bratevex.dif.controller.interfaces.IDIFSession;
import pt.bratevex.dif.exception.security.IdentityManagerException;

/**
 * Access to the stages of the older framework, each named by provider, application, media, service and stage. A stage
 * is reachable when it is public or granted to one of the signed-in user's groups; nothing is reachable until set.
 */
public class DIF1Integration {

	private static final Set<String> publicStages = new HashSet<String>();

	private static final Map<String, Set<String>> groupsByStage = new HashMap<String, Set<String>>();

	private static String key(String providerID, String appID, String mediaID, String srvID, String stageID) {
		return providerID + "," + appID + "," + mediaID + "," + srvID + "," + stageID;
	}

	public static synchronized void setPublicAccess(String providerID, String appID, String mediaID, String srvID,
			String stageID, boolean isPublic) {
		if (isPublic) {
			publicStages.add(key(providerID, appID, mediaID, srvID, stageID));
		} else {
			publicStages.remove(key(providerID, appID, mediaID, srvID, stageID));
		}
	}

	public static synchronized void grantAccess(String groupID, String providerID, String appID, String mediaID,
			String srvID, String stageID) {
		String key = key(providerID, appID, mediaID, srvID, stageID);
		Set<String> groups = groupsByStage.get(key);
		if (groups == null) {
			groups = new HashSet<String>();
			groupsByStage.put(key, groups);
		}
		groups.add(groupID);
	}

	public static synchronized boolean hasPublicAccess(String providerID, String appID, String mediaID, String srvID,
			String stageID) {
		return publicStages.contains(key(providerID, appID, mediaID, srvID, stageID));
	}

	/** Public access, or a group of the session's user that was granted the stage. */
	public static synchronized boolean hasAccess(IDIFSession session, String providerID, String appID, String mediaID,
			String srvID, String stageID) {
		if (hasPublicAccess(providerID, appID, mediaID, srvID, stageID)) {
			return true;
		}
		if (session == null || session.getUser() == null) {
			return false;
		}
		Set<String> groups = groupsByStage.get(key(providerID, appID, mediaID, srvID, stageID));
		if (groups == null) {
			return false;
		}
		try {
			for (String groupID : session.getUser().getGroupIDs()) {
				if (groups.contains(groupID)) {
					return true;
				}
			}
		} catch (IdentityManagerException e) {
			return false;
		}
		return false;
	}
}
