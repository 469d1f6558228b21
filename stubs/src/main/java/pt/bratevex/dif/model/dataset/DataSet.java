// Stand-in for the framework data sets and DAOs that this project reaches through ISIGESInstance (query(), findById()); plain, called members only.
package pt.bratevex.dif.model.dataset;

import java.util.Collection;

public class DataSet<T> {

	private final Class<T> type;
	private final Collection<?> rows;
	private final String idProperty;

	/** rows is the live store (read on every query); idProperty names the property findById compares with equals(). */
	public DataSet(Class<T> type, Collection<?> rows, String idProperty) {
		this.type = type;
		this.rows = rows;
		this.idProperty = idProperty;
	}

	public Query<T> query() {
		return new Query<T>(this.type, this.rows);
	}

	public T findById(Object id) throws DataSetException {
		for (Object row: this.rows) {
			if (this.type.isInstance(row) && id != null && id.equals(Query.read(row, this.idProperty))) {
				return this.type.cast(row);
			}
		}
		return null;
	}
}
