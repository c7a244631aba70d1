package com.game;

public class Slot extends ChainNode {

    public int id;
    public String label;

    /**
     * Stores ConfigBase.active as 1 or 0 into the frame's int stack.
     */
    static final void pushFlag(ScriptFrame frame) {
        try {
            frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = ConfigBase.active ? 1 : 0;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "abp.amd(" + ')');
        }
    }
   Slot() {
   }
}
