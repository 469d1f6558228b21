// Stand-in for the framework enum pt.bratevex.dif.presentation.views.jsp.taglibs.layout.MenuLayoutType that this project calls; plain, called members only.
package pt.bratevex.dif.presentation.views.jsp.taglibs.layout;

public enum MenuLayoutType {
	BOTTOM_MENU, MAIN, NAVBAR, NO_LAYOUT, TOP_MENU
}
