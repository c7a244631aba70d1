/*
 * Decodes an animation record from a byte array into per-group tables. It reads a group count,
 * then one type byte per group. Non-osrs data then has one flag byte and one unsigned-short target
 * per group. Next comes a byte-length table of byte values for each group, and last an optional
 * skeletal bone block. The id-only constructor leaves every table null.
 */
package com.game;

import com.rs.GameClient;

import com.raltaria.skeletal.SkeletalBones;

/**
 * As a LinkedNode, a record can be linked into a LinkedNodeRing.
 */
public final class AnimationDefinition extends LinkedNode {
    public int groupCount;
    public int[][] valueTables;
    public int extraCount;
    public int[] types;
    public SkeletalBones skeleton;
    boolean[] flags;
    int cacheId;
    int[] targetIndices;

    /** The name the skeletal decoder (SkeletalAnimationDecoder) reports a missing bone block under. */
    public String name;

    public AnimationDefinition(int id) {
        cacheId = id * 1362718155;
    }

    /**
     * Sections are read strictly in order with no markers, so the osrs flag must match the data:
     * osrs data has no flag or target section.
     */
    AnimationDefinition(int id, byte[] data, boolean osrs) {
        cacheId = id * 1362718155;
        ByteStream buffer = new ByteStream(data);
        if (!osrs) {
            // The flag is only read; its value is not used.
            boolean enabled = ClientConstants.enabled;
        }
        groupCount = buffer.readUnsignedByte() * -1914825713;
        types = new int[92429039 * groupCount];
        valueTables = new int[92429039 * groupCount][];
        flags = new boolean[groupCount * 92429039];
        targetIndices = new int[92429039 * groupCount];
        for (int t = 0; t < groupCount * 92429039; t++) {
            types[t] = buffer.readUnsignedByte();
            // Type 6 is stored as 2, so code reading types never sees 6.
            if (types[t] == 6)
                types[t] = 2;
        }
        // Only non-osrs data carries flags and targets; without them every group's target becomes
        // -1, as resetTargets also gives.
        if (!osrs) {
            for (int f = 0; f < groupCount * 92429039; f++)
                flags[f] = buffer.readUnsignedByte() == 1;
            for (int r = 0; r < groupCount * 92429039; r++)
                targetIndices[r] = buffer.readUnsignedShort();
        } else
            for (int r = 0; r < groupCount * 92429039; r++)
                targetIndices[r] = -1;
        for (int v = 0; v < groupCount * 92429039; v++) {
            if (!osrs) {
                boolean enabled = ClientConstants.enabled;
            }
            // Each table's length is one unsigned byte, so a group holds 0 to 255 values, each 0
            // to 255.
            valueTables[v] = new int[buffer.readUnsignedByte()];
        }
        for (int g = 0; g < groupCount * 92429039; g++) {
            for (int k = 0; k < valueTables[g].length; k++) {
                if (!osrs) {
                    boolean enabled = ClientConstants.enabled;
                }
                valueTables[g][k] = buffer.readUnsignedByte();
            }
        }
        int boneCount;
        // The bone block is read only while unread bytes remain and its unsigned-short count is
        // above 0; otherwise skeleton stays null.
        if ((buffer.index * 385051775 < buffer.data.length)
                && (boneCount = buffer.readUnsignedShort()) > 0)
            skeleton = new SkeletalBones(buffer, boneCount);
    }

    /**
     * Script op: takes a slot index from the int stack and leaves 1 or 0 there as
     * GameClient.booleanFlags[slot] is true or false; a slot outside the array throws and is
     * wrapped.
     */
    static final void execBoolLookup(ScriptState frame) {
        try {
            int slot = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919];
            frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = GameClient.booleanFlags[slot] ? 1 : 0;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "aax.wu()");
        }
    }

    /**
     * Gives every group the same -1 target that osrs data gets at load.
     */
    // finish is the name the skeletal decoder calls resetTargets by: its data carries no targets.
    public final void finish() {
        this.resetTargets();
    }

    public final void resetTargets() {
        // A new array replaces the old one, so targets read from non-osrs data are lost.
        targetIndices = new int[groupCount * 92429039];
        for (int r = 0; r < groupCount * 92429039; r++) {
            targetIndices[r] = -1;
        }
    }
}
