// Stand-in for the framework class pt.bratevex.dif.dem.interfaces.IApplication that this project calls; plain, called members only.
package pt.bratevex.dif.dem.interfaces;

public interface IApplication {

	/** Whether the application holds a licence; in this host none does. */
	boolean isRegistered();
}
