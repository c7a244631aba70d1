package com.game;

import jagdx.IDirect3DDevice;

/**
 * The Direct3D vertex layout: a vertex declaration made on the device from the streams, as
 * (stream, byte offset, element type) triples.
 */
final class D3DVertexDeclaration extends ShaderProgram {

    final long declaration;

    D3DVertexDeclaration(D3DDevice device, SlotPacker[] streams) {
        super(streams);
        int count = 0;
        for (SlotPacker stream : streams)
            count += stream.slotCount;
        // Three ints per element: stream index, byte offset and element type.
        int[] elements = new int[count * 3];
        int i = 0;
        for (int streamIndex = 0; streamIndex < streams.length; streamIndex++) {
            // Offsets restart at 0 for each stream. For example, element sizes 12 then 4 give
            // offsets 0 and 12.
            int offset = 0;
            for (int elementIndex = 0; elementIndex < streams[streamIndex].slotCount; elementIndex++) {
                VertexFormat element = streams[streamIndex].getSlot(elementIndex);
                elements[i++] = streamIndex;
                elements[i++] = offset;
                elements[i++] = element.type;
                offset += element.size;
            }
        }
        // Made once here, so the handle stays fixed for the life of this object.
        this.declaration = IDirect3DDevice.CreateVertexDeclaration(device.deviceHandle, elements);
    }
}
