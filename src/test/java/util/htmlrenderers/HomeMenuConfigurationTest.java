/*
 * Checks that HomeMenuConfiguration logs a malformed line on the "DIF" logger and skips it, and
 * that the remaining links are grouped by menu name with each kind of link getting its own fields.
 */
package util.htmlrenderers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

import util.HomeMenuLink;

/** Reads src/test/resources/homeMenu.properties. */
public class HomeMenuConfigurationTest {

	@Test
	public void aMalformedLineIsLoggedAndSkipped() {
		final List<String> logged = new ArrayList<String>();
		// Records only the message text, so the test can look for the log line without reading any
		// output.
		Handler handler = new Handler() {
			@Override
			public void publish(LogRecord record) {
				logged.add(record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		};
		// Attached before the configuration is built and removed in the finally block, so later
		// tests are not left with this handler.
		Logger.getLogger("DIF").addHandler(handler);
		List<HomeMenuLink> links;
		List<HomeMenuLink> apoio;
		try {
			HomeMenuConfiguration configuration = new HomeMenuConfiguration();
			links = configuration.getMenuList().get("Biblioteca");
			apoio = configuration.getMenuList().get("Apoio");
		} finally {
			Logger.getLogger("DIF").removeHandler(handler);
		}

		// An exact text match: rewording the log message breaks this assertion.
		assertTrue(logged.contains("The link A line without a title separator under homeMenu.properties is malformed!"));
		// Each of the three links is of another kind; joining its fields into one string checks
		// them all in a single assertion.
		assertEquals(3, links.size());
		HomeMenuLink catalogue = links.get(0);
		assertEquals("Catalogue http://library.example/catalog lang=pt true",
				catalogue.getTitle() + " " + catalogue.getUrl() + " " + catalogue.getParameter() + " " + catalogue.isNewWindow());
		HomeMenuLink loans = links.get(1);
		assertEquals("Loans true EmprestimosLivros codeAluno=${aluno.id.codeAluno}&lang=pt",
				loans.getTitle() + " " + loans.isDifTwo() + " " + loans.getStage() + " " + loans.getParameter());
		HomeMenuLink rooms = links.get(2);
		assertEquals("Book rooms true 3 RESER 1 2 alunos", rooms.getTitle() + " " + rooms.isDifOne() + " " + rooms.getProvider() + " "
				+ rooms.getApplication() + " " + rooms.getService() + " " + rooms.getStage() + " " + rooms.getGroups());
		// The groups stay one comma-separated string.
		assertEquals(1, apoio.size());
		assertEquals("alunos,funcionarios", apoio.get(0).getGroups());
	}
}
