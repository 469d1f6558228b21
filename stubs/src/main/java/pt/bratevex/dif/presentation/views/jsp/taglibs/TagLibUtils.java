// Stand-in for the framework class pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils that this project calls; plain, called members only.
package pt.bratevex.dif.presentation.views.jsp.taglibs;

public class TagLibUtils {

	private static String imageFolderPath = "";

	public static String getImageFolderPath() {
		return imageFolderPath;
	}

	public static void setImageFolderPath(String path) {
		imageFolderPath = path;
	}

	public static String getStageLink(String stageID) {
		return "page?stage=" + stageID;
	}

	public static String getStageLinkWithParameters(String stageID, String parameters) {
		if (parameters == null || parameters.isEmpty()) {
			return getStageLink(stageID);
		}
		return getStageLink(stageID) + "&" + parameters;
	}

	public static String getLink(String url, String id, String text, String title, String attributes, String tabIndexAttribute) {
		return getLink(url, id, text, title, attributes, tabIndexAttribute, null, false);
	}

	public static String getLink(String url, String id, String text, String title, String attributes, String tabIndexAttribute, boolean scriptLink) {
		return getLink(url, id, text, title, attributes, tabIndexAttribute, null, scriptLink);
	}

	// A script link goes nowhere: page scripts act on it by its id.
	public static String getLink(String url, String id, String text, String title, String attributes, String tabIndexAttribute, String target, boolean scriptLink) {
		StringBuilder link = new StringBuilder("<a href=\"").append(scriptLink ? "javascript:void(0)" : url).append("\"");
		if (id != null && !id.isEmpty()) {
			link.append(" id=\"").append(id).append("\"");
		}
		if (title != null && !title.isEmpty()) {
			link.append(" title=\"").append(title).append("\"");
		}
		if (target != null && !target.isEmpty()) {
			link.append(" target=\"").append(target).append("\"");
		}
		if (attributes != null && !attributes.isEmpty()) {
			link.append(" ").append(attributes.trim());
		}
		if (tabIndexAttribute != null && !tabIndexAttribute.isEmpty()) {
			link.append(" ").append(tabIndexAttribute.trim());
		}
		return link.append(">").append(text).append("</a>").toString();
	}
}
