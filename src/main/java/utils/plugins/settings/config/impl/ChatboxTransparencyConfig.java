/*
 * Declares a single int setting, which the Plugins panel shows as a text field.
 */
package utils.plugins.settings.config.impl;

import utils.plugins.settings.config.Config;
import utils.plugins.settings.config.ConfigGroup;
import utils.plugins.settings.config.ConfigItem;
import utils.plugins.settings.config.Range;

/**
 * Settings of ChatboxTransparencyPlugin: the alpha given to the chatbox background sprite.
 */
@ConfigGroup("chatboxtransparency")
public interface ChatboxTransparencyConfig extends Config {

	@ConfigItem(position = 1, keyName = "transparency", name = "Opacity", description = "Alpha of the chatbox background, 0 clear to 255 solid")
	@Range(min = 0, max = 255)
	default int getTransparency() {
		// Typing 300 in the field would be clamped to 255 by the Range bounds.
		return 200;
	}
}
