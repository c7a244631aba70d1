/*
 * Loads every icon-config record from one archive index at construction and serves them by id.
 * Each record is decoded, given its title as name when it has none, and linked back to this store
 * through owner. The records rely on that link for computeTotalWeight and for child lookups. The
 * class also holds static script-instruction helpers and a whole-file reader.
 */
package com.game;

import com.rs.GameClient;
import com.util.functional.Splitter;

import java.io.File;

public final class InteractionIconConfigStore {
	
	public static int instanceCounter;
	private InteractionIconConfig[] configs;
	private int configCount;
	private Archive archive;

	/**
	 * An id at or past the array length returns record 0 instead of failing, but a negative id
	 * still throws, and with zero records every id throws.
	 */
	public final InteractionIconConfig getConfig(int index) {
		try {
			if (index >= configs.length) {
				return configs[0];
			}
			return configs[index];
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "pb.a()");
		}
	}

	// The names script instructions call getConfig by.
	public final InteractionIconConfig getDefinition(int index) {
		return this.getConfig(index);
	}

	public final InteractionIconConfig get(int index) {
		return this.getConfig(index);
	}

	public final InteractionIconConfig getIconConfig(int index) {
		return this.getConfig(index);
	}

	public final InteractionIconConfig lookup(int index) {
		return this.getConfig(index);
	}

	/**
	 * Sums weight over every record that passes meetsMaxRequirements, reading all records on each
	 * call. Example: weights 3 and 4 with only the first record passing give 3.
	 */
	final int computeTotalWeight(Splitter.RenderListener renderListener) {
		try {
			int totalWeight = 0;
			for (int i = 0; i < 1223397457 * configCount; i++) {
				InteractionIconConfig interactionIconConfig = getConfig(i);
				if (interactionIconConfig.meetsMaxRequirements(renderListener)) {
					totalWeight += (interactionIconConfig.weight * 1646094589);
				}
			}
			return totalWeight;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "pb.f()");
		}
	}

	/**
	 * A null archive yields an empty store; the loop then runs zero times, so its synchronized
	 * block is never reached with null.
	 */
	public InteractionIconConfigStore(Archive archive) {
		this.archive = archive;
		if (this.archive != null) {
			configCount = archive.getFileCount(-1006924897 * CacheIndexTable.ICON_CONFIGS.value) * 70760625;
		} else {
			configCount = 0;
		}

		configs = new InteractionIconConfig[1223397457 * configCount];
		for (int id = 0; id < (configCount * 1223397457); id++) {
			byte[] archiveBytes;
			// Holds the archive's lock while reading, so reads from other threads that share it do
			// not interleave.
			synchronized (archive) {
				archiveBytes = archive.getArchiveBytes(CacheIndexTable.ICON_CONFIGS.value* -1006924897, id);
			}

			InteractionIconConfig interactionIconConfig = new InteractionIconConfig();
			// A missing file still leaves a record with default values in its slot, so every id
			// below the count has a record.
			if (archiveBytes != null) {
				interactionIconConfig.decode(new ByteStream(archiveBytes));
			}

			try {
				if (null == interactionIconConfig.name) {
					interactionIconConfig.name = interactionIconConfig.title;
				}
			} catch (RuntimeException runtimeexception) {
				throw ErrorWrapper.wrapException(runtimeexception, "pi.b()");
			}

			// Record 15 gets this fixed sortOrder regardless of any opcode 17 value it decoded.
			if (id == 15) {
				interactionIconConfig.sortOrder = -631350639;
			}
			configs[id] = interactionIconConfig;
			configs[id].owner = this;
		}
	}
	
	
	/**
	 * Pushes 1 when the region at the popped index reports kind 0, and 0 for any other kind.
	 */
	static final void pushIsIdle(ScriptState scriptstate) {
	    try {
	        int npcIndex = scriptstate.intStack[(scriptstate.intStackPointer -= -391880689) * 681479919];
	        int pollResult = GameClient.regions[npcIndex].getKind();
	        boolean isIdle = pollResult == 0;
	        scriptstate.intStack[(scriptstate.intStackPointer -= 391880689) * 681479919 - 1] = isIdle ? 1 : 0;
	    } catch (RuntimeException runtimeexception) {
	        throw ErrorWrapper.wrapException(runtimeexception, "pb.ys()");
	    }
	}
	
	public static byte[] readFileBytes(File file) {
		try {
			return com.a.a.a.r.a(file, (int) file.length());
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "pb.b()");
		}
	}
	
    /**
     * Pushes clientVars[index] only when listState is 2 and index is below ignoreCount; in every
     * other case it pushes 0.
     */
    static final void pushClientVar(ScriptState state) {
        try {
            int index = state.intStack[(state.intStackPointer -= -391880689) * 681479919];

            boolean isRank2Class = 2 == 1131012101 * GameClient.listState;
            boolean isIndexInBounds = index < GameClient.ignoreCount * -1054937867;

            int value = (isRank2Class && isIndexInBounds)
                    ? GameClient.clientVars[index]
                    : 0;

            state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = value;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pb.vx()");
        }
    }
	
}
