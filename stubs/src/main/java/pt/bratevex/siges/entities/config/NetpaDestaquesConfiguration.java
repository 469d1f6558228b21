// Stand-in for the framework class pt.bratevex.siges.entities.config.NetpaDestaquesConfiguration that this project calls; plain, called members only.
package pt.bratevex.siges.entities.config;

public class NetpaDestaquesConfiguration {

	private static final NetpaDestaquesConfiguration INSTANCE = new NetpaDestaquesConfiguration();

	private String modoDestaquesDocente;

	public static NetpaDestaquesConfiguration getInstance() {
		return INSTANCE;
	}

	public String getModoDestaquesDocente() {
		return modoDestaquesDocente;
	}

	public void setModoDestaquesDocente(String modoDestaquesDocente) {
		this.modoDestaquesDocente = modoDestaquesDocente;
	}
}
