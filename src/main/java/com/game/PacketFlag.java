/*
 * A flag type implementing RenderListener with two shared instances; its private constructor means
 * other code gets flags only through those fields. The static helpers are separate. They switch to
 * fullscreen, serve as script operations over the int stack, queue sound calls with their limits,
 * and list the item types.
 */
package com.game;

import com.util.functional.Splitter.RenderListener;

public final class PacketFlag implements RenderListener {
	
	public static PacketFlag DISABLED = new PacketFlag(0);
	public static PacketFlag ENABLED = new PacketFlag(1);
	private int value;
	public static ConfigLoader handler;
	
	private PacketFlag(int value) {
		// The constructor is private, so DISABLED and ENABLED are the only instances outside code
		// can obtain.
		this.value = value * -1849427999;
	}

	@Override
	public final int getValue() {
		try {
			return value * 2012122145;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "ni.f()");
		}
	}

	public static void setFullscreenMode() {
		try {
			WindowMode.setFullscreen(true);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "ni.x()");
		}
	}

	/**
	 * Pops an int, resolves it through EntityLookup.lookup and hands the result with the script to
	 * ScriptExecutor.opSetString.
	 */
	static final void executeScriptArgs(ScriptState script) {
		try {
			script.intStackPointer -= -391880689;
			int i = script.intStack[681479919 * script.intStackPointer];
			ScriptExecutor.opSetString(EntityLookup.lookup(i), script);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "ni.ov()");
		}
	}

	/**
	 * Pops a key and pushes the local player's variable for that key in its place.
	 */
	static final void lookupIntValue(ScriptState script) {
		try {
			script.intStackPointer -= -391880689;
			int i = script.intStack[681479919 * script.intStackPointer];
			script.intStack[(script.intStackPointer -= 391880689) * 681479919 - 1] = Client.localPlayerState.variables.get(i);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "ni.aoy()");
		}
	}

	public static PendingCall createPendingCall(int id, int amount, int delay, int position, boolean area,
			int extra) {
		try {
			// nothing is queued when muted, empty or the queue holds 50 entries
			if ((area ? Client.localPlayerState.areaVolume.getValue() : Client.localPlayerState.effectVolume.getValue()) == 0
					|| amount == 0 || -991384187 * SceneQueue.counter >= 50)
				return null;
			// An id of -1 also yields null, but only after the volume, amount and queue checks
			// pass.
			if (id == -1)
				return null;
			// Area calls are built with kind 3 and others with kind 2. The call is then stored in
			// the next SceneQueue slot and returned.
			PendingCall call = new PendingCall(area ? (byte) 3 : (byte) 2, id, amount, delay, position, 0, extra);
			SceneQueue.slots[(SceneQueue.counter -= 598588595) * -991384187 - 1] = call;
			return call;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "ni.z()");
		}
	}

	static ItemType[] getItemTypes() {
		try {
			// A new array on each call holding TYPE_0 to TYPE_30 in order, so each index matches
			// its constant's number.
			return (new ItemType[] { ItemType.TYPE_0, ItemType.TYPE_1, ItemType.TYPE_2, ItemType.TYPE_3,
					ItemType.TYPE_4, ItemType.TYPE_5, ItemType.TYPE_6, ItemType.TYPE_7, ItemType.TYPE_8,
					ItemType.TYPE_9, ItemType.TYPE_10, ItemType.TYPE_11, ItemType.TYPE_12, ItemType.TYPE_13,
					ItemType.TYPE_14, ItemType.TYPE_15, ItemType.TYPE_16, ItemType.TYPE_17, ItemType.TYPE_18,
					ItemType.TYPE_19, ItemType.TYPE_20, ItemType.TYPE_21, ItemType.TYPE_22, ItemType.TYPE_23,
					ItemType.TYPE_24, ItemType.TYPE_25, ItemType.TYPE_26, ItemType.TYPE_27, ItemType.TYPE_28,
					ItemType.TYPE_29, ItemType.TYPE_30 });
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "ni.a()");
		}
	}
}
