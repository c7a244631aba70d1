/*
 * Maps a packed id to an entity config, using its upper 16 bits as the array index.
 */
package com.game;

import com.rs.AudioHolder;

public final class ResourceLookup extends Exception {
	public static EntityConfig getSlot(int packedId) {
		try {
			// For example, 327683 (5 << 16 | 3) gives index 5; the low 16 bits are ignored.
			return AudioHolder.entityConfigs[packedId >> 16];
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "aev.b()");
		}
	}
}
