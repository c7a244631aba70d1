package com.game;

/**
 * Told when the loaded area moves, so that it can drop what it cached for the old area.
 */
public interface RegionListener {
	/**
	 * Called after the area moves. Anything cached for the old area must be dropped here.
	 */
	void onRegionChange();
}
