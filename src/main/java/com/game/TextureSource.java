package com.game;

/**
 * Texture data is keyed by an int id, and width and height are given on each call.
 */
public interface TextureSource {
	boolean isLoaded(int id);

	int[] buildMesh(int id, float brightness, int width, int height, boolean flip);

	int[] getPoints(int id, int width, int height);

	TextureDef getTexture(int id);

	/** getTexture under the name VarbitUpdate.getOverrideColor calls it by. */
	default TextureDef getNode(int id) {
		return getTexture(id);
	}

	int getVersion();

	float[] getVertices(int id, int width, int height);

	/** Drops the texture data it keeps cached (MemoryTools' cache clearing); sources without a cache keep this. */
	default void clear() {
	}
}
