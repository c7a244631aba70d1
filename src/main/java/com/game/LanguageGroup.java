package com.game;

/**
 * The two groups the client languages fall into.
 */
public enum LanguageGroup {
    /**
     * Declaration order fixes the ordinals: PRIMARY is 0, SECONDARY is 1.
     */
    PRIMARY, SECONDARY
}
