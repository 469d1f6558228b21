// Stand-in for the framework class pt.bratevex.siges.model.rules.csd.CSDRules that this project calls; plain, called members only.
// Answers from the in-memory store of SIGESInstanceImpl.
package pt.bratevex.siges.model.rules.csd;

import pt.bratevex.dif.controller.objects.DIFContext;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.siges.model.ISIGESInstance;
import pt.bratevex.siges.model.SIGESInstanceImpl;
import pt.bratevex.siges.model.data.cse.Cursos;

public class CSDRules {

	public static CSDRules getInstance(ISIGESInstance siges, DIFContext context) {
		return new CSDRules();
	}

	/** The stored courses whose regente is this funcionario; only the given course when codeCurso is not null. */
	public Query<Cursos> getCursosRegente(Long codeFuncionario, Long codeCurso) {
		Query<Cursos> query = SIGESInstanceImpl.query(Cursos.class).equals("codeRegente", String.valueOf(codeFuncionario));
		if (codeCurso != null) {
			query.equals("codeCurso", codeCurso.toString());
		}
		return query;
	}
}
