package com.game;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The disk cache: CacheIndex records in 520-byte blocks of the data file, found through 6-byte
 * entries of an index file, both opened through CachedStore as GameShell opens them.
 */
class CacheStoreTest {

    @TempDir
    Path dir;

    /**
     * 5200 is ten 520-byte blocks.
     */
    private CachedStore open(String name) throws IOException {
        return new CachedStore(new RandomAccessWrapper(this.dir.resolve(name).toFile(), "rw"), 5200);
    }

    private static byte[] pattern(int length, int seed) {
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            // Byte i is i * 31 + seed, truncated to a byte, so records written with different
            // seeds differ and a block read from the wrong place shows up.
            data[i] = (byte) (i * 31 + seed);
        }
        return data;
    }

    /**
     * Big-endian unsigned 24-bit value, the width of index sizes and block numbers.
     */
    private static int u24(byte[] b, int at) {
        return (b[at] & 255) << 16 | (b[at + 1] & 255) << 8 | b[at + 2] & 255;
    }

    @Test
    void writesARecordAsAChainOfBlocksAndReadsItBack() throws IOException {
        CachedStore data = this.open("main_file_cache.dat2");
        CachedStore index = this.open("main_file_cache.idx2");
        CacheIndex store = new CacheIndex(2, data, index);
        byte[] record = pattern(1200, 7);

        assertTrue(store.write(3, record, record.length));
        assertArrayEquals(record, store.read(3));

        // Index entry 3 (bytes 18..23): size 1200, first block 1 (block 0 is never used).
        byte[] idx = Files.readAllBytes(this.dir.resolve("main_file_cache.idx2"));
        // Four 6-byte entries: the index file grows to cover entry 3 even though entries 0 to 2
        // were never written.
        assertEquals(24, idx.length);
        assertEquals(1200, u24(idx, 18));
        assertEquals(1, u24(idx, 21));
        // 512 + 512 + 176 payload bytes: blocks 1 -> 2 -> 3, each with an 8-byte header of id,
        // sequence number, next block and store id.
        byte[] dat = Files.readAllBytes(this.dir.resolve("main_file_cache.dat2"));
        // Blocks 0 to 2 are full 520-byte slots, with block 0 left empty. The last block holds
        // only its 8-byte header and 176 bytes, so the file is not padded to a whole block.
        assertEquals(3 * 520 + 8 + 176, dat.length);
        int[] next = {2, 3, 0};
        for (int chunk = 0; chunk < 3; chunk++) {
            int at = (chunk + 1) * 520;
            assertEquals(3, (dat[at] & 255) << 8 | dat[at + 1] & 255);
            assertEquals(chunk, (dat[at + 2] & 255) << 8 | dat[at + 3] & 255);
            assertEquals(next[chunk], u24(dat, at + 4));
            assertEquals(2, dat[at + 7]);
        }
        // Block 2 starts at 1040. Past its 8-byte header, bytes 1048 to 1559 hold record bytes 512
        // to 1023.
        assertArrayEquals(Arrays.copyOfRange(record, 512, 1024), Arrays.copyOfRange(dat, 1048, 1560));
    }

    @Test
    void rewritesAlongTheOldChainAndAppendsWhenTheChainIsAnotherStores() throws IOException {
        CachedStore data = this.open("d");
        CacheIndex store = new CacheIndex(2, data, this.open("i2"));
        store.write(3, pattern(1200, 1), 1200);
        long length = data.length();

        // A shorter record reuses blocks 1 and 2: the data file does not grow.
        byte[] shorter = pattern(600, 2);
        assertTrue(store.write(3, shorter, shorter.length));
        // An unchanged length shows that nothing was appended.
        assertEquals(length, data.length());
        assertArrayEquals(shorter, store.read(3));

        // Store 5 shares the data file; its entry 3 points at block 1, which store 2 owns.
        Files.write(this.dir.resolve("i5"), new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 88, 0, 0, 1});
        CacheIndex other = new CacheIndex(5, data, this.open("i5"));
        // Block 1's header names store 2, so store 5's read of it comes back null.
        assertNull(other.read(3));
        // Its write cannot go in place, so it appends a fresh chain and leaves store 2's intact.
        byte[] own = pattern(100, 3);
        assertTrue(other.write(3, own, own.length));
        assertArrayEquals(own, other.read(3));
        assertArrayEquals(shorter, store.read(3));
        assertTrue(data.length() > length);
    }

    @Test
    void idsAbove65535UseTenByteHeaders() throws IOException {
        CacheIndex store = new CacheIndex(7, this.open("d"), this.open("i"));
        byte[] record = pattern(600, 9);
        assertTrue(store.write(70000, record, record.length));
        assertArrayEquals(record, store.read(70000));

        byte[] dat = Files.readAllBytes(this.dir.resolve("d"));
        // 510 payload bytes in the first block, 90 in the second.
        assertEquals(2 * 520 + 10 + 90, dat.length);
        // Past 65535 the id takes four bytes (520 to 523), which moves the sequence number to 524,
        // the next block to 526 and the store id to 529.
        assertEquals(70000, (dat[520] & 255) << 24 | u24(dat, 521));
        assertEquals(0, (dat[524] & 255) << 8 | dat[525] & 255);
        assertEquals(2, u24(dat, 526));
        assertEquals(7, dat[529]);
        assertEquals(record[509], dat[520 + 10 + 509]);
        // Record byte 510 opens block 2 at 1040, right after its 10-byte header.
        assertEquals(record[510], dat[1040 + 10]);
    }

    @Test
    void missingOrBrokenEntriesReadAsNullAndOversizedWritesAreRefused() throws IOException {
        File idx = this.dir.resolve("i").toFile();
        // Entry 0: size 10 in block 4, past the end of the one-block data file.
        Files.write(idx.toPath(), new byte[] {0, 0, 10, 0, 0, 4});
        Files.write(this.dir.resolve("d"), new byte[520]);
        CacheIndex store = new CacheIndex(1, this.open("d"), this.open("i"));

        assertNull(store.read(0));
        // Entry 1 lies past the end of the 6-byte index file, so it also reads as null.
        assertNull(store.read(1));
        // A length of 15000001 ends in a ClientError that wraps an IllegalArgumentException, and
        // the write returns nothing.
        ClientError error = assertThrows(ClientError.class, () -> store.write(1, new byte[0], 15000001));
        assertInstanceOf(IllegalArgumentException.class, error.getCause());
    }
}
