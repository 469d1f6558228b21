package tasks.taglibs.transferobjects;

import java.util.ArrayList;
import java.util.List;

/**
 * The information about the current page that a task hands to the InformationHeaderTag, one entry
 * per line.
 */
public class InformationHeader {

	/**
	 * One line of the information header: the message key of its label, an optional detail, its
	 * text and an optional url.
	 */
	public static class Data {
		public String label;
		public String detail;
		public String text;
		public String url;
	}

	/**
	 * Kept in the order of addition. getInformation hands out this list itself, so changes the
	 * caller makes show here.
	 */
	private List<Data> information = new ArrayList<Data>();

	/**
	 * Adds a line that is only a link: the label is a message key.
	 */
	public void addUrlInformation(String label, String url) {
		Data data = new Data();
		// detail and text stay null for a link-only line.
		data.label = label;
		data.url = url;
		information.add(data);
	}

	public List<Data> getInformation() {
		return information;
	}
}
