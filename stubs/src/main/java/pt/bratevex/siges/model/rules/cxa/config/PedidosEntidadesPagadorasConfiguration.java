// Stand-in for the framework class pt.bratevex.siges.model.rules.cxa.config.PedidosEntidadesPagadorasConfiguration that this project calls; plain, called members only.
package pt.bratevex.siges.model.rules.cxa.config;

public class PedidosEntidadesPagadorasConfiguration {

	private static final PedidosEntidadesPagadorasConfiguration INSTANCE = new PedidosEntidadesPagadorasConfiguration();

	private boolean permiteAssociacaoEntidadesPagadoras;

	public static PedidosEntidadesPagadorasConfiguration getInstance() {
		return INSTANCE;
	}

	public boolean getPermiteAssociacaoEntidadesPagadoras() {
		return permiteAssociacaoEntidadesPagadoras;
	}

	public void setPermiteAssociacaoEntidadesPagadoras(boolean permiteAssociacaoEntidadesPagadoras) {
		this.permiteAssociacaoEntidadesPagadoras = permiteAssociacaoEntidadesPagadoras;
	}
}
