/*
 * Declares the playerindicators settings: three switches shown as check boxes and two colours
 * shown as chooser buttons, each read from its default until its key is stored.
 */
package utils.plugins.settings.config.impl;

import java.awt.Color;

import utils.plugins.settings.config.Config;
import utils.plugins.settings.config.ConfigGroup;
import utils.plugins.settings.config.ConfigItem;

/**
 * Settings of PlayerIndicatorsPlugin: name labels and tile markers for the local player and for
 * the others.
 */
@ConfigGroup("playerindicators")
public interface PlayerIndicatorConfig extends Config {

	@ConfigItem(position = 1, keyName = "showOwnName", name = "Show own name", description = "Labels the local player")
	default boolean showOwnName() {
		return true;
	}

	@ConfigItem(position = 2, keyName = "showOtherName", name = "Show other names", description = "Labels the other players")
	default boolean showOtherName() {
		return true;
	}

	@ConfigItem(position = 3, keyName = "drawTiles", name = "Draw tiles", description = "Marks the tiles players stand on")
	default boolean drawTiles() {
		return false;
	}

	@ConfigItem(position = 4, keyName = "ownPlayerColor", name = "Own colour", description = "")
	default Color getOwnPlayerColor() {
		// A saved colour is its signed ARGB int, so this green would be stored as "-16711936".
		return Color.GREEN;
	}

	@ConfigItem(position = 5, keyName = "otherPlayerColor", name = "Others colour", description = "")
	default Color getOtherPlayerColor() {
		// White saves as "-1", with all 32 bits set.
		return Color.WHITE;
	}
}
