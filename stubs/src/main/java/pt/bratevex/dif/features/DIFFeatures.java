// Stand-in for the framework class pt.bratevex.dif.features.DIFFeatures that this project calls; plain, called members only.
package pt.bratevex.dif.features;

import java.util.EnumMap;
import java.util.Map;

/** The active implementation of each optional framework feature; none until set. */
public class DIFFeatures {

	private static final Map<Feature, Object> active = new EnumMap<Feature, Object>(Feature.class);

	/** The active implementation of the feature, or null. */
	public static synchronized Object getActiveImplementation(Feature feature) {
		return active.get(feature);
	}

	public static synchronized void setActiveImplementation(Feature feature, Object implementation) {
		active.put(feature, implementation);
	}
}
