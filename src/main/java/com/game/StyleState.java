package com.game;

import com.rs.GameClient;
import com.rs.LocationInfo;
import com.rs.NpcType;

/**
 * The drawing pass over an interface's components, the counterpart of the input pass in
 * GameClient.processWidgets: the same positions, clips, scroll offsets and nesting.
 */
public final class StyleState {

    private StyleState() {
    }

    /**
     * Draws the components of components whose parent is parentUid (-1 for the top level) inside
     * the clip rectangle, offset by (offsetX, offsetY). A container (type 0) draws its children
     * and static children shifted by its scroll offset, then the sub-interface opened in it.
     * rectIndex and redrawAll are handed on to the sub-interfaces (NodeDeque.drawInterface).
     */
    static void renderComponents(NpcType[] components, int parentUid, int clipLeft, int clipTop, int clipRight,
            int clipBottom, int offsetX, int offsetY, int rectIndex, boolean redrawAll) {
        AbstractRenderer renderer = MemoryTools.renderer;
        // Each level scans the whole array, so every container costs a full pass over its
        // siblings.
        for (int index = 0; index < components.length; index++) {
            NpcType component = components[index];
            // Skips empty slots, components of other parents and hidden ones, and compares the
            // parent id only after its multiplier.
            if (component == null || 1573706803 * component.parentId != parentUid || GameClient.isWidgetHidden(component)) {
                continue;
            }
            int x = 1354508417 * component.x + offsetX;
            int y = -749038817 * component.y + offsetY;
            int width = -2093041337 * component.width;
            int height = 457937409 * component.height;
            int type = -1215239439 * component.type;
            int left;
            int top;
            int right;
            int bottom;
            // As in the input pass, type 2 keeps the parent's clip and type 9 reaches one pixel
            // further right and down.
            if (type == 2) {
                left = clipLeft;
                top = clipTop;
                right = clipRight;
                bottom = clipBottom;
            } else {
                int componentRight = x + width;
                int componentBottom = y + height;
                if (type == 9) {
                    componentRight++;
                    componentBottom++;
                }
                // The clip becomes the overlap of component and parent. For example, x 10 and
                // width 50 inside a clip of 0 to 40 give left 10 and right 40.
                left = x > clipLeft ? x : clipLeft;
                top = y > clipTop ? y : clipTop;
                right = componentRight < clipRight ? componentRight : clipRight;
                bottom = componentBottom < clipBottom ? componentBottom : clipBottom;
            }
            // When the overlap is empty, the component, its children and its sub-interface are all
            // skipped.
            if (left >= right || top >= bottom) {
                continue;
            }
            // Narrows the renderer clip to this component before anything of it is drawn.
            renderer.clear(left, top, right, bottom);
            // Alpha is forced to 0xff, so the top byte of the stored colour never shows.
            int colour = 0xff000000 | 1045422783 * component.colour;
            if (type == 0) {
                int uid = -440872681 * component.packedUid;
                // Children are placed against the position minus the scroll offsets but clipped to
                // this component's overlap.
                int scrolledX = x - 684246511 * component.opacity;
                int scrolledY = y - -1424956747 * component.border;
                // The first pass finds children listed in the same array by parent id, and the
                // second pass the static children.
                renderComponents(components, uid, left, top, right, bottom, scrolledX, scrolledY, rectIndex, redrawAll);
                if (component.childArray != null) {
                    renderComponents(component.childArray, uid, left, top, right, bottom, scrolledX, scrolledY, rectIndex,
                            redrawAll);
                }
                // The sub-interface is drawn after the children, so it lies over them. Its
                // position is the unscrolled x and y.
                ClippedInterfaceRef subInterface = (ClippedInterfaceRef) GameClient.openSubInterfaces.get(uid);
                if (subInterface != null) {
                    NodeDeque.drawInterface(-1617025021 * subInterface.interfaceId, left, top, right, bottom, x, y, rectIndex);
                }
            } else if (907611645 * component.contentType == -451364727 * NpcType.SCENE
                    || 907611645 * component.contentType == -1997023283 * NpcType.SCENE_ALT) {
                // The scene at the component's place and size, the frame rate and memory over it.
                SceneRenderer.drawScene(x, y, width, height, false);
                LocationInfo.drawStats(x, y, component);
            } else if (907611645 * component.contentType != 0
                    && 907611645 * component.contentType == 310968271 * NpcType.MINIMAP) {
                Orientation.drawRotatedSprite(component, x, y);
            } else if (type == 3) {
                if (component.filled) {
                    renderer.fillRect(x, y, width, height, colour, 1);
                } else {
                    renderer.drawRect(x, y, width, height, colour, 1);
                }
            } else if (type == 4) {
                TextPainter painter;
                // Nothing is drawn when the text or the font is missing. The text is placed at y +
                // height, the component's bottom edge.
                if (component.text != null && (painter = component.loadFont(UiElement.cursorType, renderer)) != null) {
                    painter.drawText(component.text, x, y + height, colour, -1);
                }
            } else if (type == 5) {
                RectBase sprite;
                if ((sprite = component.getNativeSprite(renderer)) != null) {
                    sprite.draw(x, y);
                }
            } else if (type == 9) {
                // The line runs from corner to corner, and the extra clip pixel of type 9 keeps
                // its end point visible.
                renderer.drawLine(x, y, x + width, y + height, colour, 1);
            }
        }
        // Restores the caller's clip so later drawing is not cut to the last component.
        renderer.clear(clipLeft, clipTop, clipRight, clipBottom);
    }
}
