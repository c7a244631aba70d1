/*
 * Checks the packet buffers byte for byte: PacketReader's writers and length patching,
 * ByteStream's readers including the smart and varint encodings, Windows-1252 strings, bit access,
 * XTEA over whole 8-byte blocks, RSA block encryption and cipher-masked opcodes. Each test writes
 * or loads bytes, reads them back or compares them, and checks the cursor; written copies data up
 * to the current position. Misuse such as an embedded NUL or a missing string marker raises
 * ClientError wrapping the standard exception.
 */
package com.game;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The packet buffers as the packet code uses them. ByteStream keeps its cursor scaled:
 * index * 385051775 is the byte position, setIndex stores a plain one.
 */
class PacketBufferTest {

    @Test
    void writersLayOutEachFieldInItsByteOrderAndTransform() {
        PacketReader out = new PacketReader(64);
        out.writeShort(0x1234);
        out.writeShortLE(0x1234);
        out.writeInt(0x01020304);
        out.writeIntLE(0x01020304);
        out.writeMiddleEndianInt(0x01020304);
        out.writeIntMixed(0x01020304);
        out.writeMedium(0x010203);
        out.writeLong5(0x0102030405L);
        out.writeLong(0x0102030405060708L);
        out.writeByteAdd(5);
        out.writeByteNegate(5);
        out.writeByteSubFrom128(8);
        out.writeShortAddLE(0x1234);
        out.writeShortAdd(0x1234);
        // Some sample transforms: 0x01020304 middle-endian is 3, 4, 1, 2 and mixed is 2, 1, 4, 3;
        // byte add turns 5 into 133, negate turns 5 into 0xFB and subtract-from-128 turns 8 into
        // 120; the short-add forms store the low byte 0x34 as 0xB4.
        assertArrayEquals(bytes(0x12, 0x34, 0x34, 0x12, 1, 2, 3, 4, 4, 3, 2, 1, 3, 4, 1, 2, 2, 1, 4, 3, 1, 2, 3,
                1, 2, 3, 4, 5, 1, 2, 3, 4, 5, 6, 7, 8, 133, 0xFB, 120, 0x12, 0xB4, 0xB4, 0x12), written(out));
    }

    @Test
    void readersUndoTheWritersAndSignTheSignedForms() {
        // The first 35 bytes repeat the writer test's output without its 8-byte long; then come
        // 0xFF 0xFE (-2 big-endian), 0xFE 0xFF (-2 little-endian), three 0xFF for a medium -1,
        // four for an int -1, and seven 0xFF then 0xFE for -2L.
        ByteStream in = new ByteStream(bytes(0x12, 0x34, 0x34, 0x12, 1, 2, 3, 4, 4, 3, 2, 1, 3, 4, 1, 2, 2, 1, 4, 3,
                1, 2, 3, 1, 2, 3, 4, 5, 133, 0xFB, 120, 0x12, 0xB4, 0xB4, 0x12, 0xFF, 0xFE, 0xFE, 0xFF, 0xFF, 0xFF, 0xFF,
                0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFE));
        assertEquals(0x1234, in.readUnsignedShort());
        assertEquals(0x1234, in.readUnsignedShortLE());
        assertEquals(0x01020304, in.readInt());
        assertEquals(0x01020304, in.readIntLE());
        assertEquals(0x01020304, in.readIntMixed3());
        assertEquals(0x01020304, in.readIntMixed2());
        assertEquals(0x010203, in.readUnsignedMedium());
        assertEquals(0x0102030405L, in.readLong5());
        assertEquals(5, in.readUnsignedByteSub());
        assertEquals(5, in.readUnsignedByteNegate());
        assertEquals(8, in.readUnsignedByteSubFrom128());
        assertEquals(0x1234, in.readShortA());
        assertEquals(0x1234, in.readShortLEA());
        assertEquals(-2, in.readShort());
        assertEquals(-2, in.readSignedShortLE());
        assertEquals(-1, in.readSignedMedium());
        assertEquals(-1, in.readIntLE());
        assertEquals(-2L, in.readLong());
        // 35 + 2 + 2 + 3 + 4 + 8 is 54, so every byte was consumed.
        assertEquals(54, in.index * 385051775);
    }

    @Test
    void variableSizePacketsBackFillTheirLengthPlaceholders() {
        PacketReader out = new PacketReader(400);
        out.writeByte(0);
        out.writeBytes(bytes(7, 8, 9), 0, 3);
        // The 0 placeholder is overwritten with 3, the count of bytes written after it.
        out.patchByte(3);
        assertArrayEquals(bytes(3, 7, 8, 9), written(out));

        out.setIndex(0);
        out.writeShort(0);
        out.writeBytes(new byte[300], 0, 300);
        // 300 is written big-endian into the two placeholder bytes as 0x01 0x2C, and the cursor
        // stays at 2 + 300 = 302.
        out.patchShort(300);
        assertEquals(0x01, out.data[0]);
        assertEquals(0x2C, out.data[1]);
        assertEquals(302, out.index * 385051775);
    }

    @Test
    void smartsTakeOneOrMoreBytesByTheirTopBit() {
        ByteStream in = new ByteStream(bytes(0x7F, 0x81, 0x05, 0x00, 0xC0, 0x00, 0x7F, 0xFF, 0x80, 0x00, 0x80, 0x00,
                0x7F, 0xFF, 0xFF, 0xFF, 0x05, 0x81, 0x00, 0x05));
        // One byte when the top bit is clear (0x7F is 127); otherwise two bytes less 0x8000, so
        // 0x81 0x05 is 0x8105 - 0x8000 = 261.
        assertEquals(127, in.readSmart());
        assertEquals(261, in.readSmart());
        // The offset form takes 64 off a one-byte value and 0xC000 off a two-byte one: 0x00 gives
        // -64 and 0xC0 0x00 gives 0.
        assertEquals(-64, in.readSmartOffset());
        assertEquals(0, in.readSmartOffset());
        // Two bytes when the top bit is clear, else four with the top bit dropped, so 0x80 0x00
        // 0x80 0x00 is 32768; the OrNeg form turns 32767 into -1.
        assertEquals(32767, in.readBigSmart());
        assertEquals(32768, in.readBigSmart());
        assertEquals(-1, in.readBigSmartOrNeg());
        // 0xFF 0xFF reads as 32767, so another smart is read and added: 32767 + 5 = 32772.
        assertEquals(32772, in.readLargeSmart());
        // Seven bits a byte, high group first, a set top bit marking more: 0x81 0x00 is 1 << 7 =
        // 128.
        assertEquals(128, in.readVarInt());
        assertEquals(5, in.readVarInt());

        PacketReader out = new PacketReader(16);
        // 718 is 5 * 128 + 78, written 0x85 0x4E; 2^28 takes five bytes, 0x81, three 0x80 and
        // 0x00.
        out.writeVarInt(718);
        out.writeVarInt(0x0FFFFFFF + 1);
        assertArrayEquals(bytes(0x85, 0x4E, 0x81, 0x80, 0x80, 0x80, 0x00), written(out));
        out.setIndex(0);
        assertEquals(718, out.readVarInt());
        assertEquals(0x10000000, out.readVarInt());
    }

    @Test
    void stringsAreWindows1252AndZeroTerminated() {
        PacketReader out = new PacketReader(32);
        out.writeCString("a\u20ac\u00e9");
        // This form puts a 0 byte before the text, which readStringChecked requires when reading.
        out.writeCStringPrefixed("hi");
        byte[] expected = ("a\u20ac\u00e9\0\0hi\0").getBytes(Charset.forName("windows-1252"));
        assertArrayEquals(expected, written(out));
        out.setIndex(0);
        assertEquals("a\u20ac\u00e9", out.readCString(0));
        assertEquals("hi", out.readStringChecked());

        // A NUL inside the text would end it early when read, so writeCString refuses it.
        ClientError error = assertThrows(ClientError.class, () -> out.writeCString("a\0b"));
        assertInstanceOf(IllegalArgumentException.class, error.getCause());
        ByteStream in = new ByteStream(bytes(0, 'x', 0, 'x', 0));
        // A lone 0 byte reads as null; otherwise the bytes up to the next 0 form the string.
        assertNull(in.readStringNullable());
        assertEquals("x", in.readStringNullable());
        // readStringChecked needs a leading 0 byte and finds 'x' instead.
        error = assertThrows(ClientError.class, in::readStringChecked);
        assertInstanceOf(IllegalStateException.class, error.getCause());
    }

    @Test
    void bitAccessReadsMostSignificantBitFirstAcrossBytesAndEndsOnTheNextWholeByte() {
        PacketReader in = new PacketReader(5);
        // Bits come most significant first: 0xB3 0x5C is 1011 0011 0101 1100, so 3 bits give 101,
        // the next 9 give 1 0011 0101 and one more gives 1.
        System.arraycopy(bytes(0xAA, 0b1011_0011, 0b0101_1100, 0xFF, 0x77), 0, in.data, 0, 5);
        assertEquals(0xAA, in.readUnsignedByte());
        in.beginBitAccess();
        assertEquals(0b101, in.readBits(3));
        assertEquals(0b1_0011_0101, in.readBits(9));
        assertEquals(1, in.readBits(1));
        // Leaving bit access rounds up to a whole byte: 13 bits read from byte 1 onward touch
        // bytes 1 and 2, so the cursor goes to 3.
        in.endBitAccess();
        assertEquals(3, in.index * 385051775);
        in.beginBitAccess();
        assertEquals(0xFF, in.readBits(8));
        assertEquals(0x77, in.readBits(8));
    }

    @Test
    void loginBlockIsXteaEncryptedOverWholeBlocksAfterItsStart() {
        int[] key = {0x00010203, 0x04050607, 0x08090A0B, 0x0C0D0E0F};
        PacketReader block = new PacketReader(32);
        block.writeByte(16);
        block.writeInt(0);
        // start is taken after the 4-byte placeholder, so the encryption and the patched length of
        // 10 both cover only the payload.
        int start = block.index * 385051775;
        block.writeBytes("ABCDEFGHxy".getBytes(), 0, 10);
        block.xteaEncrypt(key, start, block.index * 385051775);
        block.patchLength(block.index * 385051775 - start);
        // 4142434445464748 under key 000102..0F is 497DF3D072612CB5 (the published XTEA vector);
        // the two bytes past the last whole block stay plain.
        assertArrayEquals(bytes(16, 0, 0, 0, 10, 0x49, 0x7D, 0xF3, 0xD0, 0x72, 0x61, 0x2C, 0xB5, 'x', 'y'),
                written(block));
    }

    @Test
    void xteaDecryptionCoversTheWholeBlocksBeforeTheCursorAndStopsAfterThem() {
        int[] key = {0x00010203, 0x04050607, 0x08090A0B, 0x0C0D0E0F};
        PacketReader reply = new PacketReader(19);
        byte[] cipher = bytes(0x49, 0x7D, 0xF3, 0xD0, 0x72, 0x61, 0x2C, 0xB5);
        System.arraycopy(cipher, 0, reply.data, 0, 8);
        System.arraycopy(cipher, 0, reply.data, 8, 8);
        reply.data[16] = 1;
        // A cursor at 19 covers two whole blocks and 3 spare bytes; the 16 bytes of the two blocks
        // become ABCDEFGH twice.
        reply.setIndex(19);
        reply.xteaDecrypt(key);
        assertEquals(16, reply.index * 385051775);
        assertEquals("ABCDEFGHABCDEFGH", new String(reply.data, 0, 16));
        assertEquals(1, reply.data[16]);
    }

    @Test
    void rsaBlockIsReplacedByItsLengthAndTheModPowOfItsBytes() {
        // Textbook key n = 61 * 53 = 3233, e = 17, d = 2753: 65^17 mod 3233 = 2790 = 0x0AE6.
        ByteStream block = new ByteStream(8);
        block.writeByte(65);
        block.encryptRsa(BigInteger.valueOf(17), BigInteger.valueOf(3233));
        // The block becomes a 2-byte length, 2, followed by the two bytes of 0x0AE6.
        assertArrayEquals(bytes(0, 2, 0x0A, 0xE6), written(block));
        // Decrypting with d recovers 65, so the block holds the RSA ciphertext of its byte.
        assertEquals(BigInteger.valueOf(65), new BigInteger(1, bytes(0x0A, 0xE6)).modPow(BigInteger.valueOf(2753), BigInteger.valueOf(3233)));
    }

    @Test
    void cipheredOpcodesReadBackWithAPeerCipherOfTheSameSeeds() {
        int[] seeds = {11, 22, 33, 44};
        PacketReader server = new PacketReader(8);
        server.setCipher(new SeedGenerator(seeds));
        server.writeCipheredByte(17);
        // 128 + 1 followed by 5 forms a two-byte opcode: the client sees the top bit of 0x81
        // through hasLargeValue, and readSmart gives 0x8105 - 0x8000 = 261.
        server.writeCipheredByte(128 + 1);
        server.writeCipheredByte(5);
        server.writeCipheredByte(200);
        PacketReader client = new PacketReader(8);
        System.arraycopy(server.data, 0, client.data, 0, 4);
        // A peer generator built on the same seeds lets the client read the opcodes back in the
        // same order they were written.
        client.setCipher(new SeedGenerator(seeds));
        assertFalse(client.hasLargeValue());
        assertEquals(17, client.readSmart());
        assertTrue(client.hasLargeValue());
        assertEquals(261, client.readSmart());
        byte[] payload = new byte[1];
        client.readBytes(payload, 1);
        assertEquals((byte) 200, payload[0]);
    }

    private static byte[] written(ByteStream stream) {
        // Copies data up to the unscaled cursor, so the result holds exactly the bytes written so
        // far.
        return Arrays.copyOf(stream.data, stream.index * 385051775);
    }

    /**
     * Each int is cast to a byte, so values 128 to 255 such as 0xFB become negative bytes with the
     * same bits.
     */
    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }
}
