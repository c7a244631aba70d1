/*
 * Builds reference tables and packed group bytes by hand, then checks what IndexData and Archive
 * make of them. referenceTable and packGroup write the byte layouts, encipher applies XTEA to a
 * container, and Source hands the results to Archive, counting each fetch so the cache-mode tests
 * can tell a fresh fetch from a kept group. Tests that need a working archive take it from
 * source(), which holds data for TITLE and FONTS but none for MAP.
 */
package com.game;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

import org.junit.jupiter.api.Test;

/**
 * Reference tables (IndexData: groups, versions, CRCs, file ids and names) and Archive, which
 * reads a group through its source and splits it into files.
 */
class ArchiveTest {

    /** A group's files, by id; null entries are left out. */
    static final class Group {
        final int id;
        final String name;
        final int[] fileIds;
        final String[] fileNames;

        Group(int id, String name, int[] fileIds, String[] fileNames) {
            this.id = id;
            this.name = name;
            this.fileIds = fileIds;
            this.fileNames = fileNames;
        }
    }

    /** Source of the groups: the index and the packed group bytes, counting fetches. */
    static final class Source extends CacheSourceBase {
        IndexData index;
        /**
         * Packed group bytes by group id; a group missing here reads as null.
         */
        final Map<Integer, byte[]> groups = new HashMap<>();
        int fetches;

        @Override
        public IndexData getTextures() {
            return this.index;
        }

        @Override
        public byte[] getFileBytes(int group) {
            // The count goes up before the lookup, so a miss counts as a fetch too.
            this.fetches++;
            byte[] bytes = this.groups.get(group);
            // A clone is returned each time, so whatever the archive does to the bytes it gets
            // leaves the stored copy unchanged.
            return bytes == null ? null : bytes.clone();
        }

        @Override
        public int getEntrySize(int group) {
            return 0;
        }

        @Override
        public void requestFile(int group) {
        }
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    static int crc(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        // The cast keeps the low 32 bits, the same bit pattern as the unsigned value.
        return (int) crc.getValue();
    }

    private static byte[] sha512(byte[] data) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("SHA-512").digest(data);
    }

    private static void writeId(ByteStream out, int protocol, int value) {
        // From protocol 7 on, ids of 32768 or more take four bytes with the top bit set; for
        // example, 40000 becomes 0x80009C40. All other ids take two bytes.
        if (protocol >= 7 && value >= 32768) {
            out.writeInt(value | 0x80000000);
        } else {
            out.writeShort(value);
        }
    }

    /** A reference table in the format of the given protocol, its groups at version 10 + id. */
    static byte[] referenceTable(int protocol, int version, byte[][] digests, Group... groups) {
        // Only the first group decides whether names are written, so the groups must all have
        // names or all lack them. Unnamed groups carry null fileNames.
        boolean named = groups[0].name != null;
        ByteStream out = new ByteStream(8192);
        out.writeByte(protocol);
        if (protocol >= 6) {
            out.writeInt(version);
        }
        out.writeByte((named ? 1 : 0) | (digests != null ? 2 : 0));
        writeId(out, protocol, groups.length);
        int last = 0;
        for (Group group : groups) {
            // Group ids are written as gaps from the previous id, so they must ascend: ids 0, 3
            // and 7 are written as 0, 3 and 4.
            writeId(out, protocol, group.id - last);
            last = group.id;
        }
        if (named) {
            for (Group group : groups) {
                out.writeInt(group.name.hashCode());
            }
        }
        for (Group group : groups) {
            // Each group's CRC field is written as 0x1000 + id, for example 0x1003 for group 3.
            out.writeInt(0x1000 + group.id);
        }
        if (digests != null) {
            for (byte[] digest : digests) {
                // Each digest fills exactly 64 bytes, the length of a SHA-512 digest, one per
                // group in order.
                out.writeBytes(digest, 0, 64);
            }
        }
        for (Group group : groups) {
            // Group versions are written as 10 + id, and the tests read them back through footers,
            // for example 17 for group 7.
            out.writeInt(10 + group.id);
        }
        for (Group group : groups) {
            writeId(out, protocol, group.fileIds.length);
        }
        for (Group group : groups) {
            last = 0;
            for (int id : group.fileIds) {
                // File ids are gaps too, starting again from 0 in each group: the FONTS ids 1, 4
                // and 5 are written as 1, 3 and 1.
                writeId(out, protocol, id - last);
                last = id;
            }
        }
        if (named) {
            for (Group group : groups) {
                for (String name : group.fileNames) {
                    out.writeInt(name.hashCode());
                }
            }
        }
        return ContainerTest.container(0, Arrays.copyOf(out.data, out.index * 385051775), 0);
    }

    /** Files of a group in chunks: the data chunk by chunk, the size table, the chunk count. */
    static byte[] packGroup(byte[][]... chunks) {
        ByteStream out = new ByteStream(4096);
        // A file's bytes are its parts from each chunk joined in order, so b1 + 2 gives b12, p11-
        // plus an empty part gives p11-, and q + 8! gives q8!.
        for (byte[][] chunk : chunks) {
            for (byte[] part : chunk) {
                out.writeBytes(part, 0, part.length);
            }
        }
        for (byte[][] chunk : chunks) {
            int previous = 0;
            for (byte[] part : chunk) {
                // Sizes are gaps from the previous file in the same chunk, starting again from 0
                // for each chunk. The first FONTS chunk, with parts of 2, 4 and 1 bytes, writes 2,
                // 2 and -3.
                out.writeInt(part.length - previous);
                previous = part.length;
            }
        }
        out.writeByte(chunks.length);
        return Arrays.copyOf(out.data, out.index * 385051775);
    }

    /** XTEA-enciphers the whole 8-byte blocks after the 5-byte container header. */
    static byte[] encipher(byte[] packed, int[] key) {
        byte[] out = packed.clone();
        java.nio.ByteBuffer buffer = java.nio.ByteBuffer.wrap(out);
        // Only whole 8-byte blocks are enciphered, and leftover bytes stay plain: 35 bytes after
        // the header make 4 blocks and leave 3.
        for (int block = 0; block < (out.length - 5) / 8; block++) {
            int at = 5 + block * 8;
            int v0 = buffer.getInt(at);
            int v1 = buffer.getInt(at + 4);
            int sum = 0;
            // These are 32 rounds of XTEA with delta 0x9E3779B9, on big-endian words, since
            // ByteBuffer defaults to that order.
            for (int round = 0; round < 32; round++) {
                v0 += ((v1 << 4 ^ v1 >>> 5) + v1) ^ (sum + key[sum & 3]);
                sum += 0x9E3779B9;
                v1 += ((v0 << 4 ^ v0 >>> 5) + v0) ^ (sum + key[sum >>> 11 & 3]);
            }
            buffer.putInt(at, v0);
            buffer.putInt(at + 4, v1);
        }
        return out;
    }

    private static final Group TITLE = new Group(0, "title", new int[] {0}, new String[] {"logo"});
    private static final Group FONTS = new Group(3, "fonts", new int[] {1, 4, 5}, new String[] {"b12", "p11", "q8"});
    private static final Group MAP = new Group(7, "m50_50", new int[] {0}, new String[] {""});

    private static Source source() throws IOException {
        byte[] table = referenceTable(6, 1234, null, TITLE, FONTS, MAP);
        Source source = new Source();
        // The CRC is taken over the table as written, so the check in IndexData passes; no digest
        // is given.
        source.index = new IndexData(table, crc(table), null);
        source.groups.put(0, ContainerTest.container(0, ascii("the title screen"), 0));
        byte[] fonts = packGroup(new byte[][] {ascii("b1"), ascii("p11-"), ascii("q")}, new byte[][] {ascii("2"), ascii(""), ascii("8!")});
        // Group 3 goes in gzipped, with type 2 and the unpacked length in the container.
        source.groups.put(3, ContainerTest.container(2, ContainerTest.gzip(fonts), fonts.length));
        return source;
    }

    @Test
    void decodesTheGroupsAndFilesOfAReferenceTable() {
        byte[] table = referenceTable(6, 1234, null, TITLE, FONTS, MAP);
        IndexData index = new IndexData(table, crc(table), null);

        assertEquals(1234, 201380083 * index.version);
        assertEquals(3, 1600327191 * index.archiveCount);
        // Capacities are one past the highest id: group ids up to 7 give 8, and FONTS file ids up
        // to 5 give 6.
        assertEquals(8, -1583970959 * index.archiveCapacity);
        assertArrayEquals(new int[] {0, 3, 7}, index.archiveIds);
        assertEquals(0x1003, index.crcs[3]);
        assertEquals(17, index.footers[7]);
        assertEquals(3, index.fileCounts[3]);
        assertEquals(0, index.fileCounts[5]);
        // Sparse ids are kept; a group whose ids run 0..n-1 keeps none.
        assertArrayEquals(new int[] {1, 4, 5}, index.fileIds[3]);
        assertNull(index.fileIds[0]);
        assertEquals(6, index.fileCapacities[3]);
        // indexOf on a name table returns the id whose name has that hash, here group 3 and file
        // 4, or -1 when no name matches.
        assertEquals(3, index.archiveNameTable.indexOf("fonts".hashCode()));
        assertEquals(4, index.fileNameTables[3].indexOf("p11".hashCode()));
        assertEquals(-1, index.fileNameTables[3].indexOf("p12".hashCode()));
    }

    @Test
    void protocol7ReadsLargeIdsAndDigestsAndProtocol5HasNoVersion() throws NoSuchAlgorithmException {
        byte[] digest = sha512(ascii("group 40000"));
        Group far = new Group(40000, null, new int[] {0, 1}, null);
        byte[] table = referenceTable(7, 99, new byte[][] {digest}, far);
        // Passing the table's own SHA-512 lets the digest check pass.
        IndexData index = new IndexData(table, crc(table), sha512(table));
        assertArrayEquals(new int[] {40000}, index.archiveIds);
        assertArrayEquals(digest, index.hashes[40000]);
        assertEquals(0x1000 + 40000, index.crcs[40000]);
        assertNull(index.archiveNameTable);

        byte[] old = referenceTable(5, 0, null, new Group(2, null, new int[] {0}, null));
        IndexData oldIndex = new IndexData(old, crc(old), null);
        // Protocol 5 writes no version, so the version reads as 0, but group versions still
        // follow, for example 12 for group 2.
        assertEquals(0, oldIndex.version);
        assertEquals(12, oldIndex.footers[2]);
    }

    @Test
    void aTableFailingItsChecksIsRejected() throws NoSuchAlgorithmException {
        byte[] table = referenceTable(6, 1, null, TITLE);
        // A CRC off by one, a digest with one bit flipped, and protocol 8 each cause the table to
        // be rejected.
        assertThrows(RuntimeException.class, () -> new IndexData(table, crc(table) + 1, null));
        byte[] wrongDigest = sha512(table);
        wrongDigest[63] ^= 1;
        assertThrows(RuntimeException.class, () -> new IndexData(table, crc(table), wrongDigest));
        byte[] future = table.clone();
        // Byte 5 is the first byte after the 5-byte container header, which is the protocol byte.
        // The CRC is recomputed, so only the protocol is wrong.
        future[5] = 8;
        assertThrows(RuntimeException.class, () -> new IndexData(future, crc(future), null));
    }

    @Test
    void splitsAGroupIntoItsFiles() throws IOException {
        Archive archive = new Archive(source(), false, 0);

        assertArrayEquals(ascii("b12"), archive.getFile(3, 1));
        assertArrayEquals(ascii("p11-"), archive.getFile(3, 4));
        // The table holds "fonts".hashCode(), yet "FONTS" finds the group, so group names are
        // matched without regard to case.
        assertArrayEquals(ascii("q8!"), archive.getFileByName("FONTS", "q8"));
        // Group 0 holds a single file, and the one-argument form returns all of its title text.
        assertArrayEquals(ascii("the title screen"), archive.getFile(0));
        assertArrayEquals(new int[] {1, 4, 5}, archive.getFileIds(3));
        assertEquals(3, archive.getArchiveCount());
        assertEquals(3, archive.findArchiveIndex("fonts"));
        // Ids outside the group, or groups that do not exist, give nothing.
        assertNull(archive.getFile(3, 6));
        assertNull(archive.getFile(5, 0));
    }

    @Test
    void aGroupWithKeysIsDecipheredBeforeItIsUnpacked() throws IOException {
        Source source = source();
        int[] key = {0x01234567, 0x89abcdef, 0xfedcba98, 0x76543210};
        byte[] plain = ascii("landscape of region 50,50, 35 bytes");
        // Group 7 is replaced with a container whose body is enciphered with the key; reading it
        // with the same key gives the plain bytes back.
        source.groups.put(7, encipher(ContainerTest.container(0, plain, 0), key));
        Archive archive = new Archive(source, false, 0);

        assertArrayEquals(plain, archive.getFileData(7, 0, key, 0));
    }

    @Test
    void cacheModesDecideWhatIsKeptAfterARead() throws IOException {
        // Mode 0 keeps the split files: the second read needs no fetch.
        Source source = source();
        Archive keep = new Archive(source, false, 0);
        keep.getFile(3, 1);
        keep.getFile(3, 4);
        // Both files came out of a single fetch of group 3.
        assertEquals(1, source.fetches);

        // Mode 1 with keepCompressed drops the file and the group bytes, so a read fetches again.
        source = source();
        Archive drop = new Archive(source, true, 1);
        assertArrayEquals(ascii("b12"), drop.getFile(3, 1));
        assertArrayEquals(ascii("b12"), drop.getFile(3, 1));
        // Reading the same file twice costs two fetches.
        assertEquals(2, source.fetches);

        // Mode 2 splits out only the file asked for.
        source = source();
        Archive single = new Archive(source, false, 2);
        assertArrayEquals(ascii("q8!"), single.getFile(3, 5));
        assertArrayEquals(ascii("p11-"), single.getFile(3, 4));
        // Two files read one at a time still need only one fetch, because the group bytes are kept
        // between reads.
        assertEquals(1, source.fetches);

        // Mode 3 is refused.
        assertThrows(IllegalArgumentException.class, () -> new Archive(new Source(), false, 3));
    }

    @Test
    void readsWaitForTheIndex() throws IOException {
        Source source = new Source();
        Archive archive = new Archive(source, false, 0);
        // Before the index arrives, a read gives null instead of throwing, but asking for the
        // group count does throw.
        assertNull(archive.getFile(3, 1));
        assertEquals(0, archive.getCompletion());
        ClientError error = assertThrows(ClientError.class, archive::getArchiveCount);
        assertEquals(IllegalStateException.class, error.getCause().getClass());

        // Filling in the index later on the same Source is enough for the archive built earlier to
        // read normally.
        source.index = source().index;
        source.groups.putAll(source().groups);
        assertArrayEquals(ascii("b12"), archive.getFile(3, 1));
    }
}
