// Stand-in for the framework class pt.bratevex.dif.dem.objects.LicenseEditionType that this project calls; plain, called members only.
package pt.bratevex.dif.dem.objects;

public enum LicenseEditionType {
	PREMIUM
}
