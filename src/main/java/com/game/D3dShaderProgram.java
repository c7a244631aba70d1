/*
 * Keeps Direct3D vertex and pixel shader constants in two CPU-side float arrays, index 0 for
 * vertex and 1 for pixel, and uploads each array only after it changes. The constructor loads
 * shader bytecode and registers the program with the device. isReady later creates the shader
 * objects, binds each technique parameter to this program's slot and sizes both arrays from the
 * highest register any parameter reaches. The setters write into those arrays, either through a
 * parameter's vertex and pixel registers or through a packed address, and mark that side dirty.
 * uploadConstants pushes the dirty arrays through the device's scratch buffer. The arrays stay
 * null until isReady succeeds, so no constant setter may run before then.
 */
package com.game;

import com.rs.GameClient;
import jagdx.IDirect3DDevice;
import jagdx.IUnknown;

public final class D3dShaderProgram extends GraphicsBase {

    /**
     * Native pixel shader created in isReady; it is 0 when there is no pixel bytecode and again
     * after destroy.
     */
    long pixelShaderHandle;

    /**
     * Four floats per register: [0] holds vertex constants and [1] pixel constants; both are
     * allocated in isReady.
     */
    private float[][] constants = new float[2][];

    private byte[] vertexShaderBytes;
    long vertexShaderHandle;
    
    private byte[] pixelShaderBytes;

    /**
     * Technique whose parameters isReady binds and measures.
     */
    private Technique programParams;

    private D3DDevice context;

    /**
     * One flag per side, telling uploadConstants which array to resend.
     */
    private boolean[] dirty = new boolean[2];

    /**
     * Scratch array shared by every instance; each matrix setter fills it and copies it out before
     * returning.
     */
    private static float[] tempMatrix = new float[16];

    /**
     * Set once isReady succeeds, so later calls return at once without creating the shaders again.
     */
    private boolean created = false;

    @Override
    void drawAlpha(ShaderParam param, float value) {
        // lookupPrimary gives the vertex register and lookupSecondary the pixel register; a
        // negative value means that stage lacks the parameter, and its write is skipped.
        int vAddress = ((IndexedShaderParam) param).lookupPrimary();
        int pAddress = ((IndexedShaderParam) param).lookupSecondary();
        if (param.getKind() == ParamType.opcode75 || param.getKind() == ParamType.opcode104) {
            if (vAddress >= 0) {
                // Shifting by two turns a register into its first float: register 3 starts at
                // float 12. Only the x component is written.
                vAddress <<= 2;
                constants[0][vAddress] = value;
                dirty[0] = true;
            }
            if (pAddress >= 0) {
                pAddress <<= 2;
                constants[1][pAddress] = value;
                dirty[1] = true;
            }
        } else {
            // Any other kind is rejected before anything is written.
            throw new ShaderTypeException();
        }
    }

    @Override
    void drawPoint(ShaderParam param, float x, float y) {
        int vAddress = ((IndexedShaderParam) param).lookupPrimary();
        int pAddress = ((IndexedShaderParam) param).lookupSecondary();
        if (param.getKind() == ParamType.opcode80) {
            if (vAddress >= 0) {
                // Writes x and y into the first two floats of the register; z and w keep their old
                // values.
                vAddress <<= 2;
                constants[0][vAddress] = x;
                constants[0][vAddress + 1] = y;
                dirty[0] = true;
            }
            if (pAddress >= 0) {
                pAddress <<= 2;
                constants[1][pAddress] = x;
                constants[1][pAddress + 1] = y;
                dirty[1] = true;
            }
        } else {
            throw new ShaderTypeException();
        }
    }

    @Override
    void blendShape(ShaderParam param, Matrix shape) {
        int vAddress = ((IndexedShaderParam) param).lookupPrimary();
        int pAddress = ((IndexedShaderParam) param).lookupSecondary();
        if (param.getKind() == ParamType.opcode13) {
            if (vAddress >= 0) {
                // The 2x4 layout is 8 floats, two registers, starting at the parameter's vertex
                // register; the matrix is converted again for the pixel side.
                copyVertexConstants(vAddress, shape.copyD3d2x4(tempMatrix), 8);
            }
            if (pAddress >= 0) {
                copyPixelConstants(pAddress, shape.copyD3d2x4(tempMatrix), 8);
            }
        } else {
            throw new ShaderTypeException();
        }
    }

    @Override
    void drawIndexed(int location, int slot, TextureBinder textureHandle) {
        // Records the slot and texture on the device; no constants are touched, and location is
        // not used.
        context.setActiveSlot(slot);
        context.setTaskListener(textureHandle);
    }

    @Override
    void drawShape(ShaderParam param, Matrix shape) {
        int vAddress = ((IndexedShaderParam) param).lookupPrimary();
        int pAddress = ((IndexedShaderParam) param).lookupSecondary();
        if (param.getKind() == ParamType.opcode31) {
            if (vAddress >= 0) {
                // Sixteen floats fill four consecutive registers.
                copyVertexConstants(vAddress, shape.copyD3d4x4(tempMatrix), 16);
            }
            if (pAddress >= 0) {
                copyPixelConstants(pAddress, shape.copyD3d4x4(tempMatrix), 16);
            }
        } else {
            throw new ShaderTypeException();
        }
    }

    @Override
    void drawPolygon(ShaderParam param, float[] elements) {
        int vAddress = ((IndexedShaderParam) param).lookupPrimary();
        int pAddress = ((IndexedShaderParam) param).lookupSecondary();
        if (param.getKind() == ParamType.opcode4) {
            if (vAddress >= 0) {
                // Up to 12 floats of elements are copied, filling at most three registers from
                // the parameter's location.
                copyVertexConstants(vAddress, elements, Math.min(elements.length, 12));
            }
            if (pAddress >= 0) {
                copyPixelConstants(pAddress, elements, Math.min(elements.length, 12));
            }
        } else {
            throw new ShaderTypeException();
        }
    }

    @Override
    void drawTextured(ShaderParam param, int slot, TextureBinder textureHandle) {
        // Same as drawIndexed: only the device's slot and texture state change.
        context.setActiveSlot(slot);
        context.setTaskListener(textureHandle);
    }

    // The high 16 bits of an address select the vertex (0) or pixel (1) constants,
    // the low 16 bits the float4 register.
    @Override
    void drawLayer(int address, float x, float y, float z) {
        // Example: address 65538 gives layer 1 and float offset 8, so x, y and z land in pixel
        // floats 8 to 10.
        int layer = (address >> 16);
        address = (address & 65535) << 2;
        constants[layer][address] = x;
        constants[layer][address + 1] = y;
        constants[layer][address + 2] = z;
        dirty[layer] = true;
    }

    @Override
    void drawLayerQuad(int address, float x, float y, float z, float w) {
        int layer = (address >> 16);
        address = (address & 65535) << 2;
        constants[layer][address] = x;
        constants[layer][address + 1] = y;
        constants[layer][address + 2] = z;
        // w completes the register, unlike drawLayer.
        constants[layer][address + 3] = w;
        dirty[layer] = true;
    }

    /**
     * Context and technique are assigned after the delegated constructor has loaded the bytecode
     * and registered with the device.
     */
    D3dShaderProgram(D3DDevice device, Technique paramSet, InputState definition) {
        this(device, definition);
        context = device;
        programParams = paramSet;
    }

    private D3dShaderProgram(D3DDevice device, InputState definition) {
        text = definition.text;
        // Either stage may be absent; a null name leaves that bytecode null, and isReady then
        // creates no shader for it.
        if (definition.vertexName != null) {
            label = definition.vertexName;
            vertexShaderBytes = device.loadResourceBytes(label);
        }
        if (definition.fragmentName != null) {
            tooltip = definition.fragmentName;
            pixelShaderBytes = device.loadResourceBytes(tooltip);
        }
        // Registered with the device's task list; destroy removes it.
        device.addTask(this);
    }

    @Override
    void drawAt(int address, Matrix value) {
        int layer = (address >> 16);
        address = (address & 65535) << 2;
        // Packed-address form of blendShape: 8 floats go to the layer chosen by the high bits,
        // with no kind check.
        System.arraycopy(value.copyD3d2x4(tempMatrix), 0, constants[layer], address, 8);
        dirty[layer] = true;
    }

    @Override
    void clearShape(int address, Matrix value) {
        int layer = (address >> 16);
        address = (address & 65535) << 2;
        // Packed-address form of drawShape: 16 floats, four registers.
        System.arraycopy(value.copyD3d4x4(tempMatrix), 0, constants[layer], address, 16);
        dirty[layer] = true;
    }

    /**
     * Sends each dirty array whole, starting at register 0, by writing its floats into the
     * device's native scratch buffer and passing length / 4 registers: a 40-float array sends 10.
     * The vertex upload finishes before the pixel side reuses the same buffer. Clearing a flag
     * keeps an unchanged array from being resent.
     */
    void uploadConstants() {
        if (dirty[0]) {
            for (int index = 0; index < constants[0].length; index++) {
                // index << 2 is the byte offset of each 4-byte float.
                context.unsafe.putFloat(context.scratchBufferAddress + (index << 2), constants[0][index]);
            }
            IDirect3DDevice.SetVertexShaderConstantF(context.deviceHandle, 0, context.scratchBufferAddress, constants[0].length / 4);
            dirty[0] = false;
        }
        if (dirty[1]) {
            for (int index = 0; index < constants[1].length; index++) {
                context.unsafe.putFloat(context.scratchBufferAddress + (index << 2), constants[1][index]);
            }
            IDirect3DDevice.SetPixelShaderConstantF(context.deviceHandle, 0, context.scratchBufferAddress, constants[1].length / 4);
            dirty[1] = false;
        }
    }

    private void copyPixelConstants(int register, float[] src, int size) {
        // << 2 turns the register index into a float offset.
        GameClient.copy(src, 0, constants[1], register << 2, size);
        dirty[1] = true;
    }

    @Override
    public final void destroy() {
        // Each handle is zeroed after Release, so a second destroy releases nothing again.
        if (vertexShaderHandle != 0) {
            IUnknown.Release(vertexShaderHandle);
            vertexShaderHandle = 0;
        }
        if (pixelShaderHandle != 0) {
            IUnknown.Release(pixelShaderHandle);
            pixelShaderHandle = 0;
        }
        context.removeTask(this);
    }

    @Override
    void drawLayerPolygon(int address, float[] value, int count) {
        int layer = (address >> 16);
        address = (address & 65535) << 2;
        // count is in floats, not registers.
        System.arraycopy(value, 0, constants[layer], address, count);
        dirty[layer] = true;
    }

    @Override
    void drawCircle(ShaderParam param, float x, float y, float z) {
        int vAddress = ((IndexedShaderParam) param).lookupPrimary();
        int pAddress = ((IndexedShaderParam) param).lookupSecondary();
        if (param.getKind() == ParamType.opcode82) {
            if (vAddress >= 0) {
                // Writes three components; w keeps its old value.
                vAddress <<= 2;
                constants[0][vAddress] = x;
                constants[0][vAddress + 1] = y;
                constants[0][vAddress + 2] = z;
                dirty[0] = true;
            }
            if (pAddress >= 0) {
                pAddress <<= 2;
                constants[1][pAddress] = x;
                constants[1][pAddress + 1] = y;
                constants[1][pAddress + 2] = z;
                dirty[1] = true;
            }
        } else {
            throw new ShaderTypeException();
        }
    }

    @Override
    void bindShape(int address, Matrix shape) {
        int layer = (address >> 16);
        address = (address & 65535) << 2;
        // Takes only the first 12 of the 16 floats, three registers.
        System.arraycopy(shape.copyD3d4x4(tempMatrix), 0, constants[layer], address, 12);
        dirty[layer] = true;
    }

    /**
     * Vertex-side counterpart of copyPixelConstants; size is in floats.
     */
    private void copyVertexConstants(int register, float[] src, int size) {
        GameClient.copy(src, 0, constants[0], register << 2, size);
        dirty[0] = true;
    }

    @Override
    void drawQuad(ShaderParam param, float x, float y, float z, float w) {
        int vAddress = ((IndexedShaderParam) param).lookupPrimary();
        int pAddress = ((IndexedShaderParam) param).lookupSecondary();
        if (param.getKind() == ParamType.opcode1) {
            if (vAddress >= 0) {
                // Fills all four floats of the register.
                vAddress <<= 2;
                constants[0][vAddress] = x;
                constants[0][vAddress + 1] = y;
                constants[0][vAddress + 2] = z;
                constants[0][vAddress + 3] = w;
                dirty[0] = true;
            }
            if (pAddress >= 0) {
                pAddress <<= 2;
                constants[1][pAddress] = x;
                constants[1][pAddress + 1] = y;
                constants[1][pAddress + 2] = z;
                constants[1][pAddress + 3] = w;
                dirty[1] = true;
            }
        } else {
            throw new ShaderTypeException();
        }
    }

    /**
     * Creates the shaders lazily and, on first success, sizes the constant arrays. If neither
     * shader could be made, it returns false without setting created, so a later call tries again.
     */
    @Override
    public final boolean isReady() {
        if (created) {
            return true;
        }
        // A stage without bytecode gets handle 0; one created stage is enough to continue.
        vertexShaderHandle = vertexShaderBytes == null ? 0 : IDirect3DDevice.CreateVertexShader(context.deviceHandle, vertexShaderBytes);
        pixelShaderHandle = pixelShaderBytes == null ? 0 : IDirect3DDevice.CreatePixelShader(context.deviceHandle, pixelShaderBytes);

        if (vertexShaderHandle != 0 || pixelShaderHandle != 0) {
            // This program's slot in the technique; it stays -1 if the program is absent, and that
            // value is still passed to every bind call.
            int programIndex = -1;
            for (int i = 0; i < programParams.getSlotCount(); i++) {
                if (programParams.getNodeAt(i) == this) {
                    programIndex = i;
                    break;
                }
            }

            final int nodeCount = programParams.getNodeCount();
            final int dataCount = programParams.getDataCount();

            for (int i = 0; i < nodeCount; i++) {
                programParams.getEntryAt(i).bind(programIndex);
            }
            for (int i = 0; i < dataCount; i++) {
                programParams.getDataAt(i).bind(programIndex);
            }

            int vertexCount = 0;
            int pixelCount = 0;

            // Index used to read each parameter's per-program location arrays below.
            final int indexInTechnique = programParams.indexOfNode(this);

            for (int i = 0; i < nodeCount + dataCount; i++) {
                // Walks node entries and then data entries as one range: an i past nodeCount maps
                // to data index i - nodeCount.
                IndexedShaderParam parameter = (IndexedShaderParam) (i < nodeCount ? programParams.getEntryAt(i) : programParams.getDataAt(i - nodeCount));

                ParamType type = parameter.getKind();
                int size = 1;
                // For an opcode4 parameter the element count comes from getIndex and the element
                // type from getOwner, so 5 elements of a two-register type reserve 10 registers.
                if (type == ParamType.opcode4) {
                    size = parameter.getIndex();
                    type = parameter.getOwner();
                }

                // scale the element count by the registers each element type takes
                switch (type.typeId * -1254304775) {
                case 1:
                case 75:
                case 80:
                case 82:
                case 104:
                    break;
                case 0x2:
                case 0xd:
                case 0x6f:
                case 0x7a:
                    size <<= 1;
                    break;
                case 0xf:
                case 0x1f:
                case 0x4d:
                case 0x5b:
                    size <<= 2;
                    break;
                case 25:
                case 28:
                case 29:
                case 87:
                    size *= 3;
                    break;
                default:
                    // Types outside these groups reserve no registers.
                    size = 0;
                }

                // The furthest register end wins: a parameter at register 6 taking 4 registers
                // raises vertexCount to 10 if it was lower.
                if (parameter.primaryLocations[indexInTechnique] >= 0) {
                    int max = parameter.primaryLocations[indexInTechnique] + size;
                    if (vertexCount < max) {
                        vertexCount = max;
                    }
                }
                if (parameter.secondaryLocations[indexInTechnique] >= 0) {
                    int max = parameter.secondaryLocations[indexInTechnique] + size;
                    if (pixelCount < max) {
                        pixelCount = max;
                    }
                }
            }

            // Four floats per register, so 10 vertex registers become 40 floats.
            constants[0] = new float[vertexCount << 2];
            constants[1] = new float[pixelCount << 2];

            created = true;
            return true;
        }

        return false;
    }

}
