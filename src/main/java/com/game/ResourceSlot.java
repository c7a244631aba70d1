/*
 * Tracks a slot with two render buffers: isReady holds only when loaded is set and the slot is not
 * permanent, and release flushes the secondary buffer when present before clearing loaded.
 */
package com.game;

import com.util.functional.Splitter;

public final class ResourceSlot {
	boolean loaded;
	boolean permanent;
	Splitter.RenderListener primaryBuffer;
	Splitter.RenderListener secondaryBuffer;

	final boolean isReady() {
		return this.loaded && !this.permanent;
	}

	ResourceSlot(boolean permanent) {
		this.permanent = permanent;
	}

	final void release() {
		if (this.secondaryBuffer != null) {
			this.secondaryBuffer.flush();
		}

		this.loaded = false;
	}
}
