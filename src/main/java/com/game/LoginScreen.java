package com.game;

/**
 * Whether the login screen is to be shown, and whether it fades in when it appears.
 */
public final class LoginScreen {

    public static boolean shown;
    public static boolean fadeIn;

    private LoginScreen() {
    }

    /**
     * Shows the login screen from the next frame on, fading it in.
     */
    public static void startLauncher() {
        // Always fades; call show(false) to make the screen appear without the fade.
        show(true);
    }

    /**
     * Draws a frame of the login screen or the lobby: the root interface alone, then the overlay
     * and the cursor (ConfigDecoder.resetGameState).
     */
    public static void draw() {
        ConfigDecoder.resetGameState();
    }

    public static void show(boolean fade) {
        // Neither method clears shown, so once set it stays set.
        shown = true;
        fadeIn = fade;
    }
}
