// Stand-in for the framework class pt.bratevex.siges.model.rules.cxa.CXARules that this project calls; plain, called members only.
// Answers from the Contascorrentes rows of the in-memory store of SIGESInstanceImpl.
package pt.bratevex.siges.model.rules.cxa;

import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.siges.model.ISIGESInstance;
import pt.bratevex.siges.model.SIGESInstanceImpl;
import pt.bratevex.siges.model.data.cxa.Contascorrentes;

public class CXARules {

	public static CXARules getInstance(ISIGESInstance siges) {
		return new CXARules();
	}

	public Result<Contascorrentes> getContaCorrenteAluno(Long codeCurso, Long codeAluno) throws DataSetException {
		return new Result<Contascorrentes>(SIGESInstanceImpl.query(Contascorrentes.class)
				.equals("alunos.id.codeCurso", String.valueOf(codeCurso))
				.equals("alunos.id.codeAluno", String.valueOf(codeAluno)).singleValue());
	}

	public Result<Contascorrentes> getContaCorrenteFuncionario(Long codeFuncionario) throws DataSetException {
		return new Result<Contascorrentes>(SIGESInstanceImpl.query(Contascorrentes.class)
				.equals("funcionarios.codeFuncionario", String.valueOf(codeFuncionario)).singleValue());
	}

	public Result<Contascorrentes> getContaCorrenteCandidato(String codeLectivo, Long codeCandidato) throws DataSetException {
		return new Result<Contascorrentes>(SIGESInstanceImpl.query(Contascorrentes.class)
				.equals("candidatos.id.codeLectivo", codeLectivo)
				.equals("candidatos.id.codeCandidato", String.valueOf(codeCandidato)).singleValue());
	}

	/** A rule's answer; getResult() is null when nothing was found. */
	public static class Result<T> {

		private final T result;

		public Result(T result) {
			this.result = result;
		}

		public T getResult() {
			return this.result;
		}
	}
}
