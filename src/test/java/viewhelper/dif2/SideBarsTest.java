/*
 * Renders the left bar, the right bar and the link area box inside the framework document and
 * checks which links, menus and bodies each one writes for a given application, service and stage,
 * user profile and set of grants. Each page carries the _AP_, _SR_ and _ST_ request parameters and
 * an optional signed-in user, and render runs the bar as a child of a Document, with an optional
 * printed body. The stored account data, the payment and timetable settings and the public access
 * of two entries are shared, so reset() restores them after each test.
 */
package viewhelper.dif2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import pt.bratevex.dif.controller.objects.DIFUser;
import pt.bratevex.dif.controller.security.managers.DIF1Integration;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractInnerDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.core.Document;
import pt.bratevex.siges.model.SIGESInstanceImpl;
import pt.bratevex.siges.model.data.cse.Alunos;
import pt.bratevex.siges.model.data.cse.AlunosId;
import pt.bratevex.siges.model.data.cxa.Contascorrentes;
import pt.bratevex.siges.model.rules.csd.uc.DocenteUCContext;
import pt.bratevex.siges.model.rules.csh.config.CSHHorariosConfiguration;
import pt.bratevex.siges.model.rules.cxa.config.CXAConfiguration;
import pt.bratevex.siges.users.preferences.NetpaPreferences;

import viewhelper.TagPage;

/** The side bars of a framework page: left bar, right bar and link area box. */
public class SideBarsTest {

	// Groups of this class only: stage grants can't be taken back, so nobody else holds them.
	private static final String GROUP = "SideBarsTest";
	/**
	 * Only some users join this group, so the timetable task can be reachable on one page and not
	 * on another.
	 */
	private static final String HORARIO_GROUP = "SideBarsTest.horario";

	@After
	public void reset() {
		SIGESInstanceImpl.clear();
		CXAConfiguration.getInstance().setPagamentosOnlineAtivo(false);
		CSHHorariosConfiguration.getInstance().setHorariosPublicosAtivos(false);
		DIF1Integration.setPublicAccess("1", "3", "1", "118", "1", false);
		DIF1Integration.setPublicAccess("1", "3", "1", "118", "2", false);
	}

	/**
	 * Adds the _AP_, _SR_ and _ST_ request parameters in the order of the arguments; a null user
	 * leaves the page anonymous.
	 */
	private static TagPage page(String app, String service, String stage, DIFUser user) {
		TagPage page = new TagPage();
		page.request.addParameter("_AP_", app);
		page.request.addParameter("_SR_", service);
		page.request.addParameter("_ST_", stage);
		if (user != null) {
			page.signIn(user);
		}
		return page;
	}

	private static String render(TagPage page, AbstractInnerDIFTag tag, String body) throws Exception {
		Document document = new Document();
		// A null body runs the bar as an empty element, so none of its body methods run; otherwise
		// the body prints the given markup inside the bar.
		page.run(document, null, p -> p.run(tag, document, body == null ? null : q -> q.getOut().print(body)));
		return page.html();
	}

	private static DIFUser user(NetpaPreferences profile, String... groups) {
		DIFUser user = new DIFUser();
		user.setID("u1");
		for (String group : groups) {
			user.addGroup(group);
		}
		user.setProfile(profile);
		return user;
	}

	private static NetpaPreferences aluno() {
		NetpaPreferences profile = new NetpaPreferences();
		profile.setAluno(true);
		profile.setCodeAluno("501");
		profile.setCodeCurso("12");
		return profile;
	}

	private static NetpaPreferences staff(boolean docente) {
		NetpaPreferences profile = new NetpaPreferences();
		profile.setDocente(docente);
		profile.setFuncionario(!docente);
		profile.setCodeFuncionario("77");
		return profile;
	}

	private static void grant(String group, String... stages) {
		for (String stage : stages) {
			AbstractDIFTag.getDemManager().getStage(stage).grant(group);
		}
	}

	/**
	 * The AlunosId carries 12 and 501, the same course and student codes that the aluno() profile
	 * holds, so the account lines up with that profile.
	 */
	private static void addAccountOfAluno() {
		Alunos aluno = new Alunos();
		aluno.setId(new AlunosId(12L, 501L));
		Contascorrentes account = new Contascorrentes();
		account.setAlunos(aluno);
		SIGESInstanceImpl.add(account);
	}

	/**
	 * Fails with the whole page in the message when the text is missing; otherwise it returns the
	 * index so callers can compare positions.
	 */
	private static int at(String html, String text) {
		int index = html.indexOf(text);
		assertTrue("missing " + text + " in:\n" + html, index >= 0);
		return index;
	}

	@Test
	public void leftBarWritesItsBodyAfterTheEmptyBar() throws Exception {
		String html = render(page("9", "176", "1", user(aluno(), GROUP)), new LeftBarContent(), "<p>side</p>");

		assertEquals("<p>side</p>", html.trim());
	}

	@Test
	public void rightBarOfAStudentOnTheFinanceApplication() throws Exception {
		grant(GROUP, "SituacaoFinanceira", "pedidodocumentosseleccaodocs", "BoletimMatricula");
		// The five values reappear as _PR_=1&_AP_=9&_MD_=1&_SR_=176&_ST_=1 in the expected
		// context-menu link.
		DIF1Integration.grantAccess(GROUP, "1", "9", "1", "176", "1");
		addAccountOfAluno();
		CXAConfiguration.getInstance().setPagamentosOnlineAtivo(true);

		String html = render(page("9", "176", "1", user(aluno(), GROUP)), new RightBarContent(), "<p>own body</p>");

		int links = at(html, "<div class=\"linksAreaContent marginbottom10\">");
		int payNow = at(html, "href=\"page?stage=StepSeleccionarItemsConta\" id=\"paynow\"");
		int body = at(html, "<p>own body</p>");
		int context = at(html, "<div id=\"leftmenu\"");
		int quickAccess = at(html, "<div id=\"rightmenu\"");
		// The links list, the pay-now link, the bar's own body, the context menu and the
		// quick-access menu must come in this order.
		assertTrue(links < payNow && payNow < body && body < context && context < quickAccess);
		String contextMenu = html.substring(context, quickAccess);
		at(contextMenu, "href=\"page?stage=SituacaoFinanceira\"");
		at(contextMenu, "href=\"DIFTasks?_PR_=1&_AP_=9&_MD_=1&_SR_=176&_ST_=1\"");
		at(contextMenu, "href=\"page?stage=pedidodocumentosseleccaodocs\"");
		at(html.substring(quickAccess), "href=\"page?stage=BoletimMatricula\"");
		// The body is written exactly once.
		assertEquals(html.indexOf("<p>own body</p>"), html.lastIndexOf("<p>own body</p>"));
	}

	@Test
	public void onlinePaymentNeedsAnAccountAndTheSettingAndIsNeverForAdministrators() throws Exception {
		addAccountOfAluno();
		// The account alone is not enough, because the online payments setting is still off here.
		assertFalse(render(page("9", "176", "1", user(aluno())), new LinkAreaBoxContent(), null).contains("paynow"));

		CXAConfiguration.getInstance().setPagamentosOnlineAtivo(true);
		assertTrue(render(page("9", "176", "1", user(aluno())), new LinkAreaBoxContent(), null).contains("paynow"));
		// Same account and same setting, but a user in the Administrators group gets no pay-now
		// link.
		assertFalse(render(page("9", "176", "1", user(aluno(), "Administrators")), new LinkAreaBoxContent(), null).contains("paynow"));

		// With the account data cleared and the setting still on, the link is gone again.
		SIGESInstanceImpl.clear();
		assertFalse(render(page("9", "176", "1", user(aluno())), new LinkAreaBoxContent(), null).contains("paynow"));
	}

	@Test
	public void mailNetForTeachersWithAccessOrBackOfficeStaff() throws Exception {
		// A group of its own, so GROUP never holds the MailnetList grant, which can't be taken
		// back.
		String mailnetGroup = GROUP + ".mailnet";
		grant(mailnetGroup, "MailnetList");

		assertFalse(render(page("1", "1", "1", user(staff(true), GROUP)), new LinkAreaBoxContent(), null).contains("mailnetlink"));
		assertTrue(render(page("1", "1", "1", user(staff(true), mailnetGroup)), new LinkAreaBoxContent(), null)
				.contains("<a href=\"page?stage=MailnetList\" id=\"mailnetlink\""));
		// A staff member who is not a teacher gets no link from the grant alone; the next line
		// checks that BackOffice membership gives it.
		assertFalse(render(page("1", "1", "1", user(staff(false), mailnetGroup)), new LinkAreaBoxContent(), null).contains("mailnetlink"));
		assertTrue(render(page("1", "1", "1", user(staff(false), "BackOffice")), new LinkAreaBoxContent(), null).contains("mailnetlink"));
	}

	@Test
	public void timetablesAndBoxNetStayHiddenWhileTheHostRefusesRegistration() throws Exception {
		grant(GROUP, "BoxNetHome");
		CSHHorariosConfiguration.getInstance().setHorariosPublicosAtivos(true);

		// Despite the BoxNetHome grant and the public timetables setting, the expected links list
		// is empty.
		String html = render(page("9", "176", "1", user(aluno(), GROUP)), new RightBarContent(), null);

		at(html, "<div class=\"linksAreaContent marginbottom10\">\n<ul>\n</ul>");
		assertFalse(html.contains("horarioslink"));
		assertFalse(html.contains("boxnetlink"));
	}

	@Test
	public void teacherInACourseUnitContextGetsTheCourseUnitLinksAndNoQuickAccess() throws Exception {
		grant(GROUP, "UnidadesCurricularesDocente", "ListaFUCs", "ListarAulas", "BoletimMatricula");
		// Task access goes only to HORARIO_GROUP, which the first page's user lacks.
		DIF1Integration.grantAccess(HORARIO_GROUP, "1", "11", "1", "HORAR", "1");
		DocenteUCContext context = new DocenteUCContext();
		context.setActive(true);

		// The older timetable stage is not reachable: its item is left out, not written empty.
		TagPage page = page("5", "SumariosService", "ListarAulas", user(staff(true), GROUP));
		// The active context goes into the framework session under this key; the same context
		// object is reused for the second page.
		page.getDIFSession().addAttribute("DocenteUCContext_SessionID", context);
		String html = render(page, new RightBarContent(), null);

		String contextMenu = html.substring(at(html, "<div id=\"leftmenu\""));
		at(contextMenu, "<li class=\"showArrowIcon backgroundPosition100_90 linkHighlight\"><a href=\"page?stage=UnidadesCurricularesDocente&modeGestaoUCActive=true\"");
		assertTrue(at(contextMenu, "href=\"page?stage=ListaFUCs&modeGestaoUCActive=true\"")
				< at(contextMenu, "href=\"page?stage=ListarAulas&modeGestaoUCActive=true\""));
		assertFalse(html.contains("HORAR"));
		// Guards against the unreachable item being written as an empty or null entry.
		assertFalse(html.contains("<li></li>") || html.contains(">null<"));
		assertFalse(html.contains("rightmenu"));

		// Reachable, it sits between the course-unit sheet and the summaries.
		page = page("5", "SumariosService", "ListarAulas", user(staff(true), GROUP, HORARIO_GROUP));
		page.getDIFSession().addAttribute("DocenteUCContext_SessionID", context);
		html = render(page, new RightBarContent(), null);

		// The task link carries modeGestaoUCActive=true like the other context-menu links.
		int horario = at(html, "href=\"DIFTasks?_PR_=1&_AP_=11&_MD_=1&_SR_=HORAR&_ST_=1&modeGestaoUCActive=true\"");
		assertTrue(at(html, "stage=ListaFUCs&") < horario && horario < at(html, "stage=ListarAulas&"));
		assertFalse(html.contains("rightmenu"));
	}

	@Test
	public void anonymousVisitorOnACourseUnitServiceGetsOnlyTheEmptyLinksListAndTheBody() throws Exception {
		// Both entries, with stage values 1 and 2, are made public; reset() turns them off again.
		DIF1Integration.setPublicAccess("1", "3", "1", "118", "1", true);
		DIF1Integration.setPublicAccess("1", "3", "1", "118", "2", true);

		String html = render(page("3", "118", "1", null), new RightBarContent(), "<p>own body</p>");

		// An anonymous visitor has an empty profile, not a missing one: no role's context links.
		assertTrue(at(html, "<div class=\"linksAreaContent marginbottom10\">\n<ul>\n</ul>\n</div>") < at(html, "<p>own body</p>"));
		assertFalse(html.contains("leftmenu"));
		assertFalse(html.contains("rightmenu"));
		assertFalse(html.contains("DIFTasks"));
	}

	@Test
	public void userWhosePreferencesCantBeReadGetsTheCourseUnitLinks() throws Exception {
		DIF1Integration.setPublicAccess("1", "3", "1", "118", "1", true);
		DIF1Integration.setPublicAccess("1", "3", "1", "118", "2", true);

		// user(null) signs in a user with no profile, unlike the anonymous visitor above, and here
		// the course-unit task links appear after the body.
		String html = render(page("3", "118", "1", user(null)), new RightBarContent(), "<p>own body</p>");

		assertTrue(at(html, "<p>own body</p>") < at(html, "href=\"DIFTasks?_PR_=1&_AP_=3&_MD_=1&_SR_=118&_ST_=1\""));
		assertTrue(html.contains("href=\"DIFTasks?_PR_=1&_AP_=3&_MD_=1&_SR_=118&_ST_=2\""));
		assertFalse(html.contains("rightmenu"));
	}

	@Test
	public void linkAreaBoxIsEmptyForAnAnonymousVisitorAndAUserWithoutAProfile() throws Exception {
		assertEquals("", render(page("3", "118", "1", null), new LinkAreaBoxContent(), null).trim());
		// A signed-in user with an empty profile gets nothing, even in the BackOffice group that
		// gives staff the mailnet link.
		assertEquals("", render(page("3", "118", "1", user(new NetpaPreferences(), "BackOffice")), new LinkAreaBoxContent(), null).trim());
	}
}
