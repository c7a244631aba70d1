/*
 * A small config record holding a type character and a size, plus static script operations and a
 * row comparator. pushStat and execWidget use the secondary interface when state.secondaryActive
 * is set and the primary one otherwise, then read or apply data on that frame's component. compare
 * orders two DataNode rows by a numbered column, with special handling for -1, 1000 and "-"
 * placeholders. The other helpers test a range against BufferKind slots, build icon tags for a
 * menu option, split a packed coordinate and push 1.
 */
package com.game;

import com.rs.NpcType;

public final class ConfigEntry {
	public char type;
	public int size;

	/**
	 * Only size is set here; type keeps the char default unless ItemCache.loadItem decodes opcode
	 * 1.
	 */
	ConfigEntry() {
		this.size = 0;
	}

	static final void pushStat(ScriptState state) {
		try {
			WidgetFrame target;
			if (state.secondaryActive) {
				target = state.secondaryInterface;
			} else {
				target = state.primaryInterface;
			}

			NpcType component = target.entry;
			// Writes the chosen component's scaled hashSeed into a stack slot after moving the
			// pointer.
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = component.hashSeed * -1309843523;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "is.pr()");
		}
	}

	/**
	 * True for values inside the inclusive range bounded by the scaled types of kindSlot18 and
	 * kindSlot21.
	 */
	public static boolean isSpecialType(int value) {
		try {
			if (value >= BufferKind.kindSlot18.type * -1976050083
					&& value <= -1976050083 * BufferKind.kindSlot21.type) {
				return true;
			} else {
				return false;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "is.u()");
		}
	}

	/**
	 * Returns a negative, zero or positive int, like a Comparator. Column 1 compares flagsA, 2
	 * definition text, 3 description, 4 to 7 single flags, 8 timeout, and any other column width.
	 */
	static int compare(DataNode first, DataNode second, int column, boolean ascending) {
		try {
			if (1 == column) {
				int left = -945794709 * first.flagsA;
				int right = second.flagsA * -945794709;
				// In descending order -1 becomes 2001, so unset entries sort after any value below
				// 2001. For example, left -1 and right 5 give 2001 - 5 = 1996.
				if (!ascending) {
					if (-1 == left) {
						left = 2001;
					}

					if (right == -1) {
						right = 2001;
					}
				}

				return left - right;
			} else if (column == 2) {
				return TextUtils.compareStrings(first.getDefinition().text,
						second.getDefinition().text, ModelTemplate.scriptRuntime, -1018238154);
			} else if (3 != column) {
				// Columns 4 to 7 share one pattern: a row with the flag set sorts after one
				// without it, and rows with the same flag state compare equal.
				if (column == 4) {
					if (first.isFlag8Set()) {
						if (second.isFlag8Set()) {
							return 0;
						} else {
							return 1;
						}
					} else {
						if (second.isFlag8Set()) {
							return -1;
						}

						return 0;
					}
				} else if (column == 5) {
					if (first.isFlag2Set()) {
						if (second.isFlag2Set()) {
							return 0;
						} else {
							return 1;
						}
					} else {
						if (second.isFlag2Set()) {
							return -1;
						}

						return 0;
					}
				} else if (column == 6) {
					if (first.isFlag4Set()) {
						if (second.isFlag4Set()) {
							return 0;
						} else {
							return 1;
						}
					} else {
						if (second.isFlag4Set()) {
							return -1;
						}

						return 0;
					}
				} else if (column == 7) {
					if (first.isFlag1Set()) {
						if (second.isFlag1Set()) {
							return 0;
						} else {
							return 1;
						}
					} else {
						if (second.isFlag1Set()) {
							return -1;
						}

						return 0;
					}
				} else if (column != 8) {
					return -15394297 * first.width - -15394297 * second.width;
				} else {
					int left = first.timeout * 512449113;
					int right = 512449113 * second.timeout;
					// Ascending maps 1000 to -1, and descending maps -1 to 1000, so the sentinel
					// moves to opposite ends. For example, descending with left -1 and right 300
					// returns 1000 - 300 = 700.
					if (ascending) {
						if (1000 == left) {
							left = -1;
						}

						if (1000 == right) {
							right = -1;
						}
					} else {
						if (left == -1) {
							left = 1000;
						}

						if (right == -1) {
							right = 1000;
						}
					}

					return left - right;
				}
			} else {
				// A real description against "-" returns 1 ascending and -1 descending. Two real
				// descriptions compare as strings, and two "-" values are equal.
				if (!first.description.equals("-")) {
					if (second.description.equals("-")) {
						if (ascending) {
							return 1;
						}

						return -1;
					}

					return TextUtils.compareStrings(first.description,
							second.description, ModelTemplate.scriptRuntime, -1275230374);
				}

				if (second.description.equals("-")) {
					return 0;
				}
			}

			// Reached only for column 3 with "-" first and a real second description, giving the
			// mirror of the case above.
			if (ascending) {
				return -1;
			}

			return 1;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "is.q()");
		}

	}

	static final void execWidget(ScriptState state) {
		try {
			WidgetFrame target;
			if (state.secondaryActive) {
				target = state.secondaryInterface;
			} else {
				target = state.primaryInterface;
			}

			NpcType component = target.entry;
			EntityConfig config = target.group;
			// Hands the chosen frame's component and group, with the state, to
			// ConfigVarStore.applyScriptValue.
			ConfigVarStore.applyScriptValue(component, config, state);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "is.fk()");
		}
	}

	/**
	 * Empty while ScriptOps.isUpdating is set, for a null option, or when MenuIcons returns no
	 * icons; otherwise the tags built from those icons.
	 */
	public static String getOptionText(MenuOption selectedButton) {
		try {
			if (ScriptOps.isUpdating || selectedButton == null) {
				return "";
			} else {
				int[] icons;
				if ((icons = com.client.util.cache.MenuIcons.getIcons(selectedButton)) == null) {
					return "";
				} else {
					return ClientContext.buildIconTags(icons);
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "is.af()");
		}
	}

	static final void applyTint(ScriptState state) {
		try {
			state.intStackPointer -= -783761378;
			int target = state.intStack[state.intStackPointer * 681479919];
			int packed = state.intStack[1 + 681479919 * state.intStackPointer];
			// Splits packed into two 14-bit fields: bits 14 to 27 go to high and bits 0 to 13 to
			// low. For example, 16385 gives high 1 and low 1.
			int high = packed >> 14 & 16383;
			int low = packed & 16383;
			com.client.util.functional.ClientActions.sendCoordinate(target, high, low, true);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "is.aer()");
		}
	}

	static final void pushTrue(ScriptState state) {
		try {
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = 1;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "is.afd()");
		}
	}
}
