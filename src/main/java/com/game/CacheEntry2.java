/*
 * Abstract queue-linked cache entry holding a source listener, a source index and a last-used
 * stamp; subclasses supply the value and say whether it is soft.
 */
package com.game;

import com.util.functional.Splitter;

public abstract class CacheEntry2 extends PathNode {

	Splitter.RenderListener source;
	int sourceIndex;
	long lastUsed;

	abstract Object getValue();

	abstract boolean isSoft();

	CacheEntry2(Splitter.RenderListener source, int sourceIndex) {
		this.source = source;
		this.sourceIndex = sourceIndex;
	}
}
