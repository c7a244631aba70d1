/*
 * A grid of tile-corner heights is the base of terrain renderers. Subclasses supply the drawing,
 * shadow and tint operations, while this class samples interpolated heights from the corner array.
 * Sizes are stored through multipliers and read back through matching ones. It also hosts script
 * handlers that take arguments from a ScriptState's int stack and store results there.
 */
package com.game;

public abstract class Ground {
	public int sizeX;
	public int length;
	public int tileSize;
	public int tileShift;
	public int[][] tileHeights;

	/**
	 * The tile size is rounded down to a power of two, and its exponent is kept as tileShift, so
	 * that world coordinates convert to tiles by shifting.
	 */
	Ground(int sizeX, int length, int tileSize, int[][] heights) {
		this.sizeX = sizeX * -1455578863;
		this.length = length * 1046617063;
		int scale = 0;

		// Counts how many halvings bring tileSize to 1, which is floor(log2). For 100 the count
		// runs 50, 25, 12, 6, 3, 1, giving scale 6. A size of 1 or less gives 0.
		for(int size = tileSize; size > 1; size >>= 1) {
			++scale;
		}

		// For the example above this stores 64, not 100, and a size of 0 or less becomes 1.
		this.tileSize = (1 << scale) * 1080291349;
		this.tileShift = scale * -816104135;
		this.tileHeights = heights;
	}

	/**
	 * Looks up the entity whose hash is on the int stack and clears its optionTexts.
	 */
	static final void clearLinkedRef(ScriptState frame) {
		try {
			EntityLookup.lookupByHash(frame.intStack[(frame.intStackPointer -= -391880689) * 681479919]).optionTexts = null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "xa.ja(" + ')');
		}
	}

	static final void callAw(ScriptState frame) {
		try {
			ScriptOps6.setTextValue(EntityLookup.lookupByHash(frame.intStack[(frame.intStackPointer -= -391880689) * 681479919]), frame);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "xa.nu()");
		}
	}

	/**
	 * Takes low and high from consecutive int stack slots and stores a random value of the form
	 * 2^e, rounded to the nearest integer.
	 */
	static final void randomPowerSample(ScriptState frame) {
		try {
			frame.intStackPointer -= -783761378;
			int low = frame.intStack[681479919 * frame.intStackPointer];
			int high = frame.intStack[1 + 681479919 * frame.intStackPointer];
			// Either bound above 700 skips the random draw and yields exactly 256.
			if(low > 700 || high > 700) {
				frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = 256;
				return;
			}

			// The exponent lies in [(800 - low) / 100, (800 + high) / 100). With low 100 and high
			// 100 it falls in [7, 9), so results range over 128 to 511. With both at 0 the result
			// is 256.
			double exponent = (Math.random() * (double)(low + high) - (double)low + 800.0D) / 100.0D;
			double value = Math.pow(2.0D, exponent);
			frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = (int)(0.5D + value);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "xa.zr()");
		}
	}

	/**
	 * Stores 1 only when the CPU usage option reports enabled and the renderer is active, and 0
	 * otherwise.
	 */
	static final void isReady(ScriptState frame) {
		try {
			frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = Client.localPlayerState.cpuUsage.isEnabled() && MemoryTools.renderer.isActive()?1:0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "xa.anp()");
		}
	}

	/**
	 * Reads day, month and year from three consecutive int stack slots. It converts them to a
	 * timestamp with SceneData.toTimestamp, then to a day count with DateUtil.toDays.
	 */
	static final void dateToDayNumber(ScriptState frame) {
		try {
			frame.intStackPointer -= -1175642067;
			int day = frame.intStack[681479919 * frame.intStackPointer];
			int month = frame.intStack[frame.intStackPointer * 681479919 + 1];
			int year = frame.intStack[2 + frame.intStackPointer * 681479919];
			int dayNumber = com.util.functional.time.calendar.DateUtil.toDays(SceneData.toTimestamp(day, month, year));
			// Dates in years before 1970 get one day subtracted from the count.
			if(year < 1970) {
				--dayNumber;
			}

			frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = dayNumber;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "xa.akr()");
		}
	}

	public abstract void setTileHeight(int x, int y, int height);

	public abstract void renderFlat(int tileX, int tileY, int[] vertexX, int[] vertexZ, int[] vertexY, int[] colors, int[] textures, int[] textureScales, int[] blendColors, int[] blendTextures, WaterTile water, boolean underwater);

	public abstract void renderShaded(int tileX, int tileY, int[] vertexX, int[] vertexZ, int[] vertexY, int[] colors, int[] textures, int[] textureScales, int[] blendColors, int[] blendTextures, int[] normalX, int[] normalY, int[] normalZ, WaterTile water);

	public abstract void renderFlags(int x, int y, int radius, boolean[][] visibility, boolean highlight);

	public abstract void renderFlagsRegion(int x, int y, int width, int height, boolean[][] visibility);

	/**
	 * Returns the terrain height at fine coordinates x, y by bilinear interpolation between the
	 * four corners of the tile that holds them. Points outside the grid return 0.
	 */
	public final int sampleHeight(int x, int y) {
		try {
			int tileX = x >> -2137349879 * this.tileShift;
			int tileY = y >> -2137349879 * this.tileShift;
			// A tile index up to sizeX - 1 reads corner index sizeX, so tileHeights needs one more
			// corner than there are tiles on each axis.
			if(tileX >= 0 && tileY >= 0 && tileX <= -506105871 * this.sizeX - 1 && tileY <= -1148794921 * this.length - 1) {
				// bilinear interpolation between the four corners of the tile
				int fracX = x & -1212653763 * this.tileSize - 1;
				// The offset inside the tile is taken by masking with tileSize - 1, which relies
				// on tileSize being a power of two. With shift 7, x = 200 lands in tile 1 at
				// offset 72.
				int fracY = y & -1212653763 * this.tileSize - 1;
				// Blends along x on the near row. With tileSize 128 and offset 72, the far corner
				// weighs 72 and the near corner 56, and the shift divides by 128.
				int heightLow = (fracX * this.tileHeights[tileX + 1][tileY] + (-1212653763 * this.tileSize - fracX) * this.tileHeights[tileX][tileY]) >> -2137349879 * this.tileShift;
				int heightHigh = (fracX * this.tileHeights[tileX + 1][tileY + 1] + (-1212653763 * this.tileSize - fracX) * this.tileHeights[tileX][tileY + 1]) >> -2137349879 * this.tileShift;
				// Blends the two row results along y with the same weighting and shift.
				int height = (heightLow * (-1212653763 * this.tileSize - fracY) + fracY * heightHigh) >> -2137349879 * this.tileShift;
				return height;
			} else {
				return 0;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "xa.i()");
		}
	}

	/** The height at the tile corner x, y. */
	public final int getHeight(int x, int y) {
		return this.tileHeights[x][y];
	}

	/**
	 * Indices past the end of the array are clamped to the last element. The clamp runs on x first
	 * and then on y against the length of that chosen column.
	 */
	public final int getRawValue(int x, int y) {
		try {
			if(x >= this.tileHeights.length) {
				x = this.tileHeights.length - 1;
			}

			if(y >= this.tileHeights[x].length) {
				y = this.tileHeights[x].length - 1;
			}

			return this.tileHeights[x][y];
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "xa.k(" + ')');
		}
	}

	public abstract void drawShadowFront(Shadow shadow, int x, int y, int z, int angle, boolean project);

	public abstract void drawShadowBack(Shadow shadow, int x, int y, int z, int angle, boolean project);

	public abstract void applyTint(ModelData model, int[] tint);

	public abstract void prepareRender();

	public abstract boolean isShadowVisible(Shadow shadow, int x, int y, int z);

	public static int instanceCount = 0;
	static PingRequest renderer = null;
}
