/*
 * Keeps an array of NpcType faces with a directional flag. It also keeps a copy of that array,
 * made on demand: getActiveFaces prefers the copy once ensureFaceCopy has made it. Most methods
 * rethrow any RuntimeException through ErrorWrapper.wrapException with a short tag. The static
 * methods cover several jobs: script handlers that work on ScriptState stacks, building packed
 * long keys from a Phased source and its ObjectDefinition, toggling pooled FlagEntry items, and
 * resetting shared client globals.
 */
package com.game;

import com.rs.GameClient;

import com.rs.AudioHolder;

import com.rs.NpcType;
import com.util.functional.PathFinder;

public final class EntityConfig {

	public boolean directional;

	public NpcType[] faces;

	/**
	 * Null until ensureFaceCopy runs. After that it is a separate array of the same length, so
	 * replacing its slots leaves faces unchanged.
	 */
	private NpcType[] cachedFaces;

	/**
	 * Before a copy exists this returns the faces array itself, so writing into the result changes
	 * faces.
	 */
	public final NpcType[] getActiveFaces() {
		try {
			if (cachedFaces == null) {
				return faces;
			}
			return cachedFaces;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ev.a()");
		}
	}

	/**
	 * Only the first call makes the copy, and later calls return that same array. A null faces
	 * throws, wrapped.
	 */
	public final NpcType[] ensureFaceCopy() {
		try {
			if (cachedFaces == null) {
				int length = faces.length;
				cachedFaces = new NpcType[length];
				System.arraycopy(faces, 0, cachedFaces, 0, faces.length);
			}
			return cachedFaces;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ev.f()");
		}
	}

	public final NpcType getFace(int index) {
		try {
			// Only the low 16 bits of index are used. For example, 0x10003 reads faces[3] and -1
			// reads faces[65535]. An index past the end still throws, wrapped.
			index &= 0xFFFF;
			return faces[index];
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ev.b()");
		}
	}

	// Set by the interface code of the missing half; read by the callers named.
	/** The group is not drawn in place (SceneObjectModel). */
	public boolean detached;
	/** Hovering the group is locked (GameClient). */
	public boolean hoverLocked;
	/** The group stays when the interfaces are reset (StartupRunner). */
	public boolean persistent;
	/** No notification is sent for the group (TextureLoader). */
	public boolean skipNotify;

	// findEntry, computeKey and free are the names callers use for getFace, buildKey and
	// NetHelper.closeSlot.
	public final NpcType findEntry(int index) {
		return this.getFace(index);
	}

	static long computeKey(Phased source, int x, int y) {
		return buildKey(source, x, y);
	}

	public static void free(int interfaceId) {
		NetHelper.closeSlot(interfaceId);
	}

	EntityConfig(boolean directional, NpcType[] faces) {
		this.faces = faces;
		this.directional = directional;
	}

	static final void applyFaceState(NpcType face, EntityConfig config) {
		try {
			face.modelType = 939239877;
			face.modelId = -127794683 * GameClient.localModelType;
			face.animIndex = 0;
			// The widget is opened only when hashSeed reads back as -1 and the config is not
			// directional.
			if (-1 == face.hashSeed * -1309843523 && !config.directional) {
				StateMachine.openWidget(face.packedUid * -440872681);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ev.iz()");
		}
	}

	static final void execGetCounter(ScriptState state) {
		try {
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = Client.localPlayerState.skills.getLevel();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ev.akh()");
		}
	}

	public static void toggleFlag(int key) {
		try {
			FlagEntry entry;
			// A key missing from bufferPool does nothing. Otherwise the stored flag flips and the
			// listener is given the new value, so the two stay in step.
			if ((entry = (FlagEntry) ClientState.bufferPool.get(key)) != null) {
				entry.enabled = !entry.enabled;
				entry.listener.setEnabled(entry.enabled);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ev.f()");
		}
	}

	static long buildKey(Phased source, int x, int y) {
		try {
			ObjectDefinition definition = GameClient.objectDefinitions.getObjectDefinition(source.getLimit());
			// Packs x from bit 0, y from bit 7, the phase from bit 14 and the count from bit 20,
			// and always sets bit 30. A y above 127 or a phase above 63 overlaps the next field.
			// Example: x 5, y 3, phase 2, count 1 gives 5 + 384 + 32768 + 1048576 + 0x40000000.
			long key = x | y << 7 | source.getPhase() << 14 | source.getCount() << 20 | 0x40000000;
			if (0 == 1532834983 * definition.hideFlag) {
				// The sign bit is set when the definition's hideFlag reads as zero.
				key |= Long.MIN_VALUE;
			}
			if (definition.highlightFlag * 512737201 == 1) {
				// 4194304 is bit 22, set when highlightFlag reads as 1.
				key |= 4194304L;
			}
			// The limit, which also chose the definition, fills the upper 32 bits.
			return key | (long) source.getLimit() << 32;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ev.c()");
		}
	}

	static final void execLoadFace(ScriptState state) {
		try {
			int hash;
			// The high 16 bits of the hash index AudioHolder.entityConfigs.
			NpcType face = EntityLookup.lookupByHash(hash = state.intStack[(state.intStackPointer -= -391880689) * 681479919]);
			EntityConfig config = AudioHolder.entityConfigs[hash >> 16];
			EventBus.setEntityDirection(face, config, state);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ev.dl()");
		}
	}

	static void execGetFaceField(ScriptState state) {
		try {
			// Takes a definition id from the second entry from the top and an index from the top
			// entry. It writes that definition's intValues entry into the id's slot, then moves
			// the pointer.
			state.intStack[681479919 * state.intStackPointer - 2] = BufferedStreamReader.loader.getDefinition(state.intStack[681479919 * state.intStackPointer - 2]).intValues[state.intStack[state.intStackPointer * 681479919 - 1]];
			state.intStackPointer -= -391880689;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ev.u()");
		}
	}

	public static final void resetGlobals() {
		try {
			// Sets the scene seed and hash to fixed values and drops the scratch grid and the
			// startup loader before PathFinder is reset.
			Client.sceneSeed = -221729505;
			Client.sceneHash = -1334571751;
			PathNode.scratchGrid = null;
			Startup.loader = null;
			PathFinder.resetState();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ev.gj()");
		}
	}
}
