package com.game;

/**
 * The background of the world map's loading bar (DefinitionCache4.drawLoadingScreen).
 */
public class LoadingBackground {
    // Stand-in: the loading background of the missing half; it draws nothing (the screen is cleared
    // and the bar drawn right after).
    public static void draw(AbstractRenderer renderer, Interface_ma loadMask) {
    }
}
