/*
 * An ObjectLoader pairs a source id with a target id. findLoadedEntry loads the LightDefinition
 * for the source, and cloneWithIndex makes a loader with the same source but a new target. The
 * static members are helpers. Script handlers pop an operand and pass a looked-up entity on.
 * Others read a ColorBlock from a ByteStream, give out pooled PooledTimer objects, submit MIDI
 * data and report whether the music synthesizer is busy.
 */
package com.game;

import com.rs.AudioHolder;

import com.rs.NpcType;
import com.client.engine.data.ArchiveHolder;

public final class ObjectLoader {
	// ivs
	public int pendingCount;
	public int sourceId;
	public int targetId;
	public int flags;
	public int slot;
	public Matrix listener;

	public static short[] shortBuffer;
	static String[] labelNames;

	public final LightDefinition findLoadedEntry() {
		try {
			return NewsFetcher.loadLightDefinition(sourceId * 617796067);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ct.a()");
		}
	}

	public final ObjectLoader cloneWithIndex(int newTargetId) {
		try {
			// Only the source carries over. pendingCount, flags, slot and listener in the new
			// loader keep Java defaults of 0 and null, because the constructor sets only the two
			// ids.
			return new ObjectLoader(sourceId * 617796067, newTargetId);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ct.f()");
		}
	}

	public ObjectLoader(int source, int target) {
		sourceId = source * -1460732981;
		targetId = target * -356109865;
	}

	public static void submitScene(MidiSynthesizer data) {
		try {
			// The data is added to spriteCache before register is called, and that same cache is
			// passed to register.
			SceneQueue.spriteCache.add(data);
			SharedPanel.register(ArchiveHolder.archive, Bzip2Decoder.bzipSink, FontRegistry.defaultTexture, data, SceneQueue.spriteCache);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ct.p()");
		}
	}

	static final void runDisplayHandler(ScriptState state) {
		try {
			int viewport = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
			NpcType camera = EntityLookup.lookupByHash(viewport);
			CompareMode.openPendingFrame(camera);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ct.cs()");
		}
	}

	static final void shutdownShadows() {
		try {
			Shadow.disposeAll();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ct.agt()");
		}
	}

	static final void flushShadows() {
		try {
			SlotType.tryOpenMenu();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ct.ahr()");
		}
	}

	public static boolean isSceneReady() {
		try {
			// Returns true whenever dayOfWeekCache is nonzero, without touching musicSynthesizer;
			// otherwise asks musicSynthesizer whether its sequence is still running.
			return 0 != TimerHolder.dayOfWeekCache * 617004265 ? true : TimerHolder.musicSynthesizer.isSequenceActive();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ct.s()");
		}
	}

	static final void setTextField(NpcType camera, ScriptState state) {
		try {
			// Pops one String from the object stack.
			String config = (String) state.objectStack[(state.objectStackPointer -= 969361751) * -203050393];
			if (DualRectBounds.readIntArray(config, state) != null) {
				// When readIntArray accepts the string, its last character is dropped before the
				// arguments are built. For example, a 5-character string is cut to its first 4
				// characters.
				config = config.substring(0, config.length() - 1);
			}
			camera.actionFlagArray = Startup.buildScriptArgs(config, state);
			// hasParams is set only after actionFlagArray has been replaced, and it is set even if
			// the built array is empty.
			camera.hasParams = true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ct.ny()");
		}
	}

	static ColorBlock readColorBlock(ByteStream data) {
		try {
			// Java evaluates arguments left to right, so the stream must hold four unsigned
			// shorts, then two ints, then one unsigned byte, in the same order as the
			// constructor's parameters.
			return new ColorBlock(data.readUnsignedShort(), data.readUnsignedShort(), data.readUnsignedShort(), data.readUnsignedShort(), data.readInt(), data.readInt(), data.readUnsignedByte());
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ct.r()");
		}
	}

	public static PooledTimer obtainPooledRect(int min, int max, int duration, int type) {
		try {
			// Reuse happens under the pool's lock. A pooled object is taken only when poolSize is
			// nonzero, and the size is lowered before indexing; otherwise a new object is made.
			synchronized (PooledTimer.pool) {
				PooledTimer obj;
				if (MenuOptionIterator.poolSize * 656179585 == 0) {
					obj = new PooledTimer();
				} else {
					obj = PooledTimer.pool[(MenuOptionIterator.poolSize -= 453361281) * 656179585];
				}
				// Arguments are stored shifted by one field: min goes into size, max into
				// duration, duration into type, and type into count.
				obj.size = min * 1060004021;
				obj.duration = max * 1196163649;
				obj.type = duration * -398953071;
				obj.count = type * 1960569825;
				// The timestamp is refreshed on every call, so a reused object never keeps its old
				// time.
				obj.timestamp = NpcPatcher.nextMonotonicTime() * -212908250700906157L;
				return obj;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ct.av()");
		}
	}

	static final void runInterfaceOpen(ScriptState state) {
		try {
			int filter = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
			NpcType entity = EntityLookup.lookupByHash(filter);
			EntityConfig def = AudioHolder.entityConfigs[filter >> 16];
			// Same pop and lookup as the other handlers, then configureActor is called with the
			// fixed arguments true and 2.
			ActorUtil.configureActor(entity, def, true, 2, state);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ct.hb()");
		}
	}
}
