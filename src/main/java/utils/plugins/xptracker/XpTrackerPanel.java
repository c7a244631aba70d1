/*
 * Registers a plugin with the client UI, pairing an icon with a new LootTracker under the "XP
 * Tracker" title.
 */
package utils.plugins.xptracker;

import java.awt.image.BufferedImage;

import ui.ClientUI;

import utils.Utils;
import utils.plugins.Plugin;
import utils.plugins.PluginPanel;
import utils.plugins.loottracker.LootTracker;

public class XpTrackerPanel extends PluginPanel {

    public static void createPlugin(ClientUI ui) {
        // The image resource is looked up relative to the Plugin class, not this panel's class.
        final BufferedImage icon = Utils.loadImageResource(Plugin.class, "overall.png");
        final LootTracker lootTracker = new LootTracker();
        ui.registerPlugin(icon, lootTracker, "XP Tracker", 0, -1);
    }


}
