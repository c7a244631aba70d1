package com.game;

/**
 * The characters besides letters and digits that StateMachine.isAllowedChar accepts in names:
 * the separators, and the bracket and hash characters.
 */
public final class CharacterSets {

    public static final char[] allowedCharsPrimary = {' ', '\u00a0', '_', '-'};
    public static final char[] allowedCharsSecondary = {'[', ']', '#'};

    private CharacterSets() {
    }
}
