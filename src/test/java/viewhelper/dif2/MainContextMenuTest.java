/*
 * Renders the main context menu inside the framework document for anonymous visitors, students,
 * teachers, staff and administrators, and checks its markup with ordered-substring and count
 * assertions. Each render builds a fresh page, signs a user in when one is given, and runs the
 * menu tag as the only child of a Document tag. The configuration, the stage manager, the
 * public-access table and the highlight list are shared singletons, so each test sets what it
 * needs before rendering and tearDown restores those settings afterwards. Every user joins the
 * class's own group, and grant() hands out stage access to that group.
 */
package viewhelper.dif2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static viewhelper.layout.BoxTagsTest.assertInOrder;

import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;

import pt.bratevex.dif.controller.objects.DIFUser;
import pt.bratevex.dif.controller.security.managers.DIF1Integration;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.core.Document;
import pt.bratevex.siges.entities.config.Destaque;
import pt.bratevex.siges.entities.config.Destaques;
import pt.bratevex.siges.model.rules.netpa.config.NetpaConfiguration;
import pt.bratevex.siges.users.preferences.NetpaPreferences;
import viewhelper.TagPage;

/** <DIF:maincontextmenu/> in the framework document. */
public class MainContextMenuTest {

	/** Stage grants can't be taken back, so they go to a group only these tests' users have. */
	private static final String GROUP = "mainContextMenuTest";

	/**
	 * Runs after every test because these settings are process-wide; without it a layout or public
	 * service set by one test would leak into the next. Stage grants are not undone here.
	 */
	@After
	public void tearDown() {
		NetpaConfiguration config = NetpaConfiguration.getInstance();
		config.setHomePageLayout(null);
		config.setMostrarJuris(false);
		config.setMostraConsultaPublicaSumarios(null);
		AbstractDIFTag.getDemManager().getStage("ConsultaPublicaSumarios").setPublic(false);
		// Turns off the same public-access entry that publicServices switches on.
		DIF1Integration.setPublicAccess("1", "3", "1", "107", "1", false);
		Destaques.clear();
	}

	/**
	 * Opens the two public services the menus list: the summaries stage, and a task whose five
	 * values reappear as _PR_=1&_AP_=3&_MD_=1&_SR_=107&_ST_=1 in the expected links.
	 */
	private static void publicServices() {
		NetpaConfiguration.getInstance().setMostraConsultaPublicaSumarios("NA");
		AbstractDIFTag.getDemManager().getStage("ConsultaPublicaSumarios").setPublic(true);
		DIF1Integration.setPublicAccess("1", "3", "1", "107", "1", true);
	}

	/**
	 * Each call gets its own page, and so its own session and output; a null user renders as an
	 * anonymous visitor because nobody signs in. The Document is passed as the menu's parent so
	 * that the menu runs inside it.
	 */
	private static String render(DIFUser user) throws Exception {
		TagPage page = new TagPage();
		if (user != null) {
			page.signIn(user);
		}
		Document document = new Document();
		page.run(document, null, p -> p.run(new MainContextMenu(), document));
		return page.html();
	}

	/**
	 * Marks exactly one role in the profile when kind is aluno, docente or funcionario, and none
	 * for any other kind; the ID is the kind itself and the codes are the same for every user.
	 * Every user joins GROUP so grant() reaches them, and extra groups such as Administrator come
	 * from the varargs.
	 */
	private static DIFUser user(String kind, String... groups) {
		NetpaPreferences prefs = new NetpaPreferences();
		prefs.setUser(kind);
		prefs.setAluno("aluno".equals(kind));
		prefs.setDocente("docente".equals(kind));
		prefs.setFuncionario("funcionario".equals(kind));
		prefs.setCodeAluno("1234");
		prefs.setCodeCurso("10");
		prefs.setCodeFuncionario("55");
		DIFUser user = new DIFUser();
		user.setID(kind);
		user.addGroup(GROUP);
		for (String group : groups) {
			user.addGroup(group);
		}
		user.setProfile(prefs);
		return user;
	}

	private static void grant(String... stages) {
		for (String stage : stages) {
			AbstractDIFTag.getDemManager().getStage(stage).grant(GROUP);
		}
	}

	/**
	 * The description is "About " plus the name, so the title attribute can be asserted; a null
	 * name gives "About null", which the picture check relies on.
	 */
	private static Destaque destaque(String name, String stageID, String url) {
		Destaque destaque = new Destaque();
		destaque.setName(name);
		destaque.setDescricao("About " + name);
		destaque.setStageID(stageID);
		destaque.setUrl(url);
		return destaque;
	}

	/**
	 * Counts non-overlapping occurrences. The limit -1 keeps trailing empty pieces, so
	 * "a<td>b<td>" splits into a, b and an empty string, giving 3 - 1 = 2; with the default limit
	 * the trailing piece would be dropped and the count would be 1. Pattern.quote makes markup
	 * characters literal, and an empty html gives 0.
	 */
	private static int count(String html, String part) {
		return html.split(Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void anonymousVisitorWithAllServicesGetsThePublicMenu() throws Exception {
		publicServices();
		NetpaConfiguration.getInstance().setHomePageLayout("allservices");

		String html = render(null);

		assertInOrder(html, "<div id=\"publicos\" class=\"main\">", "<h2><img src=\"icon_outroserv.png\" alt=\"\" /> Serviços públicos</h2>",
				"<a href=\"DIFTasks?_PR_=1&_AP_=3&_MD_=1&_SR_=107&_ST_=1\">Cursos</a>",
				"<a href=\"page?stage=ConsultaPublicaSumarios\">Consulta pública de sumários</a>");
		assertFalse(html.contains("<table"));
	}

	@Test
	public void studentGetsTheReachableHighlightsThenTheirGroups() throws Exception {
		// Only these three stages are granted, so the PautaFechada highlight is unreachable and
		// has to be left out.
		grant("ConsultaNotasAluno", "myconsents", "SituacaoFinanceira");
		Destaques.addDestaque("alunos", null, destaque("Minhas|Notas", "ConsultaNotasAluno", null));
		Destaques.addDestaque("alunos", null, destaque("Pauta|Fechada", "PautaFechada", null));
		// A highlight with a URL and no stage; the expected markup links straight to that URL.
		Destaques.addDestaque("alunos", "PT", destaque("Noticias|Escola", null, "http://news.example/"));
		// Filed under docentes, so the student must not see it even though its stage is granted.
		Destaques.addDestaque("docentes", null, destaque("So|Docentes", "ConsultaNotasAluno", null));
		Destaque pictured = destaque(null, null, "http://photos.example/");
		pictured.setImageURL("img/photos.png");
		Destaques.addDestaque("alunos", null, pictured);

		String html = render(user("aluno"));

		// The expected order puts the part of the name before the bar, upper-cased, in the
		// first-level heading, the highlights before the all-services table, and the student's
		// groups ending with Tesouraria.
		assertInOrder(html, "<table id=\"mainservices\"", "<td class=\"separationBar\">\n<p><span class=\"fontfirstlevel\">MINHAS</span><br />",
				"<a href=\"page?stage=ConsultaNotasAluno\" title=\"About Minhas|Notas\">", "<td class=\"separationBar\">\n<p><span class=\"fontfirstlevel\">NOTICIAS</span>",
				"<a href=\"http://news.example/\"", "<td>\n<p><br />\n<a href=\"http://photos.example/\"", "<table id=\"allservices\"", "<h2>A minha informação</h2>", "<h2>O meu curso</h2>",
				"<h2>Tesouraria</h2>", "</tbody></table>");
		assertFalse("a highlight the student can't reach is left out", html.contains("FECHADA"));
		assertFalse(html.contains("DOCENTES"));
		assertEquals(1, count(html, "<div id=\"tesouraria\""));
		assertTrue("a highlight with a picture and no name", html.contains("<img title=\"About null\" alt=\"\" src=\"img/photos.png\"></a></td>"));
		// Confines the cell balance check to the highlights table, from its opening up to the
		// all-services table.
		String highlights = html.substring(html.indexOf("<table id=\"mainservices\""), html.indexOf("<table id=\"allservices\""));
		assertEquals("every highlight cell is closed", count(highlights, "<td"), count(highlights, "</td>"));
	}

	@Test
	public void teacherInTheNewHomeModeGetsTheThreePanelHomeAndOtherwiseTheHighlights() throws Exception {
		grant("FichaFuncionario", "GestaoAvaliacoesTurma", "ListaRUCs");
		Destaques.addDestaque("docentes", null, destaque("Minhas|Pautas", "GestaoAvaliacoesTurma", null));
		Destaques.addDestaque("docentes", null, destaque("Meus|Sumarios", "GestaoAvaliacoesTurma", null));
		DIFUser teacher = user("docente");
		// The same user renders twice, and only homeDocenteMode changes between the renders: new
		// gives the three-panel mainservicesone table, old gives the highlights table.
		teacher.setUserPreference("homeDocenteMode", "new");

		String html = render(teacher);
		teacher.setUserPreference("homeDocenteMode", "old");
		String old = render(teacher);

		assertInOrder(html, "<table id=\"mainservicesone\"", "<span class=\"fontfirstlevel\">AS MINHAS UNIDADES CURRICULARES</span>",
				"page?stage=UnidadesCurricularesDocente&modeGestaoUCActive=true", "A MINHA COORDENAÇÃO", "page?stage=GestaoCoordenacaoDocente",
				"O MEU CURRÍCULO", "page?stage=CurriculumDocHomeStage", "<table id=\"allservices\"", "<h2>A minha informação</h2>",
				"<h2>Lecionação</h2>", "</tr><tr>", "<h2>Relatórios</h2>");
		assertFalse(html.contains(">MINHAS</span>"));
		assertFalse(old.contains("mainservicesone"));
		assertInOrder(old, "<table id=\"mainservices\"", "MINHAS", "MEUS", "<table id=\"allservices\"", "<h2>Lecionação</h2>");
	}

	@Test
	public void staffMemberInTheThreeLevelLayoutGetsTwoLineGroupsAndThePublicMenusBelow() throws Exception {
		publicServices();
		// In the three-level layout the group titles are written as two spans, first and second
		// level, and the public menus follow in a moreservices div.
		NetpaConfiguration.getInstance().setHomePageLayout("3levelservices");
		NetpaConfiguration.getInstance().setMostrarJuris(true);
		grant("FichaFuncionario", "ConsultaDeAlunos", "bohome", "ecommerceexplorer");

		String html = render(user("funcionario", "funcionariosAdministrativos"));

		assertInOrder(html, "<table id=\"allservices\"", "<span class=\"fontfirstlevel\">A MINHA</span><br /><span class=\"fontsecondlevel\">INFORMAÇÃO</span>",
				"page?stage=FichaFuncionario", "<span class=\"fontsecondlevel\">DE ALUNOS</span>", "page?stage=ConsultaDeAlunos",
				"<span class=\"fontsecondlevel\">DE CANDIDATOS</span>", "page?stage=bohome", "</tr><tr>",
				"<span class=\"fontsecondlevel\">DE TESOURARIA</span>", "page?stage=ecommerceexplorer", "</tbody></table>",
				"<div id=\"moreservices\">", "<h2>Diretórios</h2>", "DIFTasks?_PR_=1&_AP_=3&_MD_=1&_SR_=107&_ST_=1", "<h2>Outros</h2>",
				"page?stage=ConsultaPublicaSumarios");
		assertFalse("group titles are the two-line ones", html.contains("<h2>Gestão de alunos</h2>"));
	}

	@Test
	public void administratorWithAnotherProfileGetsTheAdministratorGroupsInANewRow() throws Exception {
		publicServices();
		NetpaConfiguration.getInstance().setHomePageLayout("allservices");
		// FichaFuncionario gives the staff profile its own section; the other grants fill the
		// treasury, users-and-groups, configuration and monitoring sections that the Administrator
		// group adds in later rows.
		grant("FichaFuncionario", "AccessControlExplorer", "configurationsexplorer", "sanitycheck", "ecommerceexplorer");

		String html = render(user("funcionario", "Administrator"));

		assertInOrder(html, "<table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" class=\"mainmenutable\"><tr>",
				"<h2><img src=\"icon_myinfo.png\" alt=\"\" /> A minha informação</h2>", "<h2><img src=\"icon_outroserv.png\" alt=\"\" /> Outros serviços</h2>",
				"<li><span>Diretórios</span>", "<a href=\"DIFTasks?_PR_=1&_AP_=3&_MD_=1&_SR_=107&_ST_=1\">Cursos</a>", "page?stage=ConsultaPublicaSumarios",
				"</tr><tr>", "<img src=\"icon_tesouraria.png\" alt=\"\" />", "page?stage=ecommerceexplorer", "</tr><tr>", "<h2><img src=\"icon_usersgroups.png\" alt=\"\" /> Grupos e utilizadores</h2>",
				"page?stage=AccessControlExplorer", "<h2><img src=\"icon_admin.png\" alt=\"\" /> Configurações</h2>",
				"<h2><img src=\"icon_admin.png\" alt=\"\" /> Monitorização do sistema</h2>", "</tr></table>");
		assertEquals("the profile's other services are not repeated", 1, count(html, "Outros serviços"));
	}
}
