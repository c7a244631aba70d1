/*
 * An info box made of text lines, built by decode from an object array and drawn by drawInfoBox.
 * Each line is split on "%1" into segments. A one-segment line is centred; otherwise the first
 * segment is drawn at the left edge and the second at the right. The box width is measured once
 * and cached in maxLen.
 */
package utils.plugins.impl.textbox;

import com.rs.GameClient;

import utils.plugins.impl.infobox.InfoBox;
import utils.plugins.impl.infobox.InfoBoxManagerPlugin;

public class TextInfoBox extends InfoBox {
    private static final int STRING_PADDING = 4;
    private static final int FRAME_PADDING = 4;
    private String[][] strings;
    private static final String SPLIT_KEY = "%1";

    public static void decode(Object[] objects) {
        // The last element is the box id. With exactly three elements and "remove" in slot 1, the
        // box keyed by generateHash(2, id) is removed instead; 2 is the same type the constructor
        // passes to InfoBox.
        int id = (int) objects[objects.length - 1];
        if (objects.length == 3 && objects[1].equals("remove")) {
            InfoBoxManagerPlugin.infoBoxes.remove(Integer.valueOf(generateHash(2, id)));
            return;
        }
        int c = 0;
        String[] arr = new String[objects.length - 2];
        // Copies slots length-2 down to 1 in reverse order, skipping slot 0 and the id, and any
        // Integer among them aborts without adding. Example: {x, "B", "A%1val", 7} gives id 7 and
        // lines [["A","val"],["B"]].
        for (int i = objects.length - 2; i > 0; i--) {
            if (objects[i] instanceof Integer) return;
            arr[c++] = (String) objects[i];
        }
        String[][] lines = new String[arr.length][];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = arr[i].split(SPLIT_KEY);
        }
        InfoBoxManagerPlugin.add(new TextInfoBox(lines, id));
    }

    public TextInfoBox(String[][] strings, int id) {
        super(2, id);
        this.strings = strings;
    }

    @Override
    public boolean drawInline() {
        return false;
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        for (String[] ss : strings) {
            for (String splitLine : ss) {
                str.append(splitLine).append(" - ");
            }
            str.append(" <BR> ");
        }
        return str.toString();
    }

    public String[][] getStrings() {
        return strings;
    }

    public void setStrings(String[][] strings) {
        this.strings = strings;
    }

    @Override
    public boolean needsRemove() {
        return false;
    }

    private int maxLen = -1;

    @Override
    public int drawInfoBox(int offX, int offY) {
        if (GameClient.getTextMetrics() == null) {
            return 0;
        }
        // Computed on the first draw only: the widest line's summed segment widths plus 10, and at
        // least 129. Lines of 100 and 180 pixels give 190.
        if (maxLen == -1) {
            for (String[] line : strings) {
                int len = 0;
                for (String splitLine : line) {
                    len += GameClient.getTextMetrics().getTextWidth(splitLine);
                }
                if (len > maxLen) {
                    maxLen = len;
                }
            }
            maxLen = Math.max(129, maxLen + 10);
        }
        // The stored line height is encoded; the multiplier decodes it
        int textHeight = GameClient.getTextMetrics().topPadding * 1110385787;
        int width = maxLen;
        // Four pixels of frame at the top and bottom, plus one row per line. Three lines of height
        // 12 give 8 + 3 * 16 = 56.
        int height = FRAME_PADDING * 2 + (strings.length) * (textHeight + STRING_PADDING);
        drawInfoBoxBackground(offX, offY, width, height);

        for(int i = 0; i < strings.length; i++) {
            String[] line = strings[i];
            int lineY = offY + FRAME_PADDING + (i) * (textHeight + STRING_PADDING) + 1;
            if (line.length == 1) {
                GameClient.getTextRenderer().drawParagraph(
                        "<shad=0>" + line[0],
                        offX + width / 2,
                        lineY + textHeight / 2,
                        0x000000,
                        0,
                        -1,
                        0,
                        1,
                        null,
                        0,
                        0
                );
            } else {
                // Segment 1 is right-aligned by subtracting its measured width and the padding
                // from the right edge.
                GameClient.getTextRenderer().drawText(line[0], offX + STRING_PADDING, lineY + textHeight, -1, 0);
                int len = GameClient.getTextMetrics().getTextWidth(line[1]);
                GameClient.getTextRenderer().drawText(line[1], offX + width - len - STRING_PADDING, lineY + textHeight, -1, 0);
            }
        }
        return height;
    }
}
