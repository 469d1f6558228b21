// Stand-in for the framework class pt.bratevex.siges.elearning.config.ElearningConfiguration that this project calls; plain, called members only.
package pt.bratevex.siges.elearning.config;

public class ElearningConfiguration {

	private static final ElearningConfiguration INSTANCE = new ElearningConfiguration();

	private String elearningPlatform;

	public static ElearningConfiguration getInstance() {
		return INSTANCE;
	}

	public String getElearningPlatform() {
		return elearningPlatform;
	}

	public void setElearningPlatform(String elearningPlatform) {
		this.elearningPlatform = elearningPlatform;
	}
}
