package com.game;

import com.rs.Model;

/**
 * Identity kit (a body part of the player's look), decoded by KitManager.getKit: the body models,
 * up to ten head models (slots filled by opcodes 60 to 69, -1 when unset) and the colour and
 * texture replacements applied to both.
 */
public class KitDefinition {
    /** Stored as value * 1881265567 by DrawDistance.setMapData. */
    public static int pendingEndRotation;

    /** Kits with ids above 999: their head model ids carry CacheSettings.kitModelOffset. */
    boolean extended;
    KitManager manager;
    int[] modelIds;
    /**
     * Ten slots, one per head opcode; -1 marks an unset slot, which both the ready check and build
     * skip.
     */
    int[] headModelIds = new int[] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    short[] originalColors;
    short[] modifiedColors;
    short[] originalTextures;
    short[] modifiedTextures;

    /**
     * A kit with no body models counts as ready, since getModel then has nothing to load.
     */
    public final boolean isModelReady() {
        return this.modelIds == null || this.areReady(this.modelIds);
    }

    public final boolean isAltModelReady() {
        return this.areReady(this.headModelIds);
    }

    /**
     * The body models merged into one, recoloured and retextured; null without body models or
     * while one is missing.
     */
    public final Model getModel() {
        return this.modelIds == null ? null : this.build(this.modelIds);
    }

    /**
     * The head models merged into one, recoloured and retextured.
     */
    public final Model getModelAlt() {
        return this.build(this.headModelIds);
    }

    /**
     * True when every id other than -1 is ready in archiveB; an array of all -1 counts as ready.
     */
    private boolean areReady(int[] ids) {
        boolean ready = true;
        for (int id : ids) {
            if (id != -1 && !this.manager.archiveB.isFileReady(id, 0)) {
                ready = false;
            }
        }
        return ready;
    }

    private Model build(int[] ids) {
        Model[] parts = new Model[ids.length];
        int count = 0;
        for (int id : ids) {
            if (id != -1) {
                Model part;
                // Loads under the archive's lock, so threads sharing archiveB load from it one at
                // a time.
                synchronized (this.manager.archiveB) {
                    part = Model.loadModel(this.manager.archiveB, id);
                }
                // One missing part makes the whole result null, never a partial model.
                if (part == null) {
                    return null;
                }
                parts[count++] = part;
            }
        }
        // A single part is used as it is and several are merged; with every id -1, count is 0 and
        // a model of no parts is built.
        Model model = count == 1 ? parts[0] : new Model(parts, count);
        if (this.originalColors != null) {
            // modifiedColors is read at the same index, so it must be at least as long as
            // originalColors; the same holds for the texture arrays.
            for (int i = 0; i < this.originalColors.length; i++) {
                model.replaceFaceColor(this.originalColors[i], this.modifiedColors[i]);
            }
        }
        if (this.originalTextures != null) {
            for (int i = 0; i < this.originalTextures.length; i++) {
                model.replaceTextureId(this.originalTextures[i], this.modifiedTextures[i]);
            }
        }
        return model;
    }
}
