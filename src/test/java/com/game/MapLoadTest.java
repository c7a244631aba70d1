package com.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.engine.shared.core.ClientCore;
import com.rs.CollisionMap;
import com.rs.GameClient;
import java.awt.Canvas;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import server.GameService.Bits;

/** The map files of a region, built into the scene by the loader as a static map packet asks. */
class MapLoadTest {

    @Test
    @Timeout(30)
    void theMapFilesGiveTheGroundItsHeightsColoursAndBlockedTiles() throws Exception {
        PixelCanvas renderer = new PixelCanvas(new Canvas(), null, 400, 300);
        // Every static swapped in is restored in the finally block, so later tests see their own
        // scene, players, renderer and maps.
        AbstractRenderer previousRenderer = MemoryTools.renderer;
        Interface previousPreferences = Client.localPlayerState;
        Archive previousMaps = BrowserLauncher.settings;
        MapRegion previousScene = GameClient.worldScene;
        PlayerActor[] previousPlayers = GameClient.players;
        try {
            MemoryTools.renderer = renderer;
            Client.localPlayerState = new Interface(WorldType.rspsType);
            // Region 50,50 (scene tiles 32 up, the scene based at 3168): grass, a height of 10 at
            // 28,28, a blocked tile at 23,22, water on 20-24,23-26, a wall on the west side of
            // 24,18 and a blue sky over every chunk.
            ByteArrayOutputStream terrain = new ByteArrayOutputStream();
            for (int plane = 0; plane < 4; plane++) {
                for (int x = 0; x < 64; x++) {
                    for (int y = 0; y < 64; y++) {
                        if (plane == 0) {
                            terrain.writeBytes(x >= 20 && x <= 24 && y >= 23 && y <= 26 ? new byte[] { 2, 1 } : new byte[0]);
                            terrain.writeBytes(x == 23 && y == 22 ? new byte[] { 50 } : new byte[0]);
                            terrain.writeBytes(new byte[] { 82, 1, (byte) (x == 28 && y == 28 ? 10 : 0) });
                        } else {
                            terrain.write(0);
                        }
                    }
                }
            }
            // After the 4 * 64 * 64 tiles, one entry per chunk gives the sky colour 0x8cb4d8
            // checked below.
            for (int chunk = 0; chunk < 64; chunk++) {
                terrain.writeBytes(new byte[] { 1, 32, (byte) 0x8c, (byte) 0xb4, (byte) 0xd8 });
            }
            // location 0, at 24,18 (24 << 6 | 18, plus 1), type 0 rotation 0
            byte[] locations = { 1, (byte) 0x86, 0x13, 0, 0, 0 };
            BrowserLauncher.settings = EntityTestArchive.named(Map.of("m50_50", terrain.toByteArray(), "l50_50", locations));
            // underlay 0 green (an int), overlay 0 blue (a smart); location 0 with no opcodes
            ClientData.secondaryLoader = new DefinitionLoader5(EntityTestArchive.of(Map.of(1, new byte[][] { { 1, 0, 0, (byte) 0xc0, 0, 0 } })));
            ItemDefinitionCache.pageBuffer = new WorldInfo(EntityTestArchive.of(Map.of(4, new byte[][] { { 1, (byte) 0x80, (byte) 0xc0, 0 } })));
            KeyState.regionCache = new MapRegionCache(BrowserLauncher.settings, BrowserLauncher.settings);
            TileKey.sharedTable = new DefinitionLoader3(BrowserLauncher.settings);
            GameClient.worldScene = new MapRegion(false);
            GameClient.worldScene.initCollisionMap();
            ParticleRegistry.pendingList = new java.util.LinkedList<>();
            GameClient.players = new PlayerActor[2048];
            GameClient.localPlayerIndex = 1 * 1448461709;
            TaskWorker worker = new TaskWorker();
            // Object definitions come from a single entry 0 holding one byte 0.
            worker.getHandler().setObjectDefinitionLoader(new ObjectDefinitionLoader2(null, null, EntityTestArchive.single(0, new byte[] { 0 }), null));
            WidgetDescriptor.sharedBuffer = worker;
            Thread loader = new Thread(worker);
            // A daemon thread cannot keep the JVM alive if the loader hangs past the timeout.
            loader.setDaemon(true);
            loader.start();

            // The map of the 104 tiles around chunk 402,402: nine regions, nine keys of 0.
            PacketReader map = new PacketReader(6 + 9 * 16);
            map.data[2] = map.data[4] = 402 >> 8;
            map.data[3] = map.data[5] = (byte) 402;
            // The task is submitted only once the worker is parked, so its wake-up is not lost
            // before the worker waits.
            while (loader.getState() != Thread.State.WAITING) {
                Thread.sleep(5);
            }
            worker.submitTask(new WorkTask(MapType.STATIC, map));
            // The loader builds the region, then waits for the tick to take it.
            while (!GameClient.syncRequested) {
                Thread.sleep(5);
            }
            // This stands in for the tick, waking the loader to hand over the region.
            synchronized (GameClient.tickNotifyLock) {
                GameClient.tickNotifyLock.notify();
            }
            while (worker.isRunning()) {
                Thread.sleep(5);
            }
            // Cleared so the next code does not see a sync still pending.
            GameClient.syncRequested = false;

            Ground[] grounds = GameClient.worldScene.getScene().grounds;
            // Scene tile 60,60 is world 3228, region tile 28. The height of 10 comes out as -320;
            // the next tile has none.
            assertEquals(-320, grounds[0].getHeight(60, 60));
            assertEquals(0, grounds[0].getHeight(59, 60));
            // the plane above, given no height, a storey up
            assertEquals(-320 - 960, grounds[1].getHeight(60, 60));
            CollisionMap clip = GameClient.worldScene.getCollisionMap(0);
            // Scene 55,54 is region tile 23,22, the blocked tile.
            assertEquals(0, clip.flags[54][54]);
            assertEquals(0x200000, clip.flags[55][54]);
            // the wall on its tile's west side, in the walk's route layer and the projectile one
            assertEquals(128 | 128 << 9 | 128 << 22, clip.flags[56][50]);
            assertEquals(8 | 8 << 9 | 8 << 22, clip.flags[55][50]);
            // Chunk 6,6 covers scene tiles 48 to 55, where the player stands.
            assertEquals(0x8cb4d8, GameClient.worldScene.getEnvironment().frameGrid[6][6].getClearColour());

            // Drawn with the camera on the player at 3222,3222 (scene 54,54): the water north of
            // it in the middle of the frame, the grass at the bottom.
            Bits list = new Bits().put(30, 3222 << 14 | 3222);
            for (int slot = 0; slot < 2046; slot++) {
                list.put(18, 0);
            }
            PacketReader login = new PacketReader(0);
            login.data = list.bytes();
            login.setCipher(new SeedGenerator(new int[4]));
            ClientCore.processPacket(login, 0);
            PacketReader update = new PacketReader(0);
            update.data = new Bits().put(1, 1).put(1, 1).put(2, 3).put(1, 1).put(30, 0).align()
                    .put(1, 0).put(2, 3).put(11, 2045).align().put(8, 2).put(8, 8).put(8, 127).bytes();
            RequestScheduler.readEntityUpdates(update, update.data.length);
            // The camera sits on the middle of scene tile 54 in both axes, where the player is.
            ModelFaceData.frameCount = (54 * 512 + 256) * -1832337311;
            GameClient.cameraFocusZ = (54 * 512 + 256) * 1831024423;
            com.caldavio.rpc.entities.RichPresence.RichPresenceBuilder.updateCameraZoom();
            SceneRenderer.drawScene(0, 0, 400, 300, false);
            int water = renderer.pixels[150 * 400 + 200];
            int grass = renderer.pixels[290 * 400 + 200];
            // Only the strongest channel is checked, since shading changes the exact colour.
            assertTrue((grass >> 8 & 0xff) > (grass >> 16 & 0xff) && (grass >> 8 & 0xff) > (grass & 0xff), Integer.toHexString(grass));
            assertTrue((water & 0xff) > (water >> 8 & 0xff) && (water & 0xff) > (water >> 16 & 0xff), Integer.toHexString(water));
        } finally {
            // The worker is dropped so it does not stay the shared loader after this test.
            WidgetDescriptor.sharedBuffer = null;
            GameClient.worldScene = previousScene;
            GameClient.players = previousPlayers;
            MemoryTools.renderer = previousRenderer;
            Client.localPlayerState = previousPreferences;
            BrowserLauncher.settings = previousMaps;
            renderer.destroy();
        }
    }
}
