/*
 * Loads Glyph records (character, position, advance) by id from archive group VALUE_47 through a
 * cache guarded by its own monitor, with three calls that trim, reset or clear that cache. Static
 * helpers alongside draw queued item icons, read item parameters for scripts and send keep-alive
 * packets on open connections.
 */
package com.game;

import com.game.LruCache;
import com.rs.GameClient;
import com.util.functional.StringUtil;

import java.awt.Canvas;
import java.io.IOException;

public final class ObjectDefinitionLoader {

	/**
	 * The cache is built with 64, and every read, write and maintenance call holds its monitor.
	 */
	private LruCache definitionCache = new LruCache(64);
	public int fileCount;
	private Archive archive;
	public static Archive detailArchive;

	public final void resetCacheEntries() {
		try {
			synchronized (this.definitionCache) {
				this.definitionCache.trimAged(5);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "vt.b()");
		}
	}

	public final void flushCache() {
		try {
			synchronized (this.definitionCache) {
				this.definitionCache.reset();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "vt.f()");
		}
	}

	public final void clearAll() {
		try {
			synchronized (this.definitionCache) {
				this.definitionCache.clear();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "vt.p()");
		}
	}

	public final Glyph getDefinition(int id) {
		try {
			Glyph glyph;
			synchronized (this.definitionCache) {
				glyph = (Glyph) this.definitionCache.get(id);
			}

			// A hit returns without touching the archive, so the archive lock is taken only on
			// misses.
			if (glyph != null) {
				return glyph;
			} else {
				byte[] data;
				synchronized (this.archive) {
					data = this.archive.getArchiveBytes(BitMask.VALUE_47.value * -1006924897, id);
				}

				glyph = new Glyph();
				// Absent data leaves a default Glyph, which is still cached. Records end at a zero
				// byte: opcode 1 is one signed byte mapped by CharMapper.decodeChar, and opcode 3
				// is an unsigned short y followed by unsigned bytes x and advance. Example: 1, c,
				// 3, two y bytes, x, advance, 0 is eight bytes.
				if (data != null) {
					ByteStream stream = new ByteStream(data);
					try {
						int opcode;
						while ((opcode = stream.readUnsignedByte()) != 0) {
							try {
								if (opcode == 1) {
									glyph.character = CharMapper.decodeChar(stream.readSignedByte());
								} else if (3 == opcode) {
									int y = stream.readUnsignedShort();
									int x = stream.readUnsignedByte();
									glyph.y = y * -1544029687;
									glyph.x = x * -786049945;
									glyph.advance = stream.readUnsignedByte() * -2127046785;
								}
							} catch (RuntimeException e) {
								throw ErrorWrapper.wrapException(e, "vy.f()");
							}
						}
					} catch (RuntimeException e) {
						throw ErrorWrapper.wrapException(e, "vy.a()");
					}
				}

				synchronized (this.definitionCache) {
					this.definitionCache.put(glyph, id);
					return glyph;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "vt.a()");
		}
	}

	public ObjectDefinitionLoader(Archive archive) {
		this.archive = archive;
		// A null archive is accepted and gives fileCount 0.
		if (this.archive != null) {
			this.fileCount = this.archive.getFileCount(BitMask.VALUE_47.value * -1006924897) * 2084802537;
		} else {
			this.fileCount = 0;
		}

	}

	public static void drawPendingSprites(AbstractRenderer renderer) {
		try {
			// Nothing happens while no icons are queued, and each drawn entry is unlinked from
			// pendingIcons.
			if (ConfigRegistry.pendingIcons.size() != 0) {
				// Mode 0 draws straight onto the passed renderer, with SpellTable.cache in the
				// font position, and ends with KeyState.endFrame; other modes draw through a 36 by
				// 32 offscreen renderer instead.
				if (Client.localPlayerState.toolkitSetting.getMode() == 0) {
					PendingSprite sprite = (PendingSprite) ConfigRegistry.pendingIcons.getFirst();

					for (; sprite != null; sprite = (PendingSprite) ConfigRegistry.pendingIcons.getNext()) {
						GameState.sharedCache.renderIcon(renderer, renderer, -1979936541 * sprite.itemId, sprite.amount * -751580615, sprite.outline * 1613862267, sprite.shadowColor * -944151257, false, false, -1216336855 * sprite.textMode, SpellTable.cache, sprite.usePlayerLook ? SceneConstants.sharedCache.appearance : null);
						sprite.unlink();
					}

					KeyState.endFrame();
				} else {
					// icons are drawn through a separate small offscreen renderer
					if (ConfigRegistry.iconRenderer == null) {
						// The renderer and its font are built once and kept in ConfigRegistry
						// until releaseCanvas disposes of them.
						Canvas canvas;
						(canvas = new Canvas()).setSize(36, 32);
						if (ConfigRegistry.iconRenderer != null) {
							ConfigRegistry.iconRenderer.dispose();
						}

						ConfigRegistry.iconRenderer = GameUtil.createRenderer(0, canvas, LruCache.sharedHandler, ObjectTypeTable.sharedQueue, 0);
						ConfigRegistry.iconFont = ConfigRegistry.iconRenderer.createFont(PooledObject.loadFromArchive(WorldHelper.secondaryQueue, 399302739 * GameClient.defaultFontId), Sprite.loadSpriteGroup(StringUtil.Internals.renderQueue, 399302739 * GameClient.defaultFontId), true);
					}

					PendingSprite sprite = (PendingSprite) ConfigRegistry.pendingIcons.getFirst();

					for (; sprite != null; sprite = (PendingSprite) ConfigRegistry.pendingIcons.getNext()) {
						GameState.sharedCache.renderIcon(ConfigRegistry.iconRenderer, renderer, sprite.itemId * -1979936541, sprite.amount * -751580615, sprite.outline * 1613862267, sprite.shadowColor * -944151257, false, false, -1216336855 * sprite.textMode, ConfigRegistry.iconFont, sprite.usePlayerLook ? SceneConstants.sharedCache.appearance : null);
						sprite.unlink();
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "vt.f()");
		}

	}

	static final void pushItemStat(ScriptState frame) {
		try {
			// Reads the item id and param id from two adjacent int slots. Text params go to the
			// object stack via getTextParam, with the type's label as its second argument; all
			// other params go to the int stack via getIntParam.
			int itemId = frame.intStack[(frame.intStackPointer -= -783761378) * 681479919];
			int paramId = frame.intStack[1 + 681479919 * frame.intStackPointer];
			UiElement paramType;
			if ((paramType = DateFormatter.configTypes.loadItemDefinition(paramId)).isSpecialChar()) {
				frame.objectStack[(frame.objectStackPointer += 969361751) * -203050393 - 1] = NpcDefinitionLoader.instance.get(itemId).getTextParam(paramId, paramType.label);
			} else {
				frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = NpcDefinitionLoader.instance.get(itemId).getIntParam(paramId, paramType.slot * -388931549);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "vt.abu()");
		}
	}

	public static void updateOutgoing(boolean force) {
		try {
			RequestScheduler.process();
			// Runs only in game states that ShapeData.isValidKind accepts;
			// RequestScheduler.process runs before this check and again after the loop.
			if (ShapeData.isValidKind(GameClient.gameState * -1233866115)) {
				for (PacketWriter writer : GameClient.connections) {
					writer.flushCounter += 1797987493;
					// Unless forced, the first connection whose counter is still below 50 makes
					// the method return, which also skips the remaining connections and the second
					// RequestScheduler.process call.
					if (writer.flushCounter * 2033675053 < 50 && !force) {
						return;
					}

					writer.flushCounter = 0;
					if (!writer.closed && writer.getOutput() != null) {
						ViewportManager packet = ColorScale.createBuffer(AckOpcodes.KEEP_ALIVE, writer.remoteAddress);
						writer.enqueuePacket(packet);

						// A failed flush marks the writer closed, so the closed check above skips
						// it on later calls; its counter has already been reset.
						try {
							writer.flushPackets(-1411124831);
						} catch (IOException e) {
							writer.closed = true;
						}
					}
				}

				RequestScheduler.process();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "vt.a()");
		}

	}
}
