package com.game;

/**
 * Walking to a clicked destination, and the effect drawn at a widget target.
 */
public class DestinationMarker {
    // tryPathTo is the name ReferenceTable calls SpotAnimEffect.tryPathTo by.
    public static boolean tryPathTo(int destX, int destY, boolean alternate, CollisionTest collTest) {
        // A pure pass-through; both the behaviour and the result come from SpotAnimEffect.
        return SpotAnimEffect.tryPathTo(destX, destY, alternate, collTest);
    }

    // addEffectAt is the name TimerHolder.refreshWidget calls SpotAnimEffect.addEffectAt by (projects
    // the entity's point to the screen into GameClient.resultValues).
    public static void addEffectAt(RenderRefresher target, int gameScale, boolean refresh) {
        // A pass-through; the projected point lands in GameClient.resultValues, not in a return
        // value.
        SpotAnimEffect.addEffectAt(target, gameScale, refresh);
    }
}
