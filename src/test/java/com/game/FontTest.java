/*
 * Tests how Font measures marked-up text, trims it with an ellipsis, wraps it and checks its
 * format byte, and how the TextPainter draws it into a 20 by 12 PixelCanvas. Each test builds a
 * fresh font from a hand-made file and a glyph table in which only a, b and the euro draw
 * anything. A new canvas is created before each test and destroyed after it, and the tests read
 * its pixels directly from its array.
 */
package com.game;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Canvas;
import java.util.Arrays;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Font metrics from the font file, and text drawn by the software toolkit's text painter. */
class FontTest {

    /**
     * The slot in the width and glyph tables that the <euro> entity must resolve to, as the last
     * test checks.
     */
    private static final int EURO = 0x80;

    private PixelCanvas canvas;

    @BeforeEach
    void create() {
        canvas = new PixelCanvas(new Canvas(), null, 20, 12);
    }

    @AfterEach
    void destroy() {
        canvas.destroy();
    }

    /** Format 0, no kerning: advance widths a=3, b=3, '.'=2, ' '=2, '<'=4, euro=5; line height 4. */
    private static Font font() {
        // The layout is 2 header bytes, 256 advance widths and 5 trailing bytes; the test reads
        // them back as line height 4 from the first trailing byte, top padding 1 from the fourth
        // and bottom padding 2 from the fifth.
        byte[] file = new byte[2 + 256 + 5];
        file[2 + 'a'] = 3;
        file[2 + 'b'] = 3;
        file[2 + '.'] = 2;
        file[2 + ' '] = 2;
        file[2 + '<'] = 4;
        file[2 + EURO] = 5;
        file[2 + 256] = 4;
        file[2 + 256 + 3] = 1;
        file[2 + 256 + 4] = 2;
        return new Font(file);
    }

    /** A 2 by 2 block glyph for a, b and the euro, nothing for the others. */
    private static Sprite[] glyphs() {
        Sprite[] glyphs = new Sprite[256];
        for (int i = 0; i < 256; i++) {
            Sprite glyph = glyphs[i] = new Sprite();
            glyph.palette = new int[] {0, 0xffffff};
            // Every other character gets a zero-sized glyph, so it draws nothing but still
            // advances by its width.
            boolean drawn = i == 'a' || i == 'b' || i == EURO;
            glyph.width = drawn ? 2 : 0;
            glyph.height = drawn ? 2 : 0;
            glyph.pixels = drawn ? new byte[] {1, 1, 1, 1} : new byte[0];
        }
        return glyphs;
    }

    /**
     * The pixels are stored row-major, so the row stride is the canvas width of 20.
     */
    private int pixel(int x, int y) {
        return canvas.pixels[x + y * 20];
    }

    @Test
    void widthSkipsTagsAndCountsEntitiesAndIcons() {
        Font font = font();
        assertEquals(4, font.lineHeight * -2028004825);
        assertEquals(1, font.topPadding * 1110385787);
        assertEquals(2, font.bottomPadding * -1883958527);
        // The col tag adds nothing, and <lt> counts as '<': 3 + 3 + 4 = 10.
        assertEquals(3 + 3 + 4, font.stringWidth("a<col=ff0000>b<lt>", null));
        // an unclosed tag leaves the rest unmeasured
        assertEquals(3, font.stringWidth("a<b", null));
        RectBase icon = canvas.createSprite(new int[9], 9, 9, 1, false);
        assertEquals(3 + 9, font.stringWidth("a<img=0>", new RectBase[] {icon}));
        // Icon index 5 is past the one-icon array, so it adds no width.
        assertEquals(3, font.stringWidth("a<img=5>", new RectBase[] {icon}));
    }

    @Test
    void trimKeepsRoomForTheEllipsis() {
        Font font = font();
        assertEquals("aaaa", font.trimToWidth("aaaa", 12, null));
        // 11 less the 6 of "..." leaves 5: one a
        assertEquals("a...", font.trimToWidth("aaaa", 11, null));
    }

    @Test
    void wrapBreaksAtTheLastSpaceAndDropsIt() {
        String[] lines = new String[4];
        // "aa bb" is 6 + 2 + 6 = 14 wide, which is over 9, so the text breaks at the space.
        assertEquals(2, font().wrapLines("aa bb", new int[] {9}, lines, null));
        assertArrayEquals(new String[] {"aa", "bb", null, null}, lines);
    }

    @Test
    void unknownFontFormatIsRejected() {
        byte[] file = new byte[2 + 256 + 5];
        file[0] = 1;
        // A nonzero format byte in file[0] makes the constructor throw.
        assertThrows(RuntimeException.class, () -> new Font(file));
    }

    @Test
    void painterDrawsGlyphsInTheColourTheTagsSet() {
        TextPainter painter = canvas.createTextPainter(font(), glyphs(), true);
        // The first a fills columns 0 and 1 in the base green and leaves column 2 as its gap.
        // After the col tag, b starts at 3 and the last a at 6, and both are red. The u tag does
        // not change the glyph colour.
        painter.drawLeft("a<col=ff0000>b<u=0000ff>a", 0, 4, 0xff00ff00, -1);
        assertEquals(0xff00ff00, pixel(0, 0));
        assertEquals(0xff00ff00, pixel(1, 1));
        assertEquals(0, pixel(2, 0));
        assertEquals(0xffff0000, pixel(3, 0));
        assertEquals(0xffff0000, pixel(7, 1));
        // the underline runs one advance wide, one row below the line
        assertEquals(0xff0000ff, pixel(6, 5));
        assertEquals(0xff0000ff, pixel(8, 5));
        assertEquals(0, pixel(3, 5));
    }

    @Test
    void shadowIsDrawnFirstOnePixelDownAndRight() {
        TextPainter painter = canvas.createTextPainter(font(), glyphs(), true);
        // The shadow covers columns 1 to 2 and rows 1 to 2, and the white glyph is drawn over it
        // at (1,1).
        painter.drawLeft("a", 0, 4, 0xffffffff, 0xff000001);
        assertEquals(0xffffffff, pixel(1, 1));
        assertEquals(0xff000001, pixel(2, 2));
        assertEquals(0, pixel(0, 2));
    }

    @Test
    void translucentTextOnAShapeDrawsWhereTheShapeIsBesideAClip() {
        TextPainter painter = canvas.createTextPainter(font(), glyphs(), true);
        canvas.clear(4, 0, 20, 12);
        // every row of the shape spans columns 7 to 19
        int[] starts = new int[12];
        int[] widths = new int[12];
        Arrays.fill(starts, 7);
        Arrays.fill(widths, 13);
        painter.drawParagraphSprites("a", 6, 3, 14, 9, 0x80ffffff, -1, 0, 0, 0, 0, null,
                canvas.createShape(20, 12, starts, widths), 0, 0);
        // Column 6 lies left of the shape's columns, so nothing is drawn there.
        assertEquals(0, pixel(6, 0));
        // Alpha 0x80 of white over black gives 0xff * 0x80 >> 8 = 0x7f per channel.
        assertEquals(0x7f7f7f, pixel(7, 0));
        assertEquals(0x7f7f7f, pixel(7, 1));
    }

    @Test
    void euroEntityIsTheCp1252Euro() {
        // a + euro = 8: the euro's slot, 0x80, of the width table
        String[] lines = new String[4];
        assertEquals(2, font().wrapLines("a<euro>a<euro>", new int[] {8}, lines, null));
        assertArrayEquals(new String[] {"a<euro>", "a<euro>", null, null}, lines);
        TextPainter painter = canvas.createTextPainter(font(), glyphs(), true);
        painter.drawLeft("<euro>a", 0, 4, 0xff00ff00, -1);
        assertEquals(0xff00ff00, pixel(0, 0));
        // The euro advances 5, so the a starts at column 5.
        assertEquals(0xff00ff00, pixel(5, 0));
    }
}
