/*
 * Builds and holds shared lookup tables: seeded byte permutations cached by seed, 256-step sine
 * and cosine tables, and fixed-point fraction tables that are rebuilt only when their requested
 * size changes. The table fields are public statics written in place, so every reader sees the
 * latest build. The last two methods are script operations on a ScriptState: one hands the active
 * interface's entry and group to TaskRunner, the other chooses between two popped strings.
 */
package com.game;

import com.rs.NpcType;
import java.util.Random;

public final class LookupTables {

    public static int maskA;
    public static int scaleCount;
    public static int scaleCountB;
    public static int scaleSizeA;
    public static int maskB;
    public static int[] scaleTableB;
    public static int[] sinTable;
    public static int[] scaleTableA;
    public static int[] cosTable;
    private static LruCache permutationCache = new LruCache(16);
    public static String label;
    public static Handler[] sprites;

    /**
     * Returns a shuffled permutation table generated from the given seed, cached by seed.
     */
    public static byte[] getPermutation(int seed) {
        try {
            ByteCacheEntry entry;
            if ((entry = (ByteCacheEntry)permutationCache.get(seed)) == null) {
                // The array has 512 bytes: indices 0 to 254 start as their own value, while index
                // 255 and the upper half start at zero until the shuffle writes them.
                byte[] table = new byte[512];
                Random random = new Random(seed);

                for(int i = 0; i < 255; i++) {
                    table[i] = (byte)i;
                }

                // Walks last from 255 down to 1, swapping the value at last with one at a position
                // RandomHelper picks from the seeded Random; whatever lands at last is also
                // written 256 places higher, at 511 - i, and one seed gives the same table on
                // every run.
                for(int i = 0; i < 255; i++) {
                    int last = 255 - i;
                    int swapIndex = RandomHelper.nextInt(random, last, (byte)-16);
                    byte swapped = table[swapIndex];
                    table[swapIndex] = table[last];
                    table[511 - i] = swapped;
                    table[last] = swapped;
                }

                entry = new ByteCacheEntry(table);
                // Later calls with the same seed return this entry's bytes while the cache keeps
                // it, instead of rebuilding.
                permutationCache.put(entry, seed);
            }

            return entry.bytes;
        } catch (RuntimeException var9) {
            throw ErrorWrapper.wrapException(var9, "kl.b()");
        }
    }

    /**
     * Initialises the 256-entry sine and cosine tables, scaled by 4096.
     */
    public static void initSinCosTables() {
        try {
            // Both tables are built together, so if either is missing both are rebuilt.
            if (sinTable == null || cosTable == null) {
                sinTable = new int[256];
                cosTable = new int[256];

                for(int i = 0; i < 256; i++) {
                    // The step is 2π/255, so index 255 is a full turn and repeats index 0; for
                    // index 64 the angle is about 1.577 radians, giving a sine of 4095 after the
                    // cast truncates toward zero, and all values lie from -4096 to 4096.
                    double radians = i / 255.0 * 3.141592653589793 * 2.0;
                    sinTable[i] = (int)(Math.sin(radians) * 4096.0);
                    cosTable[i] = (int)(Math.cos(radians) * 4096.0);
                }
            }
        } catch (RuntimeException var3) {
            throw ErrorWrapper.wrapException(var3, "kl.a()");
        }
    }

    /**
     * Rebuilds the fixed-point scale tables when the requested sizes change.
     */
    public static void initScaleTables(int scaleCount, int scaleCountB) {
        try {
            // The stored count is compared after multiplying it by a constant, and table A is
            // rebuilt only when the requested count differs.
            if (LookupTables.scaleCount * -1474554145 != scaleCount) {
                LookupTables.scaleTableA = new int[scaleCount];

                for(int i = 0; i < scaleCount; i++) {
                    // Each entry is i/count as a fraction of 4096; for count 128, entry 64 is (64
                    // << 12) / 128 = 2048. A count of zero yields an empty table, and a negative
                    // one fails on the allocation.
                    LookupTables.scaleTableA[i] = (i << 12) / scaleCount;
                }

                LookupTables.maskA = -213871671 * (scaleCount - 1);
                LookupTables.scaleCount = scaleCount * -350935777;
                LookupTables.scaleSizeA = scaleCount * -742310304;
            }

            if (461985445 * LookupTables.scaleCountB != scaleCountB) {
                // This check runs after table A may have been rebuilt, so it compares against A's
                // new count; equal sizes share one array rather than building a copy.
                if (-1474554145 * LookupTables.scaleCount != scaleCountB) {
                    LookupTables.scaleTableB = new int[scaleCountB];

                    for(int i = 0; i < scaleCountB; i++) {
                        LookupTables.scaleTableB[i] = (i << 12) / scaleCountB;
                    }
                } else {
                    LookupTables.scaleTableB = LookupTables.scaleTableA;
                }

                LookupTables.maskB = 380257689 * (scaleCountB - 1);
                LookupTables.scaleCountB = scaleCountB * -2088328915;
            }
        } catch (RuntimeException var3) {
            throw ErrorWrapper.wrapException(var3, "kl.f()");
        }
    }

    /**
     * Passes the active widget frame's entry and group to the widget updater.
     */
    static final void applyWidgetModel(ScriptState scriptFrame) {
        try {
            WidgetFrame widget;
            // secondaryActive selects whether secondaryInterface or primaryInterface supplies the
            // entry and group.
            NpcType entry = (widget = scriptFrame.secondaryActive ? scriptFrame.secondaryInterface : scriptFrame.primaryInterface).entry;
            EntityConfig group = widget.group;
            TaskRunner.applyWidgetText(entry, group, scriptFrame);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "kl.ef()");
        }
    }

    /**
     * Pops two strings and pushes the second if the local player is female, otherwise the first.
     */
    static final void pickLocalizedString(ScriptState scriptFrame) {
        try {
            // Both strings are read from the two slots at and above the lowered pointer before one
            // of them is written back.
            scriptFrame.objectStackPointer -= 1938723502;
            String first = (String)scriptFrame.objectStack[-203050393 * scriptFrame.objectStackPointer];
            String second = (String)scriptFrame.objectStack[-203050393 * scriptFrame.objectStackPointer + 1];
            // The second string is pushed only when the local player has an appearance and it is
            // female; otherwise the first is pushed.
            if (null != SceneConstants.sharedCache.appearance && SceneConstants.sharedCache.appearance.female) {
                scriptFrame.objectStack[(scriptFrame.objectStackPointer += 969361751) * -203050393 - 1] = second;
                return;
            }

            scriptFrame.objectStack[(scriptFrame.objectStackPointer += 969361751) * -203050393 - 1] = first;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "kl.zm()");
        }
    }

}
