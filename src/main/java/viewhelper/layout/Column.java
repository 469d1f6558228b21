package viewhelper.layout;

/**
 * A column of a SimpleTable: its title and its size.
 */
public class Column {

	private String title;
	/**
	 * Kept as the string given; no unit or format is checked.
	 */
	private String size;

	public Column(String title, String size) {
		this.title = title;
		this.size = size;
	}

	public String getSize() {
		return size;
	}

	public String getTitle() {
		return title;
	}
}
