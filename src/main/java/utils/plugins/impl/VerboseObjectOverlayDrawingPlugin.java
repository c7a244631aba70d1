/*
 * Descriptor-only scenery overlay toggle, off by default and marked hidden; adds nothing to
 * Plugin.
 */
package utils.plugins.impl;

import utils.plugins.Plugin;
import utils.plugins.PluginDescriptor;

@PluginDescriptor(name = "Object Overlay (Scenery)", description = "Draws overlays for all objects in scene.", tags = {"verbose", "object", "overlay"}, enabledByDefault = false , hidden = true)
public class VerboseObjectOverlayDrawingPlugin extends Plugin {
}
