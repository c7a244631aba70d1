package com.game;

/**
 * The width, in tiles, of the border along the edges of the loaded area that the scene leaves
 * undrawn.
 */
public final class SceneBounds {
	/**
	 * The margin is 0 until set, so by default the whole loaded area is drawn.
	 */
	public static int margin;

	private SceneBounds() {
	}
}
