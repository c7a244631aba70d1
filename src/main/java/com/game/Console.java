package com.game;

import com.rs.GameClient;

import java.net.Socket;

/**
 * The developer console: a panel over the top of the game view that keeps the last lines logged
 * to it. It opens and closes on the console key while debugging is enabled.
 */
public final class Console {
	private static final int LINES = 100;
	private static final int VISIBLE_LINES = 16;
	private static final int LINE_HEIGHT = 14;

	public static Console instance;
	public static boolean open;
	/** How many lines the view is scrolled back from the newest. */
	public static int scroll;
	/** The socket being opened for the cache connection, kept between connection stages. */
	public static Socket pendingSocket;

	private final String[] lines = new String[LINES];
	private int count;

	public static boolean isAllowed() {
		return GameClient.showDebug;
	}

	public static boolean isOpen() {
		return open && instance != null;
	}

	public static void create() {
		instance = new Console();
	}

	public static void close() {
		open = false;
	}

	/** Adds a line; with echo set it is also written to the standard output. */
	public static void log(String message, boolean echo) {
		if (instance == null) {
			create();
		}
		Console console = instance;
		System.arraycopy(console.lines, 0, console.lines, 1, LINES - 1);
		console.lines[0] = message;
		if (console.count < LINES) {
			++console.count;
		}
		if (echo) {
			System.out.println(message);
		}
	}

	/** Draws the panel and the lines in view, newest at the bottom. */
	public static void draw(AbstractRenderer renderer) {
		if (!isOpen() || FontStore.defaultCodec == null) {
			return;
		}
		Console console = instance;
		int height = (VISIBLE_LINES + 1) * LINE_HEIGHT;
		renderer.fillRect(0, 0, renderer.getSurface().getWidth(), height, 0x80000000, 1);
		for (int row = 0; row < VISIBLE_LINES; ++row) {
			int index = scroll + row;
			if (index >= console.count) {
				break;
			}
			FontStore.defaultCodec.drawLeft(console.lines[index], 4, height - LINE_HEIGHT * (row + 1), 0xffffff, -1);
		}
	}
}
