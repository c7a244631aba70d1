package utils.plugins.impl;

import utils.plugins.Plugin;
import utils.plugins.PluginDescriptor;

/**
 * Descriptor-only toggle for health bar style, off by default; no behaviour beyond Plugin.
 */
@PluginDescriptor(name = "RSHD Health Bars", description = "Use RSHD style health bars.", tags = {"health", "bars", "rshd"}, enabledByDefault = false)
public class RshdHealthBarPlugin extends Plugin {
}
