package com.game;

import com.rs.NpcType;
import com.util.functional.Splitter;

/**
 * Holder of the off-screen item icon renderer (iconRenderer, iconFont) with the queue of icons
 * waiting to be drawn by it (pendingIcons), and of small static helpers the loader steps, the
 * update decoder and script ops call by this class name.
 */
public class ConfigRegistry {
    public static AbstractRenderer iconRenderer;
    public static TextPainter iconFont;
    /** Item icons (PendingSprite) waiting for ObjectDefinitionLoader.drawPendingSprites. */
    public static LinkedNodeList pendingIcons = new LinkedNodeList();
    /** The icon configs a script instruction reads (BlendMode.getInteractionIconCount). */
    public static ConfigRegistry configs = new ConfigRegistry();

    // Stand-in: the icon configs of the missing half are not loaded here; every id gets a config
    // without icons.
    public final IconConfig get(int id) {
        // A new config is made on every call, so results can't be compared by identity, and
        // changes to one are not kept.
        return new IconConfig();
    }

    /**
     * Progress reported by a loading step that ran to its end: complete.
     */
    public static int getProgress() {
        // Always 100, so a step that reports through this never shows partial progress.
        return 100;
    }

    /**
     * The blend settings in index order (index = value + 1), for ZeroDefaultSetting.findByIndex.
     */
    public static BlendMode[] getSettings() {
        // Order is what findByIndex relies on: index 0 is MINUS_ONE and index 3 is TWO, that is,
        // value + 1.
        return new BlendMode[] {BlendMode.MINUS_ONE, BlendMode.ZERO, BlendMode.ONE, BlendMode.TWO};
    }

    /**
     * The values of the NPC definition's opcode 128 setting; the first commit has none (the
     * decoder reads the byte and drops the result).
     */
    public static Splitter.RenderListener[] getEntries() {
        // An empty array, never null, so callers can loop over it without a check.
        return new Splitter.RenderListener[0];
    }

    // The three methods below are called for their own sake only (inside the update decoder, a
    // script op and a record constructor); nothing uses a result of theirs.

    public static void ensureLoaded() {
    }

    public static void init() {
    }

    public static void prepare() {
    }

    // Stand-in: helper of an instruction of the missing half; it does nothing.
    public static void applyEntry(NpcType component, EntityConfig config, ScriptState state) {
    }

    // Stand-in: the entry of the instruction of the missing half that pushes its id; none is
    // active, so the instruction pushes 0.
    public static DataNode getActiveEntry() {
        // Returns null, so callers must handle having no active entry.
        return null;
    }
}
