/*
 * Builds the client frame and checks the one window it owns: it sits against the frame's right
 * edge and holds a tabbed pane with three plugin tabs in a fixed order.
 */
package com.rs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.game.ViewportManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The side panel that the client's frame opens with its plugin tabs (needs a display). */
class SidePanelTest {

    /**
     * Depth-first search that returns the first JTabbedPane found, or null when none is nested in
     * the container.
     */
    private static JTabbedPane findTabs(Container container) {
        for (Component child : container.getComponents()) {
            if (child instanceof JTabbedPane) {
                return (JTabbedPane) child;
            }
            if (child instanceof Container) {
                JTabbedPane found = findTabs((Container) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void theFrameOpensTheSideWindowDockedAtItsRightEdgeWithItsTabs() throws Exception {
        GameClient client = new GameClient();
        client.createFrame("test");
        try {
            // An empty task run with invokeAndWait returns only after the events queued before it
            // on the event thread have run.
            SwingUtilities.invokeAndWait(() -> {
            });
            Window[] owned = ViewportManager.frame.getOwnedWindows();
            assertEquals(1, owned.length);
            Window side = owned[0];
            assertEquals(ViewportManager.frame.getX() + ViewportManager.frame.getWidth(), side.getX());
            JTabbedPane tabs = findTabs(side);
            assertEquals(3, tabs.getTabCount());
            assertEquals("Plugins", tabs.getToolTipTextAt(0));
            assertEquals("Loot Tracker", tabs.getToolTipTextAt(1));
            assertEquals("XP Tracker", tabs.getToolTipTextAt(2));
        } finally {
            // Disposed in finally so a failed assertion does not leave the frame open.
            ViewportManager.frame.dispose();
        }
    }
}
