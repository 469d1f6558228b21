package viewhelper.integration;

/**
 * Paths, relative to the web application, of the scripts that the older pages import.
 */
public class JavaScriptPaths {

	/**
	 * Relative, so DocumentTag puts the context path in front: under /app it becomes
	 * /app/js/difpopup.js.
	 */
	public static final String DIF_POPUP_PATH = "js/difpopup.js";
}
