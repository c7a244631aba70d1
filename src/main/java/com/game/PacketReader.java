package com.game;

public final class PacketReader extends ByteStream {
	
	private int bitPos;
	private SeedGenerator cipher;
	/**
	 * bitMasks[n] is 2^n - 1 for n from 0 to 32; bitMasks[5] is 31, and bitMasks[32] is all bits.
	 */
	private static int[] bitMasks = { 0, 1, 3, 7, 15, 31, 63, 127, 255, 511,
			1023, 2047, 4095, 8191, 16383, 32767, 65535, 131071, 262143,
			524287, 1048575, 2097151, 4194303, 8388607, 16777215, 33554431,
			67108863, 134217727, 268435455, 536870911, 1073741823,
			Integer.MAX_VALUE, -1 };

	public PacketReader(int capacity) {
		super(capacity);
	}

	public final int bytePosToBit(int posSourceBytes) {
		try {
			return posSourceBytes * 8 - bitPos * 1560311085;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ajm.hy()");
		}
	}

	/**
	 * Peeks at the next byte without advancing index. A value of 128 or more marks the two-byte
	 * form of readSmart.
	 */
	public final boolean hasLargeValue() {
		try {
			int value = 0xFF & data[index * 385051775]
					- cipher.nextValueChecked();
			return value >= 128;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ajm.hb()");
		}
	}

	public final void setCipher(SeedGenerator isaac) {
		try {
			cipher = isaac;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ajm.hs()");
		}
	}

	public final void readBytes(byte[] dst, int len) {
		try {
			for (int data = 0; data < len; data++) {
				// Each byte has the next cipher value subtracted, so reads must follow the
				// sender's order exactly.
				dst[data] = (byte) (this.data[(index += 116413311) * 385051775 - 1] - cipher
						.nextValue());
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ajm.hj()");
		}
	}

	public final void endBitAccess() {
		try {
			// Rounds a bit position up to whole bytes, so bit 13 becomes byte 2.
			index = (bitPos * 1560311085 + 7) / 8 * 116413311;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ajm.hp()");
		}
	}

	/**
	 * Reads most significant bit first across byte boundaries. For example, 4 bits from bit 6 take
	 * the low 2 bits of one byte, then the top 2 of the next.
	 */
	public final int readBits(int numBits) {
		try {
			int num = 0;
			int dstPos = bitPos * 1560311085 >> 3;
			int remaining = 8 - (bitPos * 1560311085 & 7);

			for (bitPos += numBits * -1954110811; numBits > remaining; dstPos++) {
				num += (data[dstPos] & bitMasks[remaining]) << numBits - remaining;
				numBits -= remaining;
				remaining = 8;
			}

			if (numBits == remaining) {
				num += data[dstPos] & bitMasks[remaining];
			} else {
				num += data[dstPos] >> remaining - numBits
						& bitMasks[numBits];
			}

			return num;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ajm.he()");
		}
	}

	@Override
	public final int readSmart() {
		try {
			int value = 0xFF & data[(index += 116413311) * 385051775 - 1]
					- cipher.nextValue();
			// Values 0–127 take one byte. Otherwise the first byte minus 128 is the high byte, so
			// deciphered bytes 0x81 0x05 give 261.
			if (value < 128) {
				return value;
			} else {
				return ((value - 128) << 8) + (0xFF & data[(index += 116413311) * 385051775 - 1]
						- cipher.nextValue());
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ajm.hv()");
		}
	}

	public final void writeCipheredByte(int toWrite) {
		try {
			data[(index += 116413311) * 385051775 - 1] = (byte) (toWrite + cipher
					.nextValue());
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ajm.hg()");
		}
	}

	public final void beginBitAccess() {
		try {
			bitPos = (index * -1472569640);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ajm.hn()");
		}
	}

	// The names the packet code calls the readers and writers by. Each maps to the ByteStream
	// method with the same byte transform: "A" adds 128 to the low byte (the reader takes it
	// away), "B" negates it and "C" stores 128 minus it; a short or int with a letter may also
	// have its own byte order.
	public final int readUByteA() { return readUnsignedByteSub(); }
	public final int readUByteB() { return readUnsignedByteNegate(); }
	public final int readNegByte() { return readUnsignedByteNegate(); }
	public final byte readTransformedByte() { return readByteSub128(); }
	public final int readOffsetByte() { return readByte(); }
	public final int readPackedByte() { return readUnsignedByte(); }
	public final int readByteFlag() { return readUnsignedByte(); }
	public final int readFlagByte() { return readUnsignedByte(); }
	public final int readSizeByte() { return readUnsignedByte(); }
	public final int readUShortA() { return readShortA(); }
	public final int readUShortB() { return readShortLEA(); }
	public final int readCoordinateShortAlt() { return readShortA(); }
	public final int readOffsetShort() { return readUnsignedShortLE(); }
	public final int readShortLE() { return readSignedShortLE(); }
	public final int readItemId() { return readUnsignedShort(); }
	public final int readPlayerId() { return readUnsignedShort(); }
	public final int readCoordinateShort() { return readUnsignedShort(); }
	public final int readUnsignedShortFlags() { return readUnsignedShort(); }
	public final int readColor() { return readUnsignedMedium(); }
	public final int readIntB() { return readIntMixed3(); }
	public final int readAmount() { return readInt(); }
	public final int readIntFull() { return readInt(); }
	public final int readIntPlain() { return readInt(); }
	public final void readFully(byte[] dst, int offset, int len) { readBytes(dst, offset, len); }

	/**
	 * The opcode of an incoming packet: hasFlag tells whether its first (ciphered) byte starts the
	 * two-byte form, readByteIndex reads it.
	 */
	public final boolean hasFlag() { return hasLargeValue(); }
	public final int readByteIndex() { return readSmart(); }

	public final void writeByteA(int value) { writeByteAdd(value); }
	public final void writeByteAlt(int value) { writeByteAdd(value); }
	public final void writeByteB(int value) { writeByteNegate(value); }
	public final void writeByteC(int value) { writeByteSubFrom128(value); }
	public final void writeEncodedByte(int value) { writeByte(value); }
	public final void writeStringHeader(int length) { writeByte(length); }
	public final void writeShortA(int value) { writeShortAddLE(value); }
	public final void writeShortAlt(int value) { writeShortAddLE(value); }
	public final void writeShortB(int value) { writeShortAdd(value); }
	public final void writeShortLEAdd(int value) { writeShortAdd(value); }
	public final void writeShortC(int value) { writeShortLE(value); }
	public final void writeShortLe(int value) { writeShortLE(value); }
	public final void writeFlaggedShort(int value) { writeShort(value); }
	public final void writeHeader(int value) { writeShort(value); }
	public final void writeLengthY(int value) { writeShort(value); }
	public final void writeIntA(int value) { writeIntLE(value); }
	public final void writeIntB(int value) { writeMiddleEndianInt(value); }
	public final void writeIntC(int value) { writeIntMixed(value); }
	public final void writeIntD(int value) { writeInt(value); }
	public final void writeIntME(int value) { writeMiddleEndianInt(value); }
	public final void writeMarker(int value) { writeInt(value); }
	public final void writeValue(int value) { writeInt(value); }
	public final void writeData(String value) { writeString(value); }
	public final void writeText(String value) { writeString(value); }
	public final void write(byte[] src, int offset, int length) { writeBytes(src, offset, length); }

	/**
	 * Fill in a length placeholder of one byte (or two, for setLength) that stands just before
	 * the last length bytes written.
	 */
	public final void writeLength(int length) { patchByte(length); }
	public final void writeLengthByte(int length) { patchByte(length); }
	public final void writeLengthFrom(int length) { patchByte(length); }
	public final void writeSize(int length) { patchByte(length); }
	public final void setLength(int length) { patchShort(length); }

	/**
	 * Fills in the 4-byte big-endian placeholder that stands just before the last length bytes
	 * written, without moving the cursor.
	 */
	public final void patchLength(int length) {
		int end = index * 385051775;
		data[end - length - 4] = (byte) (length >> 24);
		data[end - length - 3] = (byte) (length >> 16);
		data[end - length - 2] = (byte) (length >> 8);
		data[end - length - 1] = (byte) length;
	}

	/**
	 * The login blocks: writeRange and encode encrypt [start, end) with the session keys, xorWith
	 * decrypts everything before the cursor.
	 */
	public final void writeRange(int[] keys, int start, int end) { xteaEncrypt(keys, start, end); }
	public final void encode(int[] keys, int start, int end) { xteaEncrypt(keys, start, end); }
	public final void xorWith(int[] keys) { xteaDecrypt(keys); }

	/**
	 * Stand-in: the game login response reads a byte block here (ConfigHolder.config, which nothing reads); its length
	 * is not given by the code, so nothing is read.
	 */
	public final byte[] readBytes(int guard) {
		return null;
	}
}
