/*
 * Parses one light definition from a byte stream into a renderer light plus flicker parameters.
 * The constructor reads a fixed field order: type byte, three coordinates, size, a run of packed
 * start/length shorts, a texture reference and a flags byte. It derives the shape and its flicker
 * preset from those fields before asking the renderer for the light object. The static methods are
 * script-interpreter operations that pop arguments from the int or object stack and push results.
 * A debug dispatcher maps command codes to client actions and logs any exception they raise.
 */
package com.game;

import com.rs.GameShell;

import com.rs.NpcType;
import com.rs.GameClient;

import com.caldavio.rpc.entities.GatewayPacket;
import com.engine.client.graphics.DisplayManager;

public final class ModelTemplate {
	public int type;
	boolean extendsUp;
	boolean extendsDown;
	/**
	 * Each element packs a start in its high byte and a length in its low byte. The constructor
	 * clamps both to the array bounds.
	 */
	short[] indexPairs;
	/**
	 * The flicker fields are filled by the shape presets in the constructor or overridden later by
	 * setFlicker.
	 */
	int flickerType;
	int baseIntensity;
	int flickerAmplitude;
	int flickerSpeed;
	int flickerPhase;
	public int shape;
	public ModelData model;
	/**
	 * Only used as the value formatted and logged when a debug command throws.
	 */
	public static CompareMode scriptRuntime;

	/**
	 * The argument order is type, speed, amplitude, base, which differs from the field order;
	 * flickerPhase is left unchanged.
	 */
	public final void setFlicker(int type, int speed, int amplitude, int base) {
		try {
			this.flickerType = type * 1141180005;
			this.baseIntensity = base * -2098313003;
			this.flickerAmplitude = amplitude * -282920581;
			this.flickerSpeed = speed * -212996245;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "nj.f()");
		}
	}

	public ModelTemplate(AbstractRenderer renderer, int scale, ByteStream buffer) {
		// Runs EntityLookup.init first whenever ErrorWrapper.scratchInts has not been set yet.
		if (ErrorWrapper.scratchInts == null)
			EntityLookup.init();
		type = buffer.readUnsignedByte() * 657475255;
		// Bit 3 of the first byte extends the light up to the top plane and bit 4 down to plane 0;
		// only the low three bits remain as the type.
		extendsUp = (((type * -1565952249) & 0x8) != 0);
		extendsDown = (0 != ((type * -1565952249) & 0x10));
		type = (((type * -1565952249) & 0x7) * 657475255);
		// Each coordinate is scaled by 4, so a stored 100 becomes 400.
		int x = buffer.readUnsignedShort() << 2;
		int y = buffer.readUnsignedShort() << 2;
		int z = buffer.readUnsignedShort() << 2;
		int size = buffer.readUnsignedByte();
		// The size byte decides how many packed shorts follow. Example: size 3 gives 7 entries.
		int pairCount = 1 + (size << 1);
		indexPairs = new short[pairCount];
		for (int index = 0; index < indexPairs.length; index++) {
			int packed = buffer.readUnsignedShort();
			int start = packed >>> 8;
			int length = packed & 0xff;
			// keep each start/length pair inside the array
			if (start >= pairCount)
				start = pairCount - 1;
			if (length > pairCount - start)
				length = pairCount - start;
			indexPairs[index] = (short) ((start << 8) | length);
		}
		// Radius is size << scale plus half of 1 << scale. Example: size 3 and scale 2 give 12 + 2
		// = 14; scale 0 adds nothing.
		size = (size << scale) + (1 << scale >> 1);
		int textureId;
		// Either branch consumes exactly one short, so the following flags byte stays aligned.
		// With TextureRemap.ids present the short indexes it directly. Otherwise it goes through
		// WorldHelper.packSampleParams and the low 16 bits index SpriteCache.counterArray.
		if (TextureRemap.ids != null) {
			int mappedIndex = buffer.readUnsignedShort();
			textureId = TextureRemap.ids[mappedIndex];
		} else {
			int rawId = buffer.readUnsignedShort();
			int remapped = WorldHelper.packSampleParams(rawId);
			textureId = SpriteCache.counterArray[remapped & 0xFFFF];
		}
		int flags = buffer.readUnsignedByte();
		// The low 5 bits of the flags give the shape, and the top 3 bits, shifted left by 3, give
		// the flicker phase.
		shape = (flags & 0x1f) * 1902257045;
		// Example: flags 0xA3 give shape 3 and phase 0xA0 << 3 = 1280.
		flickerPhase = 1492346181 * ((flags & 0xe0) << 3);
		// Shape 31 skips the preset block, so the flicker fields keep whatever values they had.
		if (31 != shape * 589172669) {
			try {
				// Shape is five bits, so it ranges from 0 to 31 and the default case covers 0, 1
				// and 17 to 30. Several neighbouring shapes share type, base and amplitude and
				// differ only in speed, for example 2 and 3, or 6 and 7.
				switch (shape * 589172669) {
				case 2:
					flickerType = 1141180005;
					baseIntensity = 0;
					flickerAmplitude = 399235072;
					flickerSpeed = 1870354432;
					break;
				case 3:
					flickerType = 1141180005;
					baseIntensity = 0;
					flickerAmplitude = 399235072;
					flickerSpeed = -554258432;
					break;
				case 4:
					flickerType = 269752724;
					baseIntensity = 0;
					flickerAmplitude = 399235072;
					flickerSpeed = 1870354432;
					break;
				case 5:
					flickerType = 269752724;
					baseIntensity = 0;
					flickerAmplitude = 399235072;
					flickerSpeed = -1108516864;
					break;
				case 6:
					flickerType = -871427281;
					baseIntensity = -1486083840;
					flickerAmplitude = 1760325888;
					flickerSpeed = 1870354432;
					break;
				case 7:
					flickerType = -871427281;
					baseIntensity = -1486083840;
					flickerAmplitude = 1760325888;
					flickerSpeed = -554258432;
					break;
				case 8:
					flickerType = -871427281;
					baseIntensity = -1188867072;
					flickerAmplitude = -1947866112;
					flickerSpeed = 1870354432;
					break;
				case 9:
					flickerType = -871427281;
					baseIntensity = -1188867072;
					flickerAmplitude = -1947866112;
					flickerSpeed = -554258432;
					break;
				case 10:
					flickerType = -871427281;
					baseIntensity = -1783300608;
					flickerAmplitude = 1173550592;
					flickerSpeed = 1870354432;
					break;
				case 11:
					flickerType = -871427281;
					baseIntensity = -1783300608;
					flickerAmplitude = 1173550592;
					flickerSpeed = -554258432;
					break;
				case 12:
					flickerType = -2012607286;
					baseIntensity = 0;
					flickerAmplitude = 399235072;
					flickerSpeed = 1870354432;
					break;
				case 13:
					flickerType = -2012607286;
					baseIntensity = 0;
					flickerAmplitude = 399235072;
					flickerSpeed = -1108516864;
					break;
				case 14:
					flickerType = 1141180005;
					baseIntensity = -1486083840;
					flickerAmplitude = 1760325888;
					flickerSpeed = 1870354432;
					break;
				case 15:
					flickerType = 1141180005;
					baseIntensity = -1783300608;
					flickerAmplitude = 1173550592;
					flickerSpeed = -554258432;
					break;
				case 16:
					flickerType = 1141180005;
					baseIntensity = -2080517376;
					flickerAmplitude = 586775296;
					flickerSpeed = -1108516864;
					break;
				// Shapes without a preset of their own get type 0 and base 0 with the default speed
				// and amplitude.
				default:
					flickerType = 0;
					baseIntensity = 0;
					flickerAmplitude = 399235072;
					flickerSpeed = 1870354432;
					break;
				}
			} catch (RuntimeException runtimeexception) {
				throw ErrorWrapper.wrapException(runtimeexception, "nj.b()");
			}
		}
		try {
			// The renderer receives the coordinates as x, z, y, not in the order they were read.
			model = renderer.createLight(x, z, y, size, textureId);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "nj.a()");
		}
	}

	/**
	 * Pops an index and pushes a value in its place. It pushes 0 when GameClient.objectState is
	 * null or the index is at or past the GatewayPacket counter. Otherwise it pushes the ordinal
	 * of that shared slot.
	 */
	static final void pushObjectValue(ScriptState script) {
		try {
			script.intStackPointer -= -391880689;
			int index = script.intStack[681479919 * script.intStackPointer];
			if (GameClient.objectState == null || index >= -1801543887 * GatewayPacket.packetCounter)
				script.intStack[(script.intStackPointer -= 391880689) * 681479919 - 1] = 0;
			else
				script.intStack[(script.intStackPointer -= 391880689) * 681479919 - 1] = ObjectTypeTable.sharedSlots[index].ordinal * -1071570519;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "nj.wd()");
		}
	}

	/**
	 * Pops one string and passes it as the last argument to MenuManager.sendChatMessage, with 0, 0
	 * and three empty strings before it.
	 */
	static final void sendMessage(ScriptState script) {
		try {
			script.objectStackPointer -= 969361751;
			String s = (String) script.objectStack[script.objectStackPointer * -203050393];
			com.rs.MenuManager.sendChatMessage(0, 0, "", "", "", s);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "nj.wm()");
		}
	}

	/**
	 * Pops two strings and pushes their concatenation in their place, leaving the stack one entry
	 * shorter. Example: "ab" and "cd" give "abcd"; by Java concatenation rules a null entry
	 * becomes the text "null".
	 */
	static final void concatStrings(ScriptState script) {
		try {
			script.objectStackPointer -= 1938723502;
			String first = (String) script.objectStack[-203050393 * script.objectStackPointer];
			String second = (String) script.objectStack[(script.objectStackPointer * -203050393) + 1];
			script.objectStack[(script.objectStackPointer += 969361751) * -203050393 - 1] = first + second;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "nj.zt()");
		}
	}

	/**
	 * Pops two ints and pushes 1 when UsageFlag.hasMenuOption accepts them, else 0.
	 */
	static final void pushCollisionCheck(ScriptState script) {
		try {
			script.intStackPointer -= -783761378;
			int first = script.intStack[script.intStackPointer * 681479919];
			int second = script.intStack[681479919 * script.intStackPointer + 1];
			script.intStack[(script.intStackPointer -= 391880689) * 681479919 - 1] = (UsageFlag.hasMenuOption(first,
					second) ? 1 : 0);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "nj.afa()");
		}
	}

	/**
	 * With showPlus and a non-negative value, builds "+" and the decimal digits by hand. Any other
	 * case goes to Integer.toString, so negatives keep their minus sign.
	 */
	static String formatSigned(int value, boolean showPlus) {
		try {
			if (showPlus && value >= 0) {
				// Length starts at 2 for the sign and one digit, and the loop adds one per further
				// digit. Example: 305 passes through 30 and 3, giving length 4 and "+305"; 0 gives
				// "+0".
				int length = 2;
				int remaining = value;
				for (remaining /= 10; remaining != 0; remaining /= 10)
					length++;
				char[] chars = new char[length];
				chars[0] = '+';
				int pos = length - 1;
				while (pos > 0) {
					remaining = value;
					value /= 10;
					int digit = remaining - value * 10;
					if (digit >= 10)
						chars[pos] = (char) (digit + 87);
					else
						chars[pos] = (char) (digit + 48);
					pos--;
				}
				return new String(chars);
			}
			return Integer.toString(value, 10);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "nj.x()");
		}
	}

	static final void pushKeyHeld(ScriptState script) {
		try {
			// Pushes 1 while key code 82 is held and 0 otherwise, without popping anything.
			if (KeyboardHolder.keyboard.isKeyDown(82))
				script.intStack[(script.intStackPointer -= 391880689) * 681479919 - 1] = 1;
			else
				script.intStack[(script.intStackPointer -= 391880689) * 681479919 - 1] = 0;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "nj.ady()");
		}
	}

	/**
	 * Pops two ints into the target's targetX and targetY, then calls ObjectRemover.refresh on it
	 * so the new position is applied.
	 */
	static final void setCameraPos(NpcType camera, ScriptState script) {
		try {
			script.intStackPointer -= -783761378;
			camera.targetX = script.intStack[script.intStackPointer * 681479919] * 381202251;
			camera.targetY = -283274507 * script.intStack[681479919 * script.intStackPointer + 1];
			ObjectRemover.refresh(camera);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "nj.iy()");
		}
	}

	/**
	 * Codes 20 and 26 throw errors before the inner try; Error is not an Exception or
	 * RuntimeException, so neither catch stops them. Unknown codes do nothing. An Exception from
	 * any other command is logged through the formatter instead of propagating.
	 */
	public static void runDebugCommand(int code) {
		try {
			if (20 == code)
				throw new Error();
			if (26 == code)
				throw new OutOfMemoryError();
			try {
				if (code == 1)
					DebugOverlay.toggle();
				else if (code == 5)
					LogWriter.print(new StringBuilder().append(914379507 * GameShell.frameTime).toString());
				else if (code == 24) {
					ClientSettings settings = GameClient.worldScene.getSceneGraph().rasterizer;
					settings.enabled = !settings.enabled;
				} else if (code == 8)
					GameClient.debugEnabled = true;
				else if (27 == code)
					GameClient.debugEnabled = false;
				else if (code == 22)
					GameClient.session.reset(355993737);
				else if (16 == code) {
					MemoryTools.clearCaches();
					for (int pass = 0; pass < 10; pass++)
						System.gc();
					Runtime runtime = Runtime.getRuntime();
					// Used heap in kilobytes, as total minus free memory divided by 1024. Example:
					// 300 MiB in use logs 307200.
					int usedKb = (int) ((runtime.totalMemory() - runtime.freeMemory()) / 1024L);
					LogWriter.print(String.valueOf(usedKb));
				} else if (10 == code) {
					MemoryTools.clearCaches();
					for (int pass = 0; pass < 10; pass++)
						System.gc();
					Runtime runtime = Runtime.getRuntime();
					int usedKb = (int) ((runtime.totalMemory() - runtime.freeMemory()) / 1024L);
					LogWriter.print(String.valueOf(usedKb));
					// Code 10 repeats code 16's measurement, then clears the menu entries and
					// measures again after finalization, so two figures are logged for comparison.
					MenuEntries.clear();
					MemoryTools.clearCaches();
					for (int pass = 0; pass < 10; pass++)
						System.gc();
					System.runFinalization();
					usedKb = (int) ((runtime.totalMemory() - runtime.freeMemory()) / 1024L);
					LogWriter.print(String.valueOf(usedKb));
				} else if (15 == code)
					LogWriter.print(DisplayManager.instance.apply() ? "Success" : "Failure");
				else if (2 == code)
					GameClient.gameConnection.reset();
				else if (code == 14)
					TaskWorker.js5Client.start();
				else if (13 == code)
					TaskWorker.js5Client.stop();
				else if (4 == code)
					ClientCanvas.sharedCanvas.setLocation(50, 50);
				else if (code == 25)
					ClientCanvas.sharedCanvas.setLocation(GameShell.canvasX * 1898544019, 0);
				else if (code == 23)
					RenderRefresher.refresh();
				else if (21 == code) {
					GameClient.worldScene.startTime = 3385627052850178407L * NpcPatcher.nextMonotonicTime();
					GameClient.worldScene.logTiming = true;
					RenderRefresher.refresh();
				} else if (29 == code) {
					Position position = SceneConstants.sharedCache.getLocator().position;
					// Shifting by 9 divides world coordinates by 512 and rounds down. Example: x
					// 2600 logs 5.
					LogWriter.print(((int) position.x >> 9) + " " + ((int) position.z >> 9));
				} else if (code == 7) {
					Position position = SceneConstants.sharedCache.getLocator().position;
					LogWriter.print(new StringBuilder().append(GameClient.worldScene.getSceneGraph().grounds[SceneConstants.sharedCache.plane].getRawValue(
							(int) position.x >> 9, (int) position.z >> 9)).toString());
				} else if (code == 3) {
					LogWriter.print(GameClient.sceneWidget.getX() + " " + GameClient.sceneWidget.getY());
					LogWriter.print(ClientModeHolder.current.getX() + " " + ClientModeHolder.current.getY());
					LogWriter.print(GameClient.canvasWidth + " " + GameClient.canvasHeight);
				} else if (code == 6)
					GameResetTask.resetWorld(false);
				else if (code == 17)
					GameClient.overlayEnabled = !GameClient.overlayEnabled;
				else if (11 == code) {
					// Codes 11, 9 and 28 each select a render mode and then rebuild the world
					// scene so it takes effect.
					GameClient.renderMode = 0;
					GameClient.worldScene.rebuild();
				} else if (9 == code) {
					GameClient.renderMode = 1482609571;
					GameClient.worldScene.rebuild();
				} else if (28 == code) {
					GameClient.renderMode = -1329748154;
					GameClient.worldScene.rebuild();
				}
			} catch (Exception exception) {
				LogWriter.print(CameraController.formatter.format(scriptRuntime));
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "nj.h()");
		}
	}
}
