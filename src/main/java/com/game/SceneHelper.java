package com.game;

/**
 * Lets go of the sprite and texture caches built for the scene, before the scene or its loader
 * is released.
 */
public final class SceneHelper {

	public static void flush() {
		GameUtil.flushCaches();
	}

	private SceneHelper() {
	}
}
