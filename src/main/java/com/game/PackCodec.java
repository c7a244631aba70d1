package com.game;

import java.nio.ByteBuffer;

/**
 * Reads back what StringUtil.Internals.wrapBuffer stored: a byte array as it is, or a direct
 * buffer. copy asks for a fresh array even when the stored form is one already.
 */
public final class PackCodec {

	public static int count;
	public static boolean ready;

	public static byte[] unpack(Object stored, boolean copy) {
		if (stored == null) {
			return null;
		}
		if (stored instanceof byte[]) {
			byte[] bytes = (byte[]) stored;
			// copy only matters for arrays; a buffer is always read into a fresh array.
			return copy ? bytes.clone() : bytes;
		}
		if (stored instanceof ByteBuffer) {
			ByteBuffer buffer = (ByteBuffer) stored;
			// Reads capacity bytes from position 0, so the limit must be at the capacity. The
			// position is left at the capacity.
			byte[] bytes = new byte[buffer.capacity()];
			buffer.position(0);
			buffer.get(bytes);
			return bytes;
		}
		// Any other stored type is rejected.
		throw new IllegalArgumentException();
	}

	public static byte[] getBytes(Object stored, boolean copy) {
		return unpack(stored, copy);
	}
}
