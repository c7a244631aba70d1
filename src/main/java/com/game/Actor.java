package com.game;

/**
 * Base of players and npcs: a moving scene object with a walk path, animations, spot animations,
 * hit marks and overhead text.
 */
public abstract class Actor extends SceneObject2 {
}
