/*
 * Registers an empty loot tracker side panel with the client UI, using the panel icon loaded
 * through ClientUI's class and the title "Loot Tracker".
 */
package utils.plugins.loottracker;

import java.awt.image.BufferedImage;

import ui.ClientUI;

import utils.Utils;
import utils.plugins.PluginPanel;

public class LootTracker extends PluginPanel {

    public static void createPlugin(ClientUI ui) {
        BufferedImage iconOpen = Utils.loadImageResource(ClientUI.class, "panel_icon.png");

        LootTracker settingsPanel = new LootTracker();

        ui.registerPlugin(iconOpen, settingsPanel, "Loot Tracker", 0, -1);
    }
}
