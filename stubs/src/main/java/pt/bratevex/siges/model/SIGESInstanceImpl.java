// Stand-in for the framework class pt.bratevex.siges.model.SIGESInstanceImpl that this project calls; plain, called members only.
// Every instance reads the one in-memory store below; tests and runs load it with add(entity).
package pt.bratevex.siges.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pt.bratevex.dif.model.dataset.Query;

public class SIGESInstanceImpl implements ISIGESInstance {

	private static final List<Object> ROWS = new CopyOnWriteArrayList<Object>();

	private final Session session = new Session();

	public SIGESInstanceImpl(Object context) {
	}

	/** Adds an entity row (Alunos, Funcionarios, Candidatos, Cursos, DeclaracoesIrs, Contascorrentes, PlanosPagamento...). */
	public static void add(Object entity) {
		ROWS.add(entity);
	}

	public static void clear() {
		ROWS.clear();
	}

	/** A query over the stored rows of one entity type (used by the rule classes). */
	public static <T> Query<T> query(Class<T> type) {
		return new Query<T>(type, ROWS);
	}

	@Override
	public Session getSession() {
		return this.session;
	}

	@Override
	public CSE getCSE() {
		return new CSE(ROWS);
	}

	@Override
	public CSS getCSS() {
		return new CSS(ROWS);
	}

	@Override
	public CSP getCSP() {
		return new CSP(ROWS);
	}

	@Override
	public CXA getCXA() {
		return new CXA(ROWS);
	}
}
