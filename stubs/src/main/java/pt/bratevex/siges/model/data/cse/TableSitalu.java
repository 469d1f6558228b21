// Stand-in for the framework class behind Alunos.getTableSitaluByCdSituaFin() (a student situation) that this project calls; plain, called members only.
package pt.bratevex.siges.model.data.cse;

public class TableSitalu {

	private Long codeSitAlu;

	public Long getCodeSitAlu() {
		return this.codeSitAlu;
	}

	public void setCodeSitAlu(Long codeSitAlu) {
		this.codeSitAlu = codeSitAlu;
	}
}
