package com.game;

import com.rs.GameClient;
import com.rs.NpcType;

import java.util.Arrays;

/**
 * Marks interface components for repaint, and holds the chat prefixes and menu texts of the
 * client in each language.
 */
public final class ObjectRemover {

	/** Chat colour prefixes; the index is the colour code sent with the message. */
	public static LocalizedText colourPrefix0 = new LocalizedText("yellow:");
	public static LocalizedText colourPrefix1 = new LocalizedText("red:");
	public static LocalizedText colourPrefix2 = new LocalizedText("green:");
	public static LocalizedText colourPrefix3 = new LocalizedText("cyan:");
	public static LocalizedText colourPrefix4 = new LocalizedText("purple:");
	public static LocalizedText colourPrefix5 = new LocalizedText("white:");
	public static LocalizedText colourPrefix6 = new LocalizedText("flash1:");
	public static LocalizedText colourPrefix7 = new LocalizedText("flash2:");
	public static LocalizedText colourPrefix8 = new LocalizedText("flash3:");
	public static LocalizedText colourPrefix9 = new LocalizedText("glow1:");
	public static LocalizedText colourPrefix10 = new LocalizedText("glow2:");
	public static LocalizedText colourPrefix11 = new LocalizedText("glow3:");
	/** Chat effect prefixes; effect codes run from 1 to 5. */
	public static LocalizedText effectPrefix1 = new LocalizedText("wave:");
	public static LocalizedText effectPrefix2 = new LocalizedText("wave2:");
	public static LocalizedText effectPrefix3 = new LocalizedText("shake:");
	public static LocalizedText effectPrefix4 = new LocalizedText("scroll:");
	public static LocalizedText effectPrefix5 = new LocalizedText("slide:");
	public static LocalizedText defaultOptionText = new LocalizedText("Walk here");
	public static LocalizedText titleText = new LocalizedText("Choose Option");
	public static LocalizedText continueLabel = new LocalizedText("Continue");
	/** The default sixth option of an npc definition. */
	public static LocalizedText instance = new LocalizedText("Examine");
	/** Text shown on the login screen after the connection is lost. */
	public static LocalizedText runtimeResolver = new LocalizedText("Connection lost.");

	/**
	 * Marks the component for repaint: every screen rectangle is flagged, so the next frame draws
	 * the interface again.
	 */
	public static void refresh(NpcType component) {
		// Does nothing without a component or before the dirty array exists. Any component flags
		// the whole screen, not just its own rectangle.
		if (component != null && GameClient.rectangleDirty != null) {
			Arrays.fill(GameClient.rectangleDirty, true);
		}
	}

	private ObjectRemover() {
	}

	// Stand-in: the action ConfigEffect.update runs with a menu entry's values; nothing in the
	// code shows what it does, so it does nothing.
	static void removeObject(int flag, int count, int x, int group, int type, int y, int id) {}

	/**
	 * A loc put on a tile by the server (ScenePacketRenderer): the change of EffectManager.spawnEffect,
	 * with the loc id last.
	 */
	static void process(int plane, int x, int y, int layer, int shape, int rotation, int id) {
		// The argument order changes: spawnEffect takes the id before shape and rotation, while
		// here the id comes last.
		EffectManager.spawnEffect(plane, x, y, layer, id, shape, rotation);
	}
}
