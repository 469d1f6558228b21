/*
 * Checks the four footer values; the first three are fixed expectations, so changing the program's
 * entries in the shipped file breaks them.
 */
package util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

/** Reads the shipped src/main/resources/programs.properties. */
public class FooterInformationTest {

	@Test
	public void givesTheProgramDataAndTheCurrentYear() {
		FooterInformation footer = FooterInformation.getInstance();

		assertEquals("1.0", footer.getVersion());
		assertEquals("Demo", footer.getClient());
		assertEquals("Academic services", footer.getName());
		// Computed when the test runs, so it holds in any year.
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), footer.getYear());
	}
}
