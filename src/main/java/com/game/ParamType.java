package com.game;

/**
 * The type of a shader parameter (ShaderParam.getKind). The constants keep the names their
 * users know them by; toString gives the shader type.
 */
public final class ParamType {

    /** A four-component vector. */
    public static final ParamType opcode1 = new ParamType("float4", 1);
    /** An array of four-component vectors, addressed by index (ShaderParam.getIndex). */
    public static final ParamType opcode4 = new ParamType("float4[]", 4);
    /** A 4x3 matrix. */
    public static final ParamType opcode13 = new ParamType("float4x3", 13);
    /** A 4x4 matrix. */
    public static final ParamType opcode31 = new ParamType("float4x4", 31);
    /** A single float. */
    public static final ParamType opcode75 = new ParamType("float", 75);
    /** A two-component vector. */
    public static final ParamType opcode80 = new ParamType("float2", 80);
    /** A three-component vector. */
    public static final ParamType opcode82 = new ParamType("float3", 82);
    /** A scalar set as a float, like opcode75. */
    public static final ParamType opcode104 = new ParamType("int", 104);

    private final String name;
    /** The type's id, stored multiplied; read as typeId * -1254304775. */
    public final int typeId;

    /**
     * Private, so these eight constants are the only types, compared by identity.
     */
    private ParamType(String name, int id) {
        this.name = name;
        this.typeId = id * -1700037047;
    }

    @Override
    public String toString() {
        // Gives the shader type name, such as "float4x3", not the constant's name.
        return name;
    }
}
