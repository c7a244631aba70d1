package com.game;

/**
 * Stand-in: the loading step after the huffman table makes the shell's handler with create(); nothing reads
 * GameShell.handler, so its job can't be identified from the code.
 */
public final class HandlerFactory {
	public static HandlerFactory create() {
		// Each call makes a new instance; it carries no state.
		return new HandlerFactory();
	}
}
