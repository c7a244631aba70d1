/*
 * Descriptor-only toggle for boss NPC models, off by default; no behaviour beyond Plugin.
 */
package utils.plugins.impl;

import utils.plugins.Plugin;
import utils.plugins.PluginDescriptor;

@PluginDescriptor(name = "RSHD NPC Models", description = "Bosses will use RSHD models.", tags = {"npc", "models", "rshd"}, enabledByDefault = false)
public class RshdBossAppearancePlugin extends Plugin {
}
