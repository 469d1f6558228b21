/*
 * Parses homeMenu.properties line by line into named menus, each holding a list of HomeMenuLink. A
 * line "[name]" starts a menu, and each later non-empty, non-comment line is parsed by processLink
 * and added to that menu. Lines before the first header are ignored. A link line has the form
 * title=target|flag|flag. The target may carry the prefix "stageDIF1::" or "stage::" to mark a
 * staged link. A malformed line is logged and skipped, and a missing file leaves the map empty.
 */
package util.htmlrenderers;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;

import pt.bratevex.dif.utils.logging.DIFLogger;

import util.HomeMenuLink;
import util.system.SystemUtil;

public class HomeMenuConfiguration {

	public static final String PROPERTIES_FILE_NAME = "homeMenu.properties";

	private static final String ENCODING = "iso-8859-1";
	private static final String EQUAL_SEPARATOR = "=";
	private static final String GROUPS = "groups";
	private static final String INDIVIDUAL_SEPARATOR = ",";
	/**
	 * String.split takes a regular expression, so the pipe and question-mark separators are
	 * escaped.
	 */
	private static final String MAIN_SEPARATOR = "\\|";
	private static final String NEW_WINDOW = "newWindow";
	private static final String STAGE_DIF_1 = "stageDIF1";
	private static final String STAGE_DIF_2 = "stage";
	private static final String STAGE_FROM_PARAMETERS_SEPARATOR = "\\?";
	private static final String SYSTEM_SEPARATOR = "::";

	private static HomeMenuConfiguration instance = null;

	/**
	 * Keys are the text between the brackets. A repeated header replaces the earlier list with a
	 * new empty one.
	 */
	private Map<String, List<HomeMenuLink>> menuList = new HashMap<String, List<HomeMenuLink>>();

	public HomeMenuConfiguration() {

		readConfiguration();
	}

	/**
	 * Synchronized, so concurrent first calls read the file once and all get the one instance.
	 */
	public static synchronized HomeMenuConfiguration getInstance() {

		if (instance == null)
			instance = new HomeMenuConfiguration();

		return instance;
	}

	public Map<String, List<HomeMenuLink>> getMenuList() {

		return menuList;
	}

	public void setMenuList(Map<String, List<HomeMenuLink>> menuList) {

		this.menuList = menuList;
	}

	/**
	 * Example: "Grades=stageDIF1::prov,app,svc,stg?x=1|newWindow" gives title "Grades", then DIF1
	 * mode with provider prov, application app, service svc, stage stg and parameter "x=1". The
	 * trailing "|newWindow" sets newWindow.
	 */
	private HomeMenuLink processLink(String linkLine) throws Exception {

		HomeMenuLink homeMenuLink = new HomeMenuLink();
		String stringWithoutTitle = "";
		String stringWithoutSystem = null;
		String[] valuesSeparator = null;

		String[] separateTitle = linkLine.split(EQUAL_SEPARATOR);
		homeMenuLink.setTitle(separateTitle[0]);

		// When the text after the title holds further '=' characters, such as "x=1" in the
		// parameters, the split pieces are rejoined. A line with no '=' at all throws at
		// separateTitle[1], and readConfiguration logs it as malformed.
		if (separateTitle.length > 2) {

			for (int i = 1; i < separateTitle.length; i++) {

				stringWithoutTitle += separateTitle[i] + EQUAL_SEPARATOR;
			}

			stringWithoutTitle = stringWithoutTitle.substring(0, stringWithoutTitle.length() - 1);
		} else {

			stringWithoutTitle = separateTitle[1];
		}

		String[] separateSystem = stringWithoutTitle.split(SYSTEM_SEPARATOR);

		// Only exactly two parts count as a system prefix. An unknown prefix is dropped but sets
		// neither flag. More than one "::" keeps the whole text as a plain URL target.
		if (separateSystem.length == 2) {

			stringWithoutSystem = separateSystem[1];

			if (separateSystem[0].equals(STAGE_DIF_1)) {

				homeMenuLink.setDifOne(true);
			} else if (separateSystem[0].equals(STAGE_DIF_2)) {

				homeMenuLink.setDifTwo(true);
			}
		} else {

			stringWithoutSystem = stringWithoutTitle;
		}

		valuesSeparator = stringWithoutSystem.split(MAIN_SEPARATOR);

		if (homeMenuLink.isDifOne()) {

			// A DIF1 target needs four comma-separated parts. Fewer parts throw, and the line is
			// logged as malformed.
			String[] separaStringUrl = valuesSeparator[0].split(INDIVIDUAL_SEPARATOR);

			homeMenuLink.setProvider(separaStringUrl[0]);
			homeMenuLink.setApplication(separaStringUrl[1]);
			homeMenuLink.setService(separaStringUrl[2]);

			// The parameter is set only when there is exactly one '?'. With more, only the stage
			// before the first '?' is kept.
			String[] separateStageFromParameter = separaStringUrl[3].split(STAGE_FROM_PARAMETERS_SEPARATOR);
			homeMenuLink.setStage(separateStageFromParameter[0]);

			if (separateStageFromParameter.length == 2) {

				homeMenuLink.setParameter(separateStageFromParameter[1]);
			}
		} else if (homeMenuLink.isDifTwo()) {

			String[] separateStageFromParameter = valuesSeparator[0].split(STAGE_FROM_PARAMETERS_SEPARATOR);
			homeMenuLink.setStage(separateStageFromParameter[0]);

			if (separateStageFromParameter.length == 2) {

				homeMenuLink.setStage(separateStageFromParameter[0]);
				homeMenuLink.setParameter(separateStageFromParameter[1]);
			}
		} else {

			// A plain target is a URL, optionally followed by one '?' and its parameters.
			String[] separateUrlFromParameter = valuesSeparator[0].split(STAGE_FROM_PARAMETERS_SEPARATOR);
			if (separateUrlFromParameter.length == 2) {

				homeMenuLink.setUrl(separateUrlFromParameter[0]);
				homeMenuLink.setParameter(separateUrlFromParameter[1]);
			} else {

				homeMenuLink.setUrl(valuesSeparator[0]);
			}
		}

		// Flags are found by substring match in the segments after the target, so any of them
		// containing "newWindow" sets it.
		for (int i = 1; i < valuesSeparator.length; i++) {
			String value = valuesSeparator[i];

			// A segment containing both words counts only as newWindow. A groups segment without
			// '=' throws, so the whole line is reported as malformed.
			if (value.contains(NEW_WINDOW))
				homeMenuLink.setNewWindow(true);
			else if (value.contains(GROUPS))
				homeMenuLink.setGroups(value.split(EQUAL_SEPARATOR)[1]);
		}

		return homeMenuLink;
	}

	private void readConfiguration() {

		String menuName = null;
		InputStream inStream = null;

		try {
			inStream = SystemUtil.getResourceStream(PROPERTIES_FILE_NAME);
			// Lines are decoded as ISO-8859-1.
			List<String> lines = IOUtils.readLines(inStream, ENCODING);

			for (String line : lines) {

				// Only lines whose first character is '#' are comments. Nothing is trimmed, so
				// spaces around a header stop it being seen as a header.
				if (line.startsWith("#")) {
					continue;
				}

				// The empty check must come first, because charAt(0) on an empty line would throw.
				if (!"".equals(line) && line.charAt(0) == '[' && line.charAt(line.length() - 1) == ']') {

					menuName = line.substring(1, line.length() - 1);
					menuList.put(menuName, new ArrayList<HomeMenuLink>());
				}

				// The header line itself is skipped; every other line under it is a link.
				if (!"".equals(line) && menuName != null && !line.equals("[" + menuName + "]")) {

					try {

						HomeMenuLink link = processLink(line);

						menuList.get(menuName).add(link);
					} catch (Exception e) {

						DIFLogger.getLogger().info(
								"The link " + line + " under " + PROPERTIES_FILE_NAME + " is malformed!");
					}
				}
			}
		} catch (IOException e) {

			DIFLogger
					.getLogger()
					.debug("Configuration file " + PROPERTIES_FILE_NAME
							+ " not found. You can define aditional menus with this file.");

		} finally {

			// closeQuietly also accepts a null stream, which is the case when the lookup threw
			// before assigning it.
			IOUtils.closeQuietly(inStream);
		}
	}
}
