/*
 * Interface reference tied to a scene entity, found through a FullScreenHelper. isVisible asks
 * that helper for a matching entity. If one is found, it places the entity in an acquired script
 * frame and runs the CODE_26 setup for this interface. With no match it returns false.
 */
package com.game;

public final class ObjectInteraction extends ClippedInterfaceRef {
    private FullScreenHelper target;

    @Override
    public final boolean isVisible() {
        try {
            Phased entity;
            if ((entity = this.target.findMatchingEntity()) == null) {
                return false;
            } else {
                ScriptType scriptType = ScriptType.CODE_26;
                int interfaceHash = -1617025021 * this.interfaceId;
                try {
                    ScriptState frame;
                    (frame = SlotType.acquireFrame()).entityTarget = entity;
                    ClientUtil.setupState(scriptType, interfaceHash, -1, frame);
                    // The entity is cleared once setup returns, so the reused frame does not keep
                    // pointing at it.
                    frame.entityTarget = null;
                    return true;
                } catch (RuntimeException e) {
                    throw ErrorWrapper.wrapException(e, "ck.u()");
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ajl.a()");
        }
    }

    public ObjectInteraction(int interfaceId, int subInterfaceId, FullScreenHelper locOrSceneOrSet) {
        super(interfaceId, subInterfaceId);
        this.target = locOrSceneOrSet;
    }
}
