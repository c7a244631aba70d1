/*
 * Declares the presenting, blitting and resizing operations that every display target implements,
 * and also holds static helpers called by script operations and the client. The script helpers
 * take their operands from a ScriptState's integer stack or from its active interface.
 * savePreferences writes the visible entries to a preference file.
 */
package com.game;

import com.rs.NpcType;
import com.rs.GameClient;

public abstract class DisplayTarget extends FontRegistry {

	public static int counter;

	public abstract int present();

	public abstract int blit();

	abstract void resize(int width, int height);

	DisplayTarget() {
	}

	static final void setComponentIgnored(ScriptState state) {
		try {
			// Moves the stack pointer down and reads the value there as an entity hash; the lookup
			// result and the state then go to ConfigLoader2.setIgnoredFlag.
			ConfigLoader2.setIgnoredFlag(EntityLookup.lookupByHash(state.intStack[(state.intStackPointer -= -391880689) * 681479919]), state);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "wk.fr()");
		}
	}

	public static void savePreferences() {
		try {
			// Stays null if opening fails, which the close step below checks.
			RandomAccessWrapper file = null;

			try {
				// Writes preference file "2": a byte 1, the number of saved entries as a smart, then
				// an index/value pair for each visible entry.
				file = ClientUtils.openPreferences("2", GameClient.worldType.key, true);
				ByteStream buffer = new ByteStream(GameClient.visibleCount * 260699542 + 3);
				buffer.writeByte(1);
				buffer.writeSmart(GameClient.visibleCount * -672377959);

				// Only entries flagged as visible are written
				for (int index = 0; index < UpdateSync.scratch.length; ++index) {
					if (CacheMode.visibleFlags[index]) {
						buffer.writeSmart(index);
						buffer.writeInt(UpdateSync.scratch[index]);
					}
				}

				file.write(buffer.data, 0, 385051775 * buffer.index);
			} catch (Exception e) {
			}

			try {
				if (file != null) {
					file.close();
				}
			} catch (Exception e) {
			}

			// Runs even when opening or writing threw, since those failures are swallowed, so a
			// failed save still clears savePending.
			GameClient.lastSaveTime = NpcPatcher.nextMonotonicTime() * 5732957771927789473L;
			GameClient.savePending = false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "wk.gr()");
		}
	}

	static final void bindTexture(ScriptState state) {
		try {
			WidgetFrame component = state.secondaryActive ? state.secondaryInterface : state.primaryInterface;
			NpcType entry = component.entry;
			EntityConfig group = component.group;
			DataStore.updateComponentState(entry, group, state);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "wk.en()");
		}
	}
}
