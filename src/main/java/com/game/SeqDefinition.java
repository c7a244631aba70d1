package com.game;

import java.util.HashMap;

import com.rs.NpcType;
import com.util.functional.AnimationLoader;

/**
 * Animation sequence definition. AnimationLoader decodes the appended-format records itself and
 * hands every other record's opcodes to readCommon. Numbers are stored multiplied as the decoder
 * writes them; readers use the paired factors.
 */
public class SeqDefinition {
    public int id;
    public AnimationLoader loader;
    /** Frame lengths, in client ticks. */
    public int[] frameIds;
    /** Frame file ids: group in the high 16 bits, file in the low 16 bits. */
    public int[] frameData;
    public int delay;
    public boolean[] frameFlags;
    public int priority;
    /** Item shown in the left and right hand while the sequence plays. */
    public int slotPrimary;
    public int slotSecondary;
    public int weight;
    public int walkFlag;
    public int runFlag;

    /**
     * The walk and run flags start unset (-1); AnimationLoader then picks their default from
     * whether opcode 3 gave frame flags.
     */
    public SeqDefinition() {
        // Read these fields through their multipliers; the raw constants here are not the flag
        // values themselves.
        this.walkFlag = 1486793947;
        this.runFlag = 1424483545;
    }
    /** How the sequence combines with a running one (0 and 2 let it replace a lower one). */
    public int turnFlag;
    public int[] soundIds;
    public int[][] extras;
    public int extraFlags;
    public HashMap<Integer, Integer> idMap;
    public int padX;
    public int padY;
    /** Plain slot indices that ConfigOverrides clears for one sequence. */
    public int primaryIndex;
    public int secondaryIndex;

    // Read by the players and meshes of the sequence; set by the decoder of the missing half.
    public int frameDelay;
    public int[] frames;
    public int[] secondaryFrames;
    public boolean hasSecondaryFrame;
    public boolean mirrored;
    public boolean flagsMask;
    public int[][] soundEffects;
    public int[] soundMinRates;
    public int[] soundMaxRates;
    public int[] soundVolumes;
    public boolean useAltSound;

    /**
     * True for sequences whose frame groups are stored relative to ClientConstants.offsetY (the
     * appended format, ids at or above ClientConstants.formatThreshold).
     */
    public final boolean isCompact() {
        // The id is read through its multiplier before the comparison, and formatThreshold is
        // compared as it stands.
        return this.id * -1945308871 >= ClientConstants.formatThreshold;
    }

    /**
     * Whether the frame sets of every frame have loaded; the missing ones are asked for, so callers
     * ask again until this is true.
     */
    public final boolean isLoaded() {
        boolean loaded = true;
        // A sequence with no frame data counts as loaded.
        if (this.frameData != null) {
            for (int i = 0; i < this.frameData.length; i++) {
                // The group id is the high 16 bits. The loop keeps going after a miss, so every
                // missing group is asked for in a single pass.
                if (this.loader.loadSkeleton(this.frameData[i] >> 16) == null) {
                    loaded = false;
                }
            }
        }
        return loaded;
    }

    // Stand-in: the decoder of the plain-format opcodes lives in the missing half; an opcode
    // handed here consumes no bytes, as unknown opcodes do in the other decoders.
    public final void readCommon(ByteStream stream, int opcode) {
    }

    /**
     * Combined playback rate of two rates in 1/256 units: 256 and 256 give 256, 128 and 512 give
     * 256.
     */
    public static int computeVolume(int rateA, int rateB) {
        // Widen to long before multiplying, because 65536 * 65536 would overflow an int. The >> 8
        // rounds down, so 255 and 1 give 0.
        return (int) ((long) rateA * rateB >> 8);
    }

    // Stand-in: helper of an instruction of the missing half; it does nothing.
    public static void update(NpcType component, ScriptState state) {
    }

    /**
     * Registers the ambient sound source of an object, npc or player standing at (x, y) on the
     * plane: the source covers its footprint in scene units (tiles << 9) and takes its sounds from
     * the definition (CacheEntry.refreshState). Object sources go to tempPool, npc sources to
     * listPool (CollisionMap2.removeNpcEntry drops them again), player sources to cachePool by
     * index; PooledObject plays them every frame.
     */
    public static void addOccupant(int plane, int x, int y, int rotation, ObjectDefinition object, Player npc, PlayerActor player) {
        CacheEntry entry = new CacheEntry();
        int sizeX;
        int sizeY;
        if (object != null) {
            // Footprint in tiles, read through multipliers; a 2 by 3 object at rotation 1 becomes
            // 3 by 2.
            sizeX = object.sizeX * -1125834887;
            sizeY = object.sizeY * -565161399;
            // Odd rotations turn the footprint by a quarter.
            if (rotation == 1 || rotation == 3) {
                int swap = sizeX;
                sizeX = sizeY;
                sizeY = swap;
            }
        } else if (npc != null) {
            // Npc and player footprints are square.
            sizeX = sizeY = npc.getSize();
        } else {
            // If object, npc and player are all null, the call to getSize on player throws here.
            sizeX = sizeY = player.getSize();
        }
        // frameTicks gets the plane. The next four fields get the corners in scene units: x 10
        // gives a near edge of 5120.
        entry.frameTicks = plane * 2135210127;
        entry.frameDelay = (x << 9) * -7217919;
        entry.lastFrame = (y << 9) * 584186023;
        // + binds tighter than <<, so this is (x + sizeX) << 9; x 10 with size 2 gives a far edge
        // of 6144.
        entry.loopStart = (x + sizeX << 9) * 305826635;
        entry.loopEnd = (y + sizeY << 9) * -1647445571;
        entry.activeId = -502744039;
        entry.variant = object;
        entry.nodeRef = npc;
        entry.sourceDef = player;
        // Runs only after the bounds and sources are set, and before the entry goes into a pool.
        entry.refreshState();
        // Only one pool is used: object wins over npc, and npc wins over player.
        if (object != null) {
            CacheEntry.tempPool.linkLast(entry);
        } else if (npc != null) {
            CacheEntry.listPool.linkLast(entry);
        } else {
            // Keyed by the player's index, read through its multiplier.
            CacheEntry.cachePool.put(entry, player.index * 1888274983);
        }
    }
}
