package com.game;

import com.rs.GameClient;

/**
 * The frames of the cross drawn where the player clicked: four for a walk click and four for an
 * action click, picked by GameClient.actionState and actionFlag (set where the click is handled,
 * ReferenceTable).
 */
public final class FrameManager {
	public static RectBase[] frameSprites;

	/** Hides the click cross. */
	public static void reset() {
		// resetFrames only forwards here, so both calls clear the same state.
		GameClient.actionState = 0;
	}

	public static void resetFrames() {
		reset();
	}

	private FrameManager() {
	}
}
