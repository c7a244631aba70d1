package utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.game.MapRegion;
import com.game.MapType;
import com.game.PlayerActor;
import com.game.SceneConstants;
import com.rs.GameClient;
import com.rs.LocationInfo;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * World tiles of an instance: the loaded map is built from 8x8 template chunks, each possibly
 * turned, and WorldPoint maps between a template tile and the instance tiles built from it.
 */
class WorldPointTest {

    private MapRegion savedScene;
    private PlayerActor savedPlayer;
    private MapRegion map;

    @BeforeEach
    void loadAnInstance() {
        // Both are static and shared; restore() puts them back so other tests see the original
        // scene and player.
        savedScene = GameClient.worldScene;
        savedPlayer = SceneConstants.sharedCache;
        map = new MapRegion(true);
        // The loaded area starts at tile (3200, 3200).
        LocationInfo base = map.getBase();
        base.x = 3200 * 2061281455;
        base.y = 3200 * 1901982267;
        // 4 planes of 13 by 13 scene chunks of 8 tiles, 104 tiles a side.
        map.tileData = new int[4][13][13];
        for (int[][] plane : map.tileData) {
            for (int[] column : plane) {
                Arrays.fill(column, -1);
            }
        }
        // Scene chunk (2, 3) on plane 0 is template chunk (400, 450) of plane 0, turned once.
        map.tileData[0][2][3] = 400 << 14 | 450 << 3 | 1 << 1;
        map.mapType = MapType.DYNAMIC;
        GameClient.worldScene = map;
        SceneConstants.sharedCache = new PlayerActor(null);
    }

    @AfterEach
    void restore() {
        GameClient.worldScene = savedScene;
        SceneConstants.sharedCache = savedPlayer;
    }

    @Test
    void aTemplateTileMapsToTheTurnedInstanceTileAndBack() {
        WorldPoint template = new WorldPoint(3200 + 2, 3600 + 5, 0);
        // In-chunk (2, 5) turned once is (5, 7 - 2); the scene chunk starts at (3216, 3224).
        WorldPoint local = new WorldPoint(3216 + 5, 3224 + 5, 0);
        // A list, as one template tile can be used by more than one scene chunk; here only one
        // uses it.
        assertEquals(Collections.singletonList(local), WorldPoint.toLocalInstance(template));
        // Back from the instance tile, it maps to the template tile again.
        assertEquals(template, WorldPoint.fromLocalInstance(LocalPoint.fromWorld(local.getX(), local.getY())));
    }

    @Test
    void outsideAnInstanceTilesAreTheirOwn() {
        map.mapType = MapType.STATIC;
        WorldPoint point = new WorldPoint(3202, 3605, 0);
        assertEquals(Collections.singleton(point), WorldPoint.toLocalInstance(point));
        // Local (21, 29) plus the base (3200, 3200) gives (3221, 3229).
        assertEquals(new WorldPoint(3221, 3229, 0), WorldPoint.fromLocalInstance(new LocalPoint(21, 29)));
    }
}
