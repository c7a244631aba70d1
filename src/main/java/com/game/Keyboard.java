/*
 * Static client helpers, most of them reached from script handlers through a ScriptState.
 * Alongside a key query and stack handlers that move the local player or push a value, the class
 * loads cache archives into a lazily built per-tag store, clamps NpcType entries during an update
 * pass, clears the 2048 player slots, and tears down static caches. The largest piece is a
 * breadth-first path search. It keeps its queues and its direction and cost grids in Cache, and
 * leaves the last tile it examined in Cache.destX and TextCodec.staticCountA, whatever the result.
 * These grids and slots are shared statics, so the order of calls from outside decides what each
 * method sees.
 */
package com.game;

import com.rs.NpcModelSlot;

import com.rs.LocationInfo;
import com.rs.CollisionMap;
import com.rs.GameClient;
import com.rs.MenuManager;
import com.rs.NpcType;

public class Keyboard {

    // Fields
    public static int[][] grid;
    public static int originX = 0;
    public static int maxX = -153061732;
    public static int originY = 0;
    public static int maxY = -2050841580;
    public static ScriptUtil cachedStream;

    /** True while the key with this client key code (see KeyCodes) is held on the canvas. */
    public static boolean isDown(int code) {
        // Returns false, rather than throwing, while no keyboard has been installed in
        // KeyboardHolder.
        return KeyboardHolder.keyboard != null && KeyboardHolder.keyboard.isKeyDown(code);
    }

    // =========================
    // MOVEMENT / INTERACTION
    // =========================

    static final void moveToLocalPlayer(ScriptState frame) {
        try {
            // Pops four ints in one step: a packed tile, a height-like value, a radius and a
            // control value.
            frame.intStackPointer -= -1567522756;

            int xOff = frame.intStack[681479919 * frame.intStackPointer];
            int yOff = frame.intStack[frame.intStackPointer * 681479919 + 1];
            int radius = frame.intStack[frame.intStackPointer * 681479919 + 2];
            int ctrl = frame.intStack[frame.intStackPointer * 681479919 + 3];

            LocationInfo scene = GameClient.worldScene.getRegion();

            // The packed int holds x in bits 14-27 and y in bits 0-13, each masked to 0..16383.
            // Both are made local by subtracting the scaled region base. Example: (3200 << 14) |
            // 3400 gives x 3200 and y 3400 before the base is subtracted.
            int targetX = (xOff >> 14 & 0x3fff) - scene.x * -1760580017;
            int targetY = (xOff & 0x3fff) - 283514611 * scene.y;

            // The second popped value is shifted left by 2, so 5 is passed as 20. The final
            // argument is always false here.
            PlayerMover.moveTo(targetX, targetY, yOff << 2, radius, ctrl, false);
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "pl.aga()");
        }
    }

    static final void pushSessionId(ScriptState frame) {
        try {
            // Pushes the current value of the local player's value holder onto the int stack.
            frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = Client.localPlayerState.valueHolder.getValue();
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "pl.aju()");
        }
    }

    // =========================
    // SETTINGS / LOGIN
    // =========================

    public static boolean setWorld(int world, String host) {
        // Builds a new World from the id and host and makes it the pending world. The method
        // returns true whenever no exception is raised.
        try {
            NetworkManager.pendingFont = new World();
            NetworkManager.pendingFont.worldId = 348739329 * world;
            NetworkManager.pendingFont.address = host;

            if (CacheSourceBase.mode != ReferenceTable.UNDEFINED) {
                World font = NetworkManager.pendingFont;
                World cache = NetworkManager.pendingFont;
                World intStack = NetworkManager.pendingFont;
                World state = NetworkManager.pendingFont;
            }

            return true;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "pl.f()");
        }
    }

    // =========================
    // ASSET LOADING
    // =========================

    public static Archive loadSprite(Tag tag, boolean animate, int frame) {
        try {
            // The store array is sized once, from Tag.count(), and indexed by each tag's value. It
            // must therefore cover every tag value passed in later.
            if (MemoryTools.shopItems == null) {
                MemoryTools.shopItems = new MenuManager[Tag.count()];
            }

            if (StaticLocObject.sceneCache == null) {
                // One shared CacheIndex under id 255 backs every archive loaded here. It is built
                // only on the first call.
                StaticLocObject.sceneCache = new CacheIndex(255, GameClient.dataStore, GameClient.indexStore);
            }

            CacheIndex data = null;
            int id = tag.getValue();

            // Without a data file the archive is loaded with a null CacheIndex, so only the shared
            // one is used.
            if (GameClient.dataStore != null) {
                // Only built when a data file exists. The per-tag index reads from dataStore and
                // uses this tag's entry in UiElement.menuItems.
                data = new CacheIndex(id, GameClient.dataStore, UiElement.menuItems[id]);
            }

            // Each call loads a fresh store and replaces any earlier one for this id, so repeated
            // calls do not reuse the cached slot.
            MemoryTools.shopItems[id] = com.util.functional.AnimationLoader.sharedStore.load(id, data, StaticLocObject.sceneCache);
            MenuManager menuManager = MemoryTools.shopItems[id];

            try {
                // When the store has a partition, it is marked to fetch everything and gets a
                // pending queue if it lacks one. An existing queue is kept.
                if (menuManager.partition != null) {
                    menuManager.fetchingAll = true;
                    if (menuManager.pendingQueue == null) {
                        menuManager.pendingQueue = new LinkedNodeList();
                    }
                }
            } catch (RuntimeException exception) {
                throw ErrorWrapper.wrapException(exception, "aaz.o()");
            }

            // Each call returns a new Archive wrapping the store just loaded, with the caller's
            // animate flag and frame.
            return new Archive(MemoryTools.shopItems[id], animate, frame);
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "pl.fz()");
        }
    }

    // =========================
    // ENTITY UPDATE LOOP
    // =========================

    public static void updateEntities(NpcType[] entities, int version, int shift, int offset, boolean flag, short delta) {
        try {
            // Null entries are skipped. Only entries whose scaled parentId equals version are
            // selected, updated and clamped.
            for (int index = 0; index < entities.length; ++index) {
                NpcType entity = entities[index];
                if (entity != null) {
                    if (1573706803 * entity.parentId != version) {
                        // A mismatching entry ends the whole pass when delta is 255, so later
                        // entries are not processed at all. With any other delta, only that entry
                        // is skipped.
                        if (delta == 255) return;
                        continue;
                    }

                    SelectionManager.select(entity, shift, offset, flag);
                    RenderTarget.update(entity, shift, offset);

                    // Opacity is capped first at a bound derived from fill and slotY, then raised
                    // to 0. If the bound is negative, the value therefore ends at 0.
                    if (684246511 * entity.opacity > 1867913305 * entity.fill - -2093041337 * entity.slotY) {
                        entity.opacity = 1227329079 * entity.fill - 2072992297 * entity.slotY;
                    }

                    if (684246511 * entity.opacity < 0) {
                        entity.opacity = 0;
                    }

                    // Border follows the same two-step clamp, with a bound derived from
                    // text2Colour and mouseOver.
                    if (-1424956747 * entity.border > 2053897963 * entity.text2Colour - entity.mouseOver * 457937409) {
                        entity.border = 2097037087 * entity.text2Colour - entity.mouseOver * -900266595;
                    }

                    if (-1424956747 * entity.border < 0) {
                        entity.border = 0;
                    }

                    // Entries whose scaled type is 0 are also passed, with the whole array, to
                    // SelectionManager.track after clamping.
                    if (entity.type * -1215239439 == 0) {
                        SelectionManager.track(entities, entity, flag);
                    }
                }
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "pl.ky()");
        }
    }

    // =========================
    // PLAYER SLOTS
    // =========================

    static void resetPlayerSlots() {
        try {
            // The read counter is zeroed first. The loop then clears all 2048 indices of the three
            // parallel arrays, so each of them must hold at least 2048 entries.
            Network.readCountA = 0;

            for (int index = 0; index < 2048; ++index) {
                Network.playerSlots[index] = null;
                // Each slot's buffer value is reset to BlendMode.ONE's value rather than to zero.
                Network.bufferB[index] = BlendMode.ONE.value;
                Network.entityCache[index] = null;
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "pl.x()");
        }
    }

    // =========================
    // PATHFINDING
    // =========================
    // Breadth-first search over a 128x128 window centred on the start tile.
    static final boolean findPath(int startX, int startY, int size, CollisionTest collisionTest, CollisionMap collisionMap) {
        try {
            int currentX = startX;
            int currentY = startY;
            // The window's origin is the start minus 64 in both axes, so the start tile sits at
            // grid index [64][64].
            int cameraSpeed = startX - 64;
            int mapViewer = startY - 64;
            // A start code of 99 is nonzero, so the start tile is never enqueued again. A tile is
            // only enqueued while its direction entry is 0, so the grid must hold zeros outside
            // the start before each call.
            Cache.directions[64][64] = 99;
            Cache.costs[64][64] = 0;
            // costDebt is the queue's write index and playerEdgeTile its read index. The loop ends
            // once they meet, meaning the queue is empty.
            int costDebt = 0;
            int playerEdgeTile = 0;
            Cache.queueX[costDebt] = currentX;
            int[] currentSearchPoint = Cache.queueY;
            currentSearchPoint[costDebt++] = currentY;
            int[][] collisionMapFlags = collisionMap.flags;

            search:
            while (playerEdgeTile != costDebt) {
                currentX = Cache.queueX[playerEdgeTile];
                currentY = Cache.queueY[playerEdgeTile];
                // Both indices wrap with & 0xfff, so the queues act as a ring of 4096 slots.
                playerEdgeTile = playerEdgeTile + 1 & 0xfff;
                int relativeX = currentX - cameraSpeed;
                int relativeY = currentY - mapViewer;
                // Tile coordinates relative to the collision map's base, used only to index the
                // flag array.
                int destinationX = currentX - collisionMap.baseX * 1487776559;
                int clientPaths = currentY - collisionMap.baseY * 1415525851;
                // A true result from the collision test ends the search successfully. The current
                // tile is stored as the destination, so the goal test is entirely the caller's.
                if (collisionTest.isBlocked(size, currentX, currentY, collisionMap)) {
                    Cache.destX = currentX * 1021042197;
                    TextCodec.staticCountA = currentY * -575994451;
                    return true;
                }

                // Neighbours cost one more than the current tile: the start has 0, its first
                // neighbours 1, theirs 2.
                int entityLink = Cache.costs[relativeX][relativeY] + 1;

                left: {
                    // A westward move checks the column just left of the footprint: its bottom
                    // tile, its top tile (size - 1), then the inner tiles 1..size-2. Any set bit
                    // under the mask blocks the move.
                    if (relativeX > 0 && Cache.directions[relativeX - 1][relativeY] == 0
                            && 0 == (collisionMapFlags[destinationX - 1][clientPaths] & 0x43a40000)
                            && 0 == (collisionMapFlags[destinationX - 1][size + clientPaths - 1] & 0x4e240000)) {
                        for (int limit = 1; limit < size - 1; limit++) {
                            if (0 != (collisionMapFlags[destinationX - 1][clientPaths + limit] & 0x4fa40000)) {
                                break left;
                            }
                        }
                        Cache.queueX[costDebt] = currentX - 1;
                        Cache.queueY[costDebt] = currentY;
                        costDebt = costDebt + 1 & 0xfff;
                        // Each direction code is a bit: 2 for west, 8 for east, 1 for south, 4 for
                        // north. Diagonals combine them, so south-west is 2 | 1 = 3.
                        Cache.directions[relativeX - 1][relativeY] = 2;
                        Cache.costs[relativeX - 1][relativeY] = entityLink;
                    }
                }

                right: {
                    // Requiring relativeX < 128 - size keeps the whole footprint inside the 128
                    // window. The east check reads the column at destinationX + size, just beyond
                    // the footprint.
                    if (relativeX < 128 - size && 0 == Cache.directions[relativeX + 1][relativeY]
                            && 0 == (collisionMapFlags[destinationX + size][clientPaths] & 0x60e40000)
                            && (collisionMapFlags[size + destinationX][size + clientPaths - 1] & 0x78240000) == 0) {
                        for (int limit = 1; limit < size - 1; limit++) {
                            if (0 != (collisionMapFlags[size + destinationX][clientPaths + limit] & 0x78e40000)) {
                                break right;
                            }
                        }
                        Cache.queueX[costDebt] = currentX + 1;
                        Cache.queueY[costDebt] = currentY;
                        costDebt = costDebt + 1 & 0xfff;
                        Cache.directions[relativeX + 1][relativeY] = 8;
                        Cache.costs[relativeX + 1][relativeY] = entityLink;
                    }
                }

                down: {
                    // Moving south checks the row just below the footprint, from its left tile to
                    // its right tile (size - 1).
                    if (relativeY > 0 && 0 == Cache.directions[relativeX][relativeY - 1]
                            && (collisionMapFlags[destinationX][clientPaths - 1] & 0x43a40000) == 0
                            && 0 == (collisionMapFlags[destinationX + size - 1][clientPaths - 1] & 0x60e40000)) {
                        for (int limit = 1; limit < size - 1; limit++) {
                            if (0 != (collisionMapFlags[limit + destinationX][clientPaths - 1] & 0x63e40000)) {
                                break down;
                            }
                        }
                        Cache.queueX[costDebt] = currentX;
                        Cache.queueY[costDebt] = currentY - 1;
                        costDebt = costDebt + 1 & 0xfff;
                        Cache.directions[relativeX][relativeY - 1] = 1;
                        Cache.costs[relativeX][relativeY - 1] = entityLink;
                    }
                }

                up: {
                    if (relativeY < 128 - size && Cache.directions[relativeX][relativeY + 1] == 0
                            && (collisionMapFlags[destinationX][size + clientPaths] & 0x4e240000) == 0
                            && 0 == (collisionMapFlags[destinationX + size - 1][clientPaths + size] & 0x78240000)) {
                        for (int limit = 1; limit < size - 1; limit++) {
                            if (0 != (collisionMapFlags[limit + destinationX][size + clientPaths] & 0x7e240000)) {
                                break up;
                            }
                        }
                        Cache.queueX[costDebt] = currentX;
                        Cache.queueY[costDebt] = currentY + 1;
                        costDebt = costDebt + 1 & 0xfff;
                        Cache.directions[relativeX][relativeY + 1] = 4;
                        Cache.costs[relativeX][relativeY + 1] = entityLink;
                    }
                }

                downLeft: {
                    // A diagonal needs its corner tile free and, for offsets 1..size-1, both the
                    // adjacent column and the adjacent row. A gap that is open only at the corner
                    // is not taken.
                    if (relativeX > 0 && relativeY > 0 && Cache.directions[relativeX - 1][relativeY - 1] == 0
                            && (collisionMapFlags[destinationX - 1][clientPaths - 1] & 0x43a40000) == 0) {
                        for (int citadel = 1; citadel < size; citadel++) {
                            if ((collisionMapFlags[destinationX - 1][clientPaths - 1 + citadel] & 0x4fa40000) != 0
                                    || (collisionMapFlags[destinationX - 1 + citadel][clientPaths - 1] & 0x63e40000) != 0) {
                                break downLeft;
                            }
                        }
                        Cache.queueX[costDebt] = currentX - 1;
                        Cache.queueY[costDebt] = currentY - 1;
                        costDebt = costDebt + 1 & 0xfff;
                        Cache.directions[relativeX - 1][relativeY - 1] = 3;
                        Cache.costs[relativeX - 1][relativeY - 1] = entityLink;
                    }
                }

                downRight: {
                    if (relativeX < 128 - size && relativeY > 0 && Cache.directions[relativeX + 1][relativeY - 1] == 0
                            && (collisionMapFlags[size + destinationX][clientPaths - 1] & 0x60e40000) == 0) {
                        for (int citadel = 1; citadel < size; citadel++) {
                            if (0 != (collisionMapFlags[destinationX + size][clientPaths - 1 + citadel] & 0x78e40000)
                                    || (collisionMapFlags[destinationX + citadel][clientPaths - 1] & 0x63e40000) != 0) {
                                break downRight;
                            }
                        }
                        Cache.queueX[costDebt] = currentX + 1;
                        Cache.queueY[costDebt] = currentY - 1;
                        costDebt = costDebt + 1 & 0xfff;
                        Cache.directions[relativeX + 1][relativeY - 1] = 9;
                        Cache.costs[relativeX + 1][relativeY - 1] = entityLink;
                    }
                }

                upLeft: {
                    if (relativeX > 0 && relativeY < 128 - size && 0 == Cache.directions[relativeX - 1][relativeY + 1]
                            && 0 == (collisionMapFlags[destinationX - 1][size + clientPaths] & 0x4e240000)) {
                        for (int citadel = 1; citadel < size; citadel++) {
                            if ((collisionMapFlags[destinationX - 1][citadel + clientPaths] & 0x4fa40000) != 0
                                    || 0 != (collisionMapFlags[citadel + (destinationX - 1)][size + clientPaths] & 0x7e240000)) {
                                break upLeft;
                            }
                        }
                        Cache.queueX[costDebt] = currentX - 1;
                        Cache.queueY[costDebt] = currentY + 1;
                        costDebt = costDebt + 1 & 0xfff;
                        Cache.directions[relativeX - 1][relativeY + 1] = 6;
                        Cache.costs[relativeX - 1][relativeY + 1] = entityLink;
                    }
                }

                // North-east is the last check in the loop body, so a blocked tile uses continue
                // search in place of a labelled block.
                if (relativeX < 128 - size && relativeY < 128 - size && 0 == Cache.directions[relativeX + 1][relativeY + 1]
                        && (collisionMapFlags[size + destinationX][clientPaths + size] & 0x78240000) == 0) {
                    for (int citadel = 1; citadel < size; citadel++) {
                        if (0 != (collisionMapFlags[destinationX + citadel][clientPaths + size] & 0x7e240000)
                                || 0 != (collisionMapFlags[destinationX + size][citadel + clientPaths] & 0x78e40000)) {
                            continue search;
                        }
                    }
                    Cache.queueX[costDebt] = currentX + 1;
                    Cache.queueY[costDebt] = currentY + 1;
                    costDebt = costDebt + 1 & 0xfff;
                    Cache.directions[relativeX + 1][relativeY + 1] = 12;
                    Cache.costs[relativeX + 1][relativeY + 1] = entityLink;
                }
            }

            // The queue emptied without a match. The last tile examined is still stored, and false
            // is returned.
            Cache.destX = currentX * 1021042197;
            TextCodec.staticCountA = currentY * -575994451;
            return false;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "pl.p()");
        }
    }

    static void setLoginStage(int stage) {
        try {
            // Stores the stage, through a multiplier, in RenderConfig.lightingMode, then resets
            // the shared cache handle.
            RenderConfig.lightingMode = stage * 259213147;
            ObjectCache.cacheHandle.reset();
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "pl.f()");
        }
    }

    // =========================
    // CLEANUP
    // =========================

    static void clearStaticRefs() {
        // Nulls these static caches so their contents can be garbage collected. Each field reads
        // as null until some other code assigns it again.
        SpellTable.cache = null;
        FlaggedEntity.cache = null;
        FontStore.defaultCodec = null;
        FontCache.fontSprites = null;
        ReferenceTable.entries = null;
        BufferPool.cacheNodes = null;
        StateMachine.handlers = null;
        Startup.fontTable = null;
        GameClient.statusSprites = null;
        MenuEntries.sprites = null;
        FrameManager.frameSprites = null;
        ClientUtil.handlers = null;
        ParticlePass.spriteTable = null;
        TextPainter.emojiSprites = null;
        KitManager.renderState = null;
        NpcModelSlot.cachedState = null;
        LookupTables.sprites = null;
    }
}
