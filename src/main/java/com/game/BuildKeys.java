package com.game;

/**
 * The keys of the map files of a built area, one four-int key per region, as the last region
 * packet listed them; MapRegion takes them and clears this.
 */
public final class BuildKeys {
	/**
	 * Indexed by region, then by the four key ints; null once MapRegion clears it.
	 */
	public static int[][] keys;

	private BuildKeys() {
	}
}
