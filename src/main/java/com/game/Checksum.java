package com.game;

/**
 * CRC-32 over a byte range, using the table that ByteStream builds.
 */
public final class Checksum {

	/**
	 * Checksum of data[start, end).
	 */
	public static int compute(byte[] data, int start, int end) {
		int crc = -1;
		for (int i = start; i < end; i++) {
			// An empty range (start >= end) returns ~(-1), which is 0.
			crc = crc >>> 8 ^ ByteStream.crcTable[(crc ^ data[i]) & 255];
		}
		return ~crc;
	}
}
