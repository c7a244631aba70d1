package com.lib.common.codec;

import com.game.Archive;
import com.game.ByteStream;
import com.game.Bzip2Decompressor;
import com.game.InflaterHolder;

import java.util.zip.Inflater;

/**
 * Unpacks a cache container: a type byte (0 stored, 1 bzip2, 2 gzip) and a 4-byte length, then
 * for packed types the 4-byte unpacked length and the packed bytes.
 */
public final class Decompressor {

	public static byte[] decompress(byte[] packed) {
		ByteStream buffer = new ByteStream(packed);
		int type = buffer.readUnsignedByte();
		int length = buffer.readInt();
		// A negative or oversized length from a corrupt header fails here, before any array is
		// allocated.
		if (length < 0 || length > 2000000000) {
			throw new RuntimeException();
		}
		if (type == 0) {
			byte[] data = new byte[length];
			buffer.readBytes(data, 0, length);
			return data;
		}
		// Only packed types carry this second length; type 0 has returned already.
		int unpackedLength = buffer.readInt();
		if (unpackedLength < 0 || unpackedLength > 2000000000) {
			throw new RuntimeException();
		}
		byte[] data = new byte[unpackedLength];
		if (type == 1) {
			Bzip2Decompressor.decompress(data, unpackedLength, packed);
		} else {
			// Every type but 0 and 1 takes this path. Packed bytes start at 9: the type byte and
			// two 4-byte lengths.
			inflate(Archive.sharedLock, packed, 9, length, data);
		}
		return data;
	}

	/**
	 * Inflates a gzip member that starts at offset, using the holder's Inflater.
	 */
	private static void inflate(InflaterHolder holder, byte[] packed, int offset, int length, byte[] out) {
		// The holder's Inflater is shared, so each inflate runs under its lock.
		synchronized (holder) {
			// 31 and -117 are the gzip magic bytes 0x1f 0x8b as signed bytes.
			if (packed[offset] != 31 || packed[offset + 1] != -117) {
				throw new RuntimeException("Invalid GZIP header!");
			}
			if (holder.inflater == null) {
				// Raw deflate (nowrap), since the gzip header and trailer are skipped here by
				// hand; made once, then reused.
				holder.inflater = new Inflater(true);
			}
			try {
				// Skips the 10-byte gzip header and leaves out it and the 8-byte CRC and size
				// trailer: 10 + 8 = 18.
				holder.inflater.setInput(packed, offset + 10, length - 18);
				holder.inflater.inflate(out);
			} catch (Exception e) {
				// Reset before throwing so the shared Inflater works on the next call.
				holder.inflater.reset();
				throw new RuntimeException("Invalid GZIP compressed data!");
			}
			holder.inflater.reset();
		}
	}
}
