package com.game;

import com.rs.GameShell;
import com.rs.MenuManager;

import java.awt.Canvas;
import java.awt.Container;
import java.awt.Insets;

/**
 * Fits the game to the window: the drawable size of the window becomes the frame size, the canvas
 * size and position follow from it, and the toolkit and the loading screen take up the new size.
 */
public final class CanvasManager {

    private CanvasManager() {
    }

    public static void resize() {
        Container container = Connection.getParentContainer();
        int width = container.getSize().width;
        int height = container.getSize().height;
        // Stays null unless the container is the frame. That also decides the canvas position
        // below.
        Insets insets = null;
        // A frame's own size includes its decorations; only the inside is drawn on.
        if (container == ViewportManager.frame) {
            insets = ViewportManager.frame.getInsets();
            width -= insets.left + insets.right;
            height -= insets.top + insets.bottom;
        }
        FrameDimensions.width = width * 1325868603;
        GameShell.frameHeight = height * -2115832951;
        MenuManager.updateWindowSize();
        Canvas canvas = ClientCanvas.sharedCanvas;
        if (canvas != null) {
            // The canvas size is read from NativeLibraries and ByteIndexAttribute, not from the
            // width and height above.
            canvas.setSize(NativeLibraries.count * -2110394505, ByteIndexAttribute.sharedCount * -1111710645);
            if (insets != null) {
                // Inside a frame the canvas is shifted past the insets. For example, insets left 8
                // and top 31 put canvasX 0 at (8, 31).
                canvas.setLocation(insets.left + GameShell.canvasX * 1898544019, insets.top);
            } else {
                canvas.setLocation(GameShell.canvasX * 1898544019, 0);
            }
            // Skipped while no renderer exists.
            if (MemoryTools.renderer != null) {
                WidgetInputHandler.redrawCanvas();
            }
        }
        // Runs even when there is no canvas.
        DisplayState.reset();
        GameShell.redraw = true;
    }
}
