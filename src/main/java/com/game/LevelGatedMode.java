/*
 * Holds a three-valued display setting (0 to 2) gated on the owner context's value reaching 245.
 * Below that threshold the setting is forced to 0, its status is 3 rather than 1, and its default
 * is 0 instead of 2. Every apply call and both constructors push the current state into
 * ConfigVarStore.setDisplayMode, which keeps that store in step with typeId. clearHighestBit is a
 * separate static bit helper.
 */
package com.game;

public final class LevelGatedMode extends StateMachine {

    public final void clampState() {
        try {
            // Below the threshold the value is forced to 0 before the range check; for example, a
            // context value of 244 with a stored 2 ends as 0.
            if (owner.getContext().getValue() < 245)
                typeId = 0;

            if (typeId *  -1598873795 < 0 || typeId *  -1598873795 > 2)//Outside allowed values?
                typeId = getDefaultId() * 1886334997;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "ade.s(" + ')');  //$NON-NLS-1$
        }
    }

    @Override
    public final int getStatus(int i) {
        try {
            return owner.getContext().getValue() >= 245 ? 1 : 3;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "ade.f()");  //$NON-NLS-1$
        }
    }

    @Override
    final int getDefaultId() {
        try {
            // The default follows the same threshold: a value of 245 or more gives 2, and anything
            // lower gives 0.
            return owner.getContext().getValue() >= 245 ? 2 : 0;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "ade.a(" + ')'); //$NON-NLS-1$
        }
    }

    public final boolean isHighLevel() {
        try {
            return owner.getContext().getValue() >= 245;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "ade.z(" + ')'); //$NON-NLS-1$
        }
    }

    @Override
    final void apply(int i) {
        try {
            typeId = i * 1886334997;
            // The value just stored is forwarded to ConfigVarStore, so the store is updated on
            // every apply, even when the value has not changed.
            ConfigVarStore.setDisplayMode(typeId *  -1598873795);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "ade.p()");//$NON-NLS-1$
        }
    }


    //Keeps only the highest set bit of i and clears all bits below it
    public static int clearHighestBit(int i) {
        // Smearing i >>> 1 rightward sets every bit below i's top set bit, so masking with its
        // complement leaves only that bit. For example, 22 (10110) gives lower = 01111 and a
        // result of 16; 0 gives 0, and any negative input gives 0x80000000.
        int lower = i >>> 1;
        lower |= lower >>> 1;
        lower |= lower >>> 2;
        lower |= lower >>> 4;
        lower |= lower >>> 8;
        lower |= lower >>> 16;
        return i & ~lower;
    }


    public LevelGatedMode(int owner, Interface channel) {
        super(owner,channel);
        // Publishes whatever typeId holds after the superclass constructor, so ConfigVarStore
        // matches it from the start.
        ConfigVarStore.setDisplayMode(typeId *  -1598873795);
    }

    public final int getState() {
        try {
            return typeId * -1598873795;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "ade.y(" + ')');  //$NON-NLS-1$
        }
    }

    public LevelGatedMode(Interface channel) {
        super(channel);
        ConfigVarStore.setDisplayMode(typeId * -1598873795);
    }
}
