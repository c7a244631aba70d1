/*
 * Builds a real SettingsPanel and drives it only through its Swing components, clicking boxes as a
 * user would. Plugin state lives in static PluginManager methods and the static
 * TenXHitsPlugin.active flag, so each toggle is clicked twice to leave that shared state as it was
 * found.
 */
package utils.plugins.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import utils.plugins.PluginManager.PluginManager;
import utils.plugins.impl.TenXHitsPlugin;
import utils.plugins.impl.groundmarkers.TileIndicatorsConfig;
import utils.plugins.impl.groundmarkers.TileIndicatorsPlugin;

/**
 * The side panel's plugin list: a plugin's box turns it on and off, and its fields, labelled and
 * ordered by its config, store its settings.
 */
class SettingsPanelTest {

    /**
     * Walks the tree depth first, adding a parent before its children, so the list follows
     * on-screen component order. Every JComponent is a Container, so the walk also reaches
     * components nested inside other widgets.
     */
    private static <T extends Component> List<T> all(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : root.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(all((Container) child, type));
            }
        }
        return found;
    }

    private static <T extends Component> T named(Container root, Class<T> type, String text) {
        for (T component : all(root, type)) {
            // Only JLabel and JCheckBox may be asked for, since any other type reaches the
            // JCheckBox cast and throws. The first match in the order of all wins, and null is
            // returned when none matches.
            if (text.equals(component instanceof JLabel ? ((JLabel) component).getText() : ((JCheckBox) component).getText())) {
                return component;
            }
        }
        return null;
    }

    @Test
    void aBoxTurnsAPluginOnAndOffAndAFieldChangesASetting() {
        SettingsPanel panel = new SettingsPanel();
        JCheckBox tenX = named(panel, JCheckBox.class, "Constitution / 10x Hits");
        // The box is expected to start unchecked, so this click turns the plugin on. doClick runs
        // the action listeners on this thread before returning.
        tenX.doClick();
        assertTrue(PluginManager.isEnabled(TenXHitsPlugin.class));
        assertTrue(TenXHitsPlugin.active);
        tenX.doClick();
        assertFalse(PluginManager.isEnabled(TenXHitsPlugin.class));
        assertFalse(TenXHitsPlugin.active);
        // Hidden plugins are not listed.
        assertEquals(null, named(panel, JCheckBox.class, "Debug"));

        // Ground Markers' items in position order, the first four.
        List<String> labels = new ArrayList<>();
        for (JLabel label : all(panel, JLabel.class)) {
            labels.add(label.getText());
        }
        // If the label is absent, first is -1 and subList throws. The four labels must also be
        // adjacent in tree order, so any other label placed between the fields fails the check.
        int first = labels.indexOf("Marker colour");
        assertEquals(List.of("Marker colour", "Highlight destination tile", "Destination tile colour", "Highlight hovered tile"),
                labels.subList(first, first + 4));
        JLabel label = named(panel, JLabel.class, "Highlight destination tile");
        // The field's row is a BorderLayout with the label and its box in the EAST slot. If the
        // row uses another layout, this cast fails.
        JCheckBox destination = (JCheckBox) ((BorderLayout) label.getParent().getLayout()).getLayoutComponent(BorderLayout.EAST);
        TileIndicatorsConfig config = (TileIndicatorsConfig) PluginManager.getPlugin(TileIndicatorsPlugin.class).getConfig();
        assertTrue(config.highlightDestinationTile());
        destination.doClick();
        assertFalse(config.highlightDestinationTile());
        // The click is stored at once as the text "false" under the group key "groundMarkers".
        assertEquals("false", PluginManager.getSingleton().getConfiguration("groundMarkers", "highlightDestinationTile"));
        // Turns the setting back on, so later tests see the default.
        destination.doClick();
    }
}
