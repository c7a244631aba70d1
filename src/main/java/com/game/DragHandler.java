package com.game;

import com.rs.GameClient;
import com.rs.NpcType;

/**
 * The per-tick step of a component drag, from the press on a draggable component
 * (GameUtil.startTargetSelection: dragSourceWidget, the press point in it, no ticks, not yet
 * active) to the release.
 */
public final class DragHandler {

    private DragHandler() {
    }

    /**
     * While the button is held the drag counts its ticks and turns active once the mouse leaves
     * the point it was pressed on (the source's place on screen is dragParentX/Y). On the release
     * an active drag that ends over a drop target (dragTargetWidget, which the input pass finds
     * each tick) swaps the two (ArchiveIndex.sendComponentSwap), and the drag is over.
     */
    public static void update() {
        NpcType target = GameClient.dragTargetWidget;
        // Cleared every tick, so a target only counts if the input pass found it in this tick.
        GameClient.dragTargetWidget = null;
        if (Globals.mouse.isButtonDown()) {
            // Counts the ticks the button has been held.
            ++ProjectileEffect.projectileCount;
            // Any one-pixel move off the press point makes the drag active; nothing here turns it
            // back off while the button is held.
            if (Globals.mouse.getX() != GameClient.dragParentX * -1040412347 + GameClient.dragStartX * -98735103
                    || Globals.mouse.getY() != GameClient.dragParentY * 601707167 + GameClient.dragStartY * -938469429) {
                GameClient.selectionActive = true;
            }
            // While the button is held, nothing else happens; the swap waits for the release.
            return;
        }
        // A release that never left the press point, or that is not over a target, swaps nothing.
        if (GameClient.selectionActive && target != null) {
            ArchiveIndex.sendComponentSwap(GameClient.dragSourceWidget, target);
        }
        // Both are cleared on every release, whether or not a swap happened, which ends the drag.
        GameClient.dragSourceWidget = null;
        GameClient.draggedWidget = null;
    }
}
