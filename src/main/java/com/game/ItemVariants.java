package com.game;

/**
 * Colour choices for an item model, as ItemDefinition.getModel and renderIcon apply them: for each
 * of the 10 groups, every source colour sourceColors[group][slot] is replaced by
 * GameClient.variantTable[group][slot][selections[group]] when that choice exists.
 */
public final class ItemVariants {

	/** The model colours each group replaces, per group. */
	public static short[][] sourceColors;

	/** The chosen palette entry per group. */
	public int[] selections;
}
