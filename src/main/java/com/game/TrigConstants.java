package com.game;

/**
 * Sine and cosine of the client's angle unit, 16384 steps per full turn, in 14-bit fixed point
 * (16384 is 1.0).
 */
public final class TrigConstants {
	public static final int[] SINE = new int[16384];
	public static final int[] COSINE = new int[16384];

	static {
		// 0.000383495... is 2π/16384, the size of one angle step in radians.
		for (int angle = 0; angle < 16384; angle++) {
			// Indices run 0 to 16383, so callers must mask angles with & 16383. The cast truncates
			// toward zero.
			SINE[angle] = (int) (16384.0D * Math.sin(angle * 0.0003834951969714103D));
			COSINE[angle] = (int) (16384.0D * Math.cos(angle * 0.0003834951969714103D));
		}
	}

	/** Converts an angle in client units (16384 per turn) to radians. */
	public static float toRadians(int angle) {
		return (float) (angle * 0.0003834951969714103D);
	}

	/**
	 * Any int is accepted; angles past 16384 simply give more than one turn.
	 */
	public static float angleToRadians(int angle) {
		return toRadians(angle);
	}

	private TrigConstants() {
	}
}
