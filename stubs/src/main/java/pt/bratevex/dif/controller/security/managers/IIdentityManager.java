// Stand-in for the framework class pt.bratevex.dif.controller.security.managers.IIdentityManager that this project calls; plain, called members only.
package pt.bratevex.dif.controller.security.managers;

public interface IIdentityManager {

	/** True when users and passwords can't be changed through the framework. */
	boolean isReadOnly();
}
