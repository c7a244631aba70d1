package com.game;

import com.rs.NpcType;
import com.util.functional.AnimationLoader;

// Stand-ins: helpers of the missing half of the program that script instructions and the client's
// state changes call here. Nothing in the code shows what they do, so each one does nothing (or
// keeps only what it is handed). One package-private class per name the callers use.

/** Stand-in: the worn-item recolour of the local player (PixelFormat.setActorColours), of the missing half; does nothing. */
final class ActorColours {
    static void apply(PlayerActor actor, int[] colours, int slot, boolean flag) {}
}

/** Stand-in: where the animation loader is registered at start (ScriptOps6), of the missing half; does nothing. */
final class AnimationRegistry {
    static void register(AnimationLoader loader) {}
}

/** The particle archive ScriptOps6 hands on at start; nothing in this half reads it. */
final class EffectAssets {
    static Archive archive;
}

/** Stand-in: the scene effects MapRegion clears when the region shifts, of the missing half; does nothing. */
final class SceneEffects {
    static void clear() {}
}

/** Stand-in: the component player op (BlendMode.sendPlayerOp) of the missing half; does nothing. */
final class PlayerActions {
    static void perform(NpcType component, ScriptState state) {}
}

/** Stand-in: what the login step (Bzip2Decoder, state 14) switches on or off, of the missing half; does nothing. */
final class EntityRecipe {
    static void setEnabled(boolean enabled) {}
}

/** Stand-in: the component op ClientState2.invokeIntrinsic runs, of the missing half; does nothing. */
final class EntityScriptOps {
    static void run(NpcType component, ScriptState state) {}
}

/** Stand-in: the component move op PathRoute.performMoveOp runs, of the missing half; does nothing. */
final class ComponentMoveOps {
    static void apply(NpcType component, ScriptState state) {}
}

/** Stand-in: instruction handlers TextureLoader dispatches here, of the missing half; each does nothing. */
final class EntitySpec {
    static void opcode285(ScriptState state) {}
    static void opcode407(ScriptState state) {}
    static void opcode468(ScriptState state) {}
}
