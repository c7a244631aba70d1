/*
 * Holds per-instance settings with fixed starting values, static script ops that exchange values
 * with a ScriptState's stacks, and clearCaches, which empties many shared caches. Each script op
 * takes its arguments from the top of the int or object stack and writes its result into the top
 * slot. The nested Readiness gate reports ready once Client.localPlayerState is non-null.
 */
package com.game;

import com.rs.NpcType;
import com.rs.GameClient;
import com.rs.MenuManager;

import java.io.File;

public final class MemoryTools {
	public static RectBase sprite;
	public int timeoutTicks;
	public int retryCount;
	public int counter = 0;
	public int lastIndex = -473139963;
	public int speed;
	public boolean enabled;
	public int delay;
	public boolean visible = true;
	public boolean active = true;
	public boolean locked = false;
	public int level;
	public static AbstractRenderer renderer;
	public int offset;
	public int count;
	public int cycle = 0;
	public int limit;
	int slot;
	public static MenuManager[] shopItems;
	WorldInfo world;

	/**
	 * These assignments run after the field initializers and override them. visible, locked and
	 * cycle are set again to the values they already had.
	 */
	MemoryTools() {
		this.speed = 1749423345;
		this.delay = 99235328;
		this.visible = true;
		this.retryCount = 1206519288;
		this.locked = false;
		this.level = -1425774653;
		this.offset = -120073920;
		this.timeoutTicks = -345860175;
		this.count = 1567851881;
		this.cycle = 0;
		this.limit = 526820032;
	}

	public static final void readPosition(NpcType camera, ScriptState frame) {
		try {
			frame.intStackPointer -= -1175642067;
			// Three ints in push order become layout, vertical alignment and border size. refresh
			// runs only after all three are set, so it sees the new values.
			camera.layout = frame.intStack[frame.intStackPointer * 681479919] * -1733811909;
			camera.verticalAlign = frame.intStack[frame.intStackPointer * 681479919 + 1] * 210030285;
			camera.borderSize = frame.intStack[frame.intStackPointer * 681479919 + 2] * 1629063197;
			ObjectRemover.refresh(camera);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "pn.ep()");
		}
	}

	static final void getVarpValue(ScriptState frame) {
		try {
			frame.intStackPointer -= -391880689;
			int varpId = frame.intStack[frame.intStackPointer * 681479919];
			// The varp is returned only when listState is 2 and the id is below the scaled
			// ignoreCount. Otherwise 0 is pushed, which looks the same as a real 0.
			if (2 == GameClient.listState * 1131012101
					&& varpId < -1054937867 * GameClient.ignoreCount) {
				frame.intStackPointer -= 391880689;
				frame.intStack[frame.intStackPointer * 681479919 - 1] = GameClient.varps[varpId];
			} else {
				frame.intStackPointer -= 391880689;
				frame.intStack[frame.intStackPointer * 681479919 - 1] = 0;
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "pn.vw()");
		}
	}

	static final void getChatMessageIndex(ScriptState frame) {
		try {
			frame.intStackPointer -= -391880689;
			Message message = PairCommand.getById(frame.intStack[frame.intStackPointer * 681479919]);
			int randomId = -1;
			// An unknown message id pushes -1.
			if (message != null) {
				randomId = message.randomId * -876503999;
			}

			frame.intStackPointer -= 391880689;
			frame.intStack[frame.intStackPointer * 681479919 - 1] = randomId;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "pn.acx()");
		}
	}

	static final void pollFileChooser(ScriptState frame) {
		try {
			boolean done = false;
			String path = "";
			// Until the dialog is done, each call pushes 0 and an empty string and leaves
			// pendingDispatch in place.
			if (frame.pendingDispatch != null && frame.pendingDispatch.isDone()) {
				File file;
				if ((file = frame.pendingDispatch.getSelectedFile()) != null) {
					path = file.getPath();
					if (path == null) {
						path = "";
					}
				}

				// Clearing pendingDispatch makes a finished dialog report 1 only once. A dialog
				// that ends without a file still reports 1, with an empty path.
				done = true;
				frame.pendingDispatch = null;
			}

			frame.intStackPointer -= 391880689;
			frame.intStack[frame.intStackPointer * 681479919 - 1] = done ? 1 : 0;
			frame.objectStackPointer += 969361751;
			frame.objectStack[frame.objectStackPointer * -203050393 - 1] = path;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "pn.agm()");
		}
	}

	static final void clearCaches() {
		try {
			// The caches are cleared in this order. An exception from any one of them skips the
			// rest and is rethrown wrapped.
			ItemDefinitionCache.pageBuffer.clearCache();
			com.engine.core.client.ClientCaches.primaryCache.clear();
			Phase.kits.clear();
			GameClient.session.getSession().clear();
			NpcDefinitionLoader.instance.clear();
			GameState.sharedCache.clear();
			IdentityWeakMap.pulseSink.clear();
			Startup.cacheState.clearCaches();
			TileKey.sharedTable.clear();
			LongHashTable.cache.clearCache();
			PowerMode.sharedPanel.clear();
			DataTable.table.clear();
			com.engine.core.client.ClientCaches.renderCache.clearCache();
			PathRoute.renderHelper.clear();
			Definitions.definitionCache.clearCache();
			BitMask.cacheEntry.clearCaches();
			KeyState.regionCache.clearCaches();
			DateFormatter.configTypes.clear();
			ConfigDefinition.textureLoader.clear();
			LruCache.sharedHandler.clear();
			CacheHolder.cache.clear();
			Shadow.cursorManager.clearCaches();
			CacheLoader.sharedCache.clearAll();
			com.engine.core.data.DataCache.clear();
			CoordConverter.clearCaches();
			UiElement.cursorType.clear();
			ScriptType.clearCache();
			PlayerAppearance.clearCaches();
			GameClient.menuCache.clear();
			GameClient.sceneObjects.clear();
			GameClient.widgetLists.clear();
			ScriptOps.smallPool.clear();
			ComponentState.buffer.clear();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "pn.gb()");
		}
	}

	static final void isWidgetHidden(ScriptState frame) {
		try {
			frame.intStackPointer -= -391880689;
			int widgetId = frame.intStack[frame.intStackPointer * 681479919];
			// isHidden returns an int; only 1 pushes 1, and any other value pushes 0.
			int state = GameClient.regions[widgetId].isHidden();
			frame.intStackPointer -= 391880689;
			frame.intStack[frame.intStackPointer * 681479919 - 1] = 1 == state ? 1 : 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "pn.yz()");
		}
	}

	// Added (shell-core): members other files use.
	/** Checked by the setting-status script ops (ContainerConfigLoader, Opcode) before they read a setting. */
	public static final Readiness instance = new Readiness();

	public static final class Readiness {
		/** Ready once the preferences are loaded; until then those ops push 3 (refused). */
		public boolean isReady() {
			return Client.localPlayerState != null;
		}
	}

	// Stand-in: the off-heap buffer and the counted hash caches the debug overlay reports on
	// (LocationInfo.drawStats). This half keeps no shared off-heap pool and no counted caches.
	public static java.nio.ByteBuffer directBuffer = java.nio.ByteBuffer.allocateDirect(0);
	/**
	 * Both start empty, so a reader that walks them finds no buffer space and no caches.
	 */
	public static CacheStats[] caches = new CacheStats[0];

	/**
	 * The counts one cache exposes: total entries, used entries and hits.
	 */
	public interface CacheStats {
		long totalCount();

		long usedCount();

		long hitCount();
	}
}
