package com.game;

/**
 * The defaults the loaders are called with: the sun definitions skies are built from
 * (SkyboxRenderer).
 */
public class LoaderDefaults {
    /**
     * Copies the reference at class load; a later change to DefinitionRegistry.instance is not
     * followed.
     */
    public static DefinitionRegistry skyboxSource = DefinitionRegistry.instance;
}
