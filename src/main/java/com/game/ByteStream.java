/*
 * Wraps a byte array with one shared cursor and reads and writes integers in big-endian,
 * little-endian and mixed byte orders, offset byte forms (plus 128, negated, 128 minus),
 * one/two/four-byte smarts, 7-bit varints and zero-terminated strings; each call moves the cursor
 * past the bytes it handles. xteaDecrypt, encryptRsa and writeChecksum take the bytes from 0 (or a
 * given offset) up to the cursor as input, so the buffer must be filled before they run. The
 * static initializer fills two CRC lookup tables. A few static methods pop and push values on a
 * ScriptState's stacks or create and dispatch an interface event.
 */
package com.game;

import java.math.BigInteger;

import com.rs.GameClient;
import com.rs.NpcType;
import com.game.BufferPool;

public class ByteStream extends LinkedNode {
	
	/**
	 * Backing array. The size constructor gets it from BufferPool, and the array constructor
	 * stores the caller's array itself, so writes show up in that array. release passes it to
	 * recycleBuffer and sets it to null, after which every read or write throws a
	 * NullPointerException inside its wrapper.
	 */
	public byte[] data;
	/**
	 * Cursor kept in a scaled form: the byte position is always read as index * 385051775, and
	 * adding 116413311 moves it one byte on. setIndex stores a plain position times 116413311. The
	 * other step sizes are multiples of that step: 232826622 is two bytes, 349239933 three,
	 * 465653244 four and 931306488 eight.
	 */
	public int index;
	
	/**
	 * CRC-32 lookup table built in the static initializer from the reflected polynomial
	 * 0xedb88320, one entry per byte value.
	 */
	public static int[] crcTable = new int[256];
	/**
	 * 256-entry table built the same way as crcTable, using 64-bit arithmetic and the long
	 * constant in the static initializer.
	 */
	public static long[] crcTable2;
	
    /**
     * Writes the low 40 bits of val as five big-endian bytes; bits above 40 are dropped. For
     * example, 0x0102030405 is written as 01 02 03 04 05. readLong5 reverses it.
     */
    public final void writeLong5(long val) {
		try {
		    // Each statement first advances the cursor one byte and then stores at position - 1,
		    // the slot just passed, so the bytes land in the order written and the cursor ends
		    // just after the last one.
		    this.data[(this.index += 116413311) * 385051775 - 1] = (byte) (val >> 32);
	        this.data[(this.index += 116413311) * 385051775 - 1] = (byte) (val >> 24);
			this.data[(this.index += 116413311) * 385051775 - 1] = (byte) (val >> 16);
			this.data[(this.index += 116413311) * 385051775 - 1] = (byte) (val >> 8);
		    this.data[(this.index += 116413311) * 385051775 - 1] = (byte) val;
		} catch (RuntimeException runtimeexception) {
			// Every catch here rethrows the RuntimeException through ErrorWrapper.wrapException
			// with a short tag string, so callers see the wrapped ClientError and not the raw
			// exception.
			throw ErrorWrapper.wrapException(runtimeexception, "acx.r()");
		}
	}

    // write a byte, raw
    public final void writeByte(int val) {
		try {
		    // The cast keeps only the low 8 bits, so 300 is stored as 44 and -1 as 0xFF.
		    this.data[(this.index += 116413311) * 385051775 - 1] = (byte) val;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.p()");
		}
	}

    // write a short, raw
    public final void writeShort(int value) {
		try {
	        // Big-endian, high byte first: 0x1234 is written as 12 34. Bits above 16 are dropped.
	        this.data[(this.index += 116413311) * 385051775 - 1] = (byte) (value >> 8);
		    this.data[(this.index += 116413311) * 385051775 - 1] = (byte) value;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.i()");
		}
	}

    // write a short little endian
    public final void writeShortLE(int value) {
		try {
			// Low byte first: 0x1234 is written as 34 12.
			this.data[(this.index += 116413311) * 385051775 - 1] = (byte) value;
		    this.data[(this.index += 116413311) * 385051775 - 1] = (byte) (value >> 8);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.k()");
		}
	}

    /**
     * Four bytes, most significant first: 0x11223344 is written as 11 22 33 44. readInt reverses
     * it.
     */
    public final void writeInt(int val) {
		try {
			this.data[(this.index += 116413311) * 385051775 - 1] = (byte) (val >> 24);
	        this.data[(this.index += 116413311) * 385051775 - 1] = (byte) (val >> 16);
			this.data[(this.index += 116413311) * 385051775 - 1] = (byte) (val >> 8);
		    this.data[(this.index += 116413311) * 385051775 - 1] = (byte) val;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.u()");
		}
	}

    // write an int little endian
    public final void writeIntLE(int val) {
		// Four bytes, least significant first: 0x11223344 is written as 44 33 22 11. readIntLE
		// reverses it.
		try {
		    this.data[(this.index += 116413311) * 385051775 - 1] = (byte) val;
		    this.data[(this.index += 116413311) * 385051775 - 1] = (byte) (val >> 8);
			this.data[(this.index += 116413311) * 385051775 - 1] = (byte) (val >> 16);
		    this.data[(this.index += 116413311) * 385051775 - 1] = (byte) (val >> 24);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.x()");
		}
	}

	/**
	 * Writes the string's encoded bytes followed by one zero byte, the form readCString reads
	 * back.
	 */
	public final void writeCString(String value) {
		try {
		    // A char 0 inside the string would be read back as the terminator and cut the string
		    // short, so such input is refused with an IllegalArgumentException, which the catch
		    // wraps.
		    if (value.indexOf(0) >= 0) {
		        throw new IllegalArgumentException("");
		    }
		    // GameClient.encodeString writes at the current position, and its return value is
		    // taken as the number of bytes written. Multiplying it by the one-byte step moves the
		    // stored cursor by that many bytes.
		    this.index += 116413311 * GameClient.encodeString(value, value.length(), this.data, 385051775 * this.index);
		    this.data[(this.index += 116413311) * 385051775 - 1] = 0;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.z()");
		}
	}
	
	/**
	 * Reads two bytes big-endian and returns them sign-adjusted to -32768..32767.
	 */
	public final int readShort() {
		try {
			//signed short
			this.index += 232826622;
		    // After the two-byte jump, position - 2 holds the high byte and position - 1 the low
		    // byte.
		    int high = 255 & this.data[385051775 * this.index - 2];
            high <<= 8;
		    int value = high + (255 & this.data[385051775 * this.index - 1]);
		    // Unsigned values above 32767 are moved down by 65536: bytes FF FE give 65534, which
		    // becomes -2.
		    if (value > 32767) {
		        value -= 65536;
		    }
		    return value;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.ao()");
		}
	}

	/**
	 * Byte order is bits 8-15, bits 0-7, bits 24-31, bits 16-23: 0x11223344 is written as 33 44 11
	 * 22. readIntMixed3 reads this order back to 0x11223344.
	 */
	public final void writeMiddleEndianInt(int val) {
		try {
	    	//writes weird int order
            this.data[(this.index += 116413311) * 385051775 - 1] = (byte) (val >> 8);
		    this.data[(this.index += 116413311) * 385051775 - 1] = (byte) val;
	        this.data[(this.index += 116413311) * 385051775 - 1] = (byte) (val >> 24);
		    this.data[(this.index += 116413311) * 385051775 - 1] = (byte) (val >> 16);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.ba()");
		}
	}

	/**
	 * Back-fills a big-endian two-byte value just before the last val bytes, without moving the
	 * cursor. For example, after reserving two bytes and then writing a 10-byte body,
	 * patchShort(10) stores 00 0A in the two bytes at position - 12 and position - 11.
	 */
	public final void patchShort(int val) {
		try {
	        this.data[this.index * 385051775 - val - 2] = (byte) (val >> 8);
		    this.data[this.index * 385051775 - val - 1] = (byte) val;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.j()");
		}
	}

	/**
	 * Returns 0..255, because masking removes the sign extension of the Java byte.
	 */
	public final int readUnsignedByte() {
	 	try {
	 	    return 255 & this.data[(this.index += 116413311) * 385051775 - 1];
	 	} catch (RuntimeException runtimeexception) {
	 		throw ErrorWrapper.wrapException(runtimeexception, "acx.aa()");
	 	}
    }

	/**
	 * Returns the raw signed byte, -128..127.
	 */
	public final byte readByte() {
		try {
		    return this.data[(this.index += 116413311) * 385051775 - 1];
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.ak()");
		}
	}
	
    // calls into readUnsignedShort; 65535 is read as -1
    final int readOptionalUnsignedShort() {
		// Values 0..65534 are returned unchanged; two bytes are consumed in every case.
		int val;
	 	if ((val = this.readUnsignedShort()) == 65535) {
	 	    return -1;
	 	}
		return val;
	}

	/**
	 * Reads two bytes big-endian as 0..65535: bytes 12 34 give 4660. This method has no try/catch,
	 * so an out-of-range read throws the bare ArrayIndexOutOfBoundsException.
	 */
	public final int readUnsignedShort() {
		this.index += 232826622;
	    return (255 & this.data[this.index * 385051775 - 1]) + ((255 & this.data[this.index * 385051775 - 2]) << 8);
	}

	/**
	 * Reads eight bytes big-endian as two readInt calls, high half first. writeLong reverses it.
	 */
	public final long readLong() {
		try {
		    // The mask keeps a negative int from sign-extending. For example, -1 becomes
		    // 0xFFFFFFFF; without the mask, adding the second half would subtract from the result.
		    long val0 = 4294967295L & (long) this.readInt();
		    long val1 = 4294967295L & (long) this.readInt();
		    return (val0 << 32) + val1;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.al()");
		}
	}

	/**
	 * Four bytes little-endian: position - 4 is the lowest byte and position - 1 the highest.
	 */
	public final int readIntLE() {
		try {
			this.index += 465653244;
			return (((255 & this.data[this.index * 385051775 - 1]) << 24) + ((255 & this.data[this.index * 385051775 - 2]) << 16) + ((255 & this.data[this.index * 385051775 - 3]) << 8) + (255 & this.data[this.index * 385051775 - 4]));
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.ah()");
		}
	}

	/**
	 * Reads one unsigned byte as bits 32-39 and then a big-endian int as bits 0-31. This is the
	 * form writeLong5 writes.
	 */
	public final long readLong5() {
		try {
		    long high = (long) this.readUnsignedByte() & 4294967295L;
	        long low = 4294967295L & (long) this.readInt();
		    return (high << 32) + low;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.ai()");
		}
	}

	/**
	 * The parameter is not used. The method scans to the next zero byte, leaves the cursor just
	 * after it, and decodes the bytes before it.
	 */
	public final String readCString(int ignored) {
		try {
		    int start = 385051775 * this.index;
            // If no zero byte follows, the scan runs past the end of data and the index exception
            // is wrapped.
            while (this.data[(this.index += 116413311) * 385051775 - 1] != 0) {
		    }
		    int length;
		    // The length excludes the terminator. For example, with start 10 and bytes a b c 0,
		    // the cursor ends at 14 and the length is 14 - 10 - 1 = 3. An empty string returns ""
		    // without calling the decoder.
		    if ((length = this.index * 385051775 - start - 1) == 0) {
		        return "";
		    }
		    return FontRegistry.decodeCp1252(this.data, start, length, 964250329);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.af()");
		}
	}

	/**
	 * Writes the low bytes*8 bits of val big-endian. bytes must be 1..8: after the pre-decrement
	 * it is checked against 0..7, so 0 or 9 throws an IllegalArgumentException, which the catch
	 * wraps.
	 */
	public final void writeLongN(long val, int bytes) {
		try {
		    int shift;
		    if (--bytes < 0 || bytes > 7) {
		        throw new IllegalArgumentException();
		    }
		    // The shift starts at (bytes - 1) * 8 and drops by 8 each pass. For bytes = 3 and val
		    // 0x0A0B0C, it goes 16, 8, 0 and writes 0A 0B 0C.
		    shift = bytes << 3;
		    while (shift >= 0) {
		    	this.data[(this.index += 116413311) * 385051775 - 1] = (byte) (val >> shift);
		        shift -= 8;
		    }
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.n()");
		}
	}

	/**
	 * reads `len` bytes into `dest` starting at `offset`.
	 * @param dest byte array to read into
	 * @param offset from which index to start writing into `dest`
	 * @param len length to read from the buffer
	 */
	public final void readBytes(byte[] dest, int offset, int len) {
		try {
		    // dest must have room for offset + len entries. A len of zero or less copies nothing
		    // and leaves the cursor where it was.
		    for (int i = offset; i < offset + len; i++) {
				dest[i] = this.data[(this.index += 116413311) * 385051775 - 1];
		    }
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.ab()");
		}
	}

	// Smart codec: the size of Smart value is variable (i.e., the value can be encoded using 1 or 2 bytes).
	// If the range of the value is large (15 bits), 2 bytes are used.
	public int readSmart() {
		try {
 			// The first byte is peeked without moving the cursor. Below 128, one byte gives
 			// 0..127. Otherwise two bytes are read and 32768 is subtracted, giving 0..32767. For
 			// example, bytes 80 C8 give 32968 - 32768 = 200.
 			if ((255 & this.data[385051775 * this.index]) < 128) {
 				return this.readUnsignedByte();
 			}
			return this.readUnsignedShort() - 32768;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.ay()");
		}
	}

	public final int readBigSmart() {
		try {
		    // The peeked byte is signed, so a negative value means its top bit is set. In that
		    // case four bytes are read and the top bit is masked off: 80 00 01 00 gives 256.
		    // Otherwise two bytes are read as 0..32767.
		    if (this.data[this.index * 385051775] < 0) {
		        return this.readInt() & 2147483647;
		    }
		    return this.readUnsignedShort();
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.ag()");
		}
	}

	/**
	 * Eight bytes, most significant first. readLong reads them back.
	 */
	public final void writeLong(long l) {
		try {
		    this.data[(this.index += 116413311) * 385051775 - 1] = (byte) (l >> 56);
		    this.data[(this.index += 116413311) * 385051775 - 1] = (byte) (l >> 48);
		    this.data[(this.index += 116413311) * 385051775 - 1] = (byte) (l >> 40);
		    this.data[(this.index += 116413311) * 385051775 - 1] = (byte) (l >> 32);
		    this.data[(this.index += 116413311) * 385051775 - 1] = (byte) (l >> 24);
		    this.data[(this.index += 116413311) * 385051775 - 1] = (byte) (l >> 16);
		    this.data[(this.index += 116413311) * 385051775 - 1] = (byte) (l >> 8);
		    this.data[(this.index += 116413311) * 385051775 - 1] = (byte) l;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.q()");
		}
	}

	/**
	 * Reads 7 bits per byte, most significant group first. A byte that is negative as a signed
	 * byte has its high bit set and means another byte follows.
	 */
	public final int readVarInt() {
		try {
		    int id = 0;
		    int value = this.data[(this.index += 116413311) * 385051775 - 1];
			for (; value < 0; value = this.data[(this.index += 116413311) * 385051775 - 1]) {
				// The & binds before the |, so each continuation byte's low 7 bits are ORed in and
				// the total is shifted left by 7. For example, bytes 81 00 give (0 | 1) << 7 =
				// 128, then 128 | 0 = 128.
				id = (id | value & 127) << 7;
		    }
		    // The last byte is non-negative, so OR-ing it adds its 7 bits unchanged.
		    id |= value;
		    return id;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.au()");
		}
	}
	
	/**
	 * Decrypts, in place, every whole 8-byte block from position 0 up to the current cursor with
	 * the given four-int key. Trailing bytes past the last whole block stay as they are, and the
	 * cursor ends at blockCount * 8.
	 */
	public final void xteaDecrypt(int[] key) {
		try {
		    // The cursor is used as the length: at position 21, blockCount is 2 and bytes 16..20
		    // are untouched.
		    int blockCount = (this.index * 385051775) / 8;
		    this.index = 0;
		    nextBlock:
		    for (int block = 0; block < blockCount; ++block) {
		        int v0 = this.readInt();
		        int v1 = this.readInt();
		        // This start equals 32 times the round constant modulo 2^32, so after 32
		        // subtractions sum reaches 0, mirroring xteaEncrypt, which starts at 0.
		        int sum = -957401312;
		        int rounds = 32;
		        do {
		            if (rounds-- <= 0) {
		                // Steps back the eight bytes just read, so the two writeInt calls
		                // overwrite the same block with the result.
		                this.index -= 931306488;
		                this.writeInt(v0);
		                this.writeInt(v1);
		                continue nextBlock;
		            }
		            // Undoes the rounds in reverse order of xteaEncrypt: v1 first with key[(sum
		            // >>> 11) & 3], then sum goes down one round constant, then v0 with key[sum &
		            // 3]. The + binds before the ^.
		            v1 -= v0 + ((v0 << 4) ^ (v0 >>> 5)) ^ key[3 & sum >>> 11] + sum;
		            sum -= -1640531527;
		            v0 -= v1 + (v1 << 4 ^ v1 >>> 5) ^ sum + key[3 & sum];
		        } while (true);
		    }
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.ar()");
		}
	}
	
	/**
	 * Encrypts, in place, each whole 8-byte block in data from start on, using (end - start) / 8
	 * blocks, and then restores the cursor. Bytes past the last whole block are left as they are.
	 */
	public final void xteaEncrypt(int[] key, int start, int end) {
		try {
		    // The plain position is saved here and re-scaled with the one-byte step when it is
		    // restored after the loop.
		    int savedIndex = 385051775 * this.index;
		    this.index = start * 116413311;
		    int blockCount = (end - start) / 8;
		    int block = 0;
		    nextBlock:
		    while (block < blockCount) {
		        int v0 = this.readInt();
		        int v1 = this.readInt();
		        int sum = 0;
		        int rounds = 32;
		        while (true) {
		            if (rounds-- <= 0) {
		                this.index -= 931306488;
		                this.writeInt(v0);
		                this.writeInt(v1);
		                ++block;
		                continue nextBlock;
		            }
		            // Each round mixes v0 with key[sum & 3], raises sum by one round constant,
		            // then mixes v1 with key[(sum >>> 11) & 3]. xteaDecrypt runs these steps
		            // backwards.
		            v0 += (v1 << 4 ^ v1 >>> 5) + v1 ^ key[sum & 3] + sum;
		            sum -= 1640531527;
		            v1 += (v0 << 4 ^ v0 >>> 5) + v0 ^ sum + key[3 & sum >>> 11];
		        }
		    }
		    this.index = savedIndex * 116413311;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.ac()");
		}
	}

	/**
	 * Three bytes big-endian, 0..16777215. It reads what writeMedium writes.
	 */
	public final int readUnsignedMedium() {
		try {
		    this.index += 349239933;
		    return ((255 & this.data[this.index * 385051775 - 1]) + ((255 & this.data[385051775 * this.index - 3]) << 16) + ((255 & this.data[385051775 * this.index - 2]) << 8));
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.ad()");
		}
	}

	/**
	 * Passes offset and the current position to Checksum.compute, appends the result as a
	 * big-endian int, and returns it.
	 */
	public final int writeChecksum(int offset) {
		try {
		    int checksum = Checksum.compute(this.data, offset, this.index * 385051775);
		    this.writeInt(checksum);
		    return checksum;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.bf()");
		}
	}

	public final boolean checkChecksum() {
		try {
		    // Steps back over the trailing four-byte checksum so that it is excluded from the
		    // bytes checked. readInt then moves the cursor forward again to where it started.
		    this.index -= 465653244;
		    int checksum = Checksum.compute(this.data, 0, 385051775 * this.index);
		    if (this.readInt() == checksum) {
		        return true;
		    }
		    return false;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.be()");
		}
	}

	/**
	 * Stores value + 128 in one byte; readUnsignedByteSub and readByteSub128 undo it. For example,
	 * 5 is stored as 133.
	 */
	public final void writeByteAdd(int value) {
		try {
		    this.data[(this.index += 116413311) * 385051775 - 1] = (byte) (value + 128);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.by()");
		}
	}

	/**
	 * Stores the negated value: 5 becomes 0xFB. readUnsignedByteNegate and readByteNegate undo it.
	 */
	public final void writeByteNegate(int value) {
		try {
		    this.data[(this.index += 116413311) * 385051775 - 1] = (byte) (-value);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.bm()");
		}
	}

	/**
	 * Undoes writeByteAdd: 133 - 128 = 5, and the mask keeps the result in 0..255.
	 */
	public final int readUnsignedByteSub() {
		try {
		    int val = this.data[(this.index += 116413311) * 385051775 - 1];
		    return val - 128 & 255;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.bx()");
		}
	}

	/**
	 * Undoes writeByteNegate: the signed byte -5 gives 5 after negation and masking.
	 */
	public final int readUnsignedByteNegate() {
		try {
		    int val = this.data[(this.index += 116413311) * 385051775 - 1];
		    return -val & 255;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.bo()");
		}
	}

	/**
	 * Undoes writeByteSubFrom128: a stored 123 gives 128 - 123 = 5.
	 */
	public final int readUnsignedByteSubFrom128() {
		try {
		    int val = this.data[(this.index += 116413311) * 385051775 - 1];
		    return 128 - val & 255;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.bb()");
		}
	}

	/**
	 * Signed form of readUnsignedByteNegate; the cast wraps -(-128) back to -128.
	 */
	public final byte readByteNegate() {
		try {
		    byte val = this.data[(this.index += 116413311) * 385051775 - 1];
		    return (byte) (-val);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.bu()");
		}
	}
	
	/**
	 * Signed form of readUnsignedByteSubFrom128, with the result wrapped to -128..127.
	 */
	public final byte readByteSubFrom128() {
		try {
		    byte val = this.data[(this.index += 116413311) * 385051775 - 1];
		    return (byte) (128 - val);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.bw()");
		}
	}
	
	/**
	 * Writes the low byte plus 128 first and the high byte second. readShortLEA reads this form
	 * back: 0x1234 is written as B4 12.
	 */
	public final void writeShortAdd(int val) {
		try {
		    this.data[(this.index += 116413311) * 385051775 - 1] = (byte) (val + 128);
		    this.data[(this.index += 116413311) * 385051775 - 1] = (byte) (val >> 8);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.bg()");
		}
	}
	
		
	/**
	 * Low byte at position - 2 and high byte at position - 1, giving 0..65535.
	 */
	public final int readUnsignedShortLE() {
		try {
		    this.index += 232826622;
		    return ((255 & this.data[385051775 * this.index - 2]) + ((255 & this.data[this.index * 385051775 - 1]) << 8));
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.bs()");
		}
	}
	
	/**
	 * Reads the high byte first and subtracts 128 from the low byte. The minus binds before the &
	 * 255. This reverses writeShortAddLE.
	 */
	public final int readShortA() {
		try {
		    this.index += 232826622;
		    return ((255 & this.data[385051775 * this.index - 2]) << 8) + ((255 & this.data[this.index * 385051775 - 1] - 128));
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.bp()");
		}
	}

	/**
	 * The low byte comes first and has 128 subtracted, and the high byte is second. This is the
	 * form writeShortAdd writes.
	 */
	public final int readShortLEA() {
		try {
		    this.index += 232826622;
		    return ((255 & this.data[385051775 * this.index - 1]) << 8) + ((255 & this.data[385051775 * this.index - 2] - 128));
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.bv()");
		}
	}

	/**
	 * Three bytes big-endian, sign-adjusted to -8388608..8388607.
	 */
	public final int readSignedMedium() {
		try {
		    this.index += 349239933;
		    int val = ((255 & this.data[385051775 * this.index - 3]) << 16) + ((255 & this.data[385051775 * this.index - 2]) << 8) + (255 & this.data[this.index * 385051775 - 1]);
		    // For example, bytes FF FF FF give 16777215, which becomes 16777215 - 16777216 = -1.
		    if (val > 8388607) {
		        val -= 16777216;
		    }
		    return val;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.av()");
		}
	}

	/**
	 * Byte order is bits 16-23, then bits 0-7, then bits 8-15: bytes 11 33 22 give 0x112233.
	 */
	public final int readMediumMiddleEndian() {
		try {
		    this.index += 349239933;
		    return ((255 & this.data[385051775 * this.index - 2]) + ((255 & this.data[385051775 * this.index - 3]) << 16) + ((255 & this.data[this.index * 385051775 - 1]) << 8));
 		} catch (RuntimeException runtimeexception) {
 			throw ErrorWrapper.wrapException(runtimeexception, "acx.bn()");
 		}
 	}

	/**
	 * Same byte order as writeIntLE: least significant byte first.
	 */
	public final void writeIntLEOrder(int val) {
		try {
			this.data[(this.index += 116413311) * 385051775 - 1] = (byte) val;
		    this.data[(this.index += 116413311) * 385051775 - 1] = (byte) (val >> 8);
		    this.data[(this.index += 116413311) * 385051775 - 1] = (byte) (val >> 16);
    		this.data[(this.index += 116413311) * 385051775 - 1] = (byte) (val >> 24);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.bi()");
		}
	}
	
	/**
	 * Signed reverse of writeByteAdd, with the result wrapped into -128..127.
	 */
	public final byte readByteSub128() {
		try {
		    byte val = this.data[(this.index += 116413311) * 385051775 - 1];
		    return (byte) (val - 128);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.bl()");
		}
	}

   // writes an int in mixed byte order
	public final void writeIntMixed(int value) {
		try {
	        this.data[(this.index += 116413311) * 385051775 - 1] = (byte) (value >> 16);
	        this.data[(this.index += 116413311) * 385051775 - 1] = (byte) (value >> 24);
	        this.data[(this.index += 116413311) * 385051775 - 1] = (byte) value;
	        this.data[(this.index += 116413311) * 385051775 - 1] = (byte) (value >> 8);
		} catch (RuntimeException runtimeexception) {
 			throw ErrorWrapper.wrapException(runtimeexception, "acx.bt()");
 		}
 	}

	/**
	 * Despite the order of terms, this assembles the four bytes least significant first, the same
	 * result as readIntLE.
	 */
	public final int readIntMixed() {
		try {
		    this.index += 465653244;
		    return ((255 & this.data[this.index * 385051775 - 3]) << 8) + ((255 & this.data[this.index * 385051775 - 1]) << 24) + ((255 & this.data[this.index * 385051775 - 2]) << 16) + (255 & this.data[this.index * 385051775 - 4]);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.bj()");
		}
	}

	/**
	 * For bytes b0 b1 b2 b3, the result is b1 << 24 | b0 << 16 | b3 << 8 | b2. This reverses
	 * writeIntMixed.
	 */
	public final int readIntMixed2() {
 		try {
		    this.index += 465653244;
		    return ((255 & this.data[this.index * 385051775 - 2])) + ((255 & this.data[385051775 * this.index - 1]) << 8) + ((255 & this.data[385051775 * this.index - 4]) << 16) + ((255 & this.data[this.index * 385051775 - 3]) << 24);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.bz()");
		}
	}
	
	/**
	 * Three bytes big-endian: bits above 24 are dropped.
	 */
	public final void writeMedium(int val) {
 		try {
	         this.data[(this.index += 116413311) * 385051775 - 1] = (byte) (val >> 16);
	         this.data[(this.index += 116413311) * 385051775 - 1] = (byte) (val >> 8);
	         this.data[(this.index += 116413311) * 385051775 - 1] = (byte) val;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.d()");
		}
	}
	
	/**
	 * Takes all bytes from 0 to the cursor as one BigInteger, raises it to exponent mod modulus,
	 * and rewrites the buffer from 0 as a two-byte big-endian length followed by the result bytes.
	 * The cursor ends after them.
	 */
	public final void encryptRsa(BigInteger exponent, BigInteger modulus) {
		try {
		    int length = this.index * 385051775;
		    this.index = 0;
		    byte[] bytes = new byte[length];
		    this.readBytes(bytes, 0, length);
		    // BigInteger(byte[]) reads two's complement, so a first byte with its top bit set
		    // gives a negative value.
		    BigInteger value = new BigInteger(bytes);
		    BigInteger encrypted;
		    boolean enabled = CacheSettings.enabled;
		    encrypted = value.modPow(exponent, modulus);
		    // toByteArray may add a leading zero sign byte, so the written length can be one byte
		    // more than the modulus size. The buffer must hold 2 + result.length bytes.
		    byte[] result = encrypted.toByteArray();
		    this.index = 0;
		    this.writeShort(result.length);
		    this.writeBytes(result, 0, result.length);
		} catch (RuntimeException runtimeexception) {
 			throw ErrorWrapper.wrapException(runtimeexception, "acx.bd()");
 		}
	}

    /**
     * The array comes from BufferPool at the requested size, and the cursor starts at position 0.
     */
    public ByteStream(int size) {
	    data = BufferPool.getBuffer(size);
	    index = 0;
	}

	/**
	 * Expects a zero byte first, then a zero-terminated string: the form writeCStringPrefixed
	 * writes.
	 */
	final public String readStringChecked() {
		try {
		    int start;
		    // A first byte other than zero throws an IllegalStateException, which is wrapped. The
		    // cursor has already moved past that byte.
		    if (this.data[(this.index += 116413311) * 385051775 - 1] != 0) {
		        throw new IllegalStateException("");
		    }
		    start = this.index * 385051775;
		    while (this.data[(this.index += 116413311) * 385051775 - 1] != 0) {
		    }
		    int length;
		    if ((length = this.index * 385051775 - start - 1) == 0) {
		        return "";
		    }
		    return FontRegistry.decodeCp1252(this.data, start, length, -1673599026);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.aw()");
		}
	}

	/**
	 * For bytes b0 b1 b2 b3, the result is b2 << 24 | b3 << 16 | b0 << 8 | b1. This reverses
	 * writeMiddleEndianInt.
	 */
	public final int readIntMixed3() {
		try {
			//mixed endian int: the bytes are not in a plain big or little endian order
		    this.index += 465653244;
		    return ((255 & this.data[this.index * 385051775 - 1]) << 16) + ((255 & this.data[385051775 * this.index - 2]) << 24) + ((255 & this.data[this.index * 385051775 - 4]) << 8) + ((255 & this.data[this.index * 385051775 - 3]));
	 	} catch (RuntimeException runtimeexception) {
	 		throw ErrorWrapper.wrapException(runtimeexception, "acx.br()");
		}
	}

   /**
    * Stores 128 - value: 5 is stored as 123. readUnsignedByteSubFrom128 and readByteSubFrom128
    * undo it.
    */
   public final void writeByteSubFrom128(int value) {
		try {
		    this.data[(this.index += 116413311) * 385051775 - 1] = (byte) (128 - value);
	    } catch (RuntimeException runtimeexception) {
	    	throw ErrorWrapper.wrapException(runtimeexception, "acx.bc()");
		}
	}

 	/**
 	 * Eight bytes least significant first: the low int is read first, then the high int, and both
 	 * are masked against sign extension before they are combined.
 	 */
 	public final long readLongLE() {
		try {
		    long low = 4294967295L & (long) this.readIntLE();
		    long high = 4294967295L & (long) this.readIntLE();
		    return (high << 32) + low;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.az()");
		}
	}

	/**
	 * Writes a zero byte, the encoded string, and a closing zero byte, which is the layout
	 * readStringChecked expects. As in writeCString, strings containing char 0 are refused.
	 */
	public final void writeCStringPrefixed(String value) {
		try {
		    if (value.indexOf(0) >= 0) {
		        throw new IllegalArgumentException("");
		    }
		    this.data[(this.index += 116413311) * 385051775 - 1] = 0;
		    this.index += 116413311 * GameClient.encodeString(value, value.length(), this.data, 385051775 * this.index);
		    this.data[(this.index += 116413311) * 385051775 - 1] = 0;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.c()");
		}
	}

	/**
	 * Writes the high byte first, then the low byte plus 128. readShortA reads this form back.
	 */
	public final void writeShortAddLE(int val) {
		try {
		    this.data[(this.index += 116413311) * 385051775 - 1] = (byte) (val >> 8);
		    this.data[(this.index += 116413311) * 385051775 - 1] = (byte) (val + 128);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.bq()");
		}
	}

	/**
	 * Despite the order of terms, this is big-endian: position - 4 is the top byte and position -
	 * 1 the lowest.
	 */
	public final int readInt() {
		try {
			this.index += 465653244;
			return ((255 & this.data[385051775 * this.index - 3]) << 16) + ((255 & this.data[385051775 * this.index - 4]) << 24) + ((255 & this.data[this.index * 385051775 - 2]) << 8) + (255 & this.data[this.index * 385051775 - 1]);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.at()");
		}
	}

	/**
	 * Same output as writeShortLE: low byte first.
	 */
	public final void writeShortLE2(int val) {
		try {
		    this.data[(this.index += 116413311) * 385051775 - 1] = (byte) val;
		    this.data[(this.index += 116413311) * 385051775 - 1] = (byte) (val >> 8);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.bk()");
		}
	}

	/**
	 * Uses the given array itself with the cursor at 0, so it reads existing data in place.
	 */
	public ByteStream(byte[] bytes) {
	    this.data = bytes;
        this.index = 0;
	}

	/**
	 * A signed smart. The one-byte form gives 0..127 minus 64, which is -64..63. The two-byte form
	 * gives 32768..65535 minus 49152, which is -16384..16383. For example, bytes 80 00 give
	 * -16384.
	 */
	public final int readSmartOffset() {
		try {
  			if ((255 & this.data[385051775 * this.index]) < 128) {
   				return this.readUnsignedByte() - 64;
   			}
			return this.readUnsignedShort() - 49152;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.aj()");
		}
	}

	public final int readBigSmartOrNeg() {
 		try {
		    // The four-byte branch matches readBigSmart. Only the two-byte branch differs, as the
		    // comment below says.
		    if (this.data[385051775 * this.index] < 0) {
		        return this.readInt() & 2147483647;
		    }
			//32767 in the short form is read as -1
		    int smart = this.readUnsignedShort();
			if (32767 != smart) {
				return smart;
			}
		    return -1;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.an()");
		}
	}
	
	/**
	 * Reads 1..8 bytes big-endian into a long; any other count throws an IllegalArgumentException,
	 * which is wrapped. Masking with 255L stops signed bytes from setting the high bits: with
	 * bytes = 2, bytes 01 FF give 511.
	 */
	public final long readLongN(int bytes) {
 		try {
		    if (--bytes < 0 || bytes > 7) {
		        throw new IllegalArgumentException();
		    }
		    long value = 0L;
		    for (int shift = bytes << 3; shift >= 0; shift -= 8) {
		        value |= (255L & (long) this.data[(this.index += 116413311) * 385051775 - 1]) << shift;
		    }
		    return value;
 		} catch (RuntimeException runtimeexception) {
 			throw ErrorWrapper.wrapException(runtimeexception, "acx.as()");
 		}
	}

	/**
	 * Copies src[offset .. offset + length) into data from the cursor on; length zero or less
	 * writes nothing.
	 */
	public final void writeBytes(byte[] src, int offset, int length) {
		try {
		    for (int i = offset; i < length + offset; i++) {
		        this.data[(this.index += 116413311) * 385051775 - 1] = src[i];
		    }
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.m()");
		}
	}

	/**
	 * Stores val as one byte at position - val - 1, i.e. just before the last val bytes, without
	 * moving the cursor. For example, after reserving one byte and writing a 5-byte body,
	 * patchByte(5) fills the reserved byte with 5.
	 */
	public final void patchByte(int val) {
		try {
		    this.data[this.index * 385051775 - val - 1] = (byte) val;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.o()");
		}
	}

	//Hand the buffer back and set data to null
	public final void release() {
		try {
		    // The null check makes a second release skip recycling, while data is still set to
		    // null.
		    if (this.data != null) {
		    	com.util.functional.StringUtil.Internals.recycleBuffer(this.data);
		    }
		    this.data = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.b()");
		}
	}
	
	/**
	 * Low byte first, sign-adjusted: bytes FE FF give 65534, which becomes -2.
	 */
	public final int readSignedShortLE() {
		try {
		    this.index += 232826622;
		    int val2 = ((255 & this.data[385051775 * this.index - 2]) + ((255 & this.data[this.index * 385051775 - 1]) << 8));
		    if (val2 > 32767) {
		        val2 -= 65536;
		    }
		    return val2;
 		} catch (RuntimeException runtimeexception) {
 			throw ErrorWrapper.wrapException(runtimeexception, "acx.bh()");
 		}
 	}

	/**
	 * A zero byte at the cursor means no string: it is consumed and null is returned. Otherwise a
	 * zero-terminated string is read, so an empty string cannot be told apart from null.
	 */
	public final String readStringNullable() {
		try {
 			if (this.data[385051775 * this.index] == 0) {
 				this.index += 116413311;
 				return null;
 			}
 	  		return this.readCString(541883117);
 		} catch (RuntimeException runtimeexception) {
 			throw ErrorWrapper.wrapException(runtimeexception, "acx.ap()");
		}
	}

	/**
	 * The pop moves the object stack pointer down one slot and reads that slot; the push moves it
	 * back up and writes at position - 1. The lowercase string therefore replaces the original in
	 * the same slot.
	 */
	static final void stringToLower(ScriptState state) {
 		try {
 			String string = (String) state.objectStack[(state.objectStackPointer -= 969361751) * -203050393];
 			state.objectStack[(state.objectStackPointer += 969361751) * -203050393 - 1] = string.toLowerCase();
 		} catch (RuntimeException runtimeexception) {
 			throw ErrorWrapper.wrapException(runtimeexception, "acx.zd()");
 		}
 	}
	
	static final void runEntityScript(ScriptState state) {
 		try {
 			// Pops the top int as the id, looks it up with EntityLookup.lookup, and passes the
 			// result and the same state to ScriptRunner.run.
 			int id = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
 			NpcType entity = EntityLookup.lookup(id);
 			ScriptRunner.run(entity, state);
 		} catch (RuntimeException runtimeexception) {
 			throw ErrorWrapper.wrapException(runtimeexception, "acx.dp()");
 		}
 	}
	
	static final void isReadyAndFocused(ScriptState state) {
 		try {
 			boolean loggedIn = Client.localPlayerState.loginStateSetting.isLoggedIn() && FocusState.hasFocus;
 			// Subtracting 391880689 moves the pointer opposite to the pops above, which subtract
 			// -391880689, so this pushes 1 or 0 onto the int stack.
 			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = loggedIn?1:0;
 		} catch (RuntimeException runtimeexception) {
 			throw ErrorWrapper.wrapException(runtimeexception, "acx.anb()");
 		}
 	}

	// setComponentItem is the name NpcIndicatorsPlugin calls sendPulse by (event 9 sets a
	// component's item and amount).
	public static void setComponentItem(int uid, int itemId, int amount) {
		sendPulse(uid, itemId, amount);
	}

	/**
	 * Creates event type 9 for pulseId through InterfaceStore and dispatches it. The two
	 * coordinates are then stored on the event, multiplied by the field constants shown.
	 */
	public static void sendPulse(int pulseId, int posX, int posY) {
 		try {
 			PulseEvent pulseEvent = InterfaceStore.createEvent(9, pulseId);
 			pulseEvent.dispatch();
 			pulseEvent.primaryValue = posX * 1274450087;
 			pulseEvent.secondaryValue = posY * 293101103;
 		} catch (RuntimeException runtimeexception) {
 			throw ErrorWrapper.wrapException(runtimeexception, "acx.aw()");
 		}
 	}

	static final void appendChar(ScriptState state) {
 		try {
 			// The string is popped first and the int second. The pushed result ends up where the
 			// string was.
 			String str = (String) state.objectStack[(state.objectStackPointer -= 969361751) * -203050393];
 			int c = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
 			// -1 is refused with an exception; other values are cut to 16 bits by the char cast.
 			if (-1 == c) {
 				throw new RuntimeException("");
 			}
 			state.objectStack[(state.objectStackPointer += 969361751) * -203050393 - 1] = str + (char) c;
 		} catch (RuntimeException runtimeexception) {
 			throw ErrorWrapper.wrapException(runtimeexception, "acx.za()");
 		}
 	}

	public final void setIndex(int index) {
 	  	// Converts a plain byte position to the stored form; peekByte and the readers convert it
 	  	// back.
 	  	this.index = index * 116413311;
 	}

	final byte peekByte() {
 		// Returns the byte at the cursor without advancing it.
 		return this.data[this.index * 385051775];


 	}

	/**
	 * Adds 32767 for each smart that equals 32767 and stops at the first smaller one. For example,
	 * bytes FF FF 05 give 32767 and then 5, a total of 32772.
	 */
	public final int readLargeSmart() {
		try {
			int total = 0;
		    int value = this.readSmart();
		    while (32767 == value) {
		        total += 32767;
		        value = this.readSmart();
		    }
		    return total + value;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "acx.aq()");
		}
 	}

	// Other names the callers use for the readers and writers above.
	public final byte readSignedByte() { return this.readByte(); }
	public final byte readByteValue() { return this.readByte(); }
	/**
	 * The int argument on these string aliases is passed to readCString, which does not use it;
	 * readCheckedString drops it.
	 */
	public final String readString(int ignored) { return this.readCString(ignored); }
	public final String readString() { return this.readCString(0); }
	public final String readText() { return this.readCString(0); }
	public final String readObject(int ignored) { return this.readCString(ignored); }
	public final String readStringValue(int ignored) { return this.readCString(ignored); }
	public final String readEncodedString(int ignored) { return this.readCString(ignored); }
	public final String readCheckedString(int ignored) { return this.readStringChecked(); }
	public final String readStringOrNull() { return this.readStringNullable(); }
	public final int readMedium() { return this.readUnsignedMedium(); }
	public final int readColour() { return this.readUnsignedMedium(); }
	public final int readKey() { return this.readUnsignedMedium(); }
	/**
	 * readOffset, readSmallSmart and the two aliases after them all read a fixed two-byte signed
	 * short, not a smart.
	 */
	public final int readOffset() { return this.readShort(); }
	public final int readSmallSmart() { return this.readShort(); }
	public final int readSignedShort() { return this.readShort(); }
	public final int readShortValue() { return this.readShort(); }
	public final int readIntValue() { return this.readInt(); }
	public final int readSignedInt() { return this.readInt(); }
	/**
	 * readIntSmart always reads four fixed bytes.
	 */
	public final int readIntSmart() { return this.readInt(); }
	public final int readEncodedInt() { return this.readVarInt(); }
	public final int readUnsignedSmart() { return this.readSmart(); }
	public final int readSmart2() { return this.readSmart(); }
	public final int readSignedSmart() { return this.readSmartOffset(); }
	/**
	 * readSignedVarInt reads the offset smart of readSmartOffset, not a 7-bit varint.
	 */
	public final int readSignedVarInt() { return this.readSmartOffset(); }
	public final int readSmartInt() { return this.readBigSmart(); }
	public final int readIdentifier() { return this.readBigSmart(); }
	public final int Ba() { return this.readBigSmart(); }
	public final int readExtendedSmart() { return this.readLargeSmart(); }
	public final int readLength() { return this.readUnsignedShort(); }
	public final int readWideValue() { return this.readUnsignedShort(); }
	public final int readCount() { return this.readUnsignedByte(); }
	public final int readIndex() { return this.readUnsignedByte(); }
	/**
	 * Advances past one smart, one or two bytes, and discards its value.
	 */
	public final void skipSmart() { this.readSmart(); }
	public final void putInt(int val) { this.writeInt(val); }
	public final void writeString(String value) { this.writeCString(value); }

	/**
	 * Puts the cursor back at the start of data.
	 */
	public final void prepare() {
		// A stored 0 is position 0 in any scaling, so this needs no conversion.
		this.index = 0;
	}

	/**
	 * Inverse of readVarInt: 7 bits per byte, most significant group first, with the high bit set
	 * on every byte but the last.
	 */
	/**
	 * Writes a value below 128 as one byte and a value below 32768 as two bytes with the top bit
	 * set, the form readSmart reads.
	 */
	public final void writeSmart(int val) {
		// For example, 127 is written as one byte 7F, 128 as 80 80, and 32767 as FF FF. A negative
		// value or one of 32768 or more throws an IllegalArgumentException; there is no wrapper
		// here.
		if (val >= 0 && val < 128) {
			this.writeByte(val);
		} else if (val >= 0 && val < 32768) {
			this.writeShort(val + 32768);
		} else {
			throw new IllegalArgumentException();
		}
	}

	public void writeFloatBE(float val) {
		// Writes the raw IEEE 754 bits big-endian; NaN payloads are kept as they are.
		this.writeInt(Float.floatToRawIntBits(val));
	}

	public void writeFloatLE(float val) {
		// Same raw float bits written least significant byte first.
		this.writeIntLE(Float.floatToRawIntBits(val));
	}

	// The methods below are the names other files call the readers and writers above by.

	public final void encrypt(BigInteger exponent, BigInteger modulus) {
		this.encryptRsa(exponent, modulus);
	}

	/**
	 * Runs the same modPow rewrite as encryptRsa; it writes no separate pair of ints.
	 */
	public final void writeIntPair(BigInteger exponent, BigInteger modulus) {
		this.encryptRsa(exponent, modulus);
	}

	public final void writePair(BigInteger exponent, BigInteger modulus) {
		this.encryptRsa(exponent, modulus);
	}

	public final int readAttribute() {
		return this.readUnsignedByte();
	}

	public final int readOptionalId() {
		return this.readOptionalUnsignedShort();
	}

	public final String readStringKey(int ignored) {
		return this.readString(ignored);
	}

	public final void writeShortBE(short val) {
		// The short widens to int with its sign, and writeShort keeps the low 16 bits, so -1 is
		// written as FF FF.
		this.writeShort(val);
	}

	public final void writeShortCompressed(int val) {
		// Writes a plain two-byte big-endian value, not a smart.
		this.writeShort(val);
	}

	public final void writeSmall(int val) {
		this.writeByte(val);
	}

	public final void writeVarInt(int val) {
		// Checks the 7-bit groups starting at bit 28. A group is written, with its high bit set,
		// once any bits at or above it are non-zero. The final byte carries the low 7 bits with
		// the high bit clear. For example, 128 is written as 81 00, and a negative value always
		// takes five bytes.
		for (int shift = 28; shift > 0; shift -= 7) {
			if ((val >>> shift) != 0) {
				this.writeByte(val >>> shift | 128);
			}
		}
		this.writeByte(val & 127);
	}

	public static ClientError createAndAddException(Throwable throwable, String context) {
		// Only builds and returns the wrapped error; the caller must throw it.
		return ErrorWrapper.wrapException(throwable, context);
	}

	//Generate CRC-32 and CRC-64 lookup tables
	static {
		int i;
		// For each byte value, eight shift steps are run, XOR-ing the polynomial in whenever the
		// low bit is 1. This gives the least-significant-bit-first table form.
		for (i = 0; i < 256; i++) {
		    int j;
			int n = (int) i;
		    for (j = 0; j < 8; j++) {
		        if ((n & 1) == 1) {
		            n = n >>> 1 ^ 0xedb88320;
		        } else {
		            n >>>= 1;
		        }
		    }
		    crcTable[i] = n;
		}
		crcTable2 = new long[256];
		// Same eight-step build as crcTable, using the 64-bit constant and unsigned long shifts.
		for (i = 0; i < 256; i++) {
            int j;
            long n = (long) i;
            for (j = 0; j < 8; j++) {
                if ((n & 1L) == 1L) {
                    n = n >>> 1 ^ -3932672073523589310L;
                } else {
                    n >>>= 1;
                }
            }
            crcTable2[i] = n;
        }
	}
}
