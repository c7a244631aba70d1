package com.game;

/**
 * One tile of the scene on one plane: its walls, wall decorations, ground decoration, effect and
 * the list of larger objects that cover it, plus the occlusion walls along its x and z edges.
 */
public final class Tile {
	/** The plane the tile is drawn on; a bridge below lifts it one above its own plane. */
	public byte level;
	/** Set on the plane 0 tile of a bridged column. */
	public Tile baseObject;
	public SceneEntity wallA;
	public SceneEntity wallB;
	public BaseLocObject decorA;
	public BaseLocObject decorB;
	public TileLocation groundItem;
	public TileEntity effect;
	/** Head of the nodes of the objects that cover the tile, in the order they were added. */
	public PooledObject objects;
	/** Occlusion wall along the x edge: height (negative while unmerged) and offset. */
	public short xWallHeight;
	public short xWallOffset;
	public short zWallHeight;
	public short zWallOffset;

	public Tile(int plane) {
		this.level = (byte) plane;
	}

	/**
	 * Builds the packed HSV colour table SpriteCache.counterArray once (ReportTask.applyFlags takes
	 * a share of it, ClientContext.resetPending drops it when the last share goes). The index holds
	 * the hue in bits 10-15, the saturation in bits 7-9 and the value in bits 0-6, as
	 * WorldHelper.packSampleParams packs them; each entry is an RGB colour, with the gamma of the
	 * HSL table (CacheIndex.initPalettes).
	 */
	public static void resetTiles() {
		// Built only once; later calls return at once while the table is held, and the table is
		// rebuilt only after it has been dropped.
		if (SpriteCache.counterArray != null) {
			return;
		}
		// One entry for each 16-bit packed index: 2^16 = 65536.
		int[] table = new int[65536];
		for (int index = 0; index < 65536; ++index) {
			// Half steps centre each hue and saturation bucket, as in the HSL table.
			double hue = (double) (index >> 10 & 63) / 64.0D + 0.0078125D;
			double saturation = (double) (index >> 7 & 7) / 8.0D + 0.0625D;
			double value = (double) (index & 127) / 128.0D;
			// hue peaks at 63/64 + 1/128 = 0.9921875, so sector stays below 6 (5.953) and whole
			// runs 0 to 5; 5 goes to the default case.
			double sector = hue * 6.0D;
			int whole = (int) sector;
			double fraction = sector - (double) whole;
			double p = value * (1.0D - saturation);
			double q = value * (1.0D - saturation * fraction);
			double t = value * (1.0D - saturation * (1.0D - fraction));
			double red;
			double green;
			double blue;
			switch (whole) {
				case 0: red = value; green = t; blue = p; break;
				case 1: red = q; green = value; blue = p; break;
				case 2: red = p; green = value; blue = t; break;
				case 3: red = p; green = q; blue = value; break;
				case 4: red = t; green = p; blue = value; break;
				default: red = value; green = p; blue = q; break;
			}
			// The 0.7 power lifts dark channels: 0.5 becomes about 0.616, which is 157 of 255.
			int r = (int) (Math.pow(red, 0.7D) * 256.0D);
			int g = (int) (Math.pow(green, 0.7D) * 256.0D);
			int b = (int) (Math.pow(blue, 0.7D) * 256.0D);
			table[index] = Math.min(r, 255) << 16 | Math.min(g, 255) << 8 | Math.min(b, 255);
		}
		SpriteCache.counterArray = table;
	}
}
