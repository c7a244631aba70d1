package com.game;

/**
 * Sets up the scene projection for a viewport, with the near and far clip distances the scene is
 * drawn with.
 */
public final class ProjectionUtil {
	/**
	 * Near and far are the same for every viewport. Depth precision follows their ratio, here 1000
	 * to 1.
	 */
	static final float NEAR = 50.0F;
	static final float FAR = 50000.0F;

	public static void apply(Matrix projection, int centerX, int centerY, int scaleX, int scaleY, int width, int height) {
		projection.configure(centerX, centerY, scaleX, scaleY, NEAR, FAR, width, height);
	}

	private ProjectionUtil() {
	}
}
