// Stand-in for the framework class pt.bratevex.siges.model.rules.csh.config.CSHHorariosConfiguration that this project calls; plain, called members only.
package pt.bratevex.siges.model.rules.csh.config;

public class CSHHorariosConfiguration {

	private static final CSHHorariosConfiguration INSTANCE = new CSHHorariosConfiguration();

	private boolean legacyMode;
	private boolean horariosPublicosAtivos;

	public static CSHHorariosConfiguration getInstance() {
		return INSTANCE;
	}

	public boolean getLegacyMode() {
		return legacyMode;
	}

	public void setLegacyMode(boolean legacyMode) {
		this.legacyMode = legacyMode;
	}

	public boolean getHorariosPublicosAtivos() {
		return horariosPublicosAtivos;
	}

	public void setHorariosPublicosAtivos(boolean horariosPublicosAtivos) {
		this.horariosPublicosAtivos = horariosPublicosAtivos;
	}
}
