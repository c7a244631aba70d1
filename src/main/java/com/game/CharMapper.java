/*
 * Converts one byte to a char for config decoding: the byte is read unsigned, zero is rejected,
 * and 128 to 159 remap through ClientCommands.extendedChars, with an empty entry becoming '?'.
 */
package com.game;

public final class CharMapper {

	public int seedA;
	public int seedB;
	public int seedC;

	public int counter = 0;

	CharMapper() {
		this.seedB = 0;
		this.seedA = 1895598080;
		this.seedC = 757188608;
	}

	public static char decodeChar(byte code) {
		try {
			int ch = code & 0xFF;
			if (ch == 0)
				throw new IllegalArgumentException(Integer.toString(ch, 16));

			if (ch >= 128 && ch < 160) {
				int remapped = ClientCommands.extendedChars[ch - 128];
				if (remapped == 0) {
					remapped = 63;
				}
				ch = remapped;
			}

			return (char) ch;
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrapException(cause, "ui.p()");
		}
	}
}
