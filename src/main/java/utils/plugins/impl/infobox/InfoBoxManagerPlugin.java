/*
 * Keeps every live info box in a static map keyed by InfoBox hash, which other classes also write
 * to directly, and draws them as an upper-left overlay. Each draw rebuilds a sorted snapshot at
 * most every 200 ms, packs inline boxes into rows, stacks the rest vertically, sends relic boxes
 * to the south overlay point, and drops boxes whose needsRemove is true.
 */
package utils.plugins.impl.infobox;

import com.rs.GameClient;

import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import utils.plugins.Plugin;
import utils.plugins.PluginDescriptor;
import utils.plugins.PluginManager.PluginManager;
import utils.plugins.impl.textbox.TextInfoBox;

@PluginDescriptor(name = "InfoBoxPlugin", description = "", tags = {}, hidden = true)
public class InfoBoxManagerPlugin extends Plugin {

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_SPRITE = 1;
    public static final int TYPE_TEXT = 2;
    public static final int TYPE_RELIC = 3;

    @Override
    public int getRenderPriority() {
        return 5;
    }

    public static final Map<Integer, InfoBox> infoBoxes = new HashMap<>();
    // The draw loop compares each box's id, not its hash, against this list and skips a matching
    // box without removing it.
    public static final ArrayList<Integer> bannedHashes = new ArrayList<>();

    public InfoBoxManagerPlugin() {
        super();
        PluginManager.getSingleton().getUpperLeftOverlays().add(this);

    }

    // A box with the same type and id replaces the one already stored.
    public static void add(InfoBox infoBox) {
        infoBoxes.put(infoBox.getHash(), infoBox);
    }

    public static void logout() {
        reset();
        infoBoxes.clear();
    }

    // Only drops cached sprites, so each box reloads its sprite on its next draw; the boxes
    // themselves stay.
    public static void reset() {
        for(InfoBox i : infoBoxes.values()) {
            i.renderSprite = null;
        }
    }

    public static final int INFOBOX_X_PADDING = 2;
    public static final int INFOBOX_Y_PADDING = 2;
    public static final int INFOBOX_INLINE_DRAW_BOUND_X = 140;


    // Between refreshes this snapshot is what gets drawn, so boxes added to or removed from the
    // map elsewhere appear or vanish up to 200 ms late.
    private static ArrayList<InfoBox> sortedInfoBoxes = new ArrayList<>();
    private static long lastInfoboxUpdate = System.currentTimeMillis();

    @Override
    public int draw(final int offsetX, final int offsetY) {
        if (GameClient.getSmallFont() == null || GameClient.getScene() == null)
            return 0;

        int drawX = 0;
        int drawY = 0;

        Point southDrawPoint;
        if ((southDrawPoint = PluginManager.getSouthOverlayDrawPoint()) != null)
            southDrawPoint.x = 6;

        ArrayList<Integer> removeHashes = new ArrayList<>();

        if(System.currentTimeMillis() - lastInfoboxUpdate > 200) {
            lastInfoboxUpdate = System.currentTimeMillis();
            sortedInfoBoxes = new ArrayList<>(infoBoxes.values());
            // Order: boxes whose class is exactly TextInfoBox first, then by simple class name,
            // then by ascending id.
            sortedInfoBoxes.sort((a, b) -> {

                if(a.getClass() == TextInfoBox.class && b.getClass() != TextInfoBox.class) {
                    return -1;
                } else if(a.getClass() != TextInfoBox.class && b.getClass() == TextInfoBox.class) {
                    return 1;
                }

                int classNameCompare;
                if ((classNameCompare = a.getClass().getSimpleName().compareTo(b.getClass().getSimpleName())) != 0) {
                    return classNameCompare;
                }

                return Integer.compare(a.getId(), b.getId());
            });
        }

        for (int i = 0; i < sortedInfoBoxes.size(); i++) {
            InfoBox ibox = sortedInfoBoxes.get(i);

            InfoBox peekInfoBox;
            if (i + 1 < sortedInfoBoxes.size())
                peekInfoBox = sortedInfoBoxes.get(i + 1);
            else
                peekInfoBox = null;

            Integer hash = ibox.getHash();

            if (ibox.needsRemove()) {
                removeHashes.add(hash);
            } else {
                if(bannedHashes.contains(ibox.id))
                    continue;

                if (ibox.type == TYPE_RELIC) {
                    if (southDrawPoint != null)
                        southDrawPoint.x += ibox.drawInfoBox(southDrawPoint.x, southDrawPoint.y) + INFOBOX_X_PADDING;
                } else if (ibox.drawInline()) {
                    //Inline infoboxes
                    if (drawX + InfoBox.INFO_BOX_TILE_WIDTH > INFOBOX_INLINE_DRAW_BOUND_X ||
                            (peekInfoBox != null && !peekInfoBox.drawInline())) {
                        //Reached the end of the inline row - start a new row
                        drawX = 0;
                        // With 35-pixel tiles and 2-pixel padding, boxes sit at x 0, 37 and 74;
                        // the next would start at 111 and end at 146, past the 140 bound, so a row
                        // holds three. A row also closes before the last inline box that comes
                        // just ahead of a non-inline one.
                        drawY += InfoBox.INFO_BOX_TILE_HEIGHT + INFOBOX_Y_PADDING;
                    }
                    drawX += ibox.drawInfoBox(offsetX + drawX, offsetY + drawY) + INFOBOX_X_PADDING;
                } else {
                    // A non-inline box first closes any partly filled row, then takes a full row
                    // at the left edge.
                    if (drawX != 0) {
                        drawY += InfoBox.INFO_BOX_TILE_HEIGHT + INFOBOX_Y_PADDING;
                        drawX = 0;
                    }
                    drawY += ibox.drawInfoBox(offsetX, offsetY + drawY) + INFOBOX_Y_PADDING;
                }

            }
        }
        removeHashes.forEach(infoBoxes::remove);
        // Height used is drawY plus one tile while any box remains in the map, and 0 when the map
        // is empty.
        return drawY + (infoBoxes.size() > 0 ? InfoBox.INFO_BOX_TILE_HEIGHT : 0);
    }
}
