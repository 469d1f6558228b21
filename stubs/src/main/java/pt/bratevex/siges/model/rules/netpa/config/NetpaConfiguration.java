// Stand-in for the framework class pt.bratevex.siges.model.rules.netpa.config.NetpaConfiguration that this project calls; plain, called members only.
package pt.bratevex.siges.model.rules.netpa.config;

public class NetpaConfiguration {

	private static final NetpaConfiguration INSTANCE = new NetpaConfiguration();

	private String homePageLayout;
	private boolean mostrarJuris;
	private boolean novoBoletimMatriculaAtivo;
	private String mostraConsultaPublicaNotas;
	private String mostraConsultaPublicaSumarios;
	private String visualizacaoIdentificacaoAluno;
	private String alunosDestasInstituicoesPodemAcederNetpa;

	public static NetpaConfiguration getInstance() {
		return INSTANCE;
	}

	public String getHomePageLayout() {
		return homePageLayout;
	}

	public void setHomePageLayout(String homePageLayout) {
		this.homePageLayout = homePageLayout;
	}

	public boolean getMostrarJuris() {
		return mostrarJuris;
	}

	public void setMostrarJuris(boolean mostrarJuris) {
		this.mostrarJuris = mostrarJuris;
	}

	public boolean getNovoBoletimMatriculaAtivo() {
		return novoBoletimMatriculaAtivo;
	}

	public void setNovoBoletimMatriculaAtivo(boolean novoBoletimMatriculaAtivo) {
		this.novoBoletimMatriculaAtivo = novoBoletimMatriculaAtivo;
	}

	public String getMostraConsultaPublicaNotas() {
		return mostraConsultaPublicaNotas;
	}

	public void setMostraConsultaPublicaNotas(String mostraConsultaPublicaNotas) {
		this.mostraConsultaPublicaNotas = mostraConsultaPublicaNotas;
	}

	public String getMostraConsultaPublicaSumarios() {
		return mostraConsultaPublicaSumarios;
	}

	public void setMostraConsultaPublicaSumarios(String mostraConsultaPublicaSumarios) {
		this.mostraConsultaPublicaSumarios = mostraConsultaPublicaSumarios;
	}

	public String getVisualizacaoIdentificacaoAluno() {
		return visualizacaoIdentificacaoAluno;
	}

	public void setVisualizacaoIdentificacaoAluno(String visualizacaoIdentificacaoAluno) {
		this.visualizacaoIdentificacaoAluno = visualizacaoIdentificacaoAluno;
	}

	public String getAlunosDestasInstituicoesPodemAcederNetpa() {
		return alunosDestasInstituicoesPodemAcederNetpa;
	}

	public void setAlunosDestasInstituicoesPodemAcederNetpa(String alunosDestasInstituicoesPodemAcederNetpa) {
		this.alunosDestasInstituicoesPodemAcederNetpa = alunosDestasInstituicoesPodemAcederNetpa;
	}
}
