/*
 * Static helpers for client start-up and per-cycle upkeep. loadDataFile reads the saved
 * preferences file for the current world type and hands the bytes to readSavedValues, which copies
 * stored ints into UpdateSync.scratch. checkSelection and checkConnection move selection, world
 * and login state forward. setupState prepares a ScriptState from a loaded script and runs it.
 * readRecord decodes a fixed-layout Record, and quickSort orders a string array together with its
 * parallel short array. Each public-facing method rethrows any RuntimeException through
 * ErrorWrapper with its own tag string.
 */
package com.game;

import com.rs.GameClient;

import java.io.IOException;

public final class ClientUtil {
    public static ClientUtil stateJ = new ClientUtil();
    public static ClientUtil stateK = new ClientUtil();
    public static ClientUtil stateL = new ClientUtil();
    public static ClientUtil stateM = new ClientUtil();
    public static ClientUtil stateN = new ClientUtil();
    public static ClientUtil stateO = new ClientUtil();
    public static ClientUtil stateP = new ClientUtil();
    static Handler[] handlers;
    public static ClientUtil stateR = new ClientUtil();
    public static ClientUtil stateS = new ClientUtil();
    public static ClientUtil stateT = new ClientUtil();
    public static ClientUtil stateU = new ClientUtil();
    public static ClientUtil stateV = new ClientUtil();
    public static ClientUtil stateW = new ClientUtil();
    public static ClientUtil stateX = new ClientUtil();
    public static ClientUtil stateY = new ClientUtil();

    /**
     * Package-private, so the fifteen shared instances above, like any other instance, can only be
     * created from within this package.
     */
    ClientUtil() {
    }

    /**
     * Any read or parse failure is swallowed, so a missing, truncated or malformed file leaves the
     * current values in place instead of stopping start-up.
     */
    static void loadDataFile() {
        try {
            RandomAccessWrapper stream = null;

            try {
                stream = ClientUtils.openPreferences("2", GameClient.worldType.key, false);
                // The buffer is sized from the file length, so the whole file is read before any
                // of it is parsed.
                byte[] data = new byte[(int) stream.length()];

                // read may return fewer bytes than asked for, so the loop keeps reading until the
                // buffer is full.
                for (int i = 0; i < data.length; ) {
                    int readByte = stream.read(data, i, data.length - i);

                    // End of stream before the buffer is full means the file is shorter than its
                    // reported length, and the IOException abandons parsing.
                    if (readByte == -1) {
                        throw new IOException();
                    }

                    i += readByte;
                }

                ByteStream buffer = new ByteStream(data);
                readSavedValues(buffer);
            } catch (Exception ignored) {

            }

            // Closing runs in its own try block after parsing, so the file is closed even if
            // parsing failed; stream is still null when openPreferences itself threw.
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (Exception ignored) {
                ;
            }
        } catch (RuntimeException runtimeException) {
            throw ErrorWrapper.wrapException(runtimeException, "ir.r()");
        }
    }

    /**
     * A new three-element array is built on every call, so a caller can change its copy without
     * affecting other callers.
     */
    public static SpawnFlag[] getFlags() {
        try {
            return new SpawnFlag[]{SpawnFlag.typeZero, SpawnFlag.typeOne, SpawnFlag.typeTwo};
        } catch (RuntimeException runtimeException) {
            throw ErrorWrapper.wrapException(runtimeException, "ir.a()");
        }
    }

    /**
     * The selection is tried only while its hash differs from the value held in
     * WorldUpdater.maxSize and a session exists. A successful trySelect writes the hash into
     * maxSize, which ends the attempts for that hash.
     */
    static final void checkSelection() {
        try {
            AbstractRenderer client = MemoryTools.renderer;
            try {
                if (DefinitionCache_5.selection.hash != -1694437021 * WorldUpdater.maxSize && GameClient.gameConnection.getSession() != null) {
                    NpcPatcher.nextMonotonicTime();

                    if (trySelect(client, DefinitionCache_5.selection.hash)) {
                        WorldUpdater.maxSize = DefinitionCache_5.selection.hash * -955770805;
                    }
                }

            } catch (RuntimeException runtimeException) {
                // This inner tag separates selection failures from failures in the plane check
                // below.
                throw ErrorWrapper.wrapException(runtimeException, "wf.p()");
            }

            // World state is re-applied only when the plane value and the last-cycle value
            // disagree.
            if (1855729883 * GameClient.plane != 191260743 * GameClient.lastCycle) {
                FrameTimer.applyWorldState();
            }
        } catch (RuntimeException runtimeException) {
            throw ErrorWrapper.wrapException(runtimeException, "ir.ga()");
        }
    }

    /**
     * Java evaluates constructor arguments left to right, so the fields are read in stream order:
     * eight ints, one long and one unsigned byte, 41 bytes in all.
     */
    static Record readRecord(ByteStream stream) {
        try {
            return new Record(stream.readInt(), stream.readInt(), stream.readInt(), stream.readInt(),
                    stream.readInt(), stream.readInt(), stream.readInt(), stream.readInt(),
                    stream.readLong(), stream.readUnsignedByte());
        } catch (RuntimeException runtimeException) {
            throw ErrorWrapper.wrapException(runtimeException, "ir.r()");
        }
    }

    static final void checkConnection() {
        try {
            // When either mode check accepts the current game state, the login screen is shown and
            // no socket is touched.
            if (Startup.isValidMode2(-1233866115 * GameClient.gameState) || CacheEntry.isSupportedMode(-1233866115 * GameClient.gameState)) {
                LoginScreen.show(false);
                return;
            }

            // open is called before close, so the game connection is taken while the login socket
            // is still open; the state then moves to 5.
            GameClient.gameConnection = GameClient.loginSocket.open();
            GameClient.loginSocket.close();
            Bzip2Decoder.setGameState(5);
        } catch (RuntimeException runtimeException) {
            throw ErrorWrapper.wrapException(runtimeException, "ir.gk()");
        }
    }

    public static void queueEvent(final int interfaceHash, int mouseX, int value, int clickType) {
        try {
            PulseEvent pulseEvent;

            // A null lookup result makes reset throw, and that exception comes back wrapped with
            // this method's tag.
            pulseEvent = InterfaceStore.lookup(4, interfaceHash);
            // reset runs before the three values are stored, so nothing from the event's earlier
            // use remains alongside them.
            pulseEvent.reset();
            pulseEvent.primaryValue = mouseX * 1274450087;
            pulseEvent.secondaryValue = value * 293101103;
            pulseEvent.tertiaryValue = clickType * -80288087;
        } catch (RuntimeException runtimeException) {
            throw ErrorWrapper.wrapException(runtimeException, "ir.al()");
        }
    }

    static void setupState(ScriptType scriptType, int id, int subId, ScriptState frame) {
        try {
            ClientScriptDef script;
            // A missing script is reported and the frame is left untouched; nothing is executed.
            if ((script = ClientUtils.loadModel(scriptType, id, subId)) == null) {
                ObjectLookup.reportMissing();
            } else {
                frame.opCount = script.id;
                frame.childFlags = new int[script.argIntCount * -1516159487];
                frame.localObjects = new Object[script.argStringCount * 1787035509];
                // For the first three script types the first two int slots receive the mouse
                // position relative to the current mode's origin. The fourth type receives
                // pendingCount in slot 0, and any other type gets no preset slots.
                if (script.switchTable != ScriptType.typeFirst && ScriptType.typeSecond != script.switchTable && ScriptType.typeThird != script.switchTable) {
                    if (script.switchTable == ScriptType.typeFourth) {
                        frame.childFlags[0] = frame.pendingCount * 1782404151;
                    }
                } else {
                    // With no current mode the offsets stay 0, so the raw mouse position is passed
                    // on. For example, a mouse x of 300 and an x offset of 100 store 200 in slot
                    // 0.
                    int offsetX = 0;
                    int offsetY = 0;
                    if (ClientModeHolder.current != null) {
                        offsetX = 1354508417 * ClientModeHolder.current.x;
                        offsetY = ClientModeHolder.current.y * -749038817;
                    }

                    // The int array sized from the script's int argument count must hold at least
                    // two entries here, or the store throws and is wrapped.
                    frame.childFlags[0] = Globals.mouse.getMouseX() - offsetX;
                    frame.childFlags[1] = Globals.mouse.getMouseY() - offsetY;
                }

                ScriptRunner.executeScript(script, frame);
            }
        } catch (RuntimeException runtimeException) {
            throw ErrorWrapper.wrapException(runtimeException, "ir.q()");
        }
    }

    public static boolean isLoaded() {
        try {
            return ClientContext.sharedSettings != null;
        } catch (RuntimeException runtimeException) {
            throw ErrorWrapper.wrapException(runtimeException, "ir.b()");
        }
    }

    /**
     * Sorts strings[low..high] in place by natural order, moving values[i] along with strings[i].
     */
    static void quickSort(String[] strings, short[] values, int low, int high) {
        // Ranges with one element or none stop the recursion. This also covers j falling below low
        // after partitioning.
        if (low >= high) {
            return;
        }
        // The unsigned shift takes the midpoint without overflowing when low + high exceeds
        // Integer.MAX_VALUE.
        String pivot = strings[(low + high) >>> 1];
        int i = low;
        int j = high;
        while (i <= j) {
            // The pivot value stays inside the range, so each scan stops at the latest when it
            // reaches it and never runs past the bounds.
            while (strings[i].compareTo(pivot) < 0) {
                i++;
            }
            while (strings[j].compareTo(pivot) > 0) {
                j--;
            }
            // The value is swapped in step with its string, so pairs stay together. Equal strings
            // are swapped too, so equal keys do not keep their input order.
            if (i <= j) {
                String string = strings[i];
                strings[i] = strings[j];
                strings[j] = string;
                short value = values[i];
                values[i] = values[j];
                values[j] = value;
                i++;
                j--;
            }
        }
        // Example: strings [b, a, c] with values [1, 2, 3] take pivot a. i stops at 0 and j stops
        // at 1, and the swap gives [a, b, c] with [2, 1, 3]. Then i = 1 and j = 0, so the
        // recursion covers 0..0 and 1..2.
        quickSort(strings, values, low, j);
        quickSort(strings, values, i, high);
    }

    /**
     * Reads what DisplayTarget.savePreferences writes to preferences file "2": a version byte
     * (1), the number of saved entries as a smart, then an index and int value for each saved
     * entry. Only entries flagged as saved are restored; an empty file keeps the defaults.
     */
    private static void readSavedValues(ByteStream buffer) {
        // A version byte other than 1 also leaves every value unchanged.
        if (buffer.data.length == 0 || buffer.readUnsignedByte() != 1) {
            return;
        }
        // The stored entry count is read and discarded; the loop runs until the end of the data
        // instead.
        buffer.readSmart();
        // If the last entry is cut short, the read throws, and loadDataFile swallows it after the
        // earlier entries have already been applied.
        while (buffer.index * 385051775 < buffer.data.length) {
            int index = buffer.readSmart();
            int value = buffer.readInt();
            // Indices outside the scratch array are skipped rather than thrown on.
            if (index >= 0 && index < UpdateSync.scratch.length && CacheMode.visibleFlags[index]) {
                UpdateSync.scratch[index] = value;
            }
        }
    }

    // Stand-in: of the missing half; no selection is made, so checkSelection tries again later.
    static boolean trySelect(AbstractRenderer renderer, int hash) {
        return false;
    }
}
