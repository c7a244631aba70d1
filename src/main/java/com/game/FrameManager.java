package com.game;

import com.rs.GameClient;

/**
 * The frames of the cross drawn where the player clicked: four for a walk click and four for an
 * action click, picked by GameClient.markerMode and markerFrame.
 */
public final class FrameManager {
	public static RectBase[] frameSprites;

	/** Hides the click cross. */
	public static void reset() {
		GameClient.markerMode = 0;
	}

	public static void resetFrames() {
		reset();
	}

	private FrameManager() {
	}
}
