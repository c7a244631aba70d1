package com.game;

/**
 * A vertex layout that a hardware toolkit draws with: one SlotPacker per vertex stream, each
 * listing the elements of that stream in order (NativeRenderer2.createProgram/setProgram).
 */
public abstract class ShaderProgram {

    public final SlotPacker[] slots;

    /**
     * Keeps the array it is given without copying, so later writes to that array show here.
     */
    protected ShaderProgram(SlotPacker[] slots) {
        this.slots = slots;
    }
}
