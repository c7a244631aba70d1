/*
 * PlayerEffectHandler subtype built from a RenderRefresher, adding a width field.
 */
package com.game;

public final class ObjectTypeDef extends PlayerEffectHandler {
    public int width;

    public ObjectTypeDef(RenderRefresher renderrefresher) {
        super(renderrefresher);
    }
}
