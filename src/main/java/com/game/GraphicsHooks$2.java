package com.game;

/**
 * Stand-in: session state of the missing half of the program that a logout clears
 * (ChatHandler.logout). Nothing in the code shows what it holds, so clearing does nothing.
 */
public final class GraphicsHooks$2 {

    private GraphicsHooks$2() {
    }

    /**
     * Can be called at any time: there is no state to clear.
     */
    public static void clear() {
    }
}
