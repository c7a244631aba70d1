package com.game;

/**
 * Walking to a clicked destination, and the effect drawn at a widget target.
 */
public class DestinationMarker {
    // tryPathTo is the name ReferenceTable calls SpotAnimEffect.tryPathTo by.
    public static boolean tryPathTo(int destX, int destY, boolean alternate, CollisionTest collTest) {
        return SpotAnimEffect.tryPathTo(destX, destY, alternate, collTest);
    }

    // Stand-in: the widget effect of the missing half (TimerHolder.refreshWidget); it does nothing.
    public static void addEffectAt(EffectTarget target, int gameScale, boolean refresh) {
    }
}
