/*
 * Decodes floor overlay definitions from an archive and keeps them in a 64-entry cache keyed by
 * id. getOverlay first remaps a few ids and, inside three map regions, shifts most ids at or above
 * the configured base id down by that base. It then returns a cached tile, or reads the file and
 * decodes its opcodes with one of two tables, chosen by whether the id is at or above the base.
 * Per-id overrides are applied and the result is cached. The cache and the archive are each locked
 * while in use, and clearCache, trimCache and softFlush act on the same cache under its lock.
 */
package com.game;

import com.rs.AudioHolder;

import com.rs.GameClient;

import java.util.Arrays;

import com.game.LruCache;
import com.game.CoordTracker;
import utils.WorldPoint;

/**
 * Loads and caches overlay definitions.
 */
public final class WorldInfo {

	/** Overlays loaded so far, by id. */
	private LruCache overlayCache;
	/** Id of the last overlay loaded with opcode 8. */
	public int lastOverlayId;
	/** Number of overlay files in the archive. */
	public int overlayCount;
	/** Archive the overlays are read from. */
	Archive archive;
	public static int pendingLoads;
	public static CacheEntryGroup defaultLoader;
	/** The plane that the ground item and projectile packets refer to (read *-191892109). */
	public static int plane;

	/**
	 * Loads and caches an overlay tile by ID.
	 *
	 * @param id the overlay archive file ID
	 * @return the resolved FloorTile
	 */
	public final FloorTile getOverlay(int id) {
		try {
			// These remaps run before the cache lookup, so a request for 1005 loads and caches the
			// entry stored under 111, and 1084 and 1051 likewise share 113 and 97.
			if (id == 1005) {
				id = 111;
			} else if (id == 1084) {
				id = 113;
			}

			if (id == 1051) {
				id = 97;
			}

			// Inside these regions most ids at or above the OSRS base are shifted down by it
			boolean isStellarDawn = (Arrays.stream(WorldPoint.getMapRegions())
					.anyMatch((region) -> region == 12342 || region == 12086 || region == 4922));
			// Ids in the exclusion list keep their value; any other id at or above the base drops
			// by it, so with base B the id B+5 reads file 5.
			if (isStellarDawn && id >= ClientConstants.osrsIdBase && id != 1110 && id != 1111 && id != 1112
					&& id != 1071 && id != 1065 && id != 1066 && id != 1070 && id != 1127 && id != 1072 && id != 1091
					&& id != 1098 && id != 1095 && id != 1113 && id != 1056 && id != 1060 && id != 1061 && id != 1151
					&& id != 1135 && id != 1120 && id != 1180 && id != 1200 && id != 1143 && id != 1184 && id != 1185
					&& id != 1250 && id != 1242 && id != 1244 && id != 1245 && id != 1220 && id != 1181 && id != 1114
					&& id != 1132 && id != 1193 && id != 1133 && id != 1125 && id != 1036) {
				id -= ClientConstants.osrsIdBase;
			}

			FloorTile tile;
			// Lookup and insert each take the cache lock separately; the file read between them
			// runs outside that lock.
			synchronized (this.overlayCache) {
				tile = (FloorTile) this.overlayCache.get(id);
			}

			if (tile != null) {
				return tile;
			} else {
				byte[] data;
				synchronized (this.archive) {
					// Reads are serialised on the archive; a null result leaves the tile with
					// default fields plus the per-id overrides below.
					data = this.archive.getArchiveBytes(BitMask.VALUE_4.value * -1006924897, id);
				}

				tile = new FloorTile();
				tile.owner = this;
				tile.id = id * 1723715693;
				// Computed from the id after any shift, so a shifted id is decoded with the second
				// opcode table.
				boolean isOsrs = id >= ClientConstants.osrsIdBase;
				if (data != null) {
					ByteStream stream = new ByteStream(data);
					try {
						int v;
						// Each opcode is followed by its own payload and 0 ends the definition;
						// opcodes a branch does not handle read nothing.
						while ((v = stream.readUnsignedByte()) != 0) {
							if (isOsrs) {
								try {
									if (v == 1) {
										// Colours arrive as RGB smarts and are stored as packed
										// HSL.
										tile.primaryId = ClientUtils.rgbToHslPacked(stream.readSmart()) * -1294090885;
									} else if (v == 2) {
										int texture = stream.readUnsignedByte();
										if (texture == 65535) {
											texture = -1;
										} else {
											// Texture ids in this format are offset by the
											// configured texture offset, then passed through the
											// texture remap.
											texture += ClientConstants.osrsTextureOffset;
											texture = TextureLoader.remapTextureId(texture);
										}
										tile.textureId = texture * 473139963;
									} else if (5 == v) {
										tile.flagA = false;
									} else if (v == 7) {
										tile.secondaryId = ClientUtils.rgbToHslPacked(stream.readSmart()) * -1749423345;
									}
								} catch (RuntimeException ex) {
									throw ErrorWrapper.wrapException(ex, "pn.f()");
								}
							} else {
								try {
									if (v == 1) {
										tile.primaryId = ClientUtils.rgbToHslPacked(stream.readSmart()) * -1294090885;
									} else if (v == 2) {
										// In this table opcode 2 carries one byte that is
										// discarded and the texture is set to 0; opcode 3 carries
										// the real texture as a short.
										stream.readUnsignedByte();
										tile.textureId = 0;
									} else if (3 == v) {
										int value = stream.readUnsignedShort();
										if (65535 == value) {
											// 65535 marks no texture and is stored as -1.
											value = -1;
										} else if (isOsrs) {
											value = TextureLoader.remapTextureId(value + ClientConstants.osrsTextureOffset);
										}

										tile.textureId = value * 473139963;
									} else if (5 == v) {
										tile.flagA = false;
									} else if (v == 7) {
										tile.secondaryId = ClientUtils.rgbToHslPacked(stream.readSmart()) * -1749423345;
									} else if (v == 8) {
										// Opcode 8 has no payload; it records this tile's id on
										// the owning WorldInfo.
										tile.owner.lastOverlayId = 1023752851 * tile.id;
									} else if (v == 9) {
										// The value is stored four times larger, e.g. 3 becomes
										// 12; opcode 14 scales its byte the same way.
										tile.size = (stream.readUnsignedShort() << 2) * 1803744539;
									} else if (10 == v) {
										tile.flagB = false;
									} else if (11 == v) {
										tile.packedValue = stream.readUnsignedByte() * 150814911;
									} else if (v == 12) {
										tile.flagC = true;
									} else if (13 == v) {
										tile.colour = stream.readSmart() * -442102017;
									} else if (v == 14) {
										tile.scale = (stream.readUnsignedByte() << 2) * -1612488891;
									} else if (16 == v) {
										tile.level = stream.readUnsignedByte() * 1767159631;
									} else if (v == 20) {
										tile.extraId = stream.readUnsignedShort() * 1320194135;
									} else if (21 == v) {
										tile.extraFlags = stream.readUnsignedByte() * 346396917;
									} else if (22 == v) {
										tile.extraValue = stream.readUnsignedShort() * 75340427;
									}
								} catch (RuntimeException ex) {
									throw ErrorWrapper.wrapException(ex, "pn.f()");
								}
							}
						}
					} catch (RuntimeException ex) {
						throw ErrorWrapper.wrapException(ex, "pn.a()");
					}
				}

				// The overrides below run after decoding, so they win over anything the file set.
				if (id == 1071) {
					tile.flagC = true;
				}

				// When the file gave no primary colour for 184, one fixed RGB colour converted to
				// HSL fills both primary and secondary.
				if (id == 184 && tile.primaryId * -45966925 == -1) {
					// Fallback value when overlay 184 has no primary id
					int value = ClientUtils.rgbToHslPacked(6839367);
					tile.primaryId = value * -1294090885;
					tile.secondaryId = value * -1749423345;
				}

				if (id == 1056 || id == 1135 || id == 1070 || id == 1120 || id == 1180 || id == 1200) {
					tile.flagD = true;
				}

				boolean overlayFlag = ClientConstants.overlayFlag;

				try {
					// Combines the tile id in the low bits with the opcode 11 byte moved up 8
					// bits, e.g. id 5 and byte 2 give 5 | 512 = 517.
					tile.packedValue = ((tile.id * -692668059) | ((tile.packedValue * 2109091647) << 8)) * 150814911;
				} catch (RuntimeException ex) {
					throw ErrorWrapper.wrapException(ex, "pn.b()");
				}

				synchronized (this.overlayCache) {
					// Stored under the final id, after remap and shift, which is the same key the
					// next lookup uses.
					this.overlayCache.put(tile, id);
				}

				return tile;
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "pp.a()");
		}
	}

	/**
	 * Creates a WorldInfo from the given archive.
	 *
	 * @param archive the archive containing overlay data
	 */
	public WorldInfo(Archive archive) {
		// Capacity of 64 overlays.
		this.overlayCache = new LruCache(64);
		this.lastOverlayId = 0;
		this.archive = archive;
		// Counted once from the archive group the overlays are read from.
		this.overlayCount = archive.getFileCount(-1006924897 * BitMask.VALUE_4.value) * 1970250293;
	}

	/**
	 * Clears all cached overlays.
	 */
	public final void clearCache() {
		try {
			synchronized (this.overlayCache) {
				this.overlayCache.clear();
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "pp.p()");
		}
	}

	/**
	 * Trims the cache by aging out old entries.
	 */
	public final void trimCache() {
		try {
			synchronized (this.overlayCache) {
				// Passes an age of 5 to the cache's aging pass, under the same lock as lookups.
				this.overlayCache.trimAged(5);
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "pp.b()");
		}
	}

	/**
	 * Soft-flushes the cache.
	 */
	public final void softFlush() {
		try {
			synchronized (this.overlayCache) {
				this.overlayCache.reset();
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "pp.f()");
		}
	}

	/**
	 * Pushes the array size for a parameter table.
	 *
	 * @param script the script state
	 */
	static final void pushArraySize(ScriptState script) {
		try {
			// Pops three ints at once: key type, config id and slot, read upward from the new
			// stack top.
			script.intStackPointer -= -1175642067;
			int keyType = script.intStack[script.intStackPointer * 681479919];
			int configId = script.intStack[script.intStackPointer * 681479919 + 1];
			int slot = script.intStack[script.intStackPointer * 681479919 + 2];
			// A config id of -1 or a key-type mismatch throws, and the outer handler wraps the
			// exception.
			if (configId == -1) {
				throw new RuntimeException();
			}

			ParamTable table = ClientData.definitionLoader.getDefinition(configId);
			if (table.keyType != keyType) {
				throw new RuntimeException();
			}

			int[] arr = table.getIndices(slot);
			int length = 0;
			// A slot with no index array pushes 0.
			if (null != arr) {
				length = arr.length;
			}

			script.intStack[(script.intStackPointer -= 391880689) * 681479919 - 1] = length;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "pp.vs()");
		}
	}

	/**
	 * Removes a friend by name.
	 *
	 * @param script the script state
	 */
	static final void removeFriend(ScriptState script) {
		try {
			// Pops the name; a null name, or one that formats to null, changes nothing and sends
			// nothing.
			String name = (String) script.objectStack[(script.objectStackPointer -= 969361751) * -203050393];
			try {
				if (null != name) {
					String formatted = WorldHelper.toFormattedString(name);
					if (null != formatted) {
						for (int i = 0; i < GameClient.friendCount * -548972447; ++i) {
							String nameCompare = GameClient.friendNames[i];
							String friendSanitized = WorldHelper.toFormattedString(nameCompare);
							// Matches on both the raw and formatted form of each name; only the
							// first match is removed.
							if (PingRequest.matchesHostKey(name, formatted, nameCompare, friendSanitized)) {
								// The count drops first, so the shift loop below stops one short;
								// it copies each later entry down in all five parallel arrays,
								// keeping them aligned.
								GameClient.friendCount -= -765637727;

								for (int j = i; j < -548972447 * GameClient.friendCount; ++j) {
									GameClient.friendNames[j] = GameClient.friendNames[j + 1];
									GameClient.friendWorlds[j] = GameClient.friendWorlds[j + 1];
									GameClient.friendWorldNames[j] = GameClient.friendWorldNames[j + 1];
									GameClient.friendDisplayNames[j] = GameClient.friendDisplayNames[j + 1];
									GameClient.friendRanks[j] = GameClient.friendRanks[j + 1];
								}

								GameClient.friendListVersion = 754377557 * GameClient.friendListSource;
								PacketWriter writer = CompareMode.selectRenderSurface();
								// The packet carries a length byte followed by the name as
								// entered, not its formatted form.
								ViewportManager pkt = ColorScale.createBuffer(AckOpcodes.REMOVE_FRIEND, writer.remoteAddress);
								pkt.stream.writeByte(TimedMessage.measureLength(name));
								pkt.stream.writeString(name);
								writer.enqueuePacket(pkt);
								return;
							}
						}
					}
				}

			} catch (RuntimeException ex) {
				throw ErrorWrapper.wrapException(ex, "og.mx()");
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "pp.vl()");
		}
	}

	/**
	 * Exits the client when the state is closing, else clears the tracking.
	 */
	static final void logoutOrExit() {
		try {
			// With debug on and a live socket, a move to the current world position is sent before
			// the exit check.
			if (ClientFlags.debugEnabled && GameClient.gameConnection.getSocket() != null) {
				Position pos = SceneConstants.sharedCache.getWorldPosition();
				com.rs.GameClient.sendMove(pos, -1, -1, false);
			}

			// Only the CLOSE target saves preferences and ends the process; any other target just
			// clears coordinate tracking.
			if (AudioHolder.getRenderTarget() == RenderTarget.CLOSE) {
				DisplayTarget.savePreferences();
				System.exit(0);
			} else {
				CoordTracker.clearTracking();
			}

		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "pp.afq()");
		}
	}

	/**
	 * Picks one of the actor's values by its current animation.
	 */
	static int selectHitTarget(PlayerActor actor) {
		try {
			// colorC is the default, kept when an active animation matches none of the listed ids.
			int color = 1899133595 * actor.colorC;
			EntityDefinition anim = actor.getRenderAnimation();
			int seqId = actor.primaryAnimation.getId();
			// No animation (-1) or a delayed one selects colorA.
			if (-1 != seqId && !actor.primaryAnimation.isDelayed()) {
				// Idle, walk, turn-left and ready select colorD; death, run, die and turn-right
				// select colorB.
				if (230243963 * anim.getIdleAnimId() != seqId && seqId != 491753731 * anim.walkAnimId && -783166629 * anim.turnLeftAnimId != seqId && seqId != -2054940183 * anim.readyAnimId) {
					if (seqId == 328817727 * anim.deathAnimId || -1238642279 * anim.runAnimId == seqId || 124010991 * anim.dieAnimId == seqId || -907666203 * anim.turnRightAnimId == seqId) {
						color = -1304250511 * actor.colorB;
					}
				} else {
					color = -978842273 * actor.colorD;
				}
			} else {
				color = 1728220219 * actor.colorA;
			}

			return color;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "pp.r()");
		}
	}

	/**
	 * Sends a movement or pathfinding request to the given screen coordinates.
	 *
	 * @param screenX the target screen x
	 * @param screenY the target screen y
	 */
	static final void sendMoveOrPath(int screenX, int screenY) {
		try {
			// Both branches try the same two targets, the cursor target and a 1x1 viewport, in
			// opposite order by world type; the second runs only when the first fails.
			if (GameClient.worldType != WorldType.stellarDawnType) {
				if (!SpotAnimEffect.tryPathTo(screenX, screenY, false, BlendMode.getCursorTarget(screenX, screenY))) {
					SpotAnimEffect.tryPathTo(screenX, screenY, false, ViewState.setViewport(screenX, screenY, 1, 1));
				}
			} else if (!SpotAnimEffect.tryPathTo(screenX, screenY, false, ViewState.setViewport(screenX, screenY, 1, 1))) {
				SpotAnimEffect.tryPathTo(screenX, screenY, false, BlendMode.getCursorTarget(screenX, screenY));
			}

		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "pp.jv()");
		}
	}
}
