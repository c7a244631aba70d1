/*
 * Holds a three-valued setting (0 to 2, default 2) that depends on the owner's optionState. When
 * that option reads 0, the setting is forced to 0 and its status is 3 instead of 1. readIntArray
 * is a static parser that builds a RequirementMatcher from a byte stream. pendingFlag and
 * sharedPanel are static fields that this class does not read.
 */
package com.game;

public final class PowerMode extends StateMachine {
    public static RequirementMatcher readIntArray(ByteStream stream) {
        try {
            // The stream holds a one-byte count followed by that many unsigned bytes, so both the
            // length and each element fall in 0..255, and a count of 0 gives an empty array. For
            // example, the bytes 02 05 FF yield {5, 255}.
            int size = stream.readUnsignedByte();
            int[] arrayIntegers = new int[size];
            for (int index = 0; index < size; index++)
                arrayIntegers[index] = stream.readUnsignedByte();
            return new RequirementMatcher(arrayIntegers);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "adh.p(" + ')');   //$NON-NLS-1$
        }
    }

    @Override
    final int getDefaultId() {
        return 2;
    }

    public final boolean hasPower() {
        try {
            return owner.optionState.getValue() != 0;

        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "adh.z(" + ')'); //$NON-NLS-1$
        }
    }

    public final void clampState() {
        try {
            // Forcing 0 comes before the range check, so an option value of 0 always leaves the
            // state at 0.
            if (owner.optionState.getValue() == 0)
                typeId = 0;

            if (typeId *  -1598873795 < 0|| typeId *  -1598873795> 2)
                typeId = getDefaultId() * 1886334997;

        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "adh.s(" + ')'); //$NON-NLS-1$
        }
    }

    @Override
    public final int getStatus(int i) {
        try {
            return owner.optionState.getValue() != 0 ? 1 : 3;

        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "adh.f()");   //$NON-NLS-1$
        }
    }

    @Override
    final void apply(int i) {
        try {
            typeId = i * 1886334997;

        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "adh.p()");   //$NON-NLS-1$
        }
    }

    public PowerMode(int owner, Interface channel) {
        super(owner,channel);

    }

    public PowerMode(Interface channel) {
        super(channel);
    }

    public static boolean pendingFlag = false;
    public static SharedPanel sharedPanel = null;
}
