package com.game;

/**
 * A group request that an archive loader keeps while it checks or fetches its groups, served from
 * the disk cache by the disk worker (LogWriter).
 */
public final class PendingRequest extends ArchiveRequest {

	public static PendingRequest current;

	byte[] data;
	/** What the disk worker (LogWriter) does with it: read, write; stored multiplied. */
	public int type;
	/** The entry of the file, stored multiplied. */
	public long index;
	public CacheIndex file;
	/** Served at once on the caller's thread rather than by the worker. */
	public boolean immediate;

	@Override
	public final byte[] getBytes() {
		// A pending request hands out no bytes (null) and reports size 0. Once it is done the size
		// is always 100, whatever the length of data.
		return this.pending ? null : this.data;
	}

	@Override
	public final int getSize() {
		return this.pending ? 0 : 100;
	}
}
