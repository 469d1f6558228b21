/*
 * Checks that BannerLinks gives the link names in the file's order, maps a name to its url, and
 * reads the institution name and the show-after-login setting.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/** Reads src/test/resources/banner_links.properties. */
public class BannerLinksTest {

	@Test
	public void readsTitleSettingAndLinksInTheGivenOrder() {
		BannerLinks banner = BannerLinks.getInstance();

		List<String> names = new ArrayList<String>();
		for (Iterator<String> it = banner.getNames(); it.hasNext();) {
			names.add(it.next());
		}
		// A list comparison, so the order counts as well as the names.
		assertEquals(Arrays.asList("Moodle", "Biblioteca", "Portal"), names);
		assertEquals("http://moodle.example/", banner.getLink("Moodle"));
		assertEquals("Escola de Teste", banner.getInstName());
		assertFalse(banner.showLinkAfterLogin());
	}
}
