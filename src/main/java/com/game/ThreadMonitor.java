package com.game;

import java.awt.Canvas;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

/**
 * Made once at start-up (GameShell); sets the canvas cursor from a cursor sprite
 * (ContainerConfigLoader).
 */
public class ThreadMonitor {

    // Stand-in: the start-up monitor of the missing half; it does nothing.
    public ThreadMonitor() {
    }

    /**
     * Sets the canvas cursor to the ARGB pixels with the hotspot; null pixels restore the default
     * cursor.
     */
    public static void applyCursor(Canvas canvas, int[] pixels, int width, int height, Point hotspot) {
        // For an AWT component a null cursor means it uses its parent's cursor.
        if (pixels == null) {
            canvas.setCursor(null);
            return;
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        // pixels must hold at least width*height ints, row after row with a stride of width.
        image.setRGB(0, 0, width, height, pixels, 0, width);
        // The hotspot is relative to the image's top-left corner.
        Cursor cursor = Toolkit.getDefaultToolkit().createCustomCursor(image, hotspot, null);
        canvas.setCursor(cursor);
    }
}
