package com.game;

/**
 * Seed of the random text effects: GameClient resets it every 1000 ticks from the time of day
 * (in 6 second steps) and seeds GameClient's random with it; the tooltip text is drawn with it.
 * Stored scaled, read as seed * 1401020893.
 */
public final class TextEffects {
	/**
	 * Stored scaled, so writing an unscaled value gives a different seed when it is read.
	 */
	public static int seed;
}
