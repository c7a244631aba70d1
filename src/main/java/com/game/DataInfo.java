package com.game;

/**
 * A player variable type: its type character ('i' for an int variable).
 */
public class DataInfo {
    /**
     * A mutable public field; nothing here checks that it holds a known type character.
     */
    public char currentChar;
}
