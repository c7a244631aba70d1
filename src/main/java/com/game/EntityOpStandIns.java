package com.game;

import com.util.functional.AnimationLoader;

// Stand-ins: helpers of the missing half of the program that script instructions and the client's
// state changes call here. Nothing in the code shows what they do, so each one does nothing (or
// keeps only what it is handed). One package-private class per name the callers use.

/** Stand-in: the worn-item recolour of the local player (PixelFormat.setActorColours), of the missing half; does nothing. */
final class ActorColours {
    /**
     * Does nothing and keeps none of its arguments.
     */
    static void apply(PlayerActor actor, int[] colours, int slot, boolean flag) {}
}

/** Stand-in: where the animation loader is registered at start (ScriptOps6), of the missing half; does nothing. */
final class AnimationRegistry {
    /**
     * Does nothing; the loader is not kept.
     */
    static void register(AnimationLoader loader) {}
}

/** The particle archive ScriptOps6 hands on at start; nothing in this half reads it. */
final class EffectAssets {
    /**
     * Null until assigned, as for any static reference field.
     */
    static Archive archive;
}

/** Stand-in: the scene effects MapRegion clears when the region shifts, of the missing half; does nothing. */
final class SceneEffects {
    /**
     * Does nothing, so there is never anything left to clear.
     */
    static void clear() {}
}
