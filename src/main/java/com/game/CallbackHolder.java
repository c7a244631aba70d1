package com.game;

/**
 * Holds a single RenderListener as an LinkedNode. The constructor stores the reference as given.
 */
public final class CallbackHolder extends LinkedNode {


	com.util.functional.Splitter.RenderListener callback;

	CallbackHolder(com.util.functional.Splitter.RenderListener callback1) {
		callback = callback1;
	}

	/** Drops the binding: the holder leaves the renderer's callback queue. */
	final void release() {
		this.unlink();
	}
}
