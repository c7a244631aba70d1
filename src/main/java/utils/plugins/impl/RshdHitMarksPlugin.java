/*
 * Mirrors whether this plugin is enabled into the static flag active. Each lifecycle hook first
 * runs the base method and then reads the state back from PluginManager.
 */
package utils.plugins.impl;

import utils.ConfigChanged;
import utils.plugins.Plugin;
import utils.plugins.PluginDescriptor;
import utils.plugins.PluginManager.PluginManager;

@PluginDescriptor(name = "RSHD hitmarks", description = "Uses RSHD hit marker sprites and animation configurations.", tags = {"rshd", "hit", "mark"}, enabledByDefault = false)
public class RshdHitMarksPlugin extends Plugin {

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
