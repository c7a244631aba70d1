package com.game;

import com.rs.GameClient;
import com.rs.NpcType;

public final class SpriteCache {
    /** A sprite built from a user-interface sprite group; the reset script op (Joiner) drops it. */
    public static RectBase instance;


	static int counterA = 0;
	public static int[] counterArray;
	static int counterB = 0;
	public static int[] counterArrayB;
	public static int counterC;

	/**
	 * Pushes the text of the chat message with the given id, or an empty string.
	 *
	 * @param script the script state
	 */
	static final void pushChatText(ScriptState script) {
		try {
			int chatId = script.intStack[(script.intStackPointer -= -391880689) * 681479919];
			Message entry = PairCommand.getById(chatId);
			// Defaults to an empty string, so the script never receives null here.
			String text = "";
			if (null != entry && entry.extra != null) {
				text = entry.extra;
			}

			script.objectStack[(script.objectStackPointer += 969361751) * -203050393 - 1] = text;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "pt.abe()");
		}
	}

	/**
	 * Looks up the ids of the named groups in the given archive.
	 *
	 * @param archive the settings archive
	 */
	public static void loadSettings(Archive archive) {
		try {
			// Each name is looked up on its own and stored into a separate field, so the order of
			// these lines does not matter.
			com.rs.GameClient.hitbarDefault = archive.findArchiveIndex("hitbar_default") * 2112064137;
			com.rs.GameClient.timerbarDefault = archive.findArchiveIndex("timerbar_default") * 1617597269;
			SceneVisibility.pendingCount = archive.findArchiveIndex("headicons_pk") * 1432033185;
			FloorItemLocator.lastItemCount = archive.findArchiveIndex("headicons_prayer") * -1214334111;
			com.rs.GameClient.hintHeadicons = archive.findArchiveIndex("hint_headicons") * 250641705;
			com.rs.GameClient.hintMapmarkers = archive.findArchiveIndex("hint_mapmarkers") * 1711228595;
			ViewportManager.instanceCount = archive.findArchiveIndex("mapflag") * 1542214111;
			ObjectTypeTable.unusedCounter = archive.findArchiveIndex("cross") * -626988461;
			ConfigLoader.loadCounter = archive.findArchiveIndex("mapdots") * -1409898789;
			com.rs.GameClient.nameIcons = archive.findArchiveIndex("name_icons") * 1606490933;
			ScriptExecutor.instanceCount = archive.findArchiveIndex("floorshadows") * -1276802557;
			SpriteIds.primary = archive.findArchiveIndex("compass") * 1540144067;
			Startup.loadCount = archive.findArchiveIndex("otherlevel") * -233695275;
			VorbisDecoder.frameCounter = archive.findArchiveIndex("hint_mapedge") * 902133497;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "pt.f()");
		}
	}

	/**
	 * Registers scene objects for interaction, at most 512.
	 */
	static final void registerSceneObjects() {
		try {
			// Counts only successful flood calls and passes the count as the next id, so ids run
			// consecutively from 0.
			int id = 0;
			SceneRenderer2 scene = GameClient.worldScene.getSceneGraph();

			for (int x = 0; x < GameClient.worldScene.getSizeX(); ++x) {
				for (int y = 0; y < GameClient.worldScene.getSizeY(); ++y) {
					if (SceneVisibility.floodVisibility(scene.tiles, id, x, y, true)) {
						++id;
					}

					// Checked after every cell, so at most 512 ids, 0 to 511, are given out, and
					// the scan stops early once they are used.
					if (id >= 512) {
						return;
					}
				}
			}

		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "pt.iu()");
		}
	}

	/**
	 * Pushes the text2Colour of the active component.
	 *
	 * @param script the script state
	 */
	static final void pushWidgetLevel(ScriptState script) {
		try {
			// Reads from the secondary interface whenever it is active, and otherwise from the
			// primary.
			WidgetFrame context = script.secondaryActive ? script.secondaryInterface : script.primaryInterface;
			NpcType component = context.entry;
			script.intStack[(script.intStackPointer -= 391880689) * 681479919 - 1] = 2053897963 * component.text2Colour;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "pt.pg()");
		}
	}

	/** The HSL table with red and blue swapped, built beside TextureCache.rgbPalette (CacheIndex.initPalettes). */
	public static int[] bgrPalette;

	// Added (shell-core). Stand-in: the world reset (GameResetTask.resetWorld) empties a sprite cache
	// of the missing half here; this class keeps none.
	static void clear() {
	}
}
