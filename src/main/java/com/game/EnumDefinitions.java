package com.game;

/**
 * Holder of the enum definition loader that GameResetTask.resetWorld empties.
 */
public class EnumDefinitions {
    /**
     * One shared loader, which GameResetTask.resetWorld clears through this field.
     */
    public static EnumDefinitions loader = new EnumDefinitions();

    // Stand-in: the enum definition loader of the missing half; it holds no definitions, so
    // there is nothing to clear.
    public void clearEnums() {
    }
}
