package com.game;

/**
 * Sprite group of the compass in the sprite archive (read through its multiplier).
 */
public final class CompassSettings {

    public static int compassSetting;

    private CompassSettings() {
    }
}
