// Stand-in for the framework class pt.bratevex.siges.model.rules.cxa.config.CXAConfiguration that this project calls; plain, called members only.
package pt.bratevex.siges.model.rules.cxa.config;

public class CXAConfiguration {

	private static final CXAConfiguration INSTANCE = new CXAConfiguration();

	private boolean pagamentosOnlineAtivo;

	public static CXAConfiguration getInstance() {
		return INSTANCE;
	}

	public boolean getPagamentosOnlineAtivo() {
		return pagamentosOnlineAtivo;
	}

	public void setPagamentosOnlineAtivo(boolean pagamentosOnlineAtivo) {
		this.pagamentosOnlineAtivo = pagamentosOnlineAtivo;
	}
}
