package com.game;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.rs.AudioHolder;
import com.rs.GameClient;
import java.awt.Canvas;
import java.util.Map;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A projectile aimed so that it arrives when its flight time is over. */
class ProjectileTest {

    private PixelCanvas renderer;
    private SceneRenderer2 scene;
    private MapRegion previousScene;

    @BeforeEach
    void setUp() {
        renderer = new PixelCanvas(new Canvas(), null, 8, 8);
        scene = new SceneRenderer2(renderer, 16, 16, 8, false, false);
        // a region with no scene built yet: the ground is at height 0 everywhere
        previousScene = GameClient.worldScene;
        GameClient.worldScene = new MapRegion(true);
        Archive empty = EntityTestArchive.of(Map.of());
        // Empty archives, so nothing is found when the projectile looks up its data.
        Startup.cacheState = new AudioHolder(empty, empty);
    }

    @AfterEach
    void tearDown() {
        GameClient.worldScene = previousScene;
        renderer.destroy();
    }

    /** Launched from (1000, 1000) at 100 units above the ground, ending at tick 10. */
    private ProjectileObject launch(int launchAngle, int speed) {
        return new ProjectileObject(scene, 1, 0, 0, 1000, 1000, 100, 0, 10, launchAngle, speed, 0, 0, 0, false, 0);
    }

    private static float[] position(ProjectileObject projectile) {
        Position p = projectile.getLocator().position;
        return new float[] { p.x, p.y, p.z };
    }

    @Test
    void straightShotArrivesWhenItsTimeIsUp() {
        ProjectileObject projectile = launch(-1, 0);
        // Heights are negative upward: 100 above ground at 0 reads -100.
        assertEquals(-100, position(projectile)[1]);
        projectile.moveToward(2100, 1550, -300, 0);
        // 10 ticks left, plus the one it is on
        assertEquals(100, projectile.velocityX, 1e-9);
        assertEquals(50, projectile.velocityY, 1e-9);
        assertEquals(-200.0 / 11, projectile.velocityZ, 1e-9);
        // distance is the ground speed per tick, sqrt(100 * 100 + 50 * 50), with height left out.
        assertEquals(Math.hypot(100, 50), projectile.distance, 1e-9);
    }

    @Test
    void arcedShotStartsUpwardAndFallsOntoTheTarget() {
        ProjectileObject projectile = launch(16, 0);
        // The target is at the launch height, so the arc has to come back down to it.
        projectile.moveToward(2100, 1000, -100, 0);
        // 16 steps of 2 pi / 256 is an eighth of a half turn: 22.5 degrees up (negative is up)
        assertEquals(-100 * Math.tan(Math.PI / 8), projectile.velocityZ, 1e-4);
        // height after 11 ticks: -100 + v * t + a * t * t / 2 is the target height
        double t = 11;
        assertEquals(-100, -100 + projectile.velocityZ * t + projectile.acceleration * t * t / 2, 1e-6);
    }

    @Test
    void eachCallStepsBySpeedTowardTheTargetUnlessPaused() {
        ProjectileObject projectile = launch(-1, 25);
        // At tick 5, 25 units toward (1300, 1400): the direction (300, 400) has length 500, giving
        // steps of 15 and 20.
        projectile.moveToward(1300, 1400, 0, 5);
        assertEquals(1015, position(projectile)[0], 1e-3);
        assertEquals(1020, position(projectile)[2], 1e-3);
        // the new velocities aim from the new spot with 6 ticks left
        assertEquals((1300 - 1015) / 6.0, projectile.velocityX, 1e-4);
        // While paused, a later call leaves the position where it was.
        projectile.paused = true;
        projectile.moveToward(1300, 1400, 0, 6);
        assertEquals(1015, position(projectile)[0], 1e-3);
    }
}
