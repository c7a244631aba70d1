package com.game;

/**
 * Ticks left of the camera shake, read as shakeTicks * -1581933633.
 */
public class ShakeState {
    /**
     * This is static, so the whole client shares a single shake counter.
     */
    public static int shakeTicks;
}
