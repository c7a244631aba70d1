/*
 * Owns a list of render passes and the GPU objects they draw into, all sized originX by originY.
 * Passes are added first; each add raises maxLevel, and maxLevel is never lowered. init then
 * creates, once only, a small float vertex buffer and a one-attribute shader. It maps maxLevel to
 * a usage flag and creates a surface, three targets with their attachments, and a fourth
 * attachment. release frees the surface, targets and attachments but not the buffer or shader, so
 * a later init recreates only those it freed.
 */
package com.game;

import java.nio.ByteBuffer;
import java.util.Vector;

import com.util.functional.Splitter.RenderListener;

public final class EntityModel {

   int originX;
    int originY;
    boolean dirty;
    /**
     * The highest getLevel of any added pass. init accepts only 0, 1 or 2 and throws on anything
     * else.
     */
    private int maxLevel;
   private UsageFlag drawMode;
    RenderListener bufferA;
    RenderNode vaoA;
    RenderListener bufferB;
    RenderNode vaoB;
    RenderListener bufferC;
    RenderNode vaoC;
    Vector<RenderPass> children;
    RenderListener overlayBuffer;
    RenderNode vaoD;
    ShaderProgram shader;
    NativeRenderer2 context;
    FrameTarget renderContext;

    final void init() {
        // Created on the first init only; release leaves this buffer and the shader alone.
        if(this.overlayBuffer == null) {
            this.overlayBuffer = this.context.createBuffer(false);
            // 12 bytes matches the three 4-byte floats written next.
            this.overlayBuffer.allocate(12, 4);
            ByteBuffer buffer = this.context.scratchBuffer;
            buffer.clear();
            buffer.putFloat(0.0F);
            buffer.putFloat(1.0F);
            buffer.putFloat(2.0F);
            // Uploads the scratch buffer's first position() bytes, here 12, from its native
            // address.
            this.overlayBuffer.upload(0, buffer.position(), this.context.scratchBufferAddress);
            this.shader = this.context.createProgram(new SlotPacker[]{new SlotPacker(VertexFormat.FLOAT)});
        }

        switch(this.maxLevel) {
        case 0:
            this.drawMode = UsageFlag.BASIC;
            break;
        case 1:
            this.drawMode = UsageFlag.EXTENDED;
            break;
        case 2:
            this.drawMode = UsageFlag.FULL;
            break;
        default:
            throw new RuntimeException();
        }

        this.renderContext = this.context.createSurface();
        this.bufferA = this.context.createTarget(TargetFormat.DEFAULT, this.drawMode, this.originX, this.originY);
        this.vaoA = this.bufferA.getAttachment();
        this.bufferB = this.context.createTarget(TargetFormat.DEFAULT, this.drawMode, this.originX, this.originY);
        this.vaoB = this.bufferB.getAttachment();
        this.bufferC = this.context.createTarget(TargetFormat.DEFAULT, this.drawMode, this.originX, this.originY);
        this.vaoC = this.bufferC.getAttachment();
        this.vaoD = this.context.createAttachment(this.originX, this.originY);
        int length = this.children.size();

        for(int i = 0; i < length; ++i) {
            this.children.elementAt(i);
        }

    }

    final boolean addChild(RenderPass child) {
        // A pass that is neither active nor pending is detached instead of added. Both paths
        // return true. Active or pending passes are appended to the end of the list.
        if(!child.isActive() && !child.isPending()) {
            this.removeChild(child);
            return true;
        } else {
            int first = this.children.size();
            this.children.insertElementAt(child, first);
            int level;
            if((level = child.getLevel()) > this.maxLevel) {
                this.maxLevel = level;
            }

            child.attached = true;
            return true;
        }
    }

    final void removeChild(RenderPass child) {
        child.attached = false;
        this.children.removeElement(child);
    }

    /**
     * Frees the surface, the three attachments, the three targets and the fourth attachment. The
     * fields still hold the freed objects until init replaces them.
     */
    final void release() {
        this.renderContext.release();
        this.vaoA.release();
        this.vaoB.release();
        this.vaoC.release();
        this.bufferA.release();
        this.bufferB.release();
        this.bufferC.release();
        this.vaoD.release();
        int length = this.children.size();

        for(int i = 0; i < length; ++i) {
            this.children.elementAt(i);
        }

    }

    EntityModel(NativeRenderer2 context, int originX, int originY) {
        this.maxLevel = 0;
        this.children = new Vector<>();
        this.context = context;
        this.drawMode = UsageFlag.BASIC;
        this.originX = originX;
        this.originY = originY;
    }
}
