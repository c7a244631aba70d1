package com.game;

import java.awt.datatransfer.Clipboard;

/**
 * Handles on the system the client holds: the clipboard (null when it may not be used) and the
 * update-server connection while its handshake runs.
 */
public final class SystemHandles {

    /**
     * Check for null before use, because null means the clipboard may not be used.
     */
    public static Clipboard clipboard;
    public static Connection js5Stream;

    private SystemHandles() {
    }
}
