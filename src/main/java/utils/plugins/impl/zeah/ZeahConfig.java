/*
 * Declares three window switches, each a check box in the Plugins panel stored as "true" or
 * "false"; only the username in the title starts on.
 */
package utils.plugins.impl.zeah;

import utils.plugins.settings.config.Config;
import utils.plugins.settings.config.ConfigGroup;
import utils.plugins.settings.config.ConfigItem;

/**
 * Game window settings; ZeahPlugin applies each key when it changes.
 */
@ConfigGroup("zeah")
public interface ZeahConfig extends Config
{
	@ConfigItem(
			keyName = "gameAlwaysOnTop",
			name = "Always on top",
			position = 0,
			description = "Keeps the game window above other windows"
	)
	default boolean gameAlwaysOnTop()
	{
		return false;
	}

	@ConfigItem(
			keyName = "usernameInTitle",
			name = "Username in title",
			position = 1,
			description = "Shows the logged-in name in the window title"
	)
	default boolean usernameInTitle()
	{
		return true;
	}

	@ConfigItem(
			keyName = "trayIcon",
			name = "Tray icon",
			position = 2,
			description = "Shows the client in the system tray"
	)
	default boolean trayIcon()
	{
		// Off by default; once "true" is stored, the stored value is read instead.
		return false;
	}
}
