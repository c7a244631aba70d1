package com.client.util.functional;

import com.game.ItemDefinitionCache;

/**
 * The search that script instruction 56 runs with a text and a flag before it pushes the result
 * count: the item-name search of instruction 265 (ItemDefinitionCache.searchItemNames).
 */
public final class SoundPlayer {

	public static void play(String text, boolean flag, int first, int second) {
		// first and second are ignored; only the text and the flag reach the search.
		ItemDefinitionCache.searchItemNames(text, flag);
	}
}
