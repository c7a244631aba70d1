/*
 * Empties the shared Sprite.spriteCache on start-up, shut-down and every config change, in each
 * case before the base Plugin handling runs. As a result, no sprite cached under the previous menu
 * setting survives a toggle.
 */
package utils.plugins.impl;

import com.game.Sprite;

import utils.ConfigChanged;
import utils.plugins.Plugin;
import utils.plugins.PluginDescriptor;

@PluginDescriptor(name = "RSHD Context Menus", description = "Right click menus will have RSHD appearance.", tags = {"rshd", "context", "menu"}, enabledByDefault = false)
public class RshdContextMenusPlugin extends Plugin {

	@Override
	public void onConfigChanged(ConfigChanged event) {
		Sprite.spriteCache.clear();
		super.onConfigChanged(event);
	}

	@Override
	public void shutDown() throws Exception {
		Sprite.spriteCache.clear();
		super.shutDown();
	}

	@Override
	public void startUp() throws Exception {
		Sprite.spriteCache.clear();
		super.startUp();
	}
}
