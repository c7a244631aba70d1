/*
 * Exercises the shared PluginManager singleton and its plugins, whose state lasts across tests.
 * Each test re-reads the properties file through reflection to see what was saved, and the test
 * that disables a plugin re-enables it afterwards so the other tests still find it on.
 */
package utils.plugins.PluginManager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import utils.plugins.Plugin;
import utils.plugins.impl.BankPinPlugin;
import utils.plugins.impl.debug.DebugConfig;
import utils.plugins.impl.debug.DebugPlugin;
import utils.plugins.impl.groundmarkers.TileIndicatorsPlugin;
import utils.plugins.impl.wasd.KeyRemappingPlugin;

/**
 * The plugin manager: it creates the plugins, stores their enabled state and config values in
 * its properties file, hands the client's hooks to the enabled plugins, serves each config
 * interface through a proxy and tells a group's plugins of a changed value.
 */
class PluginManagerTest {

    static {
        // The manager keeps its file under the home folder: use a fresh one.
        try {
            // Runs when this test class is initialized, before any test touches PluginManager.
            System.setProperty("user.home", Files.createTempDirectory("home").toString());
        } catch (java.io.IOException e) {
            // Without a temporary folder the class fails to initialize, so no test runs.
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * A new event each time, since a consumed event stays consumed.
     */
    private static KeyEvent keyA() {
        return new KeyEvent(new Component() {
        }, KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_A, 'a');
    }

    private static Properties stored() throws Exception {
        // CONFIG_FILE is private, so reflection reads it; the file is loaded afresh on each call,
        // giving what is on disk rather than in memory.
        Field field = PluginManager.class.getDeclaredField("CONFIG_FILE");
        field.setAccessible(true);
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream((File) field.get(null))) {
            properties.load(in);
        }
        return properties;
    }

    @Test
    void keysGoToTheEnabledPluginsOnly() throws Exception {
        Plugin bankPin = PluginManager.getPlugin(BankPinPlugin.class);
        assertNotNull(bankPin);
        assertTrue(bankPin.isEnabled());
        assertFalse(PluginManager.isEnabled(KeyRemappingPlugin.class));
        // The bank pin plugin takes every key while enabled.
        KeyEvent event = keyA();
        // keyPressed returns false here even though the event was consumed.
        assertFalse(PluginManager.keyPressed(event));
        assertTrue(event.isConsumed());
        bankPin.setEnabled(false);
        try {
            // Disabling writes the new state to the file at once.
            assertEquals("false", stored().getProperty("plugin.BankPinPlugin"));
            event = keyA();
            PluginManager.keyPressed(event);
            assertFalse(event.isConsumed());
        } finally {
            // Re-enabled in finally so the other tests still find the bank pin plugin on.
            bankPin.setEnabled(true);
        }
        assertEquals("true", stored().getProperty("plugin.BankPinPlugin"));
    }

    @Test
    void configReadsTheStoredValueWithinItsRangeOrTheDefault() throws Exception {
        PluginManager manager = PluginManager.getSingleton();
        DebugConfig config = (DebugConfig) manager.getConfig(DebugConfig.class);
        // getConfig hands out the same proxy the plugin itself holds.
        assertSame(((DebugPlugin) PluginManager.getPlugin(DebugPlugin.class)).config(), config);
        manager.setConfiguration("debug", "itemzoom", "250");
        assertEquals(250, config.zoom());
        assertEquals("250", stored().getProperty("debug.itemzoom"));
        manager.setConfiguration("debug", "itemzoom", "20000");
        // A value above the range is clamped to 10000, and one that does not parse gives the
        // default 1000.
        assertEquals(10000, config.zoom());
        manager.setConfiguration("debug", "itemzoom", "big");
        assertEquals(1000, config.zoom());
        // 0x800000ff prints as a negative int; its top byte 0x80 becomes alpha 128 and its low
        // byte blue 255.
        manager.setConfiguration("debug", "colorpicker", String.valueOf(0x800000ff));
        assertEquals(new Color(0, 0, 255, 128), config.colorPicker());
    }

    @Test
    void aRemovedTileMarkIsSaved() throws Exception {
        TileIndicatorsPlugin.addTileMarker(3200, 3201, 0);
        // Marks are saved under one key as x, y and plane separated by spaces.
        assertTrue(stored().getProperty("tileindicators").contains("3200 3201 0"));
        TileIndicatorsPlugin.removeTileMarker(3200, 3201, 0);
        assertFalse(stored().getProperty("tileindicators").contains("3200 3201 0"));
    }

    @Test
    void aChangedValueIsSentToThePluginsOfItsGroup() {
        PluginManager manager = PluginManager.getSingleton();
        // The flag is static and shared, so it is cleared before the check.
        DebugPlugin.updateRequired = false;
        // A change in another group leaves the debug plugin unnotified.
        manager.setConfiguration("other", "cameravars", "true");
        assertFalse(DebugPlugin.updateRequired);
        manager.setConfiguration("debug", "cameravars", "true");
        assertTrue(DebugPlugin.updateRequired);
        assertTrue(((DebugConfig) manager.getConfig(DebugConfig.class)).cameraPosition());
    }
}
