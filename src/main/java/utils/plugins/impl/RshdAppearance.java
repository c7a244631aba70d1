/*
 * Descriptor-only appearance toggle, off by default and marked hidden; the class adds no behaviour
 * to Plugin.
 */
package utils.plugins.impl;

import utils.plugins.Plugin;
import utils.plugins.PluginDescriptor;

@PluginDescriptor(name = "RSHD Appearance", description = "Change equipment and identity kit looks to RSHD.", tags = {"rshd", "appearance", "frame"}, enabledByDefault = false, hidden = true)
public class RshdAppearance extends Plugin
{
}
