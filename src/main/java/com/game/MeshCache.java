package com.game;

/**
 * Holds the shared cache of built meshes, looked up under a key packed from their colours.
 */
public class MeshCache {
	/**
	 * Static, so every caller shares this one cache. The 64 is the argument given to ObjectCache.
	 */
	public static ObjectCache cache = new ObjectCache(64);
}
