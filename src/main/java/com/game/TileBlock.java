package com.game;

/**
 * One 128-unit block of a TileFlagGrid; marked dirty when the flags under it change, so the
 * renderer rebuilds what it made from them.
 */
public final class TileBlock {
	/**
	 * Starts false, so a new block is not rebuilt until the flags under it change.
	 */
	boolean dirty;
}
