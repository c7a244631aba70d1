package com.a.a.a;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Stand-in for the file helper of the outside library the client bundles: a() reads the first
 * length bytes of a file (InteractionIconConfigStore.readFileBytes).
 */
public final class r {

    private r() {
    }

    public static byte[] a(File file, int length) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] data = new byte[length];
            in.readFully(data);
            return data;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
