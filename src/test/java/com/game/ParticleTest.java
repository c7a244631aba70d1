/*
 * Drives one particle effect tick by tick. Spawned particles join the effect's list and the
 * system's slots, move by velocity times scale on each update, go back to the shared particle pool
 * when their 10-tick life ends, and change colour while young from the settings cached for the
 * emitter's definition. Each test builds a fresh canvas, pools, system and effect, so the static
 * registry state set in createEffect is what the particles use.
 */
package com.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Canvas;
import java.util.LinkedList;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Particles of one effect ageing, moving and fading tick by tick. */
class ParticleTest {

    private static final int DEFINITION = 7;

    private PixelCanvas renderer;
    private ActorState settings;
    private ParticleSystem system;
    private ParticleEffect effect;

    @BeforeEach
    void createEffect() {
        // A headless 8x8 software canvas with no texture source; it is destroyed after each test
        // to release its buffers.
        renderer = new PixelCanvas(new Canvas(), null, 8, 8);
        // as the loading step sets the particle pools up
        ParticleRegistry.pendingList = new LinkedList<>();
        ParticleRegistry.particlePool = new Particle[1024];
        settings = new ActorState();
        // Caches the settings against the emitter's definition id, so the fields the colour test
        // changes reach the particles spawned here.
        ActorState.cachePool.put(settings, DEFINITION);
        system = ParticleSystem.create(0, false);
        effect = new ParticleEffect(renderer, new ParticleEmitter(DEFINITION, 0, 1, 2, (byte) 0), system, 0);
    }

    @AfterEach
    void destroy() {
        renderer.destroy();
    }

    /** A particle at cell (1, 2, 3) with the given velocity and scale, living 10 ticks. */
    private Particle spawn(int velX, int velZ, int scale, int colour) {
        return new Particle(effect, 1, 2, 3, velX, 0, velZ, scale, 10, colour, 0, -1, true);
    }

    @Test
    void particleMovesEachTickAndIsFreedWhenItsLifeRunsOut() {
        // Over 4 ticks x moves 1024 * 2048 * 4 / 2^23 = 1 unit per tick, so 4, and z moves -2 per
        // tick, so -8. index holds x, height holds z and width holds y, which stays put because
        // its velocity is 0.
        Particle particle = spawn(1024, -2048, 2048, 0);
        // velocity times scale times 4, over 2^23, in 4096ths of a cell per tick
        particle.update(4);
        assertEquals((1 << 12) + 4, particle.index);
        assertEquals((3 << 12) - 8, particle.height);
        assertEquals(2 << 12, particle.width);
        // The pool slot the tail points at before the particle dies; freeing the particle must
        // store it there.
        int tail = ParticleRegistry.poolTail * 146335501;
        // 4 + 6 ticks reach the 10-tick life, so this update frees the particle from its system
        // slot and the effect list.
        particle.update(6);
        assertSame(particle, ParticleRegistry.particlePool[tail]);
        assertNull(system.slots[0]);
        assertEquals(0, effect.particleList.size());
    }

    @Test
    void fullRingPushesOutTheOldestParticle() {
        // Zero velocity and scale keep every particle still, so only the ring of system slots is
        // exercised.
        Particle oldest = spawn(0, 0, 0, 0);
        for (int i = 0; i < 8191; i++) {
            spawn(0, 0, 0, 0);
        }
        assertSame(oldest, system.slots[0]);
        // The 8193rd spawn wraps round to slot 0 and replaces the oldest, which also leaves the
        // effect list, so the list stays at 8192.
        Particle newest = spawn(0, 0, 0, 0);
        assertSame(newest, system.slots[0]);
        assertEquals(8192, effect.particleList.size());
    }

    @Test
    void coloursStepWhileYoungAndClampPerChannel() {
        settings.speed = 661695111;
        settings.extraC = 2 * -1525995331;
        settings.scaleA = 4096 * 220598105;
        settings.scaleB = -4096 * 1551625825;
        // alpha 0x80, red 0x10, green 0x10, blue 0x20
        Particle particle = spawn(0, 0, 0, 0x80101020);
        particle.update(2);
        // offsetY holds the packed colour: after 2 ticks red has risen from 0x10 to 0x30 while
        // alpha, green and blue are unchanged.
        assertEquals(0x80300020, particle.offsetY);
        // older than 2 ticks, the colour holds
        particle.update(2);
        assertEquals(0x80300020, particle.offsetY);
        // A much larger red step would carry red past 0xff in one tick; it stops at 0xff and the
        // other channels stay as they were.
        settings.extraC = 100 * -1525995331;
        settings.scaleA = 0xf000 * 220598105;
        particle.update(1);
        assertEquals(0x80ff0020, particle.offsetY);
    }
}
