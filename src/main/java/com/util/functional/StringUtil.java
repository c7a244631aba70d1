/*
 * Static string helpers, plus a nested Internals class holding a pooled byte-buffer recycler and
 * script operations. The script operations move a ScriptState's int and object stack pointers by
 * constants and index the stacks by multiplying the pointer. They look up components, change
 * model, appearance and label state, play sounds and jingles, and write values back. The static
 * initializer creates an Internals instance once when StringUtil loads. The outer helpers measure
 * encoded length, test for null or empty, format doubles and resolve primitive types by name.
 */
package com.util.functional;

import com.rs.AudioHolder;

import com.game.ObjectRemover;
import com.game.SceneQueue;

import com.rs.GameClient;

import com.game.AppearanceModel;
import com.game.Archive;
import com.game.BufferPool;
import com.game.ObjectLoader;
import com.game.Client;
import com.game.ClientGlobals;
import com.game.ConfigVarStore;
import com.game.DualRectBounds;
import com.game.EntityConfig;
import com.game.EntityLookup;
import com.game.WidgetFrame;
import com.game.ErrorWrapper;
import com.game.GroundItem;
import com.game.InterfaceOps;
import com.game.InterfaceStore;
import com.game.ItemDefinition;
import com.game.ItemDefinitionLoader;
import com.game.OverlayRenderer;
import com.game.SceneFlags;
import com.rs.NpcType;
import com.game.PacketFlag;
import com.game.ParticleRegistry;
import com.game.CameraController;
import com.game.SceneConstants;
import com.game.ScriptState;
import com.game.SoftCacheValue;
import com.game.ScriptOps2;
import com.game.Startup;
import com.game.TextureDef;
import com.game.TimedMessage;
import com.game.VarbitUpdate;
import com.game.WorldHelper;
import com.game.loadSpritePixels;

import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.logging.Logger;

public final class StringUtil {
	  static final Logger logger = Logger.getLogger(StringUtil.class.getName());

	  /** Whether a click opens the context menu by itself (NpcModelSlot): the top option is a component's option 5-9. */
	  public static boolean isEnabled() {
		  return TimedMessage.tickReached();
	  }

	  static {
		  // Runs once at class load; the instance is not kept anywhere.
		  new Internals((byte) 0);
	  }

	  public static class Internals implements Splitter.RenderListener {

		public static ConfigVarStore clientHandler;
		/**
		 * Matched by index against BufferPool.pooledCountsByType and SoftCacheValue.regionTiles in
		 * recycleBuffer.
		 */
		public static int[] bufferSizes;
		/**
		 * Archive whose groups resetState unloads.
		 */
		public static Archive renderQueue;

		protected Internals() {}

		Internals(byte b) {
			this();
		}

		/**
		 * Buffers of the three fixed sizes, 100, 5000 and 30000 bytes, go to their own pools while
		 * the pool count is under its cap of 1000, 250 or 50. Other lengths go to a bufferSizes
		 * entry with room left in regionTiles, and a buffer that fits nowhere is dropped. The
		 * method is synchronized on the class, so each count update and store happen together.
		 */
		public static synchronized void recycleBuffer(byte[] buffer) {
			try {
			if (100 == buffer.length
					&& BufferPool.largeBufferCount * 355907107 < 1000) {
				BufferPool.largeBuffers[(BufferPool.largeBufferCount -= 996497013)
						* 355907107 - 1] = buffer;
			} else if (5000 == buffer.length
					&& 1904890379 * BufferPool.mediumBufferCount < 250) {
				BufferPool.mediumBuffers[(BufferPool.mediumBufferCount -= 1583470173)
						* 1904890379 - 1] = buffer;
			} else if (30000 == buffer.length
					&& -1426745913 * BufferPool.smallBufferCount < 50) {
				BufferPool.smallBuffers[(BufferPool.smallBufferCount += 1975229431)
						* -1426745913 - 1] = buffer;
			} else if (SoftCacheValue.regionTiles != null) {
				for (int i = 0; i < bufferSizes.length; i++) {
					if (buffer.length == bufferSizes[i]
							&& (BufferPool.pooledCountsByType[i] < SoftCacheValue.regionTiles[i].length)) {
						SoftCacheValue.regionTiles[i][(BufferPool.pooledCountsByType[i]++)] = buffer;
					// The loop only breaks after a store, so if the first matching size is full, a
					// later entry with the same size can still take the buffer.
					break;
					}
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "im.f()");
		}
	}

	public static void pushMask14(ScriptState frame) {
		try {
		int popPointer = (frame.intStackPointer -= -391880689);
		int value = frame.intStack[popPointer * 681479919];
		int pushPointer = (frame.intStackPointer -= 391880689);
		// Keeps the low 14 bits: 16385 gives 1, and any negative value gives a result from 0 to
		// 16383.
		int masked = 16383 & value;
		frame.intStack[pushPointer * 681479919 - 1] = masked;
	} catch (RuntimeException runtimeexception) {
		throw ErrorWrapper.wrapException(runtimeexception, "im.te()");
	}
	}

	public static int pushCachedCount() {
		try {
		// Only reads ParticleRegistry.currentIndex through a multiplier; neither stack is touched.
		return 1197525581 * ParticleRegistry.currentIndex;
	} catch (RuntimeException runtimeexception) {
		throw ErrorWrapper.wrapException(runtimeexception, "im.k()");
	}
	}

	public static void setModelFlag(boolean apply, ScriptState frame) {
		try {
		int pointer = (frame.intStackPointer -= -391880689);
		int hash = frame.intStack[pointer * 681479919];
		NpcType node = EntityLookup.lookupByHash(hash);
		// hash >> 16 picks the config from the upper bits of the same hash that found the node.
		// The arithmetic shift makes a negative hash index out of bounds, and that exception is
		// wrapped.
		EntityConfig config = (AudioHolder.entityConfigs[hash >> 16]);
		if (apply)
			GameClient.applyModelFlag(config, node);
		else
			TextureDef.clearModelFlag(config, node, (byte) -21);
		return;
	} catch (RuntimeException runtimeexception) {
		throw ErrorWrapper.wrapException(runtimeexception, "fe.cm()");
		}
	}

	public static void setComponentEnabled(NpcType node, EntityConfig config,
			ScriptState frame) {
		try {
		int pointer = (frame.intStackPointer -= -391880689);
		boolean enabled = frame.intStack[pointer * 681479919] == 1;
		node.enabled = enabled;
		ObjectRemover.refresh(node);
		// The refresh always runs. Event 21 is dispatched only when the multiplied hashSeed is -1
		// and the config is not directional.
		if ((-1309843523 * node.hashSeed) == -1
				&& config.directional == false) {
			int uid = (-440872681 * node.packedUid);
			try {
				InterfaceStore.getOrCreateEvent(21, uid).dispatch();
			} catch (RuntimeException runtimeexception) {
				// A dispatch failure gets its own tag here and is then wrapped again by the outer
				// catch.
				throw ErrorWrapper.wrapException(
						runtimeexception, "act.aa()");
			}
		}
		return;
	} catch (RuntimeException runtimeexception) {
		throw ErrorWrapper.wrapException(runtimeexception, "fe.hi()");
	}
	}

	public static boolean isValidMode(int mode) {
		// Only 0, 1 and 2 count as valid; any other int, negative or larger, does not.
		return mode == 0 || mode == 1 || mode == 2;
	}

	public static void pushWidgetState(ScriptState frame) {
		try {
		int popPointer = (frame.intStackPointer -= -391880689);
		int widgetIndex = frame.intStack[popPointer * 681479919];
		// An index outside regions throws and is wrapped. The value written is 1 when the region's
		// kind is 2, otherwise 0.
		int widgetState = ((GameClient.regions[widgetIndex])
				.getKind());
		int pushPointer = (frame.intStackPointer -= 391880689);
		int result = 2 == widgetState ? 1 : 0;
		frame.intStack[pushPointer * 681479919 - 1] = result;
		return;
	} catch (RuntimeException runtimeexception) {
		throw ErrorWrapper.wrapException(runtimeexception, "fe.yy()");
	}
	}

	public static void playJingle(int jingleId, int volume) {
		try {
		// Scales volume by the current volume setting and shifts right by 8, so a setting of 256
		// leaves it unchanged. Example: volume 255 with setting 128 gives 32640 >> 8 = 127.
		volume = volume
				* (Client.localPlayerState.volumeSetting.getValue()) >> 8;
		// A zero volume after scaling, or jingle id -1, does nothing at all.
		if (volume != 0 && -1 != jingleId) {
			// The scene is resubmitted only when jingles are not yet enabled, the multiplied
			// lastTime is not -1, the scene is ready and the special mode is off. The preload and
			// enable steps run either way.
			if (!SceneQueue.enabled && -1 != -1256171511 * SceneQueue.lastTime
					&& ObjectLoader.isSceneReady()
					&& VarbitUpdate.isSpecialActive() == false) {
				GroundItem.activeTimer = (WorldHelper.getActiveTimer());
				ScriptOps2.resetCaches();
				ObjectLoader.submitScene(SceneFlags
						.cloneAndReset(GroundItem.activeTimer));
			}
			ItemDefinitionLoader.preloadItems(OverlayRenderer.jingleArchive, jingleId,
					volume);
			loadSpritePixels.apply(-1, 255);
			// Once enabled is set, later calls skip the scene resubmission block above.
			SceneQueue.enabled = true;
		}
	} catch (RuntimeException runtimeexception) {
		throw ErrorWrapper.wrapException(runtimeexception, "fm.c()");
		}
	}

	public static void invokeInterface(ScriptState frame) {
		try {
		WidgetFrame iface = frame.secondaryActive ? frame.secondaryInterface
				: frame.primaryInterface;
		NpcType node = iface.entry;
		InterfaceOps.run(node, frame);
	} catch (RuntimeException runtimeexception) {
		throw ErrorWrapper.wrapException(runtimeexception, "fm.in()");
	}
	}

	public static void pushFlags(ScriptState frame) {
		try {
		// Each write follows its own pointer move: primaryFlag goes into the first slot and
		// secondaryFlag into the next.
		int firstPointer = (frame.intStackPointer -= 391880689);
		int firstIndex = firstPointer * 681479919 - 1;
		frame.intStack[firstIndex] = ClientGlobals.primaryFlag;
		int secondPointer = (frame.intStackPointer -= 391880689);
		int secondIndex = secondPointer * 681479919 - 1;
		frame.intStack[secondIndex] = ClientGlobals.secondaryFlag;
		return;
	} catch (RuntimeException runtimeexception) {
		throw ErrorWrapper.wrapException(runtimeexception, "fm.akc()");
	}
	}
	 /**
	  * Maps the descriptor letters B, I, S, J, Z, F, D, C and the word "void" to primitive Class
	  * objects, which Class.forName cannot resolve. Any other name goes to Class.forName. A null
	  * string throws NullPointerException from equals, and that is wrapped.
	  */
	 public static Class forName(String string) throws ClassNotFoundException {
		 try {
	        if (string.equals("B")) {
	            return Byte.TYPE;
	        } else if (string.equals("I")) {
	            return Integer.TYPE;
	        } else if (string.equals("S")) {
	            return Short.TYPE;
	        } else if (string.equals("J")) {
	            return Long.TYPE;
	        } else if (string.equals("Z")) {
	            return Boolean.TYPE;
	        } else if (string.equals("F")) {
	            return Float.TYPE;
	        } else if (string.equals("D")) {
	            return Double.TYPE;
	        } else if (string.equals("C")) {
	            return Character.TYPE;
	        } else if (string.equals("void")) {
	            return Void.TYPE;
	        } else {
	            return Class.forName(string);
	        }
	    } catch (RuntimeException runtimeexception) {
	        throw ErrorWrapper.wrapException(runtimeexception, "fm.i()");
		 }
	}

	public static void setFemale(ScriptState frame) {
		try {
		int pointer = (frame.intStackPointer -= -391880689);
		int value = frame.intStack[pointer * 681479919];
		// Any non-zero value means female.
		boolean female = value != 0;
		// Nothing happens without an appearance; otherwise computeHash runs right after the flag
		// changes.
		if (SceneConstants.sharedCache.appearance != null) {
			AppearanceModel appearance = SceneConstants.sharedCache.appearance;
			try {
				appearance.female = female;
				appearance.computeHash();
			} catch (RuntimeException runtimeexception) {
				throw ErrorWrapper.wrapException(runtimeexception, "pf.p()");
			}
		}
	} catch (RuntimeException runtimeexception) {
		throw ErrorWrapper.wrapException(runtimeexception, "fm.cw()");
	}
	}

	public static void pushSystemTime(ScriptState frame) {
		try {
		int pointer = (frame.intStackPointer -= 391880689);
		int index = pointer * 681479919 - 1;
		// The stored value comes from benchmarkRenderFps for the current display setting, not from
		// the system clock.
		frame.intStack[index] = ((ItemDefinition.benchmarkRenderFps(Client.localPlayerState.displaySetting.currentValue(), 200, -564822941)));
		return;
	} catch (RuntimeException runtimeexception) {
		throw ErrorWrapper.wrapException(runtimeexception, "fm.akd()");
	}
	}

	public static void setLabelText(NpcType node, ScriptState frame) {
		try {
		String string = ((String) frame.objectStack[((frame.objectStackPointer -= 969361751)) * -203050393]);
		// When readIntArray returns an array, the string's last character is cut before the script
		// args are built. If the string is empty at that point, substring throws.
		int[] is = DualRectBounds.readIntArray(string, frame);
		if (is != null)
			string = string.substring(0, string.length() - 1);
		node.hoverTextArray = (Startup.buildScriptArgs(string, frame));
		node.hasParams = (true);
	} catch (RuntimeException runtimeexception) {
		throw ErrorWrapper.wrapException(runtimeexception, "gl.ln()");
	}
	}

	public static void pushComponentColour(ScriptState frame) {
		try {
		int popPointer = (frame.intStackPointer -= -391880689);
		int hash = frame.intStack[popPointer * 681479919];
		NpcType node = EntityLookup.lookupByHash(hash);
		int pushPointer = (frame.intStackPointer -= 391880689);
		int index = pushPointer * 681479919 - 1;
		int colour = (1045422783 * node.colour);
		frame.intStack[index] = colour;
	} catch (RuntimeException runtimeexception) {
		throw ErrorWrapper.wrapException(runtimeexception, "gl.rv()");
	}
	}

	public static void playAreaSound(ScriptState frame) {
		try {
		// Reads four consecutive slots, in order sound id, repeats, delay and volume, and passes
		// true and 256 as fixed arguments.
		frame.intStackPointer -= -1567522756;
		int soundId = frame.intStack[frame.intStackPointer * 681479919];
		int repeats = (frame.intStack[1 + frame.intStackPointer * 681479919]);
		int delay = (frame.intStack[681479919 * frame.intStackPointer + 2]);
		int volume = (frame.intStack[3 + 681479919 * frame.intStackPointer]);
		PacketFlag.createPendingCall(soundId, repeats, delay,
				volume, true, 256);
		return;
	} catch (RuntimeException runtimeexception) {
		throw ErrorWrapper.wrapException(runtimeexception, "gl.tk()");
	}
	}

	/**
	 * A null buffer stays null. Buffers of 136 bytes or fewer are returned as the same array.
	 * Larger ones are copied into a new direct ByteBuffer whose position is left at the length.
	 * Example: 137 bytes give a direct buffer at position 137.
	 */
	public static Object wrapBuffer(byte[] buffer) {
		if (buffer == null)
			return null;
		try {
			if (buffer.length <= 136) {
				return buffer;
			} else {
				ByteBuffer byteBuffer = ByteBuffer.allocateDirect(buffer.length);
				byteBuffer.position(0);
				byteBuffer.put(buffer);
				return byteBuffer;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "gl.a()");
		}
	}


	}

	  private StringUtil() {}

	  // The byte count that writeString takes for a string (its characters and the terminator),
	  // under the names the packet senders use; TimedMessage.measureLength computes it.
	  public static int encodedLength(String string) {
		  return TimedMessage.measureLength(string);
	  }

	  public static int getEncodedLength(String string) {
		  return TimedMessage.measureLength(string);
	  }

	  public static int measureLength(String string) {
		  return TimedMessage.measureLength(string);
	  }

	  static long nanoTime() {
	    return   System.nanoTime();
	  }

	  static CharMatcher precomputedOf(CharMatcher matcher) {
	    return matcher.precomputedInternal();
	  }

	  static String formatDouble(double value) {
		  // Four significant digits with Locale.ROOT, so the decimal separator is always a dot.
		  // Example: 3.14159 gives "3.142", and 123456.0 reaches 10^4 and gives "1.235e+05".
		  return String.format(Locale.ROOT, "%.4g", value);
	  }

	  
	  public static boolean isNullOrEmpty(String string) {
	    return string == null || string.isEmpty();
	  }

	  
	  /**
	   * Both null and "" become null; a whitespace-only string is kept as it is.
	   */
	  public static String emptyToNull(String string) {
	return isNullOrEmpty(string) ? null : string;
}
	  }
