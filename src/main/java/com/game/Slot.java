/*
 * Linked-list node with a public id and label. It also hosts a static script operation that reads
 * the ScriptOps5.active flag into a script frame.
 */
package com.game;

public class Slot extends LinkedNode {

    public int id;
    public String label;

    /**
     * Stores ScriptOps5.active as 1 or 0 into the frame's int stack.
     */
    static final void pushFlag(ScriptState frame) {
        try {
            // The stack pointer field is updated in place before the slot is computed from it.
            frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = ScriptOps5.active ? 1 : 0;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "abp.amd(" + ')');
        }
    }
   Slot() {
   }
}
