/*
 * Declares a plugin entry through its descriptor only; the class adds no behaviour beyond what
 * Plugin provides.
 */
package utils.plugins.impl;

import utils.plugins.Plugin;
import utils.plugins.PluginDescriptor;

@PluginDescriptor(
		name = "Cosmetic Overrides",
		description = "Allows players to override equipment with cosmetic items.",
		tags = { "cosmetic", "override", "rshd" }
)
public class CosmeticOverridesPlugin extends Plugin
{
}
