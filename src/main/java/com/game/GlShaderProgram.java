/*
 * Wraps a GLSL vertex and fragment shader pair as one OpenGL program. The constructor builds each
 * source by putting #define lines before the loaded text. isReady compiles both stages, and
 * compileAndLink links them, binds each technique parameter to this program's slot and sizes
 * per-location caches. Scalar and vector setters skip the GL call when the cached value at that
 * location matches, and drawTextured remembers the unit given to each sampler. Matrix, array and
 * packed-location setters send without caching. destroy queues the handles for deletion on the
 * context.
 */
package com.game;

import com.game.GlContext;

import com.rs.GameClient;
import jaggl.OpenGL;

public class GlShaderProgram extends GraphicsBase {

    /**
     * 0 until a link succeeds, and again after a failed link or destroy.
     */
    int programHandle = 0;

    private GlContext context;

    private Technique programParams;

    private int fragmentShaderHandle = 0;

    /**
     * Last values sent per float uniform location, indexed by location and sized in
     * compileAndLink. They start at zero, the value a newly linked uniform holds, so a first write
     * of 0 sends nothing.
     */
    private float[] cachedX;
    private float[] cachedY;
    private float[] cachedZ;
    private float[] cachedW;

    /**
     * Texture unit last given to each sampler location; -1 means none yet, so the first bind
     * always sends glUniform1i.
     */
    private int[] samplerUnits;

    /**
     * Sources are kept until a link succeeds, so a failed attempt can compile them again.
     */
    private String vertexSource;

    private String fragmentSource;

    private int vertexShaderHandle = 0;

    private boolean created = false;

    /**
     * On link failure every handle is detached, deleted and zeroed, and it returns false so
     * isReady can be retried. On success the program is made current and the technique's
     * parameters are bound and measured.
     */
    private boolean compileAndLink(int vsHandle, int psHandle, Technique paramSet) {
        programHandle = OpenGL.glCreateProgram();
        if (vertexShaderHandle != 0) {
            OpenGL.glAttachShader(programHandle, vertexShaderHandle);
        }
        if (fragmentShaderHandle != 0) {
            OpenGL.glAttachShader(programHandle, fragmentShaderHandle);
        }
        OpenGL.glLinkProgram(programHandle);

        // 35714 = GL_LINK_STATUS
        OpenGL.glGetProgramiv(programHandle, 35714, statusScratch, 0);
        // A status of zero means the link failed.
        if (statusScratch[0] == 0) {
            if (vertexShaderHandle != 0) {
                OpenGL.glDetachShader(programHandle, vertexShaderHandle);
                OpenGL.glDeleteShader(vertexShaderHandle);
            }
            if (fragmentShaderHandle != 0) {
                OpenGL.glDetachShader(programHandle, fragmentShaderHandle);
                OpenGL.glDeleteShader(fragmentShaderHandle);
            }
            OpenGL.glDeleteProgram(programHandle);
            programHandle = 0;
            vertexShaderHandle = 0;
            fragmentShaderHandle = 0;
            return false;
        } else {
            // Made current here; the glUniform calls that follow apply to the current program.
            OpenGL.glUseProgram(programHandle);
            int index = -1;
            for (int i = 0; i < paramSet.getSlotCount(); i++) {
                if (paramSet.getNodeAt(i) == this) {
                    index = i;
                    break;
                }
            }

            // A program missing from the technique returns false before any parameter is bound,
            // leaving created false.
            if (index == -1) {
                return false;
            }

            // Highest float and sampler locations seen; location 7 gives caches of 8 entries.
            int maxFloatSlot = 0;
            int maxSamplerSlot = 0;

            for (int i = 0; i < paramSet.getNodeCount(); i++) {
                ShaderParam node = paramSet.getEntryAt(i);

                if (node != null) {
                    node.bind(index);

                    ParamType kind = node.getKind();
                    int location = ((UniformShaderParam) node).locations[index];

                    // The five scalar and vector kinds count toward the float caches; every other
                    // kind, matrices included, counts toward the sampler table.
                    if (kind == ParamType.opcode75 || kind == ParamType.opcode104 || kind == ParamType.opcode80 || kind == ParamType.opcode82
                            || kind == ParamType.opcode1) {
                        maxFloatSlot = Math.max(location, maxFloatSlot);
                    } else {
                        maxSamplerSlot = Math.max(location, maxSamplerSlot);
                    }
                }
            }

            // Data entries are measured the same way as node entries.
            for (int i = 0; i < paramSet.getDataCount(); i++) {
                ShaderParam array = paramSet.getDataAt(i);

                if (array != null) {
                    array.bind(index);

                    ParamType kind = array.getKind();
                    int location = ((UniformShaderParam) array).locations[index];

                    if (kind == ParamType.opcode75 || kind == ParamType.opcode104 || kind == ParamType.opcode80 || kind == ParamType.opcode82
                            || kind == ParamType.opcode1) {
                        maxFloatSlot = Math.max(location, maxFloatSlot);
                    } else {
                        maxSamplerSlot = Math.max(location, maxSamplerSlot);
                    }
                }
            }

            cachedX = new float[maxFloatSlot + 1];
            cachedY = new float[maxFloatSlot + 1];
            cachedZ = new float[maxFloatSlot + 1];
            cachedW = new float[maxFloatSlot + 1];
            samplerUnits = new int[maxSamplerSlot + 1];
            for (int i = 0; i < samplerUnits.length; i++) {
                samplerUnits[i] = -1;
            }

            vertexSource = null;
            fragmentSource = null;

            created = true;
            return true;
        }
    }

    @Override
    void drawCircle(ShaderParam param, float x, float y, float z) {
        int location = ((UniformShaderParam) param).lookupLocation();

        // Sends only when a component differs from the cache; location -1 means the uniform is
        // absent from this program.
        if (location != -1 && (cachedX[location] != x || cachedY[location] != y || cachedZ[location] != z)) {
            cachedX[location] = x;
            cachedY[location] = y;
            cachedZ[location] = z;
            if (param.getKind() == ParamType.opcode82) {
                OpenGL.glUniform3f(location, x, y, z);
            } else {
                throw new ShaderTypeException();
            }
        }
    }

    @Override
    void drawLayer(int location, float x, float y, float z) {
        // Packed-location setters take the GL location directly and bypass the caches.
        OpenGL.glUniform3f(location, x, y, z);
    }

    @Override
    void drawTextured(ShaderParam param, int slot, TextureBinder texture) {
        int location = ((UniformShaderParam) param).lookupLocation();

        if (location != -1) {
            if (texture == null) {
                // A null texture falls back to the context's white texture.
                texture = context.whiteTexture;
            }

            // Units at or above context.slotCount are bound directly, outside the slots the
            // context tracks; lower units go through the context.
            if (slot >= context.slotCount) {
                // 33984 = GL_TEXTURE0
                OpenGL.glActiveTexture(33984 + slot);
                OpenGL.glBindTexture(((TextureHandle) texture).target, ((TextureHandle) texture).textureId);
            } else {
                context.setActiveSlot(slot);
                context.setTaskListener(texture);
            }

            // glUniform1i is sent only when this sampler's unit changes.
            if (samplerUnits[location] != slot) {
                samplerUnits[location] = slot;
                OpenGL.glUniform1i(location, slot);
            }
        }
    }

    @Override
    final void drawIndexed(int location, int slot, TextureBinder texture) {
        context.setActiveSlot(slot);
        context.setTaskListener(texture);
        // Sends the unit on every call, with no sampler cache.
        OpenGL.glUniform1i(location, slot);
    }

    @Override
    void drawLayerPolygon(int location, float[] dst, int size) {
        OpenGL.glUniform4fv(location, size, dst, 0);
    }

    @Override
    void bindShape(int location, Matrix shape) {
        // Packs values 0-2, 4-6 and 8-10, skipping every fourth value and the last four, into nine
        // floats sent as three vec3s.
        tempFloats[0] = shape.values[0];
        tempFloats[1] = shape.values[1];
        tempFloats[2] = shape.values[2];
        tempFloats[3] = shape.values[4];
        tempFloats[4] = shape.values[5];
        tempFloats[5] = shape.values[6];
        tempFloats[6] = shape.values[8];
        tempFloats[7] = shape.values[9];
        tempFloats[8] = shape.values[10];
        OpenGL.glUniform3fv(location, 3, tempFloats, 0);
    }

    @Override
    void drawLayerQuad(int location, float x, float y, float z, float w) {
        OpenGL.glUniform4f(location, x, y, z, w);
    }

    private static int[] statusScratch = new int[2];

    /**
     * Returns 0 for a null source or a failed compile, deleting the failed shader; otherwise it
     * returns the new shader handle.
     */
    private static final int compileShader(int stage, String source) {
        final int handle;
        if (source != null) {
            OpenGL.glShaderSource(handle = OpenGL.glCreateShader(stage), source);
            OpenGL.glCompileShader(handle);
            // 35713 = GL_COMPILE_STATUS
            OpenGL.glGetShaderiv(handle, 35713, statusScratch, 0);
            if (statusScratch[0] == 0) {
                OpenGL.glDeleteShader(handle);
                return 0;
            }
            return handle;
        }
        return 0;
    }

    @Override
    void drawPolygon(ShaderParam param, float[] matrix) {
        int location = ((UniformShaderParam) param).lookupLocation();

        if (location != -1) {
            // Sends up to 12 vec4s, no more than matrix holds.
            OpenGL.glUniform4fv(location, Math.min(matrix.length >> 2, 12), matrix, 0);
        }
    }

    @Override
    void blendShape(ShaderParam param, Matrix elements) {
        // Kind is only asserted, so with assertions off any kind is sent. copyGl2x4 fills
        // tempFloats, which goes out as four vec2s.
        assert param.getKind() == ParamType.opcode13;
        int location = ((UniformShaderParam) param).lookupLocation();

        if (location != -1) {
            OpenGL.glUniform2fv(location, 4, elements.copyGl2x4(tempFloats), 0);
        }
    }

    @Override
    void drawShape(ShaderParam param, Matrix matrix) {
        // Asserted like blendShape; the 4x4 copy goes out as four vec4s.
        assert param.getKind() == ParamType.opcode31;
        int location = ((UniformShaderParam) param).lookupLocation();

        if (location != -1) {
            OpenGL.glUniform4fv(location, 4, matrix.copyGl4x4(tempFloats), 0);
        }
    }

    @Override
    void drawPoint(ShaderParam param, float x, float y) {
        int location = ((UniformShaderParam) param).lookupLocation();

        // Same caching as drawCircle, comparing only x and y.
        if (location != -1 && (cachedX[location] != x || cachedY[location] != y)) {
            cachedX[location] = x;
            cachedY[location] = y;

            if (param.getKind() == ParamType.opcode80) {
                OpenGL.glUniform2f(location, x, y);
            } else {
                throw new ShaderTypeException();
            }
        }
    }

    @Override
    void drawQuad(ShaderParam param, float x, float y, float z, float w) {
        int location = ((UniformShaderParam) param).lookupLocation();

        if (location != -1 && (cachedX[location] != x || cachedY[location] != y || cachedZ[location] != z || cachedW[location] != w)) {
            cachedX[location] = x;
            cachedY[location] = y;
            cachedZ[location] = z;
            cachedW[location] = w;
            if (param.getKind() == ParamType.opcode1) {
                OpenGL.glUniform4f(location, x, y, z, w);
            } else {
                throw new ShaderTypeException();
            }
        }
    }

    @Override
    void drawAlpha(ShaderParam param, float alpha) {
        int location = ((UniformShaderParam) param).lookupLocation();
        // Scalar uniforms use only cachedX.
        if (location != -1 && cachedX[location] != alpha) {
            cachedX[location] = alpha;
            if (param.getKind() == ParamType.opcode75 || param.getKind() == ParamType.opcode104) {
                OpenGL.glUniform1f(location, alpha);
            } else {
                throw new ShaderTypeException();
            }
        }
    }

    @Override
    final void drawAt(int address, Matrix matrix) {
        // Packed-location form of blendShape, without caching.
        OpenGL.glUniform2fv(address, 4, matrix.copyGl2x4(tempFloats), 0);
    }

    GlShaderProgram(GlContext context, Technique params, InputState def) {
        this(context, def);
        programParams = params;
        this.context = context;
    }

    /**
     * Deletion is queued on the context rather than issued here, and nothing happens when no
     * program was linked. Zeroing the handles makes a second call do nothing.
     */
    @Override
    public final void destroy() {
        if (programHandle != 0) {
            context.queueProgramDelete(programHandle);
            if (vertexShaderHandle != 0) {
                context.queueShaderDelete(vertexShaderHandle);
            }
            if (fragmentShaderHandle != 0) {
                context.queueShaderDelete(fragmentShaderHandle);
            }
            programHandle = 0;
            vertexShaderHandle = 0;
            fragmentShaderHandle = 0;
        }
    }

    @Override
    final void clearShape(int address, Matrix elements) {
        OpenGL.glUniform4fv(address, 4, elements.copyGl4x4(tempFloats), 0);
    }

    private GlShaderProgram(GlContext context, InputState params) {
        // Each stage is optional; a null name leaves its source null, and compileShader then
        // returns 0 for it.
        text = params.text;

        StringBuilder builder = new StringBuilder();

        if (params.vertexName != null) {
            label = params.vertexName;
            if (params.vertexDefines != null) {
                for (ShaderDefine define : params.vertexDefines) {
                    // Each define becomes a line of define.vertexSource then
                    // define.fragmentSource, placed before the loaded text so it applies to the
                    // whole shader.
                    builder.append("#define ").append(define.vertexSource).append(" ").append(define.fragmentSource).append('\n');
                }
            }
            builder.append(new String(context.loadResource(label)));
            vertexSource = builder.toString();
        }
        if (params.fragmentName != null) {
            tooltip = params.fragmentName;
            // The builder is reused, so it is cleared before the fragment source is built.
            builder.setLength(0);
            if (params.fragmentDefines != null) {
                for (ShaderDefine define : params.fragmentDefines) {
                    builder.append("#define ").append(define.vertexSource).append(" ").append(define.fragmentSource).append('\n');
                }
            }
            builder.append(new String(context.loadResource(tooltip)));
            fragmentSource = builder.toString();
        }

        // Works although slotCache is declared below, because field initializers run before the
        // constructor body.
        GameClient.fill(slotCache, 0, slotCache.length, -1);
    }

    private int[] slotCache = new int[13];

    /**
     * Scratch array shared by every instance, filled and sent within a single call.
     */
    private static float[] tempFloats = new float[16];

    /**
     * Unlike the Direct3D path, both stages must compile. It clears context.renderState before
     * compiling.
     */
    @Override
    public final boolean isReady() {
        if (created) {
            return true;
        }

        context.renderState = null;
        // 35633 = GL_VERTEX_SHADER, 35632 = GL_FRAGMENT_SHADER
        vertexShaderHandle = compileShader(35633, vertexSource);
        fragmentShaderHandle = compileShader(35632, fragmentSource);

        // If either compile fails, the other handle is deleted and false is returned; the sources
        // are kept, so the next call compiles again.
        if (vertexShaderHandle != 0 && fragmentShaderHandle != 0) {

            return compileAndLink(vertexShaderHandle, fragmentShaderHandle, programParams);

        } else {
            if (vertexShaderHandle != 0) {
                OpenGL.glDeleteShader(vertexShaderHandle);
            }
            if (fragmentShaderHandle != 0) {
                OpenGL.glDeleteShader(fragmentShaderHandle);
            }
            vertexShaderHandle = 0;
            fragmentShaderHandle = 0;
            return false;
        }
    }

}
