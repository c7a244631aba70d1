/*
 * Holds a set of randomized parameters, plus static helpers for rectangle overlap, name lookup and
 * int-stack script operations. The no-argument constructor zeroes the four fields, and the byte
 * constructor fills them from Math.random.
 */
package com.game;

import com.rs.GameClient;

public final class SceneConstants {

    public int randomX;
    public int randomY;
    public int randomWidth;
    public int randomDelay;

    public static Archive sharedQueue;
    public static PlayerActor sharedCache;
    /** The area MapRegion.loadAroundPlayer builds, restarted with every build. */
    public static final AreaGrid instance = new AreaGrid();

    /** A grid of chunks, and the step the loader has reached in it. */
    public static final class AreaGrid {
        public int counter;
        public int width;
        public int height;

        public void setSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    SceneConstants() {
        this.randomX = 0;
        this.randomY = 0;
        this.randomWidth = 0;
        this.randomDelay = 0;
    }

    /**
     * Draws randomX from 32 to 35, randomY from 3 to 4 and randomWidth from 16 to 18. randomDelay
     * is drawn from 0 to 5 in movement mode 1, else from 0 to 11. Each value is stored multiplied
     * by a constant.
     */
    SceneConstants(byte ignored) {
        this.randomX = (32 + (int) (Math.random() * 4.0)) * -236522629;
        this.randomY = (3 + (int) (Math.random() * 2.0)) * -831965479;
        this.randomWidth = (16 + (int) (Math.random() * 3.0)) * 1993464961;
        if (Client.localPlayerState.movement.getMode() == 1) {
            this.randomDelay = (int) (Math.random() * 6.0) * -359546329;
        } else {
            this.randomDelay = (int) (Math.random() * 12.0) * -359546329;
        }
    }

    /**
     * The comparisons are strict, so rectangles that only share an edge do not intersect:
     * (0,0,10,10) and (10,0,5,5) fail at 10 < 10.
     */
    public static boolean intersects(int left1, int top1, int width1, int height1, int left2,
                                     int top2, int width2, int height2) {
        return (left1 < (left2 + width2))
                && (left2 < (left1 + width1))
                && (top1 < (top2 + height2))
                && (top2 < (top1 + height1));
    }

    static final void pushGlobalCount(ScriptState state) {
        try {
            state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = 1914527151 * CacheEntry.globalCount;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "lx.amv()");
        }
    }

    /**
     * Compares case-insensitively against both names and altNames for each entry up to the scaled
     * friendCount; a null name never matches.
     */
    public static boolean isKnownName(String name) {
        if (name == null) return false;
        try {
            for (int i = 0; i < -548972447 * GameClient.friendCount; i++) {
                if (name.equalsIgnoreCase(GameClient.names[i])) {
                    return true;
                } else if (name.equalsIgnoreCase(GameClient.altNames[i])) {
                    return true;
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "lx.mc()");
        }

        return false;
    }

    static final void pushItemId(ScriptState state) {
        try {
            // Reads an index from the int stack, then stores the scaled offsetX of
            // GameClient.regions at that index back into the stack.
            int itemId = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
            state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = GameClient.regions[itemId].offsetX * 1869840307;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "lx.yd()");
        }
    }
}
