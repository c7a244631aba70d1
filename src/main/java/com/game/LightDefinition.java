package com.game;

/**
 * Light source type, decoded by NewsFetcher.loadLightDefinition. Fields hold their values times
 * fixed factors, as the decoder writes and reads them. Type 2 lights are also kept in registry
 * (id to registration index) and in registered.
 */
public class LightDefinition {
    static ObjectCache cache = new ObjectCache(64);
    static LongHashTable registry = new LongHashTable(16);
    /**
     * Room for 255 type 2 lights; the first registeredCount entries are in use, and registry maps
     * id to index.
     */
    static LightDefinition[] registered = new LightDefinition[255];
    static int registeredCount;

    int lightId;
    int angle;
    int angleCosine;
    int directionX;
    int directionY;
    int directionZ;
    int falloffType;
    int range;
    int lightType;
    int extraFlag;
    int secondaryFlag;
    boolean inverted;
    int magnitude;
    long falloffFactor;
}
