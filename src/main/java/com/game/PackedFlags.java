/*
 * Wraps one packed int of bits and an index. The getters multiply the stored value back and read
 * fixed bit ranges from it. Bit 0 is the enabled flag, and bits from 1 up are per-option bits.
 * Bits 11 to 17 hold a 7-bit category, bits 18 to 20 a 3-bit mode, and bits 21, 22 and 23 three
 * single flags. The alias methods return these same results. The static methods are script
 * handlers and client helpers, one of which sends a chat message packet.
 */
package com.game;

import com.util.functional.StringUtil;

public final class PackedFlags extends LinkedNode {

	public int flags;

	/**
	 * All bits are clear, so every getter on this shared instance returns false or 0.
	 */
	public static PackedFlags NONE = new PackedFlags(0, -1);

	public int index;

	public final boolean isEnabledFlag() {
		try {
			if (0 != (-1266165749 * flags & 1)) {
				return true;
			}
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "abw.a()");
		}
	}

	public final int getCategory() {
		try {
			// Example: a decoded value of 0x3800, with bits 11 to 13 set, gives category 7. The
			// mask keeps the result in 0 to 127 even for a negative value.
			return flags * -1266165749 >> 11 & 0x7F;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "abw.b()");
		}
	}

	public final int getMode() {
		try {
			// The mask keeps the result in 0 to 7, so 0x1C0000 gives mode 7.
			return flags * -1266165749 >> 18 & 0x7;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "abw.i()");
		}
	}

	public final boolean testBit(int bit) {
		try {
			// Option n is bit n + 1, so option 0 is bit 1 and never reads the enabled bit. Options
			// 10 and above reach into the category and later bits.
			if (0 != (-1266165749 * flags >> bit + 1 & 1)) {
				return true;
			}
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "abw.f()");
		}
	}

	public final boolean hasFlagA() {
		try {
			if (0 != (-1266165749 * flags >> 21 & 1)) {
				return true;
			}
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "abw.k()");
		}
	}

	public final boolean hasFlagB() {
		try {
			if (0 != (-1266165749 * flags >> 22 & 1)) {
				return true;
			}
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "abw.d()");
		}
	}

	public final boolean hasFlagC() {
		try {
			if (0 != (-1266165749 * flags >> 23 & 1)) {
				return true;
			}
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "abw.u()");
		}
	}

	// The widget-settings names callers use. Which of bits 21-23 is isDragTarget/useLocalTarget/isUseTarget is not
	// fixed by the code: they take flags A, B and C in that order.
	public final boolean isEnabled() { return isEnabledFlag(); }
	public final boolean hasContinueOption() { return isEnabledFlag(); }
	public final boolean isOptionEnabled(int option) { return testBit(option); }
	public final boolean isFlagSet(int option) { return testBit(option); }
	public final int getTargetMask() { return getCategory(); }
	public final int getDragDepth() { return getMode(); }
	public final boolean isDragTarget() { return hasFlagA(); }
	public final boolean useLocalTarget() { return hasFlagB(); }
	public final boolean isUseTarget() { return hasFlagC(); }

	public PackedFlags(int flags, int index) {
		this.flags = flags * -726797405;
		this.index = index * -751469547;
	}

	static final void execCheckMode(ScriptState state) {
		try {
			// Writes 1 when widgetCount2 reads back as 100, otherwise 0.
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = -1289394455 * Scene.widgetCount2 == 100 ? 1 : 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "abw.aei()");
		}
	}

	public static void resetFactory() {
		try {
			PooledTimer.resetPool();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "abw.f()");
		}
	}

	static void execCompareDefault(ScriptState state) {
		try {
			// Writes 1 over the definition id's slot when that definition holds the key from the
			// top entry, else 0, then moves the pointer.
			state.intStack[681479919 * state.intStackPointer - 2] = BufferedStreamReader.loader.getDefinition(state.intStack[state.intStackPointer * 681479919 - 2]).hasKey(StringUtil.Internals.clientHandler, state.intStack[state.intStackPointer * 681479919 - 1]) ? 1 : 0;
			state.intStackPointer -= -391880689;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "abw.x()");
		}
	}

	/**
	 * Builds a chatMessage packet for the selected connection, writing a length byte of one plus
	 * measureLength of the message, then the string, then the value as an int. The packet is
	 * queued on the connection rather than written directly.
	 */
	public static final void sendChatMessage(String message, int value) {
		try {
			PacketWriter connection = CompareMode.selectRenderSurface();
			ViewportManager packet = ColorScale.createBuffer(AckOpcodes.chatMessage, connection.remoteAddress);
			packet.stream.writeByte(1 + TimedMessage.measureLength(message));
			packet.stream.writeString(message);
			packet.stream.writeInt(value);
			connection.enqueuePacket(packet);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "abw.mg()");
		}
	}

	public static final void resetTimers() {
		try {
			// Returns the client state and two key timers to fixed starting values.
			ClientState2.state = -395862839;
			KeyState.timerB = -988354658;
			KeyState.timerC = -946395782;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "abw.b()");
		}
	}
}
