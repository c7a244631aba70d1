/*
 * Holds one world's id and address, plus two flags that toggleHeartbeat steps through a fixed
 * cycle. isSameWorld matches worlds on both id and address. The static helpers open the game
 * socket, sleep in chunks, and handle script stack operations.
 */
package com.game;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public final class World {

	private boolean heartbeat;

	public int worldId;

	private boolean toggleState;

	public String address;

	public static int lastTickA;

	public static int lastTickB;

	public static Socket openSocket() throws IOException {
		try {
			// Connects to port 43594 on the resolved host. An IOException is not a
			// RuntimeException, so it passes out unwrapped.
			return new Socket(InetAddress.getByName(ClientConstants.host), 43594);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "tk.a()");
		}
	}

	public World() {
		this.toggleState = false;
		this.heartbeat = true;
	}

	public static void printError(Throwable throwable) {
		throwable.printStackTrace();
	}

	/**
	 * Starting from the constructor's heartbeat true and toggleState false, one call clears
	 * heartbeat, the next sets both, and the next clears toggleState. That brings the pair back to
	 * the start every three calls.
	 */
	public final void toggleHeartbeat() {
		try {
			if (!heartbeat) {
				heartbeat = true;
				toggleState = true;
			} else if (toggleState) {
				toggleState = false;
			} else {
				heartbeat = false;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "tk.f()");
		}
	}

	/** Moves on to the next connection setting after a failed connection (toggleHeartbeat). */
	public final void nextPort() {
		toggleHeartbeat();
	}

	public final boolean isSameWorld(World world) {
		// Null gives false before any field is read. Otherwise both id and address must match, and
		// a null address on this world throws, wrapped.
		if (world == null) {
			return false;
		}
		try {
			if (worldId * 1606920449 == world.worldId * 1606920449 && address.equals(world.address)) {
				return true;
			}
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "tk.b()");
		}
	}

	static final void execGetParam(ScriptState state) {
		try {
			state.intStackPointer -= -391880689;
			int key = state.intStack[state.intStackPointer * 681479919];
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = 785788887 * GameState.sharedCache.lookup(key, false).value;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "tk.aad()");
		}
	}

	public static final void processTimeTicks(long ticks) {
		try {
			// Zero or negative ticks do nothing. A multiple of 10 is split into two sleeps, so 20
			// becomes 19 then 1. Other counts, such as 7, are slept in one call.
			if (ticks > 0L) {
				if (ticks % 10L == 0L) {
					LinkedNode.sleepFor(ticks - 1L);
					LinkedNode.sleepFor(1L);
				} else {
					LinkedNode.sleepFor(ticks);
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "tk.a()");
		}
	}

	static void execGetField(ScriptState state) {
		try {
			// Replaces the top entry, a definition id, with that definition's level without moving
			// the pointer.
			state.intStack[681479919 * state.intStackPointer - 1] = BufferedStreamReader.loader.getDefinition(state.intStack[state.intStackPointer * 681479919 - 1]).level * -1570899057;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "tk.b()");
		}
	}
}
