package com.game;

/**
 * Loader of item definitions: keeps the definitions, the item meshes (modelCache) and the models
 * archive (secondaryStore) the definitions build their meshes from. The first commit holds no
 * decoder for the item records, so a definition carries its id, this loader and what
 * ItemConfigPatcher puts on it.
 */
public final class ItemDefinitionLoader {

    /** Loader of the CacheLoader records, made by the same loading step. */
    public static CacheLoader cacheLoader;

    private WorldType gameMode;
    /** Language of the amount text drawn on icons. */
    CompareMode textSource;
    private ItemDefinitionCache paramTypes;
    private Archive archive;
    /** Archive of the item models. */
    Archive secondaryStore;
    /**
     * Holds up to 64 definitions; an evicted one is rebuilt on the next get.
     */
    private LruCache definitionCache = new LruCache(64);
    /** Meshes built by ItemDefinition.getModel, keyed by item id and toolkit type. */
    LruCache modelCache = new LruCache(50);
    /** Stored multiplied, read as modelCacheSize * -424819635 (passed on to createRasterizer). */
    int modelCacheSize;
    /** Free-to-play world flag; a change drops the cached definitions (clearCaches). */
    boolean freeToPlay;

    public ItemDefinitionLoader(WorldType gameMode, CompareMode textSource, ItemDefinitionCache paramTypes, Archive archive,
            Archive models) {
        this.gameMode = gameMode;
        this.textSource = textSource;
        this.paramTypes = paramTypes;
        this.archive = archive;
        this.secondaryStore = models;
    }

    /**
     * The definition of the item, cached. Callers pass false for the flag.
     */
    public final ItemDefinition get(int itemId, boolean flag) {
        ItemDefinition definition;
        synchronized (this.definitionCache) {
            definition = (ItemDefinition) this.definitionCache.get(itemId);
        }
        if (definition != null) {
            return definition;
        }
        // The lock is not held while building, so two threads may each build the same item; the
        // later put replaces the earlier one.
        definition = new ItemDefinition();
        definition.itemId = itemId;
        // Holds the id times 1824752127, wrapping on int overflow, not the plain id.
        definition.itemIdentity = itemId * 1824752127;
        definition.modelLoader = this;
        // Both patches run before the definition is cached, so every cached definition carries
        // them.
        ItemConfigPatcher.configurePerkItem(definition);
        ItemConfigPatcher.applyPreset(definition);
        synchronized (this.definitionCache) {
            this.definitionCache.put(definition, itemId);
        }
        return definition;
    }

    /**
     * The icon of the item as a sprite of the secondary toolkit, drawn with the primary one; a
     * nested icon (the template drawn under or over another icon) is made on the primary toolkit
     * it is drawn into. Null while a model or sprite it needs is not loaded.
     */
    public final RectBase renderIcon(AbstractRenderer primary, AbstractRenderer secondary, int itemId, int stackSize,
            int outlineSize, int shadowColor, boolean enlargeForBank, boolean nested, int amountMode, TextPainter font,
            AppearanceModel itemVariants) {
        int[] pixels = this.get(itemId, false).renderIcon(primary, secondary, stackSize, outlineSize, shadowColor,
                enlargeForBank, amountMode, font, itemVariants);
        if (pixels == null) {
            return null;
        }
        // The pixels form a 36 by 36 icon. A nested icon goes on the primary toolkit because it is
        // drawn into another icon there.
        return (nested ? primary : secondary).createSprite(pixels, 36, 36, 32);
    }

    public final void clearModelCache() {
        synchronized (this.modelCache) {
            this.modelCache.reset();
        }
    }

    /**
     * The two cache locks are taken one after the other, never held together.
     */
    public final void clearCaches() {
        synchronized (this.definitionCache) {
            this.definitionCache.reset();
        }
        // The meshes were built from the dropped definitions, so they go too.
        this.clearModelCache();
    }

    /**
     * Calls clear rather than reset on both caches, and takes each lock on its own.
     */
    public final void clear() {
        synchronized (this.definitionCache) {
            this.definitionCache.clear();
        }
        synchronized (this.modelCache) {
            this.modelCache.clear();
        }
    }

    // The methods below are the names other files call get, renderIcon and clearCaches by.

    public final ItemDefinition getDefinition(int itemId, boolean flag) {
        return this.get(itemId, flag);
    }

    public final ItemDefinition lookup(int itemId, boolean flag) {
        return this.get(itemId, flag);
    }

    public final ItemDefinition load(int itemId, boolean flag) {
        return this.get(itemId, flag);
    }

    public final ItemDefinition loadItemDefinition(int itemId, boolean flag) {
        return this.get(itemId, flag);
    }

    public final ItemDefinition getItemDefinition(int itemId, boolean flag) {
        return this.get(itemId, flag);
    }

    public final ItemDefinition getItem(int itemId, boolean flag) {
        return this.get(itemId, flag);
    }

    public final RectBase getSprite(AbstractRenderer primary, AbstractRenderer secondary, int itemId, int stackSize,
            int outlineSize, int shadowColor, boolean enlargeForBank, boolean nested, int amountMode, TextPainter font,
            AppearanceModel itemVariants) {
        return this.renderIcon(primary, secondary, itemId, stackSize, outlineSize, shadowColor, enlargeForBank, nested,
                amountMode, font, itemVariants);
    }

    /** Drops the cached models, so the icons are drawn again (the inventory tags use it). */
    public final void refresh() {
        this.clearModelCache();
    }

    // parentIds is the name MapChunk calls clearModelCache by after a palette colour changes (the
    // models hold the old colours).
    public final void parentIds() {
        this.clearModelCache();
    }

    // Stand-in: the second refresh of the missing half after a palette change; the loader here
    // keeps no other colour-dependent cache, so it does nothing.
    public final void translateXs() {
    }

    /**
     * Drops the definitions as well as the meshes, unlike refresh.
     */
    public final void clearItems() {
        this.clearCaches();
    }

    /**
     * Starts the song group of the archive at the given volume (the music player's setup that
     * callers reach under this name).
     */
    public static void preloadItems(Archive archive, int group, int volume) {
        AnimationHelper.setCurrentScene(archive, group, volume);
    }

    // Stand-in: the per-variable update of the missing half (ClientEventMode hands every changed
    // variable here); it does nothing.
    public static void processVarpUpdate(int varpId) {
    }
}
