package com.game;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A file on disk opened through RandomAccessFile, with the position kept here so reads and writes
 * follow each other without extra seeks.
 */
public final class RandomAccessWrapper {

    /** Bounds of the world map labels drawn this frame. */
    public static LinkedNodeList queue = new LinkedNodeList();
    /** World map entries waiting to be placed; replaced each time a map area is loaded. */
    public static LinkedNodeList pendingList;

    private RandomAccessFile file;
    private long position;

    public RandomAccessWrapper(File file, String mode) throws IOException {
        this.file = new RandomAccessFile(file, mode);
        this.position = 0L;
    }

    public final void seek(long position) throws IOException {
        this.file.seek(position);
        this.position = position;
    }

    public final void write(byte[] data, int offset, int length) throws IOException {
        this.file.write(data, offset, length);
        // position follows the file pointer only through these methods. A failed write throws
        // before position is advanced.
        this.position += length;
    }

    public final int read(byte[] data, int offset, int length) throws IOException {
        int read = this.file.read(data, offset, length);
        // read returns -1 at end of file, so position grows only by the bytes actually read.
        if (read > 0) {
            this.position += read;
        }
        return read;
    }

    public final void readFully(byte[] data, int offset, int length) throws IOException {
        while (length > 0) {
            int read = read(data, offset, length);
            // A file that ends before length bytes raises EOFException. The bytes read up to then
            // stay in data and are counted in position.
            if (read == -1) {
                throw new EOFException();
            }
            offset += read;
            length -= read;
        }
    }

    public final long length() throws IOException {
        return this.file.length();
    }

    public final long getPosition() {
        return this.position;
    }

    public final void close() throws IOException {
        // file is null after close, so closing twice is allowed. Any other call after close throws
        // NullPointerException.
        if (this.file != null) {
            this.file.close();
            this.file = null;
        }
    }

    /**
     * Teleports a player with rights to the given tile through the server command.
     */
    public static void addOverlay(int plane, int x, int y) {
        // x and y are absolute tiles, sent as a 64-tile region followed by the tile inside it. For
        // example, x 3222 sends region 50 and offset 22 (50 * 64 + 22).
        ItemType.sendCommand("tele " + plane + "," + (x >> 6) + "," + (y >> 6) + "," + (x & 63) + "," + (y & 63));
    }
}
