// Stand-in for the framework class pt.bratevex.dif.startup.DIFStartupConfiguration that this project calls; plain, called members only.
package pt.bratevex.dif.startup;

/** Start-up settings of the framework; off until set. */
public class DIFStartupConfiguration {

	private static volatile boolean developerMode;

	public static boolean getDeveloperMode() {
		return developerMode;
	}

	public static void setDeveloperMode(boolean developerMode) {
		DIFStartupConfiguration.developerMode = developerMode;
	}
}
