package com.minoTo.fontgenD;

import java.util.HashMap;

/**
 * A map from objects to objects. Arrays are keys by identity, strings by value.
 */
public class ObjectMap {
	private final HashMap<Object, Object> map = new HashMap<Object, Object>();

	/** Returns the value stored for key, or null. */
	public Object at(Object key) {
		return map.get(key);
	}

	public void atPut(Object key, Object value) {
		map.put(key, value);
	}

	public int nbKeys() {
		return map.size();
	}

	/** Fills keys, which holds nbKeys() entries, with the keys in no given order. */
	public void keysToArray(Object[] keys) {
		// keys must hold at least nbKeys() entries. With a shorter array, toArray puts the keys in
		// a new array and keys itself stays unfilled.
		map.keySet().toArray(keys);
	}
}
