package com.game;

/**
 * The target mask of the spell or item being used on a target: which kinds of target (players,
 * npcs, objects, ground items, components, self) the selection may be used on.
 */
public final class SpellTargeting {
	/**
	 * This is static, so only one selection's mask is held at a time.
	 */
	public static int targetMask;

	private SpellTargeting() {
	}
}
