package com.client.util.functional;

/**
 * Client-side actions script ops start on a component by its packed uid.
 */
public final class ClientActions {

	/**
	 * Static actions only, no instances; both leave every piece of state unchanged for any
	 * arguments.
	 */
	private ClientActions() {
	}

	// Stand-in: the script op ConfigEntry.applyTint sends for a target and a packed 14-bit x/y pair, of the missing half; does nothing.
	public static void sendCoordinate(int target, int x, int y, boolean flag) {
	}

	// Stand-in: the reset of a component before the item op (ActorUtil) re-sends it, of the missing half; does nothing.
	public static void resetComponent(int uid) {
	}
}
