/*
 * Interface reference tied to a floor item. When asked whether it is visible, it looks the item up
 * through its locator. If an item is found, it runs the CODE_27 script setup for this interface,
 * with the item placed in a freshly acquired script frame. A missing item returns false without
 * running anything.
 */
package com.game;

public final class GroundItemInteraction extends ClippedInterfaceRef {
    private FloorItemLocator source;

    @Override
    public final boolean isVisible() {
        try {
            SwayingEntity floorItem;
            if ((floorItem = this.source.findFloorItem()) == null) {
                return false;
            } else {
                ScriptType scriptType = ScriptType.CODE_27;
                int interfaceHash = -1617025021 * this.interfaceId;
                try {
                    ScriptState frame;
                    (frame = SlotType.acquireFrame()).floorItemTarget = floorItem;
                    ClientUtil.setupState(scriptType, interfaceHash, -1, frame);
                    // The item is cleared from the frame once setup returns, so the frame does not
                    // go on holding a reference to this floor item.
                    frame.floorItemTarget = null;
                    return true;
                } catch (RuntimeException e) {
                    throw ErrorWrapper.wrapException(e, "yh.x()");
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ajs.a()");
        }
    }

    public GroundItemInteraction(int interfaceId, int subInterfaceId, FloorItemLocator source) {
        super(interfaceId, subInterfaceId);
        this.source = source;
    }
}
