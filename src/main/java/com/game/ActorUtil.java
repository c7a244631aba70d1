/*
 * Static helpers used by script operations and loaders. Each one works on a ScriptState int stack,
 * on an NpcType component, or on shared static fields of other classes, and rethrows any
 * RuntimeException through ErrorWrapper.wrapException with a short tag. configureActor reads an
 * item id and a second value from the script stack. When its component and group conditions hold,
 * it disposes the component's pending event, then either clears the model fields or copies camera,
 * offset and zoom values from the item's definition. The other helpers set flags from a counter,
 * reset WorldUpdater counters and read definition array entries.
 */
package com.game;

import com.rs.AudioHolder;

import com.rs.NpcType;

public final class ActorUtil {
	/**
	 * Items are preloaded before the synthesizer is stored in TimerHolder.pendingSprite, so a
	 * preload failure leaves that field unchanged.
	 */
	public static void setCurrent(Archive archive, int groupId, int fileId, MidiSynthesizer synthesizer) {
		try {
			ItemDefinitionLoader.preloadItems(archive, groupId, fileId);
			TimerHolder.pendingSprite = synthesizer;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "av.b()");
		}
	}

	static boolean dirty = false;

	public static final void configureActor(NpcType component, EntityConfig group, boolean needsRedraw, int dragDelay,
			ScriptState state) {
		try {
			state.intStackPointer -= -783761378;
			// The item id and the drag value are read from two adjacent stack slots at the
			// adjusted pointer.
			int itemId = state.intStack[681479919 * state.intStackPointer];
			int dragValue = state.intStack[681479919 * state.intStackPointer + 1];
			// The event for the component's packed uid is disposed, and the component is reset and
			// resent, only when the scaled hashSeed equals -1 and the group is not directional.
			if (-1 == component.hashSeed * -1309843523 && !group.directional) {
				int uid = -440872681 * component.packedUid;

				try {
					InterfaceStore.getOrCreateEvent(9, uid).dispose();
				} catch (RuntimeException e) {
					throw ErrorWrapper.wrapException(e, "acr.s()");
				}

				com.client.util.functional.ClientActions.resetComponent(-440872681 * component.packedUid);
				ValueStore.sendInterfaceUpdate(-440872681 * component.packedUid);
			}

			// An item id of -1 sets model type, model id and fill mode to fixed constants; the
			// drag, redraw and camera fields keep their old values.
			if (-1 == itemId) {
				component.modelType = -1530138943;
				component.modelId = 1825442367;
				component.fillMode = -643064669;
			} else {
				component.fillMode = 643064669 * itemId;
				component.dragFlag = -160790887 * dragValue;
				component.needsRedraw = needsRedraw;
				// The definition comes from GameState.sharedCache, and its camera pitch, roll,
				// yaw, offsets and zoom are copied into the component.
				ItemDefinition definition = GameState.sharedCache.lookup(itemId, false);
				component.scaleX = definition.cameraPitch * 1147619461;
				component.scrollHeight = -953332053 * definition.cameraRoll;
				component.modelYaw = 1018171305 * definition.cameraYaw;
				component.dropIndex = definition.offsetX * 216639237;
				component.scrollMaxX = definition.offsetZ * 2135145581;
				component.dragDelay = definition.zoom * -1056736627;
				component.hash = dragDelay * -625792095;
				// A positive lineGap rescales the zoom-based dragDelay by dividing by lineGap.
				// Otherwise a positive baseWidth is used, and if neither is positive the copied
				// value stays.
				if (-692202853 * component.lineGap > 0) {
					component.dragDelay = 237251296 * component.dragDelay / (component.lineGap * -692202853) * -1066050969;
				} else if (1769572195 * component.baseWidth > 0) {
					component.dragDelay = component.dragDelay * 237251296 / (component.baseWidth * 1769572195) * -1066050969;
				}

			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "av.hh()");
		}
	}

	static int regionX;
	static int regionY;
	static int regionZ;

	/**
	 * Reads one packed index from the stack and looks up the component by it. It takes the entity
	 * config at the index's high 16 bits and passes both, with the state, to
	 * CacheFrameLoader.applyTransform.
	 */
	static final void invokeUse(ScriptState state) {
		try {
			NpcType entity;
			EntityConfig group;
			int combinedIndex;
			CacheFrameLoader.applyTransform(entity = EntityLookup.lookupByHash(combinedIndex = state.intStack[(state.intStackPointer -= -391880689) * 681479919]), group = AudioHolder.entityConfigs[combinedIndex >> 16],
					state);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "av.iu()");
		}
	}

	/**
	 * Reads an entry id and an index, then writes values[index] of that definitionStore entry back
	 * into a stack slot. An index outside values throws and is rewrapped below.
	 */
	static final void pushArrayEntry(ScriptState state) {
		try {
			state.intStackPointer -= -783761378;
			int entryId = state.intStack[state.intStackPointer * 681479919];
			int index = state.intStack[1 + 681479919 * state.intStackPointer];
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = AbstractRenderer.definitionStore
					.get(entryId).values[index];
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "av.acy()");
		}
	}

	/**
	 * Maps the scaled counter to one flag: 2 sets flagOne, 1 sets flagTwo, 3 sets flagFour and 5
	 * sets flagThree. Any other value sets nothing, and no flag is ever cleared here.
	 */
	static final void setFlagFromMode() {
		try {
			if (ScriptOps2.counter * -1111444967 == 2) {
				ScriptOps2.flagOne = true;
			} else if (-1111444967 * ScriptOps2.counter == 1) {
				ScriptOps2.flagTwo = true;
			} else if (ScriptOps2.counter * -1111444967 == 3) {
				ScriptOps2.flagFour = true;
			} else if (ScriptOps2.counter * -1111444967 == 5) {
				ScriptOps2.flagThree = true;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "av.anf()");
		}
	}

	/**
	 * Zeroes the pending count and sets the size, marker and cache version fields back to fixed
	 * constants.
	 */
	static void resetState() {
		try {
			WorldUpdater.pendingCount = 0;
			WorldUpdater.maxSize = 955770805;
			WorldUpdater.countMarker = 1129029761;
			WorldUpdater.cacheVersion = 1835291189;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "av.a()");
		}
	}
}
