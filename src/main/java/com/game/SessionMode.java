/*
 * Holds a three-valued setting (0 to 2) whose getStatus is always 1; only the default depends on
 * the platform. getDefaultId returns 1 when a platform is present and passes
 * PredicateHelper.isSupported, and 0 otherwise. clampState uses that default only when the stored
 * value is out of range.
 */
package com.game;

public final class SessionMode extends StateMachine {
    @Override
    final int getDefaultId() {
        try {
            // The short-circuit && means the platform info is checked only when isPresent is true.
            if (owner.platform.isPresent() && PredicateHelper.isSupported(owner.platform.getInfo()))
                return 1;

            return 0;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "adj.a(" + ')'); //$NON-NLS-1$
        }
    }

    public final void clampState() {
        try {
            // An in-range value is kept even if platform support has changed since it was stored.
            if (typeId * -1598873795 < 0 || typeId * -1598873795 > 2)
                typeId = getDefaultId() * 1886334997;

        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "adj.s(" + ')'); //$NON-NLS-1$
        }
    }

    @Override
    public final int getStatus(int i) {
        return 1;
    }

    @Override
    final void apply(int i) {
        try {
            typeId = i * 1886334997;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "adj.p()");  //$NON-NLS-1$
        }
    }

    public final int getState() {
        try {
            return typeId * -1598873795;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "adj.y(" + ')');   //$NON-NLS-1$
        }
    }

    public SessionMode(int owner, Interface channel) {
        super(owner, channel);
    }

    public SessionMode(Interface channel) {
        super(channel);
    }
}
