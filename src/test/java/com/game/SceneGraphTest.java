/*
 * Tests of SceneRenderer2 placement and of RegionBuilder's collision bookkeeping. Before each test
 * an 8 by 8 PixelCanvas and a 16 by 16 scene are built, and the canvas is destroyed after. Actors
 * are placed by tile and size to check which tiles they cover, which tile finds them and how they
 * are cleared. A static MeshObject is removed from its tile and draw list, and tiles are created
 * up to a plane, with a bridge lifting their level. RegionBuilder.addObject and removeObject are
 * checked on a CollisionMap, and a wall on the scene edge is checked to become an occluder.
 */
package com.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rs.CollisionMap;
import java.awt.Canvas;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Placing scene objects on the tiles they cover, 512 units to a tile. */
class SceneGraphTest {

    private PixelCanvas renderer;
    private SceneRenderer2 scene;

    @BeforeEach
    void build() {
        renderer = new PixelCanvas(new Canvas(), null, 8, 8);
        scene = new SceneRenderer2(renderer, 16, 16, 8, false, false);
    }

    @AfterEach
    void destroy() {
        renderer.destroy();
    }

    /**
     * The actor covers size tiles from x, y in each direction; with 3, 4, 2 that is tiles 3-4 by
     * 4-5, as the first test checks.
     */
    private PlayerActor actorAt(int x, int y, int size) {
        PlayerActor actor = new PlayerActor(scene);
        actor.setSize(size);
        actor.teleportTo(x, y);
        actor.updateBounds();
        return actor;
    }

    @Test
    void actorCoversItsFootprintUntilTheFrameIsCleared() {
        PlayerActor actor = actorAt(3, 4, 2);
        // an actor made before the scene (as the local player is, at login) takes it as its own
        actor.scene = null;
        assertTrue(scene.addMultiTileEntity(actor, true));
        for (int x = 3; x <= 4; x++) {
            for (int z = 4; z <= 5; z++) {
                assertSame(actor, scene.getEntityNodes(0, x, z).payload);
            }
        }
        // Tile 5, 4 is just past the footprint's x range.
        assertNull(scene.getEntityNodes(0, 5, 4));
        // only the corner tile finds it
        assertSame(actor, scene.findEntityAt(0, 3, 4, null));
        // Tile 4, 5 is covered, but it is not the corner tile, so findEntityAt returns nothing
        // there.
        assertNull(scene.findEntityAt(0, 4, 5, null));
        assertSame(scene, actor.scene);
        scene.clearMultiTileEntities();
        assertNull(scene.getEntityNodes(0, 3, 4));
        assertNull(scene.getEntityNodes(0, 4, 5));
    }

    @Test
    void objectReachingPastTheRegionIsNotPlaced() {
        // Starting at 15, a 2-tile actor would reach tile 16 of a 16-wide scene, so it is refused
        // and no tile is made.
        assertFalse(scene.addMultiTileEntity(actorAt(15, 4, 2), true));
        assertNull(scene.tiles[0][15][4]);
    }

    @Test
    void entitiesOnATileAreFoundInTheOrderAdded() {
        PlayerActor first = actorAt(6, 6, 1);
        PlayerActor second = actorAt(6, 6, 1);
        scene.addMultiTileEntity(first, true);
        scene.addMultiTileEntity(second, true);
        assertSame(first, scene.findEntityAt(0, 6, 6, null));
        // The second actor is reached through the first node's next link.
        assertSame(second, scene.getEntityNodes(0, 6, 6).next.payload);
    }

    @Test
    void staticObjectIsTakenOffItsTileAndItsDrawList() {
        // 5 * 512 + 256 and 6 * 512 + 256 are the centres of tiles 5 and 6, so the object stands
        // on tile 5, 6.
        MeshObject object = new MeshObject(scene, null, 0, 0, 5 * 512 + 256, 0, 6 * 512 + 256);
        assertTrue(scene.addMultiTileEntity(object, false));
        assertSame(object, scene.nearEntities[0]);
        // Tile 5, 7 holds nothing, so the object stays placed.
        assertNull(scene.takeEntityAt(0, 5, 7, null));
        assertSame(object, scene.takeEntityAt(0, 5, 6, null));
        assertNull(scene.nearEntities[0]);
        assertNull(scene.getEntityNodes(0, 5, 6));
    }

    @Test
    void tilesAreMadeFromThePlaneDownAndLiftedOverABridge() {
        scene.createTilesUpTo(1, 5, 5);
        assertNotNull(scene.tiles[0][5][5]);
        // Planes 0 and 1 are created, each tile's level equal to its plane; plane 2 is left empty.
        assertEquals(1, scene.tiles[1][5][5].level);
        assertNull(scene.tiles[2][5][5]);
        // A plane-0 tile with a baseObject counts as a bridge, so the plane-1 tile above it gets
        // level 2.
        Tile bridge = new Tile(0);
        bridge.baseObject = new Tile(1);
        scene.tiles[0][6][6] = bridge;
        scene.createTilesUpTo(2, 6, 6);
        assertEquals(2, scene.tiles[1][6][6].level);
        // the top plane has no room left above a bridge
        assertNull(scene.getOrCreateTile(3, 6, 6));
        assertNotNull(scene.getOrCreateTile(3, 5, 5));
    }

    @Test
    void aSolidLocationTakenOffItsTileNoLongerBlocksIt() {
        // location 0 with no opcodes: solid and one tile
        RegionBuilder builder = new RegionBuilder(scene, new ObjectDefinitionLoader2(null, null, EntityTestArchive.single(0, new byte[] { 0 }), null), 1, 16, 16, false, null, null);
        CollisionMap clip = new CollisionMap(16, 16);
        // Shape 10 falls in the 9-21 range and is kept under layer 2; shape 0 is a wall kept under
        // layer 0, matching the layers removed below.
        builder.addObject(renderer, 0, 0, 5, 5, 0, 0, 10, clip, 0);
        builder.addObject(renderer, 0, 0, 7, 5, 0, 0, 0, clip, 0);
        assertEquals(0x200000 | 256, clip.flags[5][5] & (0x200000 | 256));
        builder.removeObject(0, 2, 5, 5, clip);
        builder.removeObject(0, 0, 7, 5, clip);
        // After both removals only 0x200000 remains on each checked tile, including 6, 5 beside
        // the wall's tile.
        assertEquals(0x200000, clip.flags[5][5]);
        assertEquals(0x200000, clip.flags[7][5]);
        assertEquals(0x200000, clip.flags[6][5]);
    }

    @Test
    void aWallOnTheSceneEdgeBecomesAnOccluder() {
        // Flat plane-0 ground with 17 by 17 corner heights for the 16 by 16 tiles.
        scene.normalGrounds[0] = renderer.createGround(16, 16, new int[17][17], new int[17][17], 512, 0);
        // a wall on the edge side of the tile at index 0
        scene.rasterizer.addLocation(1, 0, 4, 0, 80, 0);
        scene.finishBuild();
        assertEquals(1, scene.rasterizer.visibleLocationCount);
    }
}
