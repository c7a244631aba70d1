package com.game;

import java.awt.AWTException;
import java.awt.Frame;
import java.awt.Image;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.image.BufferedImage;

import ui.ClientUI;

public class Loader {

    /** The client's window, with its side panel. */
    public static ClientUI clientUI = new ClientUI();

    private static TrayIcon trayIcon;

    // bufferKinds is the name ClientUtils calls PointCollisionTest.getObjectTypes by.
    public static BufferKind[] bufferKinds() {
        return PointCollisionTest.getObjectTypes();
    }

    /**
     * Opens the link in the browser: through the shell on Windows (BrowserLauncher mode 0), else
     * through the desktop's browser.
     */
    public static void openURL(String url) {
        // Mode 0 is tried first; the desktop browser gets the link only when that reports failure.
        if (BrowserLauncher.openUrl(url, 0)) {
            return;
        }
        try {
            // Any exception is swallowed, so a bad URL or a missing browser opens nothing and
            // raises nothing.
            java.awt.Desktop.getDesktop().browse(new java.net.URI(url));
        } catch (Exception e) {
        }
    }

    /**
     * Puts the client in the system tray (where there is one); clicking the icon brings the
     * window to the front.
     */
    public static void setTrayIcon() {
        // Adds at most one icon; a call while one is set does nothing.
        if (trayIcon != null || !SystemTray.isSupported()) {
            return;
        }
        Frame frame = clientUI.getFrame();
        // Without a frame icon a blank 16 by 16 image is used, since TrayIcon requires a non-null
        // image.
        Image image = frame != null && frame.getIconImage() != null ? frame.getIconImage() : new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        TrayIcon icon = new TrayIcon(image, frame != null ? frame.getTitle() : null);
        icon.setImageAutoSize(true);
        icon.addActionListener(e -> {
            Frame window = clientUI.getFrame();
            if (window != null) {
                window.setState(Frame.NORMAL);
                window.toFront();
            }
        });
        try {
            SystemTray.getSystemTray().add(icon);
            // Recorded only after add succeeds, so after a failed add a later call tries again.
            trayIcon = icon;
        } catch (AWTException e) {
            e.printStackTrace();
        }
    }

    public static void removeTrayIcon() {
        if (trayIcon != null) {
            // Cleared so that setTrayIcon can add a new icon later.
            SystemTray.getSystemTray().remove(trayIcon);
            trayIcon = null;
        }
    }
}
