/*
 * Checks that cache containers of all three types unpack. container lays out the header, and the
 * body is either the raw bytes, a gzip stream from gzip(), or a fixed bzip2 stream. The BZIP2
 * bytes must match bzip2Input() exactly for the bzip2 checks to hold. A short output array shows
 * bzip2 stops once full. The failure cases are a body without the gzip magic, corrupt deflate data
 * and a negative packed length, and a good gzip container after them shows decompression still
 * works.
 */
package com.game;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;

import com.lib.common.codec.Decompressor;

/**
 * Cache containers: a type byte (0 stored, 1 bzip2, 2 gzip), the packed length and, when packed,
 * the unpacked length; unpacked by Decompressor with Bzip2Decompressor and the shared inflater.
 */
class ContainerTest {

    /** Made with `bzip2 -1` from {@link #bzip2Input()}; the "BZh1" header is cut off, as the cache stores it. Two blocks. */
    private static final byte[] BZIP2 = Base64.getDecoder().decode(""
            + "MUFZJlNZccKHtQAAB3////////////////////////////////////////////hQBd56lVCVVUAACqkAAAAAAAAAAaAAAAAA"
            + "AAAA0AAAAAAAAAAAAAAAAAAAAAAgAAAAAAAAADQAAAAAAAAAGgAAAAAAAAAAAAAAAAAAAAAEAAAAAAAAAAaAAAAAAAAAA0AA"
            + "AAAAAAAAAAAAAAAAAAAAJqqqgAAAAAAAAAA0AAAAAAAAADQAAAAAAAAA0AAAAAAAAADQAClVUjQAAAAAAAAAANAAAAAAAAAA"
            + "AAAAAAAAAAAAAAAADQAAAYPAP9p8+AQLCKoWBVCwpULC1QsMVCwOGqhYcqFh6oWIKhYjCpikKmKwqYtCpi8KmMQixdULGFQs"
            + "ZVCxpULG1QscCpj8KmQQqZDCpkUKmRwqZJCpksKmTQqZPCplEKmUyhZQqFlKoWVKhZWqFlioMvhUzCFTMYVMyhUzOFTNIhZm"
            + "qFmioWaqhZsqFm6oWdQqZ3CpnkKmewqZ9Cpn8BZ8qFn6oWgKhaCqFoSoWhqhaIqFoqoWjKhaOqF/394IwSoWACLS1QtMVC01"
            + "ULTlQtPVC1BULUVQtSVC1NULVAqavCprEKmswqa1CprcKmuQqa7Cpr0KmvwqbBCpsMoWwKhbCqFsSoWxqhbIqDZ4VNohU2mF"
            + "TaoVNrhU2yIW1qhbYqFtqoW3KhbeqFuUKm5wqbpCpusKm7QqbvAW7KhbuqFvCoW8qhb0qFvcKm/Qqb/CpwEKnAwqcFCLgVQu"
            + "CVC4NULhFQuFVC4YKnEQqcTCpxUKnFwqcZCpxsKnHQqcfCpyEKnIwqclCpycKnKQqcrCpy0Kmo8vCpzEKnMwqc0qsKwhEXNh"
            + "U5wKnOhU54KnPhU6AKnQhU6IKnRhU6QKnShU6YKnThU6gKnUhU6oKnVhU6wKnWhU64KnXhU7AKnYhU7IKnZhU7QKnahU7YKn"
            + "bhU7gKnchU7oKndhUwQVO8Cp3oVO+Cp34VPACp4IVPCCp4YVPECp4oVPGCp44VPICp5IVPKCp5YVPMCp5oVPOCp54VPQCp6I"
            + "VPSCp6YVPUCp6oVPWCp64VPYCp7IVPaCp7YVPcCp7oVPeCp74VPgCp8IVPiCp8YVPkCp8oVPmCp84VPoCp9JQvoVCwaoX1Kh"
            + "fWqF9ioPtRU+5FT70VPwRU/FFT8khflKF+coX6ShfrKF9/7Kg/eFT+IVP5hU/qFT+4VMEkL/JQv9lC/6ULcv/MUFZJlNZmwp"
            + "w2gAQ5X////////////////////////////////////////////BQA/wDwAAEEAAAAAAAAAAAAAAAAAAAAAaaAAAAAAAAAAA"
            + "AAAAAAAAAaEAAAAAAAAAAAAAAAAAAAAAaaAAAAAAAAAAAAAAAAAAAAaEAAAAAAAAAAAAAAAAAAAAAaaAAAAAAAAAAAAAAAAA"
            + "AAAaBNVVUAAAAAAAAAAAAAAAAAAAAAANAAAAAAAAAAAAAAABk0AANApVVQAAAAAAAAAAAAAAAAAAAAaADQAAAAAAAAAAAAAA"
            + "AyaAAAwgrChWFisMFYaKw4Vh4rEBWIisSFYmKxQViorFhWLisYFYyKxoVjYrHBWOiseFY+KyAVkIrIhWRiskFZKKyYVk4rKB"
            + "WUisqFZWKywVlorLhWXiswFZiKzIVmYrNBWais2FZuKzgVnIrOhWdis8FZ6Kz4Vn4rQBWgitCFaGK0QVoorRhWjxWkRWkxWl"
            + "RWlwaYo01RpyjT1GoKNRUako1NRqijVVGrKNXUawo1lRrSjW1GuKNdUa8o19RsCjYVGxKNjUbIo2VRsyjZ1G0KNpUbUo2tRt"
            + "ijbVG3KNvUbgo3FRuSjc1G6KN1Ubso3dRvCjeVG9KN7Ub4o31Rvyjf1HAKOBUcEo4NRwijhVGAUcMo4dRxCjiVHFKOLUcYo4"
            + "1Rxyjj1GBUcgo5FRySjk1HKKOVUcso5dRzCjmVHNKObUc4o51Rzyjn1HQKOhUdEo6NR0ijpVHTKOnUdQo6lR1Sjq1HWKOtUd"
            + "co69R2CjsVHZKOzUdoo7VR2yjt1HcKO5Ud0o7tR3ijvVHfKO/UeAo8FR4Sjw1HiKPFUeMo8dR5CjyVHlKPLUeYo81R5yjz1H"
            + "oKPRUeko9NR6ij1VHrKPXUewo9lR7Sj21HuKPdUe8o99R8Cj4VHxKPjUfIo+VR8yj51H0xXV/VFfWK+wV9or7hWBFYIV94rB"
            + "ivwFfiK/IV+Yr9BX6iv2FfuK/gV/Ir+hX9iv8Ff6K/4VhBX/i7kinChIPEe/2AA="
    );

    /** 110000 bytes cycling through 0..250, with a run of 400 'A's and one of nine zeros. */
    private static byte[] bzip2Input() {
        // 110000 bytes is more than one 100,000-byte block of bzip2 -1, which gives the stream its
        // two blocks.
        byte[] data = new byte[110000];
        for (int i = 0; i < data.length; i++) {
            // i % 251 cycles through 0 to 250 across the whole array.
            data[i] = (byte) (i % 251);
        }
        // Runs of repeated bytes, 400 'A's and nine zeros, exercise bzip2's run handling.
        Arrays.fill(data, 1000, 1400, (byte) 'A');
        Arrays.fill(data, 5000, 5009, (byte) 0);
        return data;
    }

    /**
     * The header is a type byte and the 4-byte packed length, plus the 4-byte unpacked length only
     * for packed types. The 33-byte stored text in the first test gives a 38-byte container.
     */
    static byte[] container(int type, byte[] packed, int unpackedLength) {
        ByteStream out = new ByteStream(packed.length + 9);
        out.writeByte(type);
        out.writeInt(packed.length);
        if (type != 0) {
            out.writeInt(unpackedLength);
        }
        out.writeBytes(packed, 0, packed.length);
        // A stored container leaves four bytes of the buffer unused, so the copy trims it to what
        // was written.
        return Arrays.copyOf(out.data, out.index * 385051775);
    }

    static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream writes the gzip trailer before the bytes are taken.
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(data);
        }
        return bytes.toByteArray();
    }

    @Test
    void unpacksStoredGzipAndBzip2Containers() throws IOException {
        byte[] text = "stored, gzip and bzip2 containers".getBytes(StandardCharsets.US_ASCII);
        assertArrayEquals(text, Decompressor.decompress(container(0, text, 0)));
        assertArrayEquals(text, Decompressor.decompress(container(2, gzip(text), text.length)));
        byte[] input = bzip2Input();
        // The bzip2 container is told the full unpacked length, so both blocks must be decoded to
        // match.
        assertArrayEquals(input, Decompressor.decompress(container(1, BZIP2, input.length)));
    }

    @Test
    void bzip2StopsWhenTheOutputIsFull() {
        byte[] packed = container(1, BZIP2, 0);
        byte[] out = new byte[1500];
        // The container bytes, header included, go straight to Bzip2Decompressor. With an output
        // limit of 1500 it stops after 1500 bytes, in the first block, and returns that count.
        assertEquals(1500, Bzip2Decompressor.decompress(out, 1500, packed));
        assertArrayEquals(Arrays.copyOf(bzip2Input(), 1500), out);
    }

    @Test
    void badContainersAreRejectedAndTheInflaterRecovers() throws IOException {
        byte[] text = "after the bad one".getBytes(StandardCharsets.US_ASCII);
        // Plain text in a gzip container lacks the gzip magic and fails on the header.
        byte[] noMagic = container(2, text, text.length);
        assertEquals("Invalid GZIP header!", assertThrows(RuntimeException.class, () -> Decompressor.decompress(noMagic)).getMessage());

        byte[] corrupt = gzip(text);
        // Overwrites everything between the 10-byte gzip header and the 8-byte trailer (CRC32 and
        // size), so the header passes and the deflate data fails.
        Arrays.fill(corrupt, 10, corrupt.length - 8, (byte) 0xff);
        byte[] badData = container(2, corrupt, text.length);
        assertEquals("Invalid GZIP compressed data!", assertThrows(RuntimeException.class, () -> Decompressor.decompress(badData)).getMessage());
        // A valid container decoded after the two failures shows the shared inflater is usable
        // again.
        assertArrayEquals(text, Decompressor.decompress(container(2, gzip(text), text.length)));

        byte[] negative = container(0, text, 0);
        // Byte 1 is the high byte of the packed length, so 0x80 makes the length negative.
        negative[1] = (byte) 0x80;
        assertThrows(RuntimeException.class, () -> Decompressor.decompress(negative));
    }
}
