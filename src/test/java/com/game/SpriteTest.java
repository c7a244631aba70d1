/*
 * Encodes small sprite files by hand, decodes them through Sprite, and draws the results on a 4 by
 * 4 software canvas filled with green, so every transparent or blended pixel shows as green or a
 * mix with it. Further tests cover sprites built from ARGB arrays, scaled drawing, and a plugin
 * that changes a sprite component's alpha while enabled.
 */
package com.game;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.rs.NpcType;
import com.util.functional.StringUtil;

import utils.plugins.PluginManager.PluginManager;
import utils.plugins.impl.ChatboxTransparencyPlugin;

/** Sprite files of the cache and the software toolkit's sprites drawn from them. */
class SpriteTest {

    private PixelCanvas canvas;

    @BeforeEach
    void create() {
        canvas = new PixelCanvas(new Canvas(), null, 4, 4);
        // Green is the background against which every expected pixel is checked.
        canvas.fillRect(0, 0, 4, 4, 0x00ff00, 0);
    }

    @AfterEach
    void destroy() {
        canvas.destroy();
    }

    private int pixel(int x, int y) {
        // The canvas is 4 pixels wide, so rows lie 4 apart in the pixel array.
        return canvas.pixels[x + y * 4];
    }

    /**
     * One 2 by 2 sprite at offset (1, 1) of a 4 by 4 frame: the flags byte, the pixel (and alpha)
     * planes, the palette from entry 1, then the trailer and the count.
     */
    static byte[] spriteFile(int flags, int[] palette, byte[] planes) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(flags);
        out.write(planes);
        // Entry 0 is not written because index 0 means transparent; each colour is stored as its
        // top byte, then a short, so 0xff0000 becomes ff, then 0000.
        for (int i = 1; i < palette.length; i++) {
            out.writeByte(palette[i] >> 16);
            out.writeShort(palette[i]);
        }
        // Trailer order: frame width and height, palette count less entry 0, offset x and y,
        // sprite width and height, then the sprite count.
        out.writeShort(4);
        out.writeShort(4);
        out.writeByte(palette.length - 1);
        out.writeShort(1);
        out.writeShort(1);
        out.writeShort(2);
        out.writeShort(2);
        out.writeShort(1);
        return bytes.toByteArray();
    }

    @Test
    void decodedSpriteIsDrawnAtItsOffsetWithIndexZeroTransparent() throws IOException {
        // Flags 0 keeps row order: (1,1) red, (2,1) black, (1,2) transparent, (2,2) red.
        byte[] file = spriteFile(0, new int[] {0, 0xff0000, 0x000000}, new byte[] {1, 2, 0, 1});
        Sprite[] sprites = Sprite.loadSpriteGroup(MediaTestArchive.of(file), 0);
        assertEquals(1, sprites.length);
        Sprite sprite = sprites[0];
        assertEquals(4, sprite.getFullWidth());
        // A 2-wide sprite at x offset 1 in a 4-wide frame leaves 4 - 1 - 2 = 1 column on the
        // right.
        assertEquals(1, sprite.paddingRight);
        // a stored black becomes 1 so that it stays opaque
        assertArrayEquals(new int[] {0, 0xff0000, 1}, sprite.palette);

        canvas.createSprite(sprite, false).drawAt(0, 0);
        assertEquals(0x00ff00, pixel(0, 0));
        assertEquals(0xff0000, pixel(1, 1));
        assertEquals(0x000001, pixel(2, 1));
        assertEquals(0x00ff00, pixel(1, 2));
        assertEquals(0xff0000, pixel(2, 2));
    }

    @Test
    void columnMajorPlanesAndTheAlphaPlane() throws IOException {
        // column by column: pixels (0,0),(0,1),(1,0),(1,1), then alphas in the same order
        Sprite translucent = Sprite.decode(spriteFile(3, new int[] {0, 0xff0000, 0x0000ff},
                new byte[] {1, 2, 2, 1, (byte) 255, (byte) 128, (byte) 255, 0}))[0];
        // Flags 3 means column order plus an alpha plane; this pixel plane is symmetric, so only
        // the alphas show the transposition.
        assertArrayEquals(new byte[] {1, 2, 2, 1}, translucent.pixels);
        assertArrayEquals(new byte[] {(byte) 255, (byte) 255, (byte) 128, 0}, translucent.alphas);

        Sprite opaque = Sprite.decode(spriteFile(2, new int[] {0, 0xff0000},
                new byte[] {1, 1, 1, 1, -1, -1, -1, -1}))[0];
        assertNull(opaque.alphas, "a fully opaque alpha plane is dropped");

        canvas.createSprite(translucent, false).drawAt(0, 0);
        assertEquals(0xff0000, pixel(1, 1));
        assertEquals(0x0000ff, pixel(2, 1));
        // blue at alpha 128 over green: (255 * 128 + 0 * 128) >> 8 for blue, the reverse for green
        assertEquals(0x007f7f, pixel(1, 2));
        // Red at alpha 0 leaves the green background untouched.
        assertEquals(0x00ff00, pixel(2, 2));
    }

    @Test
    void aSpriteComponentTakesChatboxTransparencysAlphaWhileItIsOn() throws Exception {
        // the chat box's background: a sprite component (type 5) of sprite 1247, blue, file 1 the
        // one taken while the OSRS game frame is on
        byte[] file = spriteFile(0, new int[] {0, 0x0000ff}, new byte[] {1, 1, 1, 1});
        // The sprite archive is a shared static, so it is saved here and put back in finally for
        // later tests.
        Archive sprites = StringUtil.Internals.renderQueue;
        StringUtil.Internals.renderQueue = EntityTestArchive.of(Map.of(1247, new byte[][] {file, file}));
        NpcType background = new NpcType();
        background.decode(new ByteStream(LoginScreenTest.record(5, 0, 0, 4, 4, 0xffff,
                ByteBuffer.allocate(4).putInt(1247).array(), new byte[4])));
        ChatboxTransparencyPlugin plugin = (ChatboxTransparencyPlugin) PluginManager.getPlugin(ChatboxTransparencyPlugin.class);
        try {
            plugin.setEnabled(true);
            plugin.startUp();
            background.getNativeSprite(canvas).drawAt(0, 0);
            // The blue sprite is blended over green at the plugin's alpha: green gets 255 * (256 -
            // alpha) >> 8, blue 255 * alpha >> 8.
            int alpha = plugin.getChatboxTransparency();
            assertEquals((255 * (256 - alpha) >> 8) << 8 | 255 * alpha >> 8, pixel(1, 1));

            plugin.setEnabled(false);
            plugin.shutDown();
            background.getNativeSprite(canvas).drawAt(0, 0);
            // With the plugin off, the same component draws as opaque blue.
            assertEquals(0x0000ff, pixel(1, 1));
        } finally {
            // Disabled again here so that a failing assertion does not leave the plugin enabled.
            plugin.setEnabled(false);
            StringUtil.Internals.renderQueue = sprites;
        }
    }

    @Test
    void spriteFromArgbBlendsOnlyWhenItHasPartialAlpha() {
        RectBase sprite = canvas.createSprite(new int[] {0x80ff0000, 0xffffffff}, 2, 2, 1, false);
        // A single partial alpha (0x80) yields an AlphaSprite; pixels with only zero or full
        // alpha, as below, yield a ColorKeySprite.
        assertTrue(sprite instanceof AlphaSprite && !(sprite instanceof ColorKeySprite));
        sprite.drawAt(0, 0);
        // red at alpha 128 over green: 255 * 128 >> 8 of each
        assertEquals(0x7f7f00, pixel(0, 0));
        assertEquals(0xffffff, pixel(1, 0));

        RectBase keyed = canvas.createSprite(new int[] {0, 0xff0000ff}, 2, 2, 1, false);
        assertTrue(keyed instanceof ColorKeySprite);
        keyed.drawAt(2, 3);
        // Pixel value 0 is the key colour, so (2,3) keeps its green.
        assertEquals(0x00ff00, pixel(2, 3));
        assertEquals(0x0000ff, pixel(3, 3));
    }

    @Test
    void scaledSpriteRepeatsEachPixel() {
        RectBase sprite = canvas.createSprite(new int[] {0xffff0000, 0xff0000ff}, 2, 2, 1, false);
        // The 2 by 1 sprite stretched to 4 by 2 at y 1 fills rows 1 and 2 (array indices 4 to 11),
        // each source pixel covering two columns; rows 0 and 3 stay green.
        sprite.drawScaled(0, 1, 4, 2);
        assertArrayEquals(new int[] {0xff0000, 0xff0000, 0x0000ff, 0x0000ff},
                java.util.Arrays.copyOfRange(canvas.pixels, 4, 8));
        assertArrayEquals(new int[] {0xff0000, 0xff0000, 0x0000ff, 0x0000ff},
                java.util.Arrays.copyOfRange(canvas.pixels, 8, 12));
        assertEquals(0x00ff00, pixel(0, 0));
        assertEquals(0x00ff00, pixel(0, 3));
    }
}
