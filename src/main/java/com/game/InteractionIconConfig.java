/*
 * Holds one decoded icon-config record and answers requirement checks against the player's
 * variables. decode reads an opcode stream into title, name, requirement tables and a keyed table
 * of extra int and string values. The store constructs each record, decodes it and then sets
 * owner. The check methods read values through the listener and a stats array, and several consult
 * owner for the shared weight total and for child records.
 */
package com.game;

import com.rs.NpcType;
import com.util.functional.Splitter;
public final class InteractionIconConfig {

	public String title;
	public String name;
	/**
	 * Rows of {id, min, max} from opcode 3, with the id looked up as a var value;
	 * meetsMinRequirements tests column 1 and meetsMaxRequirements column 2.
	 */
	private int[][] skillRequirements;
	/**
	 * Same row layout as skillRequirements, from opcode 4, but its ids are looked up as varbit
	 * values.
	 */
	private int[][] skillMaxRequirements;
	public int level = 0x0;
	public int rank = 0x0;
	public int cost;
	public int[] childIds;
	public int[][] statRequirements;
	private int[] varpIds;
	private int[] varpLows;
	/**
	 * Upper bounds paired index by index with varpRequirements and varpLows; an entry passes when
	 * low <= value <= high.
	 */
	private int[] skillHighs;
	private int[] varbitLows;
	private int[] varbitHighs;
	public int[] varpRequirements;
	public String[] varpNames;
	public int[] varbitRequirements;
	public String[] varbitNames;
	public int weight;
	/**
	 * Set by the store right after decoding; passesAllRequirements, hasEnoughTotal and
	 * checkChildRequirement dereference it, so they need a record that came from a store.
	 */
	InteractionIconConfigStore owner;
	public boolean hidden = false;
	public int sortOrder = -301919677;
	/**
	 * Created by the first opcode 249 block and keyed by id, holding IntParam nodes for ints and
	 * ObjectWrapper nodes for strings; getIntValue and getStringValue cast to these, so an id must
	 * be asked for with the matching kind.
	 */
	private LongHashTable extraValues;
	// Read by script instructions; set by the decoding of the missing half.
	public boolean membersOnly;
	public String displayText;
	public int[] intValues;
	public Object[] objectValues;
	public int[] opcodes;

	// Stand-ins: requirement checks of script instructions of the missing half; which of the
	// requirement lists each one checks is not in this half, so none is met.
	public final boolean hasKey(Splitter.RenderListener variables, int index) {
		return false;
	}

	public final boolean matches(Splitter.RenderListener variables, int index) {
		return false;
	}

	public final boolean contains(Splitter.RenderListener variables, int index) {
		return false;
	}

	public final boolean evaluate(Splitter.RenderListener variables, int index) {
		return false;
	}
	
	/**
	 * Reads opcode-prefixed fields until a 0 opcode. Opcodes 5 and 12 read and discard a value so
	 * the stream stays aligned. An opcode with no branch, such as 11 or 16, reads nothing, so its
	 * next byte is taken as the next opcode. A repeated list opcode replaces the earlier array,
	 * while 249 adds to the existing table.
	 */
	final void decode(ByteStream buffer) {
	    try {
	        int opcode;

	        while ((opcode = buffer.readUnsignedByte()) != 0) {
	            try {
	                if (opcode == 1) {
	                    title = buffer.readString();
	                } else if (opcode == 2) {
	                    // A name set here is kept; the store copies title into name only when no
	                    // opcode 2 appeared.
	                    name = buffer.readString();
	                } else if (opcode == 3) {
	                    // Each row is an unsigned short and two ints, 10 bytes, so a size byte of
	                    // 2 consumes 21 bytes in all.
	                    int size = buffer.readUnsignedByte();
	                    skillRequirements = new int[size][3];

	                    for (int i = 0; i < size; i++) {
	                        skillRequirements[i][0] = buffer.readUnsignedShort();
	                        skillRequirements[i][1] = buffer.readInt();
	                        skillRequirements[i][2] = buffer.readInt();
	                    }
	                } else if (opcode == 4) {
	                    int size = buffer.readUnsignedByte();
	                    skillMaxRequirements = new int[size][3];

	                    for (int i = 0; i < size; i++) {
	                        skillMaxRequirements[i][0] = buffer.readUnsignedShort();
	                        skillMaxRequirements[i][1] = buffer.readInt();
	                        skillMaxRequirements[i][2] = buffer.readInt();
	                    }
	                } else if (opcode == 5) {
	                    buffer.readUnsignedShort();
	                } else if (opcode == 6) {
	                    level = buffer.readUnsignedByte() * -1975598225;
	                } else if (opcode == 7) {
	                    rank = buffer.readUnsignedByte() * 203571345;
	                } else if (opcode == 8) {
	                    // Opcode 8 carries no payload; its presence alone sets hidden.
	                    hidden = true;
	                } else if (opcode == 9) {
	                    weight = buffer.readUnsignedByte() * 1044902997;
	                } else if (opcode == 10) {
	                    int size = buffer.readUnsignedByte();
	                    varpIds = new int[size];

	                    for (int i = 0; i < size; i++) {
	                        varpIds[i] = buffer.readInt();
	                    }
	                } else if (opcode == 12) {
	                    buffer.readInt();
	                } else if (opcode == 13) {
	                    int size = buffer.readUnsignedByte();
	                    // Child ids are record ids in the same store, resolved through
	                    // owner.getConfig when a check runs.
	                    childIds = new int[size];

	                    for (int i = 0; i < size; i++) {
	                        childIds[i] = buffer.readUnsignedShort();
	                    }
	                } else if (opcode == 14) {
	                    int size = buffer.readUnsignedByte();
	                    statRequirements = new int[size][2];

	                    // Rows are {stat index, minimum}, both single unsigned bytes.
	                    for (int i = 0; i < size; i++) {
	                        statRequirements[i][0] = buffer.readUnsignedByte();
	                        statRequirements[i][1] = buffer.readUnsignedByte();
	                    }
	                } else if (opcode == 15) {
	                    cost = buffer.readUnsignedShort() * 96808193;
	                } else if (opcode == 17) {
	                    sortOrder = buffer.readSignedInt() * 301919677;
	                } else if (opcode == 18) {
	                    int size = buffer.readUnsignedByte();
	                    varpRequirements = new int[size];
	                    varpLows = new int[size];
	                    skillHighs = new int[size];
	                    varpNames = new String[size];

	                    // Each entry is an id, a low bound, a high bound and a string, in that
	                    // order, all filled at the same index.
	                    for (int i = 0; i < size; i++) {
	                        varpRequirements[i] = buffer.readInt();
	                        varpLows[i] = buffer.readInt();
	                        skillHighs[i] = buffer.readInt();
	                        varpNames[i] = buffer.readStringValue(-1449039258);
	                    }
	                } else if (opcode == 19) {
	                    int size = buffer.readUnsignedByte();
	                    varbitRequirements = new int[size];
	                    varbitLows = new int[size];
	                    varbitHighs = new int[size];
	                    varbitNames = new String[size];

	                    for (int i = 0; i < size; i++) {
	                        varbitRequirements[i] = buffer.readInt();
	                        varbitLows[i] = buffer.readInt();
	                        varbitHighs[i] = buffer.readInt();
	                        varbitNames[i] = buffer.readStringValue(166034178);
	                    }
	                } else if (opcode == 249) {
	                    int size = buffer.readUnsignedByte();

	                    // The table is sized from the first 249 block's count via nextPowerOfTwo;
	                    // later 249 blocks reuse it.
	                    if (extraValues == null) {
	                        int capacity = BufferPool.nextPowerOfTwo(size);
	                        extraValues = new LongHashTable(capacity);
	                    }

	                    for (int i = 0; i < size; i++) {
	                        // A flag byte of 1 means a string value follows; any other flag value
	                        // means an int.
	                        boolean isString = buffer.readUnsignedByte() == 1;
	                        int id = buffer.readKey();

	                        LinkedNode value;
	                        if (isString) {
	                            value = new ObjectWrapper(buffer.readStringValue(-1573991402));
	                        } else {
	                            value = new IntParam(buffer.readInt());
	                        }

	                        extraValues.put(value, id);
	                    }
	                }
	            } catch (RuntimeException runtimeexception_4_) {
	                throw ErrorWrapper.wrapException(runtimeexception_4_, "pi.f()");
	            }
	        }
	    } catch (RuntimeException runtimeexception) {
	        throw ErrorWrapper.wrapException(runtimeexception, "pi.a()");
	    }
	}
	
	/**
	 * Returns true as soon as any one row reaches its column-1 threshold, trying var rows before
	 * varbit rows, and false when both tables are null or no row qualifies. Example: row {7, 5,
	 * 10} with var 7 at 6 gives true.
	 */
	public final boolean meetsMinRequirements(
			Splitter.RenderListener renderListener) {
		try {
			if (skillRequirements != null) {
				for (int i = 0; i < skillRequirements.length; i++) {
					int value = renderListener
							.getVarValue(skillRequirements[i][0]);
					if (value >= skillRequirements[i][1]) {
						return true;
					}
				}
			}
			if (skillMaxRequirements != null) {
				for (int i = 0; i < skillMaxRequirements.length; i++) {
					int value = renderListener
							.getVarbitValue(skillMaxRequirements[i][0]);
					if (value >= skillMaxRequirements[i][1]) {
						return true;
					}
				}
			}
			return false;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "pi.k()");
		}
	}

	/**
	 * Same any-row test against column 2, so row {7, 5, 10} with var 7 at 6 gives false here.
	 * computeTotalWeight and both child checks rely on this method.
	 */
	public final boolean meetsMaxRequirements(
			Splitter.RenderListener renderListener) {
		try {
			if (skillRequirements != null) {
				for (int i = 0; i < skillRequirements.length; i++) {
					int value = renderListener
							.getVarValue(skillRequirements[i][0]);
					if (value >= skillRequirements[i][2]) {
						return true;
					}
				}
			}
			if (skillMaxRequirements != null) {
				for (int i = 0; i < skillMaxRequirements.length; i++) {
					int value = renderListener
							.getVarbitValue(skillMaxRequirements[i][0]);
					if (value >= skillMaxRequirements[i][2]) {
						return true;
					}
				}
			}
			return false;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "pi.d()");
		}
	}

	/**
	 * Every group must pass: owner's total weight must reach cost, each stat must meet its
	 * minimum, each child must pass meetsMaxRequirements, and each var and varbit must lie in its
	 * inclusive range. The first failure returns false, and absent lists are skipped. The total
	 * check runs first and scans every record in the store on each call.
	 */
	public final boolean passesAllRequirements(
			Splitter.RenderListener renderListener, int[] stats) {
		try {
			if ((owner.computeTotalWeight(renderListener) < cost
					* 1327747841))
				return false;

			if (statRequirements != null) {
				for (int i = 0; i < statRequirements.length; i++) {
					// stats is indexed by the stored stat index, so it must be longer than the
					// largest index any row names.
					int value = stats[statRequirements[i][0]];
					if (value < statRequirements[i][1]) {
						return false;
					}
				}
			}
			if (childIds != null) {
				for (int i = 0; i < childIds.length; i++) {
					InteractionIconConfig iconConfigs = owner
							.getConfig(childIds[i]);
					boolean bool = (iconConfigs.meetsMaxRequirements(renderListener));
					if (!bool) {
						return false;
					}
				}
			}
			if (varpRequirements != null) {
				for (int i = 0; i < varpRequirements.length; i++) {
					int value = renderListener.getVarValue(
							varpRequirements[i]);
					// Bounds are inclusive: low 3 and high 5 accept 3, 4 and 5.
					if (value < varpLows[i]
							|| value > skillHighs[i]) {
						return false;
					}
				}
			}
			if (varbitRequirements != null) {
				for (int i = 0; i < varbitRequirements.length; i++) {
					int value = renderListener
							.getVarbitValue(varbitRequirements[i]);
					if (value < varbitLows[i]
							|| value > varbitHighs[i]) {
						return false;
					}
				}
			}
			return true;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "pi.u()");
		}
	}

	/**
	 * Checks one varbit entry alone; an absent list or an index out of range gives false instead
	 * of an exception.
	 */
	public final boolean checkVarbitRange(Splitter.RenderListener renderListener,
			int index) {
		try {
			if (varbitRequirements == null || index < 0
					|| index >= varbitRequirements.length) {
				return false;
			}
			int value = renderListener
					.getVarbitValue(varbitRequirements[index]);
			if (value < varbitLows[index]
					|| value > varbitHighs[index]) {
				return false;
			}
			return true;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "pi.s()");
		}
	}

	/**
	 * Single-entry form of the stat check; only a minimum applies.
	 */
	public final boolean checkStatRange(int[] stats, int index) {
		try {
			if (statRequirements == null || index < 0
					|| index >= statRequirements.length) {
				return false;
			}
			int value = (stats[statRequirements[index][0]]);
			if (value < statRequirements[index][1]) {
				return false;
			}
			return true;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "pi.r()");
		}
	}

	/**
	 * Single-entry form of the child check; a child id at or past the store's array length falls
	 * back to record 0 through getConfig.
	 */
	public final boolean checkChildRequirement(
			Splitter.RenderListener renderListener, int index) {
		try {
			if (childIds == null || index < 0
					|| index >= childIds.length)
				return false;

			InteractionIconConfig iconConfigs = owner
					.getConfig(childIds[index]);
			boolean bool = (iconConfigs.meetsMaxRequirements(renderListener));
			return bool;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "pi.q()");
		}
	}

	/**
	 * Single-entry form of the var range check, with varpLows and skillHighs as inclusive bounds.
	 */
	public final boolean checkVarpRange(Splitter.RenderListener renderListener,
			int index) {
		try {
			if (varpRequirements == null || index < 0
					|| index >= varpRequirements.length) {
				return false;
			}
			int value = renderListener.getVarValue(
					varpRequirements[index]);
			if (value < varpLows[index]
					|| value > skillHighs[index]) {
				return false;
			}
			return true;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "pi.n()");
		}
	}

	InteractionIconConfig() {
	}

	/**
	 * Returns defaultValue when there is no table or no entry for id; an id holding a string makes
	 * the cast throw, which the catch wraps.
	 */
	public final int getIntValue(int id, int defaultValue) {
		try {
			if (extraValues == null) {
				return defaultValue;
			}

			IntParam value = (IntParam) extraValues.get(id);
			if (value == null) {
				return defaultValue;
			} else {
				return value.intValue * -774922497;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "pi.p()");
		}
	}

	/**
	 * True when owner's summed weight of records passing meetsMaxRequirements reaches cost, the
	 * same test that opens passesAllRequirements.
	 */
	public final boolean hasEnoughTotal(Splitter.RenderListener renderListener) {
		try {
			if (owner.computeTotalWeight(renderListener) >= cost
					* 1327747841) {
				return true;
			}
			return false;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "pi.x()");
		}
	}

	/**
	 * String counterpart of getIntValue with the same fallbacks; an id holding an int makes the
	 * cast throw.
	 */
	public final String getStringValue(int id, String def) {
		try {
			if (extraValues == null)
				return def;

			ObjectWrapper value = ((ObjectWrapper) extraValues
					.get(id));
			if (value == null) {
				return def;
			}
			return (String) value.value;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "pi.i()");
		}
	}

	/**
	 * Reads an id from the int stack and writes back eventQueueRef.values[id]; the two adjustments
	 * to intStackPointer cancel, so the pointer ends where it started.
	 */
	static final void pushGlobalValue(ScriptState scriptstate) {
		try {
			int id = scriptstate.intStack[(scriptstate.intStackPointer -= -391880689)
					* 681479919];
			scriptstate.intStack[(scriptstate.intStackPointer -= 391880689)
					* 681479919 - 1] = scriptstate.eventQueueRef.values[id];

		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "pi.xd()");
		}
	}

	/**
	 * Clears NpcType's mesh cache on every call, even when the value is unchanged.
	 */
	public static void setCurrentIndex(int i) {
		try {
			ActorUtil.regionX = i * 925615037;
			NpcType.meshCache.clear();
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "pi.v()");
		}
	}
	
}
