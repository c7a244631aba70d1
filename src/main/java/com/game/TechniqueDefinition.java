package com.game;

import com.game.InputState;

/**
 * A shader technique as the hardware toolkits build it: its name, its parameters, its data
 * parameters and its passes.
 */
public final class TechniqueDefinition {

    /**
     * Every field is null in an object made by the empty constructor.
     */
    public String name;
    public ShaderParamInfo[] params;
    public ShaderParamInfo[] dataParams;
    public InputState[] passes;

    public TechniqueDefinition() {
    }

    /**
     * A technique read from its resource (NativeRenderer2.parseModel). The technique resources
     * and their format are not part of this client, so none can be read: this always throws, and
     * parseModel answers null.
     */
    public TechniqueDefinition(byte[] data) {
        throw new UnsupportedOperationException("technique resources are not supported");
    }
}
