/*
 * Loads and caches animation sequence definitions and skeleton sets from an archive, and also
 * holds static helpers that read and write a script's stacks. loadAnimation first checks
 * animCache. On a miss it reads the bytes for the id from the archive, decodes opcodes until a
 * zero byte, fills in walkFlag and runFlag, applies ConfigOverrides and stores the result.
 * loadSkeleton does the same kind of caching with frameCache. Each cache is touched only inside a
 * block synchronized on that cache, the archive read is synchronized on the archive, and these
 * locks are never nested inside one another.
 */
package com.util.functional;

import com.google.common.base.Preconditions;

import com.rs.NpcType;
import com.game.LruCache;
import com.game.ArchiveCache;
import com.game.Archive;
import com.game.BitMask;
import com.game.ByteStream;
import com.game.ClientConstants;
import com.game.ClientContext;
import com.game.ClientScriptDef;
import com.game.ConfigOverrides;
import com.game.SlotType;
import com.game.DateFormatter;
import com.game.WidgetFrame;
import com.game.ErrorWrapper;
import com.game.GameState;
import com.game.GameUtil;
import com.game.Scene;
import com.game.ScriptRunner;
import com.game.ScriptState;
import com.game.SeqDefinition;
import com.game.SkeletonSet;
import com.game.SpellTable;
import com.game.SpriteLoader2;
import com.game.UiElement;

import java.io.Serializable;
import java.util.HashMap;

import utils.plugins.impl.OsrsGameframe;

public final class AnimationLoader {
	public static int instanceCount;
	private Archive archive;
	private LruCache frameCache;

	/**
	 * Checker that accepts any object that is an instance of the given class, subclasses included;
	 * null is never accepted, because Class.isInstance returns false for null.
	 */
	public static final class InstanceOfPredicate<T> implements Checker<T>, Serializable {
		private final Class<?> type;

		private InstanceOfPredicate(Class<?> type) {
			// A null class fails here with NullPointerException, so apply, hashCode and toString
			// can use type without further checks.
			this.type = Preconditions.checkNotNull(type);
		}

		@Override
		public final boolean apply(T object) {
			return type.isInstance(object);
		}

		@Override
		public final int hashCode() {
			return type.hashCode();
		}

		@Override
		public final boolean equals(Object obj) {
			if (obj instanceof InstanceOfPredicate) {
				InstanceOfPredicate<?> that = (InstanceOfPredicate) obj;
				// Classes are compared by identity, so two predicates are equal only when they
				// were built from the same Class object.
				if (type == that.type) {
					return true;
				}
				return false;
			}
			return false;
		}

		@Override
		public final String toString() {
			String name = type.getName();
			// The 23 is the fixed text around the name: "Predicates.instanceOf(" has 22 characters
			// and the closing parenthesis adds one.
			int capacity = 23 + String.valueOf(name).length();
			return new StringBuilder(capacity).append("Predicates.instanceOf(").append(name).append(")").toString();
		}

		/**
		 * The byte argument is not read; this constructor only forwards to the private one.
		 */
		public InstanceOfPredicate(Class type, byte unused) {
			this(type);
		}
	}

	/**
	 * Holds decoded SeqDefinition objects keyed by animation id and is created with size 64, while
	 * frameCache, which holds skeleton sets, is created with size 100 in the constructor.
	 */
	private LruCache animCache = new LruCache(64);
	public static ArchiveCache sharedStore;

	public AnimationLoader(Archive archive, Archive fontArchive, Archive fontMetricsArchive) {
		this.frameCache = new LruCache(100);
		this.archive = archive;
		if (this.archive != null) {
			int lastGroup = this.archive.getGroupCount() - 1;
			BitMask.VALUE_12_7.getOne();
			this.archive.getFileCount(lastGroup);
		}
		// Both font archives go straight to SpriteLoader2.setFonts and are not kept by this
		// object.
		SpriteLoader2.setFonts(fontArchive, fontMetricsArchive);
	}

	/**
	 * Pops an object id and a param key from the int stack and looks up the param's type. If the
	 * type reports isSpecialChar, the object's string param is pushed onto the object stack with
	 * the type's label as the second argument; otherwise its int param is pushed onto the int
	 * stack with the type's slot.
	 */
	public static void pushObjectProperty(ScriptState state) {
		try {
			state.intStackPointer -= -783761378;
			int objectId = state.intStack[state.intStackPointer * 681479919];
			int paramKey = state.intStack[1 + 681479919 * state.intStackPointer];
			UiElement paramType = DateFormatter.configTypes.getType(paramKey);
			if (paramType.isSpecialChar()) {
				state.objectStack[(state.objectStackPointer += 969361751) * -203050393 - 1] = GameState.sharedCache
						.getDefinition(objectId, false).getStringParam(paramKey, paramType.label);
				return;
			}
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = GameState.sharedCache
					.getDefinition(objectId, false).getIntParam(paramKey, paramType.slot * -388931549);
		} catch (RuntimeException e) {
			// Runtime failures are rethrown through ErrorWrapper with a location tag, and every
			// method in this class follows the same pattern.
			throw ErrorWrapper.wrapException(e, "qj.aat()");
		}
	}

	/**
	 * Pops group, child and value, then calls Scene.sendWidgetOption with 10 as the first argument
	 * and group << 16 | child as the packed target; for example, group 3 and child 5 give 196613.
	 */
	public static void sendScriptEvent(ScriptState state) {
		try {
			state.intStackPointer -= -1175642067;
			int group = state.intStack[state.intStackPointer * 681479919];
			int child = state.intStack[1 + state.intStackPointer * 681479919];
			int value = state.intStack[state.intStackPointer * 681479919 + 2];
			Scene.sendWidgetOption(10, group << 16 | child, value, "");
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "qj.alu()");
		}
	}

	/**
	 * Returns true for types 2, 3, 4, 5, 6, 1001 and 1002, and false for every other value, such
	 * as 1 or 7.
	 */
	public static boolean isLoadableType(int type) {
		if (type != 3 && 4 != type && 5 != type && 6 != type && type != 1001 && 1002 != type) {
			if (2 == type) {
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * Creates and caches an unloaded SkeletonSet on the first request. It returns null while
	 * load() reports failure, but the entry stays cached, so a later call retries load() on the
	 * same object.
	 */
	public final SkeletonSet loadSkeleton(int skeletonId) {
		try {
			synchronized (frameCache) {
				SkeletonSet skeleton = (SkeletonSet) frameCache.get(skeletonId);
				if (skeleton == null) {
					skeleton = new SkeletonSet(skeletonId);
					// put takes the value first and the key second, as do the other put calls in
					// this class.
					frameCache.put(skeleton, skeletonId);
				}
				if (!skeleton.load()) {
					return null;
				}
				return skeleton;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "qj.f()");
		}
	}

	// get and clear are the names the cutscene actions and MemoryTools call loadAnimation and
	// clearCaches by.
	public final SeqDefinition get(int animId) {
		return this.loadAnimation(animId);
	}

	public final void clear() {
		this.clearCaches();
	}

	/**
	 * Resets both caches, one after the other, each under its own lock.
	 */
	public final void trimCaches() {
		try {
			synchronized (animCache) {
				animCache.reset();
			}
			synchronized (frameCache) {
				frameCache.reset();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "qj.b()");
		}
	}

	public final void clearCaches() {
		try {
			synchronized (animCache) {
				animCache.clear();
			}
			synchronized (frameCache) {
				frameCache.clear();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "qj.i()");
		}
	}

	/**
	 * Returns the cached definition when one exists. Otherwise it builds a new definition, decodes
	 * archive data into it if there is any, applies defaults and overrides, and caches it under
	 * animId. When the archive returns null, the bare definition still goes through the
	 * defaulting, override and caching steps.
	 */
	public final SeqDefinition loadAnimation(int animId) {
		try {
			int id = animId * -523719415;
			SeqDefinition anim;
			synchronized (animCache) {
				// The lock is released between this lookup and the later put, so two threads that
				// miss at the same time may both decode the same id.
				anim = (SeqDefinition) animCache.get(animId);
			}
			if (anim != null) {
				return anim;
			}
			byte[] data;
			synchronized (archive) {
				// BitMask.VALUE_12_7 splits the id into a shifted part and a masked part, which
				// are passed as the two archive coordinates.
				data = archive.getArchiveBytes(BitMask.VALUE_12_7.shiftValue(animId), BitMask.VALUE_12_7.maskValue(animId));
			}
			anim = new SeqDefinition();
			anim.id = id;
			anim.loader = this;
			if (data != null) {
				ByteStream stream = new ByteStream(data);
				try {
					int seqId = anim.id * -1945308871;
					int opcode;
					// Ids at or above ClientConstants.formatThreshold use the decoder below; lower
					// ids hand each opcode to SeqDefinition.readCommon.
					while ((opcode = stream.readUnsignedByte()) != 0) {
						if (seqId >= ClientConstants.formatThreshold) {
							// Definitions past this range store fixed-size entries that are read and discarded
							boolean skipEntries = seqId > ClientConstants.formatThreshold + 10720;
							// An exception inside one opcode is printed and decoding goes on with
							// the next byte instead of stopping the load.
							try {
								if (opcode == 1) {
									// Opcode 1 is a short count followed by three runs of that
									// many shorts: the frame ids, the low halves of frameData, and
									// values that are added into the upper bits of frameData.
									int frameCount = stream.readUnsignedShort();
									anim.frameIds = new int[frameCount];
									for (int i = 0; i < frameCount; i++) {
										anim.frameIds[i] = stream.readUnsignedShort();
									}
									anim.frameData = new int[frameCount];
									for (int i = 0; i < frameCount; i++) {
										anim.frameData[i] = stream.readUnsignedShort();
									}
									for (int i = 0; i < frameCount; i++) {
										// The shift applies after the additions. The short plus
										// offsetX, plus offsetY when isCompact, is shifted left 16
										// and then added; for example, reading 2 with both offsets
										// 0 adds 131072.
										anim.frameData[i] += stream.readUnsignedShort() + ClientConstants.offsetX
												+ (anim.isCompact() ? ClientConstants.offsetY : 0) << 16;
									}
								} else if (opcode == 2) {
									anim.delay = stream.readUnsignedShort() * -490274841;
								} else if (opcode == 3) {
									// Each flagged index is one unsigned byte, so it always falls
									// inside the 256-entry table.
									anim.frameFlags = new boolean[256];
									int count = stream.readUnsignedByte();
									for (int i = 0; i < count; i++) {
										anim.frameFlags[stream.readUnsignedByte()] = true;
									}
								} else if (opcode == 4) {
									// Opcode 4 carries no data
								} else if (opcode == 5) {
									anim.priority = stream.readUnsignedByte() * -1501035895;
								} else if (opcode == 6) {
									// Opcodes 6 and 7 add ClientConstants.opcodeBias minus 512 to
									// the short. A result of 29488 is then replaced, by 0 here and
									// by 65535 for slotSecondary.
									int value = stream.readUnsignedShort() + ClientConstants.opcodeBias - 512;
									if (value == 29488) {
										value = 0;
									}
									anim.slotPrimary = value * -556718803;
								} else if (opcode == 7) {
									int value = stream.readUnsignedShort() + ClientConstants.opcodeBias - 512;
									if (value == 29488) {
										value = 65535;
									}
									anim.slotSecondary = value * 1297220983;
								} else if (opcode == 8) {
									anim.weight = stream.readUnsignedByte() * 248539239;
								} else if (opcode == 9) {
									anim.walkFlag = stream.readUnsignedByte() * -1486793947;
								} else if (opcode == 10) {
									anim.runFlag = stream.readUnsignedByte() * -1424483545;
								} else if (opcode == 11) {
									anim.turnFlag = stream.readUnsignedByte() * 1436650873;
								} else if (opcode == 12) {
									int count = stream.readUnsignedByte();
									anim.soundIds = new int[count];
									for (int i = 0; i < count; i++) {
										anim.soundIds[i] = stream.readUnsignedShort();
									}
									for (int i = 0; i < count; i++) {
										// The same shift-after-add rule as opcode 1 puts the
										// second short, with its offsets, above the first short
										// read into that entry.
										anim.soundIds[i] = (stream.readUnsignedShort() + ClientConstants.offsetX
												+ (anim.isCompact() ? ClientConstants.offsetY : 0) << 16) + anim.soundIds[i];
									}
								} else if (opcode == 13) {
									// Opcode 13 fills one row. A byte count is followed by that
									// many entries, each either a 5-byte record that is read and
									// dropped when skipEntries is set, or an int smart stored in
									// the row.
									anim.extras = new int[1][];
									for (int i = 0; i <= 0; i++) {
										int count = stream.readUnsignedByte();
										// With a count of zero, the row stays null rather than
										// becoming an empty array.
										if (count > 0) {
											anim.extras[0] = new int[count];
											for (int j = 0; j < count; j++) {
												if (skipEntries) {
													stream.readUnsignedShort();
													stream.readUnsignedByte();
													stream.readUnsignedByte();
													stream.readUnsignedByte();
												} else {
													anim.extras[0][j] = stream.readIntSmart();
												}
											}
										}
									}
								} else if (opcode == 14) {
									anim.extraFlags = stream.readUnsignedSmart();
								} else if (opcode == 15) {
									int count = stream.readUnsignedShort();
									anim.idMap = new HashMap<>();
									for (int i = 0; i < count; i++) {
										int key = stream.readUnsignedShort();
										// Each stored value is the read short plus 20000, so key 3
										// with value 40 is stored as 3 to 20040. A 5-byte record
										// or a smart follows each pair and is skipped, depending
										// on skipEntries.
										int value = stream.readUnsignedShort() + 20000;
										anim.idMap.put(key, value);
										if (skipEntries) {
											stream.readUnsignedShort();
											stream.readUnsignedByte();
											stream.readUnsignedByte();
											stream.readUnsignedByte();
										} else {
											stream.skipSmart();
										}
									}
								} else if (opcode == 16) {
									anim.padX = stream.readUnsignedShort();
									anim.padY = stream.readUnsignedShort();
								} else if (opcode == 17) {
									// Read and discarded
									boolean[] ignoredFlags = new boolean[256];
									int count = stream.readUnsignedByte();
									for (int i = 0; i < count; i++) {
										ignoredFlags[stream.readUnsignedByte()] = true;
									}
								} else {
									// Unknown opcodes are logged and consume no further bytes, so
									// the next byte read is treated as the next opcode.
									System.out.println(new StringBuilder("Missing animation opcode osrs: ").append(opcode)
											.append(" anim ").append(seqId).toString());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							continue;
						}
						anim.readCommon(stream, opcode);
					}
				} catch (RuntimeException e) {
					throw ErrorWrapper.wrapException(e, "qe.a()");
				}
			}
			try {
				// walkFlag and runFlag that this check treats as unset are set to a fixed constant
				// when opcode 3 supplied frameFlags, and to 0 otherwise.
				if (62820525 * anim.walkFlag == -1) {
					if (anim.frameFlags != null) {
						anim.walkFlag = 1321379402;
					} else {
						anim.walkFlag = 0;
					}
				}
				if (-1 == -882531177 * anim.runFlag) {
					if (anim.frameFlags != null) {
						anim.runFlag = 1446000206;
					} else {
						anim.runFlag = 0;
					}
				}
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrapException(e, "qe.b()");
			}
			// Overrides are applied before caching, so both the cached object and the returned
			// object already carry them.
			ConfigOverrides.applyConfigFix(anim);
			synchronized (animCache) {
				animCache.put(anim, animId);
			}
			return anim;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "qj.a()");
		}
	}

	public final void evictStale() {
		try {
			synchronized (animCache) {
				// trimAged(5) is applied to each cache separately under its own lock.
				animCache.trimAged(5);
			}
			synchronized (frameCache) {
				frameCache.trimAged(5);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "qj.p()");
		}
	}

	/**
	 * Runs the client script named by the event's first argument, using the rest of the arguments
	 * as its inputs. Script 5515 is skipped when OsrsGameframe.active is set and the upper 16 bits
	 * of the second argument equal 746, and nothing runs when loadScript returns null.
	 */
	public static void invokeScript(SpellTable event) {
		try {
			Object[] args = event.arguments;
			int scriptId = ((Integer) args[0]).intValue();
			if (scriptId == 5515 && ((Integer) args[1]).intValue() >> 16 == 746 && OsrsGameframe.active) {
				return;
			}
			ClientScriptDef script = ClientContext.loadScript(scriptId);
			if (script != null) {
				ScriptState state = SlotType.acquireFrame();
				state.opCount = script.id;
				// The argument arrays are sized from the script's declared counts, so an event
				// must not carry more arguments of one type than the script declares.
				state.childFlags = new int[script.argIntCount * -1516159487];
				int intIndex = 0;
				state.localObjects = new String[script.argStringCount * 1787035509];
				int stringIndex = 0;
				state.localLongs = new long[1679522843 * script.localIntCount];
				int longIndex = 0;
				// Arguments from index 1 onward are placed in order into the int, string or long
				// array by their runtime type; values of any other type are skipped.
				for (int i = 1; i < args.length; i++) {
					if (args[i] instanceof Integer) {
						int value = (Integer) args[i];
						// The int values -2147483647 through -2147483639 are replaced in turn with
						// mouse x, mouse y, widget uid, maxCharges, widget hash seed, the
						// spellEffects uid and hash seed, key code and key char; a missing widget
						// or spellEffects gives -1.
						if (-2147483647 == value) {
							value = event.mouseX * 1893415363;
						}
						if (value == -2147483646) {
							value = -54723935 * event.mouseY;
						}
						if (value == -2147483645) {
							value = event.widget != null ? -440872681 * event.widget.packedUid : -1;
						}
						if (-2147483644 == value) {
							value = 426539335 * event.maxCharges;
						}
						if (-2147483643 == value) {
							value = event.widget != null ? -1309843523 * event.widget.hashSeed : -1;
						}
						if (-2147483642 == value) {
							value = event.spellEffects != null ? -440872681 * event.spellEffects.packedUid : -1;
						}
						if (value == -2147483641) {
							value = event.spellEffects != null ? event.spellEffects.hashSeed * -1309843523 : -1;
						}
						if (-2147483640 == value) {
							value = -1652898593 * event.keyCode;
						}
						if (-2147483639 == value) {
							value = event.keyChar * -2080757995;
						}
						state.childFlags[intIndex++] = value;
					} else if (args[i] instanceof String) {
						String value = (String) args[i];
						// The literal string event_opbase is replaced with the event's spellName.
						if (value.equals("event_opbase")) {
							value = event.spellName;
						}
						state.localObjects[stringIndex++] = value;
					} else if (args[i] instanceof Long) {
						long value = (Long) args[i];
						state.localLongs[longIndex++] = value;
					}
				}
				state.scriptFlags = event.spellLevel * -323690565;
				ScriptRunner.executeScript(script, state);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "io.k()");
		}
	}

	public static void pushMatchedId(ScriptState state) {
		try {
			// The secondary frame is used when secondaryActive is set and the primary frame
			// otherwise; the resolved target's packed uid is pushed, or -1 when there is no match.
			WidgetFrame lookup = state.secondaryActive ? state.secondaryInterface : state.primaryInterface;
			NpcType entry = lookup.entry;
			NpcType match = GameUtil.resolveWidgetTarget(lookup.group, entry);
			state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = match == null ? -1
					: match.packedUid * -440872681;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "io.oq()");
		}
	}
}
