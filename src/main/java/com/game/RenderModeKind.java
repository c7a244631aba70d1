package com.game;

/**
 * The kinds of render mode; a listener reports its kind as the ordinal.
 */
public enum RenderModeKind {
    /**
     * The order of these names is the number a listener reports, so reordering them changes every
     * reported kind.
     */
    PRIMARY, STANDARD, SPECIAL, EXTENDED
}
