// Stand-in for the framework class pt.bratevex.utils.common.StringUtils that this project calls; plain, called members only.
package pt.bratevex.utils.common;

public class StringUtils {

	/** The value, or the replacement when the value is null. */
	public static String nvl(String value, String replacement) {
		return value == null ? replacement : value;
	}

	/** The first length characters (all of a shorter text); null stays null. */
	public static String left(String value, int length) {
		return org.apache.commons.lang.StringUtils.left(value, length);
	}

	public static boolean isNotBlank(String value) {
		return org.apache.commons.lang.StringUtils.isNotBlank(value);
	}

	public static boolean isNotEmpty(String value) {
		return org.apache.commons.lang.StringUtils.isNotEmpty(value);
	}
}
