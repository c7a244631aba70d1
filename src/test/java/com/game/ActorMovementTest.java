/*
 * Drives LocationInfo.moveActor one tick at a time on a PlayerActor placed on tile (10, 10), where
 * x and z are 10 * 512 + 256 = 5376, and checks how far it gets. It moves 16 units a tick walking,
 * 32 running or with a long backlog, 8 with BlendMode.ZERO or while turning, exactly onto the tile
 * on the last step, and not at all while a holding sequence plays. Each test fills the path arrays
 * through queue before its first call, after spawn has installed the definition cache and the
 * scene.
 */
package com.game;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.rs.AudioHolder;
import com.rs.LocationInfo;
import com.util.functional.AnimationLoader;
import java.awt.Canvas;
import java.util.Map;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** An actor walking its queued path one tick at a time, 512 units to a tile. */
class ActorMovementTest {

    private PixelCanvas renderer;
    private PlayerActor player;

    @BeforeEach
    void spawn() {
        // render animation sets come from an empty archive, so every actor gets the default set
        Definitions.definitionCache = new DefinitionCache2(EntityTestArchive.of(Map.of()), null);
        renderer = new PixelCanvas(new Canvas(), null, 8, 8);
        player = new PlayerActor(new SceneRenderer2(renderer, 104, 104, 25, false, false));
        player.teleportTo(10, 10);
    }

    @AfterEach
    void destroy() {
        renderer.destroy();
    }

    /** Queues the steps, the next one last, as the update and route code fill the path. */
    private void queue(BlendMode speed, int... tiles) {
        for (int i = 0; i < tiles.length / 2; i++) {
            // The last pair of tiles goes to index 0, so the next step sits at the highest index.
            // For tiles (10, 9, 10, 8, 11, 8, 12, 8), index 0 holds (12, 8) and index 3 holds (10,
            // 9).
            player.pathX[i] = tiles[tiles.length - 2 - 2 * i];
            player.pathY[i] = tiles[tiles.length - 1 - 2 * i];
            player.pathSpeeds[i] = speed.value;
        }
        player.pathLength = tiles.length / 2 * -1013322787;
    }

    private float x() {
        return player.getLocator().position.x;
    }

    private float z() {
        return player.getLocator().position.z;
    }

    private int steps() {
        return player.pathLength * 2050671733;
    }

    @Test
    void walkingCoversATileIn32Ticks() {
        queue(BlendMode.ONE, 11, 10);
        LocationInfo.moveActor(player, false);
        assertEquals(5376 + 16, x());
        assertEquals(5376, z());
        // heading east (+x), which is 12288 of 16384
        assertEquals(12288, player.orientation * 2145248039);
        assertEquals(0x4, PathState.flags * 236175727);
        assertEquals(1, SceneRenderer2.pathStatus * -2143152965);
        // After the first tick, 31 more ticks of 16 units reach 32 * 16 = 512, one tile. The step
        // stays queued until the actor arrives.
        for (int tick = 1; tick < 32; tick++) {
            assertEquals(1, steps());
            LocationInfo.moveActor(player, false);
        }
        assertEquals(5376 + 512, x());
        assertEquals(0, steps());
    }

    @Test
    void runningAndLongBacklogsMoveFaster() {
        queue(BlendMode.TWO, 11, 11);
        LocationInfo.moveActor(player, false);
        assertEquals(5376 + 32, x());
        assertEquals(5376 + 32, z());
        assertEquals(0x4 | 0x1, PathState.flags * 236175727);
        assertEquals(2, SceneRenderer2.pathStatus * -2143152965);
        player.teleportTo(10, 10);
        // Four steps queued at walking speed still move 32 units south toward (10, 9), so a long
        // backlog doubles the walking pace.
        queue(BlendMode.ONE, 10, 9, 10, 8, 11, 8, 12, 8);
        LocationInfo.moveActor(player, false);
        assertEquals(5376 - 32, z());
        assertEquals(0, player.orientation * 2145248039);
        player.teleportTo(10, 10);
        queue(BlendMode.ZERO, 9, 10);
        LocationInfo.moveActor(player, false);
        assertEquals(5376 - 8, x());
    }

    @Test
    void lastStepStopsExactlyOnTheTile() {
        queue(BlendMode.ONE, 11, 10);
        // This puts the actor 12 units short of the tile centre at 5888. A 16-unit step would
        // overshoot to 5892, so the actor stops at 5888 and the step is dropped.
        player.setPosition(5376 + 500, 0, 5376);
        LocationInfo.moveActor(player, false);
        assertEquals(5376 + 512, x());
        assertEquals(0, steps());
        // With nothing left queued, the next call clears the flags to 0.
        LocationInfo.moveActor(player, false);
        assertEquals(-1, SceneRenderer2.pathStatus * -2143152965);
        assertEquals(0, PathState.flags * 236175727);
    }

    @Test
    void farTargetIsJumpedToUnlessTheCallerKeepsWalking() {
        queue(BlendMode.ONE, 13, 10);
        // The target is three tiles away. With true the actor walks its usual 16 units; with false
        // it is placed on the tile at once, at 5376 + 3 * 512.
        LocationInfo.moveActor(player, true);
        assertEquals(5376 + 16, x());
        LocationInfo.moveActor(player, false);
        assertEquals(5376 + 3 * 512, x());
        assertEquals(0, steps());
    }

    @Test
    void playingGraphicWhoseSequenceHoldsTheActorHaltsTheWalk() {
        // graphic 1 plays sequence 1 and lets it hold the actor (opcode 10); with no frame flags,
        // the sequence allows no moving
        byte[] graphic = { 10, 2, 1, 0 };
        Archive empty = EntityTestArchive.of(Map.of());
        AudioHolder graphics = new AudioHolder(EntityTestArchive.of(Map.of(0, new byte[][] { null, graphic })), empty);
        DefinitionLoader.graphics = graphics;
        Startup.cacheState = graphics;
        IdentityWeakMap.pulseSink = new AnimationLoader(empty, null, null);
        // With this call made before the step is queued, the walk afterwards neither moves x nor
        // uses up the step.
        player.applyPathStep(1, 0, 0, 0, false, 0);
        queue(BlendMode.ONE, 11, 10);
        LocationInfo.moveActor(player, false);
        assertEquals(5376, x());
        assertEquals(1, steps());
    }

    @Test
    void turningActorThatFacesNobodyWalksAtHalfSpeed() {
        player.turnRate = 32 * -1186616623;
        queue(BlendMode.ONE, 11, 10);
        LocationInfo.moveActor(player, false);
        // This is half of the 16 units a walking tick covers.
        assertEquals(5376 + 8, x());
    }
}
