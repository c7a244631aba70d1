package com.game;

import com.rs.GameClient;
import com.rs.NpcType;

/**
 * A widget can be dragged when its settings give a drag a target (GameClient.getWidgetTarget).
 */
public final class DragHelper {

    private DragHelper() {
    }

    public static boolean canDrag(NpcType widget) {
        // Only a non-null target makes a widget draggable.
        return GameClient.getWidgetTarget(widget) != null;
    }
}
