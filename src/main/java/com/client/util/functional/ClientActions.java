package com.client.util.functional;

/**
 * Client-side actions script ops start on a component by its packed uid.
 */
public final class ClientActions {

	private ClientActions() {
	}

	// Stand-in: the reset of a component before the item op (ActorUtil) re-sends it, of the missing half; does nothing.
	public static void resetComponent(int uid) {
	}
}
