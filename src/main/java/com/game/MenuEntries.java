package com.game;

import com.rs.NpcType;

/**
 * Adds options to the context menu, and holds the sprites of one interface sprite group.
 */
public final class MenuEntries {

    public static RectBase[] sprites;

    private MenuEntries() {
    }

    /**
     * Adds an option: its action and target text, cursor, action code, the item it hovers, the
     * index it acts on and two action arguments, whether it highlights on hover, whether it shows
     * the not-allowed sign, the key that groups it with the other options of its target, and
     * whether it stands alone instead of joining that group. A null target (the tile marker's
     * options) is no target, as "" is: the menu click compares every option's target.
     */
    public static void add(String action, String target, int cursor, int actionCode, int hoverItem, long index,
            int argument, int component, boolean hoverEffect, boolean notAllowed, long groupKey, boolean standalone) {
        // Every option is added with Integer.MAX_VALUE, the same value MenuBuilder.reset passes
        // for Cancel.
        BlendMode.addOption(new MenuOption(action, target == null ? "" : target, cursor, actionCode, hoverItem, index, argument, component,
                hoverEffect, notAllowed, groupKey, standalone), Integer.MAX_VALUE);
    }

    public static void addEntry(String action, String target, int cursor, int actionCode, int hoverItem, long index,
            int argument, int component, boolean hoverEffect, boolean notAllowed, long groupKey, boolean standalone) {
        // addEntry and addMenuEntry make exactly the same call as add.
        add(action, target, cursor, actionCode, hoverItem, index, argument, component, hoverEffect, notAllowed, groupKey, standalone);
    }

    public static void addMenuEntry(String action, String target, int cursor, int actionCode, int hoverItem, long index,
            int argument, int component, boolean hoverEffect, boolean notAllowed, long groupKey, boolean standalone) {
        add(action, target, cursor, actionCode, hoverItem, index, argument, component, hoverEffect, notAllowed, groupKey, standalone);
    }

    /** Drops every option and group of the menu. */
    public static void clear() {
        QueueIterator2.resetAll();
    }

    // Stand-ins: widget script ops of the missing half of the program; nothing in the code shows
    // what they do, so each one does nothing.
    static void apply(NpcType widget, EntityConfig group, ScriptState state) {}
    /**
     * This and apply above have empty bodies, so calls to them change nothing.
     */
    static void applyWidgetSetting(NpcType widget, EntityConfig group, ScriptState state) {}

    /**
     * Stand-in: builds the procedural texture operation of a type (ConfigDefinition.readTextureConfig).
     * The table of which Texture subclass each type id builds is in the missing half of the
     * program, and a wrong class would misread the rest of the texture's bytes, so every type is
     * refused.
     */
    static Texture createTexture(int type) {
        // Every type throws, so reading a texture config that names any operation fails here.
        throw new UnsupportedOperationException("texture operation type " + type);
    }
}
