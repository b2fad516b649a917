// Stand-in for the libGDX 0.9 engine API: Array, a growable list with a public size.
package com.badlogic.gdx.utils;

import java.util.ArrayList;

public class Array<T> {
	private final ArrayList<T> items = new ArrayList<T>();
	public int size;

	public void add(T value) {
		items.add(value);
		size = items.size();
	}

	public T get(int index) {
		return items.get(index);
	}
}
