package com.game;

/**
 * The camera's yaw, 16384 per full turn, stored multiplied.
 */
public final class CameraRotation {
	/**
	 * A full turn is 16384 units, so a quarter turn is 4096 before the stored multiplier.
	 */
	public static int rotation;

	private CameraRotation() {
	}
}
