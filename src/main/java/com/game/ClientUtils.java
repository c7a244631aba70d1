/*
 * Gathers unrelated client helpers. An instance read from a ByteStream checks whether an object
 * definition and all its dependencies are ready. The statics open a preferences file, load a
 * script definition through a cached three-step fallback, convert RGB to packed HSL, push an event
 * position for scripts, and change music. The music routine either acknowledges the song already
 * playing, or starts or stops music based on song id and scaled volume. Both the preferences
 * opener and the script loader try candidates in a fixed order and return the first that works.
 */
package com.game;

import com.rs.GameClient;
import com.rs.GameShell;

import com.sybelix.common.graph.ClientUtil;

import java.io.File;
import java.io.IOException;

public final class ClientUtils {

	int varpId;

	BufferKind typeRef;

	int pendingFlag;

	int pendingCount;

	int pendingX;

	int pendingY;

	ClientUtils(ByteStream buffer) {
		this.varpId = buffer.readOptionalId() * 368471857;
		this.typeRef = (BufferKind) ZeroDefaultSetting.findByIndex(Loader.bufferKinds(), buffer.readUnsignedByte());
	}

	final boolean isVarpSatisfied() {
		try {
			// A negative id counts as satisfied without any lookup.
			if (766413265 * this.varpId < 0) {
				return true;
			} else {
				ObjectDefinition definition;
				// Starts from the definition's readiness for typeRef's type and ANDs in each
				// dependency's loaded state. Because &= does not short-circuit, every dependency
				// is visited and one unloaded entry makes the result false. A null dependency
				// array leaves only the first check.
				boolean satisfied = (definition = GameClient.objectDefinitions.lookup(this.varpId * 766413265)).isReady(this.typeRef.type * -1976050083);
				int[] dependencies;
				if ((dependencies = definition.getDependencies()) != null) {
					int[] ids = dependencies;

					for(int i = 0; i < ids.length; ++i) {
						int dependency = ids[i];
						satisfied &= IdentityWeakMap.pulseSink.get(dependency).isLoaded();
					}
				}

				return satisfied;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "dm.b()");
		}
	}

	public static RandomAccessWrapper openPreferences(String name, String prefix, boolean ignoreLegacy) {
		try {
			File file;
			// Tries the cache-folder file if it exists, then a legacy file in the user home unless
			// ignoreLegacy, then creates the cache-folder file. An IOException on either of the
			// first two falls through to the next step; on the last it becomes a RuntimeException.
			if ((file = new File(GameShell.cacheFolder, "preferences" + name + ".dat")).exists()) {
				try {
					RandomAccessWrapper wrapper = new RandomAccessWrapper(file, "rw");
					return wrapper;
				} catch (IOException e) {
				}
			}

			String suffix = "";
			// Counter 33 selects _rc, 34 selects _wip, and any other value adds no suffix. For
			// example, prefix "p", name "x" and counter 33 give p_preferencesx_rc.dat.
			if (33 == Helper.counter * -518493991) {
				suffix = "_rc";
			} else if (Helper.counter * -518493991 == 34) {
				suffix = "_wip";
			}

			File legacyFile = new File(GameClient.userHome, prefix + "_preferences" + name + suffix + ".dat");
			if (!ignoreLegacy && legacyFile.exists()) {
				try {
					RandomAccessWrapper wrapper = new RandomAccessWrapper(legacyFile, "rw");
					return wrapper;
				} catch (IOException e) {
				}
			}

			try {
				RandomAccessWrapper wrapper = new RandomAccessWrapper(file, "rw");
				return wrapper;
			} catch (IOException e) {
				throw new RuntimeException();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "dm.u()");
		}
	}

	// Tries the primary id, then the fallback id, then the type's default entry.
	static ClientScriptDef loadModel(ScriptType type, int id, int fallbackId) {
		try {
			// ORs the scaled type code with id << 10. The cache is keyed by that value widened to
			// long and shifted left 16, and each of the three steps uses the same scheme.
			int key = type.code * -1650162241 | id << 10;
			ClientScriptDef script;
			if ((script = (ClientScriptDef) PacketSender.bufferPool.getCached((long) key << 16)) != null) {
				return script;
			} else {
				Archive archive = ConfigLoader2.configStore;
				byte[] data;
				if ((data = archive.getFile(archive.getGroupId(key))) != null) {
					// A file of one byte or less returns null at once, with nothing cached and no
					// fallback tried. Only a missing file moves on to the next step.
					if (data.length <= 1) {
						return null;
					} else {
						try {
							script = TextCodec.wrapBytes(data);
						} catch (Exception exception) {
							// The key is appended to the message so a failing entry can be
							// identified.
							throw new RuntimeException(exception.getMessage() + " " + key);
						}

						// The type is attached before caching, so a later cache hit returns a
						// script already bound to it.
						script.switchTable = type;
						PacketSender.bufferPool.cache(script, (long) key << 16);
						return script;
					}
				} else {
					// Because + binds tighter than <<, 65536 is added before shifting: fallbackId
					// 5 gives 65541 << 10.
					key = type.code * -1650162241 | fallbackId + 65536 << 10;
					if ((script = (ClientScriptDef) PacketSender.bufferPool.getCached((long) key << 16)) != null) {
						return script;
					} else {
						Archive fallbackArchive = ConfigLoader2.configStore;
						if ((data = fallbackArchive.getFile(fallbackArchive.getGroupId(key))) != null) {
							if (data.length <= 1) {
								return null;
							} else {
								try {
									script = TextCodec.wrapBytes(data);
								} catch (Exception exception) {
									throw new RuntimeException(exception.getMessage() + " " + key);
								}

								script.switchTable = type;
								PacketSender.bufferPool.cache(script, (long) key << 16);
								return script;
							}
						} else {
							// 67107840 is 65535 << 10, the same key the fallback step builds for
							// fallbackId -1.
							key = type.code * -1650162241 | 67107840;
							if ((script = (ClientScriptDef) PacketSender.bufferPool.getCached((long) key << 16)) != null) {
								return script;
							} else {
								Archive defaultArchive = ConfigLoader2.configStore;
								if ((data = defaultArchive.getFile(defaultArchive.getGroupId(key))) == null) {
									return null;
								} else if (data.length <= 1) {
									return null;
								} else {
									try {
										script = TextCodec.wrapBytes(data);
									} catch (Exception exception) {
										throw new RuntimeException(exception.getMessage() + " " + key);
									}

									script.switchTable = type;
									PacketSender.bufferPool.cache(script, (long) key << 16);
									return script;
								}
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "dm.b()");
		}
	}

	public static int rgbToHslPacked(int rgb) {
		// Each channel is divided by 256, so 255 becomes about 0.996, not 1.0.
		double r = (rgb >> 16 & 255) / 256.0;
		double g = (rgb >> 8 & 255) / 256.0;
		double b = (rgb & 255) / 256.0;

		double max;
		// max ends up holding the smallest channel and min the largest, and the formulas below use
		// them that way.
		if (g < r) {
			max = g;
		} else {
			max = r;
		}

		if (b < max) {
			max = b;
		}

		double min;
		if (g > r) {
			min = g;
		} else {
			min = r;
		}

		if (b > min) {
			min = b;
		}

		double hue = 0.0;
		double saturation = 0.0;
		double luminance = (min + max) / 2.0;
		// When all channels are equal, hue and saturation stay 0. Otherwise, saturation is range
		// over sum below luminance 0.5, and range over 2 minus sum at or above it. Hue, in sixths,
		// is chosen by which channel is largest.
		if (min != max) {
			if (luminance < 0.5) {
				saturation = (min - max) / (min + max);
			}

			if (luminance >= 0.5) {
				saturation = (min - max) / (2.0 - min - max);
			}

			if (r == min) {
				hue = (g - b) / (min - max);
			} else if (g == min) {
				hue = (b - r) / (min - max) + 2.0;
			} else if (b == min) {
				hue = (r - g) / (min - max) + 4.0;
			}
		}

		// A negative hue from the red branch becomes a negative int; the & 255 in the packing
		// wraps it. Saturation and luminance are clamped to 0-255.
		int hue_2 = (int) (hue / 6.0 * 256.0);
		int sat_2 = (int) (saturation * 256.0);
		int lum_2 = (int) (luminance * 256.0);
		if (sat_2 < 0) {
			sat_2 = 0;
		} else if (sat_2 > 255) {
			sat_2 = 255;
		}

		if (lum_2 < 0) {
			lum_2 = 0;
		} else if (lum_2 > 255) {
			lum_2 = 255;
		}

		// Brighter colours keep fewer saturation bits: above 243 saturation shifts right 4,
		// stepping down to a shift of 1 above 179.
		if (lum_2 > 243) {
			sat_2 >>= 4;
		} else if (lum_2 > 217) {
			sat_2 >>= 3;
		} else if (lum_2 > 192) {
			sat_2 >>= 2;
		} else if (lum_2 > 179) {
			sat_2 >>= 1;
		}

		// Packs luminance into bits 0-6, saturation into bits 7-9 and hue into bits 10-15. Example
		// 0xFF0000: luminance about 0.498 gives 127, saturation 1.0 gives 256 clamped to 255, and
		// hue is 0, so the result is 63 + 896 = 959.
		return 0 + (lum_2 >> 1) + (sat_2 >> 5 << 7) + ((hue_2 & 255) >> 2 << 10);
	}

	static final void pushLastClickPos(ScriptState frame) {
		try {
			// Pushes the position of the frame's eventQueueRef.
			frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = frame.eventQueueRef.position;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "dm.xo()");
		}
	}

	public static void setSelectedTarget(int songId, int volume, int delay) {
		try {
			// If the song in IntList.pool is still playing and has this id, its volume is set, the
			// pool and timer are cleared, and -1 is sent. The method then returns, skipping the
			// start/stop logic.
			if (IntList.pool != null && IntList.pool.isPlaying() && IntList.pool.songId * 1941368041 == songId) {
				ClientUtil.setVolume(IntList.pool, volume);
				SceneQueue.lastTime = songId * -184109511;
				IntList.pool = null;
				GroundItem.activeTimer = null;
				ViewportManager packet;
				(packet = ColorScale.createBuffer(AckOpcodes.songAcknowledge, GameClient.gameConnection.remoteAddress)).stream.writeInt(-1);
				GameClient.gameConnection.queuePacket(packet);
				return;
			}

			// Scales by the music level over 256, so level 128 halves the volume.
			volume = volume * Client.localPlayerState.musicVolume.getLevel() >> 8;
			// Id -1 stops music unless SceneQueue.enabled is set. Any other id starts only when it
			// differs from the last id or the scene isn't ready, the scaled volume is non-zero and
			// SceneQueue.enabled is off. The id is still recorded below in every case.
			if (songId == -1 && !SceneQueue.enabled) {
				TimerHolder.stopMusic();
			} else if (-1 != songId && (-1256171511 * SceneQueue.lastTime != songId || !ObjectLoader.isSceneReady()) && volume != 0 && !SceneQueue.enabled) {
				ScriptCommands.startTimer(delay, ReportTask.fileStore, songId, volume, new PlayerMover());
				TimerHolder.startMusic();
			}

			// Compared before lastTime is overwritten, so the timer is cleared only on a change of
			// id.
			if (SceneQueue.lastTime * -1256171511 != songId) {
				GroundItem.activeTimer = null;
			}

			SceneQueue.lastTime = songId * -184109511;
			SceneQueue.cache2 = null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "dm.g()");
		}
	}
}
