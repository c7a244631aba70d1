/*
 * Holds shared static counters and timestamps plus two helpers: one turns a whole byte array into
 * a string through FontRegistry.decodeCp1252, the other scans an inclusive grid rectangle for a
 * cell with a given value.
 */
package com.game;

public final class ByteUtil {
    /** A time in milliseconds, stored multiplied (PixelFormat, EntityDefinition set and test it). */
    public static long timestamp;
	public static int spawnCount = 0;

	static long lastUpdate;

	static {
		new ByteUtil();
		new ByteUtil();
		new ByteUtil();
		new ByteUtil();
		new ByteUtil();
		new ByteUtil();
		new ByteUtil();
		new ByteUtil();
		new ByteUtil();
		new ByteUtil();
	}

	private ByteUtil() {
	}

	public static String bytesToString(byte[]  bytes) {
		try
		{
	        // Decodes the full array from offset 0 to its length; a null array throws here and the
	        // catch rewraps it through ErrorWrapper with its tag.
	        return FontRegistry.decodeCp1252(bytes, 0, bytes.length, 323436921);
	    }
		catch (RuntimeException runtimeexception)
		{
	        throw ErrorWrapper.wrapException(runtimeexception, "fx.d()");
	    }
	}

	static final boolean containsValueInRange(int[][] lookup,
			int[][] collision, int value, int startX, int startY, int endX,
			int endY) {
		try {
		 // Both ranges are inclusive, so startX 2, endX 3, startY 5, endY 5 checks cells (2,5) and
		 // (3,5); an index outside either grid throws and is rewrapped.
		 for (int x = startX; x <= endX; x++) {
	            for (int y = startY; y <= endY; y++) {
	                // A cell matches only when its lookup entry equals value and its collision
	                // entry is at most 1, and the first match ends the scan with true.
	                if (lookup[x][y] == value
	                    && collision[x][y] <= 1)
	                    return true;
	            }
	        }
	        return false;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "fx.ip()");
		}
	}
}
