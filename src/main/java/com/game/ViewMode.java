/*
 * Defines a fixed set of ViewMode instances, each carrying an integer code returned through
 * getCode. The private constructor means only these static instances exist. Alongside them are
 * helpers that put an icon config's opcode count on the int stack, dispatch event 7 for a
 * component, and test whether a type number is accepted.
 */
package com.game;

public final class ViewMode implements com.util.functional.Splitter.RenderListener {
	public static ViewMode kindNeg3;
	private int value;
	public static ViewMode kindNeg2 = new ViewMode(-2);
	public static ViewMode kind31;
	public static ViewMode kind2;
	public static ViewMode kind3;
	public static ViewMode kind9;
	public static ViewMode kind10;
	public static ViewMode kind20;
	public static ViewMode kind21;
	public static ViewMode kind30;
	public static ViewMode kind32;
	public static ViewMode kind33;
	public static ViewMode kind34;
	public static ViewMode kind38;
	public static int sharedCounter;

	static {
		kindNeg3 = new ViewMode(-3);
		kind2 = new ViewMode(2);
		kind3 = new ViewMode(3);
		kind9 = new ViewMode(9);
		kind10 = new ViewMode(10);
		kind20 = new ViewMode(20);
		kind21 = new ViewMode(21);
		kind30 = new ViewMode(30);
		kind31 = new ViewMode(31);
		kind32 = new ViewMode(32);
		kind33 = new ViewMode(33);
		kind34 = new ViewMode(34);
		kind38 = new ViewMode(38);
	}

	private ViewMode(int value) {
		// stored scaled by a constant; getCode() multiplies by its inverse
		this.value = value * -548304903;
	}

	@Override
	public final int getCode() {
		try {
			return 1997834825 * this.value;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "rd.f(" + ')');
		}
	}

	static void pushIconArrayLength(ScriptState frame) {
		try {
			// Pops a definition id; the next line pushes its opcode count, or 0 when the config
			// has none.
			InteractionIconConfig interactionIconConfig = BufferedStreamReader.loader.getDefinition(frame.intStack[(frame.intStackPointer -= -391880689) * 681479919]);
			frame.intStack[-1 + 681479919 * (frame.intStackPointer -= 391880689)] = interactionIconConfig.opcodes == null ? 0 : interactionIconConfig.opcodes.length;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "rd.t(" + ')');
		}
	}

	public static void flushChannel(int componentId) {
		try {
			// Gets or creates the type-7 event for this component and dispatches it straight away.
			EventBus.getOrCreateEvent(7, componentId).dispatch();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "rd.q(" + ')');
		}
	}

	/**
	 * Returns true only for 1, 2, 3, 4, 8, 9 and 19.
	 */
	public static boolean isSupportedType(int type) {
		if (19 != type && 1 != type && 4 != type && type != 3 && type != 8 && 2 != type && type != 9) {
			return false;
		} else {
			return true;
		}
	}
}
