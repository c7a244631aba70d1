package com.game;


/**
 * Stand-in for the GL toolkit's frame buffer manager (the off-screen targets that post-process
 * layers draw through). It creates no framebuffer objects, so overlayTarget stays null and the
 * GL renderer runs without post-processing; the layer list and sizes are kept as the renderer
 * sets them.
 */
public final class FrameBufferManager {
    public final GlRenderer renderer;
    public FrameTarget sourceTarget;
    public FramebufferTarget2 backTarget;
    public FrameTarget overlayTarget;
    public FrameTarget depthTarget;
    public FrameTarget auxTarget;
    public TextureHandle[] stageTextures;
    public final LinkedNodeRing layers = new LinkedNodeRing();
    public int layerWidth = 1;
    public int layerHeight = 1;
    public int offsetX;
    public int offsetY;
    public boolean dirty;
    public boolean needsRedraw;
    public boolean needsResize;
    public boolean needsUpdate;

    public FrameBufferManager(GlRenderer renderer) {
        this.renderer = renderer;
    }

    /** Whether the targets exist to draw the layers through. */
    public boolean canRender() {
        return overlayTarget != null && sourceTarget != null && stageTextures != null;
    }

    /** Adds a layer; fails while there are no targets to draw it through. */
    public boolean attachLayer(AbstractSceneHandler layer) {
        // With no overlay target the layer is refused and not added to the ring.
        if (overlayTarget == null) {
            return false;
        }
        layers.addTail(layer);
        // A new layer takes the current layer size, which starts at 1 by 1.
        layer.setSize(layerWidth, layerHeight);
        return true;
    }

    /** Takes a layer out of the chain. */
    public void acquireLayer(AbstractSceneHandler layer) {
        // Unlinking is the whole removal; the layer is neither resized nor released.
        layer.unlink();
    }
}
