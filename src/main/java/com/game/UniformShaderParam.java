/*
 * Shader parameter resolved as a GL uniform. bind asks OpenGL for the parameter's name in the
 * program at a technique slot and caches the location for that slot. locate and lookupLocation
 * read that cache for an explicit slot or for the technique's current index.
 */
package com.game;

import jaggl.OpenGL;

public final class UniformShaderParam extends ShaderParam {

    private ShaderTechnique program;
    int[] locations = null;
    @Override
    public final int locate(int slot) {
        return locations[slot];
    }
    final int lookupLocation() {
        return locations[program.getCurrentIndex()];
    }

    @Override
    public final boolean bind(int slot) {
        // The table is created on the first bind, sized to the technique's slot count, so bind
        // must run before locate or lookupLocation.
        if (locations == null) {
            locations = new int[program.getSlotCount()];
        }
        GlShaderProgram shader;
        shader = (GlShaderProgram) program.getNodeAt(slot);
        locations[slot] = OpenGL.glGetUniformLocation(shader.programHandle, getName());
        // -1 means OpenGL found no active uniform of that name in the program; it stays stored and
        // bind returns false.
        if (locations[slot] != -1) {
            return true;
        }
        return false;
    }

    UniformShaderParam(ShaderTechnique params, ShaderParamInfo source) {
        super(source);
        program = params;
    }
}
