// Stand-in for the framework class pt.bratevex.siges.model.rules.lnd.config.LNSConfiguration that this project calls; plain, called members only.
package pt.bratevex.siges.model.rules.lnd.config;

public class LNSConfiguration {

	private static final LNSConfiguration INSTANCE = new LNSConfiguration();

	private boolean podeReabrirPauta;

	public static LNSConfiguration getInstance() {
		return INSTANCE;
	}

	public boolean getPodeReabrirPauta() {
		return podeReabrirPauta;
	}

	public void setPodeReabrirPauta(boolean podeReabrirPauta) {
		this.podeReabrirPauta = podeReabrirPauta;
	}
}
