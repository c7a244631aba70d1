/*
 * Stores the four corner vertices of a quad with its level and plane, plus tile-space bounds taken
 * from two of those corners. It also hosts static script handlers that act on a ScriptState's
 * stacks or its active interface entry, and a decoder for percent-escaped strings.
 */
package com.game;

import com.rs.GameClient;
import com.rs.NpcType;

import com.util.core.functional.ScriptHooks;

public final class VertexBounds {

	short[] tileOffsets;
	short[] vertexA;
	short[] vertexB;
	short minZ;
	short maxZ;
	short minX;
	short maxX;
	int[] xCoords;
	int[] yCoords;
	int[] zCoords;
	byte level;
	byte plane;

	VertexBounds(SceneRenderer2 sceneObjectsManager, int level, int plane, int x0, int x1, int x2, int x3, int y0, int y1, int y2, int y3, int z0, int z1, int z2, int z3) {
		this.level = (byte) level;
		this.plane = (byte) plane;
		this.xCoords = new int[4];
		this.yCoords = new int[4];
		this.zCoords = new int[4];
		this.xCoords[0] = x0;
		this.xCoords[1] = x1;
		this.xCoords[2] = x2;
		this.xCoords[3] = x3;
		this.yCoords[0] = y0;
		this.yCoords[1] = y1;
		this.yCoords[2] = y2;
		this.yCoords[3] = y3;
		this.zCoords[0] = z0;
		this.zCoords[1] = z1;
		this.zCoords[2] = z2;
		this.zCoords[3] = z3;
		// Go by the assignments, not the names: minZ and maxX hold the tiles of x0 and x2, while
		// minX and maxZ hold those of z0 and z2. Corners 1 and 3 play no part in the bounds.
		this.minZ = (short) (x0 >> sceneObjectsManager.tileShift * -1688804109);
		this.maxX = (short) (x2 >> sceneObjectsManager.tileShift * -1688804109);
		this.minX = (short) (z0 >> sceneObjectsManager.tileShift * -1688804109);
		this.maxZ = (short) (z2 >> sceneObjectsManager.tileShift * -1688804109);
		// These three arrays start as four zero entries and are not filled by the constructor.
		this.tileOffsets = new short[4];
		this.vertexA = new short[4];
		this.vertexB = new short[4];
	}

	static final void invokeHandler(ScriptState frame) {
		try {
			// Passes the active interface's entry (the secondary one when secondaryActive is set)
			// to SeqFrameLoader.setStringField.
			WidgetFrame lookup = frame.secondaryActive ? frame.secondaryInterface : frame.primaryInterface;
			SeqFrameLoader.setStringField(lookup.entry, frame);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "nr.kz(" + ')');
		}
	}

	static final void pushVersion(ScriptState frame) {
		try {
			// Writes the local player index onto the int stack.
			frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = GameClient.localPlayerIndex * -442628795;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "nr.vd(" + ')');
		}
	}

	static final void storeStrings(ScriptState frame) {
		try {
			// The first string comes from the lower of the two object-stack slots, and the second
			// from the slot above it.
			String first = (String) frame.objectStack[(frame.objectStackPointer -= 1938723502) * -203050393];
			String second = (String) frame.objectStack[-203050393 * frame.objectStackPointer + 1];
			ScriptHooks.store(first, second);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "nr.agx(" + ')');
		}
	}

	static final void pushTrue(ScriptState frame) {
		try {
			// Writes the constant 1 onto the int stack.
			frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = 1;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "nr.aot(" + ')');
		}
	}

	// Decodes %XX escapes and turns '+' into a space
	public static String decodeUrl(String encoded) {
		try {
			StringBuilder builder = new StringBuilder();
			int length = encoded.length();
			for (int index = 0; index < length; ++index) {
				char ch;
				// A '%' escape needs two characters after it, so a '%' in either of the last two
				// positions is copied as a plain character.
				if ('%' == (ch = encoded.charAt(index)) && length > index + 2) {
					int value;
					if ((ch = encoded.charAt(index + 1)) >= '0' && ch <= '9') {
						value = ch - '0';
					} else if (ch >= 'a' && ch <= 'f') {
						value = ch + 10 - 'a';
					} else if (ch >= 'A' && ch <= 'F') {
						value = ch + 10 - 'A';
					} else {
						// On an invalid hex digit only the '%' is emitted, and the index does not
						// skip the digits, so they are processed again as ordinary characters; for
						// example, "%G1" yields "%G1".
						builder.append('%');
						continue;
					}
					value <<= 4;
					int low;
					if ((low = encoded.charAt(index + 2)) >= '0' && low <= '9') {
						value += low - '0';
					} else if (low >= 'a' && low <= 'f') {
						value += low + 10 - 'a';
					} else {
						if (low < 'A' || low > 'F') {
							builder.append('%');
							continue;
						}
						value += low + 10 - 'A';
					}
					// The decoded byte is kept only if it is nonzero and printable, and is then
					// mapped through CharMapper.decodeChar; otherwise it is dropped, although the
					// three escape characters are still consumed. For example, "%41" passes byte
					// 65 to decodeChar, while "%00" adds nothing.
					if (value != 0 && ClampedSetting.isPrintableChar((byte) value)) {
						builder.append(CharMapper.decodeChar((byte) value));
					}
					index += 2;
				} else if (ch == '+') {
					// '+' becomes a space, so a literal plus has to arrive as an escape.
					builder.append(' ');
				} else {
					builder.append(ch);
				}
			}
			return builder.toString();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "nr.a(" + ')');
		}
	}

	static final void removeSlotEntry(ScriptState frame) {
		try {
			WidgetFrame lookup = frame.secondaryActive ? frame.secondaryInterface : frame.primaryInterface;
			// An entry whose hashSeed reads as -1 names no slot, so the method throws, wrapped
			// like any other failure.
			if (-1309843523 * lookup.entry.hashSeed == -1) {
				if (frame.secondaryActive) {
					throw new RuntimeException("");
				}
				throw new RuntimeException("");
			}
			NpcType npcType = lookup.resolveEntry();
			// Clears the child slot at the entry's hashSeed index, then has ObjectRemover refresh
			// the NPC type.
			npcType.childArray[-1309843523 * lookup.entry.hashSeed] = null;
			ObjectRemover.refresh(npcType);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "nr.bt(" + ')');
		}
	}
}
