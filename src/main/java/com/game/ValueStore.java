/*
 * Keeps an id-to-int map, created on first write, the same way DataStore does. Defaults come from
 * ValueProvider.itemCache, and bit-field descriptors from TileKey.sharedTable. The static helpers
 * choose where a volume value goes based on TimerHolder.dayOfWeekCache, set four static fields to
 * fixed values, and send an interface packet. getGroundHeight finds terrain height and decides
 * whether a bridge-style tile should be sampled one plane higher.
 */
package com.game;

import com.rs.GameClient;


public final class ValueStore {
	// ivs
	private int initialCapacity = -642531824;
	LongHashTable valueMap;

	public final int getValue(int i) {
		try {
			IntParam runeScriptVarble = null == valueMap ? null : (IntParam) valueMap.get(i);
			if (runeScriptVarble != null) {
				return -774922497 * runeScriptVarble.intValue;
			}
			ConfigEntry entry = ValueProvider.itemCache.loadItem(i);
			// With no stored value, the result is 0 when the item entry's type is 'i', and -1
			// otherwise.
			return 'i' == entry.type ? 0 : -1;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cv.b()");
		}
	}

	public final int getBitValue(int i) {
		try {
			ConfigDefinition varbit = TileKey.sharedTable.getDefinition(i);
			int baseVar = -50358139 * varbit.count;
			int highBit = 1394539663 * varbit.mode;
			// 31 is a special case because 1 << 32 wraps to 1 in Java. For example, highBit 7
			// gives a mask of 255, which keeps the low 8 bits of the base value.
			int mask = 31 == highBit ? -1 : (1 << 1 + highBit) - 1;
			return (getValue(baseVar) & mask) >>> -1528472107 * varbit.kind;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cv.p()");
		}
	}

	ValueStore() {
	}

	public final void setValue(int id, int newValue) {
		try {
			if (null == valueMap) {
				valueMap = new LongHashTable(1793476641 * initialCapacity);
			}
			IntParam param = (IntParam) valueMap.get(id);
			// An id that already exists is updated in place, so each id keeps a single IntParam.
			if (null != param) {
				param.intValue = newValue * -898670337;
			} else {
				param = new IntParam(newValue);
				valueMap.put(param, id);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cv.f()");
		}
	}

	public static void setPendingValue(int i) {
		try {
			// While dayOfWeekCache is nonzero, the value is only kept in activeIndex. tryLoadScene
			// later applies activeIndex as master volume once it has set dayOfWeekCache to 0.
			if (617004265 * TimerHolder.dayOfWeekCache != 0) {
				TimerHolder.activeIndex = i * -2102749749;
			} else {
				TimerHolder.musicSynthesizer.setMasterVolume(i);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cv.k()");
		}
	}

	static void copyStaticFields() {
		try {
			ScriptOps5.sessionStore = ScriptHandlers.primaryInstance;
			ScriptOps5.frameSource = OpcodeType.typeNeg3;
			ViewSettings.viewMode = ViewMode.kindNeg2;
			ClientModeHolder.mode = RendererMode.modeOff;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cv.f()");
		}
	}

	/**
	 * x and y are fine coordinates with 512 units per tile, so >> 9 gives the tile and & 0x1FF
	 * gives the offset inside it. The result is 0 when there is no height data or either tile
	 * position is out of range.
	 */
	public static final int getGroundHeight(int x, int y, int tileX, int tileY, int plane) {
		try {
			if (GameClient.worldScene.getHeightData() == null) {
				return 0;
			}
			if (plane < 3) {
				CollisionMap2 renderFlagMap = GameClient.worldScene.getRenderFlagMap();
				int localX = x >> 9;
				int localY = y >> 9;
				if (tileX < 0 || tileY < 0 || tileX > GameClient.worldScene.getSizeX() - 1 || tileY > GameClient.worldScene.getSizeY() - 1) {
					return 0;
				}
				// Column and row 0 are refused along with out-of-range tiles. This keeps the
				// localX - 1 and localY - 1 reads below inside the array.
				if (localX <= 0 || localY <= 0 || localX > GameClient.worldScene.getSizeX() - 1 || localY > GameClient.worldScene.getSizeY() - 1) {
					return 0;
				}
				// tiles flagged 2 on level 1 are sampled one plane higher
				boolean raised = (renderFlagMap.flags[1][x >> 9][y >> 9]
						& 0x2) != 0;
				// On an exact tile edge, such as x = 1024 between tiles 1 and 2, the two
				// neighbouring flags can differ. In that case the flag at (tileX, tileY) decides.
				if ((x & 0x1FF) == 0) {
					boolean before = (renderFlagMap.flags[1][localX - 1][y >> 9] & 0x2) != 0;
					boolean after = (renderFlagMap.flags[1][localX][y >> 9]
							& 0x2) != 0;
					if (before != after) {
						raised = (renderFlagMap.flags[1][tileX][tileY] & 0x2) != 0;
					}
				}
				if ((y & 0x1FF) == 0) {
					boolean before = (renderFlagMap.flags[1][x >> 9][localY - 1] & 0x2) != 0;
					boolean after = (renderFlagMap.flags[1][x >> 9][localY]
							& 0x2) != 0;
					if (before != after) {
						raised = (renderFlagMap.flags[1][tileX][tileY] & 0x2) != 0;
					}
				}
				// Plane 3 skips this check, so the raised plane is at most 3.
				if (raised) {
					plane++;
				}
			}
			return GameClient.worldScene.getHeightData().grounds[plane].getHeight(x, y);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cv.ja()");
		}
	}

	public static void sendInterfaceUpdate(int i) {
		try {
			// A packet is built from 10 and i and sent at once.
			InterfaceStore.obtainPacket(10, i).send();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cv.z()");
		}
	}
}
