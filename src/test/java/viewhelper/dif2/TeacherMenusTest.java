/*
 * Renders the two teacher menu tags, for curriculum management and for course-unit management,
 * inside a framework Document for a signed-in user and checks their links by position in the
 * produced HTML. page builds a user whose preferences mark them as teacher or as student, grant
 * opens stages to the shared test group, and inDocument runs the menu tag with the Document as its
 * parent before reading back the page HTML. The course-unit test also binds an e-learning
 * implementation and puts a course context in the session. reset clears that binding and the
 * configured platform after each test.
 */
package viewhelper.dif2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import pt.bratevex.dif.controller.objects.DIFUser;
import pt.bratevex.dif.controller.security.managers.DIF1Integration;
import pt.bratevex.dif.elearning.IELearning;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.core.Document;
import pt.bratevex.siges.elearning.config.ElearningConfiguration;
import pt.bratevex.siges.model.rules.csd.uc.DocenteUCContext;
import pt.bratevex.siges.users.preferences.NetpaPreferences;

import viewhelper.TagPage;

public class TeacherMenusTest {

	/** A group of these tests only, so the stage grants (which can't be revoked) reach no other test's user. */
	static final String GROUP = "docentesTeacherMenusTest";
	/**
	 * Used both as the configured platform name and as the registry key for the binding, so the
	 * menu can find the implementation under the same name.
	 */
	private static final String PLATFORM = "moodleTeacherMenusTest";

	/**
	 * Binds null under the platform key and clears the configured platform, so a later test that
	 * expects no e-learning link does not see the anonymous implementation.
	 */
	@After
	public void reset() {
		DIFIoCRegistry.getRegistry().bindImplementation(IELearning.class, PLATFORM, null);
		ElearningConfiguration.getInstance().setElearningPlatform(null);
	}

	/**
	 * The teacher flag sets docente and the opposite aluno, so page(false) gives a student-only
	 * profile. Every user gets GROUP, so stages opened with grant apply to them.
	 */
	static TagPage page(boolean teacher) {
		NetpaPreferences prefs = new NetpaPreferences();
		prefs.setDocente(teacher);
		prefs.setAluno(!teacher);
		prefs.setCodeFuncionario("10");
		DIFUser user = new DIFUser();
		user.setID("teacher");
		user.addGroup(GROUP);
		user.setProfile(prefs);
		TagPage page = new TagPage();
		page.signIn(user);
		return page;
	}

	static void grant(String... stageIDs) {
		for (String stageID : stageIDs) {
			AbstractDIFTag.getDemManager().getStage(stageID).grant(GROUP);
		}
	}

	/**
	 * The Document runs with no enclosing parent, and the menu tag runs in its body with the
	 * Document as parent; the result is everything the page wrote.
	 */
	static String inDocument(TagPage page, javax.servlet.jsp.tagext.Tag tag) throws Exception {
		Document document = new Document();
		page.run(document, null, p -> p.run(tag, document));
		return page.html();
	}

	@Test
	public void curriculumMenuLinksTheReachableStages() throws Exception {
		grant("CargosGestaoDocente", "CurriculumDocStage");

		String html = inDocument(page(true), new MainMenuDocenteGestaoCurriculum());

		// If this heading were absent, cargos would be -1 and the next check, that the container
		// div comes before it, would fail, so the order checks cannot pass vacuously.
		int cargos = html.indexOf("<span class=\"fontfirstlevel\">Cargos</span><br /><span class=\"fontsecondlevel\"> DE GESTÃO</span>");
		assertTrue(html.indexOf("<div id=\"allservices\" class=\"borderNone\">") < cargos);
		// Tabindex values follow the order in which links are written: 1 for the first reachable
		// stage, 2 for the next.
		assertTrue(html.indexOf("<a href=\"page?stage=CargosGestaoDocente\" id=\"Cargos de gestão\" title=\"Cargos de gestão\" tabindex=\"1\">Aceder</a>") > cargos);
		int curriculum = html.indexOf("<a href=\"page?stage=CurriculumDocStage\" id=\"Currículo completo\" title=\"Currículo completo\" tabindex=\"2\">Aceder</a>");
		assertTrue(curriculum > cargos);
		// No grant for the languages entry is made here, and it must not be written.
		assertFalse(html.contains("idiomasDocente"));
		assertFalse(html.contains("Idiomas falados"));
	}

	@Test
	public void courseUnitMenuLinksTheStagesTheTimetableAndMoodle() throws Exception {
		grant("ListaFUCs", "GerirMapeamentos");
		// The five access arguments reappear, in this order, as _PR_, _AP_, _MD_, _SR_ and _ST_ in
		// the timetable link checked below.
		DIF1Integration.grantAccess(GROUP, "1", "11", "1", "HORAR", "1");
		ElearningConfiguration.getInstance().setElearningPlatform(PLATFORM);
		DIFIoCRegistry.getRegistry().bindImplementation(IELearning.class, PLATFORM, new IELearning() {
			public String getMoodleURL() {
				return "https://moodle.example/";
			}

			public String getMoodleCourseURL() {
				return "https://moodle.example/course/view.php?id=";
			}
		});
		DocenteUCContext context = new DocenteUCContext();
		// This id is appended to the course URL prefix, giving the link ending in id=77.
		context.setMoodleCourseId("77");
		TagPage page = page(true);
		page.getDIFSession().addAttribute("DocenteUCContext_SessionID", context);

		String html = inDocument(page, new MainMenuDocenteGestaoUC());

		int fuc = html.indexOf("<a href=\"page?stage=ListaFUCs&modeGestaoUCActive=true\" id=\"Ficha da unidade curricular\"");
		int timetable = html.indexOf("<a href=\"DIFTasks?_PR_=1&_AP_=11&_MD_=1&_SR_=HORAR&_ST_=1&modeGestaoUCActive=true\" id=\"Consultar horário\"");
		int moodle = html.indexOf("<a href=\"https://moodle.example/course/view.php?id=77\" id=\"Página de e-learning\" title=\"Página de e-learning\" target=\"_blank\"");
		// Requiring fuc > 0 makes sure the first link was found; each following index must come
		// after the previous one.
		assertTrue(fuc > 0 && timetable > fuc && moodle > timetable);
		assertFalse(html.contains("ListaPautas"));

		// A context with no course id makes the e-learning link fall back to the platform's base
		// URL.
		TagPage withoutCourse = page(true);
		withoutCourse.getDIFSession().addAttribute("DocenteUCContext_SessionID", new DocenteUCContext());
		assertTrue(inDocument(withoutCourse, new MainMenuDocenteGestaoUC()).contains("<a href=\"https://moodle.example/\" id=\"Página de e-learning\""));
	}

	@Test
	public void nonTeacherGetsNoMenus() throws Exception {
		// The stages are open to the group, yet a profile with docente false still gets empty
		// output from both menus.
		grant("CargosGestaoDocente", "ListaFUCs");

		assertEquals("", inDocument(page(false), new MainMenuDocenteGestaoCurriculum()).trim());
		assertEquals("", inDocument(page(false), new MainMenuDocenteGestaoUC()).trim());
	}
}
