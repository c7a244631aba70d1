/*
 * Declares the npcindicators settings as default methods, each read from its default until its key
 * is stored. In the Plugins panel the four booleans show as check boxes, the two colours as
 * chooser buttons and the popup time as a text field.
 */
package utils.plugins.settings.config.impl;

import java.awt.Color;

import utils.plugins.settings.config.Config;
import utils.plugins.settings.config.ConfigGroup;
import utils.plugins.settings.config.ConfigItem;
import utils.plugins.settings.config.Range;

/**
 * Settings of the NPC indicators: labels and tile marks of marked NPCs, and the pet perk popup.
 */
@ConfigGroup("npcindicators")
public interface NPCIndicatorsConfig extends Config
{
	@ConfigItem(
			keyName = "drawNames",
			name = "Draw names",
			position = 0,
			description = "Draws the name above marked NPCs"
	)
	default boolean drawNames()
	{
		return true;
	}

	@ConfigItem(
			keyName = "highlightTile",
			name = "Highlight tile",
			position = 1,
			description = "Outlines the tiles under marked NPCs"
	)
	default boolean highlightTile()
	{
		return true;
	}

	@ConfigItem(
			keyName = "highlightSouthWestTile",
			name = "Highlight south-west tile",
			position = 2,
			description = "Marks the south-west tile of large marked NPCs"
	)
	default boolean highlightSouthWestTile()
	{
		return false;
	}

	@ConfigItem(
			keyName = "highlightColor",
			name = "Highlight color",
			position = 3,
			description = "Outline colour of the tile highlight"
	)
	default Color highlightColor()
	{
		return Color.CYAN;
	}

	@ConfigItem(
			keyName = "fillColor",
			name = "Fill color",
			position = 4,
			description = "Fill colour of the tile highlight"
	)
	default Color fillColor()
	{
		// Alpha 20 of 255 keeps the fill a faint cyan over the tile; the panel's chooser button
		// shows it opaque.
		return new Color(0, 255, 255, 20);
	}

	@ConfigItem(
			keyName = "shiftToShowOwnPet",
			name = "Shift shows own pet",
			position = 5,
			description = "Holding shift opens the perks of your own pet"
	)
	default boolean shiftToShowOwnPet()
	{
		return true;
	}

	/**
	 * The bounds of 0 to 60000 ms allow up to one minute, so a typed 90000 would be clamped to
	 * 60000.
	 */
	@ConfigItem(
			keyName = "persistTimer",
			name = "Popup time (ms)",
			position = 6,
			description = "How long the pet perk popup stays after the mouse leaves it"
	)
	@Range(
			min = 0,
			max = 60000
	)
	default int persistTimer()
	{
		// 3000 ms is three seconds.
		return 3000;
	}
}
