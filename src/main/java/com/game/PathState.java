package com.game;

/**
 * The direction bits of the last step an actor took: 0x4 is +x, 0x8 is -x, 0x1 is +y and 0x2 is
 * -y. Stored multiplied.
 */
public final class PathState {
	/**
	 * Bits combine for diagonals: 0x5 is a step to +x and +y. Test them after reading through the
	 * multiplier.
	 */
	public static int flags;

	private PathState() {
	}
}
