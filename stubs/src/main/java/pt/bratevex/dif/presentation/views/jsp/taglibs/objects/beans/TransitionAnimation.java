// Stand-in for the framework enum pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.TransitionAnimation that this project calls; plain, called members only.
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans;

public enum TransitionAnimation {
	GHOST, SLIDE
}
