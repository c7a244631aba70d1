package com.game;

/**
 * A request for one file of the cache, served from disk or over the update connection. pending
 * stays true until the bytes have arrived; keepAlive entries are asked for again when their data
 * fails its checks. The table links file the request under its id; the queue links hold it in the
 * scheduler's queues.
 */
public abstract class ArchiveRequest extends PathNode {

	/**
	 * Volatile, so a write by one thread is seen by readers on other threads without locking.
	 */
	public volatile boolean pending = true;
	public boolean keepAlive;
	/**
	 * Set by the loader's once-a-second pass (ArchiveCache.processPending) over its requests, of
	 * either kind, once one is no longer pending; it is dropped on the next pass if discardable.
	 */
	public boolean stale;
	public boolean discardable;

	/**
	 * The received bytes, or null while pending.
	 */
	public abstract byte[] getBytes();

	/**
	 * How much of the file has arrived, from 0 to 100.
	 */
	public abstract int getSize();

	/**
	 * Drops the request from the table that holds it.
	 */
	public void release() {
		this.unlink();
	}
}
