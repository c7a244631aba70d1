/*
 * incrementLock and decrementLock change a shared count. registerCallback either calls the
 * listener at once with false, when the count is zero, or queues it. When decrementLock brings the
 * count back to zero, flushPending drains the queue and calls each listener with true. After
 * markReady, registerCallback ignores new listeners completely. Every method synchronizes on the
 * class, so changes to the count, queueing and draining never overlap.
 */
package com.game;

import com.util.functional.Splitter.RenderListener;

/**
 * Static utility managing a lock count with a callback queue.
 * Listeners registered while the lock is held are notified once the count drops back to zero.
 */
public final class LockManager {
	private static int lockCount = 0;
	private static boolean ready = false;
	private static LinkedNodeList pendingQueue = new LinkedNodeList();

	static synchronized void registerCallback(RenderListener cb) {
		try {
			if (!ready) {
				if (830010277 * lockCount > 0) {
					ObjectWrapper wrapper = new ObjectWrapper(cb);
					pendingQueue.linkLast(wrapper);
				} else {
					cb.onUnlocked(false);
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cw.a()");
		}
	}

	static synchronized void flushPending() {
		try {
			ObjectWrapper wrapper;
			// Entries are taken from the front, so listeners fire in the order they were
			// registered.
			while ((wrapper = (ObjectWrapper) pendingQueue.removeFirst()) != null) {
				((RenderListener) wrapper.value).onUnlocked(true);
				wrapper.unlink();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cw.f()");
		}
	}

	static synchronized void incrementLock() {
		try {
			lockCount += 1452325933;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cw.b()");
		}
	}

	static synchronized void decrementLock() {
		try {
			lockCount -= 1452325933;
			if (0 == 830010277 * lockCount) {
				// Java monitors are reentrant, so a listener that registers another listener
				// during this flush sees a count of zero and has it called at once with false.
				flushPending();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cw.p()");
		}
	}

	public static synchronized void markReady() {
		try {
			ready = true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cw.i()");
		}
	}
}
