/*
 * Keeps queued sound effects playing for each call, runs context-menu mouse handling, and holds
 * several script-interpreter opcode handlers plus a component-script queuing routine and a lobby
 * string packet sender. The sound pass first reports the current song id. It then walks
 * SceneQueue.slots: it loads synth or streamed audio, computes distance-based volume and stereo
 * pan from the player's position and camera rotation, starts effects through Cache.manager, and
 * compacts finished entries out of the array. Menu handling reorders ScriptOps.primaryList and
 * picks default left- and right-click options. It then hit-tests the mouse against the open main
 * menu or sub-menu rows, or treats the input as a click on the closed menu. The opcode handlers
 * pop operands from a ScriptState's int or object stacks and push results back in place, so each
 * expects the stack to hold its operands already.
 */
package com.rs;
import com.game.ItemHandler;
import com.game.ReportTask;
import com.game.ActorUtil;
import com.game.ByteIndexAttribute;
import com.game.ScreenState;
import com.game.Client;
import com.game.MenuOption;
import com.game.ItemDefinitionLoader;
import com.game.Handler;
import com.game.GroundItem;
import com.game.FontHolder;
import com.game.SpellTable;
import com.game.Bzip2Decoder;

import com.game.Animator;
import com.game.MenuActions;
import com.game.RectBase;
import com.game.PlayerEffectHandler;
import com.game.RenderRefresher;

import com.game.CameraRotation;

import com.game.Position;

import com.game.IntList;
import com.game.NodeDeque;
import com.game.ColorScale;
import com.game.ViewportManager;
import com.game.AckOpcodes;
import com.game.ScriptState;
import com.game.IdentityWeakMap;
import com.game.ErrorWrapper;
import com.game.Font;
import com.game.FontRegistry;

import com.game.GameState;
import com.game.ItemDefinition;
import com.game.KitManager;
import com.game.MenuAction;
import com.game.MenuOptionIterator;
import com.game.QueueIterator2;
import com.game.ReferenceTable;
import com.game.GraphicsBase;
import com.game.MenuEntry;
import com.game.LinkedRing;
import com.game.RawSound;
import com.game.RendererMode;
import com.game.SceneConstants;
import com.game.Keyboard;
import com.game.KeyCodes;
import com.game.ObjectLoader;
import com.game.NativeLibraries;
import com.game.PendingCall;
import com.game.SceneQueue;
import com.game.SceneRenderer;
import com.game.ScriptCommands;
import com.game.ScriptOps;
import com.game.SoundEffect;
import com.game.SoundEffect2;
import com.game.BitReader;
import com.game.BlendMode;
import com.game.Cache;
import com.game.SoundQueue;
import com.util.functional.StringUtil;
import com.game.ViewState;

import com.game.WidgetDescriptor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import utils.Text;

/**
 * Instances carry only a renderer, an id, a height and an anchor point. Every static method below
 * works on shared static state and its arguments and never on an instance.
 */
public final class NpcModelSlot {
    /**
     * Set once by the constructor to a PlayerEffectHandler built around the entity reference
     * passed in.
     */
    public Animator renderer;
    public static RectBase cachedState;
    public int id = -1313669563;
    public int height;
    /**
     * Used with matches(), so the whole lower-cased, tag-stripped option text must end in "-all"
     * or " all". For example "withdraw-all" and "deposit all" match, while "all" alone or
     * "withdraw-all-but-one" do not.
     */
    private static final Pattern wildcardAllPattern = Pattern.compile(".*[- ]all");
    public int anchorX;
    public int anchorY;

    public NpcModelSlot(RenderRefresher entityRef) {
        this.renderer = new PlayerEffectHandler(entityRef);
    }

    /**
     * Runs three steps in order: a song-id report, the pass over queued sounds, and jingle start
     * or finish handling. The jingle start branch returns early, so the jingle-finished packet
     * can't go out on the same call that starts a jingle.
     */
    public static final void updateSoundsAndMenu() {
        try {
            try {
                // The song id is sent on every call for as long as the pool stays open and ready;
                // nothing here limits it to a single report.
                if (IntList.pool != null && !IntList.pool.isClosed()
                        && IntList.pool.isReady()) {
                    ViewportManager packet;
                    (packet = ColorScale.createBuffer(AckOpcodes.connectionSequence, GameClient.gameConnection.remoteAddress)).stream
                            .writeInt(IntList.pool.songId * 1941368041);
                    GameClient.gameConnection.send(packet);
                }
            } catch (RuntimeException e1) {
                // Failures in the song report are wrapped with their own tag before reaching the
                // outer handler, so the two stages can be told apart in error reports.
                throw ErrorWrapper.wrapException(e1, "it.aa()");
            }
            // The bound is re-read on each pass because removals below shrink SceneQueue.counter
            // while the loop runs.
            for (int index = 0; index < SceneQueue.counter * -991384187; index++) {
                PendingCall sound = SceneQueue.slots[index];
                boolean finished = false;
                // A sound with no effect has not started yet. Its delay is counted down once per
                // call until it can start or is given up on.
                if (sound.effect == null) {
                    sound.delay -= -1463623301;
                    // This check sets how long an unstarted sound may wait. Streamed sounds are
                    // kept until the scaled delay falls below -1500 and other sounds until it
                    // falls below -10. Past that point the else branch marks the entry finished
                    // and it is dropped without playing.
                    if (-99363405 * sound.delay >= (sound.isStreamed() ? -1500 : -10)) {
                        // Type 1 sounds are synthesized. If the data isn't available yet, continue
                        // leaves the entry queued and loading is retried on the next call, but the
                        // delay has already been counted down.
                        if (sound.type == 1 && sound.synthEffect == null) {
                            sound.synthEffect = SoundEffect2.load(FontRegistry.defaultTexture, -320389285 * sound.soundId, 0);
                            if (sound.synthEffect == null) {
                                continue;
                            }
                            SoundEffect2 synth = sound.synthEffect;
                            // 9999999 is a sentinel meaning no track start was found, which keeps
                            // the trim step below from running.
                            int minStart = 9999999;
                            for (int track = 0; track < 10; track++) {
                                // Finds the earliest track start in units of 20 offset steps.
                                // Example: tracks starting at 400 and 1000 give minStart 20; they
                                // are then shifted to 0 and 600, and the delay grows by 20.
                                if (synth.tracks[track] != null && synth.tracks[track].startOffset / 20 < minStart) {
                                    minStart = synth.tracks[track].startOffset / 20;
                                }
                            }
                            // The loop start counts toward the earliest start only when it lies
                            // below sampleRate; otherwise it is left out of the trim.
                            if (synth.loopStart < synth.sampleRate && synth.loopStart / 20 < minStart) {
                                minStart = synth.loopStart / 20;
                            }
                            int offset;
                            // Leading silence is cut by moving every track back by the same
                            // amount. The delay is raised by that amount so the audible start
                            // keeps its original timing.
                            if (minStart != 9999999 && minStart != 0) {
                                for (int track = 0; track < 10; track++) {
                                    if (synth.tracks[track] != null) {
                                        synth.tracks[track].startOffset -= minStart * 20;
                                    }
                                }
                                if (synth.loopStart < synth.sampleRate) {
                                    synth.loopStart -= minStart * 20;
                                    synth.sampleRate -= minStart * 20;
                                }
                                offset = minStart;
                            } else {
                                offset = 0;
                            }
                            sound.delay += offset * -1463623301;
                        } else if (sound.isStreamed() && (sound.streamSource == null || sound.rawSoundCopy == null)) {
                            if (sound.streamSource == null) {
                                sound.streamSource = BitReader.load(Bzip2Decoder.bzipSink, sound.soundId * -320389285);
                            }
                            if (sound.streamSource == null) {
                                continue;
                            }
                            if (sound.rawSoundCopy == null) {
                                sound.rawSoundCopy = sound.streamSource.decode(new int[]{22050});
                                if (sound.rawSoundCopy == null) {
                                    continue;
                                }
                            }
                        }
                        // Playback starts only once the delay has dropped below zero; entries with
                        // a zero or positive delay just wait.
                        if (-99363405 * sound.delay < 0) {
                            // Pan runs from 0 to 16384, and 8192 is the centre, which
                            // non-positional sounds keep.
                            int pan = 8192;
                            int volume;
                            // A non-zero position packs the plane in bits 24-25, the tile x in
                            // bits 16-23, the tile y in bits 8-15 and the audible radius in tiles
                            // in the low byte. A sound on another plane gets volume 0.
                            if (0 != sound.position * 758600991) {
                                if ((sound.position * 758600991 >> 24 & 3) == SceneConstants.sharedCache.plane) {
                                    // Shifting by 9 turns tiles into 512-unit distances. The 256
                                    // added below puts the point at the tile centre, and
                                    // sizeOffset adjusts for the local actor's size.
                                    int radius = (sound.position * 758600991 & 0xff) << 9;
                                    int sizeOffset = SceneConstants.sharedCache.getSize() << 8;
                                    Position origin = SceneConstants.sharedCache.getLocator().position;
                                    int tileX = sound.position * 758600991 >> 16 & 0xff;
                                    // Example: tileX 10 and size 1 give 256 + 5120 + 256 = 5632
                                    // before the origin is subtracted; with origin.x 5000, deltaX
                                    // is 632.
                                    int deltaX = sizeOffset + (256 + (tileX << 9) - (int) origin.x);
                                    int deltaY = ((758600991 * sound.position >> 8 & 0xff) << 9) + 256 - (int) origin.z
                                            + sizeOffset;
                                    int distance;
                                    // Distance is Manhattan distance less one tile (512). Out of
                                    // range, the delay is set to a fixed value and the entry is
                                    // skipped this call without being removed.
                                    if ((distance = Math.abs(deltaX) + Math.abs(deltaY) - 512) > radius) {
                                        sound.delay = 1265930907;
                                        continue;
                                    }
                                    if (distance < 0) {
                                        distance = 0;
                                    }
                                    // Volume falls off linearly from full at distance 0 to zero at
                                    // the radius. Example: radius 2560, distance 1280, setting 4
                                    // and sound volume 255 give 1280*4*255/2560 = 510, then 510 >>
                                    // 2 = 127.
                                    volume = (radius - distance) * Client.localPlayerState.areaSoundSetting.getValue()
                                            * (sound.volume * -1716484165) / radius >> 2;
                                    if (deltaX != 0 || deltaY != 0) {
                                        int angle;
                                        // atan2 in radians times 2607.59 maps half a turn to 8192,
                                        // so a full turn is 16384, matching the mask 0x3fff.
                                        // Values past 8192 are folded back, which gives an angle
                                        // between 0 and 8192.
                                        if ((angle = -(-1847894591 * CameraRotation.rotation)
                                                - (int) (Math.atan2(deltaX, deltaY) * 2607.5945876176133) - 4096 & 0x3fff)
                                                > 8192) {
                                            angle = 16384 - angle;
                                        }
                                        int spread;
                                        // Spread widens from 8192 at distance 0 to 16384 at 4096
                                        // or more, so nearby sounds stay close to centre pan.
                                        // Example: distance 2048 gives spread 12288, and angle 0
                                        // then gives pan 2048.
                                        if (distance <= 0) {
                                            spread = 8192;
                                        } else if (distance >= 4096) {
                                            spread = 16384;
                                        } else {
                                            spread = 8192 + 8192 * distance / 4096;
                                        }
                                        pan = angle * spread / 8192 + (16384 - spread >> 1);
                                    }
                                } else {
                                    // With volume 0 no effect is created. The entry stays queued
                                    // and its delay keeps falling until the threshold check
                                    // discards it.
                                    volume = 0;
                                }
                            } else {
                                // Non-positional sounds ignore distance: type 3 uses the music
                                // volume setting and every other type uses the sound volume
                                // setting.
                                volume = sound.volume * -1716484165
                                        * (3 == sound.type ? Client.localPlayerState.musicVolume.getValue()
                                        : Client.localPlayerState.soundVolume.getValue()) >> 2;
                            }
                            // If volume is not positive, nothing starts this call and the entry
                            // stays queued.
                            if (volume > 0) {
                                RawSound rawSound = null;
                                if (1 == sound.type) {
                                    // A type 1 entry only reaches this point once synthEffect is
                                    // loaded, because failed loads continued earlier. For streamed
                                    // entries the decoded copy is reused, and any other type
                                    // passes a null sound to SoundEffect.create.
                                    rawSound = sound.synthEffect.toSound().remap(BlendMode.menuState);
                                } else if (sound.isStreamed()) {
                                    rawSound = sound.rawSoundCopy;
                                }
                                SoundEffect effect = SoundEffect.create(rawSound, sound.loopOffset * -447448059, volume, pan);
                                sound.effect = effect;
                                // The stored loop count is passed on reduced by one.
                                effect.setLoopCount(sound.loopCount * -581110023 - 1);
                                // Once effect is set, later calls skip the countdown and only poll
                                // isOn to find when playback ends.
                                Cache.manager.add(effect);
                            }
                        }
                    } else {
                        finished = true;
                    }
                } else if (!sound.effect.isOn()) {
                    finished = true;
                }
                // Removal shifts every later slot one place left and steps index back, so the
                // entry moved into this slot is examined on the same pass rather than skipped.
                if (finished) {
                    SceneQueue.counter -= -598588595;
                    for (int shift = index; shift < -991384187 * SceneQueue.counter; shift++) {
                        SceneQueue.slots[shift] = SceneQueue.slots[shift + 1];
                    }
                    index--;
                }
            }
            // A pending jingle plays only when no song is loading or playing (the jingle has ended)
            // and the sound mixer is not muted. The pending flag and the ground item are cleared
            // even if nothing played.
            if (SceneQueue.enabled && !ObjectLoader.isSceneReady()) {
                if (Client.localPlayerState.volumeSetting.getValue() != 0 && SceneQueue.lastTime * -1256171511 != -1) {
                    if (GroundItem.activeTimer != null) {
                        ActorUtil.setCurrent(ReportTask.fileStore, -1256171511 * SceneQueue.lastTime,
                                Client.localPlayerState.volumeSetting.getValue(), GroundItem.activeTimer);
                    } else {
                        ItemDefinitionLoader.preloadItems(ReportTask.fileStore, SceneQueue.lastTime * -1256171511,
                                Client.localPlayerState.volumeSetting.getValue());
                    }
                }
                // Both the pending flag and the timer are cleared whether or not a jingle was
                // started.
                SceneQueue.enabled = false;
                GroundItem.activeTimer = null;
                return;
            }
            // Once no jingle is pending, a still-set jingle id is reported as finished to the
            // server and then reset. This happens only while sound is enabled and once no song is
            // loading or playing.
            if (Client.localPlayerState.volumeSetting.getValue() != 0 && -1 != -1256171511 * SceneQueue.lastTime && !ObjectLoader.isSceneReady()) {
                ViewportManager packet;
                (packet = ColorScale.createBuffer(AckOpcodes.jingleFinished, GameClient.gameConnection.remoteAddress)).stream
                        .writeInt(-1256171511 * SceneQueue.lastTime);
                GameClient.gameConnection.send(packet);
                SceneQueue.lastTime = 184109511;
            }
        } catch (RuntimeException e1) {
            // Any runtime failure in the sound pass is rethrown wrapped with this method's tag.
            throw ErrorWrapper.wrapException(e1, "cg.x()");
        }
    }

    /**
     * Does work only while the camera focus value is negative. It rebuilds option order and the
     * left- and right-click defaults, then handles mouse input either against the open menu
     * (ScriptOps.isUpdating) or as a click on the closed menu.
     */
    static void updateContextMenu() {
        try {
            if (GameClient.cameraFocus * 577335585 < 0) {
                Font fontRenderer = SceneRenderer.getFont();
                if (!ScriptOps.isUpdating) {
                    // Sub-menu grouping is decided only while no menu is open, so an open menu
                    // keeps its layout. It is on when the entry count reaches a set collapse
                    // threshold, or when header height (26 or 22) plus rows times row height
                    // exceeds ByteIndexAttribute.sharedCount.
                    ScriptOps.useSubMenus = ScriptOps.collapseThreshold * -1914913203 != -1
                            && ScriptOps.pageIndex * -278777595 >= -1914913203 * ScriptOps.collapseThreshold
                            || (ScriptOps.fontLayout ? 26 : 22) + -278777595 * ScriptOps.pageIndex * (ScriptOps.nextId * -411680299)
                            > -1111710645 * ByteIndexAttribute.sharedCount;
                }
                ScriptOps.primaryOptions.clear();
                ScriptOps.secondaryOptions.clear();
                // Entries with an action below 1000 are unlinked and sorted into two groups:
                // action codes 59, 2, 8, 17, 15, 16 and 58 go to secondaryOptions, and the rest go
                // to primaryOptions. Entries at 1000 or above stay in place.
                for (MenuOption option = (MenuOption) ScriptOps.primaryList.peekFirst(); option != null;
                        option = (MenuOption) ScriptOps.primaryList.peekNext()) {
                    int action;
                    if ((action = 946432351 * option.optionIndex) < 1000) {
                        option.unlink();
                        if (59 != action && action != 2 && 8 != action && action != 17 && action != 15 && 16 != action
                                && action != 58) {
                            ScriptOps.primaryOptions.add(option);
                        } else {
                            ScriptOps.secondaryOptions.add(option);
                        }
                    }
                }
                // The primary group is spliced before the secondary group. The order matters
                // because the defaults below are read from the tail of primaryList.
                ScriptOps.primaryOptions.spliceFrom(ScriptOps.primaryList);
                ScriptOps.secondaryOptions.spliceFrom(ScriptOps.primaryList);
                // Example with three entries and no modifier held: firstOption and topOption are
                // the last entry and secondOption the one before it; with the modifier held,
                // firstOption moves back one. A single entry sets all three to null, so no default
                // click exists.
                if (ScriptOps.pageIndex * -278777595 > 1) {
                    if (GameClient.isModifierHeld() && -278777595 * ScriptOps.pageIndex > 2) {
                        ScriptOps.firstOption = (MenuOption) ScriptOps.primaryList.head.previous.previous;
                    } else {
                        ScriptOps.firstOption = (MenuOption) ScriptOps.primaryList.head.previous;
                    }
                    ScriptOps.topOption = (MenuOption) ScriptOps.primaryList.head.previous;
                    if (-278777595 * ScriptOps.pageIndex > 2) {
                        ScriptOps.secondOption = (MenuOption) ((com.game.LinkedNode) ScriptOps.topOption).previous;
                    } else {
                        ScriptOps.secondOption = null;
                    }
                } else {
                    ScriptOps.firstOption = null;
                    ScriptOps.topOption = null;
                    ScriptOps.secondOption = null;
                }

                // With shift held, prefer an "... all", "Empty" or drop-like option as the left-click action
                if (Keyboard.isDown(KeyCodes.shift)) {
                    MenuOption empty = null;
                    MenuOption drop = null;
                    MenuOption allActionIndex = null;
                    for (MenuOption option : (Iterable<MenuOption>) (Iterable) ScriptOps.primaryList) {
                        if (option.optionPrefix == null) {
                            continue;
                        }
                        // The index is read through a fixed long multiplier; only the values 2 and
                        // 8 are checked below.
                        long index = option.interactedWithIndex * 2236412381003659263L;
                        Matcher optionMatchesCommand = wildcardAllPattern.matcher(Text.removeTags(option.optionPrefix.trim().toLowerCase()));
                        if (optionMatchesCommand.matches()) {
                            allActionIndex = option;
                            break;
                        }
                        if (index == 2L && option.optionPrefix.equals("Empty")) {
                            empty = option;
                            break;
                        }
                        // Because of operator precedence, "Destroy" and "Release" match whatever
                        // the index is, while "Drop" needs index 8.
                        if (index == 8L && option.optionPrefix.equals("Drop") || option.optionPrefix.equals("Destroy")
                                || option.optionPrefix.equals("Release")) {
                            drop = option;
                        }
                    }
                    if (allActionIndex != null) {
                        ScriptOps.firstOption = allActionIndex;
                    } else if (empty != null) {
                        ScriptOps.firstOption = empty;
                    } else if (drop != null) {
                        ScriptOps.firstOption = drop;
                    }
                }

                MenuAction mouseEvent;
                int mouseX;
                int mouseY;
                // A queued click supplies the coordinates when there is one; otherwise the live
                // mouse position is used. mouseEvent stays null in that case and is still passed
                // to the binding checks.
                if ((mouseEvent = (MenuAction) GameClient.pendingClicks.peekFirst()) != null) {
                    mouseX = mouseEvent.getX();
                    mouseY = mouseEvent.getY();
                } else {
                    mouseX = com.game.Globals.mouse.getX();
                    mouseY = com.game.Globals.mouse.getY();
                }

                if (ScriptOps.isUpdating) {
                    // When the event doesn't match the baseTexture binding, the input is handled
                    // as hover: sub-menus are opened or kept and the menu is closed if the pointer
                    // leaves. When it matches, it is handled as a click on a row.
                    if (!ScriptCommands.matchesBinding(KitManager.mainInterface.baseTexture, mouseEvent)) {
                        boolean insideSubMenu = false;
                        if (ScriptOps.openSubMenu != null) {
                            // The open sub-menu is kept while the pointer is within 10 pixels of
                            // its box; once the pointer leaves that margin, flushPendingCommands
                            // runs.
                            if (mouseX >= LinkedRing.nodeCount * 805710735 - 10
                                    && mouseX <= 10 + (ScreenState.menuWidth * 2054409059 + LinkedRing.nodeCount * 805710735)
                                    && mouseY >= -1370784315 * IdentityWeakMap.sharedCounter - 10
                                    && mouseY <= 10 + (AudioHolder.panelHeight * -1855216229 + IdentityWeakMap.sharedCounter * -1370784315)) {
                                insideSubMenu = true;
                            } else {
                                ScriptCommands.flushPendingCommands();
                            }
                        }
                        if (!insideSubMenu) {
                            // The main menu box also gets a 10-pixel margin. Leaving it closes the
                            // whole menu and ends this call.
                            if (mouseX < -1347746885 * MenuActions.menuIndex - 10
                                    || mouseX > 10 + (MenuActions.menuIndex * -1347746885 + GameClient.viewWidth * 608683427)
                                    || mouseY < TextDrawable.menuY * 1089948687 - 10
                                    || mouseY > 1396607435 * NodeDeque.nodeCount + 1089948687 * TextDrawable.menuY + 10) {
                                com.client.ext.core.ClientBridge.menu.close();
                                return;
                            }
                            if (ScriptOps.useSubMenus) {
                                int hoveredRow = -1;
                                int rowTop = -1;
                                for (int row = 0; row < 1592446965 * ScriptOps.activeIndex; row++) {
                                    if (ScriptOps.fontLayout) {
                                        int rowY = 20 + TextDrawable.menuY * 1089948687 + 1110385787 * fontRenderer.topPadding + 1
                                                + row * (-411680299 * ScriptOps.nextId);
                                        if (mouseY > rowY - 1110385787 * fontRenderer.topPadding - 1
                                                && mouseY < fontRenderer.bottomPadding * -1883958527 + rowY) {
                                            hoveredRow = row;
                                            rowTop = rowY - fontRenderer.topPadding * 1110385787 - 1;
                                            break;
                                        }
                                    } else {
                                        int rowY = 31 + TextDrawable.menuY * 1089948687 + ScriptOps.nextId * -411680299 * row;
                                        if (mouseY > rowY - 13 && mouseY < rowY + 3) {
                                            hoveredRow = row;
                                            rowTop = rowY - 13;
                                            break;
                                        }
                                    }
                                }
                                // The hovered row number is matched to the same position in
                                // linkTable. Only a group with more than one option opens a
                                // sub-menu; a single-option row opens nothing.
                                if (hoveredRow != -1) {
                                    int position = 0;
                                    QueueIterator2 iterator;
                                    for (MenuEntry subMenu = (MenuEntry) (iterator = new QueueIterator2(ScriptOps.linkTable)).first(); subMenu
                                            != null; subMenu = (MenuEntry) iterator.next()) {
                                        if (hoveredRow == position) {
                                            if (subMenu.optionCount * -628325139 > 1) {
                                                int top = rowTop;
                                                MenuEntry target = subMenu;
                                                try {
                                                    if (ScriptOps.isUpdating) {
                                                        Font font = SceneRenderer.getFont();
                                                        int width = 0;
                                                        for (MenuOption option = (MenuOption) target.children.nextNode(); option != null;
                                                                option = (MenuOption) target.children.nextNodeCursor()) {
                                                            int optionWidth;
                                                            if ((optionWidth = WidgetDescriptor.measureStringWidth(option, font)) > width) {
                                                                width = optionWidth;
                                                            }
                                                        }
                                                        // Adds 8 pixels of padding to the widest option. The
                                                        // sub-menu opens to the right of the main menu and
                                                        // flips to the left if it would pass
                                                        // NativeLibraries.count, then is clamped to 0.
                                                        width += 8;
                                                        // Two heights are kept: subMenuHeight, with a
                                                        // 21-pixel header, is used for vertical clamping,
                                                        // while panelHeight, with a 26 or 22 header, is
                                                        // stored for the bounds checks.
                                                        int subMenuHeight = 21 + target.optionCount * -628325139 * (-411680299 * ScriptOps.nextId);
                                                        AudioHolder.panelHeight = ((ScriptOps.fontLayout ? 26 : 22)
                                                                + -411680299 * ScriptOps.nextId * (target.optionCount * -628325139))
                                                                * 1396848787;
                                                        int x;
                                                        // Example: main menu at x 500 with width 200 and a
                                                        // sub-menu 120 wide. If 820 passes the screen limit,
                                                        // the sub-menu moves to x 380, and it is clamped to
                                                        // 0 if that is negative.
                                                        if ((x = GameClient.viewWidth * 608683427 + -1347746885 * MenuActions.menuIndex)
                                                                + width > -2110394505 * NativeLibraries.count) {
                                                            x = -1347746885 * MenuActions.menuIndex - width;
                                                        }
                                                        if (x < 0) {
                                                            x = 0;
                                                        }
                                                        int headerHeight = ScriptOps.fontLayout ? 20 + font.topPadding * 1110385787 + 1 : 31;
                                                        int y;
                                                        // The sub-menu's first row lines up with the hovered
                                                        // row. If it would run past the bottom limit it is
                                                        // pulled up by its own height, then clamped to 0.
                                                        if ((y = 1 + (1110385787 * font.topPadding + (top - headerHeight))) + subMenuHeight
                                                                > -1111710645 * ByteIndexAttribute.sharedCount) {
                                                            y = ByteIndexAttribute.sharedCount * -1111710645 - subMenuHeight;
                                                        }
                                                        if (y < 0) {
                                                            y = 0;
                                                        }
                                                        // These shared fields hold the sub-menu's position
                                                        // and width and are read by the hover margin check
                                                        // and the sub-menu click check.
                                                        LinkedRing.nodeCount = x * 1353749359;
                                                        IdentityWeakMap.sharedCounter = y * -1998653171;
                                                        ScreenState.menuWidth = width * -847507893;
                                                        ScriptOps.openSubMenu = target;
                                                    }
                                                    return;
                                                } catch (RuntimeException e1) {
                                                    throw ErrorWrapper.wrapException(e1, "abx.q()");
                                                }
                                            }
                                            return;
                                        }
                                        position++;
                                    }
                                    return;
                                }
                                return;
                            }
                        }
                        return;
                    }
                    // A click inside the open sub-menu's exact box (no margin) selects the row
                    // under the pointer; the scan doesn't break, so the last matching row wins.
                    // The menu closes even if no row matched.
                    if (ScriptOps.openSubMenu != null && mouseX >= LinkedRing.nodeCount * 805710735
                            && mouseX <= 805710735 * LinkedRing.nodeCount + 2054409059 * ScreenState.menuWidth
                            && mouseY >= IdentityWeakMap.sharedCounter * -1370784315
                            && mouseY <= IdentityWeakMap.sharedCounter * -1370784315 + AudioHolder.panelHeight * -1855216229) {
                        int hoveredRow = -1;
                        for (int row = 0; row < -628325139 * ScriptOps.openSubMenu.optionCount; row++) {
                            if (ScriptOps.fontLayout) {
                                int rowY = fontRenderer.topPadding * 1110385787 + (-1370784315 * IdentityWeakMap.sharedCounter + 20) + 1
                                        + row * (ScriptOps.nextId * -411680299);
                                if (mouseY > rowY - fontRenderer.topPadding * 1110385787 - 1
                                        && mouseY < -1883958527 * fontRenderer.bottomPadding + rowY) {
                                    hoveredRow = row;
                                }
                            } else {
                                int rowY = -1370784315 * IdentityWeakMap.sharedCounter + 31 + -411680299 * ScriptOps.nextId * row;
                                if (mouseY > rowY - 13 && mouseY < rowY + 3) {
                                    hoveredRow = row;
                                }
                            }
                        }
                        if (-1 != hoveredRow) {
                            int position = 0;
                            QueueIterator2 iterator;
                            for (MenuOption option = (MenuOption) (iterator = new QueueIterator2(ScriptOps.openSubMenu.children)).first(); option
                                    != null; option = (MenuOption) iterator.next()) {
                                if (hoveredRow == position) {
                                    ReferenceTable.handleMenuClick(option, mouseX, mouseY);
                                    break;
                                }
                                position++;
                            }
                        }
                        com.client.ext.core.ClientBridge.menu.close();
                        return;
                    }
                    // A click outside both boxes falls past this block and changes nothing, so the
                    // menu stays open.
                    if (mouseX >= MenuActions.menuIndex * -1347746885
                            && mouseX <= 608683427 * GameClient.viewWidth + MenuActions.menuIndex * -1347746885
                            && mouseY >= TextDrawable.menuY * 1089948687
                            && mouseY <= NodeDeque.nodeCount * 1396607435 + TextDrawable.menuY * 1089948687) {
                        if (!ScriptOps.useSubMenus) {
                            int hoveredRow = -1;
                            // Without grouping, rows are counted from the bottom: row 0 sits in
                            // the lowest slot. The iterator's first entry therefore maps to the
                            // bottom row. Example: with three entries, row 0 is drawn in slot 2.
                            for (int row = 0; row < -278777595 * ScriptOps.pageIndex; row++) {
                                if (ScriptOps.fontLayout) {
                                    int rowY = ScriptOps.nextId * -411680299 * (-278777595 * ScriptOps.pageIndex - 1 - row)
                                            + (1 + (fontRenderer.topPadding * 1110385787 + (20 + TextDrawable.menuY * 1089948687)));
                                    if (mouseY > rowY - fontRenderer.topPadding * 1110385787 - 1
                                            && mouseY < -1883958527 * fontRenderer.bottomPadding + rowY) {
                                        hoveredRow = row;
                                    }
                                } else {
                                    int rowY = -411680299 * ScriptOps.nextId * (ScriptOps.pageIndex * -278777595 - 1 - row)
                                            + (TextDrawable.menuY * 1089948687 + 31);
                                    if (mouseY > rowY - 13 && mouseY < rowY + 3) {
                                        hoveredRow = row;
                                    }
                                }
                            }
                            if (-1 != hoveredRow) {
                                int position = 0;
                                MenuOptionIterator iterator;
                                for (MenuOption option = (MenuOption) (iterator = new MenuOptionIterator(ScriptOps.primaryList)).begin(); option
                                        != null; option = (MenuOption) iterator.next()) {
                                    if (position == hoveredRow) {
                                        ReferenceTable.handleMenuClick(option, mouseX, mouseY);
                                        break;
                                    }
                                    position++;
                                }
                            }
                            com.client.ext.core.ClientBridge.menu.close();
                            return;
                        }
                        // With grouping, rows run top-down. A hit runs the first child of that
                        // group and then closes the menu, while a miss returns and leaves the menu
                        // open.
                        int hoveredRow = -1;
                        for (int row = 0; row < 1592446965 * ScriptOps.activeIndex; row++) {
                            if (ScriptOps.fontLayout) {
                                int rowY = ScriptOps.nextId * -411680299 * row
                                        + (1 + (20 + TextDrawable.menuY * 1089948687 + fontRenderer.topPadding * 1110385787));
                                if (mouseY > rowY - 1110385787 * fontRenderer.topPadding - 1
                                        && mouseY < fontRenderer.bottomPadding * -1883958527 + rowY) {
                                    hoveredRow = row;
                                    break;
                                }
                            } else {
                                int rowY = ScriptOps.nextId * -411680299 * row + (1089948687 * TextDrawable.menuY + 31);
                                if (mouseY > rowY - 13 && mouseY < rowY + 3) {
                                    hoveredRow = row;
                                    break;
                                }
                            }
                        }
                        if (-1 != hoveredRow) {
                            int position = 0;
                            QueueIterator2 iterator;
                            for (MenuEntry subMenu = (MenuEntry) (iterator = new QueueIterator2(ScriptOps.linkTable)).first(); subMenu
                                    != null; subMenu = (MenuEntry) iterator.next()) {
                                if (position == hoveredRow) {
                                    ReferenceTable.handleMenuClick((MenuOption) subMenu.children.head.next, mouseX, mouseY);
                                    com.client.ext.core.ClientBridge.menu.close();
                                    return;
                                }
                                position++;
                            }
                        }
                        return;
                    }
                } else {
                    // With the menu closed, three bindings are tested against the same event:
                    // primary runs the left-click default, secondary runs the second option, and
                    // tertiary opens the menu.
                    boolean primaryClick = ScriptCommands.matchesBinding(KitManager.mainInterface.primaryTexture, mouseEvent);
                    boolean secondaryClick = ScriptCommands.matchesBinding(KitManager.mainInterface.secondaryTexture, mouseEvent);
                    boolean hoverBound = ScriptCommands.matchesBinding(KitManager.mainInterface.tertiaryTexture, mouseEvent);
                    // A primary or secondary click is turned into opening the menu when
                    // one-mouse-button mode is on and there are more than two entries, or when
                    // StringUtil.isEnabled() is true.
                    if ((primaryClick || secondaryClick)
                            && (1 == 2089115297 * GameClient.oneMouseButton && -278777595 * ScriptOps.pageIndex > 2
                            || StringUtil.isEnabled())) {
                        hoverBound = true;
                    }
                    if (hoverBound && -278777595 * ScriptOps.pageIndex > 0) {
                        // While a widget or minimap drag is in progress the menu isn't laid out;
                        // only clickState is set.
                        if (GameClient.dragSourceWidget == null && GameClient.minimapDragState * -651858367 == 0) {
                            GraphicsBase.layoutContextMenu(mouseX, mouseY);
                        } else {
                            ScriptOps.clickState = -1808822290;
                        }
                    } else if (secondaryClick) {
                        if (ScriptOps.secondOption != null) {
                            ReferenceTable.handleMenuClick(ScriptOps.secondOption, mouseX, mouseY);
                        }
                    } else if (primaryClick) {
                        if (ScriptOps.firstOption != null) {
                            // During a drag the left-click default is deferred into
                            // Handler.pendingOption along with clickState instead of running now.
                            if ((GameClient.dragSourceWidget == null && GameClient.minimapDragState * -651858367 <= 0 ? 0 : 1) != 0) {
                                ScriptOps.clickState = 1243072503;
                                Handler.pendingOption = ScriptOps.firstOption;
                            } else {
                                ReferenceTable.handleMenuClick(ScriptOps.firstOption, mouseX, mouseY);
                            }
                        } else if (GameClient.emptyClickEnabled) {
                            // A left click with no default option runs clearPendingLoad only when
                            // emptyClickEnabled is set.
                            KitManager.clearPendingLoad();
                        }
                    }
                    // Without a drag, clickState and the deferred option are reset here. This
                    // undoes the menu-open branch's clickState, so a deferred option survives only
                    // while a drag is in progress.
                    if (GameClient.dragSourceWidget == null && GameClient.minimapDragState * -651858367 == 0) {
                        ScriptOps.clickState = 0;
                        Handler.pendingOption = null;
                    }
                }
            }
        } catch (RuntimeException e1) {
            throw ErrorWrapper.wrapException(e1, "cg.d()");
        }
    }

    /**
     * Queues one SpellTable event on GameClient.eventQueue for each definition that has a load
     * script, carrying the definition and its script arguments. A null entry is reported and
     * skipped. Any exception stops the loop, so later definitions are not queued, and the failing
     * index is printed.
     */
    public static void initComponents(NpcType[] definitions) {
        int index = 0;
        try {
            for (; index < definitions.length; ++index) {
                NpcType npcTypeMapping = definitions[index];
                if (npcTypeMapping == null) {
                    System.out.println("Missing component: " + index);
                    continue;
                }

                if (npcTypeMapping.loadScript == null) {
                    continue;
                }

                SpellTable f = new SpellTable();
                f.widget = npcTypeMapping;
                f.arguments = npcTypeMapping.loadScript;
                GameClient.eventQueue.add(f);
            }
        }
        catch (Throwable t) {
            System.out.println("Error in IComponentDefinition " + index);
            t.printStackTrace();
        }
    }

    /**
     * Handles the int-array store: the current operand picks the local array, then two stacked
     * ints give the slot and the value. The pointer drops by two entries, the slot sits at the new
     * top and the value just above it.
     */
    public static final void opcodeStoreIntArray(ScriptState frame) {
        try {
            int arrayId = frame.currentIntOperands[1883543357 * frame.currentIndex];
            frame.intStackPointer -= -783761378;
            int slot = frame.intStack[frame.intStackPointer * 681479919];
            // The slot must lie within the length recorded in frameIntLocals for that array;
            // otherwise a RuntimeException is raised and wrapped like any other failure.
            if (slot < 0 || slot >= frame.frameIntLocals[arrayId]) {
                throw new RuntimeException();
            }
            frame.localIntArrays[arrayId][slot] = frame.intStack[681479919 * frame.intStackPointer + 1];
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "cg.ar()");
        }
    }

    /**
     * Pops a value and then a slot. Slots 1 to 10 map to indices 0 to 9, and other slots are
     * popped and ignored. The array grows to fit, and gaps after copied data are filled with -1.
     */
    public static final void opcodeSetComponentIntArray(NpcType component, ScriptState frame) {
        try {
            int value = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919];
            int slot = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919];
            if (slot > 0 && slot <= 10) {
                int arrayIndex = slot - 1;
                NpcType target = component;
                try {
                    // Example: an intArray of length 2 and slot 5 give a new array of 5 holding
                    // [a, b, -1, -1, value]. When intArray was null, the gap keeps Java's default
                    // 0 instead of -1.
                    if (target.intArray == null || target.intArray.length <= arrayIndex) {
                        int[] is = new int[arrayIndex + 1];
                        if (target.intArray != null) {
                            for (int i = 0; i < target.intArray.length; i++)
                                is[i] = target.intArray[i];
                            for (int i = target.intArray.length; i < arrayIndex; i++)
                                is[i] = -1;
                        }
                        target.intArray = is;
                    }
                    target.intArray[arrayIndex] = value;
                } catch (RuntimeException runtimeexception) {
                    throw ErrorWrapper.wrapException(runtimeexception, "eg.o()");
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "cg.jl()");
        }
    }

    /**
     * Pushes the height field of the active interface's component, taking the secondary interface
     * when secondaryActive is set.
     */
    public static final void opcodePushComponentWidth(ScriptState frame) {
        try {
            NpcType npcType = (frame.secondaryActive ? frame.secondaryInterface : frame.primaryInterface).entry;
            frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = npcType.height * 457937409;
        } catch (RuntimeException e1) {
            throw ErrorWrapper.wrapException(e1, "cg.ow()");
        }
    }

    /**
     * Pushes the parentId field of the component from the same active interface choice.
     */
    public static final void opcodePushComponentHeight(ScriptState frame) {
        try {
            NpcType component = (frame.secondaryActive ? frame.secondaryInterface : frame.primaryInterface).entry;
            frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = component.parentId * 1573706803;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "cg.oi()");
        }
    }

    /**
     * True only for 0 and 2; every other value, negatives included, is rejected.
     */
    public static boolean isValidModeFlag(int flag) {
        if (flag != 0 && flag != 2) {
            return false;
        }
        return true;
    }

    /**
     * Pops an item id and pushes that definition's name colour. When the definition has no name
     * colour, it pushes mainInterface.priority instead, so the stack depth is unchanged.
     */
    public static final void opcodePushObjectOrDefault(ScriptState frame) {
        try {
            int id = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919];
            ItemDefinition definition;
            int ret;
            if ((definition = GameState.sharedCache.getDefinition(id, false)).hasNameColor) {
                ret = definition.nameColor * 292187293;
            } else {
                ret = KitManager.mainInterface.priority * 1295181471;
            }
            frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = ret;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "cg.abc()");
        }
    }

    /**
     * Hands the active interface's component and the whole frame to ItemHandler.handleComponent,
     * which does its own stack work.
     */
    public static final void opcodeInvokeComponentHandler(ScriptState frame) {
        try {
            ItemHandler.handleComponent((frame.secondaryActive ? frame.secondaryInterface : frame.primaryInterface).entry, frame);
        } catch (RuntimeException e1) {
            throw ErrorWrapper.wrapException(e1, "cg.lp()");
        }
    }

    /**
     * Pops a string. Only in game state 8 does it build a lobby packet: it writes a leading zero
     * byte and records the index, writes the string, advances the write index, then XTEA-encrypts
     * from the recorded index to the end with the session seeds. In other states the string is
     * still popped but nothing is sent.
     */
    public static final void sendStringPacket(ScriptState frame) {
        try {
            String sp = (String) frame.objectStack[(frame.objectStackPointer -= 969361751) * -203050393];
            try {
                if (8 == -1233866115 * GameClient.gameState) {
                    ViewportManager p;
                    (p = ColorScale.createBuffer(AckOpcodes.stringInput, GameClient.lobbyConnection.remoteAddress)).stream.writeByte(0);
                    int index = 385051775 * p.stream.index;
                    p.stream.writeString(sp);
                    p.stream.index += 814893177;
                    p.stream.xteaEncrypt(com.game.InterfaceData.sessionSeeds, index, 385051775 * p.stream.index);
                    // The size written covers only the span after the recorded index, which is the
                    // encrypted region.
                    p.stream.writeSize(385051775 * p.stream.index - index);
                    GameClient.lobbyConnection.send(p);
                    // The renderer mode is switched only after the packet has been sent.
                    com.game.ClientModeHolder.mode = RendererMode.modeAlt;
                }
            } catch (RuntimeException e1) {
                throw ErrorWrapper.wrapException(e1, "dy.p()");
            }
        } catch (RuntimeException e1) {
            throw ErrorWrapper.wrapException(e1, "cg.agu()");
        }
    }
}
