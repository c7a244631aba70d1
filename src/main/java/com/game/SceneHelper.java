package com.game;

/**
 * Flushes the drawing the renderer still holds for the scene, before the scene or its loader is
 * released.
 */
public final class SceneHelper {

	public static void flush() {
		// No renderer exists before one is made, so there is nothing to flush then.
		if (MemoryTools.renderer != null) {
			MemoryTools.renderer.flushPending();
		}
	}

	private SceneHelper() {
	}
}
