/*
 * Preallocates scene buffers: a 786336-byte vertex stream, 16 modelView floats, and Particle
 * arrays of 1600 buckets of 64 plus 64 overflow buckets of 768, each with a size counter array.
 */
package com.game;

import com.util.functional.Splitter.RenderListener;

public final class SceneBuffers {
	public CacheEntry3 positionAttrib;
	public static float savedLightScale;
	public RenderListener quadBuffer;
	public CacheEntry3 texCoordAttrib;
	public CacheEntry3 colorAttrib;
	public ByteStream vertexData;
	public int depthShift;
	public float[] modelView = new float[16];
	public int[] depths;
	public int[] bucketSizes;
	public int[] overflowSizes;
	public Particle[][] buckets;
	public int overflowCount;
	public Particle[][] overflowBuckets;

	public SceneBuffers() {
		vertexData = new ByteStream(786336);
		// depthShift is ClientState2.bitLength of the bucket count 1600.
		depthShift = ClientState2.bitLength(1600);
		depths = new int[8191];
		bucketSizes = new int[1600];
		overflowSizes = new int[64];
		buckets = new Particle[1600][64];
		overflowBuckets = new Particle[64][768];
		overflowCount = 0;
	}
}
