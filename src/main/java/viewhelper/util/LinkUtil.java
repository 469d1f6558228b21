package viewhelper.util;

/**
 * Picks the CSS class of a page action link from its label or url.
 */
public class LinkUtil {

	/**
	 * The class attribute, with a trailing space, for the known actions (help, print, back, save);
	 * an empty string for any other link.
	 */
	public static String getActionCSSClass(String label, String url) {
		// Label and url are searched together, lower-cased. A null one counts as empty.
		String text = ((label == null ? "" : label) + " " + (url == null ? "" : url)).toLowerCase();
		String cssClass = null;

		// The first match wins, in this order. A link whose text holds both "help" and "print"
		// gets "help", and "reprint" matches "print".
		if (text.contains("ajuda") || text.contains("help") || text.contains("opendialogsize")) {
			cssClass = "help";
		} else if (text.contains("imprimir") || text.contains("print")) {
			cssClass = "print";
		} else if (text.contains("voltar") || text.contains("history.back")) {
			cssClass = "back";
		} else if (text.contains("gravar") || text.contains("guardar") || text.contains("save")) {
			cssClass = "save";
		}

		if (cssClass == null) {
			return "";
		}
		return "class=\"" + cssClass + "\" ";
	}
}
