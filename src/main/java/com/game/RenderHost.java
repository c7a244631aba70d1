package com.game;

/**
 * The debug view a script asks about (DefinitionCache2): whether it has a target.
 */
public class RenderHost {
    /**
     * Shared and static; it stays null until something assigns it.
     */
    public static RenderHost instance;
    public Object target;
}
