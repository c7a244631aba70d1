package com.client.engine.sprites;

import com.game.Sprite;

/**
 * The background of the skinned tooltip box that Helper.drawTooltip fills between its corner and
 * edge sprites (com.game.CornerSprites, com.game.EdgeSprites). No code of this half loads it.
 */
public final class InterfaceSprites {

    /**
     * Null until assigned elsewhere; nothing in this class sets it.
     */
    public static Sprite tooltipBackground;

    private InterfaceSprites() {
    }
}
