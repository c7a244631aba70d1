package com.game;

/**
 * An operation queued on GameClient.deferredQueue and handed over, at most 20 at a time, when the
 * scene is drawn.
 */
public final class DeferredOp extends LinkedNode {
	/** The op this one waited behind; cleared when it is handed over. */
	DeferredOp pending;
	/** Stored multiplied. */
	static int deferredCount;
	/**
	 * A static list shared by every op, holding those not yet handed over.
	 */
	static LinkedNodeList deferredHandler = new LinkedNodeList();
}
