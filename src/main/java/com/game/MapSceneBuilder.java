/*
 * Builds and draws a tiled 2D map view from cached map data, keeping all of its state in static
 * fields shared between calls. initialize loads the list of areas, and selectArea picks one.
 * allocateArrays sizes the per-tile arrays from mapWidth and mapHeight, and computeTileColors
 * fills the colour table. loadArea is called until it returns true; it decodes the area's tiles
 * into flat arrays indexed x + y * mapWidth and into per-square lists of upper layers, blends
 * floor colours and collects icon markers into sceneObjects. After setBounds fixes the visible
 * window, render paints the map, and projectSceneObjects and drawShape place the markers on
 * screen.
 */
package com.game;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import com.a.a.cache.SkyboxSettings;
import com.rs.GameClient;
import com.util.functional.Splitter;

public class MapSceneBuilder {
    /**
     * Supplies packed positions and icon ids that addSceneObjects turns into markers; its count
     * bounds that loop.
     */
    protected static SceneData sceneData;
    /**
     * Area chosen by selectArea; loadArea reads its fileName and render uses its revision as a
     * solid background colour, so it must be set before either runs.
     */
    public static MapArea currentArea;
    protected static SpriteLoader spriteLoader;
    /**
     * World tile at the map origin; every local coordinate is world minus base, and baseX >> 6
     * gives the first map square.
     */
    public static int baseX;
    public static int baseY;
    /**
     * Map size in tiles; every flat tile array has mapWidth * mapHeight entries and
     * tileDecorations has (mapWidth >> 6) by (mapHeight >> 6) squares per layer.
     */
    public static int mapWidth;
    public static int mapHeight;
    protected static int jitterY;
    /**
     * Base-layer floor id per tile, 0 for none; loadArea feeds it to computeLighting and then sets
     * it to null.
     */
    private static short[] overlayIds;
    /**
     * Per-tile flags from custom terrain files: the 1 bit lets plane-1 data replace plane 0 and
     * the 2 bit moves objects down one plane; it is only used while custom squares load.
     */
    private static byte[] tileFlags;
    /**
     * Opaque colour per floor id, index 0 reserved for no floor; drawTile falls back to index 0
     * when an id is past the end.
     */
    private static int[] tileColorTable;
    /**
     * Base-layer objects per tile: null, an Integer definition id or an ObjectStack;
     * tileObjectTypes holds the packed type and rotation of a lone Integer entry.
     */
    private static Object[] tileObjects;
    /**
     * Visible tile window relative to base, set by setBounds; end minus start must not be zero
     * because render and projectSceneObjects divide by it.
     */
    protected static int viewStartX;
    protected static int viewEndX;
    protected static int viewEndY;
    protected static int viewStartY;
    /**
     * Screen rectangle that the window maps onto; tile row 0 is drawn at screenMaxY and higher
     * rows above it.
     */
    protected static int screenMinX;
    protected static int screenMinY;
    protected static int screenMaxX;
    protected static int screenMaxY;
    /**
     * Second floor id per tile, used as the tileColorTable index in drawTile; render treats a tile
     * with no colour, no underlay and no objects as empty.
     */
    private static short[] underlayIds;
    /**
     * Per-tile shape byte: the low six bits select the shape (0 for a full square) and bits 6-7
     * its rotation, as drawTile unpacks it.
     */
    private static byte[] tileShapes;
    private static byte[] tileObjectTypes;
    protected static Archive archiveIndex;
    public static MapRegionCache mapRegionCache;
    static WorldInfo floorConfig;
    private static DefinitionLoader5 floorUnderlayLoader;
    protected static int jitterX;
    protected static ObjectDefinitionLoader2 objectDefinitionLoader;
    public static Splitter.RenderListener resourceProvider;
    /**
     * Layers above the base, as [layer - 1][square x][square y] lists holding one FrameHeader per
     * tile that has that layer.
     */
    private static ArrayList[][][] tileDecorations;
    /**
     * MapArea entries keyed by area id, filled by initialize and searched by selectArea, getArea,
     * findAreaAt and queueObjectsAt.
     */
    private static LongHashTable objectCache;
    /**
     * Passed unchanged to SkyboxSettings.renderTile for shaped tiles.
     */
    protected static byte[][][] tileSettings;
    protected static int heightOffset;
    /**
     * Blended base-layer colour split into bits 16-23 (tileLightHigh) and bits 0-15
     * (tileLightLow); render joins them and adds full alpha when the result is not zero.
     */
    private static byte[] tileLightHigh;
    private static short[] tileLightLow;
    /**
     * Markers collected by loadArea and addSceneObjects in base-relative tile coordinates;
     * projectSceneObjects writes their screen positions into the same nodes.
     */
    public static LinkedNodeList sceneObjects;
    /**
     * One-slot arrays reused to pass a lone Integer object to drawTile and drawTileObjects without
     * allocating; because they are shared, calls to render must not overlap.
     */
    private static int[] singleObjectIds;
    private static byte[] singleObjectTypes;
    public static float zoomValue;
    public static float zoomTarget;

    /**
     * Stores the loaders, then rebuilds objectCache from each file in the details archive, keyed
     * by the loaded area's id. The clear drops areas from any earlier call, and a null file list
     * leaves the cache empty.
     */
    public static void initialize(Archive worldMapIndex, WorldInfo overlayLoader, DefinitionLoader5 underlayLoader, ObjectDefinitionLoader2 objectLoader, MapRegionCache regionCache, SpriteLoader sprites, Splitter.RenderListener provider) {
        archiveIndex = worldMapIndex;
        floorConfig = overlayLoader;
        floorUnderlayLoader = underlayLoader;
        objectDefinitionLoader = objectLoader;
        mapRegionCache = regionCache;
        spriteLoader = sprites;
        resourceProvider = provider;
        objectCache.clear();
        int archive = archiveIndex.findArchiveIndex("details");
        int[] files;
        if ((files = archiveIndex.getFileIds(archive)) != null) {
            for(int i = 0; i < files.length; ++i) {
                MapArea area = DefinitionCache4.loadArea(archiveIndex, archive, files[i]);
                objectCache.put(area, area.id * -947282109);
            }
        }

        ReportTask.applyFlags(true, false);
    }

    /**
     * Releases the per-tile arrays; allocateArrays must run again before loadArea or render use
     * them. sceneObjects and the view fields are left as they are.
     */
    static void clearTileData() {
        overlayIds = null;
        tileLightHigh = null;
        tileLightLow = null;
        underlayIds = null;
        tileFlags = null;
        tileShapes = null;
        tileObjects = null;
        tileObjectTypes = null;
        tileDecorations = null;
        tileColorTable = null;
    }

    /**
     * Sets the area that loadArea and render read next; the id should be one loaded by initialize.
     */
    public static void selectArea(int areaId) {
        currentArea = (MapArea)objectCache.get(areaId);
    }

    /**
     * Collects every displayed area whose bounds contain the point, in objectCache iteration
     * order; findAreaAt uses the same test but returns only the first match.
     */
    public static LinkedRing queueObjectsAt(int x, int y) {
        LinkedRing queue = new LinkedRing();

        for(MapArea area = (MapArea)objectCache.first(); area != null; area = (MapArea)objectCache.next()) {
            if (area.displayed && area.containsCoords(x, y)) {
                queue.addLast(area);
            }
        }

        return queue;
    }

    /**
     * Turns one overlay definition into an opaque colour. The secondary colour wins, then the
     * texture's average colour, then the primary colour; a primary of -1 gives 0 (no fill), and so
     * does a missing definition.
     */
    private static int computeTileColor(TextureSource textures, int overlayId, int hueOffset, int lightnessOffset) {
        FloorTile overlay;
        if ((overlay = floorConfig.getOverlay(overlayId)) == null) {
            return 0;
        }
        int texture;
        // A texture whose firstFlag is set is ignored, so without a secondary colour the tile
        // falls through to the primary-colour branches.
        if ((texture = overlay.textureId * 324071475) >= 0 && textures.getTexture(texture).firstFlag) {
            texture = -1;
        }
        int color;
        if (overlay.secondaryId * 1728947183 >= 0) {
            int hsl;
            int lightness;
            // Only the seven lightness bits take the offset, and they are clamped to 0..127 so
            // they cannot spill into the saturation bits.
            if ((lightness = ((hsl = overlay.secondaryId * 1728947183) & 0x7f) + lightnessOffset) < 0) {
                lightness = 0;
            } else if (lightness > 127) {
                lightness = 127;
            }
            // Hue bits 10-15 take hueOffset, with carries past bit 15 dropped by the mask;
            // saturation bits 7-9 are kept and the clamped lightness fills bits 0-6. For hsl
            // 0x0A45, hueOffset 0x400 and lightnessOffset 10 this gives 0x0C00 + 0x200 + 79 =
            // 0x0E4F.
            int adjusted = (hsl + hueOffset & 0xfc00) + (hsl & 0x380) + lightness;
            // The packed value goes through packSetting and packSampleParams, and the low 16 bits
            // of the result index SpriteCache.counterArray for the RGB value, to which full alpha
            // is added.
            color = 0xff000000 | SpriteCache.counterArray[WorldHelper.packSampleParams(MenuCache.packSetting(adjusted)) & 0xffff];
        } else if (texture >= 0) {
            color = 0xff000000 | SpriteCache.counterArray[WorldHelper.packSampleParams(MenuCache.packSetting(textures.getTexture(texture).averageColour)) & 0xffff];
        } else if (overlay.primaryId * -45966925 == -1) {
            color = 0;
        } else {
            int hsl;
            int lightness;
            // Same clamp and packing as the secondary branch, applied to the primary colour.
            if ((lightness = ((hsl = overlay.primaryId * -45966925) & 0x7f) + lightnessOffset) < 0) {
                lightness = 0;
            } else if (lightness > 127) {
                lightness = 127;
            }
            int adjusted = (hsl + hueOffset & 0xfc00) + (hsl & 0x380) + lightness;
            color = 0xff000000 | SpriteCache.counterArray[WorldHelper.packSampleParams(MenuCache.packSetting(adjusted)) & 0xffff];
        }
        return color;
    }

    /**
     * Decodes one tile of an area file. Bit 0 of the first byte picks a compact single-layer form
     * or a layered form. skip only suppresses writes in the compact form, where the bytes are
     * still consumed so the stream stays aligned.
     */
    private static void readTileData(ByteStream buffer, int mapX, int mapY, int xInMap, int yInMap, int[] overlayPalette, int[] underlayPalette, boolean skip) {
        int settings;
        if (((settings = buffer.readUnsignedByte()) & 1) == 0) {
            // When bit 1 is clear, the palette value goes into overlayIds and underlayIds is
            // cleared; when it is set, the value goes into underlayIds and one more byte follows
            // for overlayIds.
            boolean skipUnderlay = (settings & 2) == 0;
            int objectIcon;
            // Bits 2-7 give a palette index: 62 means nothing is read or written, and 63 means the
            // id follows as its own byte. Example: settings 0x14 gives index 5 with bit 1 clear,
            // so overlayPalette[5] is stored; 0x16 uses underlayPalette[5] and then reads an extra
            // byte.
            if ((objectIcon = settings >> 2 & 0x3f) != 62) {
                if (objectIcon == 63) {
                    objectIcon = buffer.readUnsignedByte();
                } else if (skipUnderlay) {
                    objectIcon = overlayPalette[objectIcon];
                } else {
                    objectIcon = underlayPalette[objectIcon];
                }

                if (!skip) {
                    if (skipUnderlay) {
                        // This branch leaves tileShapes as it was; the branch below resets it to
                        // 0.
                        overlayIds[xInMap + yInMap * mapWidth] = (short)(objectIcon & 0xff);
                        underlayIds[xInMap + yInMap * mapWidth] = 0;
                        return;
                    }
                    underlayIds[xInMap + yInMap * mapWidth] = (short)(objectIcon & 0xff);
                    tileShapes[xInMap + yInMap * mapWidth] = 0;
                    overlayIds[xInMap + yInMap * mapWidth] = (short)(buffer.readByte() & 0xff);
                    return;
                }
                // The second id byte must still be consumed when skipping, or every later tile
                // would be read one byte off.
                if (!skipUnderlay) {
                    buffer.readByte();
                }
            }
            return;
        }

        // Layered form: bits 1-2 give one to four layers, bit 3 adds an underlay and a shape byte
        // per layer, and bit 4 adds an object count per layer. Example: settings 27 (binary 11011)
        // gives two layers, each with underlay, shape and objects.
        int layerCount = (settings >> 1 & 3) + 1;
        boolean hasUnderlay = (settings & 8) != 0;
        boolean hasObjects = (settings & 0x10) != 0;
        // Each layer reads its overlay, the optional underlay and shape, the optional count, then
        // count pairs of a big-smart id and a type byte.
        for(int layer = 0; layer < layerCount; ++layer) {
            int overlay = buffer.readUnsignedByte();
            int underlay = 0;
            int shape = 0;
            if (hasUnderlay) {
                underlay = buffer.readUnsignedByte();
                shape = buffer.readUnsignedByte();
            }

            int objectCount = 0;
            if (hasObjects) {
                objectCount = buffer.readUnsignedByte();
            }

            // Layer 0 fills the flat base arrays; a count of zero leaves tileObjects as it was.
            if (layer == 0) {
                overlayIds[xInMap + yInMap * mapWidth] = (short)overlay;
                underlayIds[xInMap + yInMap * mapWidth] = (short)underlay;
                tileShapes[xInMap + yInMap * mapWidth] = (byte)shape;
                // A single object is stored as a bare Integer and several as ObjectStack. Every
                // reader of tileObjects tests instanceof to tell the two apart.
                if (objectCount == 1) {
                    tileObjects[xInMap + yInMap * mapWidth] = new Integer(buffer.readBigSmart());
                    tileObjectTypes[xInMap + yInMap * mapWidth] = buffer.readByte();
                } else if (objectCount > 1) {
                    int[] objectIds = new int[objectCount];
                    byte[] objectTypes = new byte[objectCount];

                    for(int i = 0; i < objectCount; ++i) {
                        objectIds[i] = buffer.readBigSmart();
                        objectTypes[i] = buffer.readByte();
                    }

                    tileObjects[xInMap + yInMap * mapWidth] = new ObjectStack(objectIds, objectTypes);
                }
            } else {
                // Upper layers keep their objects as plain arrays inside the decoration, null when
                // there are none.
                int[] objectIds = null;
                byte[] objectTypes = null;
                if (objectCount > 0) {
                    objectIds = new int[objectCount];
                    objectTypes = new byte[objectCount];

                    for(int i = 0; i < objectCount; ++i) {
                        objectIds[i] = buffer.readBigSmart();
                        objectTypes[i] = buffer.readByte();
                    }
                }

                // Lists are created on first use for each layer and square; the square index is
                // the map square minus baseX >> 6 and baseY >> 6.
                if (tileDecorations[layer - 1][mapX - (baseX >> 6)][mapY - (baseY >> 6)] == null) {
                    tileDecorations[layer - 1][mapX - (baseX >> 6)][mapY - (baseY >> 6)] = new ArrayList<>();
                }

                // The tile position is stored modulo 64 within its square, alongside the floor
                // ids, shape and objects.
                FrameHeader decoration = new FrameHeader(xInMap & 0x3f, yInMap & 0x3f, overlay, underlay, shape, objectIds, objectTypes);
                tileDecorations[layer - 1][mapX - (baseX >> 6)][mapY - (baseY >> 6)].add(decoration);
            }
        }
    }

    // Blends the underlay colours over a sliding 11x11 window of tiles.
    private static void computeLighting(short[] ids, byte[] highOut, short[] lowOut, int hueOffset, int lightnessOffset) {
        // Holds per-row running totals for the 11 columns from x-5 to x+5; each column step adds
        // the column entering at x+5 and removes the one leaving at x-5, so each tile costs
        // constant work.
        int[] hueSums = new int[mapHeight];
        int[] saturationSums = new int[mapHeight];
        int[] lightnessSums = new int[mapHeight];
        int[] chromaSums = new int[mapHeight];
        int[] counts = new int[mapHeight];

        // x starts at -5 so the totals are primed with columns 0..4 before column 0 is output.
        for(int x = -5; x < mapWidth; ++x) {
            int ahead = x + 5;
            int behind = x - 5;

            for(int y = 0; y < mapHeight; ++y) {
                int addedId;
                if (ahead < mapWidth && (addedId = ids[ahead + y * mapWidth] & 0xffff) > 0) {
                    // Ids are stored one above the definition index, so 0 means no floor and id n
                    // reads definition n - 1.
                    SpriteDef underlay = floorUnderlayLoader.getSpriteDef(addedId - 1);
                    hueSums[y] += underlay.weightedHue * 838046775;
                    saturationSums[y] += underlay.saturation * -620399085;
                    lightnessSums[y] += underlay.lightness * 656695887;
                    chromaSums[y] += underlay.chroma * -813159285;
                    ++counts[y];
                }

                int removedId;
                if (behind >= 0 && (removedId = ids[behind + y * mapWidth] & 0xffff) > 0) {
                    SpriteDef underlay = floorUnderlayLoader.getSpriteDef(removedId - 1);
                    hueSums[y] -= underlay.weightedHue * 838046775;
                    saturationSums[y] -= underlay.saturation * -620399085;
                    lightnessSums[y] -= underlay.lightness * 656695887;
                    chromaSums[y] -= underlay.chroma * -813159285;
                    --counts[y];
                }
            }

            // The inner walk repeats the sliding trick down the column, summing the per-row totals
            // for rows y-5..y+5, so the sums cover the whole window around (x, y).
            if (x >= 0) {
                int hue = 0;
                int saturation = 0;
                int lightness = 0;
                int chroma = 0;
                int count = 0;

                for(int y = -5; y < mapHeight; ++y) {
                    int next;
                    if ((next = y + 5) < mapHeight) {
                        hue += hueSums[next];
                        saturation += saturationSums[next];
                        lightness += lightnessSums[next];
                        chroma += chromaSums[next];
                        count += counts[next];
                    }

                    int previous;
                    if ((previous = y - 5) >= 0) {
                        hue -= hueSums[previous];
                        saturation -= saturationSums[previous];
                        lightness -= lightnessSums[previous];
                        chroma -= chromaSums[previous];
                        count -= counts[previous];
                    }

                    if (y >= 0 && count > 0) {
                        // Tiles without a floor of their own get colour 0 even when neighbours
                        // contribute; tiles whose window holds no floor at all are not written.
                        if ((ids[x + y * mapWidth] & 0xffff) == 0) {
                            int index = x + y * mapWidth;
                            highOut[index] = 0;
                            lowOut[index] = 0;
                        } else {
                            int hsl;
                            int clampedLightness;
                            // Hue is the chroma-weighted average scaled by 256, and saturation and
                            // lightness are plain averages over count; zero chroma yields colour
                            // 0.
                            if ((clampedLightness = ((hsl = chroma == 0 ? 0
                                    : ReferenceTable.shadeColor((hue << 8) / chroma, saturation / count, lightness / count)) & 0x7f) + lightnessOffset) < 0) {
                                clampedLightness = 0;
                            } else if (clampedLightness > 127) {
                                clampedLightness = 127;
                            }

                            // Same hue, saturation and clamped-lightness packing as
                            // computeTileColor.
                            int adjusted = (hsl + hueOffset & 0xfc00) + (hsl & 0x380) + clampedLightness;
                            int index = x + y * mapWidth;
                            int[] palette = SpriteCache.counterArray;
                            int packed;
                            if (-1 == adjusted) {
                                packed = 12345678;
                            } else {
                                // scale lightness to 3/4 and clamp it to 2..126
                                int scaledLightness;
                                // Example: lightness 100 becomes 100 * 96 >> 7 = 75.
                                if ((scaledLightness = (adjusted & 0x7f) * 96 >> 7) < 2) {
                                    scaledLightness = 2;
                                } else if (scaledLightness > 126) {
                                    scaledLightness = 126;
                                }
                                packed = (adjusted & 0xff80) + scaledLightness;
                            }

                            int rgb = palette[WorldHelper.packSampleParams(packed) & 0xffff];
                            // The RGB value is split across the two output arrays; render and
                            // loadArea join them back as (high << 16) | low.
                            highOut[index] = (byte)(rgb >> 16);
                            lowOut[index] = (short)rgb;
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds a marker for each sceneData entry whose world position falls in currentArea. Positions
     * pack the plane in bits 28-29, x in bits 14-27 and y in bits 0-13; plane 1, x 3200, y 3100 is
     * (1 << 28) | (3200 << 14) | 3100. The code subtracts baseX and baseY from position[1] and
     * position[2] to get the marker's tile.
     */
    static void addSceneObjects() {
        int[] position = new int[3];

        for(int i = 0; i < sceneData.count * -1407078377; ++i) {
            if (currentArea.findLocalOffsetAt(sceneData.positions[i] >> 28 & 3, sceneData.positions[i] >> 14 & 0x3fff, sceneData.positions[i] & 0x3fff, position)) {
                SceneObject object = new SceneObject(sceneData.iconIds[i]);
                object.x = (position[1] - baseX) * 898378357;
                object.y = (position[2] - baseY) * -1686044477;
                sceneObjects.linkLast(object);
            }
        }
    }

    /**
     * Draws the visible window in passes: base floors and wall lines, then base object sprites,
     * then for each of the three upper layers its floors and lines followed by its sprites. Later
     * passes paint over earlier ones.
     */
    static void render(AbstractRenderer renderer) {
        int viewWidth = viewEndX - viewStartX;
        int viewHeight = viewEndY - viewStartY;
        // 16.16 fixed-point size of one tile on screen
        int xStep = (screenMaxX - screenMinX << 16) / viewWidth;
        int yStep = (screenMaxY - screenMinY << 16) / viewHeight;
        // Example: 512 screen pixels over 128 tiles gives xStep 4 << 16, so column c spans pixels
        // 4c to 4c + 3 after screenMinX. An extra, partly visible column and row are added when
        // the window ends inside the map.
        int columns = viewEndX - viewStartX;
        int rows = viewEndY - viewStartY;
        if (viewEndX < mapWidth) {
            ++columns;
        }

        if (viewEndY < mapHeight) {
            ++rows;
        }

        for(int column = 0; column < columns; ++column) {
            // Both edges come from consecutive multiples of the step, so adjacent tiles share an
            // edge with no gap or overlap; a column less than a pixel wide is skipped.
            int left = (xStep * column >> 16) + screenMinX;
            int width;
            if ((width = (xStep * (column + 1) >> 16) + screenMinX - left) > 0) {
                int tileX;
                // Columns outside the map are painted entirely with the background in the else
                // branch below.
                if ((tileX = viewStartX + column) >= 0 && tileX < mapWidth) {
                    for(int row = 0; row < rows; ++row) {
                        // Rows are flipped: row 0 ends at screenMaxY and higher rows sit above it.
                        int top = screenMaxY - (yStep * (row + 1) >> 16);
                        int height;
                        if ((height = screenMaxY - (yStep * row >> 16) - top) > 0) {
                            int tileY = row + viewStartY;
                            int index = tileX + tileY * mapWidth;
                            int color = 0;
                            int underlay = 0;
                            Object objects = null;
                            if (tileY >= 0 && tileY < mapHeight) {
                                // A zero colour is left without alpha so the empty-tile test below
                                // can detect it.
                                if ((color = (tileLightHigh[index] & 0xff) << 16 | tileLightLow[index] & 0xffff) != 0) {
                                    color |= 0xff000000;
                                }

                                underlay = underlayIds[index] & 0xffff;
                                objects = tileObjects[index];
                            }

                            // Empty tile: a currentArea.revision other than -1 is used as a solid
                            // colour. Otherwise, blocks of tiles alternate between a fixed colour
                            // and the tileColorTable entry one past floorConfig's lastOverlayId,
                            // and a result of zero becomes opaque black.
                            if (color == 0 && underlay == 0 && objects == null) {
                                int background;
                                if (currentArea.revision * -717907215 != -1) {
                                    background = 0xff000000 | currentArea.revision * -717907215;
                                } else if ((column + viewStartX & 4) != (row + viewEndY & 4)) {
                                    background = -11840664;
                                } else {
                                    background = tileColorTable[floorConfig.lastOverlayId * 1086398247 + 1];
                                }

                                if (background == 0) {
                                    background = -16777216;
                                }

                                renderer.fillRect(left, top, width, height, background, 0);
                            } else if (objects != null) {
                                if (objects instanceof ObjectStack) {
                                    ObjectStack arrays;
                                    if ((arrays = (ObjectStack)objects) != null) {
                                        drawTile(renderer, left, top, width, height, color, underlay, tileShapes[index], arrays.intValues, arrays.byteValues, true);
                                    }
                                } else {
                                    // A lone object goes through the shared one-slot arrays, with
                                    // its packed type taken from tileObjectTypes.
                                    Integer objectId = (Integer)objects;
                                    singleObjectIds[0] = objectId;
                                    singleObjectTypes[0] = tileObjectTypes[index];
                                    drawTile(renderer, left, top, width, height, color, underlay, tileShapes[index], singleObjectIds, singleObjectTypes, true);
                                }
                            } else {
                                drawTile(renderer, left, top, width, height, color, underlay, tileShapes[index], null, null, true);
                            }
                        }
                    }
                } else {
                    for(int row = 0; row < rows; ++row) {
                        int top = screenMaxY - (yStep * (row + 1) >> 16);
                        int height = screenMaxY - (yStep * row >> 16) - top;
                        int background;
                        if (currentArea.revision * -717907215 != -1) {
                            background = 0xff000000 | currentArea.revision * -717907215;
                        } else if ((column + viewStartX & 4) != (row + viewEndY & 4)) {
                            background = -11840664;
                        } else {
                            background = tileColorTable[floorConfig.lastOverlayId * 1086398247 + 1];
                        }

                        if (background == 0) {
                            background = -16777216;
                        }

                        renderer.fillRect(left, top, width, height, background, 0);
                    }
                }
            }
        }

        // object sprites may reach past the visible tiles, so draw with a margin
        for(int column = -16; column < columns + 16; ++column) {
            int left = (xStep * column >> 16) + screenMinX;
            int width;
            int tileX;
            // Unlike the floor pass, tiles outside the map are skipped here rather than painted.
            if ((width = (xStep * (column + 1) >> 16) + screenMinX - left) > 0 && (tileX = column + viewStartX) >= 0 && tileX < mapWidth) {
                for(int row = -16; row < rows + 16; ++row) {
                    int top = screenMaxY - (yStep * (row + 1) >> 16);
                    int height;
                    int tileY;
                    if ((height = screenMaxY - (yStep * row >> 16) - top) > 0 && (tileY = row + viewStartY) >= 0 && tileY < mapHeight) {
                        Object objects;
                        if ((objects = tileObjects[tileX + tileY * mapWidth]) != null) {
                            if (objects instanceof ObjectStack) {
                                ObjectStack arrays;
                                if ((arrays = (ObjectStack)objects) != null) {
                                    drawTileObjects(renderer, left, top, width, height, arrays.intValues, arrays.byteValues);
                                }
                            } else {
                                Integer objectId = (Integer)objects;
                                singleObjectIds[0] = objectId;
                                singleObjectTypes[0] = tileObjectTypes[tileX + tileY * mapWidth];
                                drawTileObjects(renderer, left, top, width, height, singleObjectIds, singleObjectTypes);
                            }
                        } else {
                            drawTileObjects(renderer, left, top, width, height, null, null);
                        }
                    }
                }
            }
        }

        // Only map squares that overlap the window are visited, clamped to the bounds of
        // tileDecorations.
        int firstRegionX = viewStartX >> 6;
        int firstRegionY = viewStartY >> 6;
        if (firstRegionX < 0) {
            firstRegionX = 0;
        }

        if (firstRegionY < 0) {
            firstRegionY = 0;
        }

        int lastRegionX = viewEndX >> 6;
        int lastRegionY = viewEndY >> 6;
        if (lastRegionX >= tileDecorations[0].length) {
            lastRegionX = tileDecorations[0].length - 1;
        }

        if (lastRegionY >= tileDecorations[0][0].length) {
            lastRegionY = tileDecorations[0][0].length - 1;
        }

        // Each layer draws all of its floors before its sprites, so a sprite is never covered by a
        // floor of the same layer but can be covered by a higher one.
        for(int layer = 0; layer < 3; ++layer) {
            for(int regionX = firstRegionX; regionX <= lastRegionX; ++regionX) {
                for(int regionY = firstRegionY; regionY <= lastRegionY; ++regionY) {
                    ArrayList list;
                    if ((list = tileDecorations[layer][regionX][regionY]) != null) {
                        // Square origin in world tiles; subtracting baseX and viewStartX gives the
                        // tile column within the window, which then uses the same edge formula as
                        // the base pass.
                        int originX = regionX + (baseX >> 6) << 6;
                        int originY = regionY + (baseY >> 6) << 6;
                        Iterator iterator = list.iterator();

                        while(iterator.hasNext()) {
                            FrameHeader decoration = (FrameHeader)iterator.next();
                            int localX = originX + decoration.shiftX - baseX - viewStartX;
                            int localY = originY + decoration.shiftY - baseY - viewStartY;
                            int left = (xStep * localX >> 16) + screenMinX;
                            int right = (xStep * (localX + 1) >> 16) + screenMinX;
                            int top = screenMaxY - (yStep * (localY + 1) >> 16);
                            // Decorations pass background false, so a zero colour with no underlay
                            // draws nothing and shaped tiles get layer flag 1.
                            drawTile(renderer, left, top, right - left, screenMaxY - (yStep * localY >> 16) - top, decoration.count, decoration.shiftZ & 0xff, decoration.height, decoration.offsets, decoration.data, false);
                        }
                    }
                }
            }

            for(int regionX = firstRegionX; regionX <= lastRegionX; ++regionX) {
                for(int regionY = firstRegionY; regionY <= lastRegionY; ++regionY) {
                    ArrayList list;
                    if ((list = tileDecorations[layer][regionX][regionY]) != null) {
                        int originX = regionX + (baseX >> 6) << 6;
                        int originY = regionY + (baseY >> 6) << 6;
                        Iterator iterator = list.iterator();

                        while(iterator.hasNext()) {
                            FrameHeader decoration = (FrameHeader)iterator.next();
                            int localX = originX + decoration.shiftX - baseX - viewStartX;
                            int localY = originY + decoration.shiftY - baseY - viewStartY;
                            int left = (xStep * localX >> 16) + screenMinX;
                            int right = (xStep * (localX + 1) >> 16) + screenMinX;
                            int top = screenMaxY - (yStep * (localY + 1) >> 16);
                            drawTileObjects(renderer, left, top, right - left, screenMaxY - (yStep * localY >> 16) - top, decoration.offsets, decoration.data);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the terrain file of one map square into the tile arrays.
     *
     * @return 1 when read, 0 when missing and -1 while it is still loading
     */
    private static int loadRegionTerrain(int fromMapX, int fromMapY, int mapX, int mapY) {
        int archiveId;
        if ((archiveId = BrowserLauncher.settings.findArchiveIndex(MapRegion.getMapFileName(true, false, fromMapX, fromMapY))) == -1) {
            return 0;
        }
        if (!BrowserLauncher.settings.isFileLoaded(archiveId, 0)) {
            return -1;
        }
        byte[] data;
        if ((data = BrowserLauncher.settings.getArchiveBytes(archiveId, 0)) == null) {
            return 0;
        }
        ByteStream buffer = new ByteStream(data);

        // Two planes of 64 by 64 tiles follow, x-major; each tile is a run of opcodes ended by 0.
        for(int plane = 0; plane < 2; ++plane) {
            for(int x = 0; x < 64; ++x) {
                for(int y = 0; y < 64; ++y) {
                    int xInWorldMap = (mapX << 6) + x - baseX;
                    int yInWorldMap = (mapY << 6) + y - baseY;
                    int index = xInWorldMap + yInWorldMap * mapWidth;
                    int opcode;
                    // Opcode 1 skips one byte and ends the tile; 2 to 49 read an underlay byte; 50
                    // to 81 set tileFlags to opcode - 49; above 81 the overlay is opcode - 81.
                    // Example: opcode 90 gives overlay 9, stored as 9 + floorIdOffset.
                    while((opcode = buffer.readUnsignedByte()) != 0) {
                        if (opcode == 1) {
                            buffer.readUnsignedByte();
                            break;
                        }

                        if (opcode <= 49) {
                            int underlay = buffer.readUnsignedByte();
                            // Plane-1 values only land where plane 0 set the 1 bit of tileFlags; a
                            // zero id stays 0 instead of taking the offset.
                            if (index < underlayIds.length && (plane <= 0 || (tileFlags[index] & 1) == 1)) {
                                underlayIds[index] = underlay == 0 ? (short)0 : (short)(underlay + CacheSettings.floorIdOffset);
                            }
                            continue;
                        }

                        if (opcode <= 81) {
                            if (index < tileFlags.length) {
                                // On plane 1, a tile whose flags lack the 1 bit has its flags
                                // cleared instead of set.
                                if (plane != 0 && (plane != 1 || (tileFlags[index] & 1) != 1)) {
                                    tileFlags[index] = 0;
                                    continue;
                                }
                                tileFlags[index] = (byte)(opcode - 49);
                            }
                            continue;
                        }

                        int overlay = (byte)(opcode - 81) & 0xff;
                        if (index < underlayIds.length && (plane <= 0 || (tileFlags[index] & 1) == 1)) {
                            overlayIds[index] = overlay == 0 ? (short)0 : (short)(overlay + CacheSettings.floorIdOffset);
                        }
                    }
                }
            }
        }

        return 1;
    }

    /**
     * Loads the current area into the arrays sized by allocateArrays. It returns false while a
     * needed file is still downloading, and the caller then calls it again; each call restarts
     * from the first square. For the main area, squares flagged by hasCustomRegion first read
     * their own terrain and object files before the area file is decoded.
     */
    static boolean loadArea(int hueOffset, int lightnessOffset) {
        if (currentArea.fileName.equals("main")) {
            int fromMapX = baseX / 64;
            int fromMapY = baseY / 64;

            // Both bounds are inclusive, so one square past mapWidth / 64 and mapHeight / 64 is
            // also visited.
            for(int mapX = fromMapX; mapX <= fromMapX + mapWidth / 64; ++mapX) {
                for(int mapY = fromMapY; mapY <= fromMapY + mapHeight / 64; ++mapY) {
                    int result;
                    // The square id packs x in the high byte and y in the low byte; square 50, 50
                    // gives 12850.
                    if (CacheSettings.hasCustomRegion(mapX << 8 | mapY)) {
                        if ((result = loadRegionTerrain(mapX, mapY, mapX, mapY)) == 1) {
                            int objectsResult;
                            int archiveId;
                            // Object file status follows the terrain convention: 0 missing, -1 not
                            // yet loaded, 1 read.
                            if ((archiveId = BrowserLauncher.settings.findArchiveIndex(MapRegion.getMapFileName(false, false, mapX, mapY))) == -1) {
                                objectsResult = 0;
                            } else if (!BrowserLauncher.settings.isFileLoaded(archiveId, 0)) {
                                objectsResult = -1;
                            } else {
                                byte[] objectData;
                                if ((objectData = BrowserLauncher.settings.getArchiveBytes(archiveId, 0)) == null) {
                                    objectsResult = 0;
                                } else {
                                    ByteStream stream = new ByteStream(objectData);
                                    // Object ids are delta coded starting from -1, so a first
                                    // delta of 5 gives id 4; each id is followed by its
                                    // delta-coded positions, and each list ends with 0.
                                    int objectId = -1;

                                    int idDelta;
                                    while((idDelta = stream.readExtendedSmart()) != 0) {
                                        objectId += idDelta;
                                        int position = 0;

                                        int positionDelta;
                                        while((positionDelta = stream.readSmart()) != 0) {
                                            // Positions accumulate delta - 1 and pack y in bits
                                            // 0-5, x in bits 6-11 and the plane above them;
                                            // position 4161 is plane 1, x 1, y 1. The attribute
                                            // byte holds the type in its upper six bits and the
                                            // rotation in the lower two.
                                            int localY = (position += positionDelta - 1) & 0x3f;
                                            int localX = position >> 6 & 0x3f;
                                            int plane = position >> 12;
                                            int attributes;
                                            int type = (attributes = stream.readUnsignedByte()) >> 2;
                                            int rotation = attributes & 3;
                                            // Ids from these files are shifted by objectIdOffset
                                            // before lookup and storage.
                                            int definitionId = objectId + CacheSettings.objectIdOffset;
                                            int index = (mapX << 6) + localX - baseX + ((mapY << 6) + localY - baseY) * mapWidth;
                                            ObjectDefinition definition = objectDefinitionLoader.getObjectDefinition(definitionId);
                                            // Only in-map objects with a scene sprite, a map icon,
                                            // or type 0 or 1 are kept; all others are read and
                                            // dropped.
                                            if (index >= 0 && index < underlayIds.length && (definition.mapSceneId * -1204256389 != -1 || -1422593103 * definition.mapIconId != -1 || type == 0 || type == 1)) {
                                                // bridge tiles pull the plane above down
                                                if ((tileFlags[index] & 2) == 2) {
                                                    --plane;
                                                }

                                                // After the bridge adjustment, only objects on plane
                                                // 0 or below reach the map.
                                                if (plane <= 0) {
                                                    // low six bits hold the type, the two above it the rotation
                                                    int typeAndRotation = type > 1 ? -1 : (rotation != 0 && rotation != 2 ? (type == 1 ? 201 : 192) : (type == 1 ? 9 : 0));
                                                    // Types above 1 become -1, and rotations 1 and 3 set
                                                    // both rotation bits; type 1 with rotation 1 gives
                                                    // 201, which drawTile decodes as type 9 and rotation
                                                    // 3. The first object on a tile is stored as a bare
                                                    // Integer together with that byte.
                                                    if (tileObjects[index] == null) {
                                                        tileObjects[index] = definitionId;
                                                        tileObjectTypes[index] = (byte)typeAndRotation;
                                                        continue;
                                                    }

                                                    // A tile that already holds objects is converted to,
                                                    // or grown as, ObjectStack with one more slot.
                                                    // Objects keep their file order.
                                                    int[] ids = tileObjects[index] instanceof Integer ? new int[]{((Integer)tileObjects[index]).intValue()} : ((ObjectStack)tileObjects[index]).intValues;
                                                    byte[] types = tileObjects[index] instanceof Integer ? new byte[]{tileObjectTypes[index]} : ((ObjectStack)tileObjects[index]).byteValues;
                                                    int[] newIds = Arrays.copyOf(ids, ids.length + 1);
                                                    newIds[newIds.length - 1] = definitionId;
                                                    byte[] newTypes = Arrays.copyOf(types, types.length + 1);
                                                    newTypes[newTypes.length - 1] = (byte)typeAndRotation;
                                                    tileObjects[index] = new ObjectStack(newIds, newTypes);
                                                }
                                            }
                                        }
                                    }

                                    objectsResult = 1;
                                }
                            }

                            // A pending object file aborts the whole load; a missing one is
                            // treated as having no objects.
                            if (objectsResult == -1) {
                                return false;
                            }
                        }
                    } else {
                        // Squares without a custom region take their terrain from the file of
                        // square 29, 52, written at mapX, mapY.
                        result = loadRegionTerrain(29, 52, mapX, mapY);
                    }

                    // A terrain result of 0 (missing) is accepted and leaves the square as it was.
                    if (result == -1) {
                        return false;
                    }
                }
            }

            // tileFlags is only needed while custom squares load, so allocateArrays must run again
            // before the main area is loaded once more.
            tileFlags = null;
            System.gc();
        }

        ByteStream buffer;
        int count;
        // The area file starts with a count-prefixed overlay palette and a count-prefixed underlay
        // palette, each a list of unsigned bytes that compact tiles index into.
        int[] overlayPalette = new int[count = (buffer = new ByteStream(archiveIndex.getFileByName(currentArea.fileName, "area"))).readUnsignedByte()];

        for(int pos = 0; pos < count; ++pos) {
            overlayPalette[pos] = buffer.readUnsignedByte();
        }

        int underlayCount;
        int[] underlayPalette = new int[underlayCount = buffer.readUnsignedByte()];

        for(int pos = 0; pos < underlayCount; ++pos) {
            underlayPalette[pos] = buffer.readUnsignedByte();
        }

        // Blocks follow until the data ends: a 0 byte starts a whole 64 by 64 square given by its
        // square x and y, and any other byte starts an 8 by 8 chunk given by square and chunk
        // coordinates. Example: square 50, chunk 3, tile 2 is world x 3200 + 24 + 2 = 3226 before
        // baseX is subtracted.
        while(buffer.index * 385051775 < buffer.data.length) {
            if (buffer.readUnsignedByte() == 0) {
                int mapX = buffer.readUnsignedByte();
                int mapY = buffer.readUnsignedByte();
                int mapId = mapX << 8 | mapY;
                // Custom squares on main already hold terrain from loadRegionTerrain, so compact
                // tiles there are read but not stored.
                boolean skip = currentArea.fileName.equals("main") && CacheSettings.hasCustomRegion(mapId);

                for(int x = 0; x < 64; ++x) {
                    for(int y = 0; y < 64; ++y) {
                        int xInWorldMap = (mapX << 6) + x - baseX;
                        int yInWorldMap = (mapY << 6) + y - baseY;
                        readTileData(buffer, mapX, mapY, xInWorldMap, yInWorldMap, overlayPalette, underlayPalette, skip);
                    }
                }
                continue;
            }

            int mapX = buffer.readUnsignedByte();
            int mapY = buffer.readUnsignedByte();
            int chunkX = buffer.readUnsignedByte();
            int chunkY = buffer.readUnsignedByte();
            int mapId = mapX << 8 | mapY;
            boolean skip = currentArea.fileName.equals("main") && CacheSettings.hasCustomRegion(mapId);

            for(int x = 0; x < 8; ++x) {
                for(int y = 0; y < 8; ++y) {
                    int localX = (mapX << 6) + (chunkX << 3) + x - baseX;
                    int localY = (mapY << 6) + (chunkY << 3) + y - baseY;
                    readTileData(buffer, mapX, mapY, localX, localY, overlayPalette, underlayPalette, skip);
                }
            }
        }

        // Colours for the upper layers are worked out first and copied into their decorations, and
        // the base layer is done last, so the shared arrays hold base colours when render reads
        // them.
        tileLightHigh = new byte[mapWidth * mapHeight];
        tileLightLow = new short[mapWidth * mapHeight];

        for(int layer = 0; layer < 3; ++layer) {
            // Each layer gets a fresh id grid built from its decorations' count values, which
            // computeLighting treats as floor ids, so blending only mixes tiles of that same
            // layer.
            short[] layerIds = new short[mapWidth * mapHeight];

            for(int regionX = 0; regionX < tileDecorations[layer].length; ++regionX) {
                for(int regionY = 0; regionY < tileDecorations[layer][0].length; ++regionY) {
                    ArrayList<?> list;
                    if ((list = tileDecorations[layer][regionX][regionY]) != null) {
                        Iterator<?> iterator = list.iterator();

                        while(iterator.hasNext()) {
                            FrameHeader decoration = (FrameHeader)iterator.next();
                            layerIds[(regionX << 6) + decoration.shiftX + ((regionY << 6) + decoration.shiftY) * mapWidth] = (short)((byte)decoration.count);
                        }
                    }
                }
            }

            computeLighting(layerIds, tileLightHigh, tileLightLow, hueOffset, lightnessOffset);

            for(int regionX = 0; regionX < tileDecorations[layer].length; ++regionX) {
                for(int regionY = 0; regionY < tileDecorations[layer][0].length; ++regionY) {
                    ArrayList<?> list;
                    if ((list = tileDecorations[layer][regionX][regionY]) != null) {
                        Iterator<?> iterator = list.iterator();

                        while(iterator.hasNext()) {
                            FrameHeader decoration = (FrameHeader)iterator.next();
                            int index = (regionX << 6) + decoration.shiftX + ((regionY << 6) + decoration.shiftY) * mapWidth;
                            // count is then overwritten with the blended colour for that tile,
                            // with alpha added only when it is not zero; render passes it to
                            // drawTile as the colour.
                            decoration.count = (tileLightHigh[index] & 0xff) << 16 | tileLightLow[index] & 0xffff;
                            if (decoration.count != 0) {
                                decoration.count |= 0xff000000;
                            }
                        }
                    }
                }
            }
        }

        // Base-layer lighting runs on overlayIds, which is released right after.
        computeLighting(overlayIds, tileLightHigh, tileLightLow, hueOffset, lightnessOffset);
        overlayIds = null;

        // Each base object gets a marker at its tile when its definition has a map icon; when the
        // definition has multiTransformIds and transform returns a definition, that definition's
        // icon is used instead.
        for(int x = 0; x < mapWidth; ++x) {
            for(int y = 0; y < mapHeight; ++y) {
                Object objects;
                if ((objects = tileObjects[x + y * mapWidth]) != null) {
                    if (objects instanceof ObjectStack) {
                        ObjectStack arrays;
                        if ((arrays = (ObjectStack)objects) != null) {
                            for(int i = 0; i < arrays.intValues.length; ++i) {
                                ObjectDefinition definition;
                                int iconId = (definition = objectDefinitionLoader.getObjectDefinition(arrays.intValues[i])).mapIconId * -1422593103;
                                ObjectDefinition transformed;
                                if (definition.multiTransformIds != null && (transformed = definition.transform(resourceProvider)) != null) {
                                    iconId = transformed.mapIconId * -1422593103;
                                }

                                if (iconId != -1) {
                                    SceneObject object;
                                    (object = new SceneObject(iconId)).x = x * 898378357;
                                    object.y = y * -1686044477;
                                    sceneObjects.linkLast(object);
                                }
                            }
                        }
                    } else {
                        Integer objectId = (Integer)objects;
                        ObjectDefinition definition;
                        int iconId = (definition = objectDefinitionLoader.getObjectDefinition(objectId)).mapIconId * -1422593103;
                        ObjectDefinition transformed;
                        if (definition.multiTransformIds != null && (transformed = definition.transform(resourceProvider)) != null) {
                            iconId = transformed.mapIconId * -1422593103;
                        }

                        if (iconId != -1) {
                            SceneObject object;
                            (object = new SceneObject(iconId)).x = x * 898378357;
                            object.y = y * -1686044477;
                            sceneObjects.linkLast(object);
                        }
                    }
                }
            }
        }

        // Objects kept in upper-layer decorations get markers the same way, at the decoration's
        // world tile relative to base.
        for(int layer = 0; layer < 3; ++layer) {
            for(int regionX = 0; regionX < tileDecorations[0].length; ++regionX) {
                for(int regionY = 0; regionY < tileDecorations[0][0].length; ++regionY) {
                    ArrayList list;
                    if ((list = tileDecorations[layer][regionX][regionY]) != null) {
                        Iterator iterator = list.iterator();

                        while(iterator.hasNext()) {
                            FrameHeader decoration = (FrameHeader)iterator.next();
                            if (decoration.offsets != null) {
                                for(int i = 0; i < decoration.offsets.length; ++i) {
                                    ObjectDefinition definition;
                                    int iconId = (definition = objectDefinitionLoader.getObjectDefinition(decoration.offsets[i])).mapIconId * -1422593103;
                                    ObjectDefinition transformed;
                                    if (definition.multiTransformIds != null && (transformed = definition.transform(resourceProvider)) != null) {
                                        iconId = transformed.mapIconId * -1422593103;
                                    }

                                    if (iconId != -1) {
                                        SceneObject object;
                                        (object = new SceneObject(iconId)).x = ((regionX + (baseX >> 6) << 6) + decoration.shiftX - baseX) * 898378357;
                                        object.y = ((regionY + (baseY >> 6) << 6) + decoration.shiftY - baseY) * -1686044477;
                                        sceneObjects.linkLast(object);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The main area also gets twenty fixed markers, with ids in the 5000 and 6000 ranges, at
        // constant positions.
        if (currentArea.fileName.equals("main")) {
            SceneObject marker;
            (marker = new SceneObject(5000)).x = -1388538602;
            marker.y = -164063777;
            sceneObjects.linkLast(marker);
            (marker = new SceneObject(5001)).x = 1687510298;
            marker.y = -1601473640;
            sceneObjects.linkLast(marker);
            (marker = new SceneObject(5002)).x = -10067179;
            marker.y = 988446258;
            sceneObjects.linkLast(marker);
            (marker = new SceneObject(6000)).x = -1425910064;
            marker.y = 634497258;
            sceneObjects.linkLast(marker);
            (marker = new SceneObject(6001)).x = -1745016118;
            marker.y = 953921672;
            sceneObjects.linkLast(marker);
            (marker = new SceneObject(6002)).x = -526097722;
            marker.y = -164063777;
            sceneObjects.linkLast(marker);
            (marker = new SceneObject(6003)).x = -563469184;
            marker.y = -500750484;
            sceneObjects.linkLast(marker);
            (marker = new SceneObject(6004)).x = -1819759042;
            marker.y = 457522758;
            sceneObjects.linkLast(marker);
            (marker = new SceneObject(6005)).x = 1134108293;
            marker.y = 280548258;
            sceneObjects.linkLast(marker);
            (marker = new SceneObject(6006)).x = 2006616352;
            marker.y = -660462691;
            sceneObjects.linkLast(marker);
            (marker = new SceneObject(6007)).x = 1290764066;
            marker.y = -1424499140;
            sceneObjects.linkLast(marker);
            (marker = new SceneObject(6008)).x = 1986481994;
            marker.y = 673373414;
            sceneObjects.linkLast(marker);
            (marker = new SceneObject(6009)).x = 1630004478;
            marker.y = 992797828;
            sceneObjects.linkLast(marker);
            (marker = new SceneObject(6010)).x = -1109701264;
            marker.y = 988446258;
            sceneObjects.linkLast(marker);
            (marker = new SceneObject(5003)).x = -1894501966;
            marker.y = -1601473640;
            sceneObjects.linkLast(marker);
            (marker = new SceneObject(6011)).x = 74742924;
            marker.y = -1122337019;
            sceneObjects.linkLast(marker);
            (marker = new SceneObject(6012)).x = 74742924;
            marker.y = -1548816447;
            sceneObjects.linkLast(marker);
            (marker = new SceneObject(6013)).x = -1388538602;
            marker.y = 1558245914;
            sceneObjects.linkLast(marker);
            (marker = new SceneObject(6014)).x = 2006616352;
            marker.y = 1113633879;
            sceneObjects.linkLast(marker);
            (marker = new SceneObject(6015)).x = 2006616352;
            marker.y = 1735220414;
            sceneObjects.linkLast(marker);
        }

        return true;
    }

    /**
     * Paints one tile's floor, then line markings for its objects. background is true for base
     * tiles: it forces a fill even for colour 0 and selects layer flag 0; decorations pass false
     * and are drawn only when they have a colour or an underlay.
     */
    private static void drawTile(AbstractRenderer renderer, int x, int y, int width, int height, int color, int underlay, int shape, int[] ids, byte[] types, boolean background) {
        if (background || color != 0 || underlay > 0) {
            // Without an underlay, the whole tile takes color.
            if (underlay == 0) {
                renderer.fillRect(x, y, width, height, color, 0);
            } else {
                int shapeId;
                // Shaped tiles go to SkyboxSettings.renderTile with both colours, the shape id and
                // rotation bits 6-7; shape 0, or a tile one pixel wide or tall, is filled flat
                // with the underlay colour instead.
                if ((shapeId = shape & 0x3f) != 0 && width > 1 && height > 1) {
                    int layerFlag = background ? 0 : 1;
                    SkyboxSettings.renderTile(renderer, tileSettings, heightOffset, x, y, color, tileColorTable[underlay >= tileColorTable.length ? 0 : underlay], width, height, shapeId, shape >> 6 & 3, layerFlag);
                } else {
                    int underlayColor = tileColorTable[underlay >= tileColorTable.length ? 0 : underlay];
                    // For decorations, a zero underlay colour is not painted, which leaves the
                    // lower passes visible.
                    if (background || underlayColor != 0) {
                        renderer.fillRect(x, y, width, height, underlayColor, 0);
                    }
                }
            }
        }

        if (ids != null) {
            int right;
            // right and bottom are the last pixel column and row of the tile; for a one-pixel tile
            // they equal x and y.
            if (width == 1) {
                right = x;
            } else {
                right = x + width - 1;
            }

            int bottom;
            if (height == 1) {
                bottom = y;
            } else {
                bottom = y + height - 1;
            }

            for(int i = 0; i < ids.length; ++i) {
                int type;
                ObjectDefinition definition;
                // Only four kinds of object are drawn as lines, and only when the definition has
                // no scene sprite, since objects with one are drawn by drawTileObjects.
                if (((type = types[i] & 0x3f) == BufferKind.kindNone.type * -1976050083 || type == BufferKind.kindSlot2.type * -1976050083 || type == BufferKind.kindSlot3.type * -1976050083 || type == BufferKind.kindSlot9.type * -1976050083) && (definition = objectDefinitionLoader.getObjectDefinition(ids[i])).mapSceneId * -1204256389 == -1) {
                    // A definition with interactType 1 uses the second line colour.
                    int lineColor = -3355444;
                    if (definition.interactType * 1532834983 == 1) {
                        lineColor = -3407872;
                    }

                    // Rotation is bits 6-7 of the packed type; for the first kind, rotations 0 to
                    // 3 pick the left, top, right and bottom edge.
                    int rotation = types[i] >> 6 & 3;
                    if (type == BufferKind.kindNone.type * -1976050083) {
                        if (rotation == 0) {
                            renderer.drawTransparentLine(x, y, height, lineColor, 0);
                        } else if (rotation == 1) {
                            renderer.drawLine(x, y, width, lineColor, 0);
                        } else if (rotation == 2) {
                            renderer.drawTransparentLine(right, y, height, lineColor, 0);
                        } else {
                            renderer.drawLine(x, bottom, width, lineColor, 0);
                        }
                    } else if (type == BufferKind.kindSlot2.type * -1976050083) {
                        // The second kind draws two edges meeting at the top-left, top-right,
                        // bottom-right or bottom-left corner for rotations 0 to 3, with its side
                        // edge in colour -1.
                        if (rotation == 0) {
                            renderer.drawTransparentLine(x, y, height, -1, 0);
                            renderer.drawLine(x, y, width, lineColor, 0);
                        } else if (rotation == 1) {
                            renderer.drawTransparentLine(right, y, height, -1, 0);
                            renderer.drawLine(x, y, width, lineColor, 0);
                        } else if (rotation == 2) {
                            renderer.drawTransparentLine(right, y, height, -1, 0);
                            renderer.drawLine(x, bottom, width, lineColor, 0);
                        } else {
                            renderer.drawTransparentLine(x, y, height, -1, 0);
                            renderer.drawLine(x, bottom, width, lineColor, 0);
                        }
                    } else if (type == BufferKind.kindSlot3.type * -1976050083) {
                        // The third kind marks a single corner pixel, in the same corner order.
                        if (rotation == 0) {
                            renderer.drawLine(x, y, 1, lineColor, 0);
                        } else if (rotation == 1) {
                            renderer.drawLine(right, y, 1, lineColor, 0);
                        } else if (rotation == 2) {
                            renderer.drawLine(right, bottom, 1, lineColor, 0);
                        } else {
                            renderer.drawLine(x, bottom, 1, lineColor, 0);
                        }
                    } else if (type == BufferKind.kindSlot9.type * -1976050083) {
                        // The diagonal kind steps one pixel right per row for height steps:
                        // rotations 1 and 3 run from top-left down to the right, and 0 and 2 run
                        // from bottom-left up to the right.
                        if (rotation != 0 && rotation != 2) {
                            for(int step = 0; step < height; ++step) {
                                renderer.drawLine(x + step, y + step, 1, lineColor, 0);
                            }
                        } else {
                            for(int step = 0; step < height; ++step) {
                                renderer.drawLine(x + step, bottom - step, 1, lineColor, 0);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws scene sprites for objects whose definition has a mapSceneId, anchored at the tile's
     * bottom-left so tall sprites extend upward. Bits 6-7 of the type rotate the sprite only when
     * rotateMapScene is set, and the definition's mirrored flag is used only when flipMapScene is
     * set.
     */
    private static void drawTileObjects(AbstractRenderer renderer, int x, int y, int width, int height, int[] ids, byte[] types) {
        if (ids != null) {
            for(int i = 0; i < ids.length; ++i) {
                ObjectDefinition definition;
                int mapSceneId;
                SpriteInfo spriteInfo;
                Handler sprite;
                if ((mapSceneId = (definition = objectDefinitionLoader.getObjectDefinition(ids[i])).mapSceneId * -1204256389) != -1 && (sprite = (spriteInfo = spriteLoader.getSpriteInfo(mapSceneId)).createSprite(renderer, definition.rotateMapScene ? types[i] >> 6 & 3 : 0, definition.flipMapScene ? definition.mirrored : false)) != null) {
                    // Sprite pixels are scaled at a quarter tile each: a 16-pixel sprite on
                    // 8-pixel tiles draws 32 pixels wide.
                    int drawWidth = width * sprite.getWidth() >> 2;
                    int drawHeight = height * sprite.getHeight() >> 2;
                    // lowDetail sprites are stretched to the object's footprint in tiles instead,
                    // with sizeX and sizeY swapped when bit 6 of the type is set (rotation 1 or
                    // 3).
                    if (spriteInfo.lowDetail) {
                        int sizeX = definition.sizeX * -1125834887;
                        int sizeY = definition.sizeY * -565161399;
                        if ((types[i] >> 6 & 1) == 1) {
                            int swap = sizeX;
                            sizeX = sizeY;
                            sizeY = swap;
                        }

                        drawWidth = sizeX * width;
                        drawHeight = sizeY * height;
                    }

                    // Zero-size results are skipped; a non-zero spriteInfo.xOffset selects
                    // drawRotated, with that value passed as an opaque colour argument.
                    if (drawWidth != 0 && drawHeight != 0) {
                        if (spriteInfo.xOffset * -2012904123 != 0) {
                            sprite.drawRotated(x, y - drawHeight + height, drawWidth, drawHeight, 0, 0xff000000 | spriteInfo.xOffset * -2012904123, 1);
                        } else {
                            sprite.drawScaled(x, y - drawHeight + height, drawWidth, drawHeight);
                        }
                    }
                }
            }
        }
    }

    /**
     * Converts each marker's tile position to screen pixels with the same 16.16 steps as render
     * and returns the list; setBounds must have run first. The screen x is stored in sizeY and the
     * screen y in sizeX, with Y flipped so tile row 0 is at screenMaxY.
     */
    static LinkedNodeList projectSceneObjects() {
        int viewWidth = viewEndX - viewStartX;
        int viewHeight = viewEndY - viewStartY;
        int xStep = (screenMaxX - screenMinX << 16) / viewWidth;
        int yStep = (screenMaxY - screenMinY << 16) / viewHeight;

        for(SceneObject object = (SceneObject)sceneObjects.first(); object != null; object = (SceneObject)sceneObjects.next()) {
            object.sizeY = (screenMinX + (xStep * (object.x * 2122110429 - viewStartX) >> 16)) * -1722635483;
            object.sizeX = (screenMaxY - (yStep * (object.y * -372920341 - viewStartY) >> 16)) * -283355805;
        }

        return sceneObjects;
    }

    /**
     * Returns the area that initialize loaded under this id.
     */
    public static MapArea getArea(int areaId) {
        return (MapArea)objectCache.get(areaId);
    }

    /**
     * Sizes the per-tile arrays from mapWidth and mapHeight, which must be set first.
     * tileDecorations gets one slot per whole 64-tile square, rounding down, and tileColorTable
     * gets one entry per overlay plus slot 0 and room for floorIdOffset.
     */
    static void allocateArrays() {
        overlayIds = new short[mapWidth * mapHeight];
        underlayIds = new short[mapWidth * mapHeight];
        tileFlags = new byte[mapWidth * mapHeight];
        tileShapes = new byte[mapWidth * mapHeight];
        tileObjects = new Object[mapWidth * mapHeight];
        tileObjectTypes = new byte[mapWidth * mapHeight];
        tileDecorations = new ArrayList[3][mapWidth >> 6][mapHeight >> 6];
        tileColorTable = new int[floorConfig.overlayCount * 138682397 + 1 + CacheSettings.floorIdOffset];
    }

    /**
     * Fills tileColorTable so that entry i + 1 holds overlay i's colour and entry 0 stays 0 for no
     * floor; floor ids stored in tiles are therefore one above the overlay index. It needs
     * allocateArrays to have created the table.
     */
    static void computeTileColors(TextureSource textures, int hueOffset, int lightnessOffset) {
        for(int i = 0; i < floorConfig.overlayCount * 138682397; ++i) {
            tileColorTable[i + 1] = computeTileColor(textures, i, hueOffset, lightnessOffset);
        }

        // This entry is set after the loop, so it holds overlay 22's colour whatever the loop
        // wrote there.
        tileColorTable[1042] = computeTileColor(textures, 22, hueOffset, lightnessOffset);
    }

    public static MapArea findAreaAt(int x, int y) {
        for(MapArea area = (MapArea)objectCache.first(); area != null; area = (MapArea)objectCache.next()) {
            if (area.displayed && area.containsCoords(x, y)) {
                return area;
            }
        }

        return null;
    }

    /**
     * Parameters arrive as start x, end y, end x, start y, then the screen rectangle. World tiles
     * become base-relative here, so baseX and baseY must already be set; startX 3200 with baseX
     * 3136 gives viewStartX 64.
     */
    static void setBounds(int startX, int endY, int endX, int startY, int minX, int minY, int maxX, int maxY) {
        viewStartX = startX - baseX;
        viewEndY = endY - baseY;
        viewEndX = endX - baseX;
        viewStartY = startY - baseY;
        screenMinX = minX;
        screenMinY = minY;
        screenMaxX = maxX;
        screenMaxY = maxY;
    }

    /**
     * Draws a polygon marker around a scene object. shape.colors holds x, y offset pairs from the
     * object's tile, each projected linearly into the screen rectangle with Y flipped. The polygon
     * is filled, then its edges, including the closing edge from the last point to the first, are
     * drawn dashed when multiplier is positive and solid otherwise, each in the shape.models entry
     * that rawData picks for that edge.
     */
    static void drawShape(AbstractRenderer renderer, SceneObject object, MapChunk shape) {
        if (shape.colors != null) {
            int[] points = new int[shape.colors.length];

            for(int i = 0; i < points.length / 2; ++i) {
                int pointX = shape.colors[i << 1] + object.x * 2122110429;
                int pointY = shape.colors[(i << 1) + 1] + object.y * -372920341;
                // Uses plain integer division rather than 16.16 steps; a 512-pixel screen over a
                // 128-tile window puts a point 10 tiles in at 512 * 10 / 128 = 40 pixels from
                // screenMinX.
                points[i << 1] = screenMinX + (screenMaxX - screenMinX) * (pointX - viewStartX) / (viewEndX - viewStartX);
                points[(i << 1) + 1] = screenMaxY - (screenMaxY - screenMinY) * (pointY - viewStartY) / (viewEndY - viewStartY);
            }

            int fillColor = shape.groupId * -248291889;
            GameClient.fillPolygon(renderer, points, points.length, fillColor, null, null);
            // Dashed edges pass multiplier, color and offsetY as extra drawDashedLine arguments.
            if (shape.multiplier * -972644285 > 0) {
                for(int i = 0; i < points.length / 2 - 1; ++i) {
                    int x1 = points[i << 1];
                    int y1 = points[(i << 1) + 1];
                    int x2 = points[i + 1 << 1];
                    int y2 = points[(i + 1 << 1) + 1];
                    // order the end points from left to right, then top to bottom
                    if (x2 < x1) {
                        int swapX = x1;
                        int swapY = y1;
                        x1 = x2;
                        y1 = y2;
                        x2 = swapX;
                        y2 = swapY;
                    } else if (x2 == x1 && y2 < y1) {
                        int swapY = y1;
                        y1 = y2;
                        y2 = swapY;
                    }

                    renderer.drawDashedLine(x1, y1, x2, y2, shape.models[shape.rawData[i] & 0xff], shape.multiplier * -972644285, shape.color * 2123190239, shape.offsetY * -176015499);
                }

                // The closing edge is normalised the same way and coloured by the last rawData
                // entry.
                int x1 = points[points.length - 2];
                int y1 = points[points.length - 1];
                int x2 = points[0];
                int y2 = points[1];
                if (x2 < x1) {
                    int swapX = x1;
                    int swapY = y1;
                    x1 = x2;
                    y1 = y2;
                    x2 = swapX;
                    y2 = swapY;
                } else if (x2 == x1 && y2 < y1) {
                    int swapY = y1;
                    y1 = y2;
                    y2 = swapY;
                }

                renderer.drawDashedLine(x1, y1, x2, y2, shape.models[shape.rawData[shape.rawData.length - 1] & 0xff], shape.multiplier * -972644285, shape.color * 2123190239, shape.offsetY * -176015499);
                return;
            }

            // Solid outline: rawData needs one entry per point, the last one for the closing edge.
            for(int i = 0; i < points.length / 2 - 1; ++i) {
                renderer.drawSegment(points[i << 1], points[(i << 1) + 1], points[i + 1 << 1], points[(i + 1 << 1) + 1], shape.models[shape.rawData[i] & 0xff]);
            }

            renderer.drawSegment(points[points.length - 2], points[points.length - 1], points[0], points[1], shape.models[shape.rawData[shape.rawData.length - 1] & 0xff]);
        }
    }

    static {
        // The table is created once here, so initialize only clears and refills it.
        objectCache = new LongHashTable(16);
        // jitterX is a random value from -5 to 5 and jitterY one from -8 to 8, each fixed once
        // when the class is initialised.
        jitterX = (int)(Math.random() * 11.0) - 5;
        jitterY = (int)(Math.random() * 17.0) - 8;
        singleObjectIds = new int[1];
        singleObjectTypes = new byte[1];
        sceneObjects = new LinkedNodeList();
    }
}
