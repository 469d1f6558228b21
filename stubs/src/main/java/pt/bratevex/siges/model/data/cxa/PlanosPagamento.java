// Stand-in for the framework's payment plan rows that PlanoPagamentosRules reads; plain, called members only.
package pt.bratevex.siges.model.data.cxa;

public class PlanosPagamento {

	private Long codePlano;

	public Long getCodePlano() {
		return this.codePlano;
	}

	public void setCodePlano(Long codePlano) {
		this.codePlano = codePlano;
	}
}
