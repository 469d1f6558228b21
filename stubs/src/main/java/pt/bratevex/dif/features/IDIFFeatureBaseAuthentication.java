// Stand-in for the framework class pt.bratevex.dif.features.IDIFFeatureBaseAuthentication that this project calls; plain, called members only.
package pt.bratevex.dif.features;

public interface IDIFFeatureBaseAuthentication {

	boolean isChangePasswordAvailable();
}
