package com.engine.client.graphics;

/**
 * Debug command 15 (ModelTemplate.runDebugCommand) prints "Success" or "Failure" after apply().
 * What it applies is not in the code.
 */
public final class DisplayManager {

	public static DisplayManager instance = new DisplayManager();

	// Stand-in: the display operation of the missing half; does nothing.
	public boolean apply() {
		// Always false; the call changes no display state.
		return false;
	}
}
