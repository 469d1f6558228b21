// Stand-in for the framework class pt.bratevex.siges.model.rules.cxa.PlanoPagamentosRules that this project calls; plain, called members only.
// Answers from the PlanosPagamento rows of the in-memory store of SIGESInstanceImpl.
package pt.bratevex.siges.model.rules.cxa;

import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.siges.model.ISIGESInstance;
import pt.bratevex.siges.model.SIGESInstanceImpl;
import pt.bratevex.siges.model.data.cxa.PlanosPagamento;

public class PlanoPagamentosRules {

	public static PlanoPagamentosRules getInstance(ISIGESInstance siges) {
		return new PlanoPagamentosRules();
	}

	/** True when at least one payment plan is stored. */
	public Boolean isPlanosPagamentosRegistered() throws DataSetException {
		return SIGESInstanceImpl.query(PlanosPagamento.class).count() > 0;
	}
}
