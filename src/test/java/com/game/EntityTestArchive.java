package com.game;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.stream.IntStream;
import java.util.zip.CRC32;

/**
 * Test fixture: an Archive over groups held in memory, encoded the way the cache stores them (a
 * version 5 index and uncompressed containers), so the program's own Archive reads them.
 */
public final class EntityTestArchive {

    private EntityTestArchive() {
    }

    /** An archive whose group id holds the given files, file i at id i; null entries are absent. */
    public static Archive of(Map<Integer, byte[][]> groups) {
        return of(groups, null);
    }

    /** An archive of groups 0, 1, ... named as given (found by name), each holding one file. */
    public static Archive named(Map<String, byte[]> files) {
        // A TreeMap numbers the groups 0, 1, ... in the order the caller's map yields its values.
        Map<Integer, byte[][]> groups = new TreeMap<>();
        for (byte[] file : files.values()) {
            groups.put(groups.size(), new byte[][] { file });
        }
        // keySet and values of the same map iterate in the same order, so name i belongs to group
        // i.
        return of(groups, files.keySet().toArray(new String[0]));
    }

    private static Archive of(Map<Integer, byte[][]> groups, String[] names) {
        // Sorted by id, so the id deltas written in the index are never negative.
        TreeMap<Integer, byte[][]> sorted = new TreeMap<>(groups);
        byte[] index = container(indexTable(sorted, names));
        // The checksum covers the packed index, container header included, as the Archive receives
        // it.
        CRC32 crc = new CRC32();
        crc.update(index);
        IndexData indexData = new IndexData(index, (int) crc.getValue(), null);
        return new Archive(new CacheSourceBase() {
            @Override
            public IndexData getTextures() {
                return indexData;
            }

            @Override
            public byte[] getFileBytes(int group) {
                byte[][] files = sorted.get(group);
                // A group id not in the map yields null rather than a container.
                return files == null ? null : container(groupData(files));
            }

            @Override
            public int getEntrySize(int group) {
                return 100;
            }

            @Override
            public void requestFile(int group) {
            }
        }, false, 0);
    }

    /** An archive with one group holding one file. */
    public static Archive single(int group, byte[] file) {
        return of(Map.of(group, new byte[][] { file }));
    }

    /** Version 5: flags (1: names), group count and ids, names, checksums, versions, file ids, file names. */
    private static byte[] indexTable(TreeMap<Integer, byte[][]> groups, String[] names) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            // Format version 5.
            out.writeByte(5);
            // With no names, the name blocks below are left out as well.
            out.writeByte(names == null ? 0 : 1);
            out.writeShort(groups.size());
            int last = 0;
            for (int id : groups.keySet()) {
                // Ids go as deltas from the previous id: groups 2 and 5 are written 2, 3.
                out.writeShort(id - last);
                last = id;
            }
            for (int i = 0; names != null && i < names.length; i++) {
                // One name hash per group, in ascending group order.
                out.writeInt(CollisionMap2.hashString(names[i]));
            }
            // Two zero ints per group: every checksum first, then every version.
            for (int i = 0; i < groups.size() * 2; i++) {
                out.writeInt(0); // checksums, then versions
            }
            for (byte[][] files : groups.values()) {
                // Only non-null files count, so a group of {a, null, c} holds 2.
                out.writeShort(present(files).length);
            }
            for (byte[][] files : groups.values()) {
                int previous = 0;
                // File ids as deltas, skipping absent slots: files at 1 and 4 are written 1, 3.
                for (int id : present(files)) {
                    out.writeShort(id - previous);
                    previous = id;
                }
            }
            // One file name hash per group; a named archive holds one file per group.
            for (int i = 0; names != null && i < names.length; i++) {
                out.writeInt(0);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static int[] present(byte[][] files) {
        return IntStream.range(0, files.length).filter(i -> files[i] != null).toArray();
    }

    /** Several files are laid end to end, followed by one chunk of sizes and the chunk count. */
    private static byte[] groupData(byte[][] all) {
        byte[][] files = Arrays.stream(all).filter(Objects::nonNull).toArray(byte[][]::new);
        // A lone file is stored as is, without the size table or the chunk count.
        if (files.length == 1) {
            return files[0];
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            for (byte[] file : files) {
                out.write(file);
            }
            int previous = 0;
            for (byte[] file : files) {
                // Each size is the difference from the previous file's size: lengths 3, 5, 2 are
                // written 3, 2, -3.
                out.writeInt(file.length - previous);
                previous = file.length;
            }
            // Chunk count 1: all the sizes come in one chunk.
            out.writeByte(1);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static byte[] container(byte[] data) {
        // Five header bytes: byte 0 stays 0 for no compression, and bytes 1 to 4 hold the length
        // big-endian, so 300 becomes 0, 0, 1, 44.
        byte[] packed = new byte[data.length + 5];
        packed[1] = (byte) (data.length >>> 24);
        packed[2] = (byte) (data.length >>> 16);
        packed[3] = (byte) (data.length >>> 8);
        packed[4] = (byte) data.length;
        System.arraycopy(data, 0, packed, 5, data.length);
        return packed;
    }
}
