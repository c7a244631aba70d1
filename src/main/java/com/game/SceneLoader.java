/*
 * An empty public class that declares no fields and no methods of its own.
 */
package com.game;

public class SceneLoader {
}
