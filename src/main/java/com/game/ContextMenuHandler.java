/*
 * Decodes an optional text label with colour and style bytes from a byte stream and copies it onto
 * a cache entry group, and also offers two static helpers for scripts and menu input. readFrom has
 * to run before copyTo, because copyTo only passes on the fields that readFrom filled.
 * getHoveredOptionIndex checks the mouse position against the rows of the open menu, using one of
 * three layouts, and returns the cursor of the matching option. Every method rethrows runtime
 * failures wrapped with a short tag that identifies it.
 */
package com.game;

import com.rs.GameClient;
import com.rs.TextDrawable;

public final class ContextMenuHandler extends ContextMenuBase2 {

	/**
	 * These three fields are set only by readFrom, and only when a label is present; otherwise
	 * they keep their previous values.
	 */
	private byte		labelStyle;
	private String		label;
	private byte		labelColour;

	@Override
	final void copyTo(CacheEntryGroup group) {
		try {
			group.name = this.label;
			// Colour and style are copied only together with a label, so for a null label the
			// group's mode and kind keep whatever they already held.
			if (null != this.label) {
				group.mode = this.labelColour;
				group.kind = this.labelStyle;
			}

		} catch (RuntimeException ex) {
			// Any runtime failure is wrapped with a tag naming this method and rethrown.
			throw ErrorWrapper.wrapException(ex, "ags.f(" + ')');
		}
	}

	ContextMenuHandler() {
	}

	@Override
	final void readFrom(ByteStream stream) {
		try {
			// The byte after the label is read and discarded so that colour and style are taken
			// from the right offsets; with no label nothing more is consumed, and the next reader
			// starts right after the label field.
			this.label = stream.readStringOrNull();
			if (this.label != null) {
				stream.readUnsignedByte();
				this.labelColour = stream.readSignedByte();
				this.labelStyle = stream.readSignedByte();
			}

		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "ags.a(" + ')');
		}
	}

	static final void pushItemId(ScriptState state) {
		try {
			MapArea area;
			// Looks up an area using a value from the script's integer stack and writes -1 to the
			// stack when no area exists, or the area's scaled group flags when it does.
			if ((area = MapSceneBuilder.getArea(state.intStack[(state.intStackPointer -= -391880689)
					* 681479919])) == null) {
				state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = -1;
			} else {
				state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = 1110271707
						* area.groupFlags;
			}

		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "ags.aeq(" + ')');
		}
	}

	// Returns the option cursor of the menu entry under the mouse, or -1 if there is none.
	static int getHoveredOptionIndex() {
		try {
			// An open modal overlay takes priority, so no menu row counts as hovered while it
			// exists.
			if (GameClient.modalOverlay != null) {
				return -1;
			} else if (!ScriptOps.isUpdating) {
				if (KitManager.mainInterface.hidden) {
					return Connection.fallbackLoader != null
							? -1988795597 * Connection.fallbackLoader.optionCursor
							: -1;
				} else {
					return TransformState.sharedState != null
							? -1988795597 * TransformState.sharedState.optionCursor
							: -1;
				}
			} else {
				Font font = SceneRenderer.getFontRenderer();
				int mouseX = Globals.mouse.getX();
				int mouseY = Globals.mouse.getY();
				int hoveredRow;
				int row;
				int rowY;
				int index;
				// Flat menu: the mouse must lie strictly inside the menu's horizontal span before
				// any row is tested.
				if (!ScriptOps.useSubMenus) {
					if (mouseX > -1347746885 * MenuActions.menuIndex
							&& mouseX < -1347746885 * MenuActions.menuIndex
									+ com.rs.GameClient.viewWidth * 608683427) {
						hoveredRow = -1;

						for (row = 0; row < -278777595 * ScriptOps.pageIndex; ++row) {
							if (ScriptOps.hasFocus) {
								// Rows are laid out bottom-up, so row 0 gets the largest y; with 3
								// rows, row 0 sits two row heights below row 2. The focused layout
								// starts 21 plus the font's top padding below menuY, the other
								// layout 31.
								rowY = -411680299 * ScriptOps.nextId
										* (-278777595 * ScriptOps.pageIndex - 1 - row)
										+ (1 + (font.topPadding * 1110385787
												+ (20 + TextDrawable.menuY * 1089948687)));
							} else {
								rowY = (ScriptOps.pageIndex * -278777595 - 1 - row)
										* (ScriptOps.nextId * -411680299)
										+ (1089948687 * TextDrawable.menuY + 31);
							}

							// A row is hit when mouseY lies strictly between rowY minus top
							// padding minus 1 and rowY plus bottom padding; where rows overlap the
							// later row wins, because the loop keeps going.
							if (mouseY > rowY - font.topPadding * 1110385787 - 1
									&& mouseY < font.bottomPadding * -1883958527 + rowY) {
								hoveredRow = row;
							}
						}

						if (-1 != hoveredRow) {
							index = 0;
							MenuOptionIterator iterator;

							for (MenuOption option = (MenuOption) (iterator = new MenuOptionIterator(
									ScriptOps.primaryList)).begin(); option != null; option = (MenuOption) iterator
											.next()) {
								// The n-th option of the primary list belongs to row n; running
								// past the end of the list returns -1.
								if (index++ == hoveredRow) {
									return -1988795597 * option.optionCursor;
								}
							}

							return -1;
						}
					}

					return -1;
				} else if (mouseX > -1347746885 * MenuActions.menuIndex
						&& mouseX < -1347746885 * MenuActions.menuIndex
								+ com.rs.GameClient.viewWidth * 608683427) {
					hoveredRow = -1;

					// Grouped menu: one row for each entry in the link table, laid out top-down
					// from the same base y.
					for (row = 0; row < 1592446965 * ScriptOps.activeIndex; ++row) {
						if (ScriptOps.hasFocus) {
							rowY = row * (ScriptOps.nextId * -411680299)
									+ (1 + (TextDrawable.menuY * 1089948687 + 20 + font.topPadding * 1110385787));
						} else {
							rowY = TextDrawable.menuY * 1089948687 + 31
									+ row * (-411680299 * ScriptOps.nextId);
						}

						if (mouseY > rowY - font.topPadding * 1110385787 - 1
								&& mouseY < -1883958527 * font.bottomPadding + rowY) {
							hoveredRow = row;
						}
					}

					if (-1 != hoveredRow) {
						index = 0;
						QueueIterator2 iterator;

						for (MenuEntry group = (MenuEntry) (iterator = new QueueIterator2(
								ScriptOps.linkTable)).first(); group != null; group = (MenuEntry) iterator
										.next()) {
							if (index++ == hoveredRow) {
								// An entry's row reports the cursor of the entry's first child
								// option.
								return -1988795597 * ((MenuOption) group.children.head.next).optionCursor;
							}
						}

						return -1;
					}

					return -1;
				} else {
					// Sub-menu of the active group: it has its own x origin, width and base y, and
					// is tested only while a group is active.
					if (ScriptOps.activeGroup != null && mouseX > 805710735 * LinkedRing.nodeCount
							&& mouseX < LinkedRing.nodeCount * 805710735
									+ 2054409059 * ScreenState.menuWidth) {
						hoveredRow = -1;

						for (row = 0; row < -628325139
								* ScriptOps.activeGroup.optionCount; ++row) {
							if (ScriptOps.hasFocus) {
								rowY = 1 + (1110385787 * font.topPadding
										+ (-1370784315 * IdentityWeakMap.sharedCounter + 20))
										+ row * (ScriptOps.nextId * -411680299);
							} else {
								rowY = -411680299 * ScriptOps.nextId * row
										+ (31 + -1370784315 * IdentityWeakMap.sharedCounter);
							}

							if (mouseY > rowY - 1110385787 * font.topPadding - 1
									&& mouseY < -1883958527 * font.bottomPadding + rowY) {
								hoveredRow = row;
							}
						}

						if (hoveredRow != -1) {
							index = 0;
							QueueIterator2 iterator;

							for (MenuOption option = (MenuOption) (iterator = new QueueIterator2(
									ScriptOps.activeGroup.children)).first(); option != null; option = (MenuOption) iterator
											.next()) {
								if (index++ == hoveredRow) {
									return -1988795597 * option.optionCursor;
								}
							}

							return -1;
						}

						return -1;
					}

					return -1;
				}
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapException(ex, "ags.at(" + ')');
		}
	}
}
