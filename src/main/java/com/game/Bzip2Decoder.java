/*
 * Holds working buffers and tables sized for bzip2 block decoding, all allocated per instance in
 * the constructor, next to a static method that switches the client's game state. setGameState
 * does nothing when the requested state equals the current one. Otherwise it resets the transition
 * timer, runs each transition the new state calls for, and stores the new state only at the end,
 * so every check in between still sees the previous state.
 */
package com.game;

import com.rs.GameClient;

/**
 * State of the bzip2 decompressor.
 */
public final class Bzip2Decoder {
	
	byte[] inputBuffer;
	int[][] tableCodes;
	int blockSize;
	int blockIndex = 0;
	int origPointer;
	int bitBuffer = 0;
	int bitCount;
	int inputPosition;
	byte[][] tableLengths;
	byte[] selectors;
	int selectorCount;
	int tableCount;
	int unzftab;
	int symbolCount;
	int mtfSize;
	int mtfLength;
	int[] mtfSymbols = new int[256];
	int[] cftab = new int[257];
	static int[] crcTable;
	int outputPosition;
	byte[] tt;
	boolean[] inUse16;
	byte[] seqToUnseq;
	int[][] limits;
	int[] minLengths;
	byte[] ll8;
	byte[] outputBuffer;
	int[] groupPos;
	byte blockRandomised;
	int nblockUsed;
	int[][] bases;
	boolean[] inUse = new boolean[256];
	int nInUse;

	public static Archive bzipSink;

	Bzip2Decoder() {
		inUse16 = new boolean[16];
		seqToUnseq = new byte[256];
		outputBuffer = new byte[4096];
		groupPos = new int[16];
		ll8 = new byte[18002];
		tt = new byte[18002];
		// The four six-by-258 arrays and minLengths share a first index, so row n of each belongs
		// to the same table.
		tableLengths = new byte[6][258];
		limits = new int[6][258];
		tableCodes = new int[6][258];
		bases = new int[6][258];
		minLengths = new int[6];		
	}
	



    /**
     * Switches the client to a new game state and runs the transitions
     * that the change requires.
     */
    public static void setGameState(int newState) {
        try {
            // The stored state is encoded; multiplying by -1233866115 gives the plain value, and
            // every comparison below reads it this way.
            if (newState != GameClient.gameState * -1233866115) {
                GameClient.transitionTimer = 0;
                if ((newState == 5) || (13 == newState)) {
                    LoginScreen.startLauncher();
                }

                // Any state other than 5 releases and clears the flag holder, so it lives only
                // while state 5 is current.
                if ((newState != 5) && (SkillSetting.flagHolder != null)) {
                    SkillSetting.flagHolder.release();
                    SkillSetting.flagHolder = null;
                }

                // The flag passed is true when leaving state 8 or 2, or when the map region's
                // blendSize differs from the root interface id.
                if (19 == newState) {
                    IdentityWeakMap.resetSession((8 == (GameClient.gameState * -1233866115)) || (2 == GameClient.gameState * -1233866115) || ((747461259 * LongHashTable.mapRegion.blendSize != (GameClient.rootInterfaceId * -257444687))), -1608675861);
                }

                if (newState == 14) {
                    EntityRecipe.setEnabled((GameClient.rootInterfaceId * -257444687) != (1349088077 * LongHashTable.mapRegion.overlayId));
                }

                // These branches exclude each other: 4 or 6 starts login, 3 starts the launcher,
                // 18 does too unless the old state is 16, and 2 copies static fields.
                if ((newState == 4) || (6 == newState)) {
                    DrawDistance.startLogin();
                } else if ((3 == newState) || ((newState == 18) && ((GameClient.gameState * -1233866115) != 16))) {
                    LoginScreen.startLauncher();
                } else if (newState == 2) {
                    ValueStore.copyStaticFields();
                }

                // Login screen and game states (0, 14, 18, 19) drop the lobby connection; the
                // game connection (CompareMode.selectRenderSurface in 14 and 18) stays.
                if (ContextMenuBase.isSupportedType(newState)) {
                    GameClient.lobbyConnection.disconnect();
                    ClientState.resetSession(true);
                }

                if ((17 == newState) || (newState == 19)) {
                    com.util.functional.Joiner.checkLoginState();
                }

                // Music and the js5 mode change only when the new and old states fall on different
                // sides of the group formed by 7, ViewMode types and movement ops.
                boolean bool = (7 == newState) || (ViewMode.isSupportedType(newState)) || (PathRoute.isMovementOp(newState));
                boolean b1 = (7 == (GameClient.gameState * -1233866115)) || (ViewMode.isSupportedType(GameClient.gameState * -1233866115)) || (PathRoute.isMovementOp(GameClient.gameState * -1233866115));
                if (bool != b1) {
                    if (bool) {
                        SceneQueue.lastTime = (1701432991 * SceneQueue.lastValue);
                        // Music starts only if the local player tracker holds entries; an empty
                        // tracker stops it instead.
                        if (Client.localPlayerState.playerTracker.getCount() != 0) {
                            AnimationHelper.setCurrentScene(ReportTask.fileStore, 782166935 * SceneQueue.lastValue, Client.localPlayerState.playerTracker.getCount());
                            TimerHolder.startMusic();
                        } else {
                            TimerHolder.stopMusic();
                        }
                        // Entering the group sends mode false; leaving it sends true.
                        TaskWorker.js5Client.sendMode(false);
                    } else {
                        TimerHolder.stopMusic();
                        TaskWorker.js5Client.sendMode(true);
                    }
                }

                if ((ContextMenuBase.isSupportedType(newState)) || (newState == 5) || (13 == newState)) {
                    LayoutManager.renderer.refreshLayout();
                }

                // Encoded with the inverse multiplier, so the read at the top gives back newState.
                GameClient.gameState = newState * -705702187;
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "sc.fd()");
        }
    }
}
