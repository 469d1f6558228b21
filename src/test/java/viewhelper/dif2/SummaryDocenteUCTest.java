/*
 * Checks the summary tag that lists a teacher's course unit or course coordination context. It
 * covers the rows the tag writes, how extra regents and teachers go into hidden spans behind show
 * and hide links, and where the scripts for those links land under the framework document and
 * under the older document tag. Contexts reach the tag through the framework session, and a
 * request parameter selects the mode. Without the parameter, or with an inactive coordination
 * context, nothing is written, and outside a document the tag throws.
 */
package viewhelper.dif2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import javax.servlet.jsp.JspException;

import org.junit.Test;

import pt.bratevex.dif.presentation.views.jsp.taglibs.core.Document;
import pt.bratevex.siges.model.data.csp.Funcionarios;
import pt.bratevex.siges.model.data.siges.Individuo;
import pt.bratevex.siges.model.rules.csd.uc.DocenteCoordenacaoContext;
import pt.bratevex.siges.model.rules.csd.uc.DocenteUCContext;

import viewhelper.DocumentTag;
import viewhelper.TagPage;

public class SummaryDocenteUCTest {

	/**
	 * Builds a teacher whose code and name the summary prints as name [code].
	 */
	private static Funcionarios teacher(long code, String name) {
		Individuo individuo = new Individuo();
		individuo.setNome(name);
		Funcionarios funcionario = new Funcionarios();
		funcionario.setCodeFuncionario(code);
		funcionario.setIndividuo(individuo);
		return funcionario;
	}

	/**
	 * Takes the first regents of two regents and the first teachers of three teachers through
	 * subList, so counts above 2 or 3 throw. The request parameter and the session attribute
	 * together switch on the course-unit mode.
	 */
	private static TagPage courseUnitPage(int regents, int teachers) {
		DocenteUCContext context = new DocenteUCContext();
		context.setCodeDiscip(901L);
		context.setDescDiscip("Álgebra");
		context.setDescLectivo("2025/26");
		context.setDescPeriodo("1.º semestre");
		context.setCodeTurma("T1");
		context.setCodeCurso(12L);
		context.setDescCurso("Engenharia");
		context.setCodeEpocaAvaliacao(3L);
		context.setDescEpocaAvaliacao("Normal");
		context.setCodeDepartamento(4L);
		context.setDescDepartamento("Matemática");
		context.setRegentes(Arrays.asList(teacher(1, "Rita"), teacher(2, "Rui")).subList(0, regents));
		context.setDocentes(Arrays.asList(teacher(10, "Ana"), teacher(11, "Bruno"), teacher(12, "Carla")).subList(0, teachers));
		TagPage page = new TagPage();
		page.request.addParameter("modeGestaoUCActive", "true");
		page.getDIFSession().addAttribute("DocenteUCContext_SessionID", context);
		return page;
	}

	private static int count(String html, String text) {
		return html.split(java.util.regex.Pattern.quote(text), -1).length - 1;
	}

	@Test
	public void courseUnitSummaryShowsTheFirstNamesAndHidesTheRest() throws Exception {
		TagPage page = courseUnitPage(2, 3);

		String html = TeacherMenusTest.inDocument(page, new SummaryDocenteUC());

		// Only the markup before the first script is searched, so the script text can't satisfy
		// the row checks.
		String summary = html.substring(0, html.indexOf("<script"));
		for (String row : new String[] {"UC: </span>Álgebra [901]", "Ano letivo: </span>2025/26", "Período: </span>1.º semestre",
				"Turma: </span>T1", "Curso: </span>Engenharia [12]", "Época: </span>Normal [3]", "Departamento: </span>Matemática [4]"}) {
			assertTrue(row, summary.contains(row));
		}
		// With two regents the first is written plainly and the rest go in the hidden span, each
		// after a comma: Rita [1], then , Rui [2].
		assertTrue(summary.contains("Regentes: </span>Rita [1]<span id=\"regentesDiv\" style=\"display: none\" >, Rui [2]</span></li>"));
		assertTrue(summary.contains("Docentes: </span>Ana [10]<span id=\"docentesDiv\" style=\"display: none\" >, Bruno [11], Carla [12]</span></li>"));
		assertTrue(summary.contains("<li id=\"verRegenteLink\"><a href=\"javascript:void(0)\" id=\"verregentes\" title=\"Ver todos\""));
		assertTrue(summary.contains("<li id=\"esconderdocenteLink\"  style=\"display: none\"><a href=\"javascript:void(0)\" id=\"esconderdocentes\""));
		assertEquals(count(summary, "<div"), count(summary, "</div>"));
		// The fade script must come after the page-load listener in the output.
		assertTrue(html.indexOf("dif.ui.Actions.fadeOnClick('verregentes', 'regentesDiv',false,'t')") > html.indexOf("window.addEventListener('load'"));
		assertTrue(html.contains("dif.ui.Actions.showOnClick('esconderdocentes', 'esconderdocenteLink',true,'t')"));
	}

	@Test
	public void underTheOlderDocumentTheScriptsRunAtItsEnd() throws Exception {
		TagPage page = courseUnitPage(2, 2);
		DocumentTag document = new DocumentTag();

		// The older DocumentTag is the parent here, and the expected scripts follow the summary in
		// one script element.
		page.run(document, null, p -> p.run(new SummaryDocenteUC(), document));

		String html = page.html();
		String summary = html.substring(0, html.indexOf("<script type=\"text/javascript\">"));
		// With two teachers, Ana is shown and Bruno is hidden.
		assertTrue(summary.contains("Docentes: </span>Ana [10]<span id=\"docentesDiv\" style=\"display: none\" >, Bruno [11]</span></li>"));
		assertEquals(count(summary, "<div"), count(summary, "</div>"));
		String scripts = html.substring(summary.length());
		assertTrue(scripts.contains("dif.ui.Actions.fadeOnClick('verregentes', 'regentesDiv',false,'t')"));
		assertTrue(scripts.contains("dif.ui.Actions.showOnClick('esconderdocentes', 'esconderdocenteLink',true,'t')"));
	}

	@Test
	public void oneRegentAndOneTeacherOpenNoHiddenSpan() throws Exception {
		String html = TeacherMenusTest.inDocument(courseUnitPage(1, 1), new SummaryDocenteUC());

		assertTrue(html.contains("Regentes: </span>Rita [1]</li>"));
		assertTrue(html.contains("Docentes: </span>Ana [10]</li>"));
		assertEquals(count(html, "<span"), count(html, "</span>"));
		// With nothing hidden, the summary writes no script at all.
		assertFalse(html.contains("<script"));
	}

	@Test
	public void coordinationSummaryUnderTheFrameworkDocument() throws Exception {
		DocenteCoordenacaoContext context = new DocenteCoordenacaoContext();
		context.setActive(true);
		context.setCodeCurso(12L);
		context.setDescCurso("Engenharia");
		context.setDescLectivo("2025/26");
		TagPage page = new TagPage();
		page.request.addParameter("modeCoordenacaoCursoActive", "true");
		page.getDIFSession().addAttribute("DocenteCoordenacaoContext_SessionID", context);

		String html = TeacherMenusTest.inDocument(page, new SummaryDocenteUC());

		assertTrue(html.contains("<p class=\"unidadecurricular\">Curso</p>"));
		int course = html.indexOf("Curso: </span>Engenharia [12]</li>");
		assertTrue(course > 0 && html.indexOf("Ano letivo: </span>2025/26</li>") > course);
		assertEquals(count(html, "<div"), count(html, "</div>"));

		// The same context, now inactive, on a fresh page with the same parameter: the document
		// ends up empty.
		context.setActive(false);
		TagPage inactive = new TagPage();
		inactive.request.addParameter("modeCoordenacaoCursoActive", "true");
		inactive.getDIFSession().addAttribute("DocenteCoordenacaoContext_SessionID", context);
		assertEquals("", TeacherMenusTest.inDocument(inactive, new SummaryDocenteUC()).trim());
	}

	@Test
	public void withoutAModeNothingAndOutsideADocumentTheTagStopsThePage() throws Exception {
		TagPage page = courseUnitPage(2, 3);
		// Without the mode parameter the context in the session is ignored and nothing is written.
		page.request.removeParameter("modeGestaoUCActive");
		assertEquals("", TeacherMenusTest.inDocument(page, new SummaryDocenteUC()).trim());

		try {
			// The null parent runs the tag at the top of the page, with no document around it.
			courseUnitPage(2, 3).run(new SummaryDocenteUC(), null);
			fail("a summary outside a document must stop the page");
		} catch (JspException expected) {
			assertTrue(expected.getMessage().contains("inside Document"));
		}
	}
}
