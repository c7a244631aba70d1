/*
 * Declares a plugin with only a descriptor; it adds no fields or methods of its own.
 */
package utils.plugins.impl;

import utils.plugins.Plugin;
import utils.plugins.PluginDescriptor;

@PluginDescriptor(
	name = "OSRS Spell Graphics",
	description = "Use old spell graphics and projectiles.",
	tags = { "graphics", "spell", "osrs" }
)
public class OsrsMagicSpells extends Plugin {}
