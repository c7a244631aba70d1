/*
 * A fixed set of Kind constants, each holding a numeric string, plus static helpers for sequence
 * sound effects, text reset, bit clearing and viewport setup. playSound picks a sound for one
 * animation frame and derives its repeat count, radius, rate and volume. It then either plays the
 * sound at once for the local entity or queues a PendingCall in SceneQueue.slots with a packed
 * location. Nothing is queued or played once the scaled SceneQueue.counter reaches 50.
 */
package com.game;

public final class Kind {
	static Kind kind30 = new Kind("30");
	static Kind kind13 = new Kind("13");
	static Kind kind6 = new Kind("6");
	static Kind kind24 = new Kind("24");
	static Kind kind18 = new Kind("18");
	static Kind kind21 = new Kind("21");
	static Kind kind16 = new Kind("16");
	static Kind kind28 = new Kind("28");
	static Kind kind4 = new Kind("4");
	static Kind kind20 = new Kind("20");
	static Kind kind27 = new Kind("27");
	static Kind kind1 = new Kind("1");
	static Kind kind31 = new Kind("31");
	static Kind kind9 = new Kind("9");
	static Kind kind3 = new Kind("3");
	public static Kind kind14 = new Kind("14");
	static Kind kind12 = new Kind("12");
	static Kind kind15 = new Kind("15");
	static Kind kind26 = new Kind("26");
	public static Kind kind8 = new Kind("8");
	static Kind kind23 = new Kind("23");
	static Kind kind29 = new Kind("29");
	static Kind kind32 = new Kind("32");
	static Kind kind2 = new Kind("2");
	static Kind kind7 = new Kind("7");
	static Kind kind5 = new Kind("5");
	static Kind kind33 = new Kind("33");
	static Kind kind17 = new Kind("17");
	static Kind kind25 = new Kind("25");
	static Kind kind22 = new Kind("22");
	static Kind kind10 = new Kind("10");
	static Kind kind11 = new Kind("11");
	public String value;

	private Kind(String value) {
		this.value = value;
	}

	public static void playSound(SeqDefinition sequence, int frame, RenderRefresher entity) {
		try {
			if (SceneQueue.counter * -991384187 >= 50) {
				return;
			} else if (sequence != null && sequence.soundEffects != null) {
				if (frame >= sequence.soundEffects.length) {
					return;
				} else if (sequence.soundEffects[frame] == null) {
					return;
				} else {
					// The first value of the frame packs three fields: bits 8 and up are the sound
					// id, bits 5 to 7 the repeats and bits 0 to 4 the radius. For example, 419
					// gives id 1, repeats 5 and radius 3.
					int soundBits = sequence.soundEffects[frame][0];
					int soundId = soundBits >> 8;
					int repeats = soundBits >> 5 & 7;
					int radius = soundBits & 31;
					if (sequence.soundEffects[frame].length > 1) {
						int choice;
						// With several values a random index is chosen. Index 0 keeps the id
						// unpacked above, and any other index replaces it with that raw value.
						if ((choice = (int) (Math.random() * (double) sequence.soundEffects[frame].length)) > 0) {
							soundId = sequence.soundEffects[frame][choice];
						}
					}

					int rate = 256;
					// The rate is drawn between the frame's min and max rate and defaults to 256;
					// the volume defaults to 255 when there is no volume table.
					if (sequence.soundMinRates != null && sequence.soundMaxRates != null) {
						rate = (int) (Math.random() * (double) (sequence.soundMaxRates[frame] - sequence.soundMinRates[frame]))
								+ sequence.soundMinRates[frame];
					}

					int volume = sequence.soundVolumes == null ? 255 : sequence.soundVolumes[frame];
					// Radius 0 is a non-positional sound that plays only when the entity is
					// SceneConstants.sharedCache; other entities stay silent.
					if (radius == 0) {
						if (SceneConstants.sharedCache == entity) {
							if (sequence.useAltSound) {
								PacketFlag.createPendingCall(soundId, repeats, 0, volume, false, rate);
							} else {
								WindowMode.queueLoadRequest(soundId, repeats, 0, volume, 0, rate);
							}
						}
					} else if (Client.localPlayerState.areaSoundSetting.getValue() != 0) {
						Position position = entity.getLocator().position;
						int tileX = (int) position.x - 256 >> 9;
						int tileZ = (int) position.z - 256 >> 9;
						int location;
						if (SceneConstants.sharedCache == entity) {
							location = 0;
						} else {
							// The location is plane << 24 plus tileX << 16 plus tileZ << 8 plus
							// radius, and the sharedCache entity uses 0.
							location = (entity.plane << 24) + (tileX << 16) + (tileZ << 8) + radius;
						}

						SceneQueue.slots[(SceneQueue.counter -= 598588595) * -991384187 - 1] = new PendingCall(
								sequence.useAltSound ? (byte) 2 : (byte) 1, soundId, repeats, 0, volume, location, rate);
					}

				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "iu.r()");
		}
	}

	static void clearNames() {
		try {
			KeyState.primaryText = "";
			KeyState.secondaryText = "";
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "iu.s()");
		}
	}

	static final void pushAndNot(ScriptState state) {
		try {
			state.intStackPointer -= -783761378;
			int value = state.intStack[681479919 * state.intStackPointer];
			int bit = state.intStack[state.intStackPointer * 681479919 + 1];
			// -1 - (1 << bit) equals ~(1 << bit), so the bit is cleared. For example, value 7 with
			// bit 1 gives 5.
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = value & -1 - (1 << bit);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "iu.yi()");
		}
	}

	/**
	 * Writes into the shared packetHandlerA and returns that same object, so each call overwrites
	 * what earlier callers hold.
	 */
	public static CollisionTest getViewport(int toX, int toY, int sizeX, int sizeY) {
		try {
			ScenePacketRenderer.packetHandlerA.localX = toX * -760677635;
			ScenePacketRenderer.packetHandlerA.localY = toY * 167105303;
			ScenePacketRenderer.packetHandlerA.sizeX = sizeX * -1544157451;
			ScenePacketRenderer.packetHandlerA.sizeY = sizeY * -1468199503;
			DiagonalCollisionTest viewport = ScenePacketRenderer.packetHandlerA;
			return viewport;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "iu.p()");
		}
	}
}
