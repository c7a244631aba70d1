package com.game;

/**
 * Holds the stance (render animation) loader that the loading step creates; actors, equipment and
 * the NPC plugins read their stances through it.
 */
public class Definitions {
    /**
     * Static and null until the loading step assigns it.
     */
    public static DefinitionCache2 definitionCache;

    // Stand-in: the preload of a map area's definition of the missing half (MapArea's constructor
    // asks for it); it does nothing.
    public static void load(int definitionId) {
    }

    // An instance is one actor of a cutscene (ClientState2.widgetArray, read by TheoraVideoDecoder).
    public boolean active;
    public Object primaryData;
    public Object secondaryData;
    public boolean ready;
    /**
     * Set once in the constructor and never changed afterwards.
     */
    final int index;

    // Stand-in: the cutscene actor format of the missing half is not read in this half; the actor
    // stays inactive.
    public Definitions(ByteStream stream, int index) {
        // Only the index is kept. The stream is not read, so the actor stays inactive.
        this.index = index;
    }

    // Stand-in: the actor of the missing half; an inactive actor has none.
    public final Actor getActor() {
        // Always null, so callers must handle an actor that has none.
        return null;
    }

    // Stand-in: as the constructor, nothing is pending, so the actor counts as loaded.
    public final boolean isLoaded() {
        // Always true, so waiting on this never blocks.
        return true;
    }

    public final Config getConfig() {
        // A new config on every call, so nothing set on it is kept.
        return new Config();
    }

    /**
     * The variable of a cutscene actor that VarbitUpdate sets.
     */
    public static class Config {
        // Stand-in: the actor variable of the missing half; it does nothing.
        public void set(int value, boolean now) {
        }
    }
}
