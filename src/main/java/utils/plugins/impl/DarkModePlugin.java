/*
 * Tracks whether the dark theme is on through the static active flag and rebuilds visuals around
 * each switch. Start and stop clear the sprite cache and set active, then reset sprites and
 * interfaces so the rebuild sees the new flag. Configuration changes only clear the cache.
 */
package utils.plugins.impl;

import com.game.Sprite;

import ui.ClientUI;

import utils.ConfigChanged;
import utils.plugins.Plugin;
import utils.plugins.PluginDescriptor;

@PluginDescriptor(
		name = "Dark Mode Theme",
		description = "Enables the dark mode theme.",
		tags = { "dark", "mode", "dark mode", "theme" },
		enabledByDefault = false
)
public class DarkModePlugin extends Plugin
{
	public static boolean active = false;
	
	@Override
	public void onConfigChanged(ConfigChanged event)
	{
		Sprite.spriteCache.clear();
		super.onConfigChanged(event);
	}
	
	@Override
	public void shutDown() throws Exception
	{
		Sprite.spriteCache.clear();
		super.shutDown();
		active = false;
		ClientUI.resetSpritesAndInterfaces();
	}
	
	@Override
	public void startUp() throws Exception
	{
		Sprite.spriteCache.clear();
		super.startUp();
		active = true;
		ClientUI.resetSpritesAndInterfaces();
	}
	
}
