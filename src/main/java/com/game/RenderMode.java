/*
 * Shared render-mode instances of two sorts: MODE_0 to MODE_3 carry only an integer modeId, while
 * the ENTRY_ modes carry a RenderModeKind and can hold one RenderListener. all returns the 27
 * ENTRY_ modes in a fixed order, and three static script handlers resolve an entity from a value
 * on the script's int stack and pass it on. Each method rethrows any RuntimeException through
 * ErrorWrapper.wrapException with its own tag.
 */
package com.game;

import com.rs.NpcType;
import com.util.functional.Splitter.RenderListener;

/**
 * The constructors are private, so only the instances below exist: MODE_0 to MODE_3 with modeId
 * values 0 to 3, and the ENTRY_ modes, each with a fixed kind. Only a listener of that same kind
 * can be attached to an ENTRY_ mode.
 */
public final class RenderMode {
	public static RenderMode MODE_0 = new RenderMode(0);
	public static RenderMode MODE_2 = new RenderMode(2);
	public static RenderMode MODE_3 = new RenderMode(3);
	public static RenderMode MODE_1 = new RenderMode(1);
	/**
	 * Set only by the int constructor; ENTRY_ modes leave it at 0.
	 */
	public int modeId;

	private RenderMode(int id) {
		this.modeId = id;
	}


	private RenderModeKind kind;

	public int index;

	private RenderListener renderListener;

	private RenderMode(RenderModeKind kind) {
		this.kind = kind;
		// Every ENTRY_ mode starts with the same stored index, so getIndex gives one shared value
		// for all of them until something changes the public field; the MODE_ instances keep 0 and
		// so return 0.
		this.index = -427537929;
	}

	public final int getIndex() {
		try {
			return this.index * 617695175;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "tt.f(" + ')');
		}
	}

	public final RenderListener getRenderListener() {
		try {
			return this.renderListener;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "tt.p(" + ')');
		}
	}

	/**
	 * A kind mismatch throws IllegalArgumentException, which the catch below wraps like any other
	 * failure, and the current listener is kept; a null argument fails in getKind before anything
	 * is stored.
	 */
	public final void setRenderListener(RenderListener renderlistener) {
		try {
			if (renderlistener.getKind() != this.kind.ordinal())
				throw new IllegalArgumentException();
			this.renderListener = renderlistener;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "tt.i(" + ')');
		}
	}

	/**
	 * Builds a new array on each call; ENTRY_20 comes first and the rest follow the order of the
	 * static block below, which lists ENTRY_20 after ENTRY_19.
	 */
	public static final RenderMode[] all() {
		try {
			return new RenderMode[] { ENTRY_20, ENTRY_2, ENTRY_3, ENTRY_9, ENTRY_4, ENTRY_6, ENTRY_7, ENTRY_27,
					ENTRY_8, ENTRY_5, ENTRY_10, ENTRY_11, ENTRY_14, ENTRY_13, ENTRY_12, ENTRY_15, ENTRY_16, ENTRY_17,
					ENTRY_18, ENTRY_26, ENTRY_22, ENTRY_21, ENTRY_19, ENTRY_1, ENTRY_23, ENTRY_24, ENTRY_25 };
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "tt.a(" + ')');
		}
	}

	public static RenderMode ENTRY_1;
	public static RenderMode ENTRY_2;
	public static RenderMode ENTRY_3;
	public static RenderMode ENTRY_4;
	public static RenderMode ENTRY_5;
	public static RenderMode ENTRY_6;
	public static RenderMode ENTRY_7;
	public static RenderMode ENTRY_8;
	public static RenderMode ENTRY_9;
	public static RenderMode ENTRY_10;
	public static RenderMode ENTRY_11;
	public static RenderMode ENTRY_12;
	public static RenderMode ENTRY_13;
	public static RenderMode ENTRY_14;
	public static RenderMode ENTRY_15;
	public static RenderMode ENTRY_16;
	public static RenderMode ENTRY_17;
	public static RenderMode ENTRY_18;
	public static RenderMode ENTRY_19;
	public static RenderMode ENTRY_20;
	public static RenderMode ENTRY_21;
	public static RenderMode ENTRY_22;
	public static RenderMode ENTRY_23;
	public static RenderMode ENTRY_24;
	public static RenderMode ENTRY_25;
	public static RenderMode ENTRY_26;
	public static RenderMode ENTRY_27;
	static {
		// ENTRY_2, 3, 4, 6, 7 and 9 are PRIMARY, ENTRY_19 is SPECIAL, ENTRY_25 is EXTENDED, and
		// the other 19 are STANDARD.
		ENTRY_2 = new RenderMode(RenderModeKind.PRIMARY);
		ENTRY_3 = new RenderMode(RenderModeKind.PRIMARY);
		ENTRY_9 = new RenderMode(RenderModeKind.PRIMARY);
		ENTRY_4 = new RenderMode(RenderModeKind.PRIMARY);
		ENTRY_6 = new RenderMode(RenderModeKind.PRIMARY);
		ENTRY_7 = new RenderMode(RenderModeKind.PRIMARY);
		ENTRY_27 = new RenderMode(RenderModeKind.STANDARD);
		ENTRY_8 = new RenderMode(RenderModeKind.STANDARD);
		ENTRY_5 = new RenderMode(RenderModeKind.STANDARD);
		ENTRY_10 = new RenderMode(RenderModeKind.STANDARD);
		ENTRY_11 = new RenderMode(RenderModeKind.STANDARD);
		ENTRY_14 = new RenderMode(RenderModeKind.STANDARD);
		ENTRY_13 = new RenderMode(RenderModeKind.STANDARD);
		ENTRY_12 = new RenderMode(RenderModeKind.STANDARD);
		ENTRY_15 = new RenderMode(RenderModeKind.STANDARD);
		ENTRY_16 = new RenderMode(RenderModeKind.STANDARD);
		ENTRY_17 = new RenderMode(RenderModeKind.STANDARD);
		ENTRY_18 = new RenderMode(RenderModeKind.STANDARD);
		ENTRY_26 = new RenderMode(RenderModeKind.STANDARD);
		ENTRY_22 = new RenderMode(RenderModeKind.STANDARD);
		ENTRY_21 = new RenderMode(RenderModeKind.STANDARD);
		ENTRY_19 = new RenderMode(RenderModeKind.SPECIAL);
		ENTRY_20 = new RenderMode(RenderModeKind.STANDARD);
		ENTRY_1 = new RenderMode(RenderModeKind.STANDARD);
		ENTRY_23 = new RenderMode(RenderModeKind.STANDARD);
		ENTRY_24 = new RenderMode(RenderModeKind.STANDARD);
		ENTRY_25 = new RenderMode(RenderModeKind.EXTENDED);
	}

	// Pops a message id and pushes that message's creation time, or -1 if there is none.
	static final void pushChatMessageTime(ScriptState scriptstate) {
		try {
			Message message = PairCommand.getById(scriptstate.intStack[(scriptstate.intStackPointer -= -391880689)
					* 681479919]);
			int i = -1;
			if (message != null)
				i = message.createdTime * 40869749;
			scriptstate.intStack[(scriptstate.intStackPointer -= 391880689) * 681479919 - 1] = i;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "tt.aco(" + ')');
		}
	}

	static final void applyNpcConfig(ScriptState scriptstate) {
		try {
			// The same value is used whole as the lookup hash and, through its upper 16 bits, as
			// the entityConfigs index: 327683 selects entityConfigs[5].
			int i = scriptstate.intStack[(scriptstate.intStackPointer -= -391880689) * 681479919];
			NpcType cameraState = EntityLookup.lookupByHash(i);
			EntityConfig config = com.rs.AudioHolder.entityConfigs[i >> 16];
			com.sybelix.common.graph.ClientUtil.applyWidgetPosition(cameraState, config, scriptstate);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "tt.cz(" + ')');
		}
	}

	static final void runOp(ScriptState scriptstate) {
		try {
			// Looks up the value read from the stack the same way as applyNpcConfig but hands only
			// the NpcType and the state to GameShell.popAlpha.
			int i = scriptstate.intStack[(scriptstate.intStackPointer -= -391880689) * 681479919];
			NpcType cameraState = EntityLookup.lookupByHash(i);
			com.rs.GameShell.popAlpha(cameraState, scriptstate);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "tt.ok(" + ')');
		}
	}
}
