// Stand-in for the framework class pt.bratevex.iss.ISSManager that this project calls; plain, called members only.
package pt.bratevex.iss;

import java.util.ArrayList;
import java.util.List;

/** The integration services this installation manages, by id; none until added. */
public class ISSManager {

	private static final List<String> managedISSs = new ArrayList<String>();

	public static synchronized List<String> getManagedISSs() {
		return new ArrayList<String>(managedISSs);
	}

	public static synchronized void addManagedISS(String issID) {
		managedISSs.add(issID);
	}
}
