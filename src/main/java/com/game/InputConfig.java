package com.game;

/**
 * The keyboard that the conditions of the input definition (the menu's mouse bindings, see
 * KitManager.mainInterface) ask for held keys: the client's keyboard (GameClient sets it with
 * KeyboardHolder.keyboard; StandardKeyEvent.clearAll drops it).
 */
public final class InputConfig {

    /**
     * Null until the client sets it and again after clearAll, so readers must allow null.
     */
    public static ScriptUtil inputState;

    private InputConfig() {
    }
}
