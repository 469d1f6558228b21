// Stand-in for the framework class pt.bratevex.siges.model.rules.csh.config.CSHSumariosConfiguration that this project calls; plain, called members only.
package pt.bratevex.siges.model.rules.csh.config;

public class CSHSumariosConfiguration {

	private static final CSHSumariosConfiguration INSTANCE = new CSHSumariosConfiguration();

	private boolean legacyMode;

	public static CSHSumariosConfiguration getInstance() {
		return INSTANCE;
	}

	public boolean getLegacyMode() {
		return legacyMode;
	}

	public void setLegacyMode(boolean legacyMode) {
		this.legacyMode = legacyMode;
	}
}
