/*
 * Pools byte arrays by exact length for reuse. getBuffer pops from the stack that serves the
 * requested length, release(byte[]) pushes onto it, and release() empties all stacks. Lengths 100,
 * 5000 and 30000 have their own fixed stacks. Other lengths use per-type stacks in
 * SoftCacheValue.regionTiles, matched through bufferSizes and counted in pooledCountsByType. All
 * three methods are synchronized because they share these static arrays and counts.
 */
package com.game;

public final class BufferPool {
	public static int largeBufferCount = 0;
	public static byte[][] largeBuffers;
	public static int mediumBufferCount;
	public static byte[][] mediumBuffers;
	public static int smallBufferCount;
	public static byte[][] smallBuffers;
	static Handler[] cacheNodes;
	public static int[] pooledCountsByType;

	static {
		mediumBufferCount = 0;
		smallBufferCount = 0;
		// The stacks hold at most 3500 arrays of length 100, 250 of length 5000 and 50 of length
		// 30000; release(byte[]) does not push onto a stack that is already full.
		largeBuffers = new byte[3500][];
		mediumBuffers = new byte[250][];
		smallBuffers = new byte[50][];
	}

	/**
	 * Returns an array of exactly size bytes, taken from a pool when one is stored and newly
	 * allocated otherwise; a pooled array keeps whatever contents it had when it was released.
	 */
	public static synchronized byte[] getBuffer(int size) {
		try {
			byte[] buffer;
			if(100 == size && largeBufferCount * 355907107 > 0) {
				buffer = largeBuffers[(largeBufferCount -= -996497013) * 355907107];
				// Clearing the popped slot stops the pool from still referencing an array the
				// caller now owns.
				largeBuffers[largeBufferCount * 355907107] = null;
				return buffer;
			} else if(size == 5000 && 1904890379 * mediumBufferCount > 0) {
				buffer = mediumBuffers[(mediumBufferCount -= -1583470173) * 1904890379];
				mediumBuffers[1904890379 * mediumBufferCount] = null;
				return buffer;
			} else if(size == 30000 && smallBufferCount * -1426745913 > 0) {
				buffer = smallBuffers[(smallBufferCount -= 1975229431) * -1426745913];
				smallBuffers[smallBufferCount * -1426745913] = null;
				return buffer;
			} else {
				if(SoftCacheValue.regionTiles != null) {
					for(int type = 0; type < com.util.functional.StringUtil.Internals.bufferSizes.length; ++type) {
						if(com.util.functional.StringUtil.Internals.bufferSizes[type] == size && pooledCountsByType[type] > 0) {
							buffer = SoftCacheValue.regionTiles[type][--pooledCountsByType[type]];
							SoftCacheValue.regionTiles[type][pooledCountsByType[type]] = null;
							return buffer;
						}
					}
				}

				// A fresh array is zero-filled; size 0 gives an empty array, and a negative size
				// throws, which is then wrapped below.
				return new byte[size];
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "rg.a(" + ')');
		}
	}

	/**
	 * Gives an array back to the stack for its size, the counterpart of getBuffer. A full stack,
	 * or a size that no stack serves, leaves the array to the garbage collector.
	 */
	public static synchronized void release(byte[] buffer) {
		// A length-100 array whose stack is full fails this test and falls through to the per-type
		// stacks, as any other length does.
		if(buffer.length == 100 && largeBufferCount * 355907107 < largeBuffers.length) {
			largeBuffers[(largeBufferCount += -996497013) * 355907107 - 1] = buffer;
		} else if(buffer.length == 5000 && 1904890379 * mediumBufferCount < mediumBuffers.length) {
			mediumBuffers[(mediumBufferCount += -1583470173) * 1904890379 - 1] = buffer;
		} else if(buffer.length == 30000 && smallBufferCount * -1426745913 < smallBuffers.length) {
			smallBuffers[(smallBufferCount += 1975229431) * -1426745913 - 1] = buffer;
		} else if(SoftCacheValue.regionTiles != null) {
			for(int type = 0; type < com.util.functional.StringUtil.Internals.bufferSizes.length; ++type) {
				if(com.util.functional.StringUtil.Internals.bufferSizes[type] == buffer.length && pooledCountsByType[type] < SoftCacheValue.regionTiles[type].length) {
					SoftCacheValue.regionTiles[type][pooledCountsByType[type]++] = buffer;
					return;
				}
			}
		}
	}

	/**
	 * Empties every stack, so the pooled arrays can be collected.
	 */
	public static synchronized void release() {
		java.util.Arrays.fill(largeBuffers, null);
		java.util.Arrays.fill(mediumBuffers, null);
		java.util.Arrays.fill(smallBuffers, null);
		largeBufferCount = 0;
		mediumBufferCount = 0;
		smallBufferCount = 0;
		if(SoftCacheValue.regionTiles != null) {
			for(int type = 0; type < SoftCacheValue.regionTiles.length; ++type) {
				java.util.Arrays.fill(SoftCacheValue.regionTiles[type], null);
				pooledCountsByType[type] = 0;
			}
		}
	}

	/**
	 * Smears the highest set bit of value - 1 into all lower bits, then adds one: 5 becomes 4,
	 * then 7, and 8 is returned; 8 returns 8; 0 returns 0.
	 */
	public static int nextPowerOfTwo(int value) {
		--value;
		value = value | value >>> 1;
		value |= value >>> 2;
		value |= value >>> 4;
		value |= value >>> 8;
		value |= value >>> 16;
		return value + 1;
	}

	static final void processQueue(ScriptState frame) {
		try {
			WidgetFrame widget = frame.secondaryActive ? frame.secondaryInterface : frame.primaryInterface;
			ScriptHandlers2.pushStringAndIntArray(widget.entry, frame);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "rg.ou(" + ')');
		}
	}
}
