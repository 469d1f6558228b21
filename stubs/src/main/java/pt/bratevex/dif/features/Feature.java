// Stand-in for the framework class pt.bratevex.dif.features.Feature that this project calls; plain, called members only.
package pt.bratevex.dif.features;

public enum Feature {
	BASE_AUTHENTICATION
}
