// Stand-in for the framework class pt.bratevex.siges.model.rules.csd.config.CSDConfiguration that this project calls; plain, called members only.
package pt.bratevex.siges.model.rules.csd.config;

public class CSDConfiguration {

	private static final CSDConfiguration INSTANCE = new CSDConfiguration();

	private boolean conjuntosPorUC;
	private boolean servicosCSDnetAtivos;

	public static CSDConfiguration getInstance() {
		return INSTANCE;
	}

	public boolean getConjuntosPorUC() {
		return conjuntosPorUC;
	}

	public void setConjuntosPorUC(boolean conjuntosPorUC) {
		this.conjuntosPorUC = conjuntosPorUC;
	}

	public boolean getServicosCSDnetAtivos() {
		return servicosCSDnetAtivos;
	}

	public void setServicosCSDnetAtivos(boolean servicosCSDnetAtivos) {
		this.servicosCSDnetAtivos = servicosCSDnetAtivos;
	}
}
