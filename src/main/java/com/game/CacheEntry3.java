/*
 * Bundles a render listener with three int arguments that the constructor narrows to a short and
 * two bytes, so out-of-range values wrap.
 */
package com.game;

import com.util.functional.Splitter.RenderListener;

public final class CacheEntry3 {
	public RenderListener handler;
	public short level;
	public byte priority;
	public byte group;

	public CacheEntry3(RenderListener handler, int frame, int timeout, int waveCount) {
		this.handler = handler;
		level = (short) frame;
		priority = (byte) timeout;
		group = (byte) waveCount;
	}
}
