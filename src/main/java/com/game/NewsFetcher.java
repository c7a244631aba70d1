/*
 * Loads news lines in the background and decodes several kinds of game data: light definitions
 * from a config archive, Base64 text and interface components. It also builds the right-click menu
 * entries for an NPC. run reads the news text from the current server into groups of three lines,
 * and marks completion through a volatile flag. loadLightDefinition parses an opcode stream,
 * derives lighting values and then caches the result. addNpcMenuOptions combines the NPC
 * definition, player settings and plugin hooks into calls to MenuEntries.add.
 */
package com.game;

import com.a.a.cache.Billboard;
import com.rs.NpcType;
import com.rs.GameClient;
import com.rs.NpcDefinition;

import com.client.engine.shared.Base64Decoder;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import utils.plugins.PluginManager.PluginManager;
import utils.plugins.impl.NpcIndicatorsPlugin;
import utils.plugins.impl.debug.DebugPlugin;
import utils.plugins.impl.menuentryswapper.AttackVisibilityMode;
import utils.plugins.impl.menuentryswapper.MenuEntrySwapperConfig;
import utils.plugins.impl.menuentryswapper.MenuEntrySwapperPlugin;

public final class NewsFetcher implements Runnable {

    /**
     * done is written by the fetch thread; being volatile, its write is visible to other threads
     * without locking. It stays false if the line count is not a multiple of three.
     */
    private volatile boolean done;
    private SceneRenderer[] entries;

    @Override
    public final void run() {
        try {
            try {
                // The live environment uses port 80; other environments derive the port from 7000
                // plus the current world's id value.
                int port = LaunchSettings.environment == Environment.LIVE ? 80 : 7000 + 1606920449 * NetworkManager.currentFont.worldId;
                BufferedReader reader = new BufferedReader(new InputStreamReader(new DataInputStream(new URL("http://" + NetworkManager.currentFont.address + ":" + port + "/news.ws?game=" + -937307905 * GameClient.worldType.id).openStream())));
                String line = reader.readLine();
                ArrayList<String> lines = new ArrayList<>();
                // Every line is read until end of stream. If openStream or readLine fails, the
                // IOException is swallowed and done is still set to true.
                for (; line != null; line = reader.readLine()) {
                    lines.add(line);
                }

                String[] array = new String[lines.size()];
                lines.toArray(array);
                // Each news entry spans three lines
                if (0 != array.length % 3) {
                    // Returning here skips the done assignment, so a malformed response looks the
                    // same as one still loading.
                    return;
                }

                // One entry is allocated per group of three lines; for example, 9 lines give 3
                // entries.
                entries = new SceneRenderer[array.length / 3];

                for (int i = 0; i < array.length; i += 3) {
                    entries[i / 3] = new SceneRenderer();
                }
            } catch (final IOException ignored) {
            }

            done = true;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "fr.run(" + ')');
        }
    }

    public static LightDefinition loadLightDefinition(int id) {
        try {
            // The cache is checked first, so the archive is parsed once per id until the entry
            // leaves the cache.
            LightDefinition lightDef = (LightDefinition) LightDefinition.cache.get(id);
            if (lightDef != null) {
                return lightDef;
            }
            // The archive file may be absent. The definition is then built with only its id and
            // the defaults applied below.
            byte[] data = Billboard.configArchive.getFile(1, id);
            lightDef = new LightDefinition();
            lightDef.lightId = id * -1112552131;
            if (data != null) {
                ByteStream stream = new ByteStream(data);
                try {
                    int opcode;
                    // Opcode 0 ends the stream. Opcodes 2 through 4 read fixed fields, with 2 read
                    // and discarded. Opcodes 8, 9 and 10 are flags that carry no data. Other
                    // values read no bytes.
                    while ((opcode = stream.readUnsignedByte()) != 0) {
                        try {
                            if (opcode == 1) {
                                lightDef.angle = stream.readUnsignedShort() * 631997191;
                            } else if (opcode == 2) {
                                stream.readUnsignedByte();
                            } else if (opcode == 3) {
                                lightDef.directionX = stream.readSignedShort() * 2057106809;
                                lightDef.directionY = stream.readSignedShort() * 2073554425;
                                lightDef.directionZ = stream.readSignedShort() * 659772455;
                            } else if (opcode == 4) {
                                lightDef.falloffType = stream.readUnsignedByte() * -1434113687;
                                lightDef.range = stream.readSignedShort() * 1749954193;
                            } else if (opcode == 6) {
                                lightDef.lightType = stream.readUnsignedByte() * 2068768775;
                            } else if (opcode == 8) {
                                lightDef.extraFlag = 652557667;
                            } else if (opcode == 9) {
                                lightDef.secondaryFlag = -1270173587;
                            } else if (opcode == 10) {
                                lightDef.inverted = true;
                            }
                        } catch (RuntimeException ex) {
                            throw ErrorWrapper.wrapException(ex, "hy.p(" + ')');
                        }
                    }
                } catch (RuntimeException ex) {
                    throw ErrorWrapper.wrapException(ex, "hy.b(" + ')');
                }
            }
            try {
                // The stored angle is shifted left by 3 to index the cosine table.
                lightDef.angleCosine = -738467127 * TrigTables.COSINE[lightDef.angle * -1184073033 << 3];
                // The direction components are held in long so that the squares and their sum do
                // not overflow int before the square root.
                long dx = lightDef.directionX * 1776313545;
                long dy = -739294135 * lightDef.directionY;
                long dz = lightDef.directionZ * -1849369705;
                lightDef.magnitude = (int) Math.sqrt(dx * dx + dy * dy + dz * dz) * -1363693449;
                // A zero range is replaced with a fixed value before the divisions below, which
                // divide by range.
                if (-1595714959 * lightDef.range == 0) {
                    lightDef.range = 1749954193;
                }
                // Falloff type 0 uses a constant factor, type 1 squares the magnitude-to-range
                // ratio, and type 2 uses the ratio itself. Other types leave the factor unset.
                if (lightDef.falloffType * -1660029223 == 0) {
                    lightDef.falloffFactor = -5755520316440321689L;
                } else if (lightDef.falloffType * -1660029223 == 1) {
                    lightDef.falloffFactor = -1570158024 * lightDef.magnitude / (lightDef.range * -1595714959) * 8888916578422759065L;
                    lightDef.falloffFactor *= lightDef.falloffFactor * 6688605316592129449L;
                } else if (-1660029223 * lightDef.falloffType == 2) {
                    lightDef.falloffFactor = -1570158024 * lightDef.magnitude / (-1595714959 * lightDef.range) * 8888916578422759065L;
                }
                // Negation happens after the falloff factor is derived, so the factor is computed
                // from the positive length.
                if (lightDef.inverted) {
                    lightDef.magnitude = -lightDef.magnitude;
                }
            } catch (RuntimeException ex) {
                throw ErrorWrapper.wrapException(ex, "hy.i(" + ')');
            }
            // Lights of type 2 are also recorded in a registry keyed by id. The find check stops a
            // reload from adding a second slot for the same id.
            if (2 == lightDef.lightType * -1955592777 && LightDefinition.registry.find(id) == null) {
                LightDefinition.registry.insert(new IntParam(LightDefinition.registeredCount * 1105746915), id);
                LightDefinition.registered[(LightDefinition.registeredCount -= 34356789) * 1105746915 - 1] = lightDef;
            }

            // The definition is cached after any registration, so a later cache hit skips both
            // parsing and registration.
            LightDefinition.cache.put(lightDef, id);
            return lightDef;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "fr.f(" + ')');
        }
    }

    public static void addNpcMenuOptions(Player npc, boolean skipOptions) {
        // No entries are added once the page index value reaches 410.
        if (ScriptOps.pageIndex * -278777595 < 410) {
            NpcDefinition definition = npc.definition;
            String npcName = npc.lastName;
            // NPCs with child ids are resolved to a variant. A null variant adds no entries, and
            // the variant's name replaces the NPC's own name.
            if (definition.childIds != null) {
                definition = definition.resolveVariant(com.util.functional.StringUtil.Internals.clientHandler);
                if (definition == null) {
                    return;
                }

                npcName = definition.name;
            }

            // Players with rights value 2 see the base definition's id appended, but only while
            // the debug plugin is active.
            if (GameClient.getPlayerRights() == 2) {
                npcName = npcName
                        + (DebugPlugin.active ? " <col=cccccc>["
                        + "<col=ffff00>"
                        + npc.definition.id * -407713023 + "<col=cccccc>]" : "");
            }

            // Non-interactable NPCs get no entries at all, not even the plugin hooks.
            if (definition.interactable) {
                PluginManager.buildEntityContextMenuActions(npc, false);

                // The combat level suffix is colored by its difference from the local player's
                // level. The label text depends on whether the world type is the stellarDawn type.
                if (1817570317 * npc.combatLevel != 0) {
                    String label = GameClient.worldType == WorldType.stellarDawnType ? CameraController.skillLabel
                            .translate(ModelTemplate.scriptRuntime) : CameraController.levelLabel
                            .translate(ModelTemplate.scriptRuntime);
                    npcName = npcName
                            + ColorScale.colorForDifference(1817570317 * npc.combatLevel,
                            SceneConstants.sharedCache.combatLevel * 696798311) + TextUtils.openParen + label
                            + (1817570317 * npc.combatLevel) + TextUtils.closeParen;
                }

                UiElement param;
                if (GameClient.targetModeActive && !skipOptions) {
                    param = 831522399 * PlayerAppearance.counter != -1 ? DateFormatter.configTypes
                            .forId(831522399 * PlayerAppearance.counter)
                            : null;
                    // A target entry is added only when target mask bit 2 is set, and only if
                    // there is no config param or the NPC's param value differs from the param's
                    // slot value.
                    if ((SpellTargeting.targetMask * -112110875 & 2) != 0
                            && (param == null || definition.getIntParam(
							PlayerAppearance.counter * 831522399, -388931549 * param.slot) != param.slot
							* -388931549)) {
                        MenuEntries.add(GameClient.targetActionName, GameClient
										.getSpellSelection()
										+ " " + TextUtils.arrow + " "
										+ Cache.colorTag(16776960) + npcName,
								697885143 * CursorIds.targetCursor, 8, -1,
								1888274983 * npc.index, 0, 0, true, false,
								1888274983 * npc.index, false);
                    }
                }

                if (!skipOptions) {
                    // The options are cloned, so the definition's own array is not changed by this
                    // method.
                    String[] options = definition.options
                            .clone();
                    MenuEntrySwapperConfig config;
                    AttackVisibilityMode visibilityMode = (config = (MenuEntrySwapperConfig) PluginManager.getPlugin(MenuEntrySwapperPlugin.class).getConfig()) == null ? AttackVisibilityMode.DEPENDS_ON_CB : config.getNpcAttackOptionPref();
                    // For followers, examine is treated as an ordinary option in the first loop
                    // and is left out of the second loop.
                    boolean hidePetOptions = definition.isFollower();
                    if (options != null) {
                        // The first pass runs from the last slot to the first. It takes every
                        // option except attack, and takes examine only for followers.
                        for (int slot = options.length - 1; slot >= 0; --slot) {
                            if (options[slot] != null
                                    && !options[slot]
                                    .equalsIgnoreCase(CameraController.attackText
                                            .translate(ModelTemplate.scriptRuntime))
                                    && (hidePetOptions || !options[slot]
                                    .equalsIgnoreCase(CameraController.examineText
                                            .translate(ModelTemplate.scriptRuntime)))) {
                                int optionIndex = 0;
                                int cursor = 1395924385 * GameClient.defaultCursor;

                                // Slots 0 to 4 map to 9 to 13 and slot 5 to 1003. Higher slots
                                // keep 0, which also stops the follower offset from being added.
                                if (slot == 0) {
                                    optionIndex = 9;
                                }

                                if (slot == 1) {
                                    optionIndex = 10;
                                }

                                if (slot == 2) {
                                    optionIndex = 11;
                                }

                                if (3 == slot) {
                                    optionIndex = 12;
                                }

                                if (slot == 4) {
                                    optionIndex = 13;
                                }

                                if (slot == 5) {
                                    optionIndex = 1003;
                                }

                                // Followers' options get 2000 added; for example, slot 2 becomes
                                // 2011.
                                if (optionIndex != 0 && hidePetOptions) {
                                    optionIndex += 2000;
                                }

                                // Two definition fields can each name a slot whose cursor is
                                // replaced. The second check wins when both name the same slot.
                                if (definition.rangeMin * 1095931419 == slot) {
                                    cursor = 846965703 * definition.rangeMax;
                                }

                                if (slot == definition.idleAnimationDuplicate * -598113659) {
                                    cursor = -899602593 * definition.walkAnimation;
                                }

                                MenuEntries.add(options[slot],
                                        Cache
                                                .colorTag(16776960) + npcName,
                                        options[slot]
                                                .equalsIgnoreCase(CameraController.attackText
                                                        .translate(ModelTemplate.scriptRuntime)) ? 1 * 1183282735
                                                * definition.lightness
                                                : cursor,
                                        optionIndex, -1, npc.index * 1888274983,
                                        0, 0, true, false,
                                        1888274983 * npc.index, false);
                            }
                        }

                        // The second pass runs in ascending order over attack, and over examine
                        // for non-followers, so these are added after the first pass's entries.
                        for (int slot = 0; slot < options.length; ++slot) {
							boolean isAttackOption = options[slot] != null && options[slot].equalsIgnoreCase(CameraController.attackText
									.translate(ModelTemplate.scriptRuntime));
                            boolean isExamineOption =
									options[slot] != null &&
											!hidePetOptions && options[slot]
											.equalsIgnoreCase(CameraController.examineText
													.translate(ModelTemplate.scriptRuntime));
                            if (options[slot] != null
                                    && (isAttackOption || isExamineOption)) {
                                short offset = 0;
                                if (isAttackOption) {
                                    // Attack gets a 2000 offset when the mode is right-click-only,
                                    // or depends on combat level and the entity's level is
                                    // above the local player's; otherwise HIDE drops the entry.
                                    if (visibilityMode != AttackVisibilityMode.ALWAYS_RIGHT_CLICK && (visibilityMode != AttackVisibilityMode.DEPENDS_ON_CB || 1817570317 * npc.combatLevel <= SceneConstants.sharedCache.combatLevel * 696798311)) {
                                        if (visibilityMode == AttackVisibilityMode.HIDE) {
                                            continue;
                                        }
                                    } else {
                                        // For example, an attack option in slot 1 with this offset
                                        // becomes 2010. Under modes other than these and HIDE,
                                        // attack keeps its plain index.
                                        offset = 2000;
                                    }
                                }

                                int cursor;
                                short optionIndex = 0;
                                cursor = GameClient.defaultCursor * 1395924385;

                                if (slot == 0) {
                                    optionIndex = 9;
                                }

                                if (1 == slot) {
                                    optionIndex = 10;
                                }

                                if (2 == slot) {
                                    optionIndex = 11;
                                }

                                if (3 == slot) {
                                    optionIndex = 12;
                                }

                                if (slot == 4) {
                                    optionIndex = 13;
                                }

                                if (5 == slot) {
                                    optionIndex = 1003;
                                }

                                if (optionIndex != 0) {
                                    optionIndex = (short) (optionIndex + offset);
                                }

                                if (definition.rangeMin * 1095931419 == slot) {
                                    cursor = 846965703 * definition.rangeMax;
                                }

                                if (-598113659 * definition.idleAnimationDuplicate == slot) {
                                    cursor = -899602593 * definition.walkAnimation;
                                }

                                MenuEntries.add(options[slot],
                                        Cache
                                                .colorTag(16776960) + npcName,
                                        options[slot]
                                                .equalsIgnoreCase(CameraController.attackText
                                                        .translate(ModelTemplate.scriptRuntime)) ? 1 * 1183282735
                                                * definition.lightness
                                                : cursor,
                                        optionIndex, -1, npc.index * 1888274983,
                                        0, 0, true, false,
                                        1888274983 * npc.index, false);
                            }
                        }

                        // The second plugin hook runs only when the definition has an options
                        // array and options are not skipped.
                        PluginManager.buildEntityContextMenuActions(npc, true);

                        // While the mark key is held, a Mark or Unmark entry is added. It checks
                        // the base definition's name, not the resolved variant's name.
                        if (Keyboard.isDown(KeyCodes.markModifier)) {
                            String opt = !NpcIndicatorsPlugin.isMarked(npc.definition.name) ? "Mark" : "Unmark";
                            MenuEntries.add(opt,
                                    Cache.colorTag(16776960)
                                            + npcName, 37, 1338, -1,
                                    npc.definition.id * -407713023, 0, 0, true, false,
                                    npc.definition.id * -407713023, false);
                        }

                    }
                }
            }
        }
    }

    static final void setBooleanOption(ScriptState state) {
        try {
            int value = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
            // Any value other than 0 or 1 is treated as 0, so out-of-range input disables the
            // setting.
            if (value < 0 || value > 1) {
                value = 0;
            }

            DisplaySettings.setEnabled(value == 1);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "fr.ail(" + ')');
        }
    }

    public static byte[] decodeBase64(String encoded) {
        try {
            int length = encoded.length();
            if (length == 0) {
                return new byte[0];
            } else {
                // The length is rounded up to a multiple of 4, and each group of 4 characters
                // yields 3 bytes.
                int paddedLength = length + 3 & -4;
                int size = paddedLength / 4 * 3;
                // For example, length 6 rounds to 8 and index 6 is out of range, so the size is 4.
                // Length 7 with a valid character at index 6 fails the second check at index 7, so
                // the size is 5. A character that charToCode maps to -1 trims the size the same
                // way.
                if (paddedLength - 2 >= length || TextCodec.charToCode(encoded.charAt(paddedLength - 2)) == -1) {
                    size -= 2;
                } else if (paddedLength - 1 >= length
                        || TextCodec.charToCode(encoded.charAt(paddedLength - 1)) == -1) {
                    --size;
                }

                byte[] bytes = new byte[size];
                Base64Decoder.decode(encoded, bytes, 0);
                return bytes;
            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "fr.b(" + ')');
        }
    }

    public static NpcType getComponent(int id, int index) {
        try {
            NpcType obj = EntityLookup.lookup(id);
            // An index of -1 asks for the looked-up object itself rather than a child.
            if (-1 == index) {
                return obj;
            } else if (obj != null && obj.childArray != null && index < obj.childArray.length) {
                return obj.childArray[index];
            } else {
                return null;
            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "fr.p(" + ')');
        }
    }

    static final boolean checkObjectType(ObjectDefinitionLoader2 loader, int id, int type) {
        try {
            ObjectDefinition def = loader.getDefinition(id);
            // Type 11 is checked as type 10, and types 5 through 8 are checked as type 4; for
            // example, type 7 becomes 4.
            if (11 == type) {
                type = 10;
            }

            if (type >= 5 && type <= 8) {
                type = 4;
            }

            return def.supportsType(type);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "fr.ct(" + ')');
        }
    }

    public static void releaseEntry(int id) {
        try {
            // An id of -1 and pinned ids are left alone. Other ids are removed from the resampler
            // cache, and their config slot is cleared.
            if (id != -1 && !Preloaded.pinned[id]) {
                Resampler.cache.remove(id);
                com.rs.AudioHolder.entityConfigs[id] = null;
            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "fr.d(" + ')');
        }
    }
}
