package com.game;

/**
 * The game states the client is in while the map of a new area is being built: each one follows
 * the state the client was in before the load (19 to 1, 8 to 9, 14 to 15, 18 to 16, 0 to 17).
 */
public final class RegionLoadState {

	public static boolean isLoadingRegion(int gameState) {
		// Each value is the state that follows 19, 8, 14, 18 or 0. Any other state is not loading.
		return gameState == 1 || gameState == 9 || gameState == 15 || gameState == 16 || gameState == 17;
	}

	private RegionLoadState() {
	}
}
