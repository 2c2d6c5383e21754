/*
 * Maps each string key to a set of distinct string values. addEntry creates the set when a key is
 * first added, and valuesOf returns an iterator over that set, or null when the key is absent.
 */
package unnamed;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class StringSetMultiMap implements Serializable {
	private HashMap<String, Set<String>> map = new HashMap<String, Set<String>>();

	public void clear() {
		map.clear();
	}

	/**
	 * Adding the same key and value twice keeps one copy, because values are held in a HashSet.
	 */
	public void addEntry(String key, String value) {
		if (map.containsKey(key)) {
			Set<String> values = map.get(key);
			values.add(value);
		} else {
			Set<String> v = new HashSet<String>();
			v.add(value);
			map.put(key, v);
		}
	}

	public boolean hasKey(String key) {
		return map.containsKey(key);
	}

	public Iterator<String> valuesOf(String key) {
		if (map.containsKey(key)) {
			Set<String> v = map.get(key);
			return v.iterator();
		}
		return null;
	}
}
