package com.game;

/**
 * A file request of the update connection as RequestScheduler.createRequest builds it: a
 * FileRequest (key, reply buffer, block offset, padding) with its padding byte also kept as type,
 * and whether it is urgent.
 */
public final class DetachedEntry extends FileRequest {

	/**
	 * Holds the same value as the request's padding byte.
	 */
	public byte type;
	public boolean priority;
}
