/*
 * A shell for the menu swapper plugin. Its constructor registers a config descriptor built from
 * MenuEntrySwapperConfig, and its start, stop and config-change hooks only pass through to Plugin.
 */
package utils.plugins.impl.menuentryswapper;

import utils.ConfigChanged;
import utils.plugins.Plugin;
import utils.plugins.PluginDescriptor;
import utils.plugins.settings.config.Config;

@PluginDescriptor(
		name = "Menu Entry Swapper",
		description = "Swap a variety of context menu options.",
		tags = {"menu", "entry", "swapper", "hide", "attack", "option", "always", "left", "click"}
)
public class MenuEntrySwapperPlugin extends Plugin
{
	public MenuEntrySwapperPlugin()
	{
		// The descriptor is set at construction, before any lifecycle hook on this instance can
		// run.
		setConfig(buildConfigDescriptor(MenuEntrySwapperConfig.class));
	}

	@Override
	public void startUp() throws Exception
	{
		super.startUp();
	}

	@Override
	public void shutDown() throws Exception
	{
		super.shutDown();
	}

	@Override
	public void onConfigChanged(ConfigChanged event)
	{
		super.onConfigChanged(event);
	}
}
