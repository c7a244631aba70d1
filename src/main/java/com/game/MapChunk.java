/*
 * Holds the display data for one entry: colors, bounds, offsets, sprite ids, a parameter table and
 * two condition-and-range pairs. matchesConditions reads values through a RenderListener and
 * checks them against the ranges. getSprite and getDefaultSprite load sprites from spriteCache's
 * fallback archive and memoize the renderer sprites in its secondaryCache, keyed by sprite id and
 * renderer type. The parameter getters read the variables table and fall back to a caller-supplied
 * default. The static methods are script handlers working on ScriptState stacks, plus a world-type
 * lookup and a calendar read.
 */
package com.game;

import com.util.functional.Splitter;

public final class MapChunk {
    /**
     * Must be non-null before getSprite or getDefaultSprite is called; both dereference it without
     * a check.
     */
    MapRegionCache spriteCache;
    public byte[]              rawData;
    public String[]               sprites;
    public int                           primarySpriteId;
    public boolean                          visible;
    public int                           textColor;
    public int                           hoverTextColor;
    public int                           rotation;
    public int                           height;
    public int                           secondarySpriteId = 1126107561;
    public int                           borderColor;
    public int                           offsetY;
    public String                              name;
    int                       conditionIdA;
    public boolean                          enabled;
    public String                              tooltip;
    public int                           boundsMaxX;
    int               defaultSpriteId;
    int                          rangeMin;
    int                          rangeMax;
    int                       conditionIdB;
    int                       conditionIdC;
    public int                           color;
    int                     rangeUpperB;
    int                       conditionIdD;
    public int                           backgroundColor;
    public int[]               colors;
    public int                           boundsMinX;
    public int                          boundsMinY;
    public int                           multiplier;
    public int                           boundsMaxY;
    public int                           groupId;
    public boolean                          stackable;
    /**
     * Maps parameter id to entry; when it is null, both parameter getters return their fallback.
     */
    LongHashTable              variables;
    public int                           textOffsetY;
    public int                           textOffsetX;
    public int[]               models;
    int                  rangeLowB;
    public boolean                          tradeable;
    public int                           yOffset;


    /**
     * The first pair reads a value by conditionIdC through readValue, or, when that is unset (-1),
     * by conditionIdB through readValueAlt. The value must lie within rangeMin to rangeMax
     * inclusive. The second pair works the same way with conditionIdA or conditionIdD against
     * rangeLowB to rangeUpperB. A pair with both ids unset returns true at once.
     */
    public final boolean matchesConditions(Splitter.RenderListener listener) {
        try {
            int value;
            if (-1 != -869705415 * conditionIdC) {
                value = listener.readValue(-869705415 * conditionIdC);
            } else if (-1 == -539447443 * conditionIdB) {
                return true;
            } else {
                value = listener.readValueAlt(-539447443 * conditionIdB);
            }
            // Both bounds are inclusive: with a range of 3 to 7, a value of 7 passes and a value
            // of 8 returns false.
            if (value < 338289559 * rangeMin || value > -959385363 * rangeMax) {
                return false;
            }
            int value2;
            if (-1461367057 * conditionIdA != -1) {
                value2 = listener.readValue(conditionIdA * -1461367057);
            } else if (-1 == conditionIdD * 769127165) {
                return true;
            } else {
                value2 = listener.readValueAlt(conditionIdD * 769127165);
            }
            if (value2 >= rangeLowB * 372768385 && value2 <= 520017267 * rangeUpperB) {
                return true;
            }
            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "or.p()");
        }
    }

    /**
     * The cache key ORs the renderer type, shifted left by 29, into the sprite id, so each
     * renderer type caches its own copy. For example, sprite 1234 with renderer type 1 uses key
     * 1234 | 0x20000000. When the archive is not ready, or the sprite fails to load, the method
     * returns null and caches nothing, so a later call tries again.
     */
    public final RectBase getSprite(AbstractRenderer renderer, boolean primary) {
        try {
            RectBase nativeSprite;
            int key;
            int cacheKey = (key = primary ? primarySpriteId * -1413078901 : secondarySpriteId * 715019623)
                    | 580915349 * renderer.typeId << 29;
            if ((nativeSprite = (RectBase) spriteCache.secondaryCache.get(cacheKey)) != null) {
                return nativeSprite;
            }
            if (!spriteCache.fallbackArchive.isArchiveReady(key)) {
                return null;
            }
            Sprite sprite;
            if ((sprite = Sprite.loadSprite(spriteCache.fallbackArchive, key, 0)) != null) {
                nativeSprite = renderer.createSprite(sprite, true);
                spriteCache.secondaryCache.put(nativeSprite, cacheKey);
            }
            return nativeSprite;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "or.i()");
        }
    }

    /**
     * The int fields used by the methods are read back through a fixed multiplication, so any new
     * assignment must use the same stored form as these constants.
     */
    MapChunk() {
        primarySpriteId = 1006024925;
        hoverTextColor = -1266787663;
        rotation = 0;
        stackable = true;
        visible = false;
        enabled = true;
        sprites = new String[5];
        defaultSpriteId = 1998808761;
        conditionIdB = -1896723045;
        conditionIdC = 1225014007;
        conditionIdD = 1125434795;
        conditionIdA = 1435131889;
        boundsMinX = -459671533;
        boundsMinY = -80646725;
        boundsMaxX = Integer.MIN_VALUE;
        boundsMaxY = Integer.MIN_VALUE;
        multiplier = 799363989;
        color = -234302495;
        offsetY = 1952866083;
        tradeable = true;
        yOffset = 1012984825;
    }

    /**
     * The stored entry is cast to ObjectWrapper and its value to String, so a parameter holding
     * another type throws a ClassCastException, which is then wrapped.
     */
    public final String getParamString(int id, String fallback) {
        try {
            if (variables == null) {
                return fallback;
            }
            ObjectWrapper entry;
            if ((entry = (ObjectWrapper) variables.get(id)) == null) {
                return fallback;
            }
            return (String) entry.value;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "or.u()");
        }
    }

    public final RectBase getDefaultSprite(AbstractRenderer renderer) {
        try {
            RectBase nativeSprite;
            // The extra 0x20000 bit keeps this key apart from getSprite's key for the same id
            // whenever that bit is clear in the id.
            if ((nativeSprite = ((RectBase)spriteCache.secondaryCache.get(0x20000 | defaultSpriteId * 1027948663 | (renderer.typeId * 580915349 << 29)))) != null) {
                return nativeSprite;
            }
            spriteCache.fallbackArchive.isArchiveReady(1027948663 * defaultSpriteId);
            Sprite sprite;
            if ((sprite = Sprite.loadSprite(spriteCache.fallbackArchive, defaultSpriteId * 1027948663, 0)) != null) {
                nativeSprite = renderer.createSprite(sprite, true);
                spriteCache.secondaryCache.put(nativeSprite, 0x20000 | defaultSpriteId * 1027948663 | (renderer.typeId * 580915349 << 29));
            }
            return nativeSprite;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "or.k()");
        }
    }

    /**
     * Same fallback rules as getParamString. The entry must be a IntParam.
     */
    public final int getParamInt(int id, int fallback) {
        try {
            if (variables == null) {
                return fallback;
            }
            IntParam operand;

            if ((operand = ((IntParam)variables.get(id))) == null) {
                return fallback;
            }
            return operand.intValue * -774922497;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "or.d()");
        }
    }

    /**
     * Lowers the pointer by five operands at once, then reads the five consecutive slots starting
     * at the new pointer in push order. The literal false is passed as the fifth argument and the
     * fifth stack value as the sixth.
     */
    static final void drawScriptRect(ScriptState frame) {
        try {
            frame.intStackPointer -= -1959403445;
            PacketFlag.createPendingCall(frame.intStack[681479919 * frame.intStackPointer], frame.intStack[(frame.intStackPointer * 681479919)+1], frame.intStack[(frame.intStackPointer * 681479919)+2], frame.intStack[(frame.intStackPointer * 681479919)+3], false, frame.intStack[(frame.intStackPointer * 681479919) + 4]);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "or.to()");
        }
    }

    static final void pushDataLength(ScriptState frame) {
        try {
            // Pops the id first; the length is then pushed into the slot it freed, as the new top.
            int id = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919];
            frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = SceneQueue.mapCache.getCached(id).length * 1317156085;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "or.ta()");
        }
    }

    /**
     * Scans only the first five entries, so getHintTypes must return at least five; if none has
     * the given id, the method returns null.
     */
    public static WorldType findWorldType(int id) {
        try {
            WorldType[] worldTypes = DefinitionCache3.getHintTypes();
            for (int index = 0; index < 5; index++) {
                WorldType worldType;
                if ((worldType = worldTypes[index]).id * -937307905 == id) {
                    return worldType;
                }
            }
            return null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "or.f()");
        }
    }

    public static int getSettingValue(long timestamp) {
        try {
            // The date must be set before field 1 is read, because the read depends on it.
            IdleMode.setDateTime(timestamp);
            return CalendarSource.settings.get(1);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "or.q()");
        }
    }

    /**
     * Pops two ints: an index into ChatHandler.shortBuffer and a color converted by rgbToHslPacked
     * and narrowed to short. The store comes first, so the cache and NPC definition refreshes that
     * follow can see the new value.
     */
    static final void setShortAndRefresh(ScriptState frame) {
        try {
            frame.intStackPointer -= -783761378;
            ChatHandler.shortBuffer[frame.intStack[681479919 * frame.intStackPointer]] = (short) ClientUtils.rgbToHslPacked(frame.intStack[(frame.intStackPointer * 681479919)+1]);
            GameState.sharedCache.parentIds();
            GameState.sharedCache.translateXs();
            NpcDefinitionLoader.instance.reload();
            KeyState.reset();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "or.afg()");
        }
    }

    static final void pushNameById(ScriptState frame) {
        try {
            int id = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919];
            // Pops the id, then pushes the looked-up name onto the object stack, not the int
            // stack.
            frame.objectStack[(frame.objectStackPointer += 969361751) * -203050393 - 1] = GameState.sharedCache.lookup(id, false).name;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "or.aaj()");
        }
    }
}
