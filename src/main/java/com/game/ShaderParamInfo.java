package com.game;

/**
 * A parameter of a shader technique as its definition declares it: type, name, optional suffix,
 * the index of an array parameter, and the key its technique looks it up by.
 */
public final class ShaderParamInfo {

    public ParamType kind;
    public String name;
    public String suffix;
    /** The element of an array parameter (plain value). */
    public int index;
    public ParamType owner;
    public String key;
    /** Register locations in each program slot, for the vertex and the pixel stage (Direct3D). */
    public int[] primaryLocations;
    public int[] secondaryLocations;
}
