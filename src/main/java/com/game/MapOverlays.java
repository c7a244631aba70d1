package com.game;

/**
 * The screen bounds of the world map elements drawn in the current frame (sprite and text
 * rectangles, ScrollController.drawOverlayIfVisible); GameState.drawMarkers starts each frame with
 * the list empty.
 */
public final class MapOverlays {
	/**
	 * Final: the list is emptied each frame, never replaced, so references to it stay valid.
	 */
	public static final LinkedNodeList visibleBounds = new LinkedNodeList();

	private MapOverlays() {
	}
}
