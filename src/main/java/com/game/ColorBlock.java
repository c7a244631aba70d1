package com.game;

/**
 * Seven values read as one record (four shorts, two ints and a byte); the statics hold the camera
 * height offset above the ground (PlayerMover.moveTo; WorldType resets it with the game state).
 */
public final class ColorBlock {
	/** Stored multiplied. */
	public static int heightOffset;
	final int[] values;

	ColorBlock(int first, int second, int third, int fourth, int fifth, int sixth, int seventh) {
		// Arguments keep their order, at indices 0 to 6.
		this.values = new int[] { first, second, third, fourth, fifth, sixth, seventh };
	}
}
