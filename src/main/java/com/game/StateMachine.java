/*
 * Base for an int-valued setting. typeId starts at the subclass default or at a given value, and
 * clear restores the default. update asks getStatus about a time value and calls apply unless the
 * answer is 3. The many alias getters all funnel into getValue or getStatus. Unrelated static
 * helpers cover script ops, a radix integer parser, a character filter, camera and shutdown steps,
 * and a queue sweep.
 */
package com.game;

import com.rs.GameClient;

import com.sybelix.common.graph.ClientUtil;

public abstract class StateMachine
{
	static RectBase[] handlers;

	protected Interface owner;

	protected int typeId;

	abstract int getDefaultId();

	/**
	 * Status 3 makes update skip apply and makes isLoaded return false.
	 */
	abstract int getStatus(int timeSinceLastUpdate);

	final void update(int timeSinceLastUpdate) {
		try {
			if (this.getStatus(timeSinceLastUpdate) != 3) {
				this.apply(timeSinceLastUpdate);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "rm.b()");
		}
	}

	abstract void apply(int timeSinceLastUpdate);

	/**
	 * getDefaultId runs during construction, before any subclass field initializer, so it must not
	 * depend on those fields.
	 */
	StateMachine(Interface owner) {
		this.owner = owner;
		this.typeId = this.getDefaultId() * 1886334997;
	}

	StateMachine(int typeId, Interface owner) {
		this.typeId = typeId * 1886334997;
		this.owner = owner;
	}

	public static void processQueue() {
		try {
			// Every occupied slot up to the counter is checked, and only calls in state 3 go to
			// ConfigDecoder.resetSpawn.
			for (int i = 0; i < -991384187 * SceneQueue.counter; ++i) {
				PendingCall ch = SceneQueue.slots[i];
				if (ch.state == 3) {
					ConfigDecoder.resetSpawn(ch);
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "rm.w()");
		}
	}

	static final void shutdown() {
		try {
			// Resets settings and the world scene, saves state, and only then marks the scene
			// inactive.
			ClientUtil.initGameSettings();
			GameClient.worldScene.reset();
			WorldUpdater.saveState();
			GameClient.sceneActive = false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "rm.amc()");
		}
	}

	// Returns 0 on empty input, a bad digit or overflow.
	public static int parseInt(CharSequence str, int radix) {
		if (radix >= 2 && radix <= 36) {
			boolean isNegative = false;
			int val = 0;
			int len = str.length();
			if (len == 0) {
				return 0;
			} else {
				int idx = 0;
				char startChar = str.charAt(idx);
				// One leading '-' or '+' is allowed, and a sign alone returns 0. For example,
				// "-7f" in radix 16 gives 127, returned as -127.
				if (startChar == 45) {
					isNegative = true;
					++idx;
				} else if (startChar == 43) {
					++idx;
				}

				if (idx == len) {
					return 0;
				} else {
					while (idx < len) {
						int digit = Character.digit(str.charAt(idx++), radix);
						if (digit < 0) {
							return 0;
						}

						int newVal = val * radix + digit;
						// A product smaller than the previous value is taken as overflow.
						if (newVal < val) {
							return 0;
						}
						val = newVal;
					}

					if (isNegative) {
						return -val;
					} else {
						return val;
					}
				}
			}
		} else {
			// A radix outside 2 to 36 throws with the radix as the message before the input is
			// read.
			throw new IllegalArgumentException(Integer.toString(radix));
		}
	}

	static void compareOp(ScriptState frame) {
		try {
			// The lower of the top two ints is a definition id and the top one is the argument to
			// matches. The 1 or 0 result replaces the lower, and the pointer then drops one slot,
			// so two inputs leave one result.
			frame.intStack[frame.intStackPointer * 681479919 - 2] = BufferedStreamReader.loader.getDefinition(frame.intStack[frame.intStackPointer * 681479919 - 2]).matches(com.util.functional.StringUtil.Internals.clientHandler, frame.intStack[frame.intStackPointer * 681479919 - 1]) ? 1 : 0;
			frame.intStackPointer -= -391880689;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "rm.v(" + ')');
		}
	}

	static final boolean isAllowedChar(char c) {
		try {
			// Control characters fail first, then letters and digits pass, then the two extra sets
			// are searched in turn.
			if (Character.isISOControl(c)) {
				return false;
			} else if (ObjectDefinition.isLetterOrDigit(c)) {
				return true;
			} else {
				char[] allowedCharsS1 = CharacterSets.allowedCharsPrimary;

				for(int i = 0; i < allowedCharsS1.length; i++)
				{
					if(allowedCharsS1[i] == c) {
						return true;
					}
				}

				char[] allowedCharsS2 = CharacterSets.allowedCharsSecondary;

				for(int i = 0; i < allowedCharsS2.length; i++)
				{
					if(allowedCharsS2[i] == c) {
						return true;
					}
				}

				return false;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "rm.f()");
		}
	}

	static final void updateZoom() {
		try {
			// An error inside is wrapped twice, first under the inner tag and then under the outer
			// one.
			try {
				if(!GameClient.zoomSet) {
					// Moves the camera's turning speed halfway toward 24, so 16 becomes 20. This
					// happens once, until zoomSet is cleared (CameraControl.updateCamera, each tick).
					GameClient.cameraYawSpeed += (24.0f - GameClient.cameraYawSpeed) / 2;
					GameClient.zoomChanged = true;
					GameClient.zoomSet = true;
				}
				return;
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrapException(e, "yl.hc()");
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "rm.ags()");
		}
	}

	// The names under which the component ops report a changed model (the type 4 event of openWidget).
	public static void markChanged(int id) { openWidget(id); }
	public static void invalidate(int id) { openWidget(id); }

	public static void openWidget(int id) {
		try {
			// Fetches or creates the type 4 event for this id and runs it at once.
			InterfaceStore.getOrCreateEvent(4, id).execute();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "rm.u()");
		}
	}

	// The names under which callers read a setting: each is the current value, status(id) is
	// getStatus for a candidate value, and clear() goes back to the default.
	public int getValue() { return this.typeId * -1598873795; }
	public int getState() { return this.getValue(); }
	public int getStatus() { return this.getValue(); }
	public int getLevel() { return this.getValue(); }
	public int getMode() { return this.getValue(); }
	public int getSelected() { return this.getValue(); }
	public int getId() { return this.getValue(); }
	public int getSamples() { return this.getValue(); }
	public int getSetting() { return this.getValue(); }
	public int getStateValue() { return this.getValue(); }
	public int getLanguageValue() { return this.getValue(); }
	public int getDetailLevel() { return this.getValue(); }
	public int getStatValue() { return this.getValue(); }
	public int getLatency() { return this.getValue(); }
	public int getFullscreenMode() { return this.getValue(); }
	public int getTier() { return this.getValue(); }
	public int getInfo() { return this.getValue(); }
	public int size() { return this.getValue(); }
	public int currentValue() { return this.getValue(); }
	public int getCount() { return this.getValue(); }
	public int nextValue() { return this.getValue(); }
	public int getIndex() { return this.getValue(); }
	public int getBrightness() { return this.getValue(); }
	public int getClipboardMode() { return this.getValue(); }
	public int getDisplayMode() { return this.getValue(); }
	public int getFrameRate() { return this.getValue(); }
	public int getSizeValue() { return this.getValue(); }
	public int getPending() { return this.getValue(); }
	public int getPlayerLimit() { return this.getValue(); }
	public int getTextureDetail() { return this.getValue(); }
	public int getRenderer() { return this.getValue(); }
	public int getFlag() { return this.getValue(); }
	public int getShadowFlag() { return this.getValue(); }
	public int getLightFlag() { return this.getValue(); }
	public int getShadows() { return this.getValue(); }
	public int getQuality() { return this.getValue(); }
	public int getWaterDetail() { return this.getValue(); }
	public int getLightingDetail() { return this.getValue(); }
	public int getDistanceValue() { return this.getValue(); }
	public int getAntialias() { return this.getValue(); }
	public int available() { return this.getValue(); }
	/**
	 * These three are true for any nonzero value.
	 */
	public boolean isPresent() { return this.getValue() != 0; }
	public boolean isReady() { return this.getValue() != 0; }
	public boolean isConnected() { return this.getValue() != 0; }
	public int getState(int id) { return this.getStatus(id); }
	public int getLevel(int id) { return this.getStatus(id); }
	public int getValue(int id) { return this.getStatus(id); }
	public int lookup(int id) { return this.getStatus(id); }
	public int lookupValue(int id) { return this.getStatus(id); }
	public int nameOf(int id) { return this.getStatus(id); }
	public int get(int id) { return this.getStatus(id); }
	/**
	 * False only when the current value's status is 3.
	 */
	public boolean isLoaded() { return this.getStatus(this.getValue()) != 3; }
	/**
	 * Stores the default the same way the one-argument constructor does.
	 */
	public void clear() { this.typeId = this.getDefaultId() * 1886334997; }
	public void reset() { this.clear(); }
}
