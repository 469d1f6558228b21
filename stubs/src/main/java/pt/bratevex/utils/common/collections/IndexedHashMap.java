// Stand-in for the framework class pt.bratevex.utils.common.collections.IndexedHashMap that this project calls; plain, called members only.
package pt.bratevex.utils.common.collections;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** A map that keeps its keys in insertion order; putting an existing key replaces the value in place. */
public class IndexedHashMap<K, V> extends LinkedHashMap<K, V> {

	private static final long serialVersionUID = 1L;

	/** The keys in insertion order. */
	public List<K> getOrderedKeys() {
		return new ArrayList<K>(keySet());
	}
}
