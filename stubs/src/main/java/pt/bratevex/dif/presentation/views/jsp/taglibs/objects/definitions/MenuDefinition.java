// Stand-in for the framework class pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.MenuDefinition that this project calls; plain, called members only.
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.MenuLayoutType;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.MenuItemObject;

public class MenuDefinition {

	private final String id;
	private List<MenuItemObject> items;
	private MenuLayoutType layout;
	private boolean dynamicSubMenus;
	private String title;
	private String iconImage;
	private String cssClass;

	public MenuDefinition(String id) {
		this(id, new ArrayList<MenuItemObject>());
	}

	public MenuDefinition(String id, List<MenuItemObject> items) {
		this.id = id;
		this.items = items;
	}

	public String getId() {
		return id;
	}

	public List<MenuItemObject> getItems() {
		return items;
	}

	public void setItems(List<MenuItemObject> items) {
		this.items = items;
	}

	public MenuLayoutType getLayout() {
		return layout;
	}

	public void setLayout(MenuLayoutType layout) {
		this.layout = layout;
	}

	public boolean isDynamicSubMenus() {
		return dynamicSubMenus;
	}

	public void setDynamicSubMenus(boolean dynamicSubMenus) {
		this.dynamicSubMenus = dynamicSubMenus;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIconImage() {
		return iconImage;
	}

	public void setIconImage(String iconImage) {
		this.iconImage = iconImage;
	}

	public String getCssClass() {
		return cssClass;
	}

	public void setCssClass(String cssClass) {
		this.cssClass = cssClass;
	}
}
