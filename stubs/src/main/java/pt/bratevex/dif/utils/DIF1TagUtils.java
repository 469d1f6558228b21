// Stand-in for the framework class pt.bratevex.dif.utils.DIF1TagUtils that this project calls; plain, called members only.
package pt.bratevex.dif.utils;

public class DIF1TagUtils {

	/**
	 * The URL of a stage of the older framework: DIFTasks?_PR_=..&_AP_=..&_MD_=..&_SR_=..&_ST_=.. followed by the
	 * parameters, if any. With escapeAmpersands every "&" is written as "&amp;" for use inside markup.
	 */
	public static String buildStageURL(String providerID, String appID, String mediaID, String srvID, String stageID,
			String parameters, boolean escapeAmpersands) {
		String and = escapeAmpersands ? "&amp;" : "&";
		StringBuilder url = new StringBuilder("DIFTasks?");
		url.append("_PR_=").append(providerID);
		url.append(and).append("_AP_=").append(appID);
		url.append(and).append("_MD_=").append(mediaID);
		url.append(and).append("_SR_=").append(srvID);
		url.append(and).append("_ST_=").append(stageID);
		if (parameters != null && !parameters.isEmpty()) {
			url.append(and).append(escapeAmpersands ? parameters.replace("&", "&amp;") : parameters);
		}
		return url.toString();
	}
}
