// Stand-in for the framework's licence manager behind pt.bratevex.dif.dem.managers.IRegistrationManager that this project calls; plain.
package pt.bratevex.dif.dem.managers;

import pt.bratevex.dif.dem.objects.LicenseEditionType;

/** Licences stay in force: no application is registered, none has an edition, and nothing can change that. */
public class RegistrationManager implements IRegistrationManager {

	@Override
	public boolean isApplicationRegistered(String applicationID) {
		return false;
	}

	@Override
	public LicenseEditionType getApplicationEdition(String applicationID) {
		return null;
	}
}
