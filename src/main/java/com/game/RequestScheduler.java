/*
 * Queues file requests in two classes, normal and priority, each split between a pending ring and
 * a sent ring, and refuses a new request once 20 normal or 50 priority requests are outstanding.
 * Connection handling is left to abstract methods that subclasses supply. The class also carries
 * static client helpers that use none of the instance queues: decoding per-player update blocks
 * from a packet, script operations that read or write a ScriptState's intStack, classifying
 * context-menu options, building outgoing input and state packets, and drawing a tiled window
 * frame. Many methods catch RuntimeException and rethrow what ErrorWrapper.wrapException returns,
 * tagged with a short string.
 */
package com.game;

import com.rs.LocationInfo;
import com.rs.MenuManager;
import com.rs.AudioHolder;

import com.rs.NpcType;
import com.rs.GameClient;

import com.a.a.cache.Billboard;
import com.util.functional.AnimationLoader;
import com.engine.client.core.GameSession;
import com.util.functional.Splitter;
import com.util.functional.StringUtil;
import com.engine.client.scene.TargetResolver;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import utils.plugins.PluginManager.PluginManager;

/**
 * Outstanding counts always add a pending ring to the sent ring of the same kind, so a request
 * still counts toward its cap after it moves from one ring to the other.
 */
public abstract class RequestScheduler {
    /**
     * Counted together with pendingRequests by pendingCount, so these entries still take up the
     * normal cap of 20.
     */
    LinkedRing sentRequests;
    /**
     * Written only through updateErrorCount, which may store 0 instead of the value passed in.
     */
    public volatile int errorCount;
    /**
     * Created at declaration, unlike the normal rings, which the constructor creates;
     * priorityCount adds it to sentPriorityRequests against the cap of 50.
     */
    LinkedRing pendingPriorityRequests = new LinkedRing();
    ByteStream headerBuffer;
    LinkedRing pendingRequests;
    int idleTime;
    long lastTime;
    LinkedRing sentPriorityRequests = new LinkedRing();
    /**
     * The constructor sets this to 0.
     */
    byte xorKey;
    ByteStream outBuffer;
    public volatile int errorCode;
    FileRequest currentRequest;
    public static long elapsedTime;

    /**
     * Builds one entry and appends it to the pending ring of its class; the cap is checked before
     * the append, so a full queue throws and leaves the rings unchanged. Callers that must not
     * fail can test isPriorityFull or isNormalFull first.
     */
    public final DetachedEntry createRequest(int index, int group, byte padding, boolean priority) {
        try {
            // Only index is widened before the shift; group is sign-extended when added. So index=2,
            // group=5 gives 8589934597 (0x200000005), but index=1, group=-1 gives 4294967295 rather
            // than 0x1FFFFFFFF.
            long key = ((long) index << 32) + group;
            DetachedEntry entry;
            (entry = new DetachedEntry()).requestKey = key * 1476940603538232441L;
            // The one padding byte is copied into both type and padding.
            entry.type = padding;
            entry.padding = padding;
            entry.priority = priority;
            // keepAlive copies the priority flag, so only priority entries start with it set.
            entry.keepAlive = priority;
            if (priority) {
                // With 49 priority requests outstanding the call succeeds and reaches 50; the next
                // one throws, and the catch below rethrows it tagged "ki.a()".
                if (priorityCount() >= 50) throw new RuntimeException();
                pendingPriorityRequests.addLast(entry);
            } else {
                // The normal cap is separate from the priority one, so a full priority queue does
                // not stop normal requests.
                if (pendingCount() >= 20) throw new RuntimeException();
                pendingRequests.addLast(entry);
            }
            return entry;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ki.a()");
        }
    }

    /**
     * Uses the same bound of 50 as createRequest, so true means a priority createRequest would
     * throw now.
     */
    public final boolean isPriorityFull() {
        try {
            if (priorityCount() >= 50) return true;
            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ki.b()");
        }
    }

    final int pendingCount() {
        try {
            // Pending plus sent normal requests, the figure createRequest compares with 20.
            return pendingRequests.size() + sentRequests.size();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ki.p()");
        }
    }

    /**
     * Package-private, so only classes in com.game can subclass it; the two priority rings already
     * exist from their field initialisers.
     */
    RequestScheduler() {
        pendingRequests = new LinkedRing();
        sentRequests = new LinkedRing();
        outBuffer = new ByteStream(6);
        xorKey = (byte) 0;
        // Both branches of updateErrorCount store 0 for this argument, but the call also stamps
        // the static lastResetTime shared by every instance.
        updateErrorCount(0);
        errorCode = 0;
        headerBuffer = new ByteStream(10);
    }

    public abstract void setActive(boolean bool);

    public abstract void handleResponse(Object object, boolean bool);

    public abstract void onConnect();

    public abstract void onDisconnect();

    public final boolean isNormalFull() {
        try {
            if (pendingCount() >= 20) return true;
            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ki.f()");
        }
    }

    public final int priorityCount() {
        try {
            return pendingPriorityRequests.size() + sentPriorityRequests.size();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ki.i()");
        }
    }

    /**
     * process calls this on TaskWorker.js5Client and discards the result.
     */
    public abstract boolean isFinished();

    public abstract void onClose();

    public abstract void flushState();

    /**
     * Reads an update mask for each listed player, then each flagged block in a fixed order from
     * the same stream; blocks carry no length of their own, so reading any block in a different
     * order or with a different width shifts every later read and fails the final position check
     * against expectedIndex.
     */
    public static final void readEntityUpdates(PacketReader stream, int expectedIndex) {
        try {
            // The cursor is reset before decodeLocUpdates runs, and the loop below takes its
            // player count from Network.cursor afterwards.
            Network.cursor = 0;
            SceneObject4.decodeLocUpdates(stream);
            PacketReader reader = stream;
            try {
                for (int index = 0; index < Network.cursor * -1281683379; index++) {
                    // Network.timers holds the player index for each loop position, used to pick
                    // the actor from GameClient.players.
                    int id = Network.timers[index];
                    PlayerActor actor = GameClient.players[id];
                    int flagByte;
                    // Bit 2 of the first byte means a second byte follows for bits 8 to 15, and
                    // bit 0x400 of that second byte means a third byte for bits 16 to 23. For
                    // example, bytes 0x02 then 0x04 give 0x402 and pull in a third byte, so flags
                    // such as 0x8000 or 0x400000 can only appear after this extension.
                    if (((flagByte = reader.readUnsignedByte()) & 2) != 0) flagByte += reader.readUnsignedByte() << 8;
                    if ((flagByte & 0x400) != 0) flagByte += reader.readUnsignedByte() << 16;
                    int mask = flagByte;
                    PlayerActor entity = actor;
                    int slot = id;
                    PacketReader input = reader;
                    try {
                        // Holds the "not sent" marker until the 0x800 block replaces it; the
                        // placement step at the end tests for this marker.
                        byte direction = BlendMode.MINUS_ONE.value;
                        // A value of 65535 stands for -1, and the packed byte splits into bits 0
                        // to 2, bits 3 to 6 (15 stands for -1) and bit 7 as a boolean. Byte 251,
                        // for example, gives 3, -1 and true. The four applyPathStep blocks pass 0,
                        // 1, 2 and 3 as their last argument.
                        if ((mask & 0x4) != 0) {
                            int shortValue = input.readUnsignedShort();
                            int offset = input.readIntPlain();
                            if (65535 == shortValue) shortValue = -1;
                            int packed;
                            int slot2 = (packed = input.readPackedByte()) & 7;
                            int size;
                            if ((size = packed >> 3 & 0xf) == 15) size = -1;
                            entity.applyPathStep(shortValue, offset, slot2, size, 1 == (packed >> 7 & 1), 0);
                        }
                        if ((mask & 0x40) != 0) {
                            entity.idleTicks = input.readUnsignedShort() * -1530078181;
                            // Only when pathLength reads zero is the value applied at once through
                            // setTurnDirection, after which idleTicks is overwritten with a fixed
                            // value.
                            if (2050671733 * entity.pathLength == 0) {
                                entity.setTurnDirection(entity.idleTicks * 1208589843);
                                entity.idleTicks = 1530078181;
                            }
                        }
                        // Same layout as the 0x4 block except that the second value comes from
                        // readNegByte and the first from readOffsetShort; passes slot number 1.
                        if (0 != (mask & 0x8000)) {
                            int offset = input.readOffsetShort();
                            int packed2 = input.readNegByte();
                            if (65535 == offset) offset = -1;
                            int packed3;
                            int slot3 = (packed3 = input.readPackedByte()) & 7;
                            int size2 = packed3 >> 3 & 0xf;
                            if (15 == size2) size2 = -1;
                            entity.applyPathStep(offset, packed2, slot3, size2, 1 == (packed3 >> 7 & 1), 1);
                        }
                        // Each entry starts with a smart: 32767 selects the long form, where
                        // another smart, a little-endian short and two more smarts follow; 32766
                        // sets the first value to -1 and reads no short; any other value is
                        // followed by one short. All three forms then end with a smart, a byte and
                        // a byte that is true only when it equals 1.
                        if (0 != (mask & 0x8)) {
                            entity.pathLength = input.readInt();
                            int count;
                            if ((count = input.readByteFlag()) > 0) {
                                for (int i6 = 0; i6 < count; i6++) {
                                    int a7 = -1;
                                    int a8 = -1;
                                    int a9 = -1;
                                    int a10 = input.readSmart();
                                    if (32767 == a10) {
                                        a10 = input.readSmart();
                                        a8 = input.readShortLE();
                                        a7 = input.readSmart();
                                        a9 = input.readSmart();
                                    } else if (32766 != a10) a8 = input.readShortLE();
                                    else a10 = -1;
                                    int a11 = input.readSmart();
                                    int a12 = input.readByteValue();
                                    boolean z = input.readByteValue() == 1;
                                    // Each entry is stamped with the current GameClient.tickCount.
                                    entity.addHitmark(a10, a8, a7, a9, 443738891 * GameClient.tickCount, a11, a12, z);
                                }
                            }
                        }
                        // Same layout as the 0x8000 block but with a little-endian short as its
                        // second value; passes slot number 2.
                        if (0 != (mask & 0x400000)) {
                            int offset = input.readOffsetShort();
                            int packed4 = input.readShortLE();
                            if (offset == 65535) offset = -1;
                            int packed5;
                            int slot4 = (packed5 = input.readPackedByte()) & 7;
                            int size3 = packed5 >> 3 & 0xf;
                            if (15 == size3) size3 = -1;
                            entity.applyPathStep(offset, packed4, slot4, size3, 1 == (packed5 >> 7 & 0x1), 2);
                        }
                        // Same reads as the 0x8000 block; differs only in passing slot number 3.
                        if (0 != (mask & 0x800000)) {
                            int offset = input.readOffsetShort();
                            int packed6 = input.readNegByte();
                            if (65535 == offset) offset = -1;
                            int packed7;
                            int slot5 = (packed7 = input.readPackedByte()) & 7;
                            int size4;
                            if ((size4 = packed7 >> 3 & 0xf) == 15) size4 = -1;
                            entity.applyPathStep(offset, packed6, slot5, size4, 1 == (packed7 >> 7 & 1), 3);
                        }
                        if ((mask & 0x10) != 0) {
                            int length;
                            // A single length byte, then exactly that many bytes; the bytes are
                            // kept in Network.playerSlots for this player as well as being parsed
                            // by readAppearance.
                            byte[] bytes = new byte[length = input.readPackedByte()];
                            ByteStream buffer = new ByteStream(bytes);
                            input.readFully(bytes, 0, length);
                            Network.playerSlots[slot] = buffer;
                            entity.readAppearance(buffer);
                        }
                        if (0 != (mask & 0x1)) {
                            // 65535 stands for -1; the plugin manager is told about every value
                            // received, even when it equals the current one.
                            int target = input.readOffsetShort();
                            if (65535 == target) target = -1;
                            entity.interactingTarget = target * 283914955;
                            PluginManager.onInteractingEntityChange(entity);
                        }
                        if (0 != (mask & 0x800)) direction = input.readSignedByte();
                        // Only a byte equal to 1 sets needsRedraw; any other value clears it.
                        if ((mask & 0x40000) != 0) entity.needsRedraw = input.readByteFlag() == 1;
                        if ((mask & 0x20000) != 0) {
                            // The message is always shown through showChat; bit 0 of the byte that
                            // follows decides whether it also goes to the chat box as type 2.
                            String text = input.readString(711431277);
                            int flagByte1;
                            if (((flagByte1 = input.readUnsignedByte()) & 0x1) != 0) MenuManager.sendChatMessage(2, flagByte1, entity.getTitledName(), entity.getPlainName(), entity.name, text);
                            entity.showChat(text, 0, 0);
                        }
                        if ((mask & 0x2000) != 0) {
                            // Bit 15 of this short becomes interactFlag and the low 15 bits
                            // interactBase, so 0x8005 gives true and 5; interactStart then
                            // combines the current tick, interactBase and interactX.
                            int flagsA = input.readUnsignedShortFlags();
                            entity.interactX = input.readUnsignedByte() * 918505277;
                            entity.interactY = input.readByteFlag() * -494980103;
                            entity.interactFlag = (flagsA & 0x8000) != 0;
                            entity.interactBase = -257621575 * (flagsA & 0x7fff);
                            entity.interactStart = 1208636921 * GameClient.tick + -1132907677 * entity.interactBase + 1195117671 * entity.interactX;
                        }
                        // The two cycles are offsets added to the current tickCount. Locked actors
                        // measure the lerp offsets from animationFrame and pendingDelay and get a
                        // pathLength of zero; all others measure them from the first path step,
                        // pathX[0] and pathY[0].
                        if ((mask & 0x1000) != 0) {
                            entity.lerpStartX = input.readShortA() * 1925713613;
                            entity.lerpStartY = input.readSignedShort() * 516351707;
                            entity.lerpEndX = input.readSignedShort() * 1712047767;
                            entity.lerpEndY = input.readSignedByte() * 2089924823;
                            entity.moveStartCycle = (input.readUnsignedShort() + GameClient.tickCount * 443738891) * 996079737;
                            entity.moveEndCycle = (input.readUnsignedShort() + GameClient.tickCount * 443738891) * 1000906529;
                            entity.forceMoveDirection = input.readUnsignedShort() * 1386670945;
                            if (entity.isLocked) {
                                entity.lerpStartX += 259583125 * entity.animationFrame;
                                entity.lerpStartY += -611622223 * entity.pendingDelay;
                                entity.lerpEndX += -1551443089 * entity.animationFrame;
                                entity.lerpEndY += 1804486437 * entity.pendingDelay;
                                entity.pathLength = 0;
                            } else {
                                entity.lerpStartX += 1925713613 * entity.pathX[0];
                                entity.lerpStartY += 516351707 * entity.pathY[0];
                                entity.lerpEndX += 1712047767 * entity.pathX[0];
                                entity.lerpEndY += 2089924823 * entity.pathY[0];
                                entity.pathLength = -1013322787;
                            }
                            entity.movementCycle = 0;
                        }
                        // Stored per player slot and kept between updates; the placement step
                        // falls back to it when no 0x800 direction arrives.
                        if ((mask & 0x80) != 0) Network.bufferB[slot] = input.readTransformedByte();
                        if (0 != (mask & 0x4000)) {
                            // One count byte, then an int, a packed byte and an int per entry, all
                            // handed to applyAnimations as three parallel arrays.
                            int flagByte1;
                            int[] keys = new int[flagByte1 = input.readUnsignedByte()];
                            int[] values1 = new int[flagByte1];
                            int[] values2 = new int[flagByte1];
                            for (int i5 = 0; i5 < flagByte1; i5++) {
                                keys[i5] = input.readInt();
                                values1[i5] = input.readPackedByte();
                                values2[i5] = input.readIntFull();
                            }
                            ParamSetDefinition.applyAnimations(entity, keys, values1, values2);
                        }
                        if (0 != (mask & 0x20)) {
                            ConfigRegistry.ensureLoaded();
                            // Always exactly four ints, then one unsigned byte as the third
                            // argument of playAnimation.
                            int[] anims = new int[4];
                            int i5 = 0;
                            while (true) {
                                ConfigRegistry.ensureLoaded();
                                if (i5 >= 4) break;
                                anims[i5] = input.readInt();
                                i5++;
                            }
                            AnimationHelper.playAnimation(entity, anims, input.readUnsignedByte(), false);
                        }
                        if ((mask & 0x200) != 0) entity.isPlaceholder = input.readUnsignedByte() == 1;
                        if (0 != (mask & 0x100000)) {
                            int flagByte1;
                            int[] keys = new int[flagByte1 = input.readUnsignedByte()];
                            int[] values = new int[flagByte1];
                            for (int i5 = 0; i5 < flagByte1; i5++) {
                                int shortValue = input.readUnsignedShort();
                                // When both top bits of the short are set (0xC000 mask) the key
                                // becomes the short shifted up 16 bits ORed with a following int,
                                // so 0xC001 takes an extra four bytes; any other short is the key
                                // by itself.
                                if (49152 == (shortValue & 0xc000)) keys[i5] = shortValue << 16 | input.readIntFull();
                                else keys[i5] = shortValue;
                                values[i5] = input.readUnsignedShort();
                            }
                            entity.setParams(keys, values);
                        }
                        if ((mask & 0x10000) != 0) {
                            // The count is a single byte read directly from input.data and masked
                            // with 0xff, so it runs 0 to 255. Unlike the 0x80000 block, this one
                            // adds its pairs without clearing the existing values.
                            int count = input.data[(input.index += 116413311) * 385051775 - 1] & 0xff;
                            for (int i6 = 0; i6 < count; i6++) {
                                int i7 = input.readUnsignedShortFlags();
                                int i8 = input.readShortLE();
                                entity.hitmarks.setValue(i7, i8);
                            }
                        }
                        if (0 != (mask & 0x100)) {
                            String text = input.readString(-1807701355);
                            // Every actor gets the overhead text, but only the actor held in
                            // SceneConstants.sharedCache also sends it to the chat box.
                            if (entity == SceneConstants.sharedCache) MenuManager.sendChatMessage(2, 0, entity.getTitledName(), entity.getPlainName(), entity.name, text);
                            entity.showChat(text, 0, 0);
                        }
                        if ((mask & 0x200000) != 0) {
                            entity.overlayHue = input.readSignedShort();
                            entity.overlaySaturation = input.readShortA();
                            entity.overlayLightness = input.readTransformedByte();
                            entity.overlayAmount = (byte) input.readByteValue();
                            // Like the 0x1000 block, the start and end are read as offsets from
                            // the current tickCount.
                            entity.overlayStart = (443738891 * GameClient.tickCount + input.readOffsetShort()) * 1828453179;
                            entity.overlayEnd = (GameClient.tickCount * 443738891 + input.readUnsignedShort()) * -473408095;
                        }
                        if ((mask & 0x80000) != 0) {
                            ValueStore cVarValues = entity.hitmarks;
                            try {
                                // Clears the existing values first, so this block replaces the
                                // whole set rather than adding to it.
                                if (cVarValues.valueMap != null) cVarValues.valueMap.clear();
                            } catch (RuntimeException e) {
                                throw ErrorWrapper.wrapException(e, "cv.a()");
                            }
                            int count = input.data[(input.index += 116413311) * 385051775 - 1] & 0xff;
                            for (int i6 = 0; i6 < count; i6++) {
                                int i7 = input.readOffsetShort();
                                int i8 = input.readNegByte();
                                entity.hitmarks.setValue(i7, i8);
                            }
                        }
                        // The else binds to the inner if: an actor that is not locked gets neither
                        // call, while a locked actor teleports when direction is 127 and otherwise
                        // moves.
                        if (entity.isLocked) if (direction == 127) entity.teleportTo(659113193 * entity.animationFrame, -504032157 * entity.pendingDelay);
                        else {
                            byte resolved;
                            // Uses the 0x800 direction when one arrived in this update, otherwise
                            // the byte last stored for this slot by a 0x80 block.
                            if (BlendMode.MINUS_ONE.value != direction) resolved = direction;
                            else resolved = Network.bufferB[slot];
                            WorldType.syncVarbit(entity, resolved);
                            entity.moveTo(659113193 * entity.animationFrame, -504032157 * entity.pendingDelay, resolved);
                        }
                    } catch (RuntimeException e) {
                        throw ErrorWrapper.wrapException(e, "mj.u()");
                    }
                }
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrapException(e, "xp.d()");
            }
            // After every player is read, the stream must sit exactly at expectedIndex; the
            // exception message carries both positions.
            if (stream.index * 385051775 != expectedIndex) throw new RuntimeException(385051775 * stream.index + " " + expectedIndex);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ki.f()");
        }
    }


    static final void setBooleanFromStack(NpcType camera, ScriptState c) {
        try {
            // Reads one value from the script int stack; only 1 sets underline, and any other
            // value clears it before refresh runs.
            camera.underline = c.intStack[(c.intStackPointer -= -391880689) * 681479919] == 1;
            ObjectRemover.refresh(camera);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ki.fm()");
        }
    }

    static final void loadScriptEntity(ScriptState c) {
        try {
            int key;
            // The same int serves as the lookup hash and, through its upper 16 bits, as the index
            // into entityConfigs; 0x00030007, for example, selects entityConfigs[3].
            NpcType camera = EntityLookup.lookupByHash(key = c.intStack[(c.intStackPointer -= -391880689) * 681479919]);
            EntityConfig config = AudioHolder.entityConfigs[key >> 16];
            ComponentState.applyComponentFlag(camera, config, c);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ki.gz()");
        }
    }

    /**
     * Either cache may be null, and a null cache is skipped.
     */
    // process is the name ObjectDefinitionLoader.updateOutgoing calls the update client's pass by
    // (TaskWorker.js5Client, which keeps the archive connection going during long loads).
    public static void process() {
        // Only what isFinished does counts here; its boolean result is dropped.
        TaskWorker.js5Client.isFinished();
    }

    public static void flushPendingSends() {
        try {
            // Clears SceneQueue.spriteCache and WorldUpdater.textureCache; nothing here sends
            // anything.
            if (SceneQueue.spriteCache != null) SceneQueue.spriteCache.clear();
            if (WorldUpdater.textureCache != null) WorldUpdater.textureCache.clear();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ki.d()");
        }
    }

    /**
     * Checks run in a fixed order and the first match wins: 6 while ScriptOps.isUpdating (even for
     * a null option), 0 for null, then 1 to 4 from the four predicates, 7 for the listed indexes,
     * 8 for 16, and 5 otherwise. An index of 47 that none of the predicates accept gives 7.
     */
    public static int getContextMenuType(MenuOption contextMenuOption) {
        int opIndex;
        try {
            if (ScriptOps.isUpdating) return 6;
            if (contextMenuOption == null) return 0;
            if (FileChooserTask.isTargetOp(opIndex = 946432351 * contextMenuOption.optionIndex)) return 1;
            if (ChatManager.isWeaponSlot(opIndex)) return 2;
            if (AnimationLoader.isLoadableType(opIndex)) return 3;
            if (LinkedNode.isSpecialOp(opIndex)) return 4;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ki.ap()");
        }
        int index = opIndex;
        // Eleven indexes return 7: 15 and every value from 44 to 53.
        if ((44 == index || index == 45 || 46 == index || 47 == index || 48 == index || 49 == index || 50 == index || index == 51 || 52 == index || 53 == index || index == 15) ? true
                : false) return 7;
        if (16 == opIndex) return 8;
        return 5;
    }

    /**
     * Always writes two values: -1 and -1 when nothing is focused, otherwise the entity id and
     * then a packed position.
     */
    static final void pushLocalPosition(ScriptState c) {
        try {
            SceneObject object;
            if ((object = TargetResolver.getFocused()) == null) {
                c.intStack[(c.intStackPointer -= 391880689) * 681479919 - 1] = -1;
                c.intStack[(c.intStackPointer -= 391880689) * 681479919 - 1] = -1;
            } else {
                c.intStack[(c.intStackPointer -= 391880689) * 681479919 - 1] = -530122905 * object.entityId;
                // The position packs world x above bit 14 and world y in the low 14 bits, so x
                // 3200 and y 3200 give 52432000; pushHasObject unpacks this layout, and a y of
                // 16384 or more would spill into the x bits.
                int packed = 0 | (2122110429 * object.x + MapSceneBuilder.baseX) << 14 | MapSceneBuilder.baseY + -372920341 * object.y;
                c.intStack[(c.intStackPointer -= 391880689) * 681479919 - 1] = packed;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ki.adz()");
        }
    }

    public static String formatImageTag(int i) {
        try {
            // 5 yields "<img=5>".
            return new StringBuilder("<img=").append(i).append(">").toString();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ki.a()");
        }
    }

    static final void handleShadow(ScriptState c) {
        try {
            // Hands the current Shadow.getShadow() value and the script state to
            // ScriptLookup.pushLookupEntry.
            ScriptLookup.pushLookupEntry(Shadow.getShadow(), c);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ki.uh()");
        }
    }

    /**
     * Returns what GameSession.process returns. An IOException in game state 18 resets the writer
     * and gives false; any other IOException runs the connection check and gives true.
     * RuntimeException from process is caught by the Exception handler, so the outer catch only
     * sees failures raised inside these handlers.
     */
    public static final boolean handleConnectionRead(PacketWriter connection) {
        try {
            try {
                return GameSession.process(connection);
            } catch (IOException e) {
                if (18 == -1233866115 * GameClient.gameState) {
                    connection.resetWriter();
                    return false;
                }
                ClientUtil.checkConnection();
                return true;
            } catch (Exception e) {
                LocationInfo region = GameClient.worldScene.getBase();
                // The report lists three pending node ids (-1 for a missing node), the current
                // index and the world position, which adds the region base to the first path step
                // of SceneConstants.sharedCache.
                String diagnostic = (connection.pendingNodeA != null ? 2075990793 * connection.pendingNodeA.nodeId : -1) + TextUtils.separator
                        + (connection.pendingNodeD != null ? 2075990793 * connection.pendingNodeD.nodeId : -1) + TextUtils.separator
                        + (connection.pendingNodeB != null ? 2075990793 * connection.pendingNodeB.nodeId : -1) + " " + connection.currentIndex * -866602563
                        + TextUtils.separator + (-1760580017 * region.x + SceneConstants.sharedCache.pathX[0]) + TextUtils.separator
                        + (283514611 * region.y + SceneConstants.sharedCache.pathY[0]) + " ";
                // Stops at 50 bytes even when currentIndex is larger, so the report stays bounded.
                for (int i = 0; i < -866602563 * connection.currentIndex && i < 50; i++)
                    diagnostic = diagnostic + connection.scratchBuffer.data[i] + TextUtils.separator;
                // The returned exception is not thrown, so control goes on to log out and return
                // true.
                ErrorWrapper.wrapException(e, diagnostic);
                ClientContext.logout(false);
                return true;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ki.jc()");
        }
    }

    public static void flushUpdatesAll() {
        try {
            // Batched mode sends only buffered key events; otherwise it sends the position, flag
            // and snapshot packets, each only when its condition below holds.
            if (ClientConstants.batchedMode) {
                if (-1625219821 * GameClient.keyPressCount > 0) {
                    ViewportManager viewport;
                    (viewport = ColorScale.createBuffer(AckOpcodes.OPCODE_SYNC_A, GameClient.gameConnection.remoteAddress)).stream
                            .writeHeader(2089055308 * GameClient.keyPressCount);
                    for (int i = 0; i < GameClient.keyPressCount * -1625219821; i++) {
                        KeyEvent listener;
                        long l;
                        // Each delta is measured from the time stored in ScriptRunner.idSeed and
                        // clamped to 16777215, the largest 24-bit value, so a gap of 20000000 is
                        // sent as 16777215; idSeed is then rewritten from this event's time, so
                        // the next delta starts from here.
                        if ((l = (listener = GameClient.pressedKeyEvents[i]).getTime() - -4339417020449565913L
                                * ScriptRunner.idSeed) > 16777215L) l = 16777215L;
                        ScriptRunner.idSeed = listener.getTime() * -7881601697932874601L;
                        viewport.stream.writeByte(listener.getKind());
                        viewport.stream.writeVarInt((int) l);
                    }
                    GameClient.gameConnection.enqueuePacket(viewport);
                }
            } else {
                ClientState2.resetState();
                ScriptRunner.handlers.flushUpdates(2074664377);
                ScriptRunner.pendingTasks.flushUpdates(2003457775);
                // Counts down each call while positive; a position packet can only go out once it
                // has reached zero or below.
                if (ScriptRunner.depth * -2116412357 > 0) ScriptRunner.depth -= -1604952845;
                if (GameClient.needsSync && ScriptRunner.depth * -2116412357 <= 0) {
                    ScriptRunner.depth = -2034285828;
                    GameClient.needsSync = false;
                    ViewportManager viewport;
                    (viewport = ColorScale.createBuffer(AckOpcodes.OPCODE_POS_B, GameClient.gameConnection.remoteAddress)).stream
                            .writeShort((int) GameClient.localX >> 3);
                    viewport.stream.writeLengthY((int) GameClient.localY >> 3);
                    GameClient.gameConnection.enqueuePacket(viewport);
                }
                // Sends the flag only when it differs from the value last sent, which
                // ScriptRunner.running records.
                if (ScriptRunner.running != PowerMode.pendingFlag) {
                    ScriptRunner.running = PowerMode.pendingFlag;
                    ViewportManager viewport;
                    (viewport = ColorScale.createBuffer(AckOpcodes.OPCODE_FLAG_C, GameClient.gameConnection.remoteAddress)).stream
                            .writeByte(PowerMode.pendingFlag ? 1 : 0);
                    GameClient.gameConnection.enqueuePacket(viewport);
                }
                // Sent once; handleSceneChange clears sentSnapshot, so a state change leads to a
                // fresh snapshot on the next non-batched pass.
                if (!GameClient.sentSnapshot) {
                    ViewportManager viewport;
                    (viewport = ColorScale.createBuffer(AckOpcodes.OPCODE_SNAPSHOT_D, GameClient.gameConnection.remoteAddress)).stream
                            .writeByte(0);
                    // start is taken after the leading byte, so the length passed to
                    // writeLengthFrom counts only the copied state bytes.
                    int start = 385051775 * viewport.stream.index;
                    ByteStream buffer = Client.localPlayerState.getWriteBuffer();
                    viewport.stream.writeBytes(buffer.data, 0, 385051775 * buffer.index);
                    viewport.stream.writeLengthFrom(viewport.stream.index * 385051775 - start);
                    GameClient.gameConnection.enqueuePacket(viewport);
                    GameClient.sentSnapshot = true;
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ki.d()");
        }
    }

    static void drawFrameDecorations(AbstractRenderer renderer, int x, int y, int width, int height) {
        try {
            // Sprites are built only once all three groups report loaded, and only while one of
            // the three checked sprites is still missing; until then nothing is drawn.
            if ((ScriptHandlers.cachedSprite == null || IdentityWeakMap.frameCounter == null || Orientation.defaultSprite == null)
                    && StringUtil.Internals.renderQueue.isLoaded(ConfigTable.sharedCounterA * 1049272911)
                    && StringUtil.Internals.renderQueue.isLoaded(GameSession.spriteId * -745532315)
                    && StringUtil.Internals.renderQueue.isLoaded(-684155443 * Billboard.groupId)) {
                Sprite sprite = Sprite.loadSprite(StringUtil.Internals.renderQueue, -745532315 * GameSession.spriteId, 0);
                IdentityWeakMap.frameCounter = renderer.createSprite(sprite, true);
                // createSprite is called before and after flipping the same Sprite, giving a left
                // and a right edge piece from one image; the corner pair at 543 to 546 is made the
                // same way.
                sprite.flipHorizontally();
                ClientStateUpdate.sharedCache = renderer.createSprite(sprite, true);
                ScriptHandlers.cachedSprite = renderer.createSprite(
                        Sprite.loadSprite(StringUtil.Internals.renderQueue, 1049272911 * ConfigTable.sharedCounterA, 0), true);
                Sprite sprite2 = Sprite.loadSprite(StringUtil.Internals.renderQueue, Billboard.groupId * -684155443, 0);
                Orientation.defaultSprite = renderer.createSprite(sprite2, true);
                sprite2.flipHorizontally();
                FrameSprites.cornerSprite = renderer.createSprite(sprite2, true);
            }
            if (ScriptHandlers.cachedSprite != null && IdentityWeakMap.frameCounter != null && Orientation.defaultSprite != null) {
                // Integer division leaves any remainder undrawn: width 200, corner width 16 and
                // tile width 32 give (200 - 32) / 32 = 5 tiles starting 16 pixels in.
                int count = (width - (Orientation.defaultSprite.getWidth() << 1)) / ScriptHandlers.cachedSprite.getWidth();
                for (int i = 0; i < count; i++)
                    ScriptHandlers.cachedSprite.draw(
                            x + Orientation.defaultSprite.getWidth() + i * ScriptHandlers.cachedSprite.getWidth(),
                            y + height - ScriptHandlers.cachedSprite.getHeight());
                // Side pieces start 20 pixels below y and stop above the corner: height 150,
                // corner height 16 and piece height 32 give (150 - 20 - 16) / 32 = 3 rows on each
                // side.
                int count2 = (height - 20 - Orientation.defaultSprite.getHeight()) / IdentityWeakMap.frameCounter.getHeight();
                for (int i = 0; i < count2; i++) {
                    IdentityWeakMap.frameCounter.drawAt(x, y + 20 + i * IdentityWeakMap.frameCounter.getHeight());
                    ClientStateUpdate.sharedCache.draw(width + x - ClientStateUpdate.sharedCache.getWidth(),
                            y + 20 + i * IdentityWeakMap.frameCounter.getHeight());
                }
                Orientation.defaultSprite.draw(x, height + y - Orientation.defaultSprite.getHeight());
                FrameSprites.cornerSprite.draw(width + x - Orientation.defaultSprite.getWidth(), y + height - Orientation.defaultSprite.getHeight());
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ki.am()");
        }
    }

    static final void pushHasObject(ScriptState c) {
        try {
            // Reads a packed position and a target id from the script int stack; the position uses
            // the layout pushLocalPosition writes, so 52432000 unpacks to x 3200 and y 3200.
            c.intStackPointer -= -783761378;
            int packed = c.intStack[c.intStackPointer * 681479919];
            int target = c.intStack[1 + c.intStackPointer * 681479919];
            LinkedRing rsQueue = MapSceneBuilder.queueObjectsAt(packed >> 14 & 0x3fff, packed & 0x3fff);
            boolean found = false;
            // Stops at the first object whose id matches; any match gives 1, none gives 0.
            for (MapArea region = (MapArea) rsQueue.nextNode(); region != null; region = (MapArea) rsQueue.nextNodeCursor()) {
                if (-947282109 * region.id == target) {
                    found = true;
                    break;
                }
            }
            if (found) {
                c.intStack[(c.intStackPointer -= 391880689) * 681479919 - 1] = 1;
            } else {
                c.intStack[(c.intStackPointer -= 391880689) * 681479919 - 1] = 0;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ki.ael()");
        }
    }

    static final void handleSceneChange(ScriptState c) {
        try {
            int value = c.intStack[(c.intStackPointer -= -391880689) * 681479919];
            int current = Client.localPlayerState.activeState.getStateValue();
            // Acts only when the new value differs from the current state value and the two
            // SceneQueue fields agree.
            if (value != current && SceneQueue.lastValue * 782166935 == SceneQueue.lastTime
                    * -1256171511) {
                // The else branches bind to the inner ifs, so when isValidKind accepts the game
                // state none of the three branches runs, though the state change below still does.
                // Otherwise leaving state 0 preloads items and logs out without a flag, moving to
                // 0 logs out with true, and any other change only sets the pending value.
                if (!ShapeData.isValidKind(GameClient.gameState * -1233866115)) if (current == 0) {
                    ItemDefinitionLoader.preloadItems(ReportTask.fileStore, -1256171511 * SceneQueue.lastTime, value);
                    ChatHandler.logout(false);
                    SceneQueue.enabled = false;
                } else if (value == 0) {
                    ChatHandler.logout(true);
                    SceneQueue.enabled = false;
                } else ValueStore.setPendingValue(value);
                Interface activeState = Client.localPlayerState;
                // Runs for every accepted change, whichever branch above was taken.
                activeState.changeState(activeState.activeState, value);
                WorldUpdater.saveState();
                GameClient.sentSnapshot = false;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ki.ajq()");
        }
    }

    public static boolean isValidCharacter(char c) {
        // Accepts printable ASCII 32 to 126, Latin-1 0xA0 to 0xFF, and five more characters. Tab
        // (9) and 0x80 to 0x9F are rejected, 'é' (0xE9) passes, and '€' (0x20AC) is among the five
        // extras.
        if (c >= 32 && c <= '\u007e') return true;
        else if (c >= '\u00a0' && c <= '\u00ff') return true;
        else if (c == '\u20ac' || '\u0152' == c || c == '\u2014' || c == '\u0153' || c == '\u0178') return true;
        else return false;
    }

    public static void clearContextMenus() {
        try {
            for (MenuOption contextMenuOption = (MenuOption) ScriptOps.primaryList
                    .first(); contextMenuOption != null; contextMenuOption = (MenuOption) ScriptOps.primaryList.next())
                if (FileChooserTask.isTargetOp(946432351 * contextMenuOption.optionIndex)) Cache.removeOption(contextMenuOption);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ki.w()");
        }
    }

    /**
     * Static, so every instance, including each newly constructed one, shares one timing window;
     * the start value of -1 makes the first call always store 0.
     */
    private static long	lastResetTime	= -1;

    // Keeps the given count only when the previous update was less than a minute ago; otherwise resets it.
    public final void updateErrorCount(int crcErrorCount) {
        if ((System.currentTimeMillis() - lastResetTime) < TimeUnit.MINUTES.toMillis(1))
            errorCount = crcErrorCount;
        else
            errorCount = 0;
        // Stamped on every call, so a count sticks only while calls come less than a minute apart:
        // counts 3 at 0 s and 3 at 30 s are kept, but a call at 100 s stores 0.
        lastResetTime = System.currentTimeMillis();
    }

    // The update client's operations under the names BufferedConnection
    // implements them by (it extends this class), and the names its other callers use.
    abstract void reset();

    /**
     * start passes true and stop passes false.
     */
    public abstract void sendMode(boolean loggedIn);

    public abstract void sendPing();

    public abstract void flush();

    public abstract void close();

    /** Takes over the given connection (null drops the current one). */
    public abstract void attach(Object connection, boolean seamless);

    /**
     * Same as createRequest, including the exception when the chosen queue is full; the
     * DetachedEntry it builds is returned as an ArchiveRequest.
     */
    public final ArchiveRequest request(int archive, int group, byte padding, boolean urgent) {
        return this.createRequest(archive, group, padding, urgent);
    }

    public final boolean isUnavailable() {
        // Tests only the priority queue; a full normal queue does not make this true.
        return this.isPriorityFull();
    }

    public final void setErrorCount(int count) {
        // Subject to the same one-minute window, so the count passed in may be replaced by 0.
        this.updateErrorCount(count);
    }

    public final int getPriorityRequestCount() {
        return this.priorityCount();
    }

    public final int getRequestCount() {
        return this.pendingCount();
    }

    /** Outstanding requests of both kinds; 0 once everything asked for has arrived. */
    public final int getStatus() {
        // All four rings added together: 3 pending and 1 sent priority plus 2 pending normal give
        // 6.
        return this.priorityCount() + this.pendingCount();
    }

    /** Tells the server the client is logged in (start) or not (stop). */
    public final void start() {
        this.sendMode(true);
    }

    public final void stop() {
        this.sendMode(false);
    }

    /**
     * The archive pass of the client tick: the archives queue the files still wanted and age out
     * idle requests.
     */
    public static void processAll() {
        // Does nothing while AnimationLoader.sharedStore is null.
        if (AnimationLoader.sharedStore != null) {
            AnimationLoader.sharedStore.processPending();
        }
    }
}
