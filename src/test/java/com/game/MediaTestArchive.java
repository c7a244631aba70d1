/*
 * Serves a given list of byte arrays to tests as cache groups. of wraps the list in an Archive,
 * the index data from getTextures names one group per array under a version 5 index, and
 * getFileBytes returns array fileId in an uncompressed container. The index and each file both
 * pass through container, so they share one framing. getEntrySize reports 100 for every id and
 * requestFile does nothing.
 */
package com.game;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;

/**
 * Test source of an Archive whose group i holds one file, files[i], stored uncompressed in the
 * cache's container format under a version 5 index.
 */
final class MediaTestArchive extends CacheSourceBase {

    private final byte[][] files;

    private MediaTestArchive(byte[][] files) {
        this.files = files;
    }

    static Archive of(byte[]... files) {
        return new Archive(new MediaTestArchive(files), false, 0);
    }

    /**
     * Frames data as a compression byte 0, then its length as a big-endian int, then the bytes; a
     * 3-byte file becomes 8 bytes.
     */
    private static byte[] container(byte[] data) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(0);
            out.writeInt(data.length);
            out.write(data);
            return bytes.toByteArray();
        } catch (IOException e) {
            // DataOutputStream declares IOException, but writing to a ByteArrayOutputStream does
            // not throw it, so the checked exception is only rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public IndexData getTextures() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(5);
            out.writeByte(0);
            // The group count is written as a short, and each table below has one entry per file,
            // in file order.
            out.writeShort(files.length);
            for (int i = 0; i < files.length; i++) {
                // The first group entry is 0 and every later one 1.
                out.writeShort(i == 0 ? 0 : 1);
            }
            for (int i = 0; i < files.length; i++) {
                out.writeInt(0);
            }
            for (int i = 0; i < files.length; i++) {
                out.writeInt(0);
            }
            for (int i = 0; i < files.length; i++) {
                // Every group lists one file, and the next table gives that file id 0.
                out.writeShort(1);
            }
            for (int i = 0; i < files.length; i++) {
                out.writeShort(0);
            }
            // The index is framed as a container before its CRC32 is taken, so the checksum covers
            // exactly the bytes returned; the cast to int keeps the low 32 bits.
            byte[] index = container(bytes.toByteArray());
            CRC32 crc = new CRC32();
            crc.update(index);
            return new IndexData(index, (int) crc.getValue(), null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public byte[] getFileBytes(int fileId) {
        return container(files[fileId]);
    }

    @Override
    public int getEntrySize(int fileId) {
        return 100;
    }

    @Override
    public void requestFile(int fileId) {
    }
}
