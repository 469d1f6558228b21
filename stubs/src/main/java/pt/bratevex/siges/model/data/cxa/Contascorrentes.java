// Stand-in for the framework class pt.bratevex.siges.model.data.cxa.Contascorrentes that this project calls; plain, called members only.
// An account belongs to one aluno, funcionario or candidato (read by CXARules).
package pt.bratevex.siges.model.data.cxa;

import pt.bratevex.siges.model.data.cse.Alunos;
import pt.bratevex.siges.model.data.csp.Funcionarios;
import pt.bratevex.siges.model.data.css.Candidatos;

public class Contascorrentes {

	private Alunos alunos;
	private Funcionarios funcionarios;
	private Candidatos candidatos;

	public Alunos getAlunos() {
		return this.alunos;
	}

	public void setAlunos(Alunos alunos) {
		this.alunos = alunos;
	}

	public Funcionarios getFuncionarios() {
		return this.funcionarios;
	}

	public void setFuncionarios(Funcionarios funcionarios) {
		this.funcionarios = funcionarios;
	}

	public Candidatos getCandidatos() {
		return this.candidatos;
	}

	public void setCandidatos(Candidatos candidatos) {
		this.candidatos = candidatos;
	}

	/** Property paths from a relation to a Contascorrentes. */
	public static class Path {

		private final String prefix;

		public Path(String prefix) {
			this.prefix = prefix;
		}

		public Alunos.Path alunos() {
			return new Alunos.Path(this.prefix + "alunos.");
		}
	}
}
