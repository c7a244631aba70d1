package com.game;

public class Cache {
	/**
	 * Path finder state, shared by every search: the direction each tile of the 128x128 window
	 * was entered from (0 is unvisited), its step count, the ring of queued tiles, the last tile
	 * examined (x here, y in TextCodec.staticCountA) and the waypoints of the last path.
	 */
	public static int[][] directions = new int[128][128];
	public static int[][] costs = new int[128][128];
	/**
	 * Both queues hold 4096 entries, a quarter of the 16384 tiles of the 128x128 window.
	 */
	public static int[] queueX = new int[4096];
	public static int[] queueY = new int[4096];
	public static int destX;
	public static int[] pathX = new int[4096];
	public static int[] pathY = new int[4096];
	/** The mixer of the sound effects and area sounds, played by the second PCM player. */
	public static SoundQueue manager;

	/** The font of the loading screen's messages (LoadingScreen). */
	public static java.awt.Font loadingFont;

	// color is the name SeqFrameLoader calls colorTag by.
	public static String color(int rgb) {
		return colorTag(rgb);
	}

	// clear is the name a script instruction (MenuActions) calls NetHelper.closeSlot by.
	public static void clear(int interfaceId) {
		NetHelper.closeSlot(interfaceId);
	}

	// Stand-in: the removal of a menu option of the missing half (the counterpart of
	// BlendMode.addOption); it does nothing.
	public static void removeOption(MenuOption option) {
	}

	/** Greatest common divisor, by Euclid. */
	static int gcd(int a, int b) {
		// Loops until the remainder is 0; gcd(12, 18) steps through (18, 12), (12, 6), (6, 0) and
		// returns 6. gcd(0, 0) returns 0. A negative argument can give a negative result, since %
		// keeps the sign of the dividend.
		while (b != 0) {
			int r = a % b;
			a = b;
			b = r;
		}
		return a;
	}

	/** The text markup that colours what follows with an RGB colour, e.g. 0xff0000 gives "<col=ff0000>". */
	public static String colorTag(int rgb) {
		// Integer.toHexString drops leading zeros, so 0x0000ff gives "<col=ff>".
		return "<col=" + Integer.toHexString(rgb) + ">";
	}
}
