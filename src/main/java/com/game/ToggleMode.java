/*
 * Holds a two-valued setting (0 or 1, default 1) whose status is always 1. clampState resets
 * anything other than 0 or 1 to 1. The byte constructor ignores its argument and delegates to the
 * single-argument one, and clientResource is a static field this class does not read.
 */
package com.game;

public final class ToggleMode extends StateMachine {
    static ClientResource clientResource;

    @Override
    final int getDefaultId() {
        return 1;
    }

    @Override
    final int getStatus(int i) {
        return 1;
    }

    public ToggleMode(Interface channel, byte i) {
        this(channel);
    }

    @Override
    final void apply(int i) {
        try {
            typeId = i * 1886334997;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "aez.p()");   //$NON-NLS-1$
        }
    }

    public final int getState() {
        try {
            return -1598873795 * typeId;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "aez.z(" + ')'); //$NON-NLS-1$
        }
    }

    public final void clampState() {
        try {
            // Only 0 and 1 survive; for example, a stored 2 becomes the default 1.
            if (typeId * -1598873795 != 1 && typeId * -1598873795 != 0)
                typeId = getDefaultId() * 1886334997;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "aez.s(" + ')'); //$NON-NLS-1$
        }
    }

    public ToggleMode(Interface channel) {
        super(channel);
    }
}
