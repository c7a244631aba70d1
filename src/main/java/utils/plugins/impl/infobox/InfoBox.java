/*
 * Base for the square tiles that InfoBoxManagerPlugin draws: a box is keyed by a hash of its type
 * and id, loads its sprite lazily on first draw, and paints a framed background, the centred
 * sprite and a shadowed caption. Subclasses decide expiry through needsRemove and may change the
 * caption, its colour and inline placement; the manager's reset clears renderSprite so the sprite
 * is loaded again.
 */
package utils.plugins.impl.infobox;

import com.rs.GameClient;
import com.game.AbstractRenderer;
import com.game.BufferPool;
import com.game.PooledObject;
import com.game.GameState;
import com.game.MemoryTools;
import com.game.ObjectTypeTable;
import com.game.RectBase;
import com.game.RenderConfig;
import com.game.RendererFactory;
import com.game.Sprite;
import com.game.TextPainter;
import com.game.WorldHelper;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;

import utils.Utils;

public abstract class InfoBox {
    public final int type;
    public final int id;
    final String name = "Unknown";
    public RectBase renderSprite;
    public Dimension spriteDimensions;

    public InfoBox(int type, int id) {
        this.type = type;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getHash() {
        return generateHash(type, id);
    }

    /**
     * Example: type 1, id 197 gives (197 + 31) * 31 + 1 = 7069. Because the value equals 31 * id +
     * 961 + type, two pairs whose types lie in 0 to 30, as all four TYPE_ constants do, never
     * share a hash.
     */
    public static int generateHash(int type, int id) {
        return (id + 31) * 31 + type;
    }


    public static final Color STANDARD_BACKGROUND_COLOR = new Color(70, 61, 50, 156);
    public static final int INFO_BOX_TILE_WIDTH = 35;
    public static final int INFO_BOX_TILE_HEIGHT = 35;

    public static void drawInfoBoxBackground(int offX, int offY, int width, int height) {
        drawInfoBoxBackground(offX, offY, width, height, null);
    }

    public static void drawInfoBoxBackground(int offX, int offY, int width, int height, Color background) {
        // The fill is inset two pixels on the left and top only, keeping the frame's right and
        // bottom edges; the two outlines then draw a two-tone frame over it.
        MemoryTools.renderer.fillRect(offX + InfoBoxManagerPlugin.INFOBOX_X_PADDING, offY + InfoBoxManagerPlugin.INFOBOX_Y_PADDING, width - InfoBoxManagerPlugin.INFOBOX_X_PADDING, height - InfoBoxManagerPlugin.INFOBOX_Y_PADDING,
                background == null ? InfoBox.STANDARD_BACKGROUND_COLOR.getRGB() : background.getRGB(), 1);
        MemoryTools.renderer.drawRect(offX, offY, width, height, 0xFF393127, 0);
        MemoryTools.renderer.drawRect(offX + 1, offY + 1, width - 2, height - 2, 0xFF514638, 0);
    }

    public int drawInfoBox(int x, int y) {
        loadSprite();
        // No sprite could be loaded yet, so nothing is drawn and 0 is returned; the manager then
        // advances only by its padding and tries again on the next frame.
        if(spriteDimensions == null)
            return 0;

        drawInfoBoxBackground(x, y, INFO_BOX_TILE_WIDTH, INFO_BOX_TILE_HEIGHT, type == InfoBoxManagerPlugin.TYPE_RELIC ? new Color(255, 216, 0, 32) : null);
        // A sprite larger than the 35x35 tile in either direction is shrunk to fit; sprites that
        // are not items sit one pixel right of centre.
        if (spriteDimensions.width > CANVAS_SIZE.width || spriteDimensions.height > CANVAS_SIZE.height) {
            Dimension scaledDim = Utils.getScaledDimension(spriteDimensions, CANVAS_SIZE);
            renderSprite.drawScaled(x + INFO_BOX_TILE_WIDTH / 2 - scaledDim.width / 2 + (type == InfoBoxManagerPlugin.TYPE_ITEM ? 0 : 1), y + INFO_BOX_TILE_HEIGHT / 2 - scaledDim.height / 2, scaledDim.width, scaledDim.height);
        } else
            renderSprite.drawAt(x + INFO_BOX_TILE_WIDTH / 2 - spriteDimensions.width / 2 + (type == InfoBoxManagerPlugin.TYPE_ITEM ? 0 : 1), y + INFO_BOX_TILE_HEIGHT / 2 - spriteDimensions.height / 2);

        // Captions over four characters use the large font; the text is placed at the tile middle
        // less one pixel, eight pixels above the tile's bottom.
        String text;
        ((text = getText()).length() > 4 ? GameClient.getLargeFont() : GameClient.getSmallFont())
                .drawParagraph("<shad=0>" + text, x + INFO_BOX_TILE_WIDTH / 2 - 1, y + INFO_BOX_TILE_HEIGHT - 8, 0, 0, getTextColor().getRGB(), 0, 1, null, 0, 0);
        return INFO_BOX_TILE_WIDTH;
    }

    public abstract boolean needsRemove();

    public Color getTextColor() {
        return Color.WHITE;
    }

    public String getText() {
        return name;
    }

    static final Dimension CANVAS_SIZE = new Dimension(35, 35);

    public void loadSprite() {

        // Runs only while no sprite is held and the render queue exists, so a failed load is
        // retried on every draw.
        if (renderSprite == null && com.util.functional.StringUtil.Internals.renderQueue != null) {
            if (type == InfoBoxManagerPlugin.TYPE_ITEM) {
                // Item icons are rendered into a throwaway 36x32 canvas by a temporary renderer,
                // which is destroyed once the icon sprite exists.
                Canvas canvas = new Canvas();
                canvas.setSize(36, 32);
                AbstractRenderer renderer = RendererFactory.create(0, canvas, RenderConfig.defaultConfig, ObjectTypeTable.sharedQueue, 0);
                TextPainter textPainter1 = renderer.createTextPainter(PooledObject.loadFromArchive(WorldHelper.secondaryQueue, 399302739 * GameClient.defaultFontId), Sprite.loadSpriteGroup(com.util.functional.StringUtil.Internals.renderQueue, GameClient.defaultFontId * 399302739), true);
                this.renderSprite = GameState.sharedCache.renderIcon(renderer, MemoryTools.renderer, id, 1, 1, -13623264, false, false, 2, textPainter1, null);
                renderer.destroy();
                spriteDimensions = new Dimension(canvas.getWidth(), canvas.getHeight());
            } else {
                Sprite sprite = Sprite.getCachedSprite(com.util.functional.StringUtil.Internals.renderQueue, id);
                if (sprite != null) {
                    spriteDimensions = new Dimension(sprite.getFullWidth(), sprite.getFullHeight());
                    renderSprite = MemoryTools.renderer.createSprite(sprite, true);
                }
            }
        }
    }


    /**
     * Returning false makes the manager give the box a row of its own instead of packing it beside
     * others.
     */
    public boolean drawInline() {
        return true;
    }
}
