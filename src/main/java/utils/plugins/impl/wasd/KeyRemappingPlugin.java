/*
 * Rewrites keyboard events before the game sees them, but only when the client state is 0,
 * ClientState.isLoaded() is false and no central interface is open. In that case configured keys
 * either inject an F-key press through KeyInjector or have their key code swapped to an arrow key
 * for camera movement. The typing flag switches between the two modes: while it is set, remapping
 * stops, and Backspace on an empty chatbox calls lockChat, which restores the placeholder and
 * clears the flag. Each press that is swapped to an arrow records the original-to-arrow pair in
 * the modified map, so a release that comes after typing has begun still reaches the game as the
 * same arrow. Both handlers always return false.
 */
package utils.plugins.impl.wasd;

import com.game.SceneUtils;
import com.game.ClientState;
import com.game.StringHelper;
import com.game.EntityLookup;
import com.rs.GameClient;
import com.game.KeyInjector;
import com.rs.NpcType;
import com.game.ScenePicker;

import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import utils.KeyManager;
import utils.plugins.Plugin;
import utils.plugins.PluginDescriptor;
import utils.plugins.PluginManager.PluginManager;

@PluginDescriptor(
        name = "Key Remapping",
        description = "Allows use of WASD keys for camera movement with 'Press Enter to Chat', and remapping number keys to F-keys",
        tags = {"enter", "chat", "wasd", "camera"},
        enabledByDefault = false
)
public class KeyRemappingPlugin extends Plugin {
    // Typed config proxy built in the constructor; every remapping decision reads it again on each
    // event instead of caching the values.
    KeyRemappingConfig config;
    // Placeholder that lockChat() with no argument writes into the chatbox.
    private static final String PRESS_ENTER_TO_CHAT = "Press Enter to Chat...";
    private static final String SCRIPT_EVENT_SET_CHATBOX_INPUT = "setChatboxInput";
    private static final String SCRIPT_EVENT_BLOCK_CHAT_INPUT = "blockChatInput";

    public KeyRemappingPlugin() {
        config = (KeyRemappingConfig) buildConfigDescriptor(KeyRemappingConfig.class);
    }

    private final KeyManager keyManager = KeyManager.SINGLETON;

    // Maps a physical key code to the arrow code it was rewritten to on press. A second press of
    // the same key overwrites its entry, and releases remove it.
    private final Map<Integer, Integer> modified = new HashMap<>();


    // True while the player is entering chat text; it disables remapping and sends keyPressed to
    // the chat branch. lockChat also clears it, through the plugin registry.
    public boolean typing;

    public boolean isTyping() {
        return typing;
    }

    public void setTyping(boolean typing) {
        this.typing = typing;
    }

    @Override
    public boolean keyPressed(KeyEvent e) {

        // -1 means no central interface is open; any other id turns off all handling below.
        boolean hasCentralInterface = SceneUtils.getCentralInterfaceId() != -1;

        // Everything, including the typing branch, depends on this condition; if it fails, the
        // event passes through untouched.
        if (GameClient.getState() == 0 && !ClientState.isLoaded() && !hasCentralInterface) {
            if (!isTyping()) {
                // F-key remaps inject a separate key press rather than changing e, so the original
                // event still travels on. Only the first match in F1..F12 order fires.
                if (config.fkeyRemap()) {
                    if (config.f1().matches(e)) {
                        KeyInjector.pressKey(KeyEvent.VK_F1);
                    } else if (config.f2().matches(e)) {
                        KeyInjector.pressKey(KeyEvent.VK_F2);
                    } else if (config.f3().matches(e)) {
                        KeyInjector.pressKey(KeyEvent.VK_F3);
                    } else if (config.f4().matches(e)) {
                        KeyInjector.pressKey(KeyEvent.VK_F4);
                    } else if (config.f5().matches(e)) {
                        KeyInjector.pressKey(KeyEvent.VK_F5);
                    } else if (config.f6().matches(e)) {
                        KeyInjector.pressKey(KeyEvent.VK_F6);
                    } else if (config.f7().matches(e)) {
                        KeyInjector.pressKey(KeyEvent.VK_F7);
                    } else if (config.f8().matches(e)) {
                        KeyInjector.pressKey(KeyEvent.VK_F8);
                    } else if (config.f9().matches(e)) {
                        KeyInjector.pressKey(KeyEvent.VK_F9);
                    } else if (config.f10().matches(e)) {
                        KeyInjector.pressKey(KeyEvent.VK_F10);
                    } else if (config.f11().matches(e)) {
                        KeyInjector.pressKey(KeyEvent.VK_F11);
                    } else if (config.f12().matches(e)) {
                        KeyInjector.pressKey(KeyEvent.VK_F12);
                    }
                }

                boolean enabled;
                // The assignment inside the first test caches cameraRemap() for the later
                // branches. Example: with up bound to W, pressing W stores W->VK_UP and the event
                // continues as VK_UP. This chain runs even after an F-key match, so a key bound to
                // both does both.
                if ((enabled = config.cameraRemap()) && config.up().matches(e)) {
                    modified.put(e.getKeyCode(), KeyEvent.VK_UP);
                    e.setKeyCode(KeyEvent.VK_UP);
                } else if (enabled && config.down().matches(e)) {
                    modified.put(e.getKeyCode(), KeyEvent.VK_DOWN);
                    e.setKeyCode(KeyEvent.VK_DOWN);
                } else if (enabled && config.left().matches(e)) {
                    modified.put(e.getKeyCode(), KeyEvent.VK_LEFT);
                    e.setKeyCode(KeyEvent.VK_LEFT);
                } else if (enabled && config.right().matches(e)) {
                    modified.put(e.getKeyCode(), KeyEvent.VK_RIGHT);
                    e.setKeyCode(KeyEvent.VK_RIGHT);
                } else {
                    e.getKeyCode();
                }
            } else {
                System.out.println(e.toString() + " = " + e.getKeyChar());
                switch (e.getKeyCode()) {
                    // Backspace on an already-empty chatbox leaves typing mode and restores the
                    // placeholder; a Backspace that still has text to delete changes nothing here.
                    case KeyEvent.VK_BACK_SPACE:
                        // 8978487 is the chatbox input component
                        if (StringHelper.isEmpty(EntityLookup.find(8978487).text)) {
                            setTyping(false);
                            lockChat();
                        }
                        break;
                    case KeyEvent.VK_ENTER:
                        return false;
                    case KeyEvent.VK_ESCAPE:
                        return false;
                }
            }
        }
        return false;
    }

    // Returns true only when the chatbox component is found and its text has at least one
    // character; a component that cannot be found counts as no text.
    public static boolean hasChatText() {
        NpcType text;
        if ((text = EntityLookup.find(8978487)) != null) {
            if (text.text.length() > 0) {
                return true;
            }

        }
        return false;
    }

    @Override
    public boolean keyReleased(KeyEvent e) {
        boolean
                remapCamera = config.cameraRemap(),
                remapFkeys = config.fkeyRemap();

        if (!isTyping()) {
            // Outside typing, the release is remapped straight from config below, so any recorded
            // press mapping is dropped.
            modified.remove(e.getKeyCode());

            // Unlike keyPressed, this path does not check client state or interfaces, and F-key
            // bindings rewrite the event itself instead of injecting a press. Camera bindings are
            // tested before F-keys, and the first match wins.
            if (config.up().matches(e) && remapCamera) {
                e.setKeyCode(KeyEvent.VK_UP);
            } else if (config.down().matches(e) && remapCamera) {
                e.setKeyCode(KeyEvent.VK_DOWN);
            } else if (config.left().matches(e) && remapCamera) {
                e.setKeyCode(KeyEvent.VK_LEFT);
            } else if (config.right().matches(e) && remapCamera) {
                e.setKeyCode(KeyEvent.VK_RIGHT);
            } else if (config.f1().matches(e) && remapFkeys) {
                e.setKeyCode(KeyEvent.VK_F1);
            } else if (config.f2().matches(e) && remapFkeys) {
                e.setKeyCode(KeyEvent.VK_F2);
            } else if (config.f3().matches(e) && remapFkeys) {
                e.setKeyCode(KeyEvent.VK_F3);
            } else if (config.f4().matches(e) && remapFkeys) {
                e.setKeyCode(KeyEvent.VK_F4);
            } else if (config.f5().matches(e) && remapFkeys) {
                e.setKeyCode(KeyEvent.VK_F5);
            } else if (config.f6().matches(e) && remapFkeys) {
                e.setKeyCode(KeyEvent.VK_F6);
            } else if (config.f7().matches(e) && remapFkeys) {
                e.setKeyCode(KeyEvent.VK_F7);
            } else if (config.f8().matches(e) && remapFkeys) {
                e.setKeyCode(KeyEvent.VK_F8);
            } else if (config.f9().matches(e) && remapFkeys) {
                e.setKeyCode(KeyEvent.VK_F9);
            } else if (config.f10().matches(e) && remapFkeys) {
                e.setKeyCode(KeyEvent.VK_F10);
            } else if (config.f11().matches(e) && remapFkeys) {
                e.setKeyCode(KeyEvent.VK_F11);
            } else if (config.f12().matches(e) && remapFkeys) {
                e.setKeyCode(KeyEvent.VK_F12);
            }
        } else {
            // While typing, only keys that were remapped on press are translated, using the stored
            // arrow code. The entry is removed so each recorded press maps a single release.
            Integer m;
            if ((m = modified.get(e.getKeyCode())) != null) {
                modified.remove(e.getKeyCode());
                e.setKeyCode(m);
            }
        }
        return false;
    }

    @Override
    public void startUp() throws Exception {
        // The placeholder is set only in client state 0, the same state keyPressed requires.
        if (GameClient.getState() == 0) {
            lockChat();
        }
    }

    @Override
    public void shutDown() throws Exception {

    }

    public static void lockChat() {
        lockChat(PRESS_ENTER_TO_CHAT);
    }

    // Sets the text through ScenePicker.setPulseText and also directly on the component when it is
    // found. It then clears typing on the registered plugin instance; because the method is
    // static, it works on that instance rather than on this.
    public static void lockChat(String text) {
        ScenePicker.setPulseText(8978487, text);
        NpcType interface232child25;
        if ((interface232child25 = EntityLookup.find(8978487)) != null) {
            interface232child25.text = text;
        }
        KeyRemappingPlugin plugin;
        if ((plugin = (KeyRemappingPlugin) PluginManager.getPlugin(KeyRemappingPlugin.class)) != null) {
            plugin.setTyping(false);
        }
    }

}
