package com.game;

import com.rs.NpcType;

/**
 * Item ops scripts run on the current component (NpcModelSlot.opcodeInvokeComponentHandler).
 */
public final class ItemHandler {

	/**
	 * Not instantiable; the class holds only a static handler.
	 */
	private ItemHandler() {
	}

	// Stand-in: the component item op of the missing half; does nothing.
	public static void handleComponent(NpcType component, ScriptState state) {
	}
}
