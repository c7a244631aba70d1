package com.game;

/**
 * The state of the scene a MapRegion builds: the renderer view GameClient's scene widget pass
 * takes its background from. counter is a step counter of the scene loader, restarted for every
 * area built around the player.
 */
public final class SceneState {
	public static int counter;
	/**
	 * The renderer is made with the state and is never replaced.
	 */
	private final SceneRenderer renderer = new SceneRenderer();

	public static void reset() {
		// This restarts the step count for the next area.
		counter = 0;
	}

	public final SceneRenderer getRenderer() {
		return this.renderer;
	}

	SceneState() {
	}
}
