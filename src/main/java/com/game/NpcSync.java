/*
 * Decodes the bit-packed NPC list from the game connection's scratch buffer, creating Player
 * objects for unseen indices and placing each at an offset from
 * SceneConstants.sharedCache.pathX[0] and pathY[0]. The constructor records the archive group's
 * file count in archiveVersion, and the remaining static methods serve script operations and
 * submit a pulse event.
 */
package com.game;

import com.rs.GameClient;

import com.game.LruCache;

public final class NpcSync {

	public int archiveVersion;
	private Archive archive;
	public static SyncContext syncContext;
	/** The provider scripts take as their event queue when one is present (PingRequest); cleared at logout. */
	public static ResourceProvider sharedStream;

	public NpcSync(Archive archive) {
		new LruCache(64);
		this.archive = archive;
		this.archiveVersion = this.archive.getFileCount(-1006924897 * BitMask.SYNC_CONFIG.value) * 809853823;
	}

	static final void invokeWorldOp(ScriptState frame) {
		try {
			frame.intStackPointer -= -1175642067;
			// Reads three consecutive ints from the adjusted pointer; only the low 16 bits of the
			// first are passed on.
			final int first = frame.intStack[681479919 * frame.intStackPointer];
			final int second = frame.intStack[1 + frame.intStackPointer * 681479919];
			final int third = frame.intStack[2 + frame.intStackPointer * 681479919];
			FrameHelper.execute(frame.sceneSource.activeEntry, first & 0xffff, second, third, frame.secondaryActive, frame);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "uz.aoo()");
		}
	}

	public static final void readNpcUpdates(boolean largeDeltas) {
		try {
			PacketReader stream = GameClient.gameConnection.scratchBuffer;

			int index;
			int direction;
			int deltaY;
			int definitionId;
			int deltaX;
			int moveType;
			// Each record holds, in order: a 15-bit index, a 3-bit direction, the Y delta, an
			// 18-bit definition id, the X delta, a 2-bit move type and two 1-bit flags. Deltas are
			// 8 bits when largeDeltas is set and 5 otherwise, and reading the fields in any other
			// order shifts every later record.
			while (stream.bytePosToBit(GameClient.gameConnection.currentIndex * -866602563) >= 15) {
				index = stream.readBits(15);
				// 32767 marks the end of the npc list
				if (32767 == index) {
					break;
				}

				boolean created = false;
				ObjectWrapper node;
				// An unseen index gets a new Player stored in npcTable and npcUpdateList, and
				// created ensures its facing is set only on this first sight.
				if ((node = (ObjectWrapper) GameClient.npcTable.get(index)) == null) {
					Player npc;
					(npc = new Player(GameClient.worldScene.getMapRegion(), (byte) 0)).index = index * 1714292119;
					node = new ObjectWrapper(npc);
					GameClient.npcTable.put(node, index);
					GameClient.npcUpdateList[(GameClient.npcUpdateCount -= 118843751) * 1962237353 - 1] = node;
					created = true;
				}

				Player npc = (Player) node.value;
				GameClient.npcIndices[(GameClient.npcCount -= 409937273) * -1230451913 - 1] = index;

				npc.lastSeenCycle = -3704423 * GameClient.cycle;
				// A varbit-transformed NPC leaves its occupancy entry before its definition
				// changes and is added back after the move below.
				if (npc.definition != null && npc.definition.hasVarbitTransform()) {
					CollisionMap2.removeNpcEntry(npc);
				}

				// Addition binds before the shift and the shift before the mask: raw 0 gives 8192,
				// 3 gives 14336, and 4 gives 16384, which masks to 0, so results step by 2048
				// within 0 to 14336.
				direction = stream.readBits(3) + 4 << 11 & 0x3FFF;

				// deltas are signed; large updates use 8 bits, otherwise 5
				if (largeDeltas) {
					if ((deltaY = stream.readBits(8)) > 127) {
						// Example: raw 200 becomes -56; in the 5-bit case below, raw 20 becomes
						// -12.
						deltaY -= 256;
					}
				} else if ((deltaY = stream.readBits(5)) > 15) {
					deltaY -= 32;
				}

				definitionId = stream.readBits(18);
				npc.setDefinition(NpcDefinitionLoader.instance.get(definitionId));

				if (largeDeltas) {
					if ((deltaX = stream.readBits(8)) > 127) {
						deltaX -= 256;
					}
				} else if ((deltaX = stream.readBits(5)) > 15) {
					deltaX -= 32;
				}

				moveType = stream.readBits(2);

				if (stream.readBits(1) == 1) {
					GameClient.maskedNpcs[(GameClient.maskedNpcCount -= 386992021) * -976358333 - 1] = index;
				}

				boolean clearPath = stream.readBits(1) == 1;
				npc.setSize(-2095128707 * npc.definition.size);
				npc.turnRate = (-1927065533 * npc.definition.turnSpeed << 3) * -1186616623;
				if (created) {
					npc.setFacing(direction, true);
				}

				npc.teleportTo(moveType, SceneConstants.sharedCache.pathX[0] + deltaX, SceneConstants.sharedCache.pathY[0] + deltaY, clearPath, npc.getSize());
				if (npc.definition.hasVarbitTransform()) {
					SeqDefinition.addOccupant(npc.plane, npc.pathX[0], npc.pathY[0], 0, null, npc, null);
				}
			}

			// Reached after the 32767 terminator, or once bytePosToBit reports fewer than 15.
			stream.endBitAccess();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "uz.jo()");
		}
	}

	static final void pushRandomValue(ScriptState frame) {
		try {
			frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = SystemInfo.getSessionId();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "uz.acr()");
		}
	}

	public static void setEventFlag(int eventId, boolean enabled) {
		try {
			PulseEvent pulseEvent;
			(pulseEvent = EventBus.obtain(22, eventId)).submit();
			pulseEvent.primaryValue = (enabled ? 1 : 0) * 1274450087;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "uz.ai()");
		}
	}

}
