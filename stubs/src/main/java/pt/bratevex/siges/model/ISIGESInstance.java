// Stand-in for the framework class pt.bratevex.siges.model.ISIGESInstance that this project calls; plain, called members only.
package pt.bratevex.siges.model;

import java.util.List;

import pt.bratevex.dif.model.dataset.DataSet;
import pt.bratevex.siges.model.data.cse.Alunos;
import pt.bratevex.siges.model.data.csp.Funcionarios;
import pt.bratevex.siges.model.data.css.Candidatos;
import pt.bratevex.siges.model.data.cxa.DeclaracoesIrs;

public interface ISIGESInstance {

	Session getSession();

	CSE getCSE();

	CSS getCSS();

	CSP getCSP();

	CXA getCXA();

	/** The instance's session. Nothing is written through it, so a rollback has nothing to undo. */
	class Session {

		private final Transaction transaction = new Transaction();

		public Transaction getTransaction() {
			return this.transaction;
		}

		public Transaction beginTransaction() {
			this.transaction.active = true;
			return this.transaction;
		}
	}

	class Transaction {

		private boolean active;

		public boolean isActive() {
			return this.active;
		}

		public void commit() {
			this.active = false;
		}

		public void rollback() {
			this.active = false;
		}
	}

	class CSE {

		private final List<Object> rows;

		CSE(List<Object> rows) {
			this.rows = rows;
		}

		public DataSet<Alunos> getAlunosDataSet() {
			return new DataSet<Alunos>(Alunos.class, this.rows, "id");
		}

		public DataSet<Alunos> getAlunosDAO() {
			return getAlunosDataSet();
		}
	}

	class CSS {

		private final List<Object> rows;

		CSS(List<Object> rows) {
			this.rows = rows;
		}

		public DataSet<Candidatos> getCandidatosDataSet() {
			return new DataSet<Candidatos>(Candidatos.class, this.rows, "id");
		}

		public DataSet<Candidatos> getCandidatosDAO() {
			return getCandidatosDataSet();
		}
	}

	class CSP {

		private final List<Object> rows;

		CSP(List<Object> rows) {
			this.rows = rows;
		}

		public DataSet<Funcionarios> getFuncionariosDataSet() {
			return new DataSet<Funcionarios>(Funcionarios.class, this.rows, "codeFuncionario");
		}

		public DataSet<Funcionarios> getFuncionariosDAO() {
			return getFuncionariosDataSet();
		}
	}

	class CXA {

		private final List<Object> rows;

		CXA(List<Object> rows) {
			this.rows = rows;
		}

		public DataSet<DeclaracoesIrs> getDeclaracoesIrsDataSet() {
			return new DataSet<DeclaracoesIrs>(DeclaracoesIrs.class, this.rows, null);
		}
	}
}
