/*
 * Holds public instance fields whose only set-up is the defaults given at declaration and in the
 * constructor, plus two static helpers that act on shared client state. broadcastToActors hands
 * seven integers unchanged to applyBroadcast on every listed player and npc, and does so only
 * while the scene mode test yields 3. releaseCaches resets three PulseEvent stores in a fixed
 * order. Both static methods rethrow any RuntimeException through ErrorWrapper.wrapException with
 * a short tag.
 */
package com.game;

import com.rs.GameClient;

import com.game.LruCache;

public final class ActorState {
	/**
	 * Static, so one cache is shared by all instances; it is built once at class load with a size
	 * argument of 64.
	 */
	public static LruCache cachePool = new LruCache(64);
	public boolean hidden;
	public int animFrame = 0;
	public short widthShort;
	public static Archive sharedHelper;
	public short heightShort;
	public int[] offsetsA;
	public int widthPx;
	public int heightPx;
	public int baseX;
	public int baseY;
	public int seedA = -460402411;
	public int[] offsetsB;
	public int seedB = 551876020;
	public int frameCount;
	public int seedC = -1186467237;
	public int seedD = -82525436;
	public int stateA;
	public int stateB;
	public boolean loop;
	public int speed;
	public int timerA;
	public int timerB;
	public int timerC;
	public int phase;
	public int phaseB;
	public int gainA;
	public int gainB;
	public int tilt;
	public int[] weights;
	public int weightCount;
	public int[] lookup;
	public int timerD;
	public int timerE;
	public int flagsA;
	public short shortB;
	public boolean flagC;
	public int delay;
	public int countA;
	public int countB;
	public int countC;
	public int countD;
	public boolean enabled = true;
	public boolean paused;
	public boolean active;
	public boolean locked;
	public int alphaA;
	public int alphaB;
	public int colorA;
	public int colorB;
	public int posX;
	public int posY;
	public int posZ;
	public int yawA;
	public int yawB;
	public boolean visibleB;
	public short shortC;
	public int rangeA;
	public int rangeB;
	public int scaleA;
	public int scaleB;
	public int offsetX;
	public int offsetY;
	public int offsetZ;
	public int extraA;
	public int extraB;
	public int extraC;

	/**
	 * Sets the boolean defaults: loop, flagC, visibleB and active start true, while hidden, paused
	 * and locked start false; flagsA and countB start at zero.
	 */
	public ActorState() {
		this.timerA = -1351633244;
		this.timerB = 59539036;
		this.timerC = -313955239;
		this.timerD = 894014710;
		this.timerE = -1054767914;
		this.flagsA = 0;
		this.loop = true;
		this.flagC = true;
		this.delay = -1971154607;
		this.countD = -2053470659;
		this.countB = 0;
		this.yawB = -891363123;
		this.hidden = false;
		this.visibleB = true;
		this.paused = false;
		this.active = true;
		this.locked = false;
	}

	// Stand-in: the particle definition's record format (ClientContext.getParticle) is of the missing half; reads nothing, so the defaults stay.
	final void decode(ByteStream stream) {
	}

	static final void broadcastToActors(int value1, int value2, int value3, int value4, int value5, int value6, int value7) {
		try {
			if (GameClient.sceneMode * 1596783995 == 3) {
				// Only players whose slots appear in the first playerCount entries of
				// Network.indexB are visited.
				int playerCount = Network.readCountA * 1168366243;
				int[] playerIndices = Network.indexB;

				for (int index = 0; index < playerCount; ++index) {
					PlayerActor player;
					// A listed index whose player slot is null is skipped.
					if ((player = GameClient.players[playerIndices[index]]) != null) {
						player.applyBroadcast(value1, value2, value3, value4, value5, value6, value7);
					}
				}

				for (int index = 0; index < -1230451913 * GameClient.npcCount; ++index) {
					int entityId = GameClient.npcIndices[index];
					ObjectWrapper wrapper;
					// Npcs are found by id in npcTable; an id with no entry is skipped, and each
					// entry's value is cast to Actor.
					if ((wrapper = (ObjectWrapper) GameClient.npcTable.get(entityId)) != null) {
						((Actor) wrapper.value).applyBroadcast(value1, value2, value3, value4, value5, value6, value7);
					}
				}
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "hp.js()");
		}
	}

	static void releaseCaches() {
		try {
			// If one of these calls throws, the later ones do not run.
			PulseEvent.pulseA.release();
			PulseEvent.pulseB.clear();
			PulseEvent.pulseC.clear();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "hp.f(" + ')');
		}
	}
}
