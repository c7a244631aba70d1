package com.sybelix.common.cache;

import java.util.Iterator;

/**
 * An iterator that cannot remove: subclasses supply hasNext and next only.
 */
public abstract class BaseIterator<E> implements Iterator<E> {

    protected BaseIterator() {
    }

    /**
     * Final, so no subclass can add removal; it always throws UnsupportedOperationException.
     */
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
