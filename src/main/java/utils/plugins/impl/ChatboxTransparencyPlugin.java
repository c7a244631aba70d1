/*
 * Exposes a configurable chatbox transparency value and forces sprites and interfaces to rebuild
 * whenever that value may change. On start, stop, configuration reset and each configuration
 * change, it clears the shared sprite cache and calls ClientUI.resetSpritesAndInterfaces before
 * handing off to the superclass.
 */
package utils.plugins.impl;

import com.game.Sprite;

import ui.ClientUI;

import utils.ConfigChanged;
import utils.plugins.Plugin;
import utils.plugins.PluginDescriptor;
import utils.plugins.settings.config.impl.ChatboxTransparencyConfig;

@PluginDescriptor(
		name = "Chatbox Transparency",
		description = "Sets the transparency of the chatbox darker.",
		tags = {"chatbox", "transparency", "gameframe"},
		enabledByDefault = false
)
public class ChatboxTransparencyPlugin extends Plugin
{
	// getChatboxTransparency reads straight from this descriptor, so no value is cached here.
	public ChatboxTransparencyConfig config = (ChatboxTransparencyConfig) buildConfigDescriptor(ChatboxTransparencyConfig.class);
	
	public
	int getChatboxTransparency()
	{
		return config.getTransparency();
	}
	
	@Override
	public void shutDown() throws Exception
	{
		Sprite.spriteCache.clear();
		ClientUI.resetSpritesAndInterfaces();
		super.shutDown();
	}
	
	@Override
	public void startUp() throws Exception
	{
		Sprite.spriteCache.clear();
		ClientUI.resetSpritesAndInterfaces();
		super.startUp();
	}
	
	@Override
	public void resetConfiguration()
	{
		Sprite.spriteCache.clear();
		ClientUI.resetSpritesAndInterfaces();
		super.resetConfiguration();
	}
	
	@Override
	public void onConfigChanged(ConfigChanged event)
	{
		Sprite.spriteCache.clear();
		ClientUI.resetSpritesAndInterfaces();
		super.onConfigChanged(event);
	}
}
