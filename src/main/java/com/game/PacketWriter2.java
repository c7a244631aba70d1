/*
 * Writes floats into the byte stream as their four-byte bit pattern, in either byte order.
 */
package com.game;

import jaclib.memory.Stream;

public final class PacketWriter2 extends ByteStream {
	
	public PacketWriter2(int capacity) {
		super(capacity);
	}

	public final void writeFloatBE(float data) {
		// The bit pattern comes from Stream.floatToRawIntBits, so a NaN keeps its exact bits.
		int raw = Stream.floatToRawIntBits(data);
		// High byte first; writeFloatLE stores the same four bytes in reverse order.
		this.data[(index += 116413311) * 385051775 - 1] = (byte) (raw >> 24);
		this.data[(index += 116413311) * 385051775 - 1] = (byte) (raw >> 16);
		this.data[(index += 116413311) * 385051775 - 1] = (byte) (raw >> 8);
		this.data[(index += 116413311) * 385051775 - 1] = (byte) raw;
	}

	public final void writeFloatLE(float data) {
		int raw = Stream.floatToRawIntBits(data);
		this.data[(index += 116413311) * 385051775 - 1] = (byte) raw;
		this.data[(index += 116413311) * 385051775 - 1] = (byte) (raw >> 8);
		this.data[(index += 116413311) * 385051775 - 1] = (byte) (raw >> 16);
		this.data[(index += 116413311) * 385051775 - 1] = (byte) (raw >> 24);
	}
}
