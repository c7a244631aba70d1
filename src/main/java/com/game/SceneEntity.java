package com.game;

/**
 * Base of the wall and wall-decoration objects a tile holds.
 */
public abstract class SceneEntity extends RenderRefresher {
}
