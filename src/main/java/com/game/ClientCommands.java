package com.game;

/**
 * Console and plugin commands, which the server handles (ItemType.sendCommand sends one), and the
 * Windows-1252 table for bytes 0x80 to 0x9F that HostPinger.toCp1252Byte encodes.
 */
public final class ClientCommands {

    /** The char for each byte 0x80 to 0x9F; 0 where the byte has none (the inverse of toCp1252Byte). */
    public static char[] cp1252Map = {8364, 0, 8218, 402, 8222, 8230, 8224, 8225, 710, 8240, 352, 8249, 338, 0, 381, 0,
            0, 8216, 8217, 8220, 8221, 8226, 8211, 8212, 732, 8482, 353, 8250, 339, 0, 382, 376};
    // The same table under the names other readers use.
    public static char[] charTable = cp1252Map;
    /**
     * All three names refer to the same 32-entry array, indexed by byte minus 0x80. A change made
     * through one name shows through all of them.
     */
    public static char[] extendedChars = cp1252Map;

    /** Set by StaticLocObject.setFrameRate; stored through its multiplier. */
    public static int commandIndex;

    /**
     * Runs a console command. The client's own commands are the debug commands of
     * ModelTemplate.runDebugCommand, which the code names by number only: a command that is a
     * number runs that one; the server handles any other.
     */
    static void dispatch(String command, boolean silent, boolean local) {
        // silent and local are not read.
        int number;
        try {
            // Surrounding whitespace is ignored for the number test: " 3 " runs debug command 3.
            // Any other command goes to the server untrimmed.
            number = Integer.parseInt(command.trim());
        } catch (NumberFormatException e) {
            ItemType.sendCommand(command);
            return;
        }
        ModelTemplate.runDebugCommand(number);
    }

    static void execute(String command, boolean silent, boolean local) {
        dispatch(command, silent, local);
    }

    // The names plugins send a command under.
    public static void runCommand(String command) { ItemType.sendCommand(command); }
    /**
     * All three names pass the command unchanged to ItemType.sendCommand.
     */
    public static void fireCommand(String command) { ItemType.sendCommand(command); }
    public static void sendCommand(String command) { ItemType.sendCommand(command); }

    /** Sorts keys[low..high] ascending and moves values[low..high] along with them. */
    public static void quickSort(int[] keys, Object[] values, int low, int high) {
        if (low < high) {
            // Using >>> 1 keeps the midpoint correct even if low + high overflows int.
            int pivot = keys[(low + high) >>> 1];
            int i = low;
            int j = high;
            while (i <= j) {
                while (keys[i] < pivot) {
                    i++;
                }
                while (keys[j] > pivot) {
                    j--;
                }
                // Swapping values together with keys keeps each pair together. Keys {3, 1, 2} with
                // values {a, b, c} end as {1, 2, 3} and {b, c, a}.
                if (i <= j) {
                    int key = keys[i];
                    keys[i] = keys[j];
                    keys[j] = key;
                    Object value = values[i];
                    values[i] = values[j];
                    values[j] = value;
                    i++;
                    j--;
                }
            }
            // After the loop j < i, so the halves low..j and i..high never overlap. Equal keys may
            // end up in either half, so their values' order is not kept.
            quickSort(keys, values, low, j);
            quickSort(keys, values, i, high);
        }
    }

    // Stand-in: a reset step of the missing half (MapRegion, on a server-side rebuild); does nothing.
    static void reset(boolean full) {}
}
