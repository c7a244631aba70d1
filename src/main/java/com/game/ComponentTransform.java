package com.game;

import com.rs.NpcType;

/**
 * Places the model shown on an interface component: its 2D offset and its yaw, stored with the
 * write multipliers of these fields (configureActor stores an item's raw fields with the combined
 * products instead).
 */
public final class ComponentTransform {

    private ComponentTransform() {
    }

    public static void setOffset(int uid, int offsetX, int offsetY, int yaw) {
        NpcType component;
        // Nothing is stored when no component has this uid.
        if ((component = EntityLookup.lookupByHash(uid)) != null) {
            // Each value is stored with its field's write multiplier; read it back through the
            // matching factor.
            component.dropIndex = offsetX * -2075416171;
            component.scrollMaxX = offsetY * -1373128517;
            component.modelYaw = yaw * -2064327287;
            ObjectRemover.refresh(component);
        }
    }
}
