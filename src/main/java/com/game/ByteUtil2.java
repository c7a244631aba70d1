/*
 * Holds three unrelated helpers. One copies a 32768-byte block from a byte array or a ByteBuffer,
 * one maps a tile coordinate for a rotation, and one trims and filters text.
 */
package com.game;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;

public final class ByteUtil2 {
	static {
		new HashMap<>();
	}

	/**
	 * Returns null for null input; any type other than byte[] or ByteBuffer throws
	 * IllegalArgumentException, which is wrapped like other runtime failures.
	 */
	public static byte[] readSector(Object data_or_bytebuffer, int position) {
		if (data_or_bytebuffer == null) {
			return null;
		} else {
			try {
				if (data_or_bytebuffer instanceof byte[]) {
					byte[] data = (byte[]) data_or_bytebuffer;
					return Arrays.copyOfRange(data, position, position + 32768);
				} else if (!(data_or_bytebuffer instanceof ByteBuffer)) {
					throw new IllegalArgumentException();
				} else {
					ByteBuffer buffer = (ByteBuffer)data_or_bytebuffer;
					byte[] toReturn = new byte[32768];
					// This moves the buffer's own position, leaving it just after the block; fewer
					// than 32768 remaining bytes throws.
					buffer.position(position);
					buffer.get(toReturn, 0, 32768);
					return toReturn;
				}
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrapException(e, "rf.b(" + ')');
			}
		}
	}

	public static int rotateTile(int x, int y, int rotation, int sizeXY, int sizeYX, int mirror) {
		if((mirror & 1) == 1) {
			int temp = sizeYX;
			sizeYX = sizeXY;
			sizeXY = temp;
		}
		// mirror is reused as the mask 3, so rotation is taken modulo 4 and -1 acts as 3.
		mirror = 3;
		rotation &= mirror;
		if(rotation == 0) {
			return x;
		} else if(rotation == 1) {
			return y;
		} else if(2 == rotation) {
			// Example: x = 2 with sizeXY = 3 gives 7 - 2 - 2 = 3.
			return 7 - x - (sizeXY - 1);
		} else {
			return 7 - y - (sizeYX - 1);
		}
	}

	static String trimAndFilter(CharSequence text) {
		if(text == null) {
			return null;
		} else {
			try {
				int start = 0;

				int end;
				char c;
				char normalized;
				for(end = text.length(); start < end && ConfigDefinition.isSeparator(text.charAt(start)); ++start) {
					;
				}

				while(end > start && ConfigDefinition.isSeparator(text.charAt(-1 + end))) {
					--end;
				}

				int length = end - start;
				// The length limit applies to the trimmed text, before any characters are filtered
				// out.
				if(length <= 0 || length > WorldUpdater.getVersion()) {
					return null;
				} else {
					StringBuilder builder = new StringBuilder(end - start);

					for(int index = start; index < end; ++index) {
						c = text.charAt(index);
						if(StateMachine.isAllowedChar(c)) {
							normalized = Clock.normalizeChar(c);
							if(normalized != 0) {
								builder.append(normalized);
							}
						}
					}

					if(builder.length() == 0) {
						return null;
					} else {
						return builder.toString();
					}
				}
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrapException(e, "rf.i(" + ')');
			}
		}
	}
}
