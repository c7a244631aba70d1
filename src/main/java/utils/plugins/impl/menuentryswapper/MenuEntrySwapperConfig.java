/*
 * Declares the menu swapper group's settings as default methods whose return values are the
 * defaults. Each setting is identified by its @ConfigItem keyName, not by its method name. Two
 * settings choose an AttackVisibilityMode, one for players and one for NPCs. Two hidden free-text
 * lists hold comma separated option names to move to the top or bottom of a menu.
 */
package utils.plugins.impl.menuentryswapper;

import utils.plugins.settings.config.Config;
import utils.plugins.settings.config.ConfigGroup;
import utils.plugins.settings.config.ConfigItem;

@ConfigGroup(MenuEntrySwapperConfig.GROUP)
public interface MenuEntrySwapperConfig extends Config
{
	String GROUP = "menuSwapper";

	@ConfigItem(
			position = 0,
			keyName = "swapAutocast",
			name = "Left-click Autocast",
			description = "Swaps cast and autocast"
	)
	default boolean swapMagicCast()
	{
		return false;
	}

	@ConfigItem(
			keyName = "Player Attack",
			name = "Player Attack",
			description = "Configures player attack option preference",
			position = 0,
			section = "menuSwapper"
	)
	default AttackVisibilityMode getPlayerAttackOptionPref()
	{
		return AttackVisibilityMode.DEPENDS_ON_CB;
	}

	@ConfigItem(
			keyName = "NPC Attack",
			name = "NPC Attack",
			description = "Configures NPC attack option preference",
			position = 1,
			section = "menuSwapper"
	)
	default AttackVisibilityMode getNpcAttackOptionPref()
	{
		return AttackVisibilityMode.ALWAYS_LEFT_CLICK;
	}

	@ConfigItem(
			keyName = "Left-click (comma separated)",
			name = "Left-click (comma separated)",
			description = "Options will be bubbled to the top. Format: pickpocket, trade, ...",
			position = 10,
			hidden = true
	)
	default String leftClickList()
	{
		return "";
	}

	@ConfigItem(
			keyName = "Right-click (comma separated)",
			name = "Right-click (comma separated)",
			description = "Options will be forced to the bottom. Format: pickpocket, trade, ...",
			position = 11,
			hidden = true
	)
	default String rightClickList()
	{
		return "";
	}
}
