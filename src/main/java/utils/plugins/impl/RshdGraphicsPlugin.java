package utils.plugins.impl;

import utils.plugins.Plugin;
import utils.plugins.PluginDescriptor;

/**
 * Descriptor-only toggle for graphic animations, off by default; no behaviour beyond Plugin.
 */
@PluginDescriptor(name = "RSHD Graphic Animations", description = "Use RSHD style graphical animations.", tags = {"graphics", "anims", "rshd"}, enabledByDefault = false)
public class RshdGraphicsPlugin extends Plugin {
}
