// Stand-in for the framework class pt.bratevex.dif.presentation.config.PresentationConfiguration that this project calls; plain, called members only.
package pt.bratevex.dif.presentation.config;

public class PresentationConfiguration {

	private static final PresentationConfiguration INSTANCE = new PresentationConfiguration();

	private boolean collapsibleAreas;

	public static PresentationConfiguration getInstance() {
		return INSTANCE;
	}

	public boolean getCollapsibleAreas() {
		return collapsibleAreas;
	}

	public void setCollapsibleAreas(boolean collapsibleAreas) {
		this.collapsibleAreas = collapsibleAreas;
	}
}
