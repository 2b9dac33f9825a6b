/*
 * Walks an ArrayList of AppInfo by index and returns null from next() instead of throwing at the
 * end. remove() deletes the element last returned, at index - 1.
 */
package com.es.promo;

import com.es.model.AppInfo;

import java.util.ArrayList;
import java.util.Iterator;

public final class PromoterIterator implements Iterator {

	private ArrayList items;

	private int index;

	@Override
	public final boolean hasNext() {
		return this.items != null && index >= 0 && index < this.items.size();
	}

	@Override
	public final Object next() {
		return hasNext() ? (AppInfo) items.get(index++) : null;
	}

	@Override
	public final void remove() {
		if (index > 0
				&& index <= (this.items == null ? 0 : this.items.size())) {
			this.items.remove(index - 1);
		}
	}

}
