/*
 * Builds a map definition from one archive file by reading an opcode stream until a zero opcode,
 * each opcode setting one group of fields. It fills in default overlay data when the stream has
 * none. The class also holds static script handlers that pop their arguments from a ScriptState
 * stack and change client state: a lookup test, a parameter string parser, a setting change that
 * may log out, a location jump and zoom limits. A separate reset routine tears down session state,
 * reloads fonts and sprites and moves the game state to its follow-up value.
 */
package com.game;

import com.rs.GameClient;
import com.rs.NpcType;

public final class MapRegionDef {
    public int overlayId;
    public int overlayCount = 1238942292;
    public int[] overlayTextures = null;
    public int[] overlayHeights = null;
    public int overlayScale = -39715579;
    public int shadowIntensity = 1703838282;
    public int lightAmount = -985193475;
    public boolean castsShadow = true;
    public short[][] tileTextures;
    public boolean smoothing = true;
    public int blendSize;
    public boolean flatShading = true;
    public short[][][] tileHeights;
    public int sizeX = 618853911;
    public int height = 1051634129;
    /** Whether the area counts as multi-combat (Player/PlayerActor.isInMultiZone); set by the missing half. */
    public boolean multiCombat;
    /** Whether the menu is always shown, even for a single option (GraphicsBase); set by the missing half. */
    public boolean alwaysShow;
    /** The map settings the loading step hands to ClientData; set by the missing half. */
    public Object mapSettings;

    /**
     * Reads opcodes until 0. Opcode 1 reads a pair of shorts per overlay slot, 3 resizes the slot
     * arrays to a count byte, 7 reads a 10 by 4 grid of texture ids with value lists, 12 reads two
     * shorts and 13 skips five bytes. The remaining listed opcodes set or clear one field each,
     * and opcodes not listed read nothing.
     */
    private void readDefinition(ByteStream buffer) {
        try {
            boolean hasOverlays = false;
            int opcode;
            while (0 != (opcode = buffer.readUnsignedByte())) {
                if (1 == opcode) {
                    // Four slots by default. Arrays already sized by an earlier opcode 3 are kept,
                    // so the count read there decides how many pairs are read here.
                    if (null == overlayTextures) {
                        overlayCount = 1238942292;
                        overlayTextures = new int[4];
                        overlayHeights = new int[4];
                    }

                    for (int i = 0; i < overlayTextures.length; i++) {
                        overlayTextures[i] = buffer.readShort();
                        overlayHeights[i] = buffer.readShort();
                    }

                    // Records that overlay data was read, so the defaults after the loop are
                    // skipped.
                    hasOverlays = true;
                } else if (opcode == 2)
                    overlayScale = buffer.readInt() * 39715579;
                else if (opcode == 3) {
                    // Replaces both arrays, so any pairs read by an earlier opcode 1 are
                    // discarded.
                    overlayCount = buffer.readUnsignedByte() * -1837748075;
                    overlayTextures = new int[-942466371 * overlayCount];
                    overlayHeights = new int[-942466371 * overlayCount];
                } else if (4 == opcode)
                    castsShadow = false;
                else if (opcode == 5)
                    blendSize = buffer.readSmart() * -990069469;
                else if (opcode == 6)
                    overlayId = buffer.readSmart() * 1632959877;
                else if (7 == opcode) {
                    tileTextures = new short[10][4];
                    tileHeights = new short[10][4][];

                    for (int i = 0; i < 10; i++) {
                        for (int j = 0; j < 4; j++) {
                            int textureId;
                            // An unsigned 65535 becomes -1; cast to short it would end up -1
                            // either way.
                            if ((textureId = buffer.readUnsignedShort()) == 65535) {
                                textureId = -1;
                            }

                            tileTextures[i][j] = (short) textureId;
                            int count = buffer.readUnsignedShort();
                            // row 4 gets five extra slots, filled in below
                            tileHeights[i][j] = new short[count + (i == 4 ? 5 : 0)];

                            for (int k = 0; k < count; k++) {
                                int value = buffer.readUnsignedShort();
                                if (65535 == value) {
                                    value = -1;
                                }

                                tileHeights[i][j][k] = (short) value;
                            }
                        }
                    }

                    // Fixed values go into indices 14 to 18 of every row-4 list. These are the
                    // five extra slots when the count read for that row was 14.
                    tileHeights[4][0][14] = 933;
                    tileHeights[4][1][14] = 933;
                    tileHeights[4][2][14] = 933;
                    tileHeights[4][3][14] = 933;
                    tileHeights[4][0][15] = 127;
                    tileHeights[4][1][15] = 127;
                    tileHeights[4][2][15] = 127;
                    tileHeights[4][3][15] = 127;
                    tileHeights[4][0][16] = 0;
                    tileHeights[4][1][16] = 0;
                    tileHeights[4][2][16] = 0;
                    tileHeights[4][3][16] = 0;
                    tileHeights[4][0][17] = -7302;
                    tileHeights[4][1][17] = -7302;
                    tileHeights[4][2][17] = -7302;
                    tileHeights[4][3][17] = -7302;
                    tileHeights[4][0][18] = 8128;
                    tileHeights[4][1][18] = 8128;
                    tileHeights[4][2][18] = 8128;
                    tileHeights[4][3][18] = 8128;
                } else if (opcode == 8)
                    smoothing = false;
                else if (9 == opcode)
                    shadowIntensity = buffer.readUnsignedByte() * 851919141;
                else if (10 == opcode)
                    flatShading = false;
                else if (11 == opcode)
                    lightAmount = buffer.readUnsignedByte() * -328397825;
                else if (opcode == 12) {
                    sizeX = buffer.readUnsignedShort() * -618853911;
                    // The second short is stored less 50, so a read of 50 stores 0.
                    height = (buffer.readUnsignedShort() - 50) * -1051634129;
                } else if (opcode == 13) {
                    // The five bytes are read and discarded, so the next opcode is read from the
                    // right place.
                    buffer.readUnsignedByte();
                    buffer.readUnsignedByte();
                    buffer.readUnsignedByte();
                    buffer.readUnsignedByte();
                    buffer.readUnsignedByte();
                }
            }

            // Without opcode 1, each slot gets texture 0 and a height of 20 per slot index, so
            // four slots give heights 0, 20, 40 and 60.
            if (!hasOverlays) {
                if (null == overlayTextures) {
                    overlayCount = 1238942292;
                    overlayTextures = new int[4];
                    overlayHeights = new int[4];
                }

                for (int i = 0; i < overlayTextures.length; i++) {
                    overlayTextures[i] = 0;
                    overlayHeights[i] = i * 20;
                }
            }

        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pk.a()");
        }
    }

    /**
     * Reads the file whose index comes from ArchiveIndex.archiveThree and parses it at once, so a
     * new instance is complete on return.
     */
    public MapRegionDef(Archive archive) {
        byte[] bufferData = archive.getArchiveFile(-363169051 * ArchiveIndex.archiveThree.index);
        ByteStream buffer = new ByteStream(bufferData);
        readDefinition(buffer);
    }

    /**
     * Looks up the second-from-top int through BufferedStreamReader.loader and tests it against
     * the top int. The 1 or 0 result overwrites the lower operand's slot before the pointer moves
     * down.
     */
    static void opcodeTestEquals(ScriptState state) {
        try {
            state.intStack[state.intStackPointer * 681479919 - 2] = BufferedStreamReader.loader.lookup(state.intStack[state.intStackPointer * 681479919 - 2]).contains(com.util.functional.StringUtil.Internals.clientHandler, state.intStack[681479919 * state.intStackPointer - 1]) ? 1 : 0;
            state.intStackPointer -= -391880689;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pk.c()");
        }
    }

    /**
     * Pops a string. When DualRectBounds.readIntArray returns non-null, the last character is
     * dropped before Startup.buildScriptArgs turns the string into the type's slot types, and
     * hasParams records that they are set.
     */
    static final void scriptTextSubstring(NpcType type, ScriptState state) {
        try {
            String string = (String) state.objectStack[(state.objectStackPointer -= 969361751) * -203050393];
            if (DualRectBounds.readIntArray(string, state) != null)
                string = string.substring(0, string.length() - 1);

            type.slotTypeArray = Startup.buildScriptArgs(string, state);
            type.hasParams = true;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pk.lk()");
        }
    }

    /**
     * Pops the new setting value and does nothing when it equals the current level. Otherwise, in
     * a game state that ShapeData.isValidKind accepts, it takes one of three paths before the new
     * value is stored and saved.
     */
    static final void scriptSetWorldId(ScriptState state) {
        try {
            int newWorldId = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
            int currentSetting = Client.localPlayerState.setting.getLevel();
            if (newWorldId != currentSetting) {
                if (ShapeData.isValidKind(GameClient.gameState * -1233866115)) {
                    // Going up from 0 with a recorded SceneQueue.lastTime: items are preloaded for
                    // that time and the new value, then the player is logged out with false.
                    if (currentSetting == 0 && -1256171511 * SceneQueue.lastTime != -1) {
                        ItemDefinitionLoader.preloadItems(ReportTask.fileStore, -1256171511 * SceneQueue.lastTime, newWorldId);
                        ChatHandler.logout(false);
                        SceneQueue.enabled = false;
                    } else if (newWorldId == 0) {
                        ChatHandler.logout(true);
                        SceneQueue.enabled = false;
                    } else {
                        ValueStore.setPendingValue(newWorldId);
                    }
                }

                // Runs for every changed value, whatever the game state, so the setting is stored
                // and saved even when no logout took place.
                Interface playerState = Client.localPlayerState;
                playerState.setSetting(playerState.setting, newWorldId);
                WorldUpdater.saveState();
                GameClient.sceneDirty = false;
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pk.aiw()");
        }
    }

    /**
     * Resets the session, camera and pending work, and shows the loading screen with code, text
     * and flag. It then reloads fonts, media and sprites, clearing the fonts before they are
     * loaded again into the renderer.
     */
    static void resetToLogin(int code, String text, boolean flag) {
        try {
            ClientSession.reset();
            CameraController.reset();
            WorkTask.cancelAll();
            SceneObject4.showLoadingScreen(code, text, flag);
            UiElement.cursorType.clear();
            UiElement.cursorType.loadAllFonts(MemoryTools.renderer);
            Base64Codec.loadMediaAssets();
            ErrorWrapper.loadSprites(MemoryTools.renderer, com.util.functional.StringUtil.Internals.renderQueue);
            DateFormatter.clearCaches();
            SpriteLoader2.loadNativeSprites(ParticlePass.spriteTable);
            KeyState.reset();
            FrameHelper.reset();
            // Moves the current game state to its follow-up: 19 to 1, 14 to 15, 18 to 16, 0 to 17
            // and 8 to 9. States 11 and 7 only clear the menu entries, and any other state is left
            // as it is.
            if (19 == GameClient.gameState * -1233866115) {
                Bzip2Decoder.setGameState(1);
            } else if (14 == GameClient.gameState * -1233866115) {
                Bzip2Decoder.setGameState(15);
            } else if (18 == -1233866115 * GameClient.gameState) {
                Bzip2Decoder.setGameState(16);
            } else if (0 == -1233866115 * GameClient.gameState) {
                Bzip2Decoder.setGameState(17);
            } else if (GameClient.gameState * -1233866115 == 11 || GameClient.gameState * -1233866115 == 7) {
                MenuEntries.clear();
            } else if (8 == GameClient.gameState * -1233866115) {
                Bzip2Decoder.setGameState(9);
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pk.fk()");
        }
    }

    static final void scriptOpenLocation(ScriptState arg) {
        try {
            // Packed location: bits 28-29 give the first field, bits 14-27 the second and bits
            // 0-13 the third. For example, (1 << 28) | (3200 << 14) | 3400 unpacks to 1, 3200,
            // 3400.
            int encoded = arg.intStack[(arg.intStackPointer -= -391880689) * 681479919];

            MapArea location;
            if ((location = PackedLocation.getCache()) != null
                    && location.findLocalOffsetAt(encoded >> 28 & 3, encoded >> 14 & 16383, encoded & 16383, ComponentState.scratchValues)) {
                com.rs.GameClient.openLocation(ComponentState.scratchValues[1], ComponentState.scratchValues[2]);
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pk.ado()");
        }
    }

    static final void scriptSetViewport(ScriptState arg) {
        try {
            // Pops two values: the lower slot holds the wide limit and the slot above it the
            // narrow limit.
            arg.intStackPointer -= -783761378;
            // Values are cut to short, so out-of-range input can wrap: 40000 becomes -25536, which
            // is not positive and falls back to 256.
            GameClient.maximumZoomWide = (short) (arg.intStack[arg.intStackPointer * 681479919]);
            if (GameClient.maximumZoomWide <= 0) {
                GameClient.maximumZoomWide = 256;
            }

            GameClient.maximumZoomNarrow = (short) (arg.intStack[1 + 681479919 * arg.intStackPointer]);
            // A narrow limit that is zero or negative after the cast falls back to 320.
            if (GameClient.maximumZoomNarrow <= 0) {
                GameClient.maximumZoomNarrow = 320;
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "pk.akt()");
        }
    }
}
