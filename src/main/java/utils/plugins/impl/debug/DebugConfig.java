/*
 * Defines the "debug" config group, where each default method supplies the starting value for its
 * keyName. Top-level items are toggles that DebugPlugin reads, such as the camera info box. Items
 * in the "items" section tune one item's model. DebugPlugin overwrites many of these keys from the
 * item definition when modifyitemid changes, by writing to keys named exactly as the keyName
 * strings here, so renaming a key here breaks that copy.
 */
package utils.plugins.impl.debug;

import java.awt.Color;

import utils.plugins.settings.config.Config;
import utils.plugins.settings.config.ConfigGroup;
import utils.plugins.settings.config.ConfigItem;
import utils.plugins.settings.config.ConfigSection;
import utils.plugins.settings.config.Range;

@ConfigGroup("debug")
public interface DebugConfig extends Config {

	/**
	 * Interface fields are implicitly static final, so itemSection can serve as the section
	 * attribute of the items below.
	 */
	@ConfigSection(
			name = "Item modification",
			description = "Item config editing",
			position = 1
	)
	String itemSection = "items";

	/**
	 * Default colour is RGB 255, 80, 255.
	 */
	@ConfigItem(
			keyName = "colorpicker",
			name = "colorpicker",
			position = 1,
			description = "Display camera vars"
	)
	default Color colorPicker() {
		return new Color(255, 80, 255);
	}

	/**
	 * When true, DebugPlugin draws the camera info box; changing this key also removes the current
	 * box and flags a rebuild.
	 */
	@ConfigItem(
			keyName = "cameravars",
			name = "Display camera vars",
			position = 1,
			description = "Display camera vars"
	)
	default boolean cameraPosition() {
		return false;
	}

	@ConfigItem(
			keyName = "underlays",
			name = "Display underlay ids",
			position = 1,
			description = "Display underlay ids"
	)
	default boolean displayUnderlays() {
		return false;
	}

	@ConfigItem(
			keyName = "overlays",
			name = "Display overlay ids",
			position = 1,
			description = "Display overlay ids"
	)
	default boolean displayoverlays() {
		return false;
	}

	/**
	 * The key contains spaces. When true, DebugPlugin reloads equipment models and resets the
	 * world at most once every 1000 ms.
	 */
	@ConfigItem(
			keyName = "Refresh equipment models",
			name = "Equipment models refresher",
			position = 2,
			section = itemSection,
			description = "Refreshes equipment cache every second (for fine tuning model mutations)"
	)
	default boolean constantEquipmentRefresh() {
		return false;
	}

	@ConfigItem(
			keyName = "drawitemid",
			name = "Draw item id",
			position = 4,
			section = itemSection,
			description = "Draws item id on inventory"
	)
	default boolean drawItemId() {
		return true;
	}

	/**
	 * DebugPlugin only acts on values above 0, so the default -1, or 0, leaves the other item
	 * fields untouched.
	 */
	@ConfigItem(
			keyName = "modifyitemid",
			name = "Item id",
			position = 5,
			section = itemSection,
			description = "Enter an item id to modify it's model"
	)
	default int itemId() {
		return -1;
	}

	/**
	 * Accepts -10000 to 10000; DebugPlugin refills it from the definition's zoom field.
	 */
	@ConfigItem(
			keyName = "itemzoom",
			name = "Item zoom",
			position = 6,
			section = itemSection,
			description = ""
	)
	@Range(
			min = -10000,
			max = 10000
	)
	default int zoom() {
		return 1000;
	}

	@ConfigItem(
			keyName = "modelid",
			name = "Item model id",
			position = 7,
			section = itemSection,
			description = "Model id to replace the item's model with"
	)
	default int modelId() {
		return -1;
	}

	/**
	 * Accepts -2000 to 3000; DebugPlugin refills it from cameraRoll.
	 */
	@ConfigItem(
			keyName = "roll",
			name = "Item roll",
			position = 8,
			section = itemSection,
			description = ""
	)
	@Range(
			min = -2000,
			max = 3000
	)
	default int roll() {
		return 0;
	}

	/**
	 * Accepts -2000 to 4000; DebugPlugin refills it from cameraPitch.
	 */
	@ConfigItem(
			keyName = "pitch",
			name = "Item pitch",
			position = 9,
			section = itemSection,
			description = ""
	)
	@Range(
			min = -2000,
			max = 4000
	)
	default int pitch() {
		return 0;
	}

	/**
	 * DebugPlugin refills this from the definition's contrast field.
	 */
	@ConfigItem(
			keyName = "contrast",
			name = "Item contrast",
			position = 10,
			section = itemSection,
			description = ""
	)
	default int contrast() {
		return 0;
	}

	/**
	 * DebugPlugin refills this from the definition's translateY field.
	 */
	@ConfigItem(
			keyName = "brightness",
			name = "Item brightness",
			position = 10,
			section = itemSection,
			description = ""
	)
	default int brightness() {
		return 0;
	}

	/**
	 * DebugPlugin refills this from offsetX.
	 */
	@ConfigItem(
			keyName = "translateX",
			name = "Item translate X",
			position = 11,
			section = itemSection,
			description = ""
	)
	default int translateX() {
		return 0;
	}

	/**
	 * DebugPlugin refills this from offsetZ.
	 */
	@ConfigItem(
			keyName = "translateY",
			name = "Item translate Y",
			position = 12,
			section = itemSection,
			description = ""
	)
	default int translateY() {
		return 0;
	}

	/**
	 * Holds a ", "-joined list built from colorSourcesA, for example "10, 20"; it stays empty when
	 * that array is null.
	 */
	@ConfigItem(
			keyName = "originalcolors",
			name = "Original colors (1,2,3)",
			position = 13,
			section = itemSection,
			description = ""
	)
	default String originalColors() {
		return "";
	}

	/**
	 * Holds a ", "-joined list built from colorsA; it stays empty when that array is null.
	 */
	@ConfigItem(
			keyName = "modifiedcolors",
			name = "Modified colors (1,2,3)",
			position = 14,
			section = itemSection,
			description = ""
	)
	default String modifiedColors() {
		return "";
	}


}
