package com.game;

import com.rs.GameClient;
import com.rs.NpcType;
import com.util.functional.AnimationLoader;

/**
 * Script events: queued ones wait in GameClient.eventQueue, and runScript runs one
 * (AnimationLoader.invokeScript). Also the four languages a launch parameter may choose, ENGLISH
 * being the default.
 */
public final class ScriptEvents {

    public static CompareMode DEFAULT = CompareMode.ENGLISH;
    public static CompareMode PRIMARY = CompareMode.GERMAN;
    public static CompareMode SECONDARY = CompareMode.FRENCH;
    public static CompareMode TERTIARY = CompareMode.PORTUGUESE;

    /**
     * Maps a launch parameter index to its language; what an unknown index gives is up to
     * CompareMode.fromIndex.
     */
    public static CompareMode forId(int id) {
        return CompareMode.fromIndex(id);
    }

    public static void runScript(SpellTable event) {
        AnimationLoader.invokeScript(event);
    }

    /**
     * Queues the event to run later; runScript is the path that runs it at once.
     */
    public static void post(SpellTable event) {
        GameClient.eventQueue.add(event);
    }

    // The other names the event is queued under.
    public static void add(SpellTable event) { post(event); }
    /**
     * Does exactly what post does, so the order of queued events is the same whichever name is
     * used.
     */
    public static void submit(SpellTable event) { post(event); }

    // Stand-ins: a shutdown step and a component operation of the missing half; they do nothing.
    public static void shutdown() {}
    static void fire(NpcType component, ScriptState state) {}
}
