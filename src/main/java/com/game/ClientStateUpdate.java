/*
 * Decodes a key and an integer from a ByteStream and, in update, stores that integer under the key
 * in ClientState2.stringCache, either overwriting the IntParam already there or inserting a new
 * one. The static helpers are independent of that state. Script handlers take a ScriptState, pop
 * their arguments from its intStack and push results back onto it. The other helpers set a pulse
 * event's value, grow and write an item container, and release a slot.
 */
package com.game;

import com.rs.NpcType;
import com.rs.GameClient;

import com.game.CoordTracker;

public final class ClientStateUpdate extends SceneObject5 {

	public static RectBase sharedCache;

	public static String currentText;
	/** The os.name property in lower case, set by the shell at launch. */
	public static String sharedName;

	private long packedKey;

	private int flagValue;

	ClientStateUpdate(ByteStream buffer, boolean extended) {
		super(buffer);
		int value = buffer.readUnsignedShort();
		if (extended) {
			// When extended, bit 32 (4294967296) is set above the 16-bit value, so an extended key
			// never matches a plain key with the same low bits.
			this.packedKey = (value | 4294967296L) * -3845001125918771665L;
		} else {
			this.packedKey = value * -3845001125918771665L;
		}

		this.flagValue = buffer.readInt() * -914937375;
	}

	@Override
	public final void update() {
		try {
			IntParam intReg;
			// An existing entry has its value replaced in place and the method returns, so the
			// cache never gains a second entry for one key; only a miss inserts a new IntParam.
			if ((intReg = (IntParam) ClientState2.stringCache.get(8017746467363524815L * this.packedKey)) != null) {
				intReg.intValue = this.flagValue * -1178949921;
				return;
			}
			ClientState2.stringCache.put(new IntParam(this.flagValue * 825940513), this.packedKey * 8017746467363524815L);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "xq.f()");
		}

	}

	static final void dispatchLookup(ScriptState frame) {
		try {
			// Pops one int as the entity id and runs the script operation for that entity against
			// the same frame.
			ScriptOps.execute(EntityLookup.forId(frame.intStack[(frame.intStackPointer -= -391880689) * 681479919]), frame);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "xq.qw()");
		}
	}

	public static void resetSlot(int slot) {
		try {
			// The flag is cleared before the entry is released; a slot outside mirroredFlags
			// throws and is wrapped, so the release never runs.
			SeqFrameLoader.mirroredFlags[slot] = false;
			NewsFetcher.releaseEntry(slot);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "xq.u()");
		}
	}

	static final void pushItemDefName(ScriptState frame) {
		try {
			// Pops the id, then writes the lookup result back into the slot it came from, so the
			// result replaces the argument on the stack.
			int id = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919];
			frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = Client.localPlayerState.itemSettings.lookup(id);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "xq.aoh()");
		}
	}

	public static void setPulseEvent(int id, int value) {
		try {
			PulseEvent pulseEvent;
			(pulseEvent = EventBus.getOrCreateEvent(6, id)).markDirty();
			pulseEvent.primaryValue = value * 1274450087;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "xq.as()");
		}
	}

	public static void setItemContainerEntry(int key, int index, int itemId, int amount, boolean negative) {
		try {
			EquipmentModelCache itemContainer;
			// When index is at or past the end, both arrays grow to exactly index + 1. Existing
			// entries are copied and the gap is filled with id -1 and amount 0. Example: length 2
			// and index 4 give length 5, with slots 2 and 3 set to -1/0 and slot 4 written below.
			if ((itemContainer = EquipmentModelCache.forKey(key, negative)).modelIds.length <= index) {
				int[] temp_itemIds = new int[index + 1];
				int[] temp_itemAmounts = new int[index + 1];

				int i;
				for (i = 0; i < itemContainer.modelIds.length; ++i) {
					temp_itemIds[i] = itemContainer.modelIds[i];
					temp_itemAmounts[i] = itemContainer.defaultIds[i];
				}

				for (i = itemContainer.modelIds.length; i < index; ++i) {
					temp_itemIds[i] = -1;
					temp_itemAmounts[i] = 0;
				}

				itemContainer.modelIds = temp_itemIds;
				itemContainer.defaultIds = temp_itemAmounts;
			}

			itemContainer.modelIds[index] = itemId;
			itemContainer.defaultIds[index] = amount;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "xq.d()");
		}

		// Runs after the write and outside the try, and only for container 94, slot 3.
		if (key == 94 && index == 3) {
			NpcType.updateSpecialBar();
		}

	}

	static final void checkLoginOpen(ScriptState frame) {
		try {
			// Pushes 1 when the game state isn't 14 or the renderer isn't ready.
			if (-1233866115 * GameClient.gameState != 14 || ScenePacketRenderer.isNotReady()) {
				frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = 1;
				return;
			}

			// Once the flag is set, later calls push 0 without sending another packet.
			if (NetworkManager.flagEnabled) {
				frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = 0;
				return;
			}

			// A stored timestamp later than 1000 before the current monotonic time pushes 1 and
			// sends nothing.
			if (ViewState.timestamp * -247648477838985581L > NpcPatcher.nextMonotonicTime() - 1000L) {
				frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = 1;
				return;
			}

			// The flag is set before the packet is queued, so any later call stops at the check
			// above.
			NetworkManager.flagEnabled = true;
			ViewportManager packet;
			(packet = ColorScale.createBuffer(AckOpcodes.checkRequest, GameClient.gameConnection.remoteAddress)).stream.writeInt(-1351839083 * CoordTracker.trackedCount);
			GameClient.gameConnection.queuePacket(packet);
			frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "xq.alo()");
		}
	}
}
