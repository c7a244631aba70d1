/*
 * Shows overhead text on a widget's actor, using an index, text, font and colour read from the
 * stream. It also holds two static helpers, one for item containers and one for the frame rate.
 */
package com.game;

import com.rs.GameShell;

public final class ChatEffect extends SceneObject5 {

	private int entryIndex;
	private String text;
	private int fontId;
	private int colour;

	@Override
	public final void update() {
		try {
			// The third argument is always 0 here.
			ClientState2.widgetArray[entryIndex * 796511923].getActor().showOverheadText(this.text, fontId * 1847855163, 0, colour * -1158638155);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "xj.f()");
		}
	}

	ChatEffect(ByteStream buf) {
		super(buf);
		entryIndex = buf.readUnsignedShort() * -1921544069;
		text = buf.readString(-1733451894);
		fontId = buf.readInt() * -170815245;
		colour = buf.readUnsignedShort() * 2118217885;
	}

	/**
	 * Counts the slots the container for id has not filled, measured against the map cache's entry
	 * count.
	 */
	public static int countMissingItems(int id) {
		try {
			EquipmentModelCache container = LogWriter.lookupByKey(id, false);
			if (container == null) {
				// With no container yet, every entry counts as missing.
				return 1317156085 * SceneQueue.mapCache.getEntries(id).length;
			} else {
				int missing = 0;

				for (int slot = 0; slot < container.modelIds.length; ++slot) {
					if (-1 == container.modelIds[slot]) {
						++missing;
					}
				}

				// Entries minus container size plus the -1 slots; for 28 entries and a 28-slot
				// container with 3 empty slots this gives 28 - 28 + 3 = 3.
				return SceneQueue.mapCache.getEntries(id).length * 1317156085 - container.modelIds.length + missing;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "xj.i()");
		}
	}

	public static final int getFrameRate() {
		try {
			// The shell's tick length is in nanoseconds, so 20,000,000 gives 50.
			return (int) (1000000000L / (GameShell.tickRate * -4639622049358970979L));
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "xj.l()");
		}
	}

}
