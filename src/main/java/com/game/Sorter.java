/*
 * Three overloads of an in-place quicksort order parallel key and value arrays over an inclusive
 * range. Each one swaps a value whenever it swaps its key, so the pairs stay together. They differ
 * only in the key type (int, long, or String by compareTo) and the value type. The class also
 * keeps the last compass widget and its screen position, which updateOverlay sets together.
 */
package com.game;

import com.rs.NpcType;

/**
 * Sorting of the entity overlap lists, and the compass widget found by the last widget pass.
 */
public final class Sorter {

    /** The compass widget and its screen position, or null and -1 when none was laid out. */
    public static NpcType overlayWidget;
    public static int overlayX = -1;
    public static int overlayY = -1;

    private Sorter() {
    }

    /**
     * Sorts keys[low..high] ascending and moves values[low..high] along with them.
     */
    public static void sort(int[] keys, int[] values, int low, int high) {
        // Ranges of zero or one element return at once; high is inclusive, so a whole array is
        // sorted with low 0 and high length - 1.
        if (low < high) {
            // The unsigned shift keeps the middle index non-negative even if low + high overflows
            // int.
            int pivot = keys[(low + high) >>> 1];
            int i = low;
            int j = high;
            // Partition step: i stops at a key not below the pivot and j at a key not above it,
            // then both are swapped and stepped, leaving keys[low..j] <= pivot <= keys[i..high].
            while (i <= j) {
                while (keys[i] < pivot) {
                    i++;
                }
                while (keys[j] > pivot) {
                    j--;
                }
                if (i <= j) {
                    int key = keys[i];
                    keys[i] = keys[j];
                    keys[j] = key;
                    int value = values[i];
                    values[i] = values[j];
                    values[j] = value;
                    i++;
                    j--;
                }
            }
            // Example: keys {3,1,2} on 0..2 pick pivot 1; the scans stop at 0 and 1, the swap
            // gives {1,3,2} with i=1, j=0, and the recursion sorts 0..0 and 1..2.
            sort(keys, values, low, j);
            sort(keys, values, i, high);
        }
    }

    /** Sorts keys[low..high] ascending and moves values[low..high] along with them. */
    public static void sort(long[] keys, Object[] values, int low, int high) {
        if (low < high) {
            long pivot = keys[(low + high) >>> 1];
            int i = low;
            int j = high;
            while (i <= j) {
                while (keys[i] < pivot) {
                    i++;
                }
                while (keys[j] > pivot) {
                    j--;
                }
                if (i <= j) {
                    long key = keys[i];
                    keys[i] = keys[j];
                    keys[j] = key;
                    Object value = values[i];
                    values[i] = values[j];
                    values[j] = value;
                    i++;
                    j--;
                }
            }
            sort(keys, values, low, j);
            sort(keys, values, i, high);
        }
    }

    /** Sorts keys[low..high] in String order and moves values[low..high] along with them. */
    public static void sort(String[] keys, int[] values, int low, int high) {
        if (low < high) {
            String pivot = keys[(low + high) >>> 1];
            int i = low;
            int j = high;
            while (i <= j) {
                // Keys follow String.compareTo, so uppercase letters sort before lowercase; a null
                // key throws.
                while (keys[i].compareTo(pivot) < 0) {
                    i++;
                }
                while (keys[j].compareTo(pivot) > 0) {
                    j--;
                }
                if (i <= j) {
                    String key = keys[i];
                    keys[i] = keys[j];
                    keys[j] = key;
                    int value = values[i];
                    values[i] = values[j];
                    values[j] = value;
                    i++;
                    j--;
                }
            }
            sort(keys, values, low, j);
            sort(keys, values, i, high);
        }
    }

    /**
     * Sets the widget and both coordinates in one call so they are replaced together.
     */
    public static void updateOverlay(NpcType widget, int x, int y) {
        overlayWidget = widget;
        overlayX = x;
        overlayY = y;
    }
}
