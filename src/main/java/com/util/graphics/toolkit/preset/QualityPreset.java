package com.util.graphics.toolkit.preset;

import com.game.Startup;

/**
 * The graphics preset Font.chooseRenderer falls back on when no toolkit could be benchmarked.
 */
public final class QualityPreset {

	private QualityPreset() {
	}

	/**
	 * The lowest settings on the software toolkit (mode 0): a score of 0 falls in the lowest band
	 * of Startup.applyQualityPreset, which also saves them. Returns 1, as that does.
	 */
	public static int defaultPreset() {
		// Applying also saves the settings, so this call changes the stored preferences too.
		return Startup.applyQualityPreset(0, 0);
	}
}
