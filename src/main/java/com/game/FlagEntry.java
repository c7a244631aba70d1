package com.game;

/**
 * A toggle kept in ClientState.bufferPool; its listener is told every new state.
 */
public final class FlagEntry extends LinkedNode {

	/**
	 * Starts false, the default for a boolean field.
	 */
	public boolean enabled;
	public Listener listener;

	public interface Listener {
		void setEnabled(boolean enabled);
	}
}
