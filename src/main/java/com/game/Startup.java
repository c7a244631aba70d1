/*
 * Startup holds loading state and runs a set of startup and script helpers. These split load
 * progress across archives, apply a graphics preset chosen by a benchmark score, and format ints.
 * They also build a script's call arguments from the stacks, push a cached int, allocate the five
 * shared client tables and test a mode number.
 */
package com.game;

import com.rs.AudioHolder;

import com.rs.GameClient;
import com.rs.MenuManager;

import com.util.functional.cache.IntegerCache;
import com.sybelix.common.graph.ClientUtil;
import com.util.functional.StringUtil.Internals;

public final class Startup extends Internals {
	public static ByteStream loader;
	static int loadStep = 0;
	static int loadCount = 0;
	public static RectBase[] fontTable;
	public static AudioHolder cacheState;
	/** Boot archive and its data, dropped once loading has finished. */
	public static Archive bootArchive;
	public static byte[] bootData;
	/** Whether the fonts come from the primary font archive (kind 34) or the other one (kind 32). */
	public static boolean usePrimaryArchive;
	/** Share of the overall archive progress (in percent) that each archive index carries. */
	public static int[] archiveWeights;
	/** Weighted progress when the wait for the archives began, -1 until then (read through its multiplier). */
	public static int progressBase = -1430761433;

	/**
	 * Splits 100 percent evenly over the archives that are being loaded, the remainder going to
	 * the first ones, so the weighted progress reaches exactly 100 when all of them are complete.
	 */
	static void setArchiveWeights() {
		MenuManager[] archives = MemoryTools.shopItems;
		archiveWeights = new int[archives.length];
		int count = 0;
		for (MenuManager archive : archives) {
			if (archive != null) {
				count++;
			}
		}
		if (count == 0) {
			return;
		}
		// For 3 archives, 100 / 3 = 33 with a remainder of 1, giving 34, 33, 33. Null slots keep
		// weight 0.
		int remainder = 100 % count;
		for (int index = 0; index < archives.length; index++) {
			if (archives[index] != null) {
				archiveWeights[index] = 100 / count + (remainder-- > 0 ? 1 : 0);
			}
		}
	}

	/**
	 * Chooses a preset band by benchmark score, applies the display mode, saves state and returns
	 * 1. Scores above 80296 set each option inline. Lower bands call one helper each, with
	 * thresholds at 20074, 10033 and 5030.
	 */
	public static int applyQualityPreset(int mode, int benchmark) {
		try {
			if(benchmark > 80296) {
				try {
					Interface options = Client.localPlayerState;
					options.setOption(options.textureQuality, 2);
					options = Client.localPlayerState;
					options.setOption(options.lightingDetail, 2);
					options = Client.localPlayerState;
					options.setOption(options.bloom, 1);
					options = Client.localPlayerState;
					options.setOption(options.groundBlending, 1);
					options = Client.localPlayerState;
					options.setOption(options.groundDecoration, 1);
					options = Client.localPlayerState;
					options.setOption(options.fog, 1);
					options = Client.localPlayerState;
					options.setOption(options.particles, 1);
					options = Client.localPlayerState;
					options.setOption(options.flickeringLights, 1);
					options = Client.localPlayerState;
					options.setOption(options.waterDetail, 2);
					options = Client.localPlayerState;
					options.setOption(options.sceneryShadows, 1);
					options = Client.localPlayerState;
					options.setOption(options.shadowQuality, 2);
					options = Client.localPlayerState;
					options.setOption(options.idleAnimations, 1);
					options = Client.localPlayerState;
					options.setOption(options.removeRoofs, 0);
					options = Client.localPlayerState;
					options.setOption(options.drawDistance, 2);
					options = Client.localPlayerState;
					options.setOption(options.antiAliasing, 2);
					options = Client.localPlayerState;
					options.setOption(options.toolkit, -160182505 * ClientOptions.defaultToolkit.x);
					options = Client.localPlayerState;
					options.setOption(options.cpuUsage, 0);
					options = Client.localPlayerState;
					options.setOption(options.customCursors, 1);
					// This runs between the custom cursor and ambient occlusion settings, so those
					// two are set on either side of it.
					CalendarSource.applyPreset();
					options = Client.localPlayerState;
					options.setOption(options.ambientOcclusion, 0);
					options = Client.localPlayerState;
					// Sets the preset to 4, saves, marks the environment for reset and flags the
					// scene as changed. The later save repeats.
					options.setOption(options.graphicsPreset, 4);
					WorldUpdater.saveState();
					GameClient.worldScene.getEnvironment().markReset();
					GameClient.sceneChanged = true;
				} catch (RuntimeException e) {
					throw ErrorWrapper.wrapException(e, "es.d()");
				}
			} else if(benchmark > 20074) {
				ClientUtil.initGameSettings();
			} else if(benchmark > 10033) {
				SettingNode.resetSettings();
			} else if(benchmark > 5030) {
				PacketFlag.setFullscreenMode();
			} else {
				WindowMode.resetGraphicsDefaults();
			}

			// A different display mode is stored and DefinitionLoader2.setFlag is called. The same
			// mode only sets the current display mode's option flag.
			if(Client.localPlayerState.currentDisplayMode.getValue() != mode) {
				Interface options = Client.localPlayerState;
				options.setOption(options.displayMode, mode);
				DefinitionLoader2.setFlag(mode, false);
			} else {
				Interface options = Client.localPlayerState;
				options.setOptionFlag(options.currentDisplayMode, true);
			}

			WorldUpdater.saveState();
			return 1;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "zp.k()");
		}
	}

	/**
	 * Unsigned requests and negative values go through Integer.toString. Signed values of 0 or
	 * more go through ModelTemplate.formatSigned, so 5 with signed set is passed on.
	 */
	public static String formatInt(int value, boolean signed) {
		try {
			return !signed || value < 0?Integer.toString(value):ModelTemplate.formatSigned(value, signed);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "zp.u()");
		}
	}

	/**
	 * Builds an array with one slot per signature char plus slot 0. It fills the slots from last
	 * to first, so the values on top of the stacks match the end of the signature. It returns null
	 * when the final int taken is -1.
	 */
	public static Object[] buildScriptArgs(String signature, ScriptState frame) {
		try {
			// Any signature containing "ttt" is treated as empty, which leaves only slot 0.
			if(signature.contains("ttt")) {
				signature = "";
			}

			Object[] args = new Object[signature.length() + 1];

			// arguments are popped from the end: 's' takes a string, '\u00a7' a long, anything else an int
			int value;
			for(int index = args.length - 1; index > 0; --index) {
				if(signature.charAt(index - 1) == 115) {
					args[index] = frame.objectStack[(frame.objectStackPointer -= 969361751) * -203050393];
				} else if(signature.charAt(index - 1) == 167) {
					args[index] = new Long(frame.longStack[(frame.sleepTicks -= -682569305) * 1685767703]);
				} else {
					value = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919];
					args[index] = new Integer(value);
				}
			}

			// For signature "si", slot 2 takes an int and slot 1 a string, then this int fills
			// slot 0.
			value = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919];
			if(-1 != value) {
				args[0] = value;
			} else {
				args = null;
			}

			return args;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "zw.kt()");
		}
	}

	/**
	 * Stores the cached Integer for the current operand id when one exists. Otherwise it stores 0
	 * or -1 depending on the definition's character.
	 */
	static void pushIntVar(ScriptState frame) {
		try {
			int id = frame.currentIntOperands[frame.currentIndex * 1883543357];
			Integer cached;
			if((cached = (Integer)IntegerCache.values[id]) == null) {
				Glyph glyph;
				// A character of 105 or 49 gives 0, and any other character gives -1.
				if((glyph = ClientData.objectLoader.getDefinition(id)).character != 105 && glyph.character != 49) {
					frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = -1;
				} else {
					frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = 0;
				}
			} else {
				frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = cached;
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "zx.bq(" + ')');
		}
	}

	/**
	 * Replaces all five shared tables with new zeroed arrays of the same size. Earlier contents
	 * are dropped, and a negative size throws.
	 */
	static void allocateArrays(int size) {
		try {
			GameClient.tableA = new int[size];
			GameClient.tableB = new int[size];
			GameClient.tableC = new int[size];
			GameClient.tableD = new int[size];
			GameClient.tableE = new int[size];
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "zh.iw()");
		}
	}

	/**
	 * True only for 2, 3, 4, 8, 9 and 19.
	 */
	static boolean isValidMode2(int mode) {
		return 19 == mode || 4 == mode || 3 == mode || 8 == mode || 2 == mode || 9 == mode;
	}
}
