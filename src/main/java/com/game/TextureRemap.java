package com.game;

/**
 * The optional texture id remap table ModelTemplate reads (indexed by the raw id); when null the
 * id goes through the sprite table instead. Nothing in the code fills it.
 */
public final class TextureRemap {
	/**
	 * Indexed by raw id, so when set it needs an entry for every id read.
	 */
	public static int[] ids;
}
