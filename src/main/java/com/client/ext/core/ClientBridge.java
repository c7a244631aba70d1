package com.client.ext.core;

import com.game.ScriptOps;

/**
 * The client's context menu as NpcModelSlot's menu input handling closes it.
 */
public final class ClientBridge {

	public static final Menu menu = new Menu();

	private ClientBridge() {
	}

	/** The open context menu (ScriptOps.isUpdating, opened by GraphicsBase) and its sub-menu. */
	public static final class Menu {

		/** Closes the menu and any sub-menu opened from it. */
		public void close() {
			// Both are cleared together, so a closed menu never leaves a sub-menu open behind it.
			ScriptOps.isUpdating = false;
			ScriptOps.openSubMenu = null;
		}
	}
}
