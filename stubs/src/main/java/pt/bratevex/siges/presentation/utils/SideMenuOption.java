// Stand-in for the framework class pt.bratevex.siges.presentation.utils.SideMenuOption that this project calls; plain, called members only.
package pt.bratevex.siges.presentation.utils;

// One option of a stage's side menu.
public class SideMenuOption {

	private String optionTitle;
	private String optionHint;
	private String stageID;
	private String processedURL;

	public String getOptionTitle() {
		return optionTitle;
	}

	public void setOptionTitle(String optionTitle) {
		this.optionTitle = optionTitle;
	}

	public String getOptionHint() {
		return optionHint;
	}

	public void setOptionHint(String optionHint) {
		this.optionHint = optionHint;
	}

	public String getStageID() {
		return stageID;
	}

	public void setStageID(String stageID) {
		this.stageID = stageID;
	}

	public String getProcessedURL() {
		return processedURL;
	}

	public void setProcessedURL(String processedURL) {
		this.processedURL = processedURL;
	}
}
