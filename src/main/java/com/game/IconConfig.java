package com.game;

/**
 * A config with a list of icons (BlendMode.getInteractionIconCount pushes their count; a null
 * list counts as none).
 */
public final class IconConfig {
    /**
     * May be null, which counts as no icons; an empty array also counts as zero.
     */
    public int[] icons;
}
