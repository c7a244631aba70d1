package com.game;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

import com.rs.NpcDefinition;
import com.util.functional.AnimationLoader;
import com.util.functional.Splitter;

/**
 * The definition decoders that read a config file's opcodes through their loaders: varbits, NPCs
 * (with params), locs, sequences, stances and the texture table.
 */
class DefinitionsTest {

    /** Bytes written as given: ints as single bytes, strings as text with a 0 terminator. */
    private static byte[] bytes(Object... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object part : parts) {
            if (part instanceof String) {
                out.writeBytes(((String) part).getBytes(StandardCharsets.ISO_8859_1));
                // ISO-8859-1 maps each char to one byte, so string lengths in bytes equal their
                // char counts.
                out.write(0);
            } else {
                // write(int) keeps only the low 8 bits, so only values 0 to 255 come out as given.
                out.write((Integer) part);
            }
        }
        return out.toByteArray();
    }

    /** An archive holding each (group, file, data) triple given. */
    private static Archive archive(Object... entries) {
        TreeMap<Integer, TreeMap<Integer, byte[]>> groups = new TreeMap<>();
        // Entries are read in threes. A count that is not a multiple of 3 throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < entries.length; i += 3) {
            groups.computeIfAbsent((Integer) entries[i], g -> new TreeMap<>()).put((Integer) entries[i + 1], (byte[]) entries[i + 2]);
        }
        ArchiveTest.Group[] table = new ArchiveTest.Group[groups.size()];
        ArchiveTest.Source source = new ArchiveTest.Source();
        int next = 0;
        for (Map.Entry<Integer, TreeMap<Integer, byte[]>> group : groups.entrySet()) {
            table[next++] = new ArchiveTest.Group(group.getKey(), null, group.getValue().keySet().stream().mapToInt(Integer::intValue).toArray(), null);
            byte[][] files = group.getValue().values().toArray(new byte[0][]);
            // A group of one file is stored as is. Only groups of several files are packed
            // together.
            byte[] packed = files.length == 1 ? files[0] : ArchiveTest.packGroup(files);
            // Every group goes in as a stored (type 0) container.
            source.groups.put(group.getKey(), ContainerTest.container(0, packed, 0));
        }
        byte[] index = ArchiveTest.referenceTable(6, 0, null, table);
        source.index = new IndexData(index, ArchiveTest.crc(index), null);
        return new Archive(source, false, 0);
    }

    @Test
    void varbitsPickTheirBitsOutOfAVarp() {
        // Varbit 7: varp 258, bits 4 to 9; varbit 8: varp 258, bits 1 to 31.
        DataTable.table = new DefinitionCache(archive(25, 7, bytes(1, 1, 2, 4, 9, 0), 25, 8, bytes(1, 1, 2, 1, 31, 0)));
        DataStore varps = new DataStore();
        // 0xB75 shifted right by 4 is 0xB7. Its low 6 bits (bits 4 to 9) give 0x37.
        varps.setValueAt(258, 0xB75);
        assertEquals(0x37, varps.getDataValue(7));
        // Bit 31 as the top keeps every bit: the shift is unsigned.
        varps.setValueAt(258, -8);
        // -8 is 0xFFFFFFF8. Shifted unsigned by 1 and kept to 31 bits, it gives 0x7FFFFFFC.
        assertEquals(0x7FFFFFFC, varps.getDataValue(8));
    }

    @Test
    void decodesAnNpcDefinitionWithItsParams() {
        // The first model id takes two bytes (0, 100). A leading byte with the top bit set reads
        // four bytes with that bit cleared: 0x00011170 = 70000.
        byte[] npc = bytes(1, 2, 0, 100, 0x80, 0x01, 0x11, 0x70,
                2, "Guard",
                12, 2,
                30, "Talk-to",
                40, 1, 0, 10, 0, 20,
                95, 0, 21,
                106, 0xff, 0xff, 0x01, 0x2c, 1, 0, 5, 0xff, 0xff,
                249, 2, 0, 0, 0, 10, 0, 1, 0, 0, 1, 0, 0, 11, "gold",
                0);
        // Ids at or above 100000 are in the other format: models shifted by 100000, "hidden" options dropped.
        byte[] appended = bytes(1, 1, 0, 5, 30, "Hidden", 31, "Attack", 0);
        // NPC 200 is group 1, file 72 (128 + 72). NPC 100200 is group 782, file 104 (782 * 128 +
        // 104).
        NpcDefinitionCache npcs = new NpcDefinitionCache(WorldType.game3Type, null, archive(1, 72, npc, 782, 104, appended), null);

        NpcDefinition guard = npcs.loadNpcDefinition(200);
        assertEquals("Guard", guard.name);
        assertArrayEquals(new int[] {100, 70000}, guard.modelIds);
        assertEquals(2, guard.size * -2095128707);
        assertEquals("Talk-to", guard.options[0]);
        assertArrayEquals(new short[] {10}, guard.originalColors);
        assertArrayEquals(new short[] {20}, guard.modifiedColors);
        assertEquals(21, guard.fogDistance * -1010474361);
        // 65535 stands for no varbit; two children are read and the fallback slot is -1.
        assertEquals(-1, guard.varbitIdPrimary * 677538211);
        // 0x01 0x2c is 300.
        assertEquals(300, guard.varbitIdSecondary * -1248679093);
        assertArrayEquals(new int[] {5, -1, -1}, guard.childIds);
        // Param 10 holds the four bytes 0, 1, 0, 0, which read as 65536. Param 12 is absent, so
        // the default -1 comes back.
        assertEquals(65536, guard.getIntParam(10, -1));
        assertEquals(-1, guard.getIntParam(12, -1));
        // A second load returns the cached instance.
        assertSame(guard, npcs.loadNpcDefinition(200));

        NpcDefinition other = npcs.loadNpcDefinition(100200);
        // The stored model 5 plus the 100000 shift.
        assertArrayEquals(new int[] {100005}, other.modelIds);
        // "Hidden" leaves its option slot null.
        assertNull(other.options[0]);
        assertEquals("Attack", other.options[1]);
    }

    @Test
    void decodesALocDefinition() {
        byte[] door = bytes(1, 1, 10, 1, 0, 50, 2, "Door", 14, 2, 15, 3, 30, "Open", 0);
        byte[] rock = bytes(1, 1, 11, 1, 0, 51, 0);
        // Varbit 9 (no varp) picks loc 300 or 301; other values give the last entry, -1.
        byte[] multi = bytes(77, 0, 9, 0xff, 0xff, 1, 1, 0x2c, 1, 0x2d, 0);
        ObjectDefinitionLoader2 locs = new ObjectDefinitionLoader2(WorldType.game3Type, null, archive(1, 44, door, 1, 45, rock, 1, 46, multi), null);

        ObjectDefinition definition = locs.getObjectDefinition(300);
        assertEquals("Door", definition.name);
        assertArrayEquals(new byte[] {10}, definition.modelTypes);
        assertArrayEquals(new int[][] {{50}}, definition.modelIds);
        assertEquals(2, definition.sizeX * -1125834887);
        assertEquals(3, definition.sizeY * -565161399);
        assertEquals("Open", definition.actions[0]);
        // Without opcode 19, a loc with an action is interactive and one without is not.
        assertEquals(1, definition.animation * 1532834983);
        // The rock has no action and no opcode 19, so it reads 0.
        assertEquals(0, locs.getObjectDefinition(301).animation * 1532834983);

        ObjectDefinition switching = locs.getObjectDefinition(302);
        assertArrayEquals(new int[] {300, 301, -1}, switching.multiTransformIds);
        int[] varbit = {1};
        Splitter.RenderListener vars = (Splitter.RenderListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {Splitter.RenderListener.class}, (proxy, method, args) -> {
                    // The proxy fails the test unless the only question asked is getVarbitValue
                    // for varbit 9.
                    assertEquals("getVarbitValue", method.getName());
                    assertEquals(9, args[0]);
                    return varbit[0];
                });
        assertSame(locs.getObjectDefinition(301), switching.transform(vars));
        varbit[0] = 2;
        assertNull(switching.transform(vars));
    }

    @Test
    void decodesASequenceInTheAppendedFormat() {
        byte[] walk = bytes(1, 0, 2, 0, 4, 0, 6, 0, 10, 0, 11, 0, 3, 0, 3, 5, 7, 3, 1, 0, 0);
        byte[] idle = bytes(5, 1, 0);
        AnimationLoader loader = new AnimationLoader(archive(312, 69, walk, 312, 70, idle), null, null);

        // 40005 is group 312, file 69 (312 * 128 + 69). 40006 is file 70.
        SeqDefinition sequence = loader.loadAnimation(40005);
        assertTrue(sequence.isCompact());
        assertArrayEquals(new int[] {4, 6}, sequence.frameIds);
        // Frame groups of this format sit 5000 above their stored number.
        assertArrayEquals(new int[] {5003 << 16 | 10, 5003 << 16 | 11}, sequence.frameData);
        assertEquals(7, sequence.priority * -1445588039);
        assertTrue(sequence.frameFlags[0]);
        assertFalse(sequence.frameFlags[1]);
        // Unset walk and run flags default to 2 with frame flags and to 0 without.
        assertEquals(2, sequence.walkFlag * 62820525);
        assertEquals(2, sequence.runFlag * -882531177);
        // Idle has no frame flags, so its walk flag falls back to 0.
        assertEquals(0, loader.loadAnimation(40006).walkFlag * 62820525);
    }

    @Test
    void decodesAStanceWithItsTurnAnimations() {
        // opcode 29: the turn-left animation as a byte; 39: the turn-right one as a smart
        byte[] stance = bytes(29, 7, 39, 9, 0);
        // Stance 0 is file 0 of group 32.
        EntityDefinition definition = new DefinitionCache2(archive(32, 0, stance), null).getDefinition(0);
        assertEquals(7, definition.priority * 844607405);
        assertEquals(9, definition.scale * 1061677153);
    }

    @Test
    void decodesTheTextureTableColumnByColumn() {
        // 41 slots, slot 1 absent; each column holds one value per present texture.
        ByteArrayOutputStream config = new ByteArrayOutputStream();
        config.write(0);
        config.write(41);
        for (int i = 0; i < 41; i++) {
            // 1 marks a present slot and 0 an absent one. Absent slots get no value in any column.
            config.write(i == 1 ? 0 : 1);
        }
        int[] widths = {1, 1, 1, 1, 1, 1, 1, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 1};
        int[] texture40 = {0, 1, 0, 0xf0, 2, 3, 4, 40000, 5, 6, 1, 0, 7, 1, 0, 1, 17, 300, 20};
        for (int column = 0; column < widths.length; column++) {
            for (int i = 0; i < 41; i++) {
                if (i == 1) {
                    continue;
                }
                int value = i == 40 ? texture40[column] : 1;
                // Two-byte columns are written high byte first.
                if (widths[column] == 2) {
                    config.write(value >> 8);
                }
                config.write(value);
            }
        }
        TextureLoader textures = new TextureLoader(archive(0, 0, config.toByteArray()), null, null);

        TextureDef texture = textures.getTexture(40);
        // Flags test for 1, except the first, which tests for 0; settings are signed bytes.
        assertTrue(texture.firstFlag);
        assertTrue(texture.secondFlag);
        assertFalse(texture.thirdFlag);
        // 0xf0 read as a signed byte is -16.
        assertEquals(-16, texture.firstSetting);
        assertEquals(4, texture.fourthSetting);
        // Stored unsigned, read back as a short.
        assertEquals(-25536, texture.averageColour);
        assertFalse(texture.fifthFlag);
        assertTrue(texture.eighthFlag);
        assertEquals(17, texture.animationSpeed * -490972023);
        assertEquals(300, texture.effectParam * 1616831825);
        assertEquals(20, texture.blendMode * -2138060883);
        // An absent slot falls back to texture 0; the slot past the remapped range mirrors 40.
        assertSame(textures.getTexture(0), textures.getTexture(1));
        assertSame(texture, textures.getTexture(CacheSettings.textureIdOffset + 59));
        assertEquals(CacheSettings.textureIdOffset + 60, textures.getVersion());
    }
}
