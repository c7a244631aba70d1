package com.game;

/**
 * An item icon waiting to be drawn (ConfigRegistry.pendingIcons): the item, its stack amount,
 * outline and shadow colour, the amount text mode and whether the local player's look is worn.
 * ObjectDefinitionLoader.drawPendingSprites draws and unlinks each one. The int fields are kept in
 * the multiplied form their readers decode.
 */
public final class PendingSprite extends LinkedNode {
	int itemId;
	int amount;
	int outline;
	int shadowColor;
	int textMode;
	/**
	 * Unlike the int fields, this flag is stored as it is.
	 */
	boolean usePlayerLook;
}
