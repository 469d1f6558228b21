/*
 * Runs PageHeader inside a DocumentTag and checks the login or logout link, collapsible header
 * areas, the navigation and right bar, the debug toggle and component mode. page sets the _AP_,
 * _MD_, _SR_ and _ST_ request parameters, which the debug link echoes back. Tests switch global
 * settings (development mode, collapsible areas, registration, public access) and add records to
 * SIGESInstanceImpl; reset puts each back after every test.
 */
package viewhelper.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.servlet.jsp.JspException;

import org.junit.After;
import org.junit.Test;

import pt.bratevex.dif.controller.http.HTTPControllerConfiguration;
import pt.bratevex.dif.controller.objects.DIFUser;
import pt.bratevex.dif.controller.security.managers.DIF1Integration;
import pt.bratevex.dif.presentation.config.PresentationConfiguration;
import pt.bratevex.siges.model.SIGESInstanceImpl;
import pt.bratevex.siges.model.data.cse.Alunos;
import pt.bratevex.siges.model.data.cse.AlunosId;
import pt.bratevex.siges.model.data.cse.Cursos;
import pt.bratevex.siges.model.data.siges.Individuo;
import pt.bratevex.siges.users.preferences.NetpaPreferences;

import tasks.DIFContext;
import viewhelper.DocumentTag;
import viewhelper.TagPage;

public class PageHeaderTest {

	@After
	public void reset() {
		DIFContext.setDevelopementMode(false);
		PresentationConfiguration.getInstance().setCollapsibleAreas(false);
		HTTPControllerConfiguration.getInstance().setRegistrationActive(false);
		DIF1Integration.setPublicAccess("1", "3", "1", "107", "1", false);
		SIGESInstanceImpl.clear();
	}

	private static TagPage page(String application, String media, String service, String stage) {
		TagPage page = new TagPage();
		page.request.addParameter("_AP_", application);
		page.request.addParameter("_MD_", media);
		page.request.addParameter("_SR_", service);
		page.request.addParameter("_ST_", stage);
		return page;
	}

	/**
	 * The header runs inside the given document, so a component-mode document can be passed in.
	 */
	private static String header(TagPage page, DocumentTag document) throws Exception {
		page.run(document, null, p -> p.run(new PageHeader(), document));
		return page.html();
	}

	@Test
	public void anonymousVisitorGetsLoginLinkAndPublicServices() throws Exception {
		// With registration active the visitor's link reads Entrar/Registar and opens the login
		// popup on the home stage.
		HTTPControllerConfiguration.getInstance().setRegistrationActive(true);
		DIF1Integration.setPublicAccess("1", "3", "1", "107", "1", true);

		String html = header(page("100", "1", "svc", "1"), new DocumentTag());

		assertTrue(html.contains("<div class=\"datehour\">"));
		assertTrue(html.contains("<a href=\"#contentonecolumn\" title=\"\" tabindex=\"1\">Ir para o conteúdo</a>"));
		assertTrue(html.contains("<a href=\"page?stage=difhomestage&showLoginPopup=true\" id=\"loginregisterLink\" title=\"Entrar/Registar\""
				+ " class=\"toplogout\" tabindex=\"2\">Entrar/Registar</a>"));
		assertFalse(html.contains("logoutLink"));
		// Collapsible areas stay off here, so no header toggle is written.
		assertFalse(html.contains("headertoggle"));
		int navigation = html.indexOf("<div id=\"navigation\">");
		assertTrue(navigation > html.indexOf("<div id=\"header\"><div id=\"pageheader\">"));
		assertTrue(html.indexOf("Serviços públicos", navigation) > 0);
		assertTrue(html.indexOf("<a href=\"DIFTasks?_PR_=1&_AP_=3&_MD_=1&_SR_=107&_ST_=1\">Cursos</a>", navigation) > 0);
		assertFalse(html.contains("perfilnavegation"));
		// The visitor gets a right column but neither a left column nor the right navbar stage.
		assertFalse(html.contains("<div id=\"left\""));
		assertTrue(html.indexOf("<div id=\"right\">") > navigation);
		assertFalse(html.contains("difrightnavbarInnerStage"));
		// Without a signed-in user or collapsible areas, no script element is written at all.
		assertFalse(html.contains("<script"));
	}

	@Test
	public void signedInStudentGetsLogoutAndCollapsibleAreas() throws Exception {
		// Collapsible areas add the headerclose toggle and the script that binds repositionTopMenu
		// to it.
		PresentationConfiguration.getInstance().setCollapsibleAreas(true);
		Individuo individuo = new Individuo();
		individuo.setIdIndividuo(501L);
		individuo.setNameCompleto("Ana Lima");
		Cursos curso = new Cursos();
		curso.setCodeCurso(12L);
		curso.setNameCurso("Engenharia");
		Alunos aluno = new Alunos();
		aluno.setId(new AlunosId(12L, 3001L));
		aluno.setCursos(curso);
		aluno.setIndividuo(individuo);
		// This record lets the profile panel in the navigation show the person's name and "[12]
		// Engenharia".
		SIGESInstanceImpl.add(aluno);
		NetpaPreferences prefs = new NetpaPreferences();
		prefs.setUser("ana");
		prefs.setAluno(true);
		prefs.setCodeAluno("3001");
		prefs.setCodeCurso("12");
		DIFUser user = new DIFUser();
		user.setID("ana");
		user.addGroup("alunos");
		user.setProfile(prefs);
		TagPage page = page("100", "1", "svc", "1");
		page.signIn(user);

		String html = header(page, new DocumentTag());

		assertTrue(html.contains("<div class=\"toplogout\"><span class=\"username\">ana</span> "
				+ "<a href=\"page?stage=LogoutStage\" id=\"logoutLink\" title=\"Sair\">Sair</a></div>"));
		assertFalse(html.contains("loginregisterLink"));
		assertTrue(html.contains("<div class=\"headerclose\">\n<a id=\"headertoggle\" href=\"#\""));
		int navigation = html.indexOf("<div id=\"navigation\">");
		assertTrue(html.indexOf("<p>Ana Lima</p>", navigation) > 0);
		assertTrue(html.indexOf("<p>[12] Engenharia</p>", navigation) > 0);
		// A signed-in user gets the right navbar stage inside the right column.
		int right = html.indexOf("<div id=\"right\"><div id='difrightnavbarInnerStage'>");
		assertTrue(right > navigation);
		int script = html.indexOf("Ext.get('headertoggle').on('click',repositionTopMenu);");
		assertTrue(script > right);
		// Searching backwards from the toggle script finds the load listener before it, and that
		// listener must still come after the right bar.
		assertTrue(html.lastIndexOf("window.addEventListener('load'", script) > right);
	}

	/**
	 * This page carries no request parameters; the header must still write the logout link and the
	 * right column.
	 */
	@Test
	public void signedInTeacherOnAPageWithoutRequestIdsGetsTheRightBar() throws Exception {
		NetpaPreferences prefs = new NetpaPreferences();
		prefs.setUser("rui");
		prefs.setDocente(true);
		prefs.setCodeFuncionario("10");
		DIFUser user = new DIFUser();
		user.setID("rui");
		user.setProfile(prefs);
		TagPage page = new TagPage();
		page.signIn(user);

		String html = header(page, new DocumentTag());

		assertTrue(html.contains("id=\"logoutLink\""));
		assertTrue(html.indexOf("<div id=\"right\">") > html.indexOf("<div id=\"navigation\">"));
	}

	@Test
	public void developmentModeAddsTheDebugToggleWithTheRequestIds() throws Exception {
		DIFContext.setDevelopementMode(true);

		// The request ids reappear in the debug link with &amp; separators and
		// DIF_DEBUG_VIEW_MODE_PARAM=true while the session has no debug flag.
		String html = header(page("7", "2", "SRV", "4"), new DocumentTag());

		assertTrue(html.contains("<div class=\"chosemode\">\n<a href=\"DIFTasks?_AP_=7&amp;_MD_=2&amp;_SR_=SRV&amp;_ST_=4"
				+ "&amp;DIF_DEBUG_VIEW_MODE_PARAM=true\" tabindex=\"2\">Enable Debug</a></div>"));

		TagPage debugging = page("7", "2", "SRV", "4");
		// With the session flag TRUE, the link offers to turn debug off.
		debugging.getSession().setAttribute("DIF_DEBUG_VIEW_MODE", Boolean.TRUE);
		assertTrue(header(debugging, new DocumentTag()).contains("&amp;DIF_DEBUG_VIEW_MODE_PARAM=false\" tabindex=\"2\">Disable Debug</a>"));
	}

	@Test
	public void componentModeWritesNothingAndNoDocumentStopsThePage() throws Exception {
		DocumentTag component = new DocumentTag();
		component.setMode("component");

		assertEquals("", header(page("100", "1", "svc", "1"), component).trim());

		try {
			// With no parent at all, the header refuses with a JspException that names Document.
			new TagPage().run(new PageHeader(), null);
			fail("a page header outside a document must stop the page");
		} catch (JspException expected) {
			assertTrue(expected.getMessage().contains("inside Document"));
		}
	}
}
