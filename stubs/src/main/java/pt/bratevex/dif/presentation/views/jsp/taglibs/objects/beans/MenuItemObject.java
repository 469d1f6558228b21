// Stand-in for the framework class pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.MenuItemObject that this project calls; plain, called members only.
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans;

import java.util.ArrayList;
import java.util.List;

public class MenuItemObject {

	private String label;
	private String stageID;
	private String url;
	private boolean newWindow;
	private boolean noLink;
	private String groupListAccess;
	private String hint;
	private List<MenuItemObject> subItems;
	private String cssClass;
	private String parameters;
	private String content;

	public MenuItemObject(String label, String stageID, String url, boolean newWindow, boolean noLink, String groupListAccess, String hint, List<MenuItemObject> subItems) {
		this.label = label;
		this.stageID = stageID;
		this.url = url;
		this.newWindow = newWindow;
		this.noLink = noLink;
		this.groupListAccess = groupListAccess;
		this.hint = hint;
		this.subItems = subItems != null ? subItems : new ArrayList<MenuItemObject>();
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getStageID() {
		return stageID;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isNewWindow() {
		return newWindow;
	}

	public void setNewWindow(boolean newWindow) {
		this.newWindow = newWindow;
	}

	public boolean isNoLink() {
		return noLink;
	}

	public void setNoLink(boolean noLink) {
		this.noLink = noLink;
	}

	// Comma separated group ids; the item is shown only to users in one of them (none: to everyone).
	public String getGroupListAccess() {
		return groupListAccess;
	}

	public void setGroupListAccess(String groupListAccess) {
		this.groupListAccess = groupListAccess;
	}

	public String getHint() {
		return hint;
	}

	public String getCssClass() {
		return cssClass;
	}

	public void setCssClass(String cssClass) {
		this.cssClass = cssClass;
	}

	public String getParameters() {
		return parameters;
	}

	public void setParameters(String parameters) {
		this.parameters = parameters;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<MenuItemObject> getSubItems() {
		return subItems;
	}

	public void addSubItem(MenuItemObject item) {
		subItems.add(item);
	}

	public void addSubItems(List<MenuItemObject> items) {
		if (items != null) {
			subItems.addAll(items);
		}
	}

	public boolean hasSubLinks() {
		return !subItems.isEmpty();
	}
}
