package com.game;

/**
 * Whether the hardware toolkits may be used; cleared when the saved preferences ask for clipboard
 * mode 1.
 */
public final class RenderFlags {

    /**
     * Starts true, so the hardware toolkits are allowed until the preferences clear it.
     */
    public static boolean hardwareEnabled = true;

    private RenderFlags() {
    }
}
