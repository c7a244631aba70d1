/*
 * Holds a plane and tile x/y, built from separate values or from a packed int with 2 plane bits at
 * bit 28, a 14-bit x at bit 14 and a 14-bit y at bit 0. The class also hosts static helpers for
 * the script interpreter and the renderer. Most of the script handlers take an int argument from a
 * ScriptState's int stack, look something up or compute it, and leave the result on that stack.
 * moveActor steps an Actor along its waypoints one tick at a time and publishes the move through
 * PathState.flags and SceneRenderer2.pathStatus. drawStats paints a debug overlay. Each method
 * rethrows any RuntimeException through ErrorWrapper, tagged with a short method label.
 */
package com.rs;

import com.game.Actor;

import com.game.EntityLookup;

import com.game.SceneRenderer2;
import com.game.ScriptState;
import com.game.Archive;
import com.game.BlendMode;
import com.game.ChatManager;
import com.game.DefinitionLoader;
import com.game.EntityDefinition;
import com.game.ErrorWrapper;
import com.game.MemoryTools;
import com.game.Cache;
import com.game.CompareMode;
import com.game.IdentityWeakMap;
import com.game.Startup;
import com.game.PathState;
import com.game.Position;
import com.game.SeqDefinition;
import com.game.Player;
import com.game.PlayerActor;
import com.game.FontStore;
import com.game.SceneQueue;

import java.awt.Color;

final public class LocationInfo {

	public static Archive archive;
	
	/**
	 * The plane that the entity is on.
	 */
	public int plane;
	
	/**
	 * The x-coordinate of the entity's location.
	 */
	public int x;
	
	/**
	 * The y-coordinate of the entity's location.
	 */
	public int y;
	
	/**
	 * Each value is stored multiplied by a fixed constant, and every read in this class goes
	 * through its own multiplier, so any write to these fields must use the same scaled form as
	 * here.
	 */
	public LocationInfo(int plane, int x, int y) {
		this.plane = plane * 1306643131;
		this.x = x * 2061281455;
		this.y = y * 1901982267;
	}
	
	public LocationInfo(int packed) {
		// -1 marks no location: only plane is set, to -1 in scaled form (-1 × 1306643131), and x
		// and y stay 0.
		if (-1 == packed) {
			plane = -1306643131;
		} else {
			// Example: plane 1, x 3200, y 3201 packs as (1<<28)|(3200<<14)|3201 and unpacks to
			// those three. The & 0x3 mask drops bits 30 and 31.
			plane = (packed >> 28 & 0x3) * 1306643131;
			x = (packed >> 14 & 0x3FFF) * 2061281455;
			y = (packed & 0x3FFF) * 1901982267;
		}
	}
	
	@Override
	public final String toString() {
		try {
			// Prints the plane, then each coordinate split into its high part (>> 6) and its
			// offset within a block of 64 (& 0x3F). Example: x 3222 gives 50 and 22.
			return plane * 1008331379 + "," + (-1760580017 * x >> 6) + "," + (283514611 * y >> 6) + "," + (-1760580017 * x & 0x3F) + ","
					+ (283514611 * y & 0x3F);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "of.toString()");
		}
	}
	
	/**
	 * Same state as the packed constructor given -1: plane -1 in scaled form, with x and y at 0.
	 */
	public LocationInfo() {
		plane = -1306643131;
	}
	
	public static final void getNpcSize(ScriptState scriptframe) {
		try {
			// Resolves the id with EntityLookup.lookupByHash and leaves the type's y field, read
			// through its multiplier, on the stack.
			int id = scriptframe.intStack[(scriptframe.intStackPointer -= -391880689) * 681479919];
			NpcType npctype = EntityLookup.lookupByHash(id);
			scriptframe.intStack[(scriptframe.intStackPointer -= 391880689) * 681479919 - 1] = -749038817 * npctype.y;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "of.qq()");
		}
	}
	
	public static final void isFlagSet(ScriptState scriptframe) {
		try {
			int i = scriptframe.intStack[(scriptframe.intStackPointer -= -391880689) * 681479919];
			// Gives 1 only when listState reads 2, the index is below ignoreCount and flags[i] is
			// set; in every other case it gives 0.
			if (GameClient.listState * 1131012101 == 2 && i < GameClient.ignoreCount * -1054937867)
				scriptframe.intStack[(scriptframe.intStackPointer -= 391880689) * 681479919 - 1] = GameClient.flags[i] ? 1 : 0;
			else
				scriptframe.intStack[(scriptframe.intStackPointer -= 391880689) * 681479919 - 1] = 0;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "of.we()");
		}
	}
	
	public static final void getNpcLevel(ScriptState scriptframe) {
		try {
			// Same lookup as getNpcSize, but it leaves the type's rotation field on the stack.
			int i = scriptframe.intStack[(scriptframe.intStackPointer -= -391880689) * 681479919];
			NpcType npctype = EntityLookup.lookupByHash(i);
			scriptframe.intStack[(scriptframe.intStackPointer -= 391880689) * 681479919 - 1] = npctype.rotation * -1993792969;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "of.rl()");
		}
	}
	
	public static final void unpackX(ScriptState scriptframe) {
		try {
			int i = scriptframe.intStack[(scriptframe.intStackPointer -= -391880689) * 681479919];
			// Reads the 14-bit x field that the packed constructor uses. A value packed with plane
			// 1, x 3200 and y 3201 yields 3200, because the plane and y bits are dropped.
			scriptframe.intStack[(scriptframe.intStackPointer -= 391880689) * 681479919 - 1] = i >> 14 & 0x3fff;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "of.tj()");
		}
	}
	
	/**
	 * Advances the actor one tick toward the last waypoint in its path. Every exit resets
	 * PathState.flags, and most exits also reset SceneRenderer2.pathStatus, so a caller reading them
	 * afterwards never sees a value left from an earlier actor.
	 */
	public static final void moveActor(Actor actor, boolean shouldRunCurrPos) {
		try {
			EntityDefinition renderDef = actor.getRenderAnimation();
			// No waypoints left: blockedTicks is cleared and the status reports no movement.
			if (2050671733 * actor.pathLength == 0) {
				actor.blockedTicks = 0;
				SceneRenderer2.pathStatus = BlendMode.MINUS_ONE.value * -2059464589;
				PathState.flags = 0;
				return;
			}
			// A primary sequence that is active and past its delay can hold the actor. With
			// waitTicks pending the sequence needs a nonzero walkFlag, otherwise a nonzero
			// runFlag. A zero flag means no step this tick, and blockedTicks is adjusted instead.
			if (actor.primaryAnimation.isActive() && !actor.primaryAnimation.isDelayed()) {
				SeqDefinition sequence = actor.primaryAnimation.getSequence();
				if (actor.waitTicks * 1888275831 > 0 && 62820525 * sequence.walkFlag == 0) {
					actor.blockedTicks -= 248378059;
					SceneRenderer2.pathStatus = BlendMode.MINUS_ONE.value * -2059464589;
					PathState.flags = 0;
					return;
				}
				if (1888275831 * actor.waitTicks <= 0 && 0 == sequence.runFlag * -882531177) {
					actor.blockedTicks -= 248378059;
					SceneRenderer2.pathStatus = -2059464589 * BlendMode.MINUS_ONE.value;
					PathState.flags = 0;
					return;
				}
			}
			// Spot animations go through the same walkFlag/runFlag test, using the sequence their
			// graphic overrides with. Ids of -1, delayed renderers, disabled graphics and graphics
			// with an override of -1 never hold the actor.
			for (int i = 0; i < actor.spotAnimations.length; i++) {
				if (actor.spotAnimations[i].id * -967533709 != -1 && !actor.spotAnimations[i].renderer.isDelayed()) {
					ChatManager graphic = Startup.cacheState.loadModel(actor.spotAnimations[i].id * -967533709);
					if (graphic.enabled) {
						if (graphic.overrideId * 1505778629 == -1) {
							continue;
						}
						SeqDefinition sequence = IdentityWeakMap.pulseSink.loadAnimation(1505778629 * graphic.overrideId);
						if (actor.waitTicks * 1888275831 > 0 && sequence.walkFlag * 62820525 == 0) {
							actor.blockedTicks -= 248378059;
							SceneRenderer2.pathStatus = -2059464589 * BlendMode.MINUS_ONE.value;
							PathState.flags = 0;
							return;
						}
						if (actor.waitTicks * 1888275831 <= 0 && 0 == sequence.runFlag * -882531177) {
							actor.blockedTicks -= 248378059;
							SceneRenderer2.pathStatus = BlendMode.MINUS_ONE.value * -2059464589;
							PathState.flags = 0;
							return;
						}
					}
				}
			}
			Position vec = Position.obtain(actor.getLocator().position);
			int currX = (int) vec.x;
			int currY = (int) vec.z;
			// Waypoints are tiles: << 9 gives 512 fine units per tile, and size << 8 adds half the
			// footprint to aim at its centre. Example: tile 10 with size 1 gives 5120 + 256 =
			// 5376.
			int targetX = (actor.pathX[actor.pathLength * 2050671733 - 1] << 9) + (actor.getSize() << 8);
			int targetY = (actor.pathY[actor.pathLength * 2050671733 - 1] << 9) + (actor.getSize() << 8);
			// Faces one of eight directions, in steps of 2048, toward the target. When the actor
			// already stands on the target, the direction is left unchanged.
			if (currX < targetX) {
				if (currY < targetY) {
					actor.setTurnDirection(10240);
				} else if (currY > targetY) {
					actor.setTurnDirection(14336);
				} else {
					actor.setTurnDirection(12288);
				}
			} else if (currX > targetX) {
				if (currY < targetY) {
					actor.setTurnDirection(6144);
				} else if (currY > targetY) {
					actor.setTurnDirection(2048);
				} else {
					actor.setTurnDirection(4096);
				}
			} else if (currY < targetY) {
				actor.setTurnDirection(8192);
			} else if (currY > targetY) {
				actor.setTurnDirection(0);
			}
			int speedMode = actor.pathSpeeds[2050671733 * actor.pathLength - 1];
			// Unless shouldRunCurrPos is set, a gap of more than 1024 units (two tiles) on either
			// axis is not walked. The actor is placed on the target, the waypoint is consumed and
			// a positive waitTicks is adjusted.
			if (!shouldRunCurrPos && (targetX - currX > 1024 || targetX - currX < -1024 || targetY - currY > 1024 || targetY - currY < -1024)) {
				actor.setPosition(targetX, vec.y, targetY);
				actor.setFacing(actor.orientation * 2145248039, false);
				actor.pathLength -= -1013322787;
				if (1888275831 * actor.waitTicks > 0) {
					actor.waitTicks -= -1479140281;
				}
				SceneRenderer2.pathStatus = -2059464589 * BlendMode.MINUS_ONE.value;
				PathState.flags = 0;
				vec.release();
				return;
			}
			int speed;
			// Only a Player can turn shouldRun off, through its definition's variableSpeed. Every
			// other actor takes the first branch.
			boolean shouldRun = true;
			if (actor instanceof Player) {
				shouldRun = ((Player) actor).definition.variableSpeed;
			}
			if (shouldRun) {
				// Half speed (8) applies while turning toward a new orientation with no
				// interacting target and a nonzero turn rate. Longer remaining paths then override
				// it with 24 or 32; the checks run in rising order, so the larger value wins.
				if (2145248039 * actor.orientation - actor.facing * 259411823 != 0 && actor.interactingTarget * 1433412323 == -1
						&& 0 != actor.turnRate * 907865649) {
					speed = 8;
				} else {
					speed = 16;
				}
				if (!shouldRunCurrPos && 2050671733 * actor.pathLength > 2) {
					speed = 24;
				}
				if (!shouldRunCurrPos && actor.pathLength * 2050671733 > 3) {
					speed = 32;
				}
			} else {
				speed = 16;
				if (!shouldRunCurrPos && actor.pathLength * 2050671733 > 1) {
					speed = 24;
				}
				if (!shouldRunCurrPos && 2050671733 * actor.pathLength > 2) {
					speed = 32;
				}
			}
			// With blockedTicks positive and more than one waypoint left, the step is forced to 32
			// and blockedTicks is adjusted.
			if (-1531994851 * actor.blockedTicks > 0 && 2050671733 * actor.pathLength > 1) {
				speed = 32;
				actor.blockedTicks -= -248378059;
			}
			// The waypoint's own speed mode scales the result last: 16 becomes 32 under TWO and 8
			// under ZERO.
			if (speedMode == BlendMode.TWO.value) {
				speed <<= 1;
			} else if (speedMode == BlendMode.ZERO.value) {
				speed >>= 1;
			}
			// When the render definition's ambientLight is not -1, it acts as a per-tick change to
			// moveSpeed. Speed is scaled by 512, moveSpeed ramps toward it, and the step actually
			// used is moveSpeed >> 9, at least 1.
			if (-1 != 1830307505 * renderDef.ambientLight) {
				speed <<= 9;
				// On the last waypoint, the remaining distance is the larger axis gap scaled by
				// 512. Once the rampLimit check passes, moveSpeed drops toward 0 if half its
				// square exceeds that distance; otherwise it may still rise to speed.
				if (actor.pathLength * 2050671733 == 1) {
					int speedSquared = actor.moveSpeed * -1520103925 * (-1520103925 * actor.moveSpeed);
					int distanceX = ((int) vec.x > targetX ? (int) vec.x - targetX : targetX - (int) vec.x) << 9;
					int distanceY = ((int) vec.z > targetY ? (int) vec.z - targetY : targetY - (int) vec.z) << 9;
					int remaining = distanceX > distanceY ? distanceX : distanceY;
					int rampLimit = -634352286 * renderDef.ambientLight * remaining;
					if (speedSquared <= rampLimit) {
						if (speedSquared / 2 > remaining) {
							actor.moveSpeed -= renderDef.ambientLight * 1936228275;
							if (-1520103925 * actor.moveSpeed < 0) {
								actor.moveSpeed = 0;
							}
						} else if (actor.moveSpeed * -1520103925 < speed) {
							actor.moveSpeed += 1936228275 * renderDef.ambientLight;
							if (actor.moveSpeed * -1520103925 > speed) {
								actor.moveSpeed = speed * 121933219;
							}
						}
					}
				} else if (-1520103925 * actor.moveSpeed < speed) {
					actor.moveSpeed += renderDef.ambientLight * 1936228275;
					if (actor.moveSpeed * -1520103925 > speed) {
						actor.moveSpeed = speed * 121933219;
					}
				} else if (actor.moveSpeed * -1520103925 > 0) {
					actor.moveSpeed -= 1936228275 * renderDef.ambientLight;
					if (actor.moveSpeed * -1520103925 < 0) {
						actor.moveSpeed = 0;
					}
				}
				if ((speed = -1520103925 * actor.moveSpeed >> 9) <= 0) {
					speed = 1;
				}
			}
			// The flags are rebuilt from zero in scaled form: 0x4 for moving +x, 0x8 for −x, 0x1
			// for +y and 0x2 for −y, combined on diagonals.
			PathState.flags = 0;
			if (targetX == currX && targetY == currY) {
				SceneRenderer2.pathStatus = BlendMode.MINUS_ONE.value * -2059464589;
			} else {
				if (currX < targetX) {
					vec.x += (float) speed;
					PathState.flags = 1633205647 * (PathState.flags * 236175727 | 0x4);
					// Each axis is clamped at the target, so a large step lands on it exactly
					// instead of passing it, which lets the arrival check below succeed.
					if (vec.x > targetX)
						vec.x = targetX;
				} else if (currX > targetX) {
					vec.x -= (float) speed;
					PathState.flags = 1633205647 * (PathState.flags * 236175727 | 0x8);
					if (vec.x < targetX)
						vec.x = targetX;
				}
				if (currY < targetY) {
					vec.z += (float) speed;
					PathState.flags = 1633205647 * (PathState.flags * 236175727 | 0x1);
					if (vec.z > targetY)
						vec.z = targetY;
				} else if (currY > targetY) {
					vec.z -= (float) speed;
					PathState.flags = 1633205647 * (PathState.flags * 236175727 | 0x2);
					if (vec.z < targetY)
						vec.z = targetY;
				}
				actor.setPosition(vec);
				// Steps of 32 or more report the TWO mode, whatever the waypoint's own mode is.
				if (speed >= 32) {
					SceneRenderer2.pathStatus = BlendMode.TWO.value * -2059464589;
				} else {
					SceneRenderer2.pathStatus = speedMode * -2059464589;
				}
			}
			// Reaching the target consumes the waypoint, so the next call aims at the new last
			// entry.
			if ((int) vec.x == targetX && (int) vec.z == targetY) {
				actor.pathLength -= -1013322787;
				if (1888275831 * actor.waitTicks > 0) {
					actor.waitTicks -= -1479140281;
				}
			}
			// Paired with Position.obtain above; both normal exits after obtain call release.
			vec.release();
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "of.hy()");
		}
	}
	
	/**
	 * While showFps is set: the frame rate, the memory, the connections' traffic and the off-heap
	 * size, one line each, right-aligned at the component's right edge from 15 below its top
	 * (StyleState, over the scene component).
	 */
	public static void drawStats(int xOffset, int yOffset, NpcType target) {
		try {
			// The right edge of the target component, taken from its scaled width field; every
			// line is right-aligned to it.
			int xPos = xOffset + target.width * -2093041337;
			int yPos = yOffset + 15;
			
			if (GameClient.showFps) {
				int color = Color.YELLOW.getRGB();
				// A frame rate below 20 turns the line red.
				if (914379507 * GameClient.frameTime < 20) {
					color = Color.RED.getRGB();
				}
				
				FontStore.defaultCodec.drawRightAligned("Fps:" + GameClient.frameTime * 914379507, xPos, yPos, color, Color.WHITE.getRGB());
				yPos += 15;
				
				Runtime runtime = Runtime.getRuntime();
				long totalMem = runtime.totalMemory() / 1024L;
				// Both values are in kilobytes; the line turns red once used memory passes 262144
				// KB (256 MB).
				long usedMem = totalMem - runtime.freeMemory() / 1024L;
				
				int memColor = Color.YELLOW.getRGB();
				if (usedMem > 262144L) {
					memColor = Color.RED.getRGB();
				}
				
				FontStore.defaultCodec.drawRightAligned("Mem:" + usedMem + "/" + totalMem + "k", xPos, yPos, memColor, Color.WHITE.getRGB());
				yPos += 15;
				
				long elapsed = GameClient.gameConnection.writerThread.elapsed();
				String ping = "N/A";
				// An elapsed() of -1 prints N/A. Over 500 ms, the value is wrapped in a red tag
				// followed by a yellow tag, so the rest of the line returns to yellow.
				if (-1L != elapsed) {
					ping = elapsed + "ms";
					if (elapsed > 500L) {
						ping = Cache.colorTag(0xff0000) + ping + Cache.colorTag(0xffff00);
					}
				}
				FontStore.defaultCodec.drawRightAligned("Game: In:" + GameClient.gameConnection.bytesIn * -1705791507 + "B/s Out:" + GameClient.gameConnection.bytesOut * 1114720205 + "B/s Ping:" + ping, xPos,
						yPos, Color.YELLOW.getRGB(), Color.WHITE.getRGB());
				yPos += 15;
				
				long lobbyElapsed = GameClient.lobbyConnection.writerThread.elapsed();
				String lobbyPing = "N/A";
				if (-1L != lobbyElapsed) {
					lobbyPing = lobbyElapsed + "ms";
					if (lobbyElapsed > 500L) {
						lobbyPing = Cache.colorTag(0xff0000) + lobbyPing + Cache.colorTag(0xffff00);
					}
				}
				FontStore.defaultCodec.drawRightAligned("Lobby: In:" + GameClient.lobbyConnection.bytesIn * -1705791507 + "B/s Out:" + GameClient.lobbyConnection.bytesOut * 1114720205 + "B/s Ping:" + lobbyPing, xPos,
						yPos, Color.YELLOW.getRGB(), Color.WHITE.getRGB());
				yPos += 15;
				
				int direct = MemoryTools.directBuffer.capacity() / 1024;
				// The line turns red once the direct buffer capacity passes 65536 KB.
				FontStore.defaultCodec.drawRightAligned("Offheap:" + direct + "k", xPos, yPos, direct > 65536 ? Color.RED.getRGB() : Color.YELLOW.getRGB(), Color.WHITE.getRGB());
				yPos += 15;
				
				long hashtableCount = 0L;
				long usedCount = 0L;
				long hits = 0L;
				
				for (int j = 0; j < MemoryTools.caches.length; j++) {
					// Null slots in MemoryTools.caches are skipped.
					if (MemoryTools.caches[j] != null) {
						hashtableCount += MemoryTools.caches[j].totalCount();
						usedCount += MemoryTools.caches[j].usedCount();
						hits += MemoryTools.caches[j].hitCount();
					}
				}
				
				// With no cache reporting entries (this half counts none, MemoryTools.caches) there
				// are no ratios, and no line for them.
				if (hashtableCount == 0L) {
					return;
				}
				// hitRatio is a whole percent, for example 3 hits over 10 entries gives 30.
				// usedRatio keeps hundredths, for example 1 used of 8 gives 1250, and is passed to
				// formatNumber with 2.
				long hitRatio = hits * 100L / hashtableCount;
				long usedRatio = 10000L * usedCount / hashtableCount;
				String text = "Cache:" + SceneQueue.formatNumber(usedRatio, 2, true, CompareMode.ENGLISH, (short) -6940) + "% (" + hitRatio + "%)";
				FontStore.defaultCodec.drawRightAligned(text, xPos, yPos, Color.YELLOW.getRGB(), Color.WHITE.getRGB());
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "of.km()");
		}
	}
	
	public static final void getSceneLookup(ScriptState scriptFrame) {
		try {
			// The argument comes from the current instruction's operand, not from the stack.
			// sceneSource must be a PlayerActor, or the cast fails and is rethrown through
			// ErrorWrapper.
			int objectId = scriptFrame.currentIntOperands[1883543357 * scriptFrame.currentIndex];
			scriptFrame.intStack[(scriptFrame.intStackPointer -= 391880689) * 681479919 - 1] = ((PlayerActor) (scriptFrame.sceneSource)).hitmarks
					.getBitValue(objectId);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "of.ak()");
		}
	}
}
