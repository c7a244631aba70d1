package com.game;

/**
 * An overlay (floor) type: its colours, texture and the flags and values read from its
 * definition. Every int field is stored multiplied, as WorldInfo.getOverlay writes it.
 */
public final class FloorTile extends LinkedNode {
	/**
	 * Set by WorldInfo when it reads the overlay.
	 */
	public WorldInfo owner;
	public int id;
	/** Packed HSL colour of the overlay, or -1 for none. */
	public int primaryId = -1 * -1294090885;
	/** A second colour that wins over the texture, or -1 for none. */
	public int secondaryId = -1 * -1749423345;
	/** The texture, or -1 for none. */
	public int textureId = -1 * 473139963;
	/** Cleared by opcode 5. */
	public boolean flagA = true;
	/** Cleared by opcode 10. */
	public boolean flagB = true;
	/**
	 * These two start false, unlike flagA and flagB.
	 */
	public boolean flagC;
	public boolean flagD;
	/**
	 * These fields start at 0, which is 0 in multiplied form too.
	 */
	public int size;
	public int packedValue;
	public int colour;
	public int scale;
	public int level;
	public int extraId;
	public int extraFlags;
	public int extraValue;
}
