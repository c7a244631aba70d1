package com.game;

/**
 * One mouse event of the AWT mouse (GameUtil.createMouseEvent fills it): type -1 move, 0 to 2
 * press and 3 to 5 release of the left, middle and right button, 6 wheel; for the wheel the
 * modifiers hold the rotation. Released events go back to the shared pool.
 */
public final class MouseInput extends MenuAction {

    /**
     * At most 100 released events are kept for reuse.
     */
    static MouseInput[] pool = new MouseInput[100];
    static int poolSize;
    int type;
    int x;
    int y;
    long time;
    int modifiers;

    MouseInput() {
    }

    @Override
    public final int getOrientation() {
        return this.type * -959647937;
    }

    @Override
    public final int getSize() {
        return this.x * 658623775;
    }

    @Override
    public final int getDuration() {
        return this.y * -660333015;
    }

    @Override
    public final long getTimestamp() {
        return this.time * 3438655524500841893L;
    }

    @Override
    public final int getCategory() {
        return this.modifiers * -1495835541;
    }

    /**
     * Puts this event back in the pool, under the pool's lock, unless the pool is full.
     */
    @Override
    public final void recycle() {
        // Releasing threads lock the pool array so the count and the slot change together. When
        // the pool is full, the event is simply not kept.
        synchronized (pool) {
            if (poolSize * 2017906303 < pool.length) {
                pool[(poolSize += 1787228543) * 2017906303 - 1] = this;
            }
        }
    }
}
