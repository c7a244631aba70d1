package com.game;

/**
 * The lighting setting that component models are meshed with (read through its multiplier).
 */
public final class GraphicsSettings {

    /**
     * Read it through its multiplier; the raw field is not the setting.
     */
    public static int lightingSetting;

    private GraphicsSettings() {
    }
}
