package com.game;

/**
 * Reports a client script that could not be loaded.
 */
public final class ObjectLookup {

	/** Writes a line to the message log, since the script that was asked for is not there. */
	static void reportMissing() {
		LogWriter.print("Client script not found");
	}

	private ObjectLookup() {
	}
}
