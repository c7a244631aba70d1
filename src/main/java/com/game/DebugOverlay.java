package com.game;

import com.rs.GameClient;

/**
 * The frame-rate and memory readout that DefinitionCache4 and LocationInfo.drawStats draw while
 * GameClient.showFps is set; debug command 1 (ModelTemplate.runDebugCommand) switches it.
 */
public final class DebugOverlay {

	public static void toggle() {
		// Each call flips the flag, so two calls restore the previous state.
		GameClient.showFps = !GameClient.showFps;
	}
}
