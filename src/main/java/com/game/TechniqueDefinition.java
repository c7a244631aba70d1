package com.game;

import com.game.InputState;

/**
 * A shader technique as the hardware toolkits build it: its name, its parameters, its data
 * parameters and its passes.
 */
public final class TechniqueDefinition {

    public String name;
    public ShaderParamInfo[] params;
    public ShaderParamInfo[] dataParams;
    public InputState[] passes;
}
