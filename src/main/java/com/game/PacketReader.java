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

	public final void beginBitAccess() {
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

	public final void endBitAccess() {
		try {
			bitPos = (index * -1472569640);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ajm.hn()");
		}
	}
}
