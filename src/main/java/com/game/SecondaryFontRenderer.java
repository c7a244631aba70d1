package com.game;

/**
 * Metrics of the secondary font (font type 1 in TaskWorker).
 */
public final class SecondaryFontRenderer {

    /**
     * Null until assigned; one instance is shared by every reader.
     */
    public static Font renderer;
}
