/*
 * Saves the local player's preferences and serves script instructions that change the roof setting
 * or check a name. The static block initializes the buffers and counters.
 */
package com.game;

import com.rs.GameClient;

public final class WorldUpdater {

	public static int cacheVersion;
	public static boolean initialized;
	public static int pendingCount;
	static int maxSize;
	public static int[] buffer1;
	public static int[] buffer2;
	public static int[] buffer3;
	public static LinkedNodeList dataBuffer;
	public static int countMarker;
	static boolean ready;
	public static ScriptExecutor2 textureCache;
	public static boolean saving;
	public static boolean flag;
	public static int index;

	/**
	 * Any exception thrown while opening or writing the file is caught and discarded, and close is
	 * attempted whenever the file was opened. The number of bytes written is the stream's index.
	 */
	public static void saveState() {
		try {
			RandomAccessWrapper wayFile = null;

			try {
				wayFile = ClientUtils.openPreferences("", GameClient.worldType.key, true);
				ByteStream buffer = Client.localPlayerState.encode();
				wayFile.write(buffer.data, 0, buffer.index * 385051775);
			} catch (Exception ex) {
			}

			try {
				if (wayFile != null) {
					wayFile.close();
				}
			} catch (Exception ex) {
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "ad.f()");
		}
	}

	static final void handleSaveOp(ScriptState runtimeState) {
		try {
			Interface component = Client.localPlayerState;
			// Only a value of exactly 1 from the stack turns roofs on; any other value stores 0.
			// The setting is then saved, the scene is refreshed and settingsDirty is cleared.
			component.setValue(component.roofs, runtimeState.intStack[(runtimeState.intStackPointer -= -391880689) * 681479919] == 1 ? 1 : 0);
			saveState();
			GameClient.worldScene.refresh();
			GameClient.settingsDirty = false;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "ad.aim()");
		}
	}

	static final int getVersion() {
		return 12;
	}

	static final void validateName(ScriptState runtimeState) {
		try {
			String e = (String) runtimeState.objectStack[(runtimeState.objectStackPointer -= 969361751) * -203050393];
			// A name that starts with image tag 0 or 1 loses its first seven characters before the
			// check. The result is 1 when the check passes and 0 otherwise.
			if (e.startsWith(RequestScheduler.formatImageTag(0)) || e.startsWith(RequestScheduler.formatImageTag(1))) {
				e = e.substring(7);
			}

			boolean flag = ConfigLoader.isTrustedName(e);
			runtimeState.intStack[(runtimeState.intStackPointer -= 391880689) * 681479919 - 1] = flag ? 1 : 0;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "ad.vj()");
		}
	}

	static {
		saving = false;
		initialized = false;
		maxSize = 955770805;
		index = 0;
		buffer1 = new int[1003];
		buffer2 = new int[1004];
		buffer3 = new int[1005];
		dataBuffer = new LinkedNodeList();
		countMarker = 1129029761;
		cacheVersion = 1835291189;
		ready = true;
		flag = false;
		pendingCount = 0;
	}
}
