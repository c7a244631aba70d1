package com.game;

/**
 * Render settings shared by the loading screen models and the small off-screen renderers: the
 * lighting mode handed to createMesh (read through its multiplier) and the texture source that such
 * renderers are created with.
 */
public final class RenderConfig {

    /**
     * Read only through the multiplier that createMesh uses. The raw field does not hold the mode.
     */
    public static int lightingMode;
    public static TextureSource defaultConfig;

    private RenderConfig() {
    }
}
