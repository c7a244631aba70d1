package com.game;

/**
 * Stand-in: a service of the missing half that the client ticks every loop, resets when the login
 * server sends a message, starts when a login completes and refreshes when a map region is taken
 * over; what it does is not in this build, so it does nothing.
 */
public final class SoundManager {

	public static SoundManager instance;
	/**
	 * loginSound is created when the class loads, while instance stays null until assigned.
	 */
	public static SoundManager loginSound = new SoundManager();

	public final void update() {
	}

	public final void reset() {
	}

	public final void start() {
	}

	public static void refresh(boolean full) {
	}
}
