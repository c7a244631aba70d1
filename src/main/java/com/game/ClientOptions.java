package com.game;

/**
 * Default option values that the preference presets copy into the preferences, each kept in x
 * through its multiplier: the screen mode (1 fixed, 2 resizable, 3 full screen), the toolkit
 * (0 is the software renderer) and the render scale.
 */
public final class ClientOptions {

    public static ClientOptions defaultScreenMode = new ClientOptions(1);
    /**
     * This is the same object as defaultScreenMode, so a write through either changes both.
     */
    public static ClientOptions currentMode = defaultScreenMode;
    public static ClientOptions defaultToolkit = new ClientOptions(0);
    public static ClientOptions activeOptions = new ClientOptions(0);
    /** Adds the tile option to the scene menu. */
    public static boolean showTileOption;

    public int x;

    private ClientOptions(int value) {
        // Stored times the multiplier; read x through the matching factor.
        this.x = value * 1499224231;
    }
}
