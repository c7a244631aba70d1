package com.game;

import com.rs.GameClient;

/**
 * Loads and caches client configuration data.
 */
public final class ConfigLoader {

	private Archive configStore;
	public int configCount;

	private ObjectCache configCache = new ObjectCache(64);

	static int loadCounter;

	public ConfigLoader(Archive configStore) {
		this.configStore = configStore;
		// The group size is stored encoded, so readers have to apply the matching multiplier.
		// The code does not fix the config group of the char configs: it takes the smallest BitMask group that
		// nothing else reads, in the order BitMask lists them (24 char configs, 25 variable bits, 30 map
		// areas, 34 sprite configs).
		this.configCount = this.configStore.getGroupSize(BitMask.VALUE_24.value * -1006924897) * 1832969825;
	}

	public final CharEntry getConfig(int id) {
		try {
			CharEntry config;
			synchronized (configCache) {
				config = (CharEntry) configCache.get(id);
			}

			if (config != null) {
				return config;
			}

			byte[] buffer;
			synchronized (configStore) {
				buffer = configStore.getFile(BitMask.VALUE_24.value * -1006924897, id);
			}

			config = new CharEntry();
			if (buffer != null) {
				ByteStream stream = new ByteStream(buffer);
				try {
					int flag;
					// Opcode 1 sets the character and opcode 2 sets mode to 0; unrecognised
					// opcodes are skipped without consuming any bytes.
					while ((flag = stream.readUnsignedByte()) != 0) {
						try {
							if (1 == flag) {
								config.character = CharMapper.decodeChar(stream.readByteValue());
							} else if (flag == 2) {
								config.mode = 0;
							}
						} catch (RuntimeException cause) {
							throw ErrorWrapper.wrapException(cause, "tm.f()");
						}

					}
				} catch (RuntimeException cause) {
					throw ErrorWrapper.wrapException(cause, "tm.a()");
				}
			}

			synchronized (configCache) {
				configCache.put(config, id);
			}

			return config;
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrapException(cause, "uj.a()");
		}
	}

	/**
	 * Returns true for a name on the ignore list or for the local player's own name, ignoring
	 * case; a null name returns false.
	 */
	public static boolean isTrustedName(String name) {
		if (name == null)
			return false;

		try {
			// The loop runs only as far as the decoded ignoreCount, not to the length of the
			// array.
			for (int i = 0; (i < GameClient.ignoreCount * -1054937867); i++) {
				if (name.equalsIgnoreCase(GameClient.ignoreNames[i])) {
					return true;
				}
			}

			return name.equalsIgnoreCase(SceneConstants.sharedCache.name);
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrapException(cause, "uj.md()");
		}
	}

	public static void sendPulseEvent(int slotId, int value) {
		try {
			PulseEvent pulseRequest = InterfaceStore.getEvent(16, slotId);
			pulseRequest.reset();
			pulseRequest.primaryValue = value * 1274450087;
		} catch (RuntimeException cause) {
			throw ErrorWrapper.wrapException(cause, "uj.an()");
		}
	}
}
