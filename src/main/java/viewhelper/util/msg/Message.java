package viewhelper.util.msg;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The messages of the older pages, from the properties bundle "messages". A page puts it on the
 * page as "msgs": &lt;jsp:useBean id="msgs" class="viewhelper.util.msg.Message"/&gt;.
 */
public class Message {

	private static final String BUNDLE_NAME = "messages";

	private ResourceBundle bundle;

	public Message() {
		// Loaded once per bean, for the default locale. A missing bundle makes the constructor
		// throw MissingResourceException.
		bundle = ResourceBundle.getBundle(BUNDLE_NAME);
	}

	/**
	 * The message of that key, or null when the bundle has no such key.
	 */
	public String get(String key) {
		// getString throws on a null key, so a null key gets null, like a missing key.
		if (key == null) {
			return null;
		}
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}
}
