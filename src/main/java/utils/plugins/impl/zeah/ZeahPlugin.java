/*
 * Applies game window settings as soon as their config values change: always-on-top, whether the
 * username shows in the title, and the tray icon.
 */
package utils.plugins.impl.zeah;

import com.game.Loader;
import com.game.SceneConstants;
import ui.ClientUI;

import utils.ConfigChanged;
import utils.plugins.Plugin;
import utils.plugins.PluginDescriptor;
import utils.plugins.settings.config.Config;

@PluginDescriptor(
        name = "Zeah",
        description = "Game window related settings.",
        tags = {"zeah", "window", "settings"}
)
public class ZeahPlugin extends Plugin {
    public ZeahPlugin() {
        setConfig((Config) buildConfigDescriptor(ZeahConfig.class));
    }

    @Override
    public void onConfigChanged(ConfigChanged event) {
        // Keys are compared exactly. Boolean values arrive as strings, and only a case-insensitive
        // "true" turns a setting on; any other value turns it off.
        if (event.getKey().equals("gameAlwaysOnTop")) {
            Loader.clientUI.getFrame().setAlwaysOnTop(event.getNewValue().equalsIgnoreCase("true"));
        } else if (event.getKey().equals("usernameInTitle")) {
            // The title is rebuilt from the shared cache name, or from an empty string when no
            // cache exists.
            ClientUI.updateTitle(SceneConstants.sharedCache != null ? SceneConstants.sharedCache.name : "");
        } else if (event.getKey().equals("trayIcon")) {
            if (event.getNewValue().equalsIgnoreCase("true")) {
                Loader.setTrayIcon();
            } else {
                Loader.removeTrayIcon();
            }
        }
        // Passed on to the base class after handling, for every key, including keys not listed
        // here.
        super.onConfigChanged(event);
    }
}
