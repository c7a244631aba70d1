/*
 * Pooled input event built on MenuAction. It stores a type code, a timestamp, a count, a duration
 * and a size. getOrientation and getCategory classify the type code through switches, so
 * MenuAction's getX, getY, getDelta and release all rest on these fields. recycle returns an
 * instance to a shared, capacity-bounded pool under a lock, and resetPool separately resets
 * PooledNode's pool.
 */
package com.game;

import com.rs.GameClient;

public final class PooledTimer extends MenuAction {

    /**
     * Shared pool of spare instances, indexed by MenuOptionIterator.poolSize and bounded by
     * GameClient.timerPoolCapacity; it starts as a zero-length array.
     */
    static PooledTimer[] pool = new PooledTimer[0];
    int type;
    long timestamp;
    int count;
    int duration;
    int size;

    public final int getCount() {
        try {
            return this.count * -1497786335;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ajw.at()");
        }
    }

    /**
     * Overrides MenuAction.getType, which would return getOrientation; callers here get the raw
     * stored type code instead.
     */
    public final int getType() {
        try {
            return 1151921009 * this.type;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ajw.ah()");
        }
    }

    /**
     * Codes 160–170 and 512–522 pair up, each low code mapping the same as the code 352 above it:
     * 162 and 514 both give 3. 160 and 512 give -1, and any other code gives -2.
     */
    @Override
    public final int getOrientation() {
        try {
            switch(this.type * 1151921009) {
                case 160:
                case 512:
                    return -1;
                case 161:
                case 163:
                case 513:
                case 515:
                    return 0;
                case 162:
                case 514:
                    return 3;
                case 164:
                case 166:
                case 516:
                case 518:
                    return 2;
                case 165:
                case 517:
                    return 5;
                case 167:
                case 169:
                case 519:
                case 521:
                    return 1;
                case 168:
                case 520:
                    return 4;
                case 170:
                case 522:
                    return 6;
                default:
                    return -2;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ajw.a()");
        }
    }

    /**
     * Returns 0 for 160 and 512, and 2 for 163, 166, 169 and 173 and their twins 515, 518, 521 and
     * 525. Every other code, including unknown ones, gives 1.
     */
    @Override
    public final int getCategory() {
        try {
            switch(this.type * 1151921009) {
                case 160:
                case 512:
                    return 0;
                case 163:
                case 166:
                case 169:
                case 173:
                case 515:
                case 518:
                case 521:
                case 525:
                    return 2;
                default:
                    return 1;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ajw.p()");
        }
    }

    @Override
    public final long getTimestamp() {
        try {
            return -1729630536048907557L * this.timestamp;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ajw.i()");
        }
    }

    @Override
    public final int getSize() {
        try {
            return this.size * 2113899933;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ajw.f()");
        }
    }

    @Override
    public final int getDuration() {
        try {
            return -1537929791 * this.duration;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ajw.b()");
        }
    }

    /**
     * True for the whole range 160–174 and for 672 and 674 only; the twins in the 512 range count
     * as not special.
     */
    public final boolean isSpecial() {
        try {
            switch(this.type * 1151921009) {
                case 160:
                case 161:
                case 162:
                case 163:
                case 164:
                case 165:
                case 166:
                case 167:
                case 168:
                case 169:
                case 170:
                case 171:
                case 172:
                case 173:
                case 174:
                case 672:
                case 674:
                    return true;
                default:
                    return false;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ajw.ai()");
        }
    }

    /**
     * Under a lock on the pool array, this instance is stored only while the count is below
     * capacity minus one; when the pool is full, it is simply not kept. The count is raised before
     * the index is taken, so the new top slot is count minus one.
     */
    @Override
    public final void recycle() {
        try {
            synchronized(pool) {
                if (MenuOptionIterator.poolSize * 656179585 < 200219789 * com.rs.GameClient.timerPoolCapacity - 1) {
                    pool[(MenuOptionIterator.poolSize += 453361281) * 656179585 - 1] = this;
                }

            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ajw.d()");
        }
    }

    PooledTimer() {
    }

    /**
     * Resets PooledNode's pool, not this class's: a fresh array of 100, size 0, and poolCapacity
     * set to a fixed constant.
     */
    static void resetPool() {
        try {
            PooledNode.poolCapacity = 1033092284;
            PooledNode.pool = new PooledNode[100];
            PooledNode.poolSize = 0;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ajw.ad()");
        }
    }
}
