package com.game;

/**
 * A group request that an archive loader keeps while it checks or fetches its groups. Once it is
 * no longer pending it is marked stale, and dropped on the next pass if it is discardable.
 */
public final class PendingRequest extends ArchiveRequest {

	public static PendingRequest current;

	public boolean stale;
	public boolean discardable;
	byte[] data;

	@Override
	public final byte[] getBytes() {
		return this.pending ? null : this.data;
	}

	@Override
	public final int getSize() {
		return this.pending ? 0 : 100;
	}
}
