// Stand-in for the framework class pt.bratevex.dif.model.dataset.Query that this project calls; plain, called members only.
// Runs over in-memory rows: equals() and sortBy() work on bean property paths (e.g. "id.codeAluno").
// Joins are already in the object graph, so addJoin() accepts them and does nothing.
// An SQL filter (addFilter) can't run in memory: it is kept, not applied.
package pt.bratevex.dif.model.dataset;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.NestedNullException;
import org.apache.commons.beanutils.PropertyUtils;

public class Query<T> {

	private final Class<T> type;
	private final Collection<?> rows;
	private final List<String[]> equalities = new ArrayList<String[]>();
	private final List<Filter> filters = new ArrayList<Filter>();
	private String sortField;
	private SortMode sortMode;

	public Query(Class<T> type, Collection<?> rows) {
		this.type = type;
		this.rows = rows;
	}

	/** Keeps the rows whose property at path, as text, equals value. */
	public Query<T> equals(String path, String value) {
		this.equalities.add(new String[] {path, value});
		return this;
	}

	public Query<T> sortBy(String path, SortMode mode) {
		this.sortField = path;
		this.sortMode = mode;
		return this;
	}

	public Query<T> addJoin(Object relation, JoinType joinType) {
		return this;
	}

	/** Kept, not applied (see the top of this file). */
	public Query<T> addFilter(Filter filter) {
		this.filters.add(filter);
		return this;
	}

	public List<T> asList() throws DataSetException {
		List<T> result = new ArrayList<T>();
		for (Object row: this.rows) {
			if (this.type.isInstance(row) && matches(row)) {
				result.add(this.type.cast(row));
			}
		}
		if (this.sortField != null) {
			final Map<Object, Object> keys = new IdentityHashMap<Object, Object>();
			for (T row: result) {
				keys.put(row, read(row, this.sortField));
			}
			Collections.sort(result, new Comparator<T>() {

				@Override
				@SuppressWarnings({"unchecked", "rawtypes"})
				public int compare(T a, T b) {
					Comparable ka = (Comparable) keys.get(a);
					Comparable kb = (Comparable) keys.get(b);
					if (ka == null || kb == null) {
						return ka == kb ? 0 : (ka == null ? -1 : 1);
					}
					return ka.compareTo(kb);
				}
			});
			if (this.sortMode == SortMode.DESCENDING) {
				Collections.reverse(result);
			}
		}
		return result;
	}

	/** The first matching row (after sorting), or null. */
	public T singleValue() throws DataSetException {
		List<T> result = asList();
		return result.isEmpty() ? null : result.get(0);
	}

	public long count() throws DataSetException {
		return asList().size();
	}

	private boolean matches(Object row) throws DataSetException {
		for (String[] equality: this.equalities) {
			Object value = read(row, equality[0]);
			String text = value == null ? null : value.toString();
			if (text == null ? equality[1] != null : !text.equals(equality[1])) {
				return false;
			}
		}
		return true;
	}

	/** The value at a property path; null when a link of the path is null. */
	static Object read(Object row, String path) throws DataSetException {
		try {
			return PropertyUtils.getNestedProperty(row, path);
		} catch (NestedNullException e) {
			return null;
		} catch (Exception e) {
			throw new DataSetException(e);
		}
	}
}
