/*
 * Decodes container records from one archive group into IntList objects and caches them; static
 * helpers here also reset model caches, search menu options, set the mouse cursor and serve two
 * script operations. getContainerConfig checks the cache first, reads and parses archive bytes on
 * a miss, applies fixed per-id overrides and then stores the result. The cache is locked on its
 * own object and the archive on the archive object, and the two locks are never held together.
 */
package com.game;

import com.rs.NpcType;
import com.rs.GameClient;

import com.game.LruCache;

import java.awt.Point;

public final class ContainerConfigLoader {

	private Archive archive;
	private LruCache containerCache = new LruCache(64);

	public final void clear() {
		synchronized (this.containerCache) {
			this.containerCache.clear();
		}
	}

	public ContainerConfigLoader(Archive archive) {
		this.archive = archive;
		this.archive.getFileCount(-1006924897 * BitMask.CONTAINER_CONFIG.value);
	}

	// getCached and getEntries are the names MapChunk and ChatEffect call getContainerConfig by.
	public final IntList getCached(int containerId) {
		return this.getContainerConfig(containerId);
	}

	public final IntList getEntries(int containerId) {
		return this.getContainerConfig(containerId);
	}

	public final IntList getContainerConfig(int containerId) {
		try {
			IntList containerIntList;
			synchronized (containerCache) {
				containerIntList = (IntList) containerCache.get(containerId);
			}

			if (containerIntList != null) {
				return containerIntList;
			}
			byte[] container;
			synchronized (archive) {
				container = archive.getArchiveBytes(-1006924897 * BitMask.CONTAINER_CONFIG.value, containerId);
			}

			// A missing record still yields an empty IntList, and it is cached like any other, so
			// later calls get it from the cache while it stays there.
			containerIntList = new IntList();
			if (container != null) {
				ByteStream stream = new ByteStream(container);
				try {
					int opcode;
					// Records are opcode-led and end at a zero byte: opcode 2 carries one unsigned
					// short, and opcode 4 carries a count byte followed by that many slots, each
					// an id short then a default short. Example: 4, 2, four shorts, 0 fills
					// ids[0], defaults[0], ids[1], defaults[1] in that order.
					while ((opcode = stream.readUnsignedByte()) != 0) {
						try {
							if (2 == opcode) {
								containerIntList.length = stream.readUnsignedShort() * -1816799395;
							} else if (4 == opcode) {
								containerIntList.size = stream.readUnsignedByte() * 2106966585;
								containerIntList.ids = new int[containerIntList.size * -408056823];
								containerIntList.defaults = new int[containerIntList.size * -408056823];

								for (int slot = 0; slot < containerIntList.size * -408056823; ++slot) {
									containerIntList.ids[slot] = stream.readUnsignedShort();
									containerIntList.defaults[slot] = stream.readUnsignedShort();
								}
							}
						} catch (RuntimeException e) {
							throw ErrorWrapper.wrapException(e, "aiq.f()");
						}
					}
				} catch (RuntimeException e) {
					throw ErrorWrapper.wrapException(e, "aiq.a()");
				}
			}

			// some containers get fixed overrides regardless of the cache data
			switch (containerId) {
				// This runs after parsing, so these values replace what the archive held; 139 and
				// 661 also get empty arrays and size 0, which keeps ids, defaults and size in
				// agreement.
				case 95:
					containerIntList.length = -56457584;
					break;
				case 139:
				case 661:
					containerIntList.length = 1712341160;
					containerIntList.ids = new int[0];
					containerIntList.defaults = new int[0];
					containerIntList.size = 0;
					break;
			}

			synchronized (containerCache) {
				containerCache.put(containerIntList, containerId);
			}


			return containerIntList;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "vu.a()");
		}
	}

	public static void setBufferSize(int size) {
		try {
			// Stores the scaled argument in AppearanceModel.lightSeed, then resets both model
			// caches, each under its own monitor.
			AppearanceModel.lightSeed = size * -1599730439;
			synchronized (AppearanceModel.smallModelCache) {
				AppearanceModel.smallModelCache.reset();
			}

			synchronized (AppearanceModel.modelCache) {
				AppearanceModel.modelCache.reset();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "vu.q()");
		}
	}

	public static boolean hasContextOption(int interactedWithIndex) {
		try {
			MenuOption mopt;
			// Walks ScriptOps.primaryList from its head, and an empty list returns false; the int
			// argument is widened to long for the comparison.
			for (mopt = (MenuOption) ScriptOps.primaryList.getFirst(); mopt != null; mopt = (MenuOption) ScriptOps.primaryList.getNext()) {
				if (LinkedNode.isSpecialOp(mopt.optionIndex * 946432351) && interactedWithIndex == mopt.interactedWithIndex * 2236412381003659263L) {
					return true;
				}
			}

			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "vu.j()");
		}
	}

	static void setCursor(int cursorId) {
		try {
			// With custom cursors switched off, every request becomes -1, which the second block
			// handles by applying a null image.
			if (Client.localPlayerState.customCursors.getState() == 0) {
				cursorId = -1;
			}

			// A request equal to the current cursor does nothing. Example: with the current cursor
			// 7 and custom cursors off, -1 skips the sprite branch and the second block clears the
			// cursor.
			if (GameClient.currentCursor * 1396956439 != cursorId) {
				if (-1 != cursorId) {
					CustomCursor cursor;
					Sprite sprite;
					if ((sprite = (cursor = Shadow.cursorManager.getCursor(cursorId)).getSpriteInstance()) != null) {
						ThreadMonitor.applyCursor(ClientCanvas.sharedCanvas, sprite.toArgbPixels(), sprite.getFullWidth(), sprite.getFullHeight(), new Point(cursor.hotspotX * -1954213555, -326899251 * cursor.hotspotY));
						GameClient.currentCursor = cursorId * -766301529;
					} else {
						// A cursor whose sprite is unavailable falls through to the same path as
						// -1.
						cursorId = -1;
					}
				}

				if (cursorId == -1 && GameClient.currentCursor * 1396956439 != -1) {
					ThreadMonitor.applyCursor(ClientCanvas.sharedCanvas, null, -1, -1, new Point());
					GameClient.currentCursor = 766301529;
				}

			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "vu.gv()");
		}
	}

	public static final void setMaskSize(NpcType component, ScriptState frame) {
		try {
			// Takes the value from the script's int stack into component.outline, then refreshes
			// the component through ObjectRemover.
			component.outline = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919] * -1448553585;
			ObjectRemover.refresh(component);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "vu.fn()");
		}
	}

	static final void pushAccountState(ScriptState frame) {
		try {
			int key = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919];
			if (!MemoryTools.instance.isReady()) {
				// The result is 3 for any key while MemoryTools is not ready; the key is taken
				// from the stack on both branches, so the stack depth ends up the same.
				frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = 3;
			} else {
				frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = Client.localPlayerState.displaySettings.getLevel(key);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "vu.aof()");
		}

	}
}
