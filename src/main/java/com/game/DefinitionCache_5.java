package com.game;

/**
 * The current selection that ClientUtil.checkSelection hands to the renderer when its hash
 * changes. Nothing in this half sets it, so its hash stays -1 (none).
 */
public final class DefinitionCache_5 {

    public static final Selection selection = new Selection();

    private DefinitionCache_5() {
    }

    public static final class Selection {
        /**
         * Starts at -1, meaning no selection, so an unset selection never looks changed.
         */
        public int hash = -1;
    }
}
