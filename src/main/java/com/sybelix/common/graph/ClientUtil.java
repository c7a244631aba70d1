/*
 * Keeps Slot objects reachable in two ways: by integer id through a power-of-two array, and by
 * name through a LongHashTable keyed on the name's hash. Both views are updated together on each
 * insert. Static helpers alongside the registry act on the client's global state. They pop
 * operands from a ScriptState's stacks, steer music playback, turn actors toward targets, move the
 * camera and look point along cubic curves, and place minimap markers. The file ends with argument
 * checks and a depth-first cycle search over a Graph that keeps a shared visit-state map.
 */
package com.sybelix.common.graph;

import com.game.WorldUpdater;
import com.rs.LocationInfo;
import com.rs.AudioHolder;

import com.game.ObjectRemover;
import com.game.TimerHolder;

import com.rs.NpcType;
import com.game.ArchiveCache;
import com.game.Actor;
import com.game.BrowserLauncher;
import com.game.ByteUtil;
import com.game.CalendarSource;
import com.game.CameraController;
import com.game.Client;
import com.game.ClientOptions;
import com.game.RenderState;
import com.game.TrigConstants;
import com.game.EntityConfig;
import com.game.ErrorWrapper;
import com.game.ExperienceTable;
import com.game.FrameHelper;
import com.rs.GameClient;
import com.game.GraphicsBase;
import com.game.LongCache;
import com.game.LongHashTable;
import com.game.MidiSynthesizer;
import com.game.ObjectWrapper;
import com.game.Orientation;
import com.game.PacketSender;
import com.game.Player;
import com.game.PlayerActor;
import com.game.Position;
import com.game.RectBase;
import com.game.Resampler;
import com.game.ScriptOps2;
import com.game.ScriptState;
import com.game.SeqFrameLoader;
import com.game.Slot;
import com.game.TaskRunner;
import com.game.ViewportState;
import com.sybelix.common.base.CommonUtil;
import com.game.CameraRotation;
import com.game.InputState;
import com.game.ClipMask;

import java.util.Map;

/**
 * Instances hold one registry; the static members cannot reach its fields and work only on other
 * classes' state.
 */
final public class ClientUtil {
    public final Slot findByName(String name) {
        try {
            long hash = this.hasher.hash(name);
            // Several slots can share a hash, so each entry the index yields for it through get
            // and getNext is compared by label with equals; null means no slot carries this name.
            for (Slot slot = (Slot) this.index.get(hash); slot != null; slot = (Slot) this.index.getNext())
                if (slot.label.equals(name))
                    return slot;
            return null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "es.f()");
        }
    }

    public final void insertSlot(int slotId, String name, Slot slot) {
        try {
            Slot existing = findByName(name);
            // A name may belong to only one id. Finding it under another id throws
            // IllegalArgumentException carrying the name, while the same id falls through and is
            // replaced below.
            if (existing != null && slotId != existing.id * -1836037967)
                throw new IllegalArgumentException(name);
            try {
                Slot replaced = getSlot(slotId);
                if (replaced != null) {
                    // Whatever holds the id is unlinked and its array cell cleared before the new
                    // slot takes it, so the old slot is no longer reachable by id.
                    replaced.unlink();
                    this.slots[-1836037967 * replaced.id] = null;
                }
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrapException(e, "es.b()");
            }
            if (slotId >= this.slots.length) {
                int newCapacity;
                // Doubles from the current length until it exceeds slotId: length 8 and slotId 20
                // give 16, then 32. This needs a length of at least 1, which the constructor
                // ensures.
                for (newCapacity = this.slots.length; slotId >= newCapacity; newCapacity += newCapacity) ;
                // A larger array also gets a fresh index sized to match. The index is refilled
                // from the surviving slots under the key each one carries, before the array itself
                // is copied across.
                this.index = new LongHashTable(newCapacity);
                for (int i = 0; i < this.slots.length; i++) {
                    Slot s;
                    if ((s = this.slots[i]) != null)
                        this.index.put(s, s.key * 7051297995265073167L);
                }
                Slot[] newSlots = new Slot[newCapacity];
                for (int i = 0; i < this.slots.length; i++)
                    newSlots[i] = this.slots[i];
                this.slots = newSlots;
            }
            // Id and label are set before the slot enters the index under its name's hash and then
            // the array, so both views agree on it.
            slot.id = slotId * -1138163631;
            slot.label = name;
            this.index.put(slot, this.hasher.hash(name));
            this.slots[slotId] = slot;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "es.p()");
        }
    }

    /**
     * Name-hash lookup over the same slots the array holds; its size follows the array length.
     */
    private LongHashTable index;
    /**
     * Slots by id. The length is always a power of two of at least 1, because the constructor
     * rounds up and growth doubles.
     */
    private Slot[] slots;
    /**
     * Turns a name into the long key used for the index.
     */
    private com.util.functional.Splitter.RenderListener hasher;

    public ClientUtil(int capacity, com.util.functional.Splitter.RenderListener hasher) {
        int size = 1;
        // Rounds capacity up to a power of two: 5 goes 1, 2, 4, 8 and ends at 8, while 0 or a
        // negative capacity leaves 1.
        for (; size < capacity; size += size) ;
        this.index = new LongHashTable(size);
        this.slots = new Slot[size];
        this.hasher = hasher;
    }

    public final Slot getSlot(int slotId) {
        try {
            // Ids at or past the array length return null rather than failing. A negative id still
            // makes the array read throw, wrapped like other runtime failures with a short method
            // tag.
            if (slotId >= this.slots.length)
                return null;
            return this.slots[slotId];
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e,"es.a()");
        }
    }

    public static void playJingle(LongCache jingle, int volume) {
        try {
            // Scales the requested volume by the music volume setting, read as a fraction of 256:
            // 200 with a setting of 128 gives 200*128 >> 8 = 100.
            volume = volume * Client.localPlayerState.musicVolume.getValue() >> 8;
            if (jingle == null) {
                // A null jingle only stops music; no new track is started.
                TimerHolder.stopMusic();
            } else {
                try {
                    // The playing synthesizer is stopped before the jingle is asked for its own,
                    // so even a jingle without one silences the current music.
                    TimerHolder.musicSynthesizer.stop();
                    MidiSynthesizer synthesizer;
                    // When the jingle has a synthesizer it replaces the current one. The player is
                    // cleared, the new synthesizer starts the track and gets the scaled volume,
                    // and it is reattached to the player before listeners hear of the change.
                    if ((synthesizer = jingle.getSynthesizer()) != null) {
                        if (TimerHolder.musicPlayer != null)
                            TimerHolder.musicPlayer.clear();
                        TimerHolder.musicSynthesizer = synthesizer;
                        synthesizer.play(jingle.getTrackData(), false);
                        TimerHolder.musicSynthesizer.setMasterVolume(volume);
                        if (TimerHolder.musicPlayer != null)
                            TimerHolder.musicPlayer.attach(TimerHolder.musicSynthesizer);
                        ScriptOps2.onMusicChanged();
                    }
                } catch (RuntimeException e) {
                    throw ErrorWrapper.wrapException(e, "agx.h()");
                }
                // Runs for any non-null jingle, whether or not a synthesizer was found.
                ExperienceTable.clearPendingRequest();
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "es.e()");
        }
    }

    public static void pushStringOperand(ScriptState script) {
        try {
            // Reads from the secondary interface while secondaryActive is set, otherwise from the
            // primary one.
            NpcType widget = (script.secondaryActive ? script.secondaryInterface : script.primaryInterface).entry;
            // The pointer is advanced before the write, and the text goes into the cell just below
            // the new pointer, which is the new top of the object stack.
            script.objectStack[(script.objectStackPointer += 969361751) * -203050393 - 1] = widget.text;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "es.pf()");
        }
    }

    public static void updateTargetFacing(Actor entity) {
        try {
            // Only actors with pending face targets or part rotations are handled; once resolved,
            // both arrays are nulled so later calls skip the actor.
            if (entity.faceTargets != null || entity.partRotations != null) {
                // Stays true only if each entry has no target and updateFacing accepted the -1
                // reset for it.
                boolean resolved = true;
                LocationInfo scene = GameClient.worldScene.getRegion();
                // Entries are counted from faceTargets when present, otherwise from partRotations,
                // in which case every entry is treated as having no target.
                for (int i = 0; i < (entity.faceTargets != null ? entity.faceTargets.length : entity.partRotations.length); i++) {
                    int targetId = -1;
                    if (entity.faceTargets != null)
                        targetId = entity.faceTargets[i];
                    if (-1 == targetId) {
                        if (!entity.updateFacing(i, -1))
                            resolved = false;
                        continue;
                    }
                    // Any real target keeps the actor unresolved for this call, even when the
                    // target turns out to be missing below.
                    resolved = false;
                    Position entityPos = entity.getLocator().position;
                    int dx, dz;
                    // Target is either a packed tile coordinate, a player index or an npc key
                    if (-1073741824 == (targetId & 0xc0000000)) {
                        // Both top bits set mark a tile: the low 28 bits are kept, x comes from
                        // bit 14 upward and z from the low 14 bits.
                        int worldX = (targetId &= 268435455) >> 14;
                        int worldZ = targetId & 0x3fff;
                        int sceneX = worldX - scene.x * -1760580017;
                        int sceneZ = worldZ - 283514611 * scene.y;
                        // The tile is taken relative to the scene origin, then to its centre at
                        // 512 units per tile: local tile 10 gives 10*512+256 = 5376.
                        dx = (int) entityPos.x - (sceneX * 512 + 256);
                        dz = (int) entityPos.z - (sceneZ * 512 + 256);
                    } else if ((targetId & 0x8000) != 0) {
                        // With bit 15 set, the low 15 bits index the players array. An empty cell
                        // resets that entry's facing to -1 and moves on.
                        int playerIndex = targetId & 0x7fff;
                        PlayerActor target;
                        if ((target = GameClient.players[playerIndex]) == null) {
                            entity.updateFacing(i, -1);
                            continue;
                        }
                        Position targetPos = target.getLocator().position;
                        dx = (int) entityPos.x - (int) targetPos.x;
                        dz = (int) entityPos.z - (int) targetPos.z;
                    } else {
                        ObjectWrapper entry;
                        // Any other value is a key into the npc table, with the same reset when no
                        // entry is found.
                        if ((entry = (ObjectWrapper) GameClient.npcTable.get(targetId)) == null) {
                            entity.updateFacing(i, -1);
                            continue;
                        }
                        Player target = (Player) entry.value;
                        Position targetPos = target.getLocator().position;
                        dx = (int) entityPos.x - (int) targetPos.x;
                        dz = (int) entityPos.z - (int) targetPos.z;
                    }
                    // A target on the actor's exact spot gives no direction, so the previous
                    // facing is kept.
                    if (dx != 0 || dz != 0) {
                        double angle = Math.atan2(dx, dz);
                        // Radians become 14-bit angle units, 16384 per turn (16384 / 2π ≈
                        // 2607.59), wrapped into 0..16383. dx 512 with dz 0 gives π/2 and facing
                        // 4096; dx 0 with dz 512 gives 0.
                        int facing = (int) (angle * 2607.5945876176133) & 0x3fff;
                        entity.updateFacing(i, facing);
                    }
                }
                if (resolved) {
                    entity.faceTargets = null;
                    entity.partRotations = null;
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "es.hw()");
        }
    }

    public static void applyWidgetPosition(NpcType widget, EntityConfig type, ScriptState script) {
        try {
            // Pops four ints, read from the lowered stack pointer upward: x, y and two alignment
            // modes.
            int x = script.intStack[(script.intStackPointer -= -1567522756) * 681479919] * 2145953887;
            int y = script.intStack[681479919 * script.intStackPointer + 1] * 1215865909;
            int align1 = script.intStack[681479919 * script.intStackPointer + 2];
            int align2 = script.intStack[681479919 * script.intStackPointer + 3];
            // Each mode is clamped into 0..5, so 7 becomes 5 and -2 becomes 0.
            if (align1 < 0)
                align1 = 0;
            else if (align1 > 5)
                align1 = 5;
            if (align2 < 0)
                align2 = 0;
            else if (align2 > 5)
                align2 = 5;
            widget.baseX = x;
            widget.baseY = y;
            widget.xMode = (byte) align1;
            widget.yMode = (byte) align2;
            ObjectRemover.refresh(widget);
            com.game.Animator.relayout(type, widget);
            // Two follow-ups depend on the widget. invokeCommand runs only when its type field
            // reads 0, and sendUpdate with its packed id runs only when hashSeed reads -1 and type
            // is not directional.
            if (0 == widget.type * -1215239439)
                BrowserLauncher.invokeCommand(type, widget, false);
            if (widget.hashSeed * -1309843523 == -1 && !type.directional)
                TaskRunner.sendUpdate(widget.packedUid * -440872681);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "es.cy()");
        }
    }

    /**
     * Writes a fixed preset into the local player's settings, with screen mode taken from the
     * current ClientOptions mode. It then saves state, marks the scene environment for reset and
     * raises settingsChanged.
     */
    public static void initGameSettings() {
        try {
            Client.localPlayerState.set(Client.localPlayerState.textureSetting, 2);
            Client.localPlayerState.set(Client.localPlayerState.lightingSetting, 2);
            Client.localPlayerState.set(Client.localPlayerState.fogSetting, 1);
            Client.localPlayerState.set(Client.localPlayerState.shadowSetting, 1);
            Client.localPlayerState.set(Client.localPlayerState.flickerSetting, 1);
            Client.localPlayerState.set(Client.localPlayerState.waterSetting, 1);
            Client.localPlayerState.set(Client.localPlayerState.particleSetting, 1);
            Client.localPlayerState.set(Client.localPlayerState.groundBlendSetting, 1);
            Client.localPlayerState.set(Client.localPlayerState.antialiasSetting, 2);
            Client.localPlayerState.set(Client.localPlayerState.sceneryShadowSetting, 1);
            Client.localPlayerState.set(Client.localPlayerState.drawDistanceSetting, 2);
            Client.localPlayerState.set(Client.localPlayerState.decorationSetting, 1);
            Client.localPlayerState.set(Client.localPlayerState.bloomSetting, 0);
            Client.localPlayerState.set(Client.localPlayerState.skyboxSetting, 0);
            Client.localPlayerState.set(Client.localPlayerState.animationSetting, 2);
            Client.localPlayerState.set(Client.localPlayerState.screenModeSetting, -160182505 * ClientOptions.currentMode.x);
            Client.localPlayerState.set(Client.localPlayerState.cursorSetting, 0);
            Client.localPlayerState.set(Client.localPlayerState.roofSetting, 1);
            // applySettings runs after the roof setting, so it sees every value written above but
            // not the orb and quality values written below it.
            CalendarSource.applySettings();
            Client.localPlayerState.set(Client.localPlayerState.orbSetting, 0);
            Client.localPlayerState.set(Client.localPlayerState.qualitySetting, 4);
            WorldUpdater.saveState();
            GameClient.worldScene.getEnvironment().markReset();
            GameClient.settingsChanged = true;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "es.d()");
        }
    }

    public static void runTextScript(ScriptState script) {
        try {
            // Uses the same active-interface choice as pushStringOperand and hands that widget and
            // the script to InputState.execute.
            NpcType widget = (script.secondaryActive ? script.secondaryInterface : script.primaryInterface).entry;
            InputState.execute(widget, script);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "es.lq()");
        }
    }

    public static void playSound(ScriptState script) {
        try {
            // The pointer is lowered first and the value at the new pointer is read, so one int is
            // consumed and passed to sendOpcodeByte.
            int soundId = script.intStack[(script.intStackPointer -= -391880689) * 681479919];
            PacketSender.sendOpcodeByte(soundId);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ql.agd()");
        }
    }

    public static void initModelArrays() {
        try {
            // Both arrays take the cache's size at call time and start as null and false entries;
            // they do not grow if the cache does later.
            AudioHolder.entityConfigs = new EntityConfig[Resampler.cache.size()];
            SeqFrameLoader.mirroredFlags = new boolean[Resampler.cache.size()];
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ql.m()");
        }
    }

    public static void updateCameraInterpolation() {
        try {
            // Runs only while both a camera path and a look path are set; otherwise the camera
            // state is left untouched.
            if (-1 != -591434031 * GameClient.cameraPathId && GameClient.lookPathId * -839811113 != -1) {
                // Speed is interpolated linearly from start to end by progress out of 65536. Start
                // 100 and end 300 at progress 32768 give (32768*200 >> 16) + 100 = 200 added this
                // call.
                int elapsed = (GameClient.cameraProgress * 892197957 * (GameClient.cameraSpeedEnd * 1714001937 - 1049339515 * GameClient.cameraSpeedStart) >> 16) + 1049339515 * GameClient.cameraSpeedStart;
                if ((GameClient.cameraProgress += elapsed * 283956877) * 892197957 >= 65535) {
                    GameClient.cameraProgress = -979359373;
                    // Reaching 65535 resets progress and marks arrival. cameraArrivedNow is the
                    // negation of the old cameraArrived, so it is true only on the call where
                    // arrival first happens.
                    GameClient.cameraArrivedNow = !GameClient.cameraArrived;
                    GameClient.cameraArrived = true;
                } else {
                    GameClient.cameraArrivedNow = false;
                    GameClient.cameraArrived = false;
                }
                // t runs from 0 to 1 over the segment.
                float t = GameClient.cameraProgress * 892197957 / 65535.0F;
                // Cubic interpolation of the camera position along its path
                float[] pathPos = new float[3];
                int spline = GameClient.cameraPathPoint * 1872262310;
                for (int axis = 0; axis < 3; axis++) {
                    // The points at spline..spline+3 form a cubic Bézier from P0 to P2, with
                    // control points P1 and the reflection 2·P2 − P3. h0, h1 and h2 are three
                    // times P0, P1 and that reflection, so t=0 gives P0 and t=1 gives P2. Each
                    // path needs entries up to spline+3.
                    int h0 = 3 * GameClient.cameraPaths[GameClient.cameraPathId * -591434031][spline][axis];
                    int h1 = GameClient.cameraPaths[-591434031 * GameClient.cameraPathId][spline + 1][axis] * 3;
                    int h2 = (GameClient.cameraPaths[GameClient.cameraPathId * -591434031][spline + 2][axis] - (GameClient.cameraPaths[GameClient.cameraPathId * -591434031][spline + 3][axis] - GameClient.cameraPaths[-591434031 * GameClient.cameraPathId][spline + 2][axis])) * 3;
                    int origin = GameClient.cameraPaths[-591434031 * GameClient.cameraPathId][spline][axis];
                    int a1 = h1 - h0;
                    int a2 = h0 - 2 * h1 + h2;
                    int a3 = h1 + (GameClient.cameraPaths[GameClient.cameraPathId * -591434031][spline + 2][axis] - origin) - h2;
                    // Evaluated in Horner form as origin + t·(a1 + t·(a2 + t·a3)).
                    pathPos[axis] = t * (a1 + (a2 + a3 * t) * t) + origin;
                }
                LocationInfo scene = GameClient.worldScene.getRegion();
                // X and z are stored relative to the scene origin; y is stored without an offset.
                Orientation.counter = 547882953 * ((int) pathPos[0] - 526163456 * scene.x);
                GraphicsBase.instanceCount = (int) pathPos[1] * -1078403147;
                ByteUtil.spawnCount = 309839105 * ((int) pathPos[2] - scene.y * -869407232);
                // Same interpolation for the point the camera looks at
                float[] lookPos = new float[3];
                int lookSpline = GameClient.lookPathPoint * 977380166;
                for (int axis = 0; axis < 3; axis++) {
                    int h0 = GameClient.cameraPaths[-839811113 * GameClient.lookPathId][lookSpline][axis] * 3;
                    int h1 = GameClient.cameraPaths[GameClient.lookPathId * -839811113][lookSpline + 1][axis] * 3;
                    int h2 = 3 * (GameClient.cameraPaths[GameClient.lookPathId * -839811113][lookSpline + 2][axis] - (GameClient.cameraPaths[-839811113 * GameClient.lookPathId][lookSpline + 3][axis] - GameClient.cameraPaths[-839811113 * GameClient.lookPathId][lookSpline + 2][axis]));
                    int origin = GameClient.cameraPaths[-839811113 * GameClient.lookPathId][lookSpline][axis];
                    int a1 = h1 - h0;
                    int a2 = h2 + (h0 - (h1 << 1));
                    int a3 = h1 + (GameClient.cameraPaths[GameClient.lookPathId * -839811113][lookSpline + 2][axis] - origin) - h2;
                    lookPos[axis] = origin + (a1 + (a2 + a3 * t) * t) * t;
                }
                float lookDx = lookPos[0] - pathPos[0];
                // Y is negated, so a look point with smaller y than the camera gives a positive
                // tilt.
                float lookDy = -(lookPos[1] - pathPos[1]);
                float lookDz = lookPos[2] - pathPos[2];
                float lookDzCopy = lookDz;
                double dist = Math.sqrt(lookDz * lookDz + lookDx * lookDx);
                // Tilt is the angle over the horizontal distance and rotation the negated heading
                // of the look vector, both in the same 16384-per-turn units as actor facing.
                GameClient.cameraTilt = ((int) (Math.atan2(lookDy, dist) * 2607.5945876176133) & 0x3fff) * -648269561;
                CameraRotation.rotation = ((int) (-Math.atan2(lookDx, lookDzCopy) * 2607.5945876176133) & 0x3fff) * -1587695039;
                // Zoom ignores the curve and is interpolated linearly between the fourth entry of
                // points spline and spline+2: 200 to 400 at progress 32768 gives 200 + (200*32768
                // >> 16) = 300.
                ViewportState.cameraZoom = (GameClient.cameraPaths[-591434031 * GameClient.cameraPathId][spline][3] + ((GameClient.cameraPaths[-591434031 * GameClient.cameraPathId][spline + 2][3] - GameClient.cameraPaths[GameClient.cameraPathId * -591434031][spline][3]) * (892197957 * GameClient.cameraProgress) >> 16)) * -851711283;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ql.hi()");
        }
    }

    // Draws the marker at its rotated offset, or an arrow at the map edge when it would fall outside the clip
    public static void drawMinimapMarker(NpcType widget, ClipMask clip, int x, int y, int mapDx, int mapDy, int spriteId, long dist) {
        try {
            // dist is compared with the squared offset, so it acts as a squared radius; markers
            // beyond it are not drawn at all.
            if (mapDy * mapDy + mapDx * mapDx <= dist) {
                int angle;
                // In mode 2 the map angle alone is used and sin and cos stay unscaled. Other modes
                // add the minimap angle offset and shrink both by 256 / (256 + zoom), which halves
                // them at zoom 256.
                if (RenderState.mode * -863531439 == 2)
                    angle = (int) GameClient.mapAngle & 0x3fff;
                else
                    angle = 1227356013 * GameClient.minimapAngleOffset + (int) GameClient.mapAngle & 0x3fff;
                int sin = TrigConstants.SINE[angle];
                int cos = TrigConstants.COSINE[angle];
                if (RenderState.mode * -863531439 != 2) {
                    sin = (sin << 8) / (256 + GameClient.minimapZoom * 356727603);
                    cos = (cos << 8) / (356727603 * GameClient.minimapZoom + 256);
                }
                // Rotates the marker's offset by that angle into widget-space x (yRotation) and
                // upward y (xRotation).
                int yRotation = cos * mapDx + mapDy * sin >> 14;
                int xRotation = cos * mapDy - mapDx * sin >> 14;
                RectBase sprite = CommonUtil.markerSprites[spriteId];
                int sx = sprite.getClipX();
                int sy = sprite.getClipY();
                // The sprite is centred horizontally on the rotated point with its bottom edge on
                // it, both measured from the widget centre.
                int spriteDx = yRotation + -2093041337 * widget.width / 2 - sx / 2;
                int spriteDy = widget.height * 457937409 / 2 - xRotation - sy;
                int spriteDx2 = spriteDx + sx;
                int spriteDy2 = spriteDy + sy;
                // Drawn in place only when all four corners lie inside the clip mask; a partly
                // covered marker falls through to the edge arrow.
                if (clip.contains(spriteDx, spriteDy) && clip.contains(spriteDx2, spriteDy) && clip.contains(spriteDx, spriteDy2) && clip.contains(spriteDx2, spriteDy2))
                    sprite.drawClipped(spriteDx + x, spriteDy + y, clip.clipMask, x, y);
                else {
                    double theta = Math.atan2(yRotation, xRotation);
                    // The arrow sits on a circle of half the widget's smaller side minus 6, so 150
                    // by 140 gives 64. It is placed in the marker's direction, rotated by theta in
                    // 65535-per-turn units, and drawn from ArchiveCache.sprites at the same index.
                    int radiusMax = Math.min(widget.width * -2093041337 / 2, widget.height * 457937409 / 2);
                    radiusMax -= 6;
                    int endX = (int) (Math.sin(theta) * radiusMax);
                    int endY = (int) (Math.cos(theta) * radiusMax);
                    ArchiveCache.sprites[spriteId].drawRotated((-2093041337 * widget.width / 2.0F + x) + endX, (widget.height * 457937409 / 2.0F + y) - endY, 4096, (int) (-theta / 6.283185307179586 * 65535.0));
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ql.y()");
        }
    }

    /**
     * PENDING marks a node on the current search path; COMPLETE marks one whose successors were
     * all explored without finding a cycle.
     */
    enum VisitState {
        PENDING, COMPLETE
    }

    /**
     * The value comes back unchanged once it passes; 0 fails here but passes both non-negative
     * checks below.
     */
    static int checkPositiveInt(int value) {
        CommonUtil.checkArgument(value > 0, "Not true that %s is positive.", (int) value);
        return value;
    }

    static long checkNonNegativeLong(long value) {
        CommonUtil.checkArgument(value >= 0L, "Not true that %s is non-negative.", value);
        return value;
    }

    public static int checkNonNegativeInt(int value) {
        CommonUtil.checkArgument(value >= 0, "Not true that %s is non-negative.", value);
        return value;
    }

    /**
     * A depth-first three-state search, where meeting a PENDING node means the path loops back on
     * itself. A node is PENDING while its successors are searched and COMPLETE afterwards, so a
     * shared map lets later searches skip finished nodes. On true, nodes on the path stay PENDING.
     * For undirected A–B, B's edge back to A is skipped as the previous node, giving false; for
     * directed A→B→A, A is found PENDING, giving true.
     */
    public static <N> boolean hasCycleDfs(Graph<N> graph, Map<Object, VisitState> visitedNodes, N node, N previousNode) {
        VisitState state;
        if ((state = visitedNodes.get(node)) == VisitState.COMPLETE) {
            return false;
        } else if (state == VisitState.PENDING) {
            return true;
        } else {
            visitedNodes.put(node, VisitState.PENDING);
            for (N nextNode : graph.successors(node)) {
                // In an undirected graph the edge back to the previous node is not a cycle
                if ((graph.isDirected() || !CommonUtil.equal(previousNode, nextNode))
                        && hasCycleDfs(graph, visitedNodes, nextNode, node)) {
                    return true;
                }
            }
            visitedNodes.put(node, VisitState.COMPLETE);
            return false;
        }
    }

    // Members other files call on this class.
    /**
     * Sets the volume of the song that is already playing.
     */
    public static void setVolume(LongCache song, int volume) {
        // Unlike playJingle, the volume is passed as given without the music setting's scaling,
        // and a song with no synthesizer is ignored.
        MidiSynthesizer synthesizer = song.getSynthesizer();
        if (synthesizer != null) {
            synthesizer.setMasterVolume(volume);
        }
    }

    // Stand-ins: steps of the map reset of the missing half (IdentityWeakMap.resetSession); they
    // do nothing.
    public static void resetInterfaceState() {
    }

    public static void resetCameraState() {
    }
}
