package com.game;

/**
 * State of the video player of the missing half that the client loop reads: whether video is on,
 * the on-screen video overlay that is updated every frame, and the nearest in-world video screen,
 * whose distance sets the video sound's level. Nothing in this build starts a video, so these stay
 * unset.
 */
public final class SoundEmitters {

	public static boolean enabled;
	public static Overlay overlay;
	/**
	 * This is null when there is no video screen, so readers must check it before use. All fields
	 * stay at their defaults until assigned.
	 */
	public static Emitter nearest;

	/** The on-screen video. */
	public interface Overlay {
		void update();
	}

	/** A video screen in the world: its position and the radii of its sound. */
	public static final class Emitter {
		public int x;
		public int z;
		public int innerRadius;
		public int outerRadius;
		public int fadeRange;
	}
}
