/*
 * Mirrors whether this plugin is enabled into the static flag active. Start-up, shut-down and
 * config changes each call the base method and then re-read PluginManager.
 */
package utils.plugins.impl;

import utils.ConfigChanged;
import utils.plugins.Plugin;
import utils.plugins.PluginDescriptor;
import utils.plugins.PluginManager.PluginManager;

@PluginDescriptor(name = "Constitution / 10x Hits", description = "Hits, hitpoints and prayer will be 10x OSRS.", tags = {"10x", "hits", "rshd", "Combat"}, enabledByDefault = false)
public class TenXHitsPlugin extends Plugin {
	// Static, so it can be read without a plugin instance; false until the first hook runs.
	public static boolean active = false;

	@Override
	public void startUp() throws Exception {
		super.startUp();
		active = PluginManager.getSingleton().isPluginEnabled(this);
	}

	@Override
	public void shutDown() throws Exception {
		super.shutDown();
		active = PluginManager.getSingleton().isPluginEnabled(this);
	}

	@Override
	public void onConfigChanged(ConfigChanged event) {
		super.onConfigChanged(event);
		active = PluginManager.getSingleton().isPluginEnabled(this);
	}

}
