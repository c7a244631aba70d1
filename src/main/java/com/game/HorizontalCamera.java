package com.game;

/**
 * The x offset of the world map view; its y is ChatFlags.frameLimit. Stored multiplied.
 */
public final class HorizontalCamera {
	/**
	 * Stored multiplied, like its y. Zero reads as offset zero.
	 */
	public static int offsetX;

	private HorizontalCamera() {
	}
}
