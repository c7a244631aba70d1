package com.game;

import com.rs.NpcType;

/**
 * Turns the model shown on an interface component: its pitch, roll and zoom, stored in the
 * fields ActorUtil.configureActor fills from an item's definition.
 */
public final class ComponentCamera {

    private ComponentCamera() {
    }

    public static void setTransform(int uid, int pitch, int roll, int zoom) {
        NpcType component;
        // Nothing is stored when no component has this uid.
        if ((component = EntityLookup.lookupByHash(uid)) != null) {
            // Each value is stored times the multiplier of its field.
            component.scaleX = pitch * -801721775;
            component.scrollHeight = roll * 1590511671;
            component.dragDelay = zoom * -1066050969;
            ObjectRemover.refresh(component);
        }
    }
}
