package com.game;

/**
 * Switches the client to another renderer, showing the loading message while the new one is
 * built. Renderer 0 is the software renderer every other one falls back to.
 */
public final class LoadQueue {

	/**
	 * The message is looked up for ModelTemplate.scriptRuntime before the loading screen is shown.
	 */
	public static void request(int renderer, boolean force) {
		SceneObject4.showLoadingScreen(renderer, CameraController.loadingMessage.get(ModelTemplate.scriptRuntime), force);
	}

	private LoadQueue() {
	}
}
