/*
 * Declares the Virtual Levels toggle by descriptor only; no behaviour beyond Plugin.
 */
package utils.plugins.impl;

import utils.plugins.Plugin;
import utils.plugins.PluginDescriptor;

@PluginDescriptor(name = "Virtual Levels", description = "Levels go up to 120 instead of 99.", tags = {"virtual", "levels"})
public class VirtualLevelsPlugin extends Plugin {
}
