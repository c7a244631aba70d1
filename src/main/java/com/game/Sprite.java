/*
 * Decodes indexed-colour sprites from archive bytes and applies client-side edits to them. The
 * loaders fetch bytes, decode them into sprites that share one palette, and may swap ids, pick
 * another file in the group, darken or re-alpha the result depending on plugin state. A static map
 * caches selected results. Each sprite keeps a cropped pixel rectangle plus margins to its full
 * canvas. The geometry methods (flips, rotate, canvas extension) rewrite pixels, alphas and those
 * margins together. toArgbPixels turns the palette indexes into packed ARGB values on the full
 * canvas.
 */
package com.game;

import com.rs.NpcType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeMap;

import utils.plugins.PluginManager.PluginManager;
import utils.plugins.impl.ChatboxTransparencyPlugin;
import utils.plugins.impl.DarkModePlugin;
import utils.plugins.impl.OsrsGameframe;
import utils.plugins.impl.RshdContextMenusPlugin;

public final class Sprite implements RenderNode {

	/**
	 * Returns the first decoded sprite, or null when the archive has no file at that index.
	 */
	public static Sprite loadFirstSprite(Archive index, int i) {
		if(loadSpriteArray(index, i) == null)
			return null;
		else
			return loadSpriteArray(index, i)[0];
	}

	/**
	 * Returns null when the archive has no such file; otherwise every sprite the file holds, in
	 * stored order.
	 */
	public static Sprite[] loadSpriteArray(Archive index, int i) {
		byte spriteFile[];
		if ((spriteFile = index.getArchiveFile(i)) == null) {
			return null;
		} else {
			return decode(spriteFile);
		}
	}
	
	/**
	 * Looks up the type's interface id in darkModeComponents and checks its component id against
	 * that interface's list; an unlisted interface gives false.
	 */
	static boolean isDarkModeComponent(NpcType npcType) {
		Integer[] ids;
		if ((ids = darkModeComponents.get(npcType.getInterfaceId())) != null) {
			for (Integer integer : ids) {
				if (integer == npcType.getComponentId()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Swaps row i with row height-1-i for the upper half only, so the middle row of an odd height
	 * stays put. Top and bottom margins trade places so the image stays in the same spot on its
	 * full canvas.
	 */
	public final void flipVertically() {
		byte[] pixelData = pixels;
		if (alphas == null) {
			for (int i = (height >> 1) - 1; i >= 0; i--) {
				int topRow = i * width;
				int bottomRow = (height - i - 1) * width;
				for (int col = -width; col < 0; col++) {
					byte temp = pixelData[topRow];
					pixelData[topRow] = pixelData[bottomRow];
					pixelData[bottomRow] = temp;
					topRow++;
					bottomRow++;
				}
			}
		} else {
			byte[] alphaData = alphas;
			for (int i = (height >> 1) - 1; i >= 0; i--) {
				int topRow = i * width;
				int bottomRow = (height - i - 1) * width;
				for (int col = -width; col < 0; col++) {
					byte temp = pixelData[topRow];
					pixelData[topRow] = pixelData[bottomRow];
					pixelData[bottomRow] = temp;
					temp = alphaData[topRow];
					alphaData[topRow] = alphaData[bottomRow];
					alphaData[bottomRow] = temp;
					topRow++;
					bottomRow++;
				}
			}
		}
		int i = offsetY;
		offsetY = paddingBottom;
		paddingBottom = i;
	}

	/**
	 * Linear mix per RGB channel after clamping ratio to 0..1; ratio 0 gives color1 and ratio 1
	 * gives color2. For example 0xFF0000 and 0x0000FF at ratio 0.25 give red 191 and blue 63, so
	 * 0xBF003F.
	 */
	public static int blendColor(int color1, int color2, float ratio) {
		if (ratio > 1.0F) {
			ratio = 1.0F;
		} else if (ratio < 0.0F) {
			ratio = 0.0F;
		}
		float iRatio = 1.0F - ratio;
		int r1 = color1 >> 16 & 0xff;
		int g1 = color1 >> 8 & 0xff;
		int b1 = color1 & 0xff;
		int r2 = color2 >> 16 & 0xff;
		int g2 = color2 >> 8 & 0xff;
		int b2 = color2 & 0xff;
		int r = (int) (r1 * iRatio + r2 * ratio);
		int g = (int) (g1 * iRatio + g2 * ratio);
		int b = (int) (b1 * iRatio + b2 * ratio);
		int rgb;
		// Palette value 0 means transparent, so a blend that lands on black is moved to 1 to stay
		// visible.
		if ((rgb = r << 16 | g << 8 | b) == 0) {
			rgb = 1;
		}
		return rgb;
	}

	/**
	 * Blends palette entries in place, so every sprite holding this same palette array changes
	 * too. Index 0 and entries below 2 are skipped to keep transparent slots as they are.
	 */
	private void darken(float factor) {
		for (int i = 1; i < palette.length; i++) {
			int rgb;
			if ((rgb = palette[i]) >= 2) {
				rgb = blendColor(rgb, 1578526, factor);
				palette[i] = rgb;
			}
		}
	}
	
	/**
	 * The file ends with a trailer. Counting back from its last two bytes (the sprite count), it
	 * holds the max width, max height, palette size byte, four count-long tables of shorts and the
	 * palette. Pixel data starts at offset 0.
	 */
	public static Sprite[] decode(byte data[]) {
		ByteStream stream = new ByteStream(data);
		stream.index = (data.length - 2) * 116413311;
		int count;
		Sprite[] sprites = new Sprite[count = stream.readUnsignedShort()];
		for (int i = 0; i < count; i++)
			sprites[i] = new Sprite();

		// Seven bytes are two shorts of max size, the palette size byte and the final count short;
		// count << 3 covers the four two-byte tables.
		stream.index = (data.length - 7 - (count << 3)) * 116413311;
		int maximumWidth = stream.readUnsignedShort();
		int maximumHeight = stream.readUnsignedShort();
		int paletteLength = (stream.readUnsignedByte() & 0xff) + 1;
		for (int i = 0; i < count; i++)
			sprites[i].offsetX = stream.readUnsignedShort();

		for (int i = 0; i < count; i++)
			sprites[i].offsetY = stream.readUnsignedShort();

		for (int i = 0; i < count; i++)
			sprites[i].width = stream.readUnsignedShort();

		for (int i = 0; i < count; i++)
			sprites[i].height = stream.readUnsignedShort();

		// Margins to the right and bottom are derived so every sprite of the file sits on the same
		// maxWidth by maxHeight canvas.
		for (int i = 0; i < count; i++) {
			Sprite sprite;
			(sprite = sprites[i]).paddingRight = maximumWidth - sprite.width - sprite.offsetX;
			sprite.paddingBottom = maximumHeight - sprite.height - sprite.offsetY;
		}

		// The palette's RGB triples sit right before the trailer; entry 0 is not stored and stays
		// 0 as the transparent colour.
		stream.index = (data.length - 7 - (count << 3) - (paletteLength - 1) * 3) * 116413311;
		int palette[] = new int[paletteLength];
		for (int i = 1; i < paletteLength; i++) {
			int rgba;
			if ((rgba = stream.readMedium()) == 0) {
				rgba = 1;
			}
			palette[i] = rgba;
		}

		// Every sprite of the file shares this one array, so palette edits made in place reach all
		// of them.
		for (int i = 0; i < count; i++)
			sprites[i].palette = palette;

		stream.index = 0;
		for (int i = 0; i < count; i++) {
			Sprite sprite;
			int numPixels = (sprite = sprites[i]).width * sprite.height;
			sprite.pixels = new byte[numPixels];
			int flags;
			// Flag bit 2 means an alpha plane follows the index plane. Flag bit 1 means the bytes
			// run column by column rather than row by row.
			if(((flags = stream.readUnsignedByte()) & 2) != 0) {
				boolean useAlphaChannel = false;
				sprite.alphas = new byte[numPixels];
				if ((flags & 1) == 0) {
					for (int pixelIndex = 0; pixelIndex < numPixels; pixelIndex++)
						sprite.pixels[pixelIndex] = stream.readByte();

					for (int alphaIndex = 0; alphaIndex < numPixels; alphaIndex++) {
						// A byte of -1 is full opacity; the plane is kept only when some pixel
						// differs, otherwise alphas is nulled to save the per-pixel alpha path.
						byte alpha = sprite.alphas[alphaIndex] = stream.readByte();
						useAlphaChannel |= alpha != -1;
					}
				} else {
					for (int x = 0; x < sprite.width; x++) {
						for (int y = 0; y < sprite.height; y++)
							sprite.pixels[x + y * sprite.width] = stream.readByte();
					}
					for (int x = 0; x < sprite.width; x++) {
						for (int y = 0; y < sprite.height; y++) {
							byte alpha = sprite.alphas[x + y * sprite.width] = stream.readByte();
							useAlphaChannel |= alpha != -1;
						}
					}
				}
				if(!useAlphaChannel)
					sprite.alphas = null;
			} else if((flags & 1) == 0) {
				for(int j = 0; j < numPixels; j++)
					sprite.pixels[j] = stream.readByte();
			} else {
				for(int x = 0; x < sprite.width; x++) {
					for(int y = 0; y < sprite.height; y++)
						sprite.pixels[x + y * sprite.width] = stream.readByte();
				}
			}
		}
		return sprites;
	}

	/**
	 * Width of the whole canvas, the stored width plus both horizontal margins.
	 */
	public final int getFullWidth() {
		return width + offsetX + paddingRight;
	}

	/**
	 * Grows the stored rectangle by up to extend pixels on each side, but never past the full
	 * canvas. E.g. width 10, offsetX 3, paddingRight 1, extend 2 gives 2 on the left and 1 on the
	 * right, so width 13. New cells are index 0 (transparent) with alpha 0.
	 */
	public final void extendCanvas(int extend) {
		int fullWidth = getFullWidth();
		int fullHeight = getFullHeight();
		// A sprite already covering its whole canvas has no margin to take from.
		if (width == fullWidth && height == fullHeight) {
			return;
		}
		int extendX = extend;
		if (extend > offsetX) {
			extendX = offsetX;
		}
		int extendWidth = extend;
		if (extend + offsetX + width > fullWidth) {
			extendWidth = fullWidth - offsetX - width;
		}
		int extendY = extend;
		if (extend > offsetY) {
			extendY = offsetY;
		}
		int extendHeight = extend;
		if (extend + offsetY + height > fullHeight) {
			extendHeight = fullHeight - offsetY - height;
		}
		int newWidth = width + extendX + extendWidth;
		int newHeight = height + extendY + extendHeight;
		byte[] newPixels = new byte[newWidth * newHeight];
		if (alphas == null) {
			for (int row = 0; row < height; row++) {
				int fromIndex = row * width;
				int toIndex = (row + extendY) * newWidth + extendX;
				for (int col = 0; col < width; col++) {
					newPixels[toIndex++] = pixels[fromIndex++];
				}
			}
		} else {
			byte[] newAlpha = new byte[newWidth * newHeight];
			for (int y = 0; y < height; y++) {
				int fromIndex = y * width;
				int toIndex = (y + extendY) * newWidth + extendX;
				for (int col = 0; col < width; col++) {
					newAlpha[toIndex] = alphas[fromIndex];
					newPixels[toIndex++] = pixels[fromIndex++];
				}
			}
			alphas = newAlpha;
		}
		offsetX -= extendX;
		offsetY -= extendY;
		paddingRight -= extendWidth;
		paddingBottom -= extendHeight;
		width = newWidth;
		height = newHeight;
		pixels = newPixels;
	}
	
	/**
	 * Finds a palette index for rgb and then paints that colour into every transparent pixel that
	 * touches an opaque one on a side. This draws a one-pixel outline.
	 */
	public final void remapToPalette(int rgb) {
		int bestIndex = -1;
		// Under 255 entries the exact colour is reused or appended. This puts a new array on this
		// sprite only, leaving siblings from the same decode untouched. A full palette falls back
		// to the nearest colour by summed channel difference.
		if (palette.length < 255) {
			for (int paletteIndex = 0; paletteIndex < palette.length; paletteIndex++) {
				if (palette[paletteIndex] == rgb) {
					bestIndex = paletteIndex;
					break;
				}
			}
			if (bestIndex == -1) {
				bestIndex = palette.length;
				int[] newPalette = new int[palette.length + 1];
				System.arraycopy(palette, 0, newPalette, 0, palette.length);
				palette = newPalette;
				newPalette[bestIndex] = rgb;
			}
		} else {
			int bestDistance = Integer.MAX_VALUE;
			int red = rgb >> 16 & 0xff;
			int green = rgb >> 8 & 0xff;
			int blue = rgb & 0xff;
			for (int index = 0; index < palette.length; index++) {
				int paletteRgb;
				int r = (paletteRgb = palette[index]) >> 16 & 0xff;
				int g = paletteRgb >> 8 & 0xff;
				int b = paletteRgb & 0xff;
				int dr;
				if ((dr = red - r) < 0) {
					dr = -dr;
				}
				int dg;
				if ((dg = green - g) < 0) {
					dg = -dg;
				}
				int db;
				if ((db = blue - b) < 0) {
					db = -db;
				}
				int distance;
				if ((distance = dr + dg + db) < bestDistance) {
					bestDistance = distance;
					bestIndex = index;
				}
			}
		}
		int pixelIndex = 0;
		byte[] newPixels = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int colorIndex = pixels[pixelIndex] & 0xff;
				// Neighbours are read from the old pixels array, so freshly outlined pixels never
				// spread the outline further.
				if (palette[colorIndex] == 0) {
					if (x > 0 && palette[pixels[pixelIndex - 1] & 0xff] != 0) {
						colorIndex = bestIndex;
					} else if (y > 0 && palette[pixels[pixelIndex - width] & 0xff] != 0) {
						colorIndex = bestIndex;
					} else if (x < width - 1 && palette[pixels[pixelIndex + 1] & 0xff] != 0) {
						colorIndex = bestIndex;
					} else if (y < height - 1 && palette[pixels[pixelIndex + width] & 0xff] != 0) {
						colorIndex = bestIndex;
					}
				}
				newPixels[pixelIndex++] = (byte) colorIndex;
			}
		}
		pixels = newPixels;
	}

	/**
	 * Reads each old column bottom to top into a new row, turning the image a quarter turn
	 * clockwise. The four margins rotate the same way: left becomes top, bottom becomes left,
	 * right becomes bottom, top becomes right.
	 */
	public final void rotate() {
		byte[] newPixels = new byte[width * height];
		int i = 0;
		if (alphas == null) {
			for (int x = 0; x < width; x++) {
				for (int y = height - 1; y >= 0; y--)
					newPixels[i++] = pixels[x + y * width];
			}
			pixels = newPixels;
		} else {
			byte[] newAlpha = new byte[width * height];
			for (int x = 0; x < width; x++) {
				for (int y = height - 1; y >= 0; y--) {
					newPixels[i] = pixels[x + y * width];
					newAlpha[i++] = alphas[x + y * width];
				}
			}
			pixels = newPixels;
			alphas = newAlpha;
		}
		int top = offsetY;
		offsetY = offsetX;
		offsetX = paddingBottom;
		paddingBottom = paddingRight;
		paddingRight = top;
		int h = height;
		height = width;
		width = h;
	}
	
	/**
	 * Ids checked by isSpellbookSprite after loadSprite's replacement step; a match makes
	 * loadSprite use file 1 of the group.
	 */
	private static final int spellbookIds[] = { 
			23355, 23356, 9178, 9179, 12, 169, 784, 1033, 1034, 1035, 1129, 1130, 1206, 1835, 1836, 1837, 1126, 1221, 2026, 2027, 2028,
			2029, 2030, 8945, 8946, 8956, 8957, 8952, 8953, 8959, 8960, 8553, 8554, 2730, 2731, 8633, 8634, 8624, 8625, 8547, 8548, 8549,
			8556, 8557, 8558, 8559, 8560, 8561, 8562, 1246, 1247, 8564, 8569, 8605, 8606, 8607, 8602, 8603, 8604, 8605, 8597, 8599, 8601,
			8596, 8598, 8600, 1136, 
	};

	/**
	 * Pairs of original id and replacement id used by loadSprite when the gameframe plugin is
	 * active and file 0 is asked for; the first matching pair wins.
	 */
	private static int[][] spellbookReplacements = {
			{ 356, 20356 }, { 15, 20015 }, { 16, 20016 }, { 358, 20358 }, { 17, 20017 }, { 18, 20018 }, { 19, 20019 }, 
			{ 20, 20020 },	{ 21, 20021 }, { 22, 20022 }, { 23, 20023 }, { 24, 20024 }, { 25, 20025 }, { 26, 20026 }, 
			{ 27, 20027 },	{ 28, 20028 }, { 29, 20029 }, { 30, 20030 }, { 31, 20031 }, { 32, 20032 }, { 33, 20033 }, 
			{ 34, 20034 },	{ 35, 20035 }, { 36, 20036 }, { 37, 20037 }, { 38, 20038 }, { 39, 20039 }, { 40, 20040 }, 
			{ 41, 20041 },	{ 42, 20042 }, { 43, 20043 }, { 44, 20044 }, { 45, 20045 }, { 46, 20046 }, { 47, 20047 }, 
			{ 48, 20048 },	{ 49, 20049 }, { 50, 20050 }, { 51, 20051 }, 
			

			{ 52, 20052 }, { 53, 20053 }, { 54, 20054 }, { 55, 20055 }, { 56, 20056 }, { 57, 20057 }, { 58, 20058 }, { 59, 20059 }, { 60, 20060 }, { 61, 20061 },

			{ 319, 20319 }, { 320, 20320 }, { 321, 20321 }, { 322, 20322 }, { 323, 20323 }, { 324, 20324 }, { 349, 20349 }, { 350, 20350 }, { 351, 20351 },
			{ 355, 20355 }, { 357, 20357 }, { 352, 20352 }, { 353, 20353 }, { 354, 20354 }, { 1565, 20352 }, { 1571, 20402 }, 
			{ 500, 20362 }, { 501, 20363}, { 811, 20364 }, { 814, 20365 },

			{ 65, 20065 }, { 66, 20066 }, { 408, 20408 }, { 67, 20067 }, { 68, 20068 }, { 69, 20069 }, { 70, 20070 }, { 71, 20071 }, { 72, 20072 },
			{ 73, 20073 }, { 74, 20074 }, { 75, 20075 }, { 76, 20076 }, { 77, 20077 }, { 78, 20078 }, { 79, 20079 },			{ 80, 20080 },
			{ 81, 20081 }, { 82, 20082 }, { 83, 20083 }, { 84, 20084 }, { 85, 20085 }, { 86, 20086 }, { 87, 20087 },			{ 88, 20088 },
			{ 89, 20089 }, { 90, 20090 }, { 91, 20091 }, { 92, 20092 }, { 93, 20093 }, { 94, 20094 }, { 95, 20095 },			{ 96, 20096 },
			{ 97, 20097 }, { 98, 20098 }, { 99, 20099 }, { 100, 20100 }, { 101, 20101 }, { 102, 20102 }, { 103, 20103 },		{ 104, 20104 },				{ 105, 20105 },
			{ 106, 20106 }, { 107, 20107 }, { 108, 20108 }, { 109, 20109 }, { 110, 20110 }, { 111, 20111 }, { 369, 20369 },		{ 370, 20370 },
			{ 371, 20371 }, { 372, 20372 }, { 373, 20373 }, { 374, 20374 }, { 399, 20399 }, { 400, 20400 }, { 401, 20401 },		{ 405, 20405 }, 
			{ 407, 20407 }, { 402, 20402 }, { 403, 20403 }, { 404, 20404 }, { 815, 20412 }, { 816, 20413 }, { 817, 20414 },		{ 818, 20415 }
	};

	/**
	 * Ids for which loadSprite returns null at once.
	 */
	private static final int[] spellbookSpecialIds = { 1840, 1841, 8550, 8551, 8552, 8587, 8588, 8563, 8565, 8566, 8567, 8568, 8570,
			8571, 8572, 8573, 8574, 8575, 8576, 8577, 8578, 8579, 8580, 8581, 8582, 8583, 8584, 1131
	};

	/**
	 * Linear scan over the first 67 entries of spellbookIds.
	 */
	private static boolean isSpellbookSprite(int spriteId) {
		int[] spellbookIds = Sprite.spellbookIds;

		for (int index = 0; index < 67; ++index) {
			if (spellbookIds[index] == spriteId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Linear scan over the first 28 entries of spellbookSpecialIds.
	 */
	private static boolean isDisabledSprite(int spriteId) {
		int[] spellbookSpecialIds = Sprite.spellbookSpecialIds;

		for (int index = 0; index < 28; ++index) {
			if (spellbookSpecialIds[index] == spriteId) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Gives every pixel the same alpha byte, creating the alpha plane first when the sprite has
	 * none.
	 */
	private void setAlpha(int value) {
		if (!(alphas != null)) {
			alphas = new byte[pixels.length];
			Arrays.fill(alphas, (byte)value);
			return;
		}

		for (int i = 0; i < alphas.length; i++) {
			alphas[i] = (byte)value;
		}
	}
	
	/**
	 * Ids that, in dark mode, are loaded from file 2 of their group instead of being darkened.
	 */
	private static final int[] darkModeSpriteIds = new int[] {
			1002, 1013, 1014, 1015, 1016, 1017, 1018, 1019, 1020, 1021, 1022, 1023, 1031, 1033, 1034, 1035, 1039, 1040, 1120, 1126, 1129,
			1130, 1131, 1136, 1137, 1138, 1141, 1142, 1143, 1144, 1145, 1146, 1148, 12, 1206, 1221, 1246, 1247, 1422, 9178, 9179, 1449, 1450,
			1451, 1452, 1453, 1454, 169, 1835, 1836, 1837, 1838, 1839, 2026, 2027, 2028, 2029, 2030, 2198, 2199, 2200, 2201, 2202, 2203, 2730,
			2731, 2989, 773, 784, 788, 789, 790, 791, 792, 833, 834, 8547, 8548, 8549, 8553, 8554, 8556, 8557, 8558, 8559, 8560, 8561, 8562, 8596,
			8597, 8598, 8599, 8600, 8601, 8624, 8625, 8633, 8634, 8945, 8946, 8952, 8953, 8956, 8957, 8959, 8960, 897, 952, 953
	};

	/**
	 * Ids that, in dark mode and not also in darkModeSpriteIds, are darkened with factor 0.65
	 * after decoding.
	 */
	private static int[] maskableDarkModeSpriteIds = new int[] { 
			1000, 1001, 1003, 820, 821, 822, 823, 824, 825, 826, 827, 828, 841, 846, 847, 848, 849, 850, 851, 852, 853, 854, 856, 857, 858, 859, 954, 955, 956, 957, 958, 959, 
			960, 961, 962, 963, 964, 965, 966, 967, 968, 969, 970, 971, 972, 973, 974, 975, 976, 987, 988, 989, 990, 991, 992, 993, 994, 995, 996, 997, 998, 999, 832, 1432, 897, 
			829, 830, 21344, 21345, 20820, 20821, 20822, 20823, 20824, 20825, 20826, 20827, 20828, 20829, 20830, 20831, 20832, 20833, 20834, 20839, 20840, 20841, 20842, 20843, 
			20844, 20845, 20846, 20847, 20848, 20849, 20850, 20897, 1121, 1122, 1075, 1077, 1078, 1120, 297, 821, 1123, 823, 1124, 822, 826, 1125, 827, 1074, 851, 
			1431, 2320, 831, 417, 1421, 1435, 1434, 1040, 1275, 1276, 1277, 1278, 1279, 1280, 1281, 1282, 1419, 792, 790, 789, 791, 773, 788 
	};
	
	/**
	 * Interface id mapped to the component ids that isDarkModeComponent reports as dark-mode
	 * components.
	 */
	private static HashMap<Integer, Integer[]> darkModeComponents = new HashMap<Integer, Integer[]>() {{
        put(Integer.valueOf(105), new Integer[] {
            Integer.valueOf(130), Integer.valueOf(132)
        });
	}};
	
	/**
	 * Ids darkened on every load, whether dark mode is on or not.
	 */
	private static int[] forceDarkModeSpriteIds = { 6064, 6065, 6066, 6067 };
	/**
	 * Ids that load file 0 of their group while the context menus plugin is enabled, overriding
	 * the dark-mode file choice.
	 */
	private static int[] contextMenuSpriteIds = { 2026, 2027, 2028, 2029, 2030 };
	
	/**
	 * Ids whose loadSprite results are stored in spriteCache.
	 */
	private static int[] cacheableSpriteIds = { 
			1131, 1840, 1841, 8550, 8551, 8563, 8565, 8566, 8567, 8568, 8570, 8579, 8580, 8581, 8587, 22580, 23322
	};

	/**
	 * Keys pack the sprite id into the high 16 bits and the file into the low 16.
	 * getCachedSprite's keys equal loadSprite's keys for file 0, so the two share entries.
	 */
	public static HashMap<Integer, Sprite> spriteCache;

	static {
		new TreeMap<Integer, Sprite>((a, b) -> com.google.common.collect.ComparisonChain.start().compare(a, b).result());
		spriteCache = new HashMap<>();
	}
	
	/**
	 * Caches any id it loads, cacheable list or not. A hit returns the stored sprite without
	 * rechecking plugin state, so toggling dark mode does not refresh an entry already cached.
	 */
	public static Sprite getCachedSprite(Archive archive, int spriteID) {
		Integer hash = (spriteID << 16);
		if(spriteCache.containsKey(hash))
			return spriteCache.get(hash);
		Sprite cachedSprite;
		if((cachedSprite = loadSprite(archive, spriteID, 0)) != null) {
			spriteCache.put(hash, cachedSprite);
		}
		return cachedSprite;
	}

	/**
	 * Returns null for id -1, for disabled ids and when the archive lacks the bytes. List checks
	 * use the id as passed in; remapping happens afterwards, so the cache key and dark-mode lists
	 * see the original id.
	 */
	public static Sprite loadSprite(Archive archive, int spriteID, int file) {
		boolean spriteDisabled = Sprite.isDisabledSprite(spriteID);
		if (!(spriteID == -1) && !spriteDisabled) {
			byte spriteFile[];
			boolean cacheSprite = false;
			boolean darkMode = DarkModePlugin.active;
			boolean maskableDarkModeSprite = false;
			boolean isContextMenu = false;
			boolean darkModeSprite = false;
			boolean forceDarkMode = false;

			int[] contextMenuSpriteIds = Sprite.contextMenuSpriteIds;

			for (int i = 0; i < 5; ++i) {
				if (contextMenuSpriteIds[i] == spriteID) {
					isContextMenu = true;
					break;
				}
			}
			
			int[] cacheableSpriteIds = Sprite.cacheableSpriteIds;
			for (int i = 0; i < 17; ++i) {
				if (cacheableSpriteIds[i] == spriteID) {
					cacheSprite = true;
					break;
				}
			}
			
			// For example id 5 and file 1 give 5 << 16 | 1 = 327681.
			Integer hash = (spriteID << 16) | file;
			if(cacheSprite && spriteCache.containsKey(hash))
				return spriteCache.get(hash);

			if (darkMode) {
				int[] maskableDarkModeSpriteIds = Sprite.maskableDarkModeSpriteIds;

				for (int i = 0; i < 137; ++i) {
					if (maskableDarkModeSpriteIds[i] == spriteID) {
						maskableDarkModeSprite = true;
						break;
					}
				}

				int[] darkModeSpriteIds = Sprite.darkModeSpriteIds;

				for (int i = 0; i < 109; ++i) {
					if (darkModeSpriteIds[i] == spriteID) {
						darkModeSprite = true;
						break;
					}
				}
			}

			int[] forceDarkModeSpriteIds = Sprite.forceDarkModeSpriteIds;

			for (int i = 0; i < 4; ++i) {
				if (forceDarkModeSpriteIds[i] == spriteID) {
					forceDarkMode = true;
					break;
				}
			}
			
			// With the gameframe plugin active, these ranges shift to ids 20000 higher, and 9167
			// moves to 20170.
			if(OsrsGameframe.active && spriteID >= 156 && spriteID <= 166)
				spriteID += 20000;
			if(OsrsGameframe.active && spriteID >= 197 && spriteID <= 221)
				spriteID += 20000;
			if(OsrsGameframe.active && spriteID >= 170 && spriteID <= 176)
				spriteID += 20000;
			if(OsrsGameframe.active && spriteID == 9167)
				spriteID = 20170;
			if(spriteID == 2173)
				spriteID = 11434;

			// Only file 0 requests take part, so a caller asking for another file keeps the id and
			// file it passed.
			if (OsrsGameframe.active && file == 0) {
				int[][] spellbookReplacements = Sprite.spellbookReplacements;

				for (int l = 0; l < 135; ++l) {
					int[] rp = spellbookReplacements[l];
					if (spriteID == rp[0]) {
						spriteID = rp[1];
						break;
					}
				}

				if (isSpellbookSprite(spriteID)) {
					file = 1;
				}
			}

			// File choice is applied in this order, so a context-menu id with its plugin enabled
			// ends on file 0 even in dark mode.
			if (darkMode && darkModeSprite) {
				file = 2;
			}

			if (isContextMenu && PluginManager.isEnabled(RshdContextMenusPlugin.class)) {
				file = 0;
			}

			if ((spriteFile = archive.getArchiveBytes(spriteID, file)) == null) {
				return null;
			}
			// Only the first sprite of the decoded group is returned and cached.
			Sprite sprite = Sprite.decode(spriteFile)[0];
			if (forceDarkMode) {
				sprite.darken(0.39999998F);
			}

			// Sprites already taken from a dark-mode file are not darkened a second time.
			if (darkMode && maskableDarkModeSprite && !darkModeSprite) {
				sprite.darken(0.65f);
			}
			
			// Checked against the id after remapping; the plugin's transparency value replaces
			// every alpha of this sprite.
			if(spriteID == 1247 && PluginManager.isEnabled(ChatboxTransparencyPlugin.class))
				sprite.setAlpha(((ChatboxTransparencyPlugin)PluginManager.getPlugin(ChatboxTransparencyPlugin.class)).getChatboxTransparency());
	
			if(cacheSprite) {
				spriteCache.put(hash, sprite);
			}
			return sprite;
		} else {
			return null;
		}
	}

	/**
	 * Builds a full-canvas ARGB array, leaving margins as 0. Without an alpha plane, palette value
	 * 0 becomes fully transparent and any other colour fully opaque. With one, the stored alpha
	 * byte goes into the top eight bits.
	 */
	public final int[] toArgbPixels() {
		int fullWidth;
		int rgba[] = new int[(fullWidth = getFullWidth()) * getFullHeight()];
		if (alphas != null) {
			for (int y = 0; y < height; y++) {
				int colorIndex = y * width;
				int offsetIndex = offsetX + (y + offsetY) * fullWidth;
				for (int x = 0; x < width; x++) {
					rgba[offsetIndex++] = alphas[colorIndex] << 24 | palette[pixels[colorIndex] & 0xff];
					colorIndex++;
				}
			}
		} else {
			for (int y = 0; y < height; y++) {
				int colorIndex = y * width;
				int offsetIndex = offsetX + (y + offsetY) * fullWidth;
				for (int x = 0; x < width; x++) {
					int rgb;
					if ((rgb = palette[pixels[colorIndex++] & 0xff]) != 0)
						rgba[offsetIndex++] = 0xff000000 | rgb;
					else
						rgba[offsetIndex++] = 0;
				}
			}
		}
		return rgba;
	}

	/**
	 * Mirrors each row by swapping from both ends inward until the indexes meet. Left and right
	 * margins trade places so the image keeps its place on the full canvas.
	 */
	public final void flipHorizontally() {
		byte[] pixelData = pixels;
		if (alphas == null) {
			for (int i = height - 1; i >= 0; i--) {
				int rowStart = i * width;
				int rowEnd = (i + 1) * width;
				for (; rowStart < rowEnd; rowStart++) {
					rowEnd--;
					byte temp = pixelData[rowStart];
					pixelData[rowStart] = pixelData[rowEnd];
					pixelData[rowEnd] = temp;
				}
			}
		} else {
			byte[] alphaData = alphas;
			for (int i = height - 1; i >= 0; i--) {
				int rowStart = i * width;
				int rowEnd = (i + 1) * width;
				for (; rowStart < rowEnd; rowStart++) {
					rowEnd--;
					byte temp = pixelData[rowStart];
					pixelData[rowStart] = pixelData[rowEnd];
					pixelData[rowEnd] = temp;
					temp = alphaData[rowStart];
					alphaData[rowStart] = alphaData[rowEnd];
					alphaData[rowEnd] = temp;
				}
			}
		}
		int i = offsetX;
		offsetX = paddingRight;
		paddingRight = i;
	}
	
	/**
	 * Unlike loadSpriteArray, this reads file 0 of group i and decodes every sprite in it.
	 */
	public static Sprite[] loadSpriteGroup(Archive archive, int i) {
		byte data[];
		if ((data = archive.getArchiveBytes(i, 0)) == null)
			return null;
		else
			return decode(data);
	}

	/**
	 * Height of the whole canvas, the stored height plus both vertical margins.
	 */
	public final int getFullHeight() {
		return height + offsetY + paddingBottom;
	}

	public int width;
	public int height;
	/**
	 * Row-major palette indexes, width times height of them; read as unsigned through & 0xff.
	 */
	public byte pixels[];
	/**
	 * Often shared with the other sprites from the same decode; value 0 is the transparent colour.
	 */
	public int palette[];
	/**
	 * Empty columns left of the stored rectangle on the full canvas; offsetY is the rows above it.
	 */
	public int offsetX;
	public int offsetY;
	/**
	 * Empty columns right of the stored rectangle; paddingBottom is the rows below it.
	 */
	public int paddingRight;
	public int paddingBottom;
	/**
	 * Per-pixel alpha bytes in the same order as pixels, or null when the sprite has no alpha
	 * plane.
	 */
	public byte[] alphas;

}
