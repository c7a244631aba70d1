/*
 * Reads os.name, os.arch and user.home once in a static initializer and keeps the lower-cased
 * names in shared fields. It also holds an ignore-list removal that edits GameClient's parallel
 * ignore arrays and queues a removal packet, plus an accessor for the chat message index.
 */
package com.game;

import com.rs.GameClient;
import com.util.functional.StringUtil;

import java.io.File;

/**
 * System properties helper.
 */
public final class SystemInfo {

	/**
	 * Only the first matching entry is removed. Its slot and every later one in all seven parallel
	 * arrays shift left by one, the count drops, and friendListVersion is taken from
	 * friendListSource. A packet carrying the encoded length byte and then the text is queued.
	 * Null input, a name that cannot be formatted, or no match does nothing.
	 */
	public static final void removeIgnore(String value) {
		try {
			// Remove from ignore list if it exists
			if (value != null) {
				String formattedLegacy = WorldHelper.toFormattedString(value);
				if (formattedLegacy != null) {
					for (int idx = 0; idx < -1054937867 * GameClient.ignoreCount; idx++) {
						String ignoreName = GameClient.ignoreNames[idx];
						String ignoreLegacy = WorldHelper.toFormattedString(ignoreName);
						if (NameMatcher.matches(value, formattedLegacy, ignoreName, ignoreLegacy)) {
							GameClient.ignoreCount -= 560029533;
							for (int i = idx; i < (-1054937867 * GameClient.ignoreCount); i++) {
								GameClient.ignoreNames[i] = GameClient.ignoreNames[i + 1];
								GameClient.ignoreDisplayNames[i] = GameClient.ignoreDisplayNames[i + 1];
								GameClient.ignorePreviousNames[i] = GameClient.ignorePreviousNames[i + 1];
								GameClient.ignoreNotes[i] = GameClient.ignoreNotes[i + 1];
								GameClient.ignoreRanks[i] = GameClient.ignoreRanks[i + 1];
								GameClient.ignoreActive[i] = GameClient.ignoreActive[i + 1];
								GameClient.ignoreTemporary[i] = GameClient.ignoreTemporary[i + 1];
							}

							GameClient.friendListVersion = GameClient.friendListSource * 754377557;
							PacketWriter connection = CompareMode.selectRenderSurface();

							ViewportManager packetOut;
							(packetOut = (ColorScale.createBuffer(AckOpcodes.removeIgnore, connection.remoteAddress)))
								.stream.writeByte(StringUtil.encodedLength(value));
							packetOut.stream.writeText(value);
							connection.enqueuePacket(packetOut);
							break;
						}
					}
				}
			}
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrapException(cause, "uk.ms()");
		}
	}

	public static int getSessionId() {
		try {
			return 1103086749 * ChatHandler.messageIndex;
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrapException(cause, "uk.d()");
		}
	}

	/** Facts about this machine (memory, processor) gathered when the client starts. */
	public static HardwareProfile profile;
	public static String osName;

	/** The os.name property as read by the shell at launch, before lower-casing. */
	public static String label;

	public static String osArch;

	static {
		String name;
		try {
			// getProperty returns null for a missing property, so toLowerCase throws and the catch
			// supplies the fallback; a SecurityException lands there too. The fallback is
			// lower-cased afterwards, so osName then reads "unknown".
			name = System.getProperty("os.name").toLowerCase();
		} catch (Exception cause) {
			name = "Unknown";
		}
		osName = name.toLowerCase();

		String arch;
		try {
			arch = System.getProperty("os.arch").toLowerCase();
		} catch (Exception cause) {
			arch = "Unknown";
		}
		osArch = arch.toLowerCase();

		String home;
		try {
			home = System.getProperty("user.home").toLowerCase();
		} catch (Exception cause) {
			home = "~/";
		}
		new File(home);
	}
}
