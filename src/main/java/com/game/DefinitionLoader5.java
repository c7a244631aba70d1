/*
 * Loads SpriteDef entries from an archive on demand and keeps them in an ObjectCache created with
 * 128, keyed by the requested id. getSpriteDef checks the cache first. Otherwise it reads the
 * entry's bytes, decodes an opcode stream into a new SpriteDef and caches the result. It caches
 * even when the data is null, so later lookups return the same default object. The cache and the
 * archive are locked separately, so decoding runs without a lock and two threads may decode the
 * same id at once. getDefinitionValue is a script op that reads an int or string param from a
 * table.
 */
package com.game;

import java.util.Arrays;

import utils.WorldPoint;

public final class DefinitionLoader5 {
	public static Archive sharedArchive;
	private Archive archive;
	private ObjectCache cache = new ObjectCache(128);

	public DefinitionLoader5(Archive archive) {
		this.archive = archive;
		this.archive.getFileCount(-1006924897 * BitMask.VALUE_1.value);
	}

	public final void pause() {
		try {
			synchronized (cache) {
				cache.reset();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "sp.f()");
		}
	}

	public final void resume() {
		try {
			synchronized (cache) {
				cache.trimAged(5);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "sp.b()");
		}
	}

	public final void clear() {
		try {
			synchronized (cache) {
				cache.clear();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "sp.p()");
		}
	}

	public final SpriteDef getSpriteDef(int id) {
		try {
			// dataId is the archive entry that is actually read, while id stays the cache key. A
			// remapped definition is therefore cached under the id the caller asked for.
			int dataId = id;
			// In these map regions ids past the offset are read from the base entries, except the listed ids.
			if (Arrays.stream(WorldPoint.getMapRegions()).anyMatch((region) -> {
				switch (region) {
				case 4922:
				case 12086:
				case 12342:
					return true;
				default:
					return false;
				}
			}) && id >= ClientConstants.customIdOffset && id != 1026 && id != 1087
					&& id != 1071 && id != 1088 && id != 1086 && id != 1059
					&& id != 1132 && id != 1116 && id != 1108 && id != 1133
					&& id != 1117 && id != 1128) {
				// For example, in region 12086 with id equal to customIdOffset + 3 (and not a
				// listed id), entry 3 is read.
				dataId -= ClientConstants.customIdOffset;
			}

			SpriteDef definition;
			synchronized (cache) {
				definition = (SpriteDef) cache.get(id);
			}

			if (definition != null) {
				return definition;
			} else {
				byte[] data;
				synchronized (archive) {
					data = archive.getArchiveBytes(-1006924897 * BitMask.VALUE_1.value, dataId);
				}

				definition = new SpriteDef();
				if (data != null) {
					ByteStream stream = new ByteStream(data);
					try {
						// Opcode 0 ends the stream. Other unlisted opcodes read no operand, so the
						// next byte is taken as the next opcode.
						for (int opcode = 0; 0 != (opcode = stream.readUnsignedByte());) {
							try {
								if (1 == opcode) {
									// Opcode 1 supplies a packed RGB int whose low 24 bits drive
									// the hue, saturation and lightness fields below.
									definition.rgb = stream.readInt() * -1369220863;
									int rgb = 2106435329 * definition.rgb;
									try {
										// Derive hue, saturation and lightness from the packed colour.
										double red = (rgb >> 16 & 255) / 256.0D;
										double green = (rgb >> 8 & 255) / 256.0D;
										double blue = (rgb & 255) / 256.0D;
										double min = red;
										if (green < red) {
											min = green;
										}

										if (blue < min) {
											min = blue;
										}

										double max = red;
										if (green > red) {
											max = green;
										}

										if (blue > max) {
											max = blue;
										}

										double hue = 0.0D;
										double saturation = 0.0D;
										// Each channel is divided by 256, so pure red 0xFF0000
										// gives max 0.996 and min 0. Lightness is then 0.498,
										// below 0.5, so saturation becomes 1 and hue 0.
										double lightness = (min + max) / 2.0D;
										// For grey, min equals max, so hue and saturation both
										// stay 0.
										if (min != max) {
											if (lightness < 0.5D) {
												saturation = (max - min) / (min + max);
											}

											if (lightness >= 0.5D) {
												saturation = (max - min) / (2.0D - max - min);
											}

											if (red == max) {
												hue = (green - blue) / (max - min);
											} else if (max == green) {
												hue = 2.0D + (blue - red) / (max - min);
											} else if (max == blue) {
												hue = 4.0D + (red - green) / (max - min);
											}
										}

										// Hue measured in sixths of the circle becomes a fraction.
										// The red branch yields a negative hue when blue exceeds
										// green, and it is not wrapped.
										hue /= 6.0D;
										definition.saturation = (int) (saturation * 256.0D) * 10667035;
										definition.lightness = (int) (lightness * 256.0D) * -656706385;
										// Scaled values below 0 or above 255 are replaced by fixed
										// values.
										if (definition.saturation * -620399085 < 0) {
											definition.saturation = 0;
										} else if (definition.saturation * -620399085 > 255) {
											definition.saturation = -1574873371;
										}

										if (definition.lightness * 656695887 < 0) {
											definition.lightness = 0;
										} else if (definition.lightness * 656695887 > 255) {
											definition.lightness = 43596369;
										}

										// Chroma is 512 times saturation times the distance of
										// lightness from its nearer end. For pure red this is 1 ×
										// 0.498 × 512 = 255.
										if (lightness > 0.5D) {
											definition.chroma = 1823857443 * (int) (saturation * (1.0D - lightness) * 512.0D);
										} else {
											definition.chroma = (int) (lightness * saturation * 512.0D) * 1823857443;
										}

										// A chroma of zero or below, as grey and black give, is
										// replaced by a fixed value.
										if (definition.chroma * -813159285 <= 0) {
											definition.chroma = 1823857443;
										}

										// weightedHue is the hue fraction scaled by chroma, so
										// weakly coloured entries carry a small value.
										definition.weightedHue = 599548295 * (int) (hue * (-813159285 * definition.chroma));
									} catch (RuntimeException e) {
										throw ErrorWrapper.wrapException(e, "sh.b()");
									}
								} else if (2 == opcode) {
									definition.rawSize = stream.readUnsignedShort() * -328024129;
									// An unsigned short of 65535 resets the field to its initial
									// value.
									if (65535 == definition.rawSize * 2012295231) {
										definition.rawSize = 328024129;
									}
								} else if (opcode == 3) {
									// The short is shifted left by 2 before storing, so 10 becomes
									// 40.
									definition.size = (stream.readUnsignedShort() << 2) * -562782069;
								} else if (4 == opcode) {
									// Opcodes 4 and 5 take no operand and only turn a flag off.
									definition.alphaEnabled = false;
								} else if (5 == opcode) {
									definition.rotates = false;
								}
							} catch (RuntimeException e) {
								throw ErrorWrapper.wrapException(e, "sh.f()");
							}
						}
					} catch (RuntimeException e) {
						throw ErrorWrapper.wrapException(e, "sh.a()");
					}
				}

				boolean debugMode = ClientConstants.debugMode;

				synchronized (cache) {
					// The definition is cached under the requested id even when data was null and
					// it holds only defaults.
					cache.put(definition, id);
					return definition;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "sp.a()");
		}
	}

	static final void getDefinitionValue(ScriptState frame) {
		try {
			// Two ints are taken, tableId and then key, in push order.
			frame.intStackPointer -= -783761378;
			int tableId = frame.intStack[frame.intStackPointer * 681479919];
			int key = frame.intStack[frame.intStackPointer * 681479919 + 1];
			UiElement config = DateFormatter.configTypes.loadItemDefinition(key);
			// The config type decides the result. A string param is looked up with config.label
			// and goes to the object stack; otherwise an int param is looked up with config.slot
			// and goes to the int stack.
			if (config.isSpecialChar()) {
				frame.objectStackPointer += 969361751;
				frame.objectStack[frame.objectStackPointer * -203050393 - 1] = ItemDefinitionLoader.cacheLoader.getFile(tableId).getStringParam(
						key, config.label);
			} else {
				frame.intStackPointer -= 391880689;
				frame.intStack[frame.intStackPointer * 681479919 - 1] = ItemDefinitionLoader.cacheLoader
						.getFile(tableId).getIntParam(key, -388931549 * config.slot);
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "sp.abq()");
		}
	}
}
