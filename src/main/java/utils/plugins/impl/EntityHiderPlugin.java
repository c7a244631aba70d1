/*
 * Mirrors this plugin's enabled state into the static active flag, which can be read without a
 * plugin reference. The constructor attaches an EntityHiderConfig. After startup, shutdown and
 * each configuration change, the flag is refreshed from PluginManager once the superclass has run,
 * so it reflects the new state.
 */
package utils.plugins.impl;

import utils.ConfigChanged;
import utils.plugins.Plugin;
import utils.plugins.PluginDescriptor;
import utils.plugins.PluginManager.PluginManager;
import utils.plugins.settings.config.Config;

@PluginDescriptor(
		name = "Entity Hider",
		description = "Client will not render players.",
		tags = {"entity", "hider", "players"},
		enabledByDefault = false
)
public class EntityHiderPlugin extends Plugin
{
	
	public EntityHiderPlugin()
	{
		setConfig((Config) buildConfigDescriptor(EntityHiderConfig.class));
	}
	
	public static
	boolean active;
	
	@Override
	public
	void startUp() throws Exception
	{
		super.startUp();
		active = PluginManager.getSingleton().isPluginEnabled(this);
	}
	
	@Override
	public
	void shutDown() throws Exception
	{
		super.shutDown();
		active = PluginManager.getSingleton().isPluginEnabled(this);
	}
	
	@Override
	public
	void onConfigChanged(ConfigChanged event)
	{
		super.onConfigChanged(event);
		active = PluginManager.getSingleton().isPluginEnabled(this);
	}
}
