/*
 * Part of the stand-in game server (see StandInServer): the cache that the update service serves,
 * built at start from plain values in this file. Each group is a container (type 0, stored), each
 * index gets a reference table (protocol 6, group names and digests) listing every group's CRC32,
 * SHA-512 digest and version, and the master index (255/255) lists every table's CRC32, version
 * and digest, signed with the server's key. Every index 0..36 is there; those the loading steps
 * do not read have no groups.
 *
 * To add a group: a call to addGroup(index, group, name, files...) in the method of its index
 * (files get ids 0..n-1 in the order given); an index with no method yet (say 12, the client
 * scripts, or 5, the map groups) gets one of its own, called from the constructor.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;

final class CacheBuilder {
    /** Indexes 0..36: the client opens every one of them. */
    static final int INDEX_COUNT = 37;
    /**
     * The login interface group in index 3, named by the defaults (28/3). The client sizes its
     * interface table by the number of groups in index 3, so the id must stay below that number.
     */
    static final int LOGIN_INTERFACE = 0;
    /** Group ids of the three fonts, the same in 34 (glyphs), 13 (metrics) and 8 (glyphs). */
    static final String[] FONTS = {"p11_full", "p12_full", "b12_full"};
    /**
     * The sprites of index 8 that the loading steps look up by name; ids follow the fonts. compass
     * and otherlevel come first: they are read through Sprite.loadSprite, which with the gameframe
     * plugin on takes ids 15 and up (and others) from elsewhere.
     */
    static final String[] SPRITES = {"compass", "otherlevel", "hitbar_default", "timerbar_default", "headicons_pk",
            "headicons_prayer", "hint_headicons", "hint_mapmarkers", "mapflag", "cross", "mapdots", "name_icons",
            "floorshadows", "hint_mapedge"};

    /** A group: its name (null for none) and its files, by id. */
    private static final class Group {
        final String name;
        final byte[][] files;

        Group(String name, byte[][] files) {
            this.name = name;
            this.files = files;
        }
    }

    private final Map<Integer, TreeMap<Integer, Group>> indexes = new HashMap<>();

    CacheBuilder() {
        for (int index = 0; index < INDEX_COUNT; index++) {
            this.indexes.put(index, new TreeMap<>());
        }
        this.interfaces();
        this.sprites();
        this.huffman();
        this.fontMetrics();
        this.textures();
        this.defaults();
        this.fontGlyphs();
    }

    void addGroup(int index, int group, String name, byte[]... files) {
        this.indexes.get(index).put(group, new Group(name, files));
    }

    /** Index 3: the login interface, one component (its decoder reads nothing of it yet). */
    private void interfaces() {
        this.addGroup(3, LOGIN_INTERFACE, null, new byte[] {0});
    }

    /** Index 8: the fonts' glyphs (found there again after the archives open) and the named sprites. */
    private void sprites() {
        for (int font = 0; font < FONTS.length; font++) {
            this.addGroup(8, font, FONTS[font], spriteFile(256));
        }
        for (int sprite = 0; sprite < SPRITES.length; sprite++) {
            this.addGroup(8, FONTS.length + sprite, SPRITES[sprite], spriteFile(1));
        }
    }

    /** Index 10: the chat text code, one code length (8) for each byte value. */
    private void huffman() {
        byte[] lengths = new byte[256];
        java.util.Arrays.fill(lengths, (byte) 8);
        this.addGroup(10, 0, "huffman", lengths);
    }

    /** Index 13: the fonts' metrics. */
    private void fontMetrics() {
        for (int font = 0; font < FONTS.length; font++) {
            this.addGroup(13, font, FONTS[font], metricsFile());
        }
    }

    /** Index 26: the texture list, with no textures. */
    private void textures() {
        this.addGroup(26, 0, null, new byte[] {0, 0});
    }

    /** Index 28: the defaults, each an opcode list ended by 0. */
    private void defaults() {
        this.addGroup(28, 1, null, new byte[] {0});
        // Opcode 5: the login interface.
        this.addGroup(28, 3, null, new byte[] {5, LOGIN_INTERFACE, 0});
        this.addGroup(28, 4, null, new byte[] {0});
        // Opcode 1: no equipment slots, which the loader still wants listed.
        this.addGroup(28, 6, null, new byte[] {1, 0, 0});
        this.addGroup(28, 7, null, new byte[] {0});
        this.addGroup(28, 8, null, new byte[] {0});
    }

    /** Index 34: the fonts' glyphs, read while the other archives are not open yet. */
    private void fontGlyphs() {
        for (int font = 0; font < FONTS.length; font++) {
            this.addGroup(34, font, FONTS[font], spriteFile(256));
        }
    }

    /**
     * A sprite file of count 1x1 sprites in one colour: each sprite's pixel (flag 0, palette
     * index 1), the palette after entry 0, then max width, max height, palette size - 1, offsets,
     * widths and heights, and the count.
     */
    static byte[] spriteFile(int count) {
        ByteBuffer file = ByteBuffer.allocate(count * 2 + 3 + 5 + count * 8 + 2);
        for (int i = 0; i < count; i++) {
            file.put((byte) 0).put((byte) 1);
        }
        file.put((byte) 0xff).put((byte) 0xff).put((byte) 0xff);
        file.putShort((short) 1).putShort((short) 1).put((byte) 1);
        for (int i = 0; i < count * 2; i++) {
            file.putShort((short) 0);
        }
        for (int i = 0; i < count * 2; i++) {
            file.putShort((short) 1);
        }
        return file.putShort((short) count).array();
    }

    /** Font metrics: format 0, no kerning, 256 advances of 1, line height 1, 2 spare bytes, top and bottom 0. */
    static byte[] metricsFile() {
        ByteBuffer file = ByteBuffer.allocate(2 + 256 + 1 + 2 + 2);
        file.put((byte) 0).put((byte) 0);
        for (int i = 0; i < 256; i++) {
            file.put((byte) 1);
        }
        return file.put((byte) 1).array();
    }

    /**
     * Every container the update service serves, by index << 32 | group: the groups, the
     * reference tables (255/index) and the master index (255/255), whose trailer is the SHA-512
     * of its records raised to the private exponent.
     */
    Map<Long, byte[]> build(BigInteger privateExponent, BigInteger modulus) {
        Map<Long, byte[]> containers = new HashMap<>();
        for (int index = 0; index < INDEX_COUNT; index++) {
            for (Map.Entry<Integer, Group> group : this.indexes.get(index).entrySet()) {
                containers.put(key(index, group.getKey()), container(join(group.getValue().files)));
            }
        }
        // The client takes a signature only if the digest has no leading zero byte; a new table
        // version changes the digest.
        for (int version = 1;; version++) {
            ByteBuffer master = ByteBuffer.allocate(1 + INDEX_COUNT * 72);
            master.put((byte) INDEX_COUNT);
            for (int index = 0; index < INDEX_COUNT; index++) {
                byte[] table = container(this.table(index, version, containers));
                containers.put(key(255, index), table);
                master.putInt(crc(table)).putInt(version).put(sha512(table));
            }
            byte[] digest = sha512(master.array());
            if (digest[0] == 0) {
                continue;
            }
            byte[] signature = new BigInteger(1, digest).modPow(privateExponent, modulus).toByteArray();
            ByteArrayOutputStream signed = new ByteArrayOutputStream();
            signed.writeBytes(master.array());
            signed.writeBytes(signature);
            containers.put(key(255, 255), container(signed.toByteArray()));
            return containers;
        }
    }

    /**
     * The reference table of an index: protocol 6, version, flags (1 names, 2 digests), group
     * count, group id deltas, name hashes, CRCs, digests, versions, file counts, file id deltas
     * and file name hashes (files have no names: the hash of "").
     */
    private byte[] table(int index, int version, Map<Long, byte[]> containers) {
        TreeMap<Integer, Group> groups = this.indexes.get(index);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        java.io.DataOutputStream table = new java.io.DataOutputStream(bytes);
        try {
            table.writeByte(6);
            table.writeInt(version);
            table.writeByte(1 | 2);
            table.writeShort(groups.size());
            int last = 0;
            for (int id : groups.keySet()) {
                table.writeShort(id - last);
                last = id;
            }
            for (Group group : groups.values()) {
                table.writeInt(group.name == null ? 0 : group.name.toLowerCase().hashCode());
            }
            for (int id : groups.keySet()) {
                table.writeInt(crc(containers.get(key(index, id))));
            }
            for (int id : groups.keySet()) {
                table.write(sha512(containers.get(key(index, id))));
            }
            for (int i = 0; i < groups.size(); i++) {
                table.writeInt(1);
            }
            for (Group group : groups.values()) {
                table.writeShort(group.files.length);
            }
            for (Group group : groups.values()) {
                for (int file = 0; file < group.files.length; file++) {
                    table.writeShort(file == 0 ? 0 : 1);
                }
            }
            for (Group group : groups.values()) {
                for (int file = 0; file < group.files.length; file++) {
                    table.writeInt(0);
                }
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    /**
     * One file as it is; several: their bytes, then one chunk of sizes (each the change from the
     * one before) and the chunk count 1.
     */
    private static byte[] join(byte[][] files) {
        if (files.length == 1) {
            return files[0];
        }
        ByteArrayOutputStream group = new ByteArrayOutputStream();
        for (byte[] file : files) {
            group.writeBytes(file);
        }
        int previous = 0;
        for (byte[] file : files) {
            group.writeBytes(ByteBuffer.allocate(4).putInt(file.length - previous).array());
            previous = file.length;
        }
        group.write(1);
        return group.toByteArray();
    }

    /** A stored container: type 0, length, the bytes. */
    private static byte[] container(byte[] data) {
        return ByteBuffer.allocate(5 + data.length).put((byte) 0).putInt(data.length).put(data).array();
    }

    static long key(int index, int group) {
        return (long) index << 32 | group & 0xffffffffL;
    }

    private static int crc(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return (int) crc.getValue();
    }

    private static byte[] sha512(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-512").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
