/*
 * Applies an item-based animation to a widget's actor once the sink holds the item. Static helpers
 * build a shared packet buffer, read an item from a container and set a bit on the script stack.
 */
package com.game;

import java.util.Arrays;

public final class ObjectTypeTable extends SceneObject5 {

	private int entryIndex;
	private int itemId;
	private int count;
	private int[] ids;
	static int unusedCounter;
	public static SharedStore sharedStore;
	public static Archive sharedQueue;
	public static String sharedName;
	public static ScriptHandlers2[] sharedSlots;

	@Override
	public final void update() {
		try {
			Actor actor = ClientState2.widgetArray[entryIndex * -2094920785].getActor();
			// A zero count plays the item id in all four slots; any other count applies the single
			// item with that count.
			if (0 == count * 237701933) {
				AnimationHelper.playAnimation(actor, ids, 0, false);
			} else {
				ParamSetDefinition.applyAnimations(actor, new int[] { itemId * 2090514815 }, new int[] { 0 }, new int[] { count * 237701933 });
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "xm.f()");
		}

	}

	@Override
	final boolean isDrawable() {
		try {
			return IdentityWeakMap.pulseSink.get(2090514815 * itemId).isLoaded();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "xm.p()");
		}
	}

	ObjectTypeTable(ByteStream buf) {
		super(buf);
		entryIndex = buf.readUnsignedShort() * 838347599;
		// Runs between the first two stream reads, before ids is filled.
		ConfigRegistry.init();
		ids = new int[4];
		itemId = buf.readVarInt() * 1100678783;
		// All four entries hold the same item id.
		Arrays.fill(this.ids, 0, this.ids.length, itemId * 2090514815);
		count = buf.readInt() * -1086817115;
	}

	public static ViewportManager newSharedBuffer() {
		try {
			ViewportManager buf = CacheLoader.acquireBuffer();
			// The acquired buffer loses its owner and pending count and gets a new PacketReader,
			// so callers start with no leftover state.
			buf.owner = null;
			buf.pendingCount = 0;
			buf.stream = new PacketReader(5000);
			return buf;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "xm.b()");
		}
	}

	public static int getItemAt(int id, int index, boolean finished) {
		try {
			EquipmentModelCache container = LogWriter.lookupByKey(id, finished);
			// Returns -1 when the container is missing or index is outside its slots; -1 is also
			// the value countMissingItems treats as an empty slot.
			if (container == null) {
				return -1;
			} else if (index >= 0 && index < container.modelIds.length) {
				return container.modelIds[index];
			} else {
				return -1;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "xm.a()");
		}
	}

	static final void pushSetBit(ScriptState state) {
		try {
			// Drops the top two ints: the value below and the bit number above.
			state.intStackPointer -= -783761378;
			int value = state.intStack[state.intStackPointer * 681479919];
			int bit = state.intStack[1 + state.intStackPointer * 681479919];

			// Pushes value with that bit set; 5 with bit 1 gives 7. Java uses only the low five
			// bits of the shift, so bit 33 acts as bit 1.
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = value | 1 << bit;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "xm.yj()");
		}
	}

	// ---- members other parts' callers use (added by input-menus-chat) ----
	/**
	 * The connection ChatManager.sendMessage requires before it queues a chat packet; nothing in
	 * this half of the program sets it (and nothing calls sendMessage).
	 */
	public static Object connection;
}
