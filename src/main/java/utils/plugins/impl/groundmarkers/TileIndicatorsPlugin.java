/*
 * Draws tile highlights over the game scene each frame: saved tile markers, the destination and
 * hovered tiles, timed dynamic indicators, an 8-tile chunk grid and debug underlay/overlay labels.
 * Saved markers are world points in allTileMarkers. onMapLoad copies those inside the loaded map
 * into localTileMarkers, and drawSceneOverlay turns them into scene coordinates by subtracting the
 * region base. Every shape is drawn by calling Helper.setTileHeight for a tile corner, reading
 * GameClient.projectedPoint as that corner's screen position, then drawing lines between corners
 * that landed on screen. Markers persist as a string built by save and parsed by load; adding or
 * removing one calls PluginManager.saveConfig.
 */
package utils.plugins.impl.groundmarkers;

import com.game.AbstractRenderer;
import com.game.GlContext;

import com.game.GlRenderer;

import com.rs.LocationInfo;
import com.client.ui.fonts.FontProvider;
import com.game.TextPainter;
import com.game.SceneConstants;
import com.game.WorldUpdater;
import com.rs.GameClient;
import com.game.NpcPatcher;
import com.game.MemoryTools;
import com.game.RectBase;
import com.game.FontStore;
import com.game.FontSlots;
import com.game.Helper;
import com.game.Sprite;
import com.util.functional.StringUtil;

import jaggl.OpenGL;

import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;

import utils.Utils;
import utils.WorldPoint;
import utils.plugins.Plugin;
import utils.plugins.PluginDescriptor;
import utils.plugins.PluginManager.PluginManager;
import utils.plugins.impl.ObjectIndicatorsPlugin;
import utils.plugins.impl.debug.DebugPlugin;

@PluginDescriptor(
    name = "Ground Markers",
    description = "Highlight tiles you find important.",
    tags = {"tile", "ground", "markers", "indicators"}
)
public class TileIndicatorsPlugin extends Plugin {

    // Built once in the constructor from the TileIndicatorsConfig descriptor; the drawing methods
    // read their toggles and colours from it on every frame.
    TileIndicatorsConfig config;
    public TileIndicatorsPlugin() {
        this.config = buildConfigDescriptor(TileIndicatorsConfig.class);
    }

    // Keyed by the WorldPoint tile hash, so a second indicator added on the same x, y and plane
    // replaces the first. drawDynamicIndicators removes entries once their deadline has passed.
    public static HashMap<Integer, DynamicTileIndicator> dynamicTileIndicators = new HashMap<>();

    private final boolean markChunks = true;

    // One timed marker covering a size by size square of tiles, labelled with a sprite, a message
    // or its countdown.
    public static class DynamicTileIndicator{
        String message;
        int sprite;
        // The sprite made from the id, and the renderer it was made on.
        RectBase spriteImage;
        AbstractRenderer spriteRenderer;
        int msgCol;
        int tileCol;
        /**
         * World coordinates; the region base is subtracted at draw time, and the marker is skipped
         * when the result is not strictly between 0 and 104.
         */
        int worldX;
        int worldY;
        int worldZ;
        int size;
        /**
         * Absolute deadline on the NpcPatcher.nextMonotonicTime clock, not a duration.
         */
        long deleteMS;

        public DynamicTileIndicator(String message, int sprite, int msgCol, int tileCol, int worldX, int worldY, int worldZ, int size, long deleteMS) {
            this.message = message;
            this.sprite = sprite;
            this.worldX = worldX;
            this.worldY = worldY;
            this.worldZ = worldZ;
            this.size = size;
            this.deleteMS = deleteMS;
            this.tileCol = tileCol;
            this.msgCol = msgCol;
        }

        @Override
        public String toString() {
            return "RespawnIndicator{" +
                    "npcName='" + message + '\'' +
                    ", worldX=" + worldX +
                    ", worldY=" + worldY +
                    ", worldZ=" + worldZ +
                    ", size=" + size +
                    ", respawnMS=" + deleteMS +
                    '}';
        }
    }

    // respawnMS is a duration added to the current monotonic time. For example, 3000 gives a
    // deadline 3000 later, which shows as a countdown from "3.0" when the message is empty and the
    // sprite is 0.
    public static void addDynamic(String message, int sprite, int msgCol, int tileCol, int worldX, int worldY, int worldZ, int size, int respawnMS){
        dynamicTileIndicators.put(
                (new WorldPoint(worldX, worldY, worldZ)).getTileHash(),
                new DynamicTileIndicator(message,sprite, msgCol, tileCol, worldX, worldY, worldZ, size, NpcPatcher.nextMonotonicTime() + respawnMS)
        );

    }

    // Rebuilds the local list from scratch, so markers from the previous region disappear and only
    // points that report inMap are drawn.
    @Override
    public void onMapLoad(){
        localTileMarkers.clear();
        for (WorldPoint point:allTileMarkers) {
            if (point.inMap()){
                localTileMarkers.add(point);
            }
        }
        super.onMapLoad();
    }

    // Looked up lazily the first time a frame is drawn while DebugPlugin.active is set; it stays
    // null until then, and the debug labels are skipped.
    private static DebugPlugin debugPlugin = null;
    public static int lastDebugBaseX = -1, lastDebugBaseY = -1;
    // Both debug maps are keyed by generateTileHash over scene coordinates and the current plane,
    // and they must be filled with that key to be found. Zero values are not shown.
    public static HashMap<Integer, Integer> underlayDebug = new HashMap<>();
    public static HashMap<Integer, Integer> overlayDebug = new HashMap<>();

    // Draw order decides stacking: destination, hovered tile, debug labels, dynamic indicators and
    // the chunk grid, configured markers, and last the object markers.
    @Override
    public void drawSceneOverlay(int sx, int sy) {
        if (!PluginManager.isEnabled(TileIndicatorsPlugin.class))
            return;

        if (DebugPlugin.active && debugPlugin == null) {
            debugPlugin = (DebugPlugin) PluginManager.getPlugin(DebugPlugin.class);
        }

        boolean drawObjectTileOverlays = PluginManager.isEnabled(ObjectIndicatorsPlugin.class);

        // client fields are stored encoded; the multipliers decode them
        if (config.highlightDestinationTile() && WorldUpdater.countMarker * 2076926079 > 0 && WorldUpdater.cacheVersion * -376303645 > 0) {
            // drawTileIndicator does not use its first two arguments, so -1 is passed.
            drawTileIndicator(-1, -1, WorldUpdater.countMarker * 2076926079, WorldUpdater.cacheVersion * -376303645, config.highlightDestinationColor().getRGB());
        }

        if (config.highlightHoveredTile() && hoveredTile != null) {
            // The label shows the tile's scene coordinates only while debug mode is active;
            // otherwise it is an empty string.
            drawTileIndicator(-1, -1, hoveredTile.x, hoveredTile.y, config.hoveredTileFillColor().getRGB(), DebugPlugin.active ? hoveredTile.x + ", " + hoveredTile.y : "");
        }

        LocationInfo map = GameClient.worldScene.getRegion();
        // Region base in world tiles; subtracting it from a world coordinate gives the scene
        // coordinate, 0 to 103.
        int baseY = 283514611 * map.y;
        int baseX = -1760580017 * map.x;

        if (debugPlugin != null && (debugPlugin.config().displayUnderlays() || debugPlugin.config().displayoverlays())) {
            for (int x = 0; x < 104; x++) {
                for (int y = 0; y < 104; y++) {
                    StringBuilder sb = new StringBuilder();
                    int hash = WorldPoint.generateTileHash(x, y, SceneConstants.sharedCache.plane);
                    Integer underlay;
                    if (debugPlugin.config().displayUnderlays() && (underlay = underlayDebug.get(hash)) != null && underlay != 0)
                        sb.append("U:").append(underlay);
                    Integer overlay;
                    if (debugPlugin.config().displayoverlays() && (overlay = overlayDebug.get(hash)) != null && overlay != 0) {
                        if (sb.length() > 0)
                            sb.append(", ");
                        sb.append("O:").append(overlay);
                    }
                    if (sb.length() > 0)
                        drawIndicatorOutline(x, y, 0, 1, 1, 1, 1, sb.toString(), 256, -26593, 1);
                }
            }
        }


        drawDynamicIndicators();
        //Draw Markers from the config
        for (WorldPoint worldPoint:localTileMarkers) {
            // One world point may map to several local instance points, and each one in the scene
            // and on the current plane is drawn.
            for (WorldPoint point : WorldPoint.toLocalInstance(worldPoint)) {
                if (point.isInScene() && point.getPlane() == SceneConstants.sharedCache.plane){
                    int x = point.getX() - baseX;
                    int y = point.getY() - baseY;
                    drawTileIndicator(-1, -1, x, y, config.markerColor().getRGB());
                }
            }
        }

        if (drawObjectTileOverlays){
            ObjectIndicatorsPlugin.drawObjectMarkers();
        }

    }
    // Expired entries are purged first, so the loop below sees only live indicators.
    private void drawDynamicIndicators() {
        dynamicTileIndicators.entrySet().removeIf(entry -> {
            if (entry.getValue().deleteMS < NpcPatcher.nextMonotonicTime())
                return true;
            else
                return false;
        });
        LocationInfo map = GameClient.worldScene.getRegion();
        int baseY = 283514611 * map.y;
        int baseX = -1760580017 * map.x;

        if (config.markChunks()){
            // 13 chunks of 8 tiles span the 104-tile scene. mapX works out to chunkX times 8, and
            // the strict lower bound skips chunk 0: chunkX 0 gives mapX 0 and is not drawn, while
            // chunkX 1 gives 8.
            for (int chunkX = 0; chunkX < 13; chunkX++) {
                for (int chunkY = 0; chunkY < 13; chunkY++) {
                    int x = baseX + (chunkX << 3);
                    int y = baseY + (chunkY << 3);
                    int mapX = (x - baseX);
                    int mapY = (y - baseY);
                    if (mapX > 0 && mapX < 104 && mapY > 0 && mapY < 104)  {
                        drawLargeIndicator(mapX, mapY, 8, 8, 0x88FF00FF, null, 1, 0,1);
                    }
                }
            }
        }

        dynamicTileIndicators.forEach((k, v) -> {
            // Remaining time is read again here because the clock has moved since the purge; it
            // can be 0 or less, and the marker is then skipped.
            int ms = (int)(v.deleteMS - NpcPatcher.nextMonotonicTime());
            int mapX = (v.worldX - baseX);
            int mapY = (v.worldY - baseY);
            if (ms > 0 && mapX > 0 && mapX < 104 && mapY > 0 && mapY < 104) {
                // drawIndicatorOutline draws a RectBase, so the sprite id is made into one on the
                // current renderer, and made again after a renderer change destroyed it.
                if (v.sprite != 0 && (v.spriteImage == null || v.spriteRenderer != MemoryTools.renderer)) {
                    Sprite image = Sprite.getCachedSprite(StringUtil.Internals.renderQueue, v.sprite);
                    // A missing cached sprite leaves spriteImage null, so the creation is retried
                    // on each later frame until it loads.
                    v.spriteImage = image == null ? null : MemoryTools.renderer.createSprite(image, true);
                    v.spriteRenderer = MemoryTools.renderer;
                }
                // The label is chosen in this order: the sprite if the id is non-zero (none until
                // it loads), then the message if non-empty, otherwise the remaining seconds
                // rounded to one decimal and floored at 0. For example, 2500 ms remaining shows
                // as "2.5".
                drawLargeIndicator(mapX, mapY, v.size, v.size, v.tileCol,
                       v.sprite != 0? v.spriteImage : (v.message.length() > 0 ? v.message : Math.max(0, Utils.round(ms/1000D,1)) + ""),
                       1, v.msgCol, 1);
            }

        });
    }

    // Uses the outline colour for the label as well, and font 0, the main font.
    public static void drawLargeIndicator(int x, int y, int sizeX, int sizeY, int col, String message, int messageHeight) {
        drawLargeIndicator(x, y, sizeX, sizeY, col, message, messageHeight, col, 0);
    }

    // The label tile is the block origin plus half the size, rounded down. For example, a 3 by 3
    // block at (10, 10) labels tile (11, 11); a 2 by 2 block also picks (11, 11), and
    // drawIndicatorOutline then shifts the label to the shared corner.
    public static void drawLargeIndicator(int x, int y, int sizeX, int sizeY, int col, Object message, int messageHeight, int messageCol, int font) {
        //Generates a Large Indicator, which may cross multiple tiles, and shows a message in the center of the tile/width

        int messageDrawTileX = x + sizeX / 2;
        int messageDrawTileY = y + sizeY / 2;

        if (message instanceof String) {
            //If we are drawing sprites, we don't have to worry about colliding with the top
            messageHeight -= 15 * ObjectIndicatorsPlugin.plotTextY(messageDrawTileX, messageDrawTileY);
        }
        // Each tile of the block is drawn separately with its position inside the block, so
        // borders appear only on the block's outer edges, and only the label tile gets the
        // message.
        for (int xLen = 0; xLen < sizeX; xLen++) {
            for (int yLen = 0; yLen < sizeY; yLen++) {
                int finalX = x + yLen;
                int finalY = y + xLen;
                drawIndicatorOutline(finalX, finalY, col, xLen, sizeX, yLen, sizeY,
                        (message != null
                                && messageDrawTileX == finalX
                                && messageDrawTileY == finalY) ? message : null, messageHeight,
                        messageCol, font
                );
            }
        }
    }

    // allTileMarkers holds every saved world point and is the list written by save.
    // localTileMarkers holds those in the current map and is what gets drawn.
    public static ArrayList<WorldPoint> allTileMarkers = new ArrayList<>();//scene independent
    public static ArrayList<WorldPoint> localTileMarkers = new ArrayList<>();

    // The point holds scene tile coordinates, since drawSceneOverlay passes it straight to
    // drawTileIndicator.
    public static void setHoveredTile(Point point) {
        hoveredTile = point;
    }


    // Linear scan for an exact x, y and plane match.
    public static boolean checkTileMarkers(int x, int y, int z) {
        for (WorldPoint point:allTileMarkers) {
            if (point.getX() == x && point.getY() == y && point.getPlane() == z)
                return true;
        }
        return false;
    }

    public static void drawTileIndicator(int sx, int sy, int x, int y, int col) {
        drawTileIndicator(sx, sy, x, y, col, null);
    }

    // A 1 by 1 block at position 0, so all four borders are drawn, with the label in the same
    // colour.
    public static void drawTileIndicator(int sx, int sy, int x, int y, int col, String string) {
        drawIndicatorOutline(x, y, col, 0, 1, 0, 1, string, 100, col, 0);
    }
    private static final Color TRANSPARENT = new Color(0, 0, 0, 0);
    private static final Color DEFAULT_FILL = new Color(0, 0, 0, 40);
    // localX and localY are in scene units of 512 per tile. With snapping enabled they are shifted
    // down to tiles, so 5376 becomes tile 10, and the tile block path is used instead of corner
    // projection.
    public void drawLocalIndicator(int localX, int localY, int size, Color fillColor, Color outlineColor) {
        //The given fill color is ignored, the default fill is always used
        fillColor = DEFAULT_FILL;

        if (config.snapMarkersToServerTile()){
            localX >>= 9;
            localY >>= 9;
            drawLargeIndicator(localX, localY, size, size, outlineColor.getRGB(), null, 1);
            return;
        }

        // Drawing height grows with zoom, with a floor: zoom 600 gives max(0.4, 0.4) times 10 = 4,
        // and zoom 3000 gives 2 times 10 = 20.
        double zoomScale = GameClient.zoom / 1500.0;
        int tileHeight = (int) (10.0 * Math.max(0.4, zoomScale));

        Helper.setTileHeight(SceneConstants.sharedCache.plane, localX, localY, tileHeight);
        Point p1 = new Point((int) GameClient.projectedPoint[0], (int) GameClient.projectedPoint[1]);
        Helper.setTileHeight(SceneConstants.sharedCache.plane, localX + (size << 9), localY, tileHeight);
        Point p2 = new Point((int) GameClient.projectedPoint[0], (int) GameClient.projectedPoint[1]);
        Helper.setTileHeight(SceneConstants.sharedCache.plane, localX + (size << 9), localY + (size << 9), tileHeight);
        Point p3 = new Point((int) GameClient.projectedPoint[0], (int) GameClient.projectedPoint[1]);
        Helper.setTileHeight(SceneConstants.sharedCache.plane, localX, localY + (size << 9), tileHeight);
        Point p4 = new Point((int) GameClient.projectedPoint[0], (int) GameClient.projectedPoint[1]);

        // A projected corner with a zero or negative coordinate counts as off screen, and no edge
        // touching it is drawn.
        boolean p1oob = p1.x <= 0 || p1.y <= 0;
        boolean p2oob = p2.x <= 0 || p2.y <= 0;
        boolean p3oob = p3.x <= 0 || p3.y <= 0;
        boolean p4oob = p4.x <= 0 || p4.y <= 0;

        // Raw GL drawing is used only when all four corners are on screen and the renderer is one
        // of the two GL types; otherwise edges are drawn one by one below.
        if (config.experimentalGL() && !p1oob && !p2oob && !p3oob && !p4oob &&
                (MemoryTools.renderer instanceof GlContext || MemoryTools.renderer instanceof GlRenderer)) {
            MemoryTools.renderer.drawLine(0, 0, 0, 0, TRANSPARENT.getRGB(), 1);
            OpenGL.glLineWidth(2f);
            OpenGL.glColor4ub(
                    (byte) fillColor.getRed(),
                    (byte) fillColor.getGreen(),
                    (byte) fillColor.getBlue(),
                    (byte) fillColor.getAlpha()
            );
            OpenGL.glBegin(7); // GL_QUADS
            {
                OpenGL.glVertex2f(p1.x, p1.y);
                OpenGL.glVertex2f(p2.x, p2.y);
                OpenGL.glVertex2f(p3.x, p3.y);
                OpenGL.glVertex2f(p4.x, p4.y);
            }
            OpenGL.glEnd();

            OpenGL.glColor4ub(
                    (byte) outlineColor.getRed(),
                    (byte) outlineColor.getGreen(),
                    (byte) outlineColor.getBlue(),
                    (byte) outlineColor.getAlpha()
            );
            // Five vertices, the last repeating p1, so the strip closes the outline.
            OpenGL.glBegin(3); // GL_LINE_STRIP
            {
                OpenGL.glVertex2f(p1.x, p1.y);
                OpenGL.glVertex2f(p2.x, p2.y);
                OpenGL.glVertex2f(p3.x, p3.y);
                OpenGL.glVertex2f(p4.x, p4.y);
                OpenGL.glVertex2f(p1.x, p1.y);
            }
            OpenGL.glEnd();

            // Returning here keeps the renderer lines below from drawing the outline a second
            // time.
            return;
        }

        if (!p3oob && !p4oob)
            MemoryTools.renderer.drawLine(p3.x, p3.y, p4.x, p4.y, outlineColor.getRGB(), 2); //NORTH

        if (!p1oob && !p2oob)
            MemoryTools.renderer.drawLine(p1.x, p1.y, p2.x, p2.y, outlineColor.getRGB(), 2); //SOUTH

        if (!p4oob && !p1oob)
            MemoryTools.renderer.drawLine(p4.x, p4.y, p1.x, p1.y, outlineColor.getRGB(), 2); //EAST

        if (!p2oob && !p3oob)
            MemoryTools.renderer.drawLine(p2.x, p2.y, p3.x, p3.y, outlineColor.getRGB(), 2); //WEST
    }


    // Projects the four corners of scene tile (x, y), each 512 units wide, and then draws only the
    // sides that lie on the edge of the enclosing sizeX by sizeY block. For example, in a 2 by 2
    // block the tile at xlen 0, ylen 0 draws its south and east sides.
    public static void drawIndicatorOutline(int x, int y, int col, int xlen, int sizeX, int ylen, int sizeY, Object message, int messageHeight, int messageCol, int fontId) {
        double zoomScale = GameClient.zoom / 1500.0;
        int tileHeight = (int) (10.0 * Math.max(0.4, zoomScale));
        Helper.setTileHeight(SceneConstants.sharedCache.plane, x << 9, y << 9, tileHeight); // scene coordinates
        Point p1 = new Point((int) GameClient.projectedPoint[0], (int) GameClient.projectedPoint[1]);
        Helper.setTileHeight(SceneConstants.sharedCache.plane, (x + 1) << 9, y << 9, tileHeight); // scene coordinates
        Point p2 = new Point((int) GameClient.projectedPoint[0], (int) GameClient.projectedPoint[1]);
        Helper.setTileHeight(SceneConstants.sharedCache.plane, ((x + 1) << 9), (y + 1) << 9, tileHeight); // scene coordinates
        Point p3 = new Point((int) GameClient.projectedPoint[0], (int) GameClient.projectedPoint[1]);
        Helper.setTileHeight(SceneConstants.sharedCache.plane, (x << 9), ((y + 1) << 9), tileHeight); // scene coordinates
        Point p4 = new Point((int) GameClient.projectedPoint[0], (int) GameClient.projectedPoint[1]);
        boolean eastBorder = ylen == 0;
        boolean westBorder = ylen == sizeY - 1;
        boolean northBorder = xlen == sizeX - 1;
        boolean southBorder = xlen == 0;

        boolean p1oob = p1.x <= 0 || p1.y <= 0;
        boolean p2oob = p2.x <= 0 || p2.y <= 0;
        boolean p3oob = p3.x <= 0 || p3.y <= 0;
        boolean p4oob = p4.x <= 0 || p4.y <= 0;

        if (northBorder && !p3oob && !p4oob)
            MemoryTools.renderer.drawLine(p3.x, p3.y, p4.x, p4.y, col, 2); //NORTH

        if (southBorder && !p1oob && !p2oob)
            MemoryTools.renderer.drawLine(p1.x, p1.y, p2.x, p2.y, col, 2); //SOUTH

        if (eastBorder && !p4oob && !p1oob)
            MemoryTools.renderer.drawLine(p4.x, p4.y, p1.x, p1.y, col, 2); //EAST

        if (westBorder && !p2oob && !p3oob)
            MemoryTools.renderer.drawLine(p2.x, p2.y, p3.x, p3.y, col, 2); //WEST

        // A label needs both the font and its metrics to be available; otherwise only the outline
        // is drawn.
        if (message != null && FontProvider.getFontMetrics() != null && FontProvider.getFont() != null) {
            // For an odd size the label sits at the tile centre, plus 256. For an even size it
            // moves back 256 to the tile's corner: a 2 by 2 block at 10 labels tile 11, giving 11
            // times 512 + 256 - 256 = 5632, the boundary between tiles 10 and 11.
            int centerLargeObjX = sizeX % 2 == 0 ? -256 : 0;
            int centerLargeObjY = sizeY % 2 == 0 ? -256 : 0;
            Helper.setTileHeight(SceneConstants.sharedCache.plane, (x << 9) + 256 + centerLargeObjX, (y << 9) + 256 + centerLargeObjY, tileHeight);
            int messageX = (int) GameClient.projectedPoint[0];
            int messageY = (int) GameClient.projectedPoint[1];
            if (messageX > 0 && messageY > 0) {
                // fontId 0 selects the main font; any other value selects FontSlots.secondaryFont.
                TextPainter font = fontId == 0 ? FontProvider.getFont() : FontSlots.secondaryFont;
                if (message instanceof String) {
                    String shadow0 = "<shad=0>";
                    message = shadow0 + message;
                    // The text is centred horizontally on the projected point, using the width of
                    // the string with the shadow tag already prepended.
                    int offsetX = FontProvider.getFontMetrics().stringWidth((String) message) / 2;
                    font.drawLeft((String) (message), messageX - offsetX, messageY, messageCol, 0);
                } else {
                    // Any message that is not a String must be a RectBase. The sprite is centred
                    // on the point and raised 8 pixels.
                    RectBase sprite = (RectBase) message;
                    int offsetX = sprite.getWidth() / 2;
                    int offsetY = sprite.getHeight() / 2;
                    sprite.drawAt(messageX - offsetX, messageY - offsetY - 8);
                }
            }

        }
    }

    public static Point hoveredTile = null; //scene instance independent
    public static Color overlayColor = new Color(255, 255, 1, 128);

    // Duplicates are kept out of allTileMarkers. While PluginManager is not yet initialized, as
    // during load, only allTileMarkers is filled, and onMapLoad builds the local list later. Each
    // call saves the config.
    public static void addTileMarker(int worldX, int worldY, int plane) {
        if (!checkTileMarkers(worldX, worldY, plane))
            allTileMarkers.add(new WorldPoint(worldX, worldY, plane));
        if (PluginManager.initialized){
            localTileMarkers.add(new WorldPoint(worldX, worldY, plane));
        }
        PluginManager.saveConfig(false);

    }

    public static void removeTileMarker(int worldX, int worldY, int plane) {
        // A removed marker is taken out of both lists, and the config saved.
        allTileMarkers.removeIf(v -> {
            if (v.getX() == worldX && v.getY() == worldY && v.getPlane() == plane) {
                localTileMarkers.remove(v);
                return true;
            }
            return false;
        });
        PluginManager.saveConfig(false);
    }

    // Expects comma-separated "x y plane" triples, for example "3200 3201 0,3210 3211 1". A
    // malformed entry stops parsing there: markers before it stay added, and the error is logged.
    public static void load(String tileIndicatorsData) {
        if (tileIndicatorsData == null || tileIndicatorsData.isEmpty()){
            return;
        }
        try {
            for (String pair:tileIndicatorsData.split(",")){
                String[] coord = pair.split(" ");
                addTileMarker(Integer.parseInt(coord[0]), Integer.parseInt(coord[1]), Integer.parseInt(coord[2]));
            }
        } catch (Exception e){
            System.out.println("Tile indicators property malformed. "+ tileIndicatorsData);
            e.printStackTrace();
        }
    }

    // Writes allTileMarkers in the format load reads, with no trailing comma; an empty list gives
    // an empty string.
    public static String save(){
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < allTileMarkers.size(); i++) {
            WorldPoint marker = allTileMarkers.get(i);
            sb.append(marker.getX()).append(" ").append(marker.getY()).append(" ").append(marker.getPlane());
            if (i < allTileMarkers.size() - 1)
                sb.append(",");
        }
        return sb.toString();
    }
}
