/*
 * Builds a tiny graphics and sequence archive in shared static loaders, then plays graphics on a
 * player actor through applyPathStep and inspects its spot animation slots. The two graphics
 * differ only in the priority of their sequences, which decides whether a new graphic may replace
 * the one in a slot.
 */
package com.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rs.AudioHolder;
import com.rs.NpcModelSlot;
import com.util.functional.AnimationLoader;
import java.awt.Canvas;
import java.util.Map;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Graphics played on an actor's spot animation slots. */
class SpotAnimationTest {

    /** Graphics 5000 (strong) and 5001 (weak), in the layout from id 5000 on: group 19, files 136 and 137. */
    private static final int STRONG = 5000;
    private static final int WEAK = 5001;

    private PixelCanvas renderer;
    private PlayerActor actor;

    @BeforeEach
    void setUp() {
        // Only files 136 and 137 are filled; the array is sized so those indices exist.
        byte[][] graphics = new byte[138][];
        // opcode 2: the sequence, counted from 40000
        graphics[136] = new byte[] { 2, 0, 0, 0 };
        // The short 0,1 is 1, so this graphic plays sequence 40001.
        graphics[137] = new byte[] { 2, 0, 1, 0 };
        Archive empty = EntityTestArchive.of(Map.of());
        DefinitionLoader.graphics = new AudioHolder(EntityTestArchive.of(Map.of(19, graphics)), empty);
        // Sequence 40000 is file 64 of group 312 (312 * 128 + 64), and 40001 is file 65.
        byte[][] sequences = new byte[66][];
        // opcode 5: priority 5 and 1
        sequences[64] = new byte[] { 5, 5, 0 };
        sequences[65] = new byte[] { 5, 1, 0 };
        IdentityWeakMap.pulseSink = new AnimationLoader(EntityTestArchive.of(Map.of(312, sequences)), null, null);
        renderer = new PixelCanvas(new Canvas(), null, 8, 8);
        actor = new PlayerActor(new SceneRenderer2(renderer, 16, 16, 8, false, false));
    }

    @AfterEach
    void destroy() {
        renderer.destroy();
    }

    @Test
    void graphicPlaysItsSequenceAtTheGivenHeightAfterItsDelay() {
        // The second argument packs height 80 in its high 16 bits and delay 3 below them; the last
        // argument picks slot 2, so slot 0 stays empty.
        actor.applyPathStep(STRONG, 80 << 16 | 3, 0, 0, false, 2);
        NpcModelSlot slot = actor.spotAnimations[2];
        assertEquals(STRONG, slot.id * -967533709);
        assertEquals(80, slot.height);
        assertEquals(40000, slot.renderer.getSequence().id * -1945308871);
        assertTrue(slot.renderer.isDelayed());
        assertEquals(-1, actor.spotAnimations[0].id * -967533709);
    }

    @Test
    void weakerGraphicDoesNotCutAStrongerOneShort() {
        actor.applyPathStep(STRONG, 0, 0, 0, false, 0);
        actor.applyPathStep(WEAK, 0, 0, 0, false, 0);
        assertEquals(STRONG, actor.spotAnimations[0].id * -967533709);
        // Id -1 clears the slot and stops its animation, so the weak graphic then lands in an
        // empty slot and the stronger one replaces it.
        actor.applyPathStep(-1, 0, 0, 0, false, 0);
        assertEquals(-1, actor.spotAnimations[0].id * -967533709);
        assertFalse(actor.spotAnimations[0].renderer.isActive());
        actor.applyPathStep(WEAK, 0, 0, 0, false, 0);
        actor.applyPathStep(STRONG, 0, 0, 0, false, 0);
        assertEquals(STRONG, actor.spotAnimations[0].id * -967533709);
    }
}
