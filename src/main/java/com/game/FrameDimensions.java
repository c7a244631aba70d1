package com.game;

/**
 * The width of the client's frame, stored multiplied like the other size fields.
 */
public final class FrameDimensions {
	/**
	 * Read it through the same multiplier its writers use.
	 */
	public static int width;

	private FrameDimensions() {
	}
}
