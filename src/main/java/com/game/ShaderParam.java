/*
 * Base for shader parameters. The constructor copies kind, name, suffix, index and owner from a
 * ShaderParamInfo, and subclasses supply slot lookup through locate and bind. toString renders the
 * kind and the name, adding the suffix when there is one.
 */
package com.game;


public abstract class ShaderParam extends Slot {

    private ParamType owner;
    private String name;
    private String suffix;
    private int index;
    private ParamType kind;
    @Override
    public String toString() {
        try {
            String string = kind.toString() + " " + name;
            // A null or empty suffix adds nothing; otherwise a suffix such as "POSITION" yields
            // "<kind> <name> : POSITION".
            if (suffix != null && !"".equals(suffix)) {
                string = string + " : " + suffix;
            }
            return string;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "afb.toString("
                    + ')');
        }
    }
    /**
     * In both IndexedShaderParam and UniformShaderParam, -1 means the parameter has no location in
     * that slot.
     */
    public abstract int locate(int slot);
    /**
     * Returns whether a location exists; IndexedShaderParam answers true without a lookup, while
     * UniformShaderParam queries the program.
     */
    public abstract boolean bind(int slot);
    public final ParamType getKind() {
        try {
            return kind;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "afb.b(" + ')');
        }
    }
    public final int getIndex() {
        try {
            // The index can only be read for opcode4 parameters; any other kind throws
            // ShaderTypeException instead of returning a value.
            if (kind != ParamType.opcode4) {
                throw new ShaderTypeException();
            }
            return -29657345 * index;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "afb.i(" + ')');
        }
    }
    final String getName() {
        try {
            return name;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "afb.f(" + ')');
        }
    }

    ShaderParam(ShaderParamInfo source) {
        this.kind = source.kind;
        this.name = source.name;
        this.suffix = source.suffix;
        this.index = source.index * 1232308479;
        this.owner = source.owner;
    }
    public final ParamType getOwner() {
        try {
            return owner;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "afb.p(" + ')');
        }
    }
}
