package com.game;

public abstract class MenuAction extends LinkedNode {

    public abstract int getOrientation();
    public abstract int getSize();
    public abstract int getCategory();
    public abstract long getTimestamp();
    public abstract void recycle();
    public abstract int getDuration();

    MenuAction() {

    }

    // The names the input loop uses for the event's type, position, wheel delta and release.
    public int getType() {
        return getOrientation();
    }

    public final int getX() {
        return getSize();
    }

    public final int getY() {
        return getDuration();
    }

    public final int getDelta() {
        return getCategory();
    }

    public final void release() {
        recycle();
    }

    /** Takes the event out of the queue it waits in, before it is sent and recycled. */
    final void prepare() {
        unlink();
    }

    /**
     * Returns a new array on each call in this fixed order of 11 types. Callers that index into it
     * depend on that order.
     */
    static SlotType[] getAllTypes() {
        try {
            return new SlotType[]{SlotType.slot15, SlotType.slot14, SlotType.slot24, SlotType.slot23, SlotType.slot26, SlotType.slot27, SlotType.slot19, SlotType.slot30, SlotType.slot29, SlotType.slot16, SlotType.slot28};
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "acr.a()");
        }
    }

}
