package com.game;

/**
 * The meshes LoadTask.getMeshRasterizer built, by model id; only unscaled meshes are kept.
 */
public class ModelCaches {
    // Sized as NpcType.meshCache, the other mesh cache.
    public static LruCache meshCache = new LruCache(50);
}
