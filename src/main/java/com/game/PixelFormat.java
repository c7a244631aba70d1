/*
 * Keeps a fixed set of two-value instances built once at class load, each value stored after being
 * multiplied by a constant. The static methods are script and console handlers: some read operands
 * from a ScriptState's integer stack and act on the local actor, the player state or the active
 * interface. processCommands and selectConsoleLine move the console's command text through
 * SceneFlags.
 */
package com.game;

import com.rs.GameClient;

import java.util.Arrays;

public final class PixelFormat {

	public int ratioWidth;

	public int ratioHeight;

	public static PixelFormat ASPECT_9_4;

	/**
	 * This initializer runs before the static block below, so this instance exists before all the
	 * others.
	 */
	public static PixelFormat ASPECT_5_3 = new PixelFormat(5, 3);

	public static PixelFormat ASPECT_1_1;

	public static PixelFormat ASPECT_2_1;

	public static PixelFormat ASPECT_8_1;

	public static PixelFormat ASPECT_3_2;

	public static PixelFormat ASPECT_7_1;

	public static PixelFormat ASPECT_0_1;

	static {
		ASPECT_9_4 = new PixelFormat(9, 4);
		ASPECT_7_1 = new PixelFormat(7, 1);
		ASPECT_1_1 = new PixelFormat(1, 1);
		ASPECT_3_2 = new PixelFormat(3, 2);
		ASPECT_2_1 = new PixelFormat(2, 1);
		new PixelFormat(6, 3);
		new PixelFormat(4, 4);
		ASPECT_8_1 = new PixelFormat(8, 1);
		ASPECT_0_1 = new PixelFormat(0, 1);
	}

	private PixelFormat(int id, int size) {
		this.ratioWidth = id * -57892181;
		this.ratioHeight = size * -1192469397;
	}

	static final void setActorColours(ScriptState state) {
		try {
			// Moves the stack pointer down once; colour and slot are read from the two slots that
			// start at the new position.
			state.intStackPointer -= -783761378;
			PlayerActor actor = SceneConstants.sharedCache;
			int colour = state.intStack[state.intStackPointer * 681479919];
			int slot = state.intStack[state.intStackPointer * 681479919 + 1];
			try {
				ConfigRegistry.prepare();
				// All four entries get the same colour; for example, colour 5 gives {5, 5, 5, 5}.
				int[] colours = new int[4];
				Arrays.fill(colours, 0, 4, colour);
				ActorColours.apply(actor, colours, slot, false);
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrapException(e, "q.ij()");
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ce.sm()");
		}
	}

	static final void clearPendingAction(ScriptState state) {
		try {
			Interface playerState = Client.localPlayerState;
			playerState.setState(playerState.stateSlot, state.intStack[(state.intStackPointer -= -391880689) * 681479919]);
			WorldUpdater.saveState();
			GameClient.inputLocked = false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ce.aie()");
		}
	}

	static final void dispatchComponent(ScriptState state) {
		try {
			WidgetFrame component = state.secondaryActive ? state.secondaryInterface : state.primaryInterface;
			FrameHelper.dispatch(component.entry, state);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ce.no()");
		}
	}

	static void processCommands(String[] commands) {
		try {
			// An empty array takes the else branch and fails at commands[0] with a wrapped index
			// exception.
			if (commands.length > 1) {
				for (int index = 0; index < commands.length; ++index) {
					// "pause N" defers the remaining commands by N seconds
					if (commands[index].startsWith("pause")) {
						int seconds = 5;

						try {
							// "pause 3" gives 3; "pause" alone or "pause x" throws here and keeps
							// the default of 5.
							seconds = Integer.parseInt(commands[index].substring(6));
						} catch (Exception e) {

						}

						LogWriter.print("Pausing for " + seconds + " seconds...");
						// Keeps the whole array, the index after the pause and the wake time, then
						// returns before any later command runs.
						SceneFlags.nameListB = commands;
						SceneFlags.seedValue = -1428832631 * (index + 1);
						ByteUtil.timestamp = (NpcPatcher.nextMonotonicTime() + seconds * 1000) * 6717445677357895093L;
						return;
					}

					SceneFlags.lastName = commands[index];
					SceneRenderer.flushMessage(false);
				}
			} else {
				// A single command is appended to lastName rather than replacing it, and its
				// length, multiplied by a constant, is added to stateB.
				SceneFlags.lastName = SceneFlags.lastName + commands[0];
				SceneFlags.stateB += commands[0].length() * 1914783065;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ce.d()");
		}
	}

	static void selectConsoleLine() {
		try {
			// Picks the stateC-th line that contains "--> "; if there are fewer matches, lastName
			// is left unchanged.
			if (SceneFlags.stateC * -1217082313 > 0) {
				int matches = 0;

				for (int index = 0; index < SceneFlags.nameList.length; ++index) {
					if (SceneFlags.nameList[index].indexOf("--> ") != -1) {
						++matches;
						if (matches == -1217082313 * SceneFlags.stateC) {
							// The text starts two characters after the first '>' (code 62), so
							// "--> look" gives "look".
							SceneFlags.lastName = SceneFlags.nameList[index].substring(SceneFlags.nameList[index].indexOf(62) + 2);
							return;
						}
					}
				}

			} else {
				SceneFlags.lastName = "";
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "ce.x()");
		}
	}
}
