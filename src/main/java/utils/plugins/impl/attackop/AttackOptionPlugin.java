/*
 * Declares attack option settings by descriptor only, marked hidden; the class adds nothing to
 * Plugin.
 */
package utils.plugins.impl.attackop;

import utils.plugins.Plugin;
import utils.plugins.PluginDescriptor;

@PluginDescriptor(name = "Attack Option Settings", description = "Options for changing the 'Attack' option on NPCs and Players.", tags = {"hide", "attack", "option", "always", "left", "click"}, hidden = true)
public class AttackOptionPlugin extends Plugin {
}
