package com.game;

import com.util.functional.Splitter.RenderListener;

public final class SceneBuffers {
	CacheEntry3 vertexBuffer;
	static float cameraScale;
	RenderListener renderTarget;
	CacheEntry3 auxBuffer;
	CacheEntry3 depthBuffer;
	ByteStream vertexStream;
	int sectorCount;
	float[] matrixValues = new float[16];
	int[] tileIndices;
	int[] visibleSectors;
	int[] layerCounts;
	ModelEntry[][] sectorModels;
	int sectorCursor;
	ModelEntry[][] overlayModels;

	public SceneBuffers() {
		// Per-sector arrays are sized for 1600 sectors with 64 layer slots each.
		vertexStream = new ByteStream(786336);
		sectorCount = BufferPool.nextPowerOfTwo(1600);
		tileIndices = new int[8191];
		visibleSectors = new int[1600];
		layerCounts = new int[64];
		sectorModels = new ModelEntry[1600][64];
		// Overlay models are indexed by layer first, with up to 768 entries per layer.
		overlayModels = new ModelEntry[64][768];
		sectorCursor = 0;
	}
}
