package com.game;

/**
 * The screen rectangle of a clickable entity icon drawn in the scene (NpcPatcher.drawEntityIcon;
 * each bound stored through its multiplier), and the entity clicking it selects (GameClient).
 */
public final class RenderableEntity extends LinkedNode {

    /**
     * The bounds are kept multiplied; read them through the same multipliers NpcPatcher writes
     * with.
     */
    public int x;
    public int x2;
    public int y;
    public int y2;
    public Object entity;
}
