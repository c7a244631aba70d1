/*
 * Tracks the particle effects and transform states bound to one owner across frames. update
 * reconciles both lists with the emitters and sources passed for the current frame: entries that
 * match are updated, entries that do not are dropped or disabled, and new entries are created for
 * inputs not yet claimed, up to 32 effects and 8 states. create reuses a system from
 * ParticleRegistry.emitterSpaces when one is available; both that path and construction call
 * activate, which queues the system in ParticleRegistry.pendingList. clearAll releases every slot,
 * and flushToBuffer gathers the live slots.
 */
package com.game;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class ParticleSystem {


    /**
     * Kept equal to particles.size() by hand; every add or remove must adjust it, and effectCount
     * tracks effects in the same way.
     */
    private int particleCount;
    public boolean active;
    private int effectCount;
    public boolean stopped = false;
    Particle[] slots;

    int slotCount;
    boolean  ready;
    List<ParticleEffect> particles;
    List<TransformState> effects;
    long                          time;
    long                          startTime;
    boolean                             looping;
    int                                 pendingCount;
    WindowMode gpuRenderBuffer;
    /** The particles that passed this frame's visibility tests. */
    public final WindowMode renderBuffer = new WindowMode();



    /**
     * Scratch flags shared by every instance and cleared at the start of each update, so calls to
     * update must not overlap.
     */
    private static boolean[] particleUsed = new boolean[32];

    private static boolean[] effectUsed = new boolean[8];

    private ParticleSystem(int time, boolean looping) {
        active = false;
        slotCount = 0;
        particles = new LinkedList<ParticleEffect>();
        particleCount = 0;
        effects = new LinkedList<TransformState>();
        effectCount = 0;
        ready = false;
        this.looping = false;
        gpuRenderBuffer = new WindowMode();
        slots = new Particle[8192];
        // looping is first set to false and then overwritten with the argument inside activate.
        activate(time, looping);
    }

    private void activate(int time, boolean looping) {
        // Runs on every activation, so a reused system is added to pendingList again each time.
        ParticleRegistry.pendingList.add(this);
        this.time = time;
        startTime = time;
        ready = true;
        this.looping = looping;
    }

    /**
     * Sets stopped first, which turns later update calls into no-ops. Only effects whose camera
     * lightType is 1 are reset before the list is replaced.
     */
    final void clearAll() {
        stopped = true;

        Iterator<TransformState> iterator = effects.iterator();
        while (iterator.hasNext()) {
            TransformState effect;
            if ((effect = iterator.next()).camera.lightType * -1955592777 == 1) {
                effect.reset();
            }
        }

        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                slots[i].release();
                slots[i] = null;
            }
        }
        slotCount = 0;
        particles = new LinkedList<ParticleEffect>();
        particleCount = 0;
        effects = new LinkedList<TransformState>();
        effectCount = 0;
    }

    public final WindowMode flushToBuffer() {
        // Returns the same buffer object on every call, so its contents are replaced the next time
        // this is called.
        gpuRenderBuffer.renderState.clear(198538836);
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].scene != null) {
                gpuRenderBuffer.renderState.addLast(slots[i]);
            }
        }
        return gpuRenderBuffer;
    }


    public final void update(AbstractRenderer renderer, long time, ParticleEmitter[] particleEmitters, ObjectLoader[] sources) {
        if (stopped) {
            return;
        }
        for (int i = 0; i < 32; i++) {
            particleUsed[i] = false;
        }

        Iterator<ParticleEffect> iterator = particles.iterator();
        while (iterator.hasNext()) {
            ParticleEffect particle;
            particle = iterator.next();

            // A particle whose emitter is still given (or that has none) is updated with it
            boolean matched = false;
            if (particleEmitters != null) {
                for (int i = 0; i < particleEmitters.length; i++) {
                    // A particle with a null emitter matches at index 0, so emitter 0 is marked as
                    // claimed and no new effect is created for it.
                    if (particle.emitter == particleEmitters[i] || particle.emitter == null) {
                        particleUsed[i] = true;
                        particle.updateState();
                        particle.disabled = false;
                        matched = true;
                        break;
                    }
                }
            }

            if (!matched) {
                // Unmatched particles are removed once empty, otherwise disabled
                if (particle.particleCount * -917784967 == 0) {
                    iterator.remove();
                    particleCount--;
                } else {
                    particle.disabled = true;
                }
            }
        }

        if (particleEmitters != null) {
            // Creation stops at index 32 or once 32 effects exist; for example, with 40 emitters,
            // those at indexes 32 to 39 never receive an effect.
            for (int i = 0; (i < particleEmitters.length && i != 32 && particleCount != 32); i++) {
                if (!particleUsed[i]) {
                    ParticleEffect particle = new ParticleEffect(renderer, particleEmitters[i], this, this.time);
                    particles.add(particle);
                    particleCount++;
                    particleUsed[i] = true;
                }
            }
        }

        for (int i = 0; i < 8; i++) {
            effectUsed[i] = false;
        }

        Iterator<TransformState> effectIterator = effects.iterator();
        while (effectIterator.hasNext()) {
            TransformState effect = effectIterator.next();

            boolean matched = false;
            if (sources != null) {
                for (int i = 0; i < sources.length; i++) {
                    if (effect.source == sources[i] || effect.source == null) {

                        effectUsed[i] = true;
                        effect.updateTransform();
                        matched = true;
                        break;
                    }
                }
            }

            if (!matched) {
                effect.reset();
                effectIterator.remove();
                effectCount--;
                // An attached state is reset a second time and gives back its reserved count,
                // undoing the increment made when it was created.
                if (effect.isAttached()) {
                    effect.reset();
                    ParticleRegistry.reserved -= 817588661;
                }
            }
        }
        if (sources != null) {
            for (int i = 0; i < sources.length && i != 8 && effectCount != 8; i++) {
                if (!effectUsed[i]) {
                    TransformState state = null;
                    // Only sources whose loaded entry has lightType 1 are registered in nodePool,
                    // keyed by source id, and counted toward the reserved total, and only while
                    // fewer than 32 are reserved; all other sources get a plain state.
                    if (sources[i].findLoadedEntry().lightType * -1955592777 == 1 && ParticleRegistry.reserved * -1237648227 < 32) {
                        state = new TransformState(sources[i]);
                        ParticleRegistry.nodePool.put(state, sources[i].sourceId * 617796067);
                        ParticleRegistry.reserved += 817588661;
                    }
                    if (state == null) {
                        state = new TransformState(sources[i]);
                    }
                    effects.add(state);
                    effectCount++;
                    effectUsed[i] = true;
                }
            }
        }

        // Stored last, so effects created during this call started from the previous time.
        this.time = time;
    }

    public static ParticleSystem create(int time, boolean looping) {
        // Differing counters mean emitterSpaces holds a system to reuse; the read index advances
        // by one and wraps through the mask taken from BrowserLauncher.smallMasks.
        if (ParticleRegistry.frameCounter * -1264407527 != ParticleRegistry.tickCounter * 274948937) {
            ParticleSystem system = ParticleRegistry.emitterSpaces[ParticleRegistry.tickCounter * 274948937];
            ParticleRegistry.tickCounter = (ParticleRegistry.tickCounter * 274948937 + 1 & BrowserLauncher.smallMasks[ParticleRegistry.currentIndex * 1197525581]) * 172162809;
            system.activate(time, looping);
            return system;
        }
        return new ParticleSystem(time, looping);
    }
}
