package com.game;

import utils.plugins.PluginManager.PluginManager;

/**
 * Tells the plugins that the loaded area moved, as after a map load.
 */
public final class RegionHooks {
	public static final RegionHooks instance = new RegionHooks();

	public final void update() {
		// Every call notifies the plugins, whether or not the area really changed.
		PluginManager.onMapLoad();
	}

	private RegionHooks() {
	}
}
