/*
 * Skeleton iterator: a subclass supplies computeNext, which returns the next element or returns
 * endOfData() to stop. hasNext calls computeNext at most once per element and caches the result in
 * nextValue. next hands that value out and resets the state, so the following hasNext computes
 * again. remove always throws.
 */
package com.util.functional;

import com.rs.GameClient;

import java.util.Iterator;
import java.util.NoSuchElementException;

abstract class AbstractIterator<T> implements Iterator<T> {
  /**
   * Starts NOT_READY, so the first hasNext falls through to tryToComputeNext.
   */
  private int state = State.NOT_READY;

  protected AbstractIterator() {}

  static final class State {
	public static final int READY = 1, 
	NOT_READY = 2, 
	DONE = 3,
    FAILED = 4;
	private static final int[] VALUES = { READY, NOT_READY, DONE, FAILED };
	  
	public static int[] values() {
		return (int[]) VALUES.clone();
	}
  }

  private T nextValue;

  protected abstract T computeNext();

  /**
   * Meant to be returned from computeNext: its null is discarded, because state DONE makes
   * tryToComputeNext report false.
   */
  protected final T endOfData() {
    state = State.DONE;
    return null;
  }

  @Override
  public final boolean hasNext() {
	  GameClient.checkState(state != State.FAILED);
    switch (state) {
      case State.DONE:
        return false;
      case State.READY:
        return true;
      default:
    }
    return tryToComputeNext();
  }

  private boolean tryToComputeNext() {
    // The state is set to FAILED before computeNext runs, so an exception thrown from it leaves
    // the iterator failed and later hasNext calls fail checkState. endOfData overwrites FAILED
    // with DONE, and a normal return sets READY.
    state = State.FAILED; 
    nextValue = computeNext();
    if (state != State.DONE) {
      state = State.READY;
      return true;
    }
    return false;
  }

  @Override
  public final T next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    state = State.NOT_READY;
    T result = nextValue;
    // Cleared so the iterator holds no reference to an element it has already returned.
    nextValue = null;
    return result;
  }

  @Override
public final void remove() {
    throw new UnsupportedOperationException();
  }
}
