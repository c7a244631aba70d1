package utils.plugins.settings.config.impl;

import java.awt.Color;

import utils.plugins.settings.config.Config;
import utils.plugins.settings.config.ConfigGroup;
import utils.plugins.settings.config.ConfigItem;

/**
 * Settings of the ground items plugin: the value tiers (gp thresholds and the colours that
 * ChatManager.applyOverride tints the loot beam graphics 4002 to 4006 with) and the Alt menu
 * toggle. A threshold of 0 leaves its tier off until the player sets one. The colour defaults are the fallbacks applyOverride uses while no config is loaded.
 */
@ConfigGroup("grounditems")
public interface GroundItemConfig extends Config {

	/**
	 * On by default, so the Alt menu offers Highlight and Hide without any setup.
	 */
	@ConfigItem(position = 1, keyName = "showMenuItemHighlight", name = "Highlight/hide options",
			description = "Holding Alt offers Highlight and Hide on ground items")
	default boolean showHighlightInContextMenu() {
		return true;
	}

	/**
	 * All four thresholds default to 0, which leaves every value tier off until the player enters
	 * a price.
	 */
	@ConfigItem(position = 2, keyName = "lowValuePrice", name = "Low value price",
			description = "Items worth at least this much (0: off) are low value")
	default int lowValuePrice() {
		return 0;
	}

	@ConfigItem(position = 3, keyName = "mediumValuePrice", name = "Medium value price",
			description = "Items worth at least this much (0: off) are medium value")
	default int mediumValuePrice() {
		return 0;
	}

	@ConfigItem(position = 4, keyName = "highValuePrice", name = "High value price",
			description = "Items worth at least this much (0: off) are high value")
	default int highValuePrice() {
		return 0;
	}

	@ConfigItem(position = 5, keyName = "insaneValuePrice", name = "Insane value price",
			description = "Items worth at least this much (0: off) are insane value")
	default int insaneValuePrice() {
		return 0;
	}

	@ConfigItem(position = 6, keyName = "lowValueColor", name = "Low value colour", description = "")
	default Color lowValueColor() {
		// The true flag makes Color read the top byte of the int as alpha; without it the colour
		// would be forced opaque.
		return new Color(-10046721, true);
	}

	@ConfigItem(position = 7, keyName = "mediumValueColor", name = "Medium value colour", description = "")
	default Color mediumValueColor() {
		return new Color(-6684775, true);
	}

	@ConfigItem(position = 8, keyName = "highValueColor", name = "High value colour", description = "")
	default Color highValueColor() {
		return new Color(-27136, true);
	}

	@ConfigItem(position = 9, keyName = "insaneValueColor", name = "Insane value colour", description = "")
	default Color insaneValueColor() {
		return new Color(-39246, true);
	}

	@ConfigItem(position = 10, keyName = "highlightedColor", name = "Highlighted colour", description = "")
	default Color highlightedColor() {
		// Read as ARGB like the tier colours, so its alpha byte is kept too.
		return new Color(-5635841, true);
	}
}
