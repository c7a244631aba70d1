package com.game;

import com.rs.GameClient;

/**
 * Finds where a line through the scene meets the ground of the local player's plane.
 */
public final class RayCaster {

	/**
	 * Returns how far along the segment from (x0, y0, z0) to (x1, y1, z1) it first goes under the
	 * ground, as a fraction from 0 to 1, or -1 when it stays above the ground. The segment is
	 * walked a tile at a time and the crossing is then narrowed down refinements times by halving.
	 * Heights grow downwards, so a point is under the ground when its y is not less than the
	 * ground height there.
	 */
	public static float intersect(float x0, float y0, float z0, float x1, float y1, float z1, int refinements) {
		SceneRenderer2 scene = GameClient.worldScene.getSceneGraph();
		if (scene == null || SceneConstants.sharedCache == null) {
			return -1.0F;
		}
		Ground ground = scene.grounds[SceneConstants.sharedCache.plane];
		float dx = x1 - x0;
		float dy = y1 - y0;
		float dz = z1 - z0;
		float length = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
		if (length <= 0.0F) {
			return -1.0F;
		}
		// One step per 512 units of length, plus one: a segment 1000 units long is tested at t =
		// 0.5 and t = 1. A short segment is still tested at its end.
		int steps = (int) (length / 512.0F) + 1;
		float previous = 0.0F;
		for (int step = 1; step <= steps; ++step) {
			float t = (float) step / steps;
			// Only each step's end point is tested. The start (t = 0) is never tested on its own.
			if (y0 + dy * t >= ground.sampleHeight((int) (x0 + dx * t), (int) (z0 + dz * t))) {
				float low = previous;
				float high = t;
				// Each halving keeps low above the ground and high under it. With 0 refinements
				// the step's end t is returned as it is.
				for (int i = 0; i < refinements; ++i) {
					float middle = (low + high) / 2.0F;
					if (y0 + dy * middle >= ground.sampleHeight((int) (x0 + dx * middle), (int) (z0 + dz * middle))) {
						high = middle;
					} else {
						low = middle;
					}
				}
				// high is always a point under the ground, so the result lies at or past the
				// crossing, never before it.
				return high;
			}
			previous = t;
		}
		return -1.0F;
	}

	private RayCaster() {
	}
}
