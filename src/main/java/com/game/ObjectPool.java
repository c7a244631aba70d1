package com.game;

/**
 * Empties the pools of reusable positions and rotations, so what they hold can be collected.
 */
public final class ObjectPool {

	public static void cleanup() {
		Position.init();
		Quaternion.initPool();
	}

	private ObjectPool() {
	}
}
