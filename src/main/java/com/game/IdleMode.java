/*
 * Holds a two-valued setting (0 or 1, default 1) whose getStatus is always 1. clampState resets
 * any value other than 0 or 1 to that default. Two static helpers are attached: one moves the
 * client from game state 19 to 2 when the scene renderer reports ready but the gateway does not,
 * and the other sets the shared calendar.
 */
package com.game;

import com.rs.GameClient;

import com.caldavio.rpc.entities.GatewayPacket;

import java.util.Date;

public final class IdleMode extends StateMachine {
    @Override
    final int getDefaultId() {
        return 1;
    }

    @Override
    final int getStatus(int i) {
        return 1;
    }

    @Override
    final void apply(int i) {
        try {
            typeId = i * 1886334997;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "adk.p()");    //$NON-NLS-1$
        }
    }

    public final int getState() {
        try {
            return typeId * -1598873795;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "adk.z(" + ')'); //$NON-NLS-1$
        }
    }

    public final void clampState() {
        try {
            if (1 != typeId * -1598873795 && typeId * -1598873795 != 0)
                typeId = getDefaultId() * 1886334997;

        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "adk.s(" + ')'); //$NON-NLS-1$
        }
    }

    public IdleMode(int i, Interface channel) {
        super(i,channel);
    }

    public IdleMode(Interface channel) {
        super(channel);
    }

    static final void handleIdleTimeout() {
        try {
            try {
                // All three conditions must hold; in any other game state, or if either check
                // comes out otherwise, the state is left unchanged.
                if (19 == GameClient.gameState * -1233866115 && !ScenePacketRenderer.isNotReady() && !GatewayPacket.isReady())
                    Bzip2Decoder.setGameState(2);

            } catch (RuntimeException runtimeexception) {
                throw ErrorWrapper.wrapException(runtimeexception, "nf.a(" + ')');   //$NON-NLS-1$
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "adk.agb(" + ')');   //$NON-NLS-1$
        }
    }
    //Sets the shared calendar to the given time in milliseconds
    public static void setDateTime(long time) {
        try {
            // new Date(time) reads the value as milliseconds since the epoch. The shared calendar
            // instance itself is modified, so every reader of CalendarSource.calendar sees the new
            // time.
            CalendarSource.calendar.setTime(new Date(time));
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "adk.d()");   //$NON-NLS-1$
        }
    }
}
