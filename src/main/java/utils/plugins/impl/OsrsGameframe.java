/*
 * Registers a hidden plugin whose only state is a static active flag, initialised to true.
 */
package utils.plugins.impl;

import utils.plugins.Plugin;
import utils.plugins.PluginDescriptor;

@PluginDescriptor(
	name = "OSRS Gameframe",
	description = "Changes gameframe to OSRS. We are basically OSRS.",
	tags = { "osrs", "game", "frame" },
	hidden = true
)
public class OsrsGameframe extends Plugin {

	public static boolean active = true;
}
