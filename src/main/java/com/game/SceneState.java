package com.game;

/**
 * A step counter of the scene loader, restarted for every area built around the player.
 */
public final class SceneState {
	public static int counter;

	public static void reset() {
		counter = 0;
	}

	private SceneState() {
	}
}
