/*
 * Loads and caches RawSounds from two archives. Effects are built by SoundEffect2 from
 * effectSource, and other sounds are decoded by BitReader from instrumentSource. Both getters pick
 * a layout: one group means the index names a file in group 0; otherwise the index names a group
 * that must hold exactly one file. Decoded sounds share soundCache, with keys kept distinct. An
 * optional one-element budget array limits new decoding. The class also holds script handlers for
 * a string packet, a sound script, a camera offset and a state reset.
 */
package com.game;

import com.rs.LocationInfo;
import com.rs.NpcType;
import com.rs.GameClient;


public final class SoundLoader {

	private Archive instrumentSource;
	private Archive effectSource;
	private ObjectCache soundCache;
	private ObjectCache effectCache;
	static int loadCount;
	
	public final RawSound getEffect(int index, int[] budget) {
		try {
			// Anything other than the two supported layouts throws RuntimeException.
			if (effectSource.getGroupCount() == 1) return loadEffect(0, index, budget); 
			else if (effectSource.getFileCount(index) == 1) return loadEffect(index, 0, budget);
			else throw new RuntimeException();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "lh.b()");
		}
	}

	public final RawSound getInstrument(int index, int[] budget) {
		try {
			if (instrumentSource.getGroupCount() == 1) return loadInstrument(0, index, budget); 
			else if (instrumentSource.getFileCount(index) == 1) return loadInstrument(index, 0, budget);
			else throw new RuntimeException();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "lh.p()");
		}
	}

	public SoundLoader(Archive effectArchive, Archive instrumentArchive) {
		this.soundCache = new ObjectCache(256);
		this.effectCache = new ObjectCache(256);
		this.effectSource = effectArchive;
		this.instrumentSource = instrumentArchive;
	}
	
	private RawSound loadEffect(int index1, int index2, int[] budget) {
		try {
			// cache key mixes both indices into one int
			long id = index2 ^ (index1 << 4 & 0xffff | index1 >>> 12) | index1 << 16;
			RawSound sound = (RawSound) soundCache.get(id);
			if (sound != null) return sound;
			// A spent budget blocks only new decoding; cached sounds are still returned above.
			if (budget != null && budget[0] <= 0) return null;
			SoundEffect2 effect = SoundEffect2.load(effectSource, index1, index2);
			if (effect == null) return null;
			sound = effect.toSound();
			soundCache.put(sound, id);
			// The budget drops by the sample count and can go below zero, which blocks the next
			// uncached load.
			if (budget != null) budget[0] -= sound.samples.length;
			return sound;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "lh.a()");
		}
	}
	
	private RawSound loadInstrument(int index1, int index2, int[] budget) {
		try {
			// bit 32 keeps instrument keys apart from effect keys in the shared cache
			long id = (index2 ^ (index1 << 4 & 0xffff | index1 >>> 12) | index1 << 16) ^ 0x100000000L;
			RawSound sound = (RawSound) soundCache.get(id);
			if (sound != null) return sound;
			if (budget != null && budget[0] <= 0) return null;
			// The parsed reader is cached separately, so a decode that returns null can be retried
			// later without reloading it from the archive.
			BitReader reader = (BitReader) effectCache.get(id);
			if (reader == null) {
				reader = BitReader.load(instrumentSource, index1, index2);
				if (reader == null) return null;
				effectCache.put(reader, id);
			}
			sound = reader.decode(budget);
			if (sound == null) return null;
			// release runs only after a successful decode, so a reader whose decode returned null
			// stays usable in effectCache.
			reader.release();
			soundCache.put(sound, id);
			return sound;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "lh.f()");
		}
	}
	
	public static MenuOption getSettingsRoot() {
		try {
			return SettingsStore.root;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "lh.ai()");
		}
	}
	
	static final void sendStringPacketOp(ScriptState active) {
		try {
			String string = (String) active.objectStack[(active.objectStackPointer -= 969361751) * -203050393];
			ViewportManager buffer = ColorScale.createBuffer(AckOpcodes.STRING, GameClient.gameConnection.remoteAddress);
			// A length byte of string length plus one is written before the string itself.
			buffer.stream.writeByte(string.length() + 1);
			buffer.stream.writeString(string);
			GameClient.gameConnection.send(buffer);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "lh.sb()");
		}
	}

	static final void runSoundScriptOp(ScriptState active) {
		try {
			int componentHash = active.intStack[(active.intStackPointer -= -391880689) * 681479919];
			NpcType entity = EntityLookup.lookupByHash(componentHash);
			// The config is selected by the high 16 bits of the hash.
			EntityConfig config = com.rs.AudioHolder.entityConfigs[componentHash >> 16];
			ActionDispatcher.dispatch(entity, config, active);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "lh.el()");
		}
	}
	
	static final void setCameraOffsetOp(ScriptState active) {
		try {
			int packed = active.intStack[(active.intStackPointer -= -391880689) * 681479919];
			if (packed != -1) {
				// x comes from bits 14 to 27 and y from bits 0 to 13; each field is 14 bits.
				int x = packed >> 14 & 0x3fff;
				int y = packed & 0x3fff;
				LocationInfo region = GameClient.worldScene.getRegion();
				// Both coordinates are made relative to the scene region and clamped to the range
				// from 0 up to the scene width or height, inclusive.
				x -= region.x * -1760580017;
				if (x < 0) x = 0;
				else if (x >= GameClient.worldScene.getWidth()) x = GameClient.worldScene.getWidth();
				y -= 283514611 * region.y;
				if (y < 0) y = 0;
				else if (y >= GameClient.worldScene.getHeight()) y = GameClient.worldScene.getHeight();
				// The tile coordinate is turned into x << 9 plus 256 before scaling; for example,
				// tile 3 gives 1792.
				Opcode.pendingOpcode = ((x << 9) + 256) * -178575833;
				ClientGlobals.lastMarker = 1001372047 * ((y << 9) + 256);
			} else {
				// A packed value of -1 stores fixed values instead of a position.
				Opcode.pendingOpcode = 178575833;
				ClientGlobals.lastMarker = -1001372047;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "lh.agw()");
		}
	}
	
	static final void resetMusicStateOp(ScriptState active) {
		try {
			Interface settings = Client.localPlayerState;
			// The flag is set to 1 only when the stack value equals 1; any other value stores 0.
			// Only after that are the scene reset, the state saved and loggedIn cleared.
			settings.setFlag(settings.flagIndex, active.intStack[(active.intStackPointer -= -391880689) * 681479919] == 1 ? 1 : 0);
			GameClient.worldScene.reset();
			WorldUpdater.saveState();
			GameClient.loggedIn = false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "lh.ahq()");
		}
	}
}
