/*
 * Runs the top context menu tag inside a framework Document for an anonymous visitor, a user
 * without preferences, a signed-in student and an applicant, and checks header groups, filled link
 * parameters and the profile panel in order with assertInOrder. Test records (persons, student and
 * staff records, applications) go into SIGESInstanceImpl, and configuration singletons are changed
 * per test. tearDown restores each of them so tests stay independent. publicServices switches an
 * access flag, a configuration value and two public stages together. signInStudent builds the
 * largest fixture and keeps the person and preferences in fields, so a test can change them
 * between renders.
 */
package viewhelper.dif2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static viewhelper.layout.BoxTagsTest.assertInOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pt.bratevex.dif.controller.http.HTTPControllerConfiguration;
import pt.bratevex.dif.controller.objects.DIFUser;
import pt.bratevex.dif.controller.security.managers.DIF1Integration;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.core.Document;
import pt.bratevex.siges.model.SIGESInstanceImpl;
import pt.bratevex.siges.model.data.cse.Alunos;
import pt.bratevex.siges.model.data.cse.AlunosId;
import pt.bratevex.siges.model.data.cse.Cursos;
import pt.bratevex.siges.model.data.cse.TableSitalu;
import pt.bratevex.siges.model.data.csp.Funcionarios;
import pt.bratevex.siges.model.data.css.Candidatos;
import pt.bratevex.siges.model.data.css.CandidatosId;
import pt.bratevex.siges.model.data.siges.Individuo;
import pt.bratevex.siges.model.rules.netpa.config.NetpaConfiguration;
import pt.bratevex.siges.users.preferences.NetpaPreferences;
import viewhelper.TagPage;

/** <DIF:topcontextmenu/> in the framework document; the header menus come from src/test/resources/homeMenu.properties. */
public class TopContextMenuTest {

	/** Stage grants can't be taken back, so they go to a group only these tests' users have. */
	private static final String GROUP = "topContextMenuTest";

	/**
	 * Set only by signInStudent, so the session test can change the person's name and profile
	 * after a first render.
	 */
	private Individuo ana;
	private NetpaPreferences prefs;

	/**
	 * The stylesheet set here is expected as a link element after the menu markup in every
	 * rendered page.
	 */
	@Before
	public void setUp() {
		AbstractDIFTag.getWebUIStyleProvider().setLayoutCSS("css/layout.css");
	}

	/**
	 * Restores every singleton the tests touch and empties the record store. publicServices(false)
	 * also clears the summaries setting back to null.
	 */
	@After
	public void tearDown() {
		AbstractDIFTag.getWebUIStyleProvider().setLayoutCSS(null);
		publicServices(false);
		NetpaConfiguration.getInstance().setVisualizacaoIdentificacaoAluno(null);
		HTTPControllerConfiguration.getInstance().setChangePasswordID(null);
		SIGESInstanceImpl.clear();
	}

	/**
	 * With on true, the access flag for 1/3/1/107/1 shows up as the Cursos link, the summaries
	 * setting becomes "NA" and both stages become public. With on false, each of these is undone.
	 */
	private static void publicServices(boolean on) {
		DIF1Integration.setPublicAccess("1", "3", "1", "107", "1", on);
		NetpaConfiguration.getInstance().setMostraConsultaPublicaSumarios(on ? "NA" : null);
		AbstractDIFTag.getDemManager().getStage("ConsultaPublicaSumarios").setPublic(on);
		AbstractDIFTag.getDemManager().getStage("EmprestimosLivros").setPublic(on);
	}

	/**
	 * A new TopContextMenu is made on each call, but the page keeps its output, so repeated
	 * renders on one page append; the session test relies on this.
	 */
	private static String render(TagPage page) throws Exception {
		Document document = new Document();
		page.run(document, null, p -> p.run(new TopContextMenu(), document));
		return page.html();
	}

	@Test
	public void anonymousVisitorGetsHomeThePublicGroupAndTheConfiguredMenus() throws Exception {
		publicServices(true);

		// A fresh TagPage has no signed-in user, so only public groups and configured menus can
		// appear.
		String html = render(new TagPage());

		assertInOrder(html, "<div id=\"pagenavigation\"><div id=\"header\" class=\"top_menu\">", "<li class=\"homepage\"><span></span></li>",
				"<li><span>Serviços públicos</span>", "<a href=\"DIFTasks?_PR_=1&_AP_=3&_MD_=1&_SR_=107&_ST_=1\">Cursos</a>",
				"<a href=\"page?stage=ConsultaPublicaSumarios\">Consulta pública de sumários</a>", "</div>",
				"<link rel=\"stylesheet\" type=\"text/css\" href=\"css/layout.css\" />");
		assertInOrder(html, "<li><span>Biblioteca</span>",
				"<a href=\"http://library.example/catalog?lang=pt\" target=\"_blank\">Catalogue</a>",
				// the ${aluno.*} parameter is dropped: the visitor has no student record
				"<a href=\"page?stage=EmprestimosLivros&lang=pt\">Loans</a>");
		// This configured entry is expected to be left out for a visitor.
		assertFalse(html.contains("Book rooms"));
		assertFalse(html.contains("perfilnavegation"));
	}

	@Test
	public void userWhosePreferencesCantBeReadGetsTheMenuWithoutThem() throws Exception {
		publicServices(true);
		TagPage page = new TagPage();
		// The user gets no profile at all, so the menu must render from public data alone.
		DIFUser user = new DIFUser();
		user.setID("nopreferences");
		page.signIn(user);

		String html = render(page);

		assertInOrder(html, "<li class=\"homepage\">", "<li><span>Serviços públicos</span>", "<li><span>Biblioteca</span>");
		assertFalse(html.contains("perfilnavegation"));
	}

	@Test
	public void signedInStudentGetsTheirGroupsFilledParametersAndTheProfileMenu() throws Exception {
		TagPage page = signInStudent();

		String html = render(page);

		assertInOrder(html, "<li class=\"homepage\">", "<li><span>A minha informação</span>", "<a href=\"page?stage=myconsents\">Consentimentos</a>",
				"<li><span>Tesouraria</span>", "<a href=\"page?stage=SituacaoFinanceira\">Situação financeira</a>");
		assertFalse("an empty group is left out", html.contains("Outros serviços"));
		// Here the codeAluno parameter is filled from the signed-in student's preferences; for the
		// anonymous visitor it was dropped.
		assertTrue(html.contains("<a href=\"page?stage=EmprestimosLivros&codeAluno=1234&lang=pt\">Loans</a>"));
		assertInOrder(html, "<div id=\"perfilnavegation\">", "<img src='PhotoLoader?codAluno=1234&codCurso=10' alt='Ana Silva'",
				"<p>Indivíduo 77</p>", "<p>Aluno 1234</p>", "<p>Ana Silva</p>", "<p>[10] Engenharia Informática</p>",
				"<li class='bold'>Alterar perfil</li>",
				"<li><a href=\"page?stage=AlterarPerfil&codeCurso=20&codeAluno=1234&leccionamento=false\">Aluno | Indivíduo 77 | N&ordm; 1234 | Curso [20] Gestão</a></li>",
				"<li class=\"disablelink\">Funcionário | N&ordm; 55<sup>(1)</sup></li>",
				"<div class=\"footnote\"><ul><li><sup>(1)</sup>Se os dados não estão corretos",
				"<a href='page?stage=AtualizarFotografia'>Alterar fotografia</a>", "<a href='page?stage=myconsents'>Os meus consentimentos</a>",
				"<a href='page?stage=myrgpdrightsrequest'>Pedidos de proteção de dados</a>",
				"<a href='page?stage=AlterarPassword'>Alterar palavra-passe</a>", "<a href='page?stage=LogoutStage'>Sair</a>",
				"<link rel=\"stylesheet\" type=\"text/css\" href=\"css/layout.css\" />",
				"window.addEventListener('load', function() {\nExt.get('PerfilMiniDisplayInnerStage').dom.parentNode.style.left = null;");
		assertFalse("the current record is not offered", html.contains("codeCurso=10&codeAluno=1234"));
		assertFalse("no home switch for a student", html.contains("changeDocenteHome"));
	}

	@Test
	public void profileDataStaysInTheSessionUntilTheProfileChanges() throws Exception {
		TagPage page = signInStudent();
		String first = render(page);
		ana.setNameCompleto("Ana M. Silva");

		// Each render appends to the page output, so cutting off the earlier renders' lengths
		// isolates the second render, and on the next line the third.
		String second = render(page).substring(first.length());
		// Changing the profile and course is what makes the third render show the edited name; the
		// second render, after only the name change, still shows the old one.
		prefs.setProfile("aluno20");
		prefs.setCodeCurso("20");
		String third = render(page).substring(first.length() + second.length());

		assertTrue(second.contains("<p>Ana Silva</p>\n<p>[10] Engenharia Informática</p>"));
		assertTrue(third.contains("<p>Ana M. Silva</p>\n<p>[20] Gestão</p>"));
		// a record still in teaching needs alunosLeccionamento, which Ana lacks
		assertTrue(third.contains("<li class=\"disablelink\">Aluno | Indivíduo 77 | N&ordm; 1234 | Curso [10] Engenharia Informática<sup>(1)</sup></li>"));
	}

	@Test
	public void applicantIsOfferedTheirOtherApplicationsButNotTheCurrentOne() throws Exception {
		Individuo rui = new Individuo();
		rui.setIdIndividuo(78L);
		rui.setNameCompleto("Rui Costa");
		// Three applications of one person: the first matches the applicant's codeCandidato and
		// codeLectivo and is the current one, and the other two are expected in the change-profile
		// list.
		for (Object[] application : new Object[][] {{"202425", 88L}, {"202324", 88L}, {"202425", 99L}}) {
			Candidatos candidato = new Candidatos();
			candidato.setId(new CandidatosId((String) application[0], (Long) application[1]));
			candidato.setIndividuo(rui);
			SIGESInstanceImpl.add(candidato);
		}
		NetpaPreferences applicant = new NetpaPreferences();
		applicant.setUser("rui");
		applicant.setProfile("candidato");
		applicant.setCandidato(true);
		applicant.setCodeCandidato("88");
		applicant.setCodeLectivo("202425");
		applicant.setHasProfilesToChoose(true);
		DIFUser user = new DIFUser();
		user.setID("rui");
		user.addGroup("candidatos");
		user.setProfile(applicant);
		TagPage page = new TagPage();
		page.signIn(user);

		String html = render(page);

		assertInOrder(html, "<li class='bold'>Alterar perfil</li>", "page?stage=AlterarPerfil&codeCandidato=88&codeLectivo=202324",
				"page?stage=AlterarPerfil&codeCandidato=99&codeLectivo=202425");
		assertFalse("the current application is not offered", html.contains("codeCandidato=88&codeLectivo=202425"));
	}

	/** Ana, signed in as student 1234 of course 10; she also has a student record in course 20 and a staff record. */
	private TagPage signInStudent() {
		// Both student records get student number 1234, because aluno always uses it, and they
		// differ only by course, 10 or 20.
		ana = new Individuo();
		ana.setIdIndividuo(77L);
		ana.setNameCompleto("Ana Silva");
		SIGESInstanceImpl.add(aluno(ana, 10L, "Engenharia Informática", 2L));
		SIGESInstanceImpl.add(aluno(ana, 20L, "Gestão", 5L));
		Funcionarios staff = new Funcionarios();
		staff.setCodeFuncionario(55L);
		// A staff record with docente 'N' is shown as the disabled Funcionário entry with a
		// footnote, and gives no teacher home switch.
		staff.setDocente('N');
		staff.setIndividuo(ana);
		SIGESInstanceImpl.add(staff);
		NetpaConfiguration.getInstance().setVisualizacaoIdentificacaoAluno("A");
		// The change-password link targets this stage id, which is also granted below so the link
		// is written.
		HTTPControllerConfiguration.getInstance().setChangePasswordID("AlterarPassword");
		// Each stage the menus and profile panel link to is granted to GROUP; without a grant its
		// entry would not be written.
		for (String stage : new String[] {"myconsents", "SituacaoFinanceira", "AtualizarFotografia", "myrgpdrightsrequest", "AlterarPassword", "EmprestimosLivros"}) {
			AbstractDIFTag.getDemManager().getStage(stage).grant(GROUP);
		}
		prefs = new NetpaPreferences();
		prefs.setUser("ana");
		prefs.setProfile("aluno");
		prefs.setAluno(true);
		prefs.setCodeAluno("1234");
		prefs.setCodeCurso("10");
		prefs.setCodeIndividuo("77");
		prefs.setHasProfilesToChoose(true);
		DIFUser user = new DIFUser();
		user.setID("ana");
		user.addGroup(GROUP);
		user.addGroup("alumni");
		user.setProfile(prefs);
		TagPage page = new TagPage();
		page.signIn(user);
		return page;
	}

	/**
	 * Builds a student record keyed by the course and the fixed number 1234, with its course and a
	 * financial situation code taken from the argument.
	 */
	private static Alunos aluno(Individuo individuo, long codeCurso, String nameCurso, long situacao) {
		Alunos aluno = new Alunos();
		aluno.setId(new AlunosId(codeCurso, 1234L));
		aluno.setIndividuo(individuo);
		Cursos curso = new Cursos();
		curso.setCodeCurso(codeCurso);
		curso.setNameCurso(nameCurso);
		aluno.setCursos(curso);
		TableSitalu sitalu = new TableSitalu();
		sitalu.setCodeSitAlu(situacao);
		aluno.setTableSitaluByCdSituaFin(sitalu);
		return aluno;
	}
}
