package com.game;

import com.rs.AudioHolder;

import com.rs.GameClient;
import com.rs.NpcType;

import com.util.functional.Splitter;

public final class ConfigLoader2 {
	/** Config read with opcode 1. */
	public Splitter.RenderListener config;
	public static Archive configStore;

	/**
	 * Creates a ConfigLoader from the given archive.
	 *
	 * @param archive the config archive
	 */
	public ConfigLoader2(Archive archive) {
		byte[] data = archive.getArchiveFile(ArchiveIndex.archiveEight.index * -363169051);
		this.readConfig(new ByteStream(data));
	}

	/**
	 * Read config entries from the stream.
	 *
	 * @param stream the stream
	 */
	private void readConfig(ByteStream stream) {
		try {
			// Opcode 0 ends the stream, and other opcodes read no bytes. A repeated opcode 1
			// overwrites the earlier config.
			for (int opcode = stream.readUnsignedByte(); opcode != 0; opcode = stream.readUnsignedByte()) {
				if (1 == opcode) {
					this.config = ObjectDefinition.readListener(stream);
				}
			}

		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "pr.a()");
		}
	}

	/**
	 * Run the widget's script.
	 *
	 * @param script the script state
	 */
	static final void runWidgetScript(ScriptState script) {
		try {
			int hash = script.intStack[(script.intStackPointer -= -391880689) * 681479919];
			NpcType child = EntityLookup.lookupByHash(hash);
			ComponentState.execute(child, script);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "pr.gl()");
		}
	}

	/**
	 * Pushes true onto the int stack.
	 *
	 * @param script the script state
	 */
	static final void pushTrue(ScriptState script) {
		try {
			script.intStack[(script.intStackPointer -= 391880689) * 681479919 - 1] = 1;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "pr.anr()");
		}
	}

	/**
	 * Decodes a Base37 value to string.
	 *
	 * @param value the Base37 encoded value
	 * @return the decoded string
	 */
	public static String decodeBase37(long value) {
		// Only values from 1 up to below the bound decode, and 0, negatives and larger values give
		// null.
		if (value > 0L && value < 6582952005840035281L) {
			try {
				// A value whose lowest base-37 digit is 0 gives null.
				if (value % 37L == 0L) {
					return null;
				} else {
					int length = 0;

					// Counts the base-37 digits first so the builder is sized once.
					for (long temp = value; 0L != temp; temp /= 37L) {
						++length;
					}

					StringBuilder builder = new StringBuilder(length);

					while (0L != value) {
						long previous = value;
						value /= 37L;
						// The remainder picks the character, and digits come out lowest first,
						// hence the reverse below. For example, 38 is 1*37+1, which gives index 1
						// twice.
						builder.append(PingManager.BASE37_CHARS[(int) (previous - value * 37L)]);
					}

					return builder.reverse().toString();
				}
			} catch (RuntimeException ex) {
				throw ErrorWrapper.wrapException(ex, "pr.f()");
			}
		} else {
			return null;
		}
	}

	/**
	 * Sets the component's italic flag from the stack.
	 *
	 * @param npcType the NPC type
	 * @param script  the script state
	 */
	static final void setIgnoredFlag(NpcType npcType, ScriptState script) {
		try {
			// Only a popped value of exactly 1 sets the flag, and the component is refreshed after
			// the change.
			npcType.italic = script.intStack[(script.intStackPointer -= -391880689) * 681479919] == 1;
			ObjectRemover.refresh(npcType);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "pr.fs()");
		}
	}

	/**
	 * Run a widget action.
	 *
	 * @param script the script state
	 */
	static final void runWidgetAction(ScriptState script) {
		try {
			int hash = script.intStack[(script.intStackPointer -= -391880689) * 681479919];
			NpcType component = EntityLookup.lookupByHash(hash);
			// The upper 16 bits of the hash pick the widget slot, while the component uses the
			// full hash. For example, hash 327683 gives slot 5.
			EntityConfig widget = AudioHolder.entityConfigs[hash >> 16];
			StartupRunner.resetEntryState(component, widget, script);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "pr.hd()");
		}
	}

	/**
	 * Pushes a boolean based on menu visibility.
	 *
	 * @param script the script state
	 */
	static final void pushBooleanFlag(ScriptState script) {
		try {
			int index = script.intStack[(script.intStackPointer -= -391880689) * 681479919];
			// Reads the flag only when menuState is 2 and the index is inside the menu count, and
			// otherwise pushes 0.
			if (2 == 1131012101 * GameClient.listState && index >= 0 && index < GameClient.ignoreCount * -1054937867) {
				script.intStack[(script.intStackPointer -= 391880689) * 681479919 - 1] = GameClient.menuVisible[index] ? 1 : 0;
			} else {
				script.intStack[(script.intStackPointer -= 391880689) * 681479919 - 1] = 0;
			}

		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "pr.wt()");
		}
	}

	/**
	 * Pushes a script argument object onto the string stack.
	 *
	 * @param script the script state
	 */
	static final void pushScriptArg(ScriptState script) {
		try {
			int index = script.intStack[(script.intStackPointer -= -391880689) * 681479919];
			// Pops an int index and pushes the object at that index onto the object stack.
			script.objectStack[(script.objectStackPointer += 969361751) * -203050393 - 1] = script.eventQueueRef.objectValues[index];
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "pr.xw()");
		}
	}
}
