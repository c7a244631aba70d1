/*
 * Describes one cursor read by CustomCursorManager, its sprite id and hotspot, and fetches that
 * sprite through the owner's sprite cache. The class also hosts static helpers for blinking hint
 * markers, filling a grid column, evaluating a requirement, and draining then posting to the AWT
 * event queue.
 */
package com.game;

import com.rs.GameClient;

import java.awt.event.ActionEvent;

public final class CustomCursor {
    public int hotspotY;
    public int hotspotX;
    CustomCursorManager owner;
    int sprite;

    CustomCursor() {
    }

    /**
     * Only hint icons with target type 2 are drawn. Helper.setTileHeight projects the tile into
     * GameClient.cursorOffset. A marker is drawn only when the projected x exceeds -1, and only
     * while tickCount % 20 < 10, so it shows for 10 ticks out of every 20.
     */
    static final void drawMarkers(int x, int y) {
        try {
            ObjectCache[] objectCaches = GameClient.hintIcons;

            for (int i = 0; i < objectCaches.length; ++i) {
                ObjectCache cache;
                if ((cache = objectCaches[i]) != null && cache.targetType * 958933333 == 2) {
                    Helper.setTileHeight(cache.plane * -458864019, -1338192389 * cache.x, 1018128075 * cache.y, cache.height * 143254950);
                    if (GameClient.cursorOffset[0] > -1.0F && 443738891 * GameClient.tickCount % 20 < 10) {
                        RectBase nativeSprite = Startup.fontTable[-92466201 * cache.iconIndex];
                        int drawX = (int) ((float) x + GameClient.cursorOffset[0] - 12.0F);
                        int drawY = (int) ((float) y + GameClient.cursorOffset[1] - 28.0F);
                        nativeSprite.drawAt(drawX, drawY);
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ug.jf()");
        }
    }

    /**
     * Fills rows from the lower bound up to, but not including, the higher bound, whichever
     * argument is lower. Going from 5 to 2 fills rows 2, 3 and 4; equal bounds fill nothing.
     */
    static final void fillColumn(int column, int from, int to, int value) {
        try {
            int y;
            if (from > to) {
                for (y = to; y < from; ++y) {
                    Keyboard.grid[y][column] = value;
                }
            } else {
                for (y = from; y < to; ++y) {
                    Keyboard.grid[y][column] = value;
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ug.r()");
        }
    }

    public static boolean checkAccess(RequirementMatcher ref) {
        try {
            return ScriptCommands.evaluate(ref, null);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ug.p()");
        }
    }

    /**
     * Calls World.processTimeTicks(1) up to 50 times while an event is pending, then posts an
     * ActionEvent with id 1001. A null source is skipped because ActionEvent rejects one, and
     * errors from posting are ignored.
     */
    public static void postActionEvent(Object source) {
        try {
            if (ScriptState.dispatchQueue != null) {
                for (int i = 0; i < 50 && ScriptState.dispatchQueue.peekEvent() != null; ++i) {
                    World.processTimeTicks(1L);
                }

                try {
                    if (source != null)
                        ScriptState.dispatchQueue.postEvent(new ActionEvent(source, 1001, "dummy"));
                } catch (Exception ignored) {
                }
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ug.c()");
        }
    }

    /**
     * Synchronised per cursor. A sprite that fails to load is not cached, so every later call
     * tries the archive again.
     */
    public final synchronized Sprite getSpriteInstance() {
        try {
            Sprite sprite;
            if ((sprite = (Sprite) this.owner.spriteCache.get(1338052859 * this.sprite)) != null) {
                return sprite;
            } else {
                if ((sprite = Sprite.loadSprite(this.owner.spriteLoader, 1338052859 * this.sprite, 0)) != null) {
                    this.owner.spriteCache.put(sprite, 1338052859 * this.sprite);
                }

                return sprite;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ug.b()");
        }
    }
}
