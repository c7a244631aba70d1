package com.game;

import com.rs.AudioHolder;
import com.rs.GameShell;
import com.rs.NpcType;

/**
 * The chat text codec: a prefix code built from the code length of each of the 256 byte values
 * (the "huffman" file), read most significant bit first. Codes of one length are consecutive and
 * ordered by byte value, so the table alone fixes every code.
 *
 * The class also holds the client's connection mode and the interface loader that every
 * component lookup goes through.
 */
public final class ClientModeHolder {

    /** The connection mode; null until a mode is chosen. */
    public static RendererMode mode;
    /** The mode in which the game connection reports its region loads. */
    public static final RendererMode ACTIVE = RendererMode.modeAlt;
    /** The component the pointer is captured by, if any. */
    public static NpcType current;

    private final byte[] lengths;
    private final int[] codes;
    /**
     * Decoding tree: node n has its children at tree[2n] (bit 0) and tree[2n + 1] (bit 1). A
     * positive entry is the next node, a negative one is ~value of a leaf, 0 is no child.
     */
    private int[] tree;

    /**
     * lengths has one code length per byte value, and 0 means the value has no code. The array is
     * kept as given, so later changes to it alter compress.
     */
    public ClientModeHolder(byte[] lengths) {
        this.lengths = lengths;
        this.codes = new int[lengths.length];
        int maxLength = 0;
        for (byte length : lengths) {
            maxLength = Math.max(maxLength, length & 0xff);
        }
        // count[L] is the number of values with code length L. Zero lengths are skipped, so
        // count[0] stays 0.
        int[] count = new int[maxLength + 1];
        for (byte length : lengths) {
            if (length != 0) {
                count[length & 0xff]++;
            }
        }
        int[] next = new int[maxLength + 1];
        int code = 0;
        for (int length = 1; length <= maxLength; length++) {
            // The first code of each length is (first code of the previous length + count of that
            // length) shifted left. Example: lengths {1, 2, 2} give value 0 code 0, and values 1
            // and 2 codes 10 and 11.
            code = (code + count[length - 1]) << 1;
            next[length] = code;
        }
        count[0] = 0;
        // Four nodes to start; the array doubles whenever a new node would not fit.
        this.tree = new int[8];
        int nodes = 1;
        for (int value = 0; value < lengths.length; value++) {
            int length = lengths[value] & 0xff;
            if (length == 0) {
                continue;
            }
            // The post-increment gives the next value of the same length the following code, so
            // codes run in byte-value order.
            int valueCode = next[length]++;
            this.codes[value] = valueCode;
            int node = 0;
            for (int bit = length - 1; bit >= 0; bit--) {
                // Walk from the most significant bit; node n has its children at 2n and 2n + 1.
                int slot = 2 * node + (valueCode >>> bit & 1);
                if (bit == 0) {
                    // Store the leaf as ~value, so value 0 becomes -1 and stays distinct from 0,
                    // which means no child.
                    this.tree[slot] = ~value;
                    break;
                }
                // 0 here means no child yet, so a new inner node is made.
                if (this.tree[slot] <= 0) {
                    // The children of node number "nodes" use slots 2 * nodes and 2 * nodes + 1,
                    // so the array needs 2 * nodes + 2 entries.
                    if (2 * nodes + 2 > this.tree.length) {
                        int[] grown = new int[this.tree.length * 2];
                        System.arraycopy(this.tree, 0, grown, 0, this.tree.length);
                        this.tree = grown;
                    }
                    this.tree[slot] = nodes++;
                }
                node = this.tree[slot];
            }
        }
    }

    /**
     * Encodes length bytes of text starting at textOffset into out at outOffset and returns the
     * number of bytes written.
     */
    public final int compress(byte[] text, int textOffset, int length, byte[] out, int outOffset) {
        // A long bit position cannot overflow for any int offset.
        long bitPosition = (long) outOffset << 3;
        for (int i = textOffset; i < textOffset + length; i++) {
            int value = text[i] & 0xff;
            int codeLength = this.lengths[value] & 0xff;
            int code = this.codes[value];
            for (int bit = codeLength - 1; bit >= 0; bit--) {
                int index = (int) (bitPosition >> 3);
                // Each output byte is zeroed at its first bit because the bits below are ORed in,
                // and old contents would corrupt the code.
                if ((bitPosition & 7) == 0) {
                    out[index] = 0;
                }
                if ((code >>> bit & 1) != 0) {
                    // Bits fill each byte from the top, bit 7 first.
                    out[index] |= (byte) (0x80 >>> (bitPosition & 7));
                }
                bitPosition++;
            }
        }
        // A partly filled last byte counts as written. Example: 10 bits from offset 0 give 2
        // bytes.
        return (int) ((bitPosition + 7 >> 3) - outOffset);
    }

    /**
     * Decodes count bytes from the packed bits at srcOffset into dst at dstOffset and returns the
     * number of packed bytes read.
     */
    public final int copyBytes(byte[] src, int srcOffset, byte[] dst, int dstOffset, int count) {
        // With nothing to decode, no source byte is read.
        if (count == 0) {
            return 0;
        }
        int node = 0;
        int written = 0;
        int index = srcOffset;
        while (written < count) {
            // Sign extension is harmless here because only bits 7 to 0 are tested.
            int packed = src[index++];
            // The loop stops in mid-byte once count bytes are out; that byte still counts as read.
            for (int bit = 7; bit >= 0 && written < count; bit--) {
                int child = this.tree[2 * node + (packed >>> bit & 1)];
                if (child < 0) {
                    // A leaf ends one code, so decoding of the next code starts again at the root.
                    dst[dstOffset + written++] = (byte) ~child;
                    node = 0;
                } else {
                    node = child;
                }
            }
        }
        return index - srcOffset;
    }

    /**
     * Restarts the shell's frame timer, so the time spent in a long load step is not caught up as
     * a burst of ticks.
     */
    public static void reset() {
        // The runner is null before the shell starts; the call is then skipped.
        if (GameShell.scriptRunner != null) {
            GameShell.scriptRunner.reset();
        }
    }

    /**
     * Decodes every component of interface id from the interface archive (with the given keys)
     * into the interface table. Returns false while the archive group is not loaded yet, true once
     * the interface is available.
     */
    public static boolean loadInterface(int id, int[] keys) {
        // Only both a table entry and the flag end the call early.
        if (AudioHolder.entityConfigs[id] != null && SeqFrameLoader.mirroredFlags[id]) {
            return true;
        }
        if (!Resampler.cache.isArchiveReady(id)) {
            // The caller is expected to call again until the group is loaded.
            return false;
        }
        int count = Resampler.cache.getFileCount(id);
        if (count == 0) {
            // An empty group gets no table entry, so later calls reach this branch again and still
            // return true.
            SeqFrameLoader.mirroredFlags[id] = true;
            return true;
        }
        // An existing table is kept, so components decoded earlier are not decoded again.
        if (AudioHolder.entityConfigs[id] == null) {
            AudioHolder.entityConfigs[id] = new EntityConfig(false, new NpcType[count]);
        }
        NpcType[] components = AudioHolder.entityConfigs[id].faces;
        for (int file = 0; file < count; file++) {
            if (components[file] == null) {
                byte[] data = Resampler.cache.getFileData(id, file, keys, 0);
                // A file without data stays null. Once the flag below is set, the first check
                // returns early and the file is not tried again.
                if (data != null) {
                    NpcType component = new NpcType();
                    // The interface id fills the high 16 bits and the file the low 16, stored
                    // times the multiplier. Example: id 5, file 3 gives 327683.
                    component.packedUid = ((id << 16) + file) * 533296807;
                    component.decode(new ByteStream(data));
                    components[file] = component;
                }
            }
        }
        SeqFrameLoader.mirroredFlags[id] = true;
        // Only the root interface is laid out at the current canvas size when it loads.
        if (id == com.rs.GameClient.rootInterfaceId * -257444687) {
            LongCache.resizeCanvas(id, com.rs.GameClient.canvasWidth, com.rs.GameClient.canvasHeight, false);
        }
        return true;
    }
}
