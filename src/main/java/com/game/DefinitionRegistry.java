package com.game;

import com.util.functional.Splitter;

/**
 * The sun definitions a sky is built from (CacheFrameLoader.buildAnimation), the environment
 * types of a sky, and the registry entries scripts read by id (SpriteLoader2).
 */
public class DefinitionRegistry {
    public static DefinitionRegistry instance = new DefinitionRegistry();
    /**
     * Suns are cached by id, so repeated lookups of one id return the same object while it is
     * held.
     */
    private ObjectCache suns = new ObjectCache(64);

    // Stand-in: the sun definitions of the missing half are not decoded here; every id gets a sun
    // with its defaults. Suns are cached by id.
    public final ScriptOps6 getSunDefinition(int id) {
        ScriptOps6 sun;
        // The lock makes check-then-put one step, so two threads asking for the same id share a
        // single sun.
        synchronized (this.suns) {
            if ((sun = (ScriptOps6) this.suns.get(id)) == null) {
                this.suns.put(sun = new ScriptOps6(), id);
            }
        }
        return sun;
    }

    // Stand-in: the registry entries of the missing half are not loaded here; every id gets an
    // empty entry.
    public final Entry lookup(int id) {
        // A new entry on each call, so changes made to it are not kept.
        return new Entry();
    }

    // Stand-in: the environment types of the missing half (AnimationKind's values); none is known
    // here, so a sky keeps no environment type.
    public static Splitter.RenderListener[] environmentTypes() {
        // Empty and never null, so a sky loops over no types.
        return new Splitter.RenderListener[0];
    }

    /**
     * One registry entry: its value (read as value * 126451825) and its text.
     */
    public static class Entry {
        public int value;
        public String field;
    }
}
