/*
 * Static display and loading helpers. A WindowMode instance holds only an empty NodeDeque.
 * applyGraphicsSettings writes a fixed graphics preset, then saves state, resets the world
 * environment and raises GameClient.graphicsChanged. tryLoadScene runs only while
 * TimerHolder.dayOfWeekCache is 2. It loads and prepares music data step by step across calls,
 * installs it in TimerHolder.musicSynthesizer, and clears the pending fields once it succeeds. The
 * remaining methods look up draw distances, queue effects and serve script handlers.
 */
package com.game;

import com.rs.NpcType;
import com.rs.GameClient;

import com.game.LoadCallback;
import com.engine.client.options.display.DrawDistanceTable;

public final class WindowMode {
	// ivs
	public NodeDeque renderState;

	public WindowMode() {
		renderState = new NodeDeque();
	}

	public static DrawDistance findZoneById(int value) {
		try {
			DrawDistance[] modes = DrawDistanceTable.values();
			// Only the first three values are checked. null comes back when none of them has a
			// matching level.
			for (int i = 0; i < 3; i++) {
				DrawDistance mode = modes[i];
				if (value == -999577713 * mode.level) return mode;
			}
			return null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cu.f()");
		}
	}

	/**
	 * Applies a fixed preset in which only lowQuality and lodBias depend on low.
	 * Client.localPlayerState is read again before each setOption, so each call goes to whatever
	 * object is current at that moment.
	 */
	public static void applyGraphicsSettings(boolean low) {
		try {
			Interface g = Client.localPlayerState;
			g.setOption(g.textureDetail, 2);
			g = Client.localPlayerState;
			g.setOption(g.shadowDetail, 2);
			g = Client.localPlayerState;
			g.setOption(g.fogMode, 1);
			g = Client.localPlayerState;
			g.setOption(g.lighting, 1);
			g = Client.localPlayerState;
			g.setOption(g.lowQuality, low ? 1 : 0);
			g = Client.localPlayerState;
			g.setOption(g.vsync, 1);
			g = Client.localPlayerState;
			g.setOption(g.antialias, 1);
			g = Client.localPlayerState;
			g.setOption(g.particles, 0);
			g = Client.localPlayerState;
			g.setOption(g.reflections, 1);
			g = Client.localPlayerState;
			g.setOption(g.shadows, 0);
			g = Client.localPlayerState;
			g.setOption(g.sky, 1);
			g = Client.localPlayerState;
			g.setOption(g.ambient, 0);
			g = Client.localPlayerState;
			g.setOption(g.bloom, 0);
			g = Client.localPlayerState;
			g.setOption(g.blur, 0);
			g = Client.localPlayerState;
			g.setOption(g.filtering, 2);
			g = Client.localPlayerState;
			// renderScale is the only option taken from another object,
			// ClientOptions.activeOptions, rather than set to a constant or derived from low.
			g.setOption(g.renderScale, ClientOptions.activeOptions.x * -160182505);
			g = Client.localPlayerState;
			g.setOption(g.gamma, 0);
			g = Client.localPlayerState;
			g.setOption(g.frameLimit, 1);
			// applyPreset runs between frameLimit and aspect, so aspect and lodBias are written
			// after it.
			CalendarSource.applyPreset();
			g = Client.localPlayerState;
			g.setOption(g.aspect, 0);
			g = Client.localPlayerState;
			g.setOption(g.lodBias, low ? 2 : 1);
			// State is saved and the environment reset only after every option has been written.
			WorldUpdater.saveState();
			GameClient.worldScene.getEnvironment().markReset();
			GameClient.graphicsChanged = true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cu.r()");
		}
	}

	public static void resetGraphicsDefaults() {
		try {
			applyGraphicsSettings(false);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cu.r()");
		}
	}

	public static PendingCall queueLoadRequest(int id, int count, int delay, int x, int y, int distance) {
		try {
			// Nothing is queued and null is returned when effects are off, count is 0, id is -1 or
			// 50 slots are already in use.
			if (Client.localPlayerState.effectsLevel.getValue() != 0 && 0 != count && SceneQueue.counter * -991384187 < 50 && id != -1) {
				PendingCall effect = new PendingCall((byte) 1, id, count, delay, x, y, distance);
				SceneQueue.slots[(SceneQueue.counter -= 598588595) * -991384187 - 1] = effect;
				return effect;
			}
			return null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cu.s()");
		}
	}

	static Orientation[] getDefaultOrientations() {
		try {
			// A new array is built on each call, so a caller may change it without affecting other
			// callers.
			Orientation[] orientations = { Orientation.ANCHOR_RIGHT, Orientation.DEFAULT_VERTICAL, Orientation.ANCHOR_STRETCH, Orientation.ANCHOR_FULL, Orientation.ANCHOR_BOTTOM, Orientation.ANCHOR_TOP_RIGHT, Orientation.ANCHOR_NONE, Orientation.ANCHOR_BOTTOM_LEFT,
					Orientation.ANCHOR_BOTTOM_RIGHT, Orientation.ANCHOR_TOP_LEFT, Orientation.DEFAULT_HORIZONTAL, Orientation.ANCHOR_TOP, Orientation.ANCHOR_LEFT, Orientation.ANCHOR_CENTER };
			return orientations;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cu.a()");
		}
	}

	static final void runArrayElement(ScriptState state) {
		try {
			Player player = (Player) state.sceneSource;
			int id = state.currentIntOperands[state.currentIndex * 1883543357];
			int handle = player.entityFactory.getDataValue(id);
			// The result is pushed onto the int stack where the script can read it.
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = handle;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cu.ad()");
		}
	}

	static final void concatStrings(ScriptState state) {
		try {
			// Two strings are popped at once. The lower slot gives mapName and the slot above it
			// gives mapId.
			state.objectStackPointer -= 1938723502;
			String mapName = (String) state.objectStack[state.objectStackPointer * -203050393];
			String mapId = (String) state.objectStack[state.objectStackPointer * (-203050393) + 1];
			TextPainter.sendChatMessage(mapName, mapId);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cu.ahk()");
		}
	}

	static int getConfigValue(NpcType entity, int i) {
		try {
			// A tile value is returned only when flag i is set or the entity has a configHandler.
			// It is -1 when mapTiles is null or shorter than i + 1.
			if (GameClient.getWidgetSettings(entity).isFlagSet(i) || null != entity.configHandler) {
				return entity.mapTiles != null && entity.mapTiles.length > i ? entity.mapTiles[i] : -1;
			}
			return -1;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cu.mb()");
		}
	}

	public static boolean tryLoadScene() {
		try {
			try {
				if (617004265 * TimerHolder.dayOfWeekCache != 2) return false;
				if (TilePoint.renderCache == null) {
					// A null result returns false, and renderCache stays null, so the next call
					// tries the load again.
					TilePoint.renderCache = SoundSequence.load(TimerHolder.pendingQueue, -1022496823 * TimerHolder.pendingCount, 2099676709 * TimerHolder.pendingLimit);
					if (TilePoint.renderCache == null) return false;
				}
				if (CacheHolder.soundLoader == null) {
					CacheHolder.soundLoader = new SoundLoader(TimerHolder.cacheQueueB, TimerHolder.cacheQueueA);
				}
				MidiSynthesizer data = TimerHolder.musicSynthesizer;
				// A pending sprite takes priority over the current synthesizer as the object to
				// prepare.
				if (TimerHolder.pendingSprite != null) {
					data = TimerHolder.pendingSprite;
				}
				// If preparation is not finished, the method returns false and the cache and
				// loader are kept for the next call.
				if (!data.prepare(TilePoint.renderCache, TimerHolder.pendingCacheQueue, CacheHolder.soundLoader)) return false;
				TimerHolder.musicSynthesizer = data;
				data.stop();
				final int depth = SceneDepth.value;
				// Once this is 0, setPendingValue sends volume straight to the synthesizer and
				// isSceneReady reports true. The deferred volume is applied just below.
				TimerHolder.dayOfWeekCache = 0;
				TimerHolder.musicSynthesizer.setMasterVolume(643426275 * TimerHolder.activeIndex);
				for (int index = 0; index < ModelData.channelVolumes.length; index++) {
					TimerHolder.musicSynthesizer.setChannelLevel(index, ModelData.channelVolumes[index]);
					// Each channel level is applied and then reset to 255, so stored levels are
					// used only once.
					ModelData.channelVolumes[index] = 255;
				}
				// The cache is played and the load callback completed only when no pending sprite
				// replaced the synthesizer.
				if (TimerHolder.pendingSprite == null) {
					if (0L > 0L) {
						TimerHolder.musicSynthesizer.startDelayed(TilePoint.renderCache, SceneFlags.dirtyFlag);
					} else {
						TimerHolder.musicSynthesizer.play(TilePoint.renderCache, SceneFlags.dirtyFlag);
					}
					if (LoadCallback.active != null) {
						LoadCallback.active.complete();
					}
				}
				if (TimerHolder.musicPlayer != null) {
					TimerHolder.musicPlayer.attach(TimerHolder.musicSynthesizer);
				}
				// Clearing the pending fields makes the next load start from the beginning.
				TilePoint.renderCache = null;
				CacheHolder.soundLoader = null;
				TimerHolder.pendingQueue = null;
				TimerHolder.pendingSprite = null;
				LoadCallback.active = null;
				return true;
			} catch (Exception exception) {
				// On any exception, playback stops, caches are reset and the method returns false.
				exception.printStackTrace();
				TimerHolder.musicSynthesizer.stop();
				ScriptOps2.resetCaches();
				return false;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cu.t()");
		}
	}

	static final void resetCounter() {
		try {
			try {
				// The state changes only when it is 100; any other state is left alone.
				if (ClientState2.state * -707576455 == 100) {
					ClientState2.state = 928688093;
				}
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrapException(e, "co.d()");
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "cu.agq()");
		}
	}

	/**
	 * Switches the client to full screen (display mode 3), or back to the resizable window (2).
	 */
	public static void setFullscreen(boolean fullscreen) {
		GameClient.setDisplayMode(fullscreen ? 3 : 2, -1, -1, false);
	}
}
