/*
 * Three stateless instances created once in the static initializer; they are told apart only by
 * reference.
 */
package com.game;

final public class ModeFlag {

    static ModeFlag modeA;
    static ModeFlag modeB;
    static ModeFlag modeC;

    static {
        ModeFlag.modeA = new ModeFlag();
        ModeFlag.modeB = new ModeFlag();
        ModeFlag.modeC = new ModeFlag();
    }

    ModeFlag() {
    }
}
