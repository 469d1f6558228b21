// Stand-in for the framework's stage and application manager behind pt.bratevex.dif.dem.managers.IDEMManager that this project calls; plain.
package pt.bratevex.dif.dem.managers;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import pt.bratevex.dif.controller.objects.DIFUser;
import pt.bratevex.dif.dem.interfaces.IApplication;
import pt.bratevex.dif.dem.interfaces.IStage;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.ioc.DIFIoCRegistry;

public class DEMManager implements IDEMManager {

	private final Map<String, IStage> stages = new HashMap<String, IStage>();

	private final Map<String, IApplication> applications = new HashMap<String, IApplication>();

	/** The stage with this id; a new one is not public and granted to no group. */
	@Override
	public synchronized IStage getStage(String stageID) {
		IStage stage = stages.get(stageID);
		if (stage == null) {
			stage = new Stage(stageID);
			stages.put(stageID, stage);
		}
		return stage;
	}

	@Override
	public synchronized IApplication getApplication(String applicationID) {
		IApplication application = applications.get(applicationID);
		if (application == null) {
			application = new Application();
			applications.put(applicationID, application);
		}
		return application;
	}

	static class Stage implements IStage {

		private final String id;

		private volatile boolean isPublic;

		private final Set<String> groupIDs = Collections.synchronizedSet(new HashSet<String>());

		Stage(String id) {
			this.id = id;
		}

		@Override
		public String getID() {
			return id;
		}

		@Override
		public Map<String, String> getMessagesForLanguage(String language) {
			IMessageManager messageManager = (IMessageManager) DIFIoCRegistry.getRegistry()
					.getImplementation(IMessageManager.class);
			return messageManager.getMessages(id, language);
		}

		@Override
		public boolean hasAccess(DIFUser user) {
			if (isPublic) {
				return true;
			}
			if (user == null) {
				return false;
			}
			try {
				for (String groupID : user.getGroupIDs()) {
					if (groupIDs.contains(groupID)) {
						return true;
					}
				}
			} catch (IdentityManagerException e) {
				return false;
			}
			return false;
		}

		@Override
		public void setPublic(boolean isPublic) {
			this.isPublic = isPublic;
		}

		@Override
		public void grant(String groupID) {
			groupIDs.add(groupID);
		}
	}

	/** Licences stay in force: no application is registered, and nothing can register one. */
	static class Application implements IApplication {

		@Override
		public boolean isRegistered() {
			return false;
		}
	}
}
