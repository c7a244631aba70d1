/*
 * Wraps a byte array in a Netty buffer and adds signed smart values and floats on top of the
 * buffer's big-endian reads.
 */
package com.c.io;

import com.game.ByteStream;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Arrays;

public final class ByteReader {
	
	public final ByteBuf buffer;
	
	public ByteReader(ByteStream source) {
		this(Arrays.copyOfRange(source.data, 385051775 * source.index, source.data.length));
	}
	
	public ByteReader(byte[] source) {
		buffer = Unpooled.wrappedBuffer(source);
	}

	/**
	 * A first byte below 128 reads one byte minus 64, giving -64 to 63. Otherwise it reads two
	 * bytes minus 49152, so 0x80 0x00 gives 32768 - 49152 = -16384.
	 */
	public final int readSmartSigned() {
		int peek = this.peekUnsignedByte();
		return peek < 128 ? this.buffer.readUnsignedByte() - 64 : this.buffer.readUnsignedShort() - 49152;
	}

	private int peekUnsignedByte() {
		return this.buffer.getUnsignedByte(this.buffer.readerIndex());
	}

	public final void setReaderIndex(int readerIndex) {
		buffer.readerIndex(readerIndex);
	}

	public final float readFloat() {
		return Float.intBitsToFloat(this.buffer.readInt());
	}

}
