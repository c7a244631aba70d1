/*
 * Declares the Potion Timers toggle through its descriptor alone; the class adds nothing to
 * Plugin.
 */
package utils.plugins.impl;

import utils.plugins.Plugin;
import utils.plugins.PluginDescriptor;

@PluginDescriptor(name = "Potion Timers", description = "Toggle the potion timers overlay.", tags = {"potion", "timers", "overlay"})
public class PotionTimersPlugin extends Plugin {
}
