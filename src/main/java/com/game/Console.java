package com.game;

import java.net.Socket;

/**
 * The developer console: a panel over the top of the game view showing the lines logged to it
 * (LogWriter.print keeps them in SceneFlags.nameList, newest first, SceneFlags.counterA of them)
 * above the line being typed (SceneFlags.lastName, cursor at SceneFlags.stateB), which
 * EntityDefinition.handleConsoleInput edits each tick. It opens and closes on the console key
 * where isAllowed() allows it.
 */
public final class Console {
	/**
	 * The panel is sized for this many logged rows plus the input row.
	 */
	private static final int VISIBLE_LINES = 16;

	public static Console instance;
	public static boolean open;
	/** The socket being opened for the cache connection, kept between connection stages. */
	public static Socket pendingSocket;

	private Console() {
	}

	/**
	 * The console key works where the client's debug switch is on: ClientFlags.debugEnabled, which
	 * this build sets for every user and which also guards the client's other developer tools (the
	 * script debugger, the full-screen modes).
	 */
	public static boolean isAllowed() {
		return ClientFlags.debugEnabled;
	}

	public static boolean isOpen() {
		// Both must hold: open alone is not enough before create has made the instance.
		return open && instance != null;
	}

	/** Makes the line store on first use; lines logged before the console first opens are kept. */
	public static void create() {
		instance = new Console();
		if (SceneFlags.nameList == null) {
			ActionHandler.initTextCache();
		}
	}

	public static void close() {
		open = false;
	}

	/** Adds a line; with echo set it is also written to the standard output. */
	public static void log(String message, boolean echo) {
		LogWriter.print(message);
		if (echo) {
			System.out.println(message);
		}
	}

	/**
	 * Draws the panel, sliding down as SceneFlags.stateA rises to 102 in the ticks after opening:
	 * the input line at its foot and above it the logged lines, scrolled back by
	 * SceneFlags.counterB. The row heights are those initTextCache took from the fonts.
	 */
	public static void draw(AbstractRenderer renderer) {
		if (!isOpen() || FontStore.defaultCodec == null || SceneFlags.nameList == null) {
			return;
		}
		int lineHeight = SceneFlags.stateD * 1194411673;
		int inputHeight = SceneFlags.nameCount * 376067837;
		// Height grows linearly with stateA. At 102 it is the full 16 rows plus the input row; at
		// 51 it is half of that.
		int height = (VISIBLE_LINES * lineHeight + inputHeight) * (SceneFlags.stateA * 256666041) / 102;
		renderer.fillRect(0, 0, renderer.getSurface().getWidth(), height, 0x80000000, 1);
		// The input line's baseline sits 4 pixels above the panel's lower edge.
		int y = height - 4;
		String prompt = "--> ";
		FontStore.defaultCodec.drawLeft(prompt + SceneFlags.lastName, 4, y, 0xffffffff, -1);
		// Clamped so that a cursor past the end of the text never makes substring throw.
		int cursor = Math.min(SceneFlags.stateB * -1182747927, SceneFlags.lastName.length());
		int cursorX = 4 + Fonts.defaultFont.width(prompt + SceneFlags.lastName.substring(0, cursor));
		// A one-pixel-wide bar drawn just after the text before the cursor.
		renderer.fillRect(cursorX, y - lineHeight + 3, 1, lineHeight - 2, 0xffffffff, 1);
		for (int row = 0; row < VISIBLE_LINES; ++row) {
			int index = SceneFlags.counterB * -1731316011 + row;
			// Stops once the scroll offset runs past the stored line count, so fewer rows may
			// show.
			if (index >= SceneFlags.counterA * -2035787443) {
				break;
			}
			// Rows are drawn upwards from the input line, and nameList is newest first, so the
			// newest line sits lowest.
			y -= lineHeight;
			FontStore.defaultCodec.drawLeft(SceneFlags.nameList[index], 4, y, 0xffc0c0c0, -1);
		}
	}
}
