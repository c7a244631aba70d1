package com.game;

/**
 * Makes the cutscene actions of a cutscene file (TheoraVideoDecoder); each action is one of the
 * SceneObject5 kinds.
 */
public class DefinitionFactory {
    // Stand-in: the action factory of the missing half; the ids that pick each kind are not in this
    // half, so no action is read and none is made.
    public static SceneObject5 decode(ByteStream stream) {
        // Always null, so callers must handle null, and no action is made.
        return null;
    }
}
