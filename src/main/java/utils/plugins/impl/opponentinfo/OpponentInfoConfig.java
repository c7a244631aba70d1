/*
 * Declares the opponentinfo settings: a check box for the name and a drop-down listing every
 * HitpointsDisplayStyle constant for the style.
 */
package utils.plugins.impl.opponentinfo;

import utils.plugins.settings.config.Config;
import utils.plugins.settings.config.ConfigGroup;
import utils.plugins.settings.config.ConfigItem;

/**
 * Settings of the opponent information box.
 */
@ConfigGroup("opponentinfo")
public interface OpponentInfoConfig extends Config
{
	@ConfigItem(
			keyName = "showOpponentsInInfoBox",
			name = "Show opponent name",
			position = 0,
			description = "Shows the opponent's name above the health bar"
	)
	default boolean showOpponentsInInfoBox()
	{
		return true;
	}

	@ConfigItem(
			keyName = "hitpointsDisplayStyle",
			name = "Display style",
			position = 1,
			description = "How the hitpoints under the health bar are shown"
	)
	default HitpointsDisplayStyle hitpointsDisplayStyle()
	{
		// Saved as the constant's name, so choosing this default stores "HITPOINTS".
		return HitpointsDisplayStyle.HITPOINTS;
	}
}
