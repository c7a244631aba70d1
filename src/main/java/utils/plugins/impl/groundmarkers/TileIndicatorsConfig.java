/*
 * Declares the groundMarkers settings as default methods, each read from its default until its key
 * is stored. The Plugins panel shows each boolean as a check box and each Color as a chooser
 * button, in position order. A colour is stored as its signed ARGB int, so the yellow default is
 * saved as "-256".
 */
package utils.plugins.impl.groundmarkers;

import java.awt.Color;

import utils.plugins.settings.config.Config;
import utils.plugins.settings.config.ConfigGroup;
import utils.plugins.settings.config.ConfigItem;

/**
 * Settings for the "groundMarkers" group: which tiles TileIndicatorsPlugin highlights and in which
 * colours.
 */
@ConfigGroup("groundMarkers")
public interface TileIndicatorsConfig extends Config {

	@ConfigItem(
			keyName = "markerColor",
			name = "Marker colour",
			position = 1,
			description = "Colour of the marked tiles"
	)
	default Color markerColor() {
		return Color.YELLOW;
	}

	/**
	 * On by default, unlike every other boolean switch of this group.
	 */
	@ConfigItem(
			keyName = "highlightDestinationTile",
			name = "Highlight destination tile",
			position = 2,
			description = "Highlights the tile the player is walking to"
	)
	default boolean highlightDestinationTile() {
		return true;
	}

	@ConfigItem(
			keyName = "highlightDestinationColor",
			name = "Destination tile colour",
			position = 3,
			description = "Colour of the destination tile"
	)
	default Color highlightDestinationColor() {
		return Color.GRAY;
	}

	@ConfigItem(
			keyName = "highlightHoveredTile",
			name = "Highlight hovered tile",
			position = 4,
			description = "Highlights the tile under the mouse"
	)
	default boolean highlightHoveredTile() {
		return false;
	}

	@ConfigItem(
			keyName = "hoveredTileFillColor",
			name = "Hovered tile colour",
			position = 5,
			description = "Colour of the hovered tile"
	)
	default Color hoveredTileFillColor() {
		// Alpha 50 of 255 gives a faint black wash; the panel's button drops the alpha and shows
		// plain black, while the chooser keeps the alpha editable.
		return new Color(0, 0, 0, 50);
	}

	@ConfigItem(
			keyName = "markChunks",
			name = "Mark chunks",
			position = 6,
			description = "Outlines the 8 by 8 chunks of the scene"
	)
	default boolean markChunks() {
		return false;
	}

	@ConfigItem(
			keyName = "snapMarkersToServerTile",
			name = "Snap to server tile",
			position = 7,
			description = "Draws the markers on whole tiles"
	)
	default boolean snapMarkersToServerTile() {
		return false;
	}

	@ConfigItem(
			keyName = "experimentalGL",
			name = "GL quads",
			position = 8,
			description = "Draws the markers as GL quads on the hardware renderers"
	)
	default boolean experimentalGL() {
		return false;
	}
}
