package com.game;

import com.util.functional.Splitter;

/**
 * Holds a cached value strongly, under its key and size.
 */
public final class CacheEntryWrapper extends CacheEntry2 {

	private Object value;

	CacheEntryWrapper(Splitter.RenderListener key, Object value, int size) {
		super(key, size);
		this.value = value;
	}

	@Override
	final Object getValue() {
		return this.value;
	}

	/**
	 * Always false: the value is held by a plain field, so it is never collected while this entry
	 * lives.
	 */
	@Override
	final boolean isSoft() {
		return false;
	}
}
