// Stand-in for the framework class pt.bratevex.dif.dem.managers.IRegistrationManager that this project calls; plain, called members only.
package pt.bratevex.dif.dem.managers;

import pt.bratevex.dif.dem.objects.LicenseEditionType;

/** Licences of the applications. */
public interface IRegistrationManager {

	boolean isApplicationRegistered(String applicationID);

	/** The licensed edition of the application, or null when it has none. */
	LicenseEditionType getApplicationEdition(String applicationID);
}
