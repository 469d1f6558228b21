// Stand-in for the framework class pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.CollapsibleAreaDefinition that this project calls; plain, called members only.
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions;

import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.TransitionAnimation;

public class CollapsibleAreaDefinition {

	public enum PersistenceType {
		NONE, SESSION
	}

	private final String id;
	private PersistenceType persistState;
	private TransitionAnimation transitionAnimation;
	private String animationDirection;
	private boolean showHideLinks;
	private int autoHideHeight;
	private int autoHideWidth;

	public CollapsibleAreaDefinition(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public PersistenceType getPersistState() {
		return persistState;
	}

	public void setPersistState(PersistenceType persistState) {
		this.persistState = persistState;
	}

	public TransitionAnimation getTransitionAnimation() {
		return transitionAnimation;
	}

	public void setTransitionAnimation(TransitionAnimation transitionAnimation) {
		this.transitionAnimation = transitionAnimation;
	}

	public String getAnimationDirection() {
		return animationDirection;
	}

	public void setAnimationDirection(String animationDirection) {
		this.animationDirection = animationDirection;
	}

	public boolean isShowHideLinks() {
		return showHideLinks;
	}

	public void setShowHideLinks(boolean showHideLinks) {
		this.showHideLinks = showHideLinks;
	}

	public int getAutoHideHeight() {
		return autoHideHeight;
	}

	public void setAutoHideHeight(int autoHideHeight) {
		this.autoHideHeight = autoHideHeight;
	}

	public int getAutoHideWidth() {
		return autoHideWidth;
	}

	public void setAutoHideWidth(int autoHideWidth) {
		this.autoHideWidth = autoHideWidth;
	}
}
