/*
 * Holds a two-valued setting, 0 or 1, whose availability follows whether the owner's platform info
 * passes PredicateHelper.isSupported. apply stores a chosen value in typeId and getState reads it
 * back through a fixed multiplier. clampState forces 0 when a platform is present but unsupported,
 * then replaces any value outside 0..1 with getDefaultId. getStatus reports 1 when the platform is
 * supported and 3 otherwise.
 */
package com.game;

public final class CapabilityMode extends StateMachine {

    @Override
    final int getDefaultId() {
        return 0;
    }

    public final void clampState() {
        try {
            // An unsupported platform forces 0 even if a 1 was stored; when no platform is
            // present, the stored value is left to the range check below.
            if (owner.platform.isPresent() && !PredicateHelper.isSupported(owner.platform.getInfo()))
                typeId = 0;

            // Out-of-range values fall back to getDefaultId, which is 0, so after clampState the
            // state is always 0 or 1.
            if (typeId * -1598873795 < 0 || typeId * -1598873795 > 1)
                typeId = getDefaultId() *1886334997;

        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "adg.s(" + ')'); //$NON-NLS-1$
        }
    }

    public final boolean hasCapability() {
        try {
            return PredicateHelper.isSupported(owner.platform.getInfo());

        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "adg.z(" + ')'); //$NON-NLS-1$
        }
    }

    @Override
    public final int getStatus(int i) {
        try {
            return PredicateHelper.isSupported(owner.platform.getInfo()) ? 1 : 3;

        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "adg.f()");  //$NON-NLS-1$
        }
    }

    @Override
    final void apply(int i) {
        try {
            typeId = i * 1886334997;

        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "adg.p()");    //$NON-NLS-1$
        }
    }

    public final int getState() {
        try {
            return typeId * -1598873795;

        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "adg.y(" + ')');   //$NON-NLS-1$
        }
    }

    public CapabilityMode (int owner, Interface channel) {
        super(owner,channel);
    }


    public CapabilityMode(Interface channel) {
        super(channel);
    }
}
