/*
 * Builds a snapshot of the current user's identity from a preferences object. It loads the
 * student, candidate or staff record that matches the profile, the person behind it, a display
 * name and a photo link, plus every student, candidate and staff record linked to that same
 * person. All loading happens in the constructor inside a database session, and the getters only
 * return what was stored. Two "S"/"N" flags derived from configuration tell views whether to show
 * the person and student columns.
 */
package util.htmlrenderers;

import java.util.List;

import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.siges.model.ISIGESInstance;
import pt.bratevex.siges.model.SIGESInstanceImpl;
import pt.bratevex.siges.model.data.cse.Alunos;
import pt.bratevex.siges.model.data.cse.AlunosId;
import pt.bratevex.siges.model.data.csp.Funcionarios;
import pt.bratevex.siges.model.data.css.Candidatos;
import pt.bratevex.siges.model.data.css.CandidatosId;
import pt.bratevex.siges.model.data.siges.Individuo;
import pt.bratevex.siges.model.rules.netpa.config.NetpaConfiguration;
import pt.bratevex.siges.users.preferences.NetpaPreferences;
import pt.bratevex.utils.common.StringUtils;

public class ProfileDataCacheData {

	public static final String	PROFILE_DATA_IN_SESSION	= "ProfileDataInSessionID";

	private Alunos				aluno;
	public String				profile;

	private Candidatos			candidato;
	private Funcionarios		funcionario;

	private Individuo			individuo;

	private String				mostraColunaAluno;

	private String				mostraColunaIndividuo;

	private String				nome;

	private String				photoURL;

	private List<Alunos>		todosAlunos;

	private List<Candidatos>	todosCandidatos;

	private List<Funcionarios>	todosFuncionarios;
	public String				userName;

	private NetpaPreferences	userPrefs;

	public ProfileDataCacheData(NetpaPreferences userPrefs) {

		// With null preferences nothing is loaded, and every field stays null, including the flags
		// and the lists.
		if (userPrefs != null) {
			this.userPrefs = userPrefs;
			this.userName = userPrefs.getUser();
			this.profile = userPrefs.getProfile();
			ISIGESInstance siges = new SIGESInstanceImpl(null);

			// True only when no transaction is already open. In that case this constructor owns
			// the transaction and must commit or roll it back itself, while an active transaction
			// belongs to the caller and is left untouched.
			Boolean transactionWillBeCommited = !siges.getSession().getTransaction().isActive();

			if (transactionWillBeCommited) {
				siges.getSession().beginTransaction();
			}

			try {

				String conf = NetpaConfiguration.getInstance().getVisualizacaoIdentificacaoAluno();

				// Both flags default to "N". A configuration value of "A" sets both to "S", "I"
				// sets only the person column and "C" only the student column; any other value,
				// including null, leaves both at "N".
				this.mostraColunaIndividuo = "N";
				this.mostraColunaAluno = "N";

				if ("I".equals(conf) || "A".equals(conf)) {
					this.mostraColunaIndividuo = "S";
				}
				if ("C".equals(conf) || "A".equals(conf)) {
					this.mostraColunaAluno = "S";
				}

				// Branches are tested in order, so preferences that report both student and
				// candidate are handled as a student. If none matches, individuo stays null and
				// the queries below throw, which lands in the catch and leaves the lists null.
				if (userPrefs.isAluno()) {

					// If no record matches this key, the next line throws and the catch below
					// leaves only the fields set so far.
					AlunosId alunoId = new AlunosId(new Long(userPrefs.getCodeCurso()),
						new Long(userPrefs.getCodeAluno()));

					this.aluno = siges.getCSE().getAlunosDAO().findById(alunoId);
					this.individuo = this.aluno.getIndividuo();
					this.nome = this.individuo.getNameCompleto();

					// loads the course name while the transaction is open
					this.aluno.getCursos().getNameCurso();

					// For example, student 123 in course 45 gives
					// "PhotoLoader?codAluno=123&codCurso=45".
					this.photoURL = "PhotoLoader?codAluno=" + this.aluno.getId().getCodeAluno() + "&codCurso="
							+ this.aluno.getId().getCodeCurso();
				} else if (userPrefs.isCandidato()) {

					// The candidate key combines the getCodeLectivo value with the numeric
					// candidate code, and the photo link carries both.
					CandidatosId candidatoId = new CandidatosId(userPrefs.getCodeLectivo(), new Long(userPrefs
						.getCodeCandidato()));

					this.candidato = siges.getCSS().getCandidatosDAO().findById(candidatoId);
					this.individuo = this.candidato.getIndividuo();
					this.nome = this.individuo.getNameCompleto();
					this.photoURL = "PhotoLoader?codCandidato=" + this.candidato.getId().getCodeCandidato()
							+ "&codeLectivo=" + this.candidato.getId().getCodeLectivo();
				} else if (userPrefs.isFuncionario() || userPrefs.isDocente()) {

					this.funcionario = siges.getCSP().getFuncionariosDAO().findById(
						new Long(userPrefs.getCodeFuncionario()));
					this.individuo = this.funcionario.getIndividuo();
					this.nome = this.funcionario.getIndividuo().getNameCompleto();
					this.photoURL = "PhotoLoader?codFuncionario=" + this.funcionario.getCodeFuncionario();

				}

				// Fetches all student records of the same person, with each one's course joined.
				Query<Alunos> alunosQuery = siges.getCSE().getAlunosDataSet().query();
				alunosQuery.equals(Alunos.FK().individuo().IDINDIVIDUO(), this.individuo.getIdIndividuo().toString());

				alunosQuery.addJoin(Alunos.FK().cursos(), JoinType.NORMAL);

				// When the configuration lists institutions, only courses with no institution or
				// one of the listed codes are kept. The list is inserted into the SQL text as
				// given, so it must be a comma-separated list of valid values; {alias} refers to
				// the course join.
				if (StringUtils.isNotEmpty(NetpaConfiguration.getInstance()
					.getAlunosDestasInstituicoesPodemAcederNetpa())) {
					alunosQuery.addJoin(Alunos.FK().cursos(), JoinType.NORMAL);
					alunosQuery.addFilter(new Filter(FilterType.SQL, "({alias}.CD_INSTITUIC IS NULL OR "
							+ "{alias}.CD_INSTITUIC IN ( "
							+ NetpaConfiguration.getInstance().getAlunosDestasInstituicoesPodemAcederNetpa()
							+ ")) ", Alunos.FK().cursos()));
				}

				this.todosAlunos = alunosQuery.asList();
				this.todosCandidatos = siges.getCSS().getCandidatosDataSet().query().equals(
					Candidatos.FK().individuo().IDINDIVIDUO(), this.individuo.getIdIndividuo().toString()).asList();
				this.todosFuncionarios = siges.getCSP().getFuncionariosDataSet().query().equals(
					Funcionarios.FK().individuo().IDINDIVIDUO(), this.individuo.getIdIndividuo().toString()).asList();

				// Commits only a transaction this constructor opened.
				if (transactionWillBeCommited) {
					siges.getSession().getTransaction().commit();
				}
			} catch (Exception e) {
				// Any exception, including a lookup that found nothing, is swallowed after the
				// rollback. The object is still constructed, holding the fields set before the
				// failure, with the rest null.
				if (transactionWillBeCommited) {
					siges.getSession().getTransaction().rollback();
				}
			}
		}
	}

	public Alunos getAluno() {
		return this.aluno;
	}

	public Candidatos getCandidato() {
		return this.candidato;
	}

	public Funcionarios getFuncionario() {
		return this.funcionario;
	}

	public Individuo getIndividuo() {
		return this.individuo;
	}

	public String getMostraColunaAluno() {
		return this.mostraColunaAluno;
	}

	public String getMostraColunaIndividuo() {
		return this.mostraColunaIndividuo;
	}

	public String getNome() {
		return this.nome;
	}

	public String getPhotoURL() {
		return this.photoURL;
	}

	public String getProfile() {
		return this.profile;
	}

	/**
	 * Null if loading failed or the preferences were null.
	 */
	public List<Alunos> getTodosAlunos() {
		return this.todosAlunos;
	}

	public List<Candidatos> getTodosCandidatos() {
		return this.todosCandidatos;
	}

	public List<Funcionarios> getTodosFuncionarios() {
		return this.todosFuncionarios;
	}

	public String getUserName() {
		return this.userName;
	}

	public NetpaPreferences getUserPrefs() {
		return this.userPrefs;
	}
}
