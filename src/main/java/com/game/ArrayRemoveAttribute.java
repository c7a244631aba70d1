/*
 * Decodes a row index from a stream and deletes that row from a ConfigTable, moving the later rows
 * down in every parallel array. decode must run before apply, because apply reads the index that
 * decode stored.
 */
package com.game;

import com.lib.core.util.ArrayUtil;

public final class ArrayRemoveAttribute extends ScriptCommand {

	private int removeIndex = 489279757;

	@Override
	final void decode(ByteStream buffer) {
		try {
			// The index comes from an unsigned short, so it starts in the range 0 to 65535 before
			// the stored scaling is applied.
			this.removeIndex = -489279757 * buffer.readUnsignedShort();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "agm.a()");
		}
	}

	@Override
	final void apply(ConfigTable table) {
		try {
			int index = removeIndex * 2034735675;
			ConfigTable target = table;
			try {
				// An index outside the current row count throws here, and the catch below wraps
				// the error with a context label.
				if (index < 0 || index >= target.size * 2125429757) {
					throw new RuntimeException("");
				}
				target.size -= -397756075;
				// The sorted index is dropped because the positions of the rows change.
				target.sortedIndex = null;
				if (target.size * 2125429757 == 0) {
					// table is now empty: drop all storage
					target.longValues = null;
					target.stringKeys = null;
					target.slotPriorities = null;
					target.intValues = null;
					target.slotTags = null;
					target.freeHead = -2050262011;
					target.tailIndex = 1697252921;
					return;
				}
				// shift the remaining entries down over the removed one
				System.arraycopy(target.slotPriorities, index + 1, target.slotPriorities, index, -index + target.size * 2125429757);
				System.arraycopy(target.intValues, index + 1, target.intValues, index, -index + target.size * 2125429757);
				System.arraycopy(target.slotTags, index + 1, target.slotTags, index, -index + target.size * 2125429757);
				// longValues and stringKeys can be null, so they are shifted only when present;
				// the other three arrays are expected to be allocated while rows remain.
				if (target.longValues != null) {
					System.arraycopy(target.longValues, index + 1, target.longValues, index, -index + target.size * 2125429757);
				}

				if (target.stringKeys != null) {
					System.arraycopy(target.stringKeys, index + 1, target.stringKeys, index, -index + target.size * 2125429757);
				}

				// recomputeSlots is called only when the removed index equals the decoded freeHead
				// or tailIndex.
				if (index == target.freeHead * -2079715533 || target.tailIndex * 873199607 == index) {
					target.recomputeSlots();
				}

			} catch (RuntimeException e) {
				throw ErrorWrapper.wrapException(e, "gp.q()");
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "agm.f()");
		}
	}

	ArrayRemoveAttribute() {
	}
}
