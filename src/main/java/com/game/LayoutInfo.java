package com.game;

/**
 * A message a script builds (ScriptState.uiSink): the id of its layout, the layout, and one value
 * per field of the layout. The script sends it with the layout's encoding (SkyboxRenderer,
 * DefinitionLoader3).
 */
public class LayoutInfo {
    /** Stored as id * -1496580327, read as layoutId * -2034569943. */
    public int layoutId;
    public Layout definition;
    /**
     * One value per field of definition; encode writes them in array order.
     */
    public int[] values;

    /**
     * The fields of a message layout.
     */
    public static class Layout {
        private final int size;

        public Layout(int size) {
            this.size = size;
        }

        public final int getSize() {
            return this.size;
        }

        // Stand-in: the field encodings of the layout are in the missing half; each value is
        // written as an int.
        public final void encode(ByteStream stream, int[] values) {
            // values.length, not getSize, decides how many ints are written, four bytes each.
            for (int i = 0; i < values.length; i++) {
                stream.writeInt(values[i]);
            }
        }
    }
}
