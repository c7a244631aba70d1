package com.game;

import com.rs.NpcType;

/**
 * Places the model shown on an interface component: its 2D offset and its yaw, stored with the
 * multipliers that configureActor uses for an item's model.
 */
public final class ComponentTransform {

    private ComponentTransform() {
    }

    public static void setOffset(int uid, int offsetX, int offsetY, int yaw) {
        NpcType component;
        if ((component = EntityLookup.lookupByHash(uid)) != null) {
            component.dropIndex = offsetX * 216639237;
            component.scrollMaxX = offsetY * 2135145581;
            component.padRight = yaw * 1018171305;
            ComponentRedraw.invalidate(component);
        }
    }
}
