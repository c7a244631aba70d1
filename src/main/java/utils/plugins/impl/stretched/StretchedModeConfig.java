package utils.plugins.impl.stretched;

import utils.plugins.settings.config.Config;
import utils.plugins.settings.config.ConfigGroup;
import utils.plugins.settings.config.ConfigItem;

/**
 * Settings for the "stretched" group. The key scalingFactor is the one StretchedModePlugin
 * reacts to in onConfigChanged.
 */
@ConfigGroup("stretched")
public interface StretchedModeConfig extends Config {

	/**
	 * How far the interface is scaled down, in percent (capped at 99); 0 keeps the screen's own
	 * scale.
	 */
	@ConfigItem(
			keyName = "scalingFactor",
			name = "Interface scaling",
			position = 1,
			description = "Percentage by which the interface is scaled down in resizable mode"
	)
	default double interfaceScalingFactor() {
		// This is a double, so the settings panel gives it a text field. Typed text is stored as
		// is when Enter is pressed.
		return 0.0D;
	}
}
