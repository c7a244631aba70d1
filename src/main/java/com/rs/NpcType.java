/*
 * Holds one interface component: the record fields that decode reads, its base position and size,
 * script listener arrays, option texts and a param map. It also builds the render objects the
 * drawing code asks for. getNativeSprite, getTextureCache, buildModel and getSkybox each build a
 * key from the component's fields, look it up in one of four static LruCaches, and on a miss build
 * the object and store it; getNativeSprite and buildModel, like the two font loaders, report a
 * load that came back null through the static failed flag. Static helpers find components by
 * packed uid (interface id << 16 | component id) through EntityLookup, change them, then call
 * ObjectRemover.refresh and, for position or size, Animator.relayout with the interface's
 * EntityConfig. The remaining static methods are script ops that pop and push ScriptState's int
 * stack, plus the special-bar update that drives components of interface 747.
 */
package com.rs;
import com.game.CacheFrameLoader;
import com.game.RectBase;
import com.game.LongHashTable;
import com.game.LinkedNode;
import com.game.MapCoords;
import com.game.ClientCommands;
import com.game.PackedLocation;
import com.game.MapArea;
import com.game.HitSegment;
import com.game.Actor;
import com.game.ItemDefinitionLoader;

import com.game.AudioSettings;
import com.game.ObjectWrapper;
import com.game.GameState;
import com.game.EntityConfig;
import com.game.ObjectRemover;
import com.game.DefinitionCache2;
import com.game.AbstractRenderer;
import com.game.MeshBuffer;

import com.game.FocusState;
import com.game.GraphicsSettings;
import com.game.ColorScale;
import com.game.ViewportManager;
import com.game.AckOpcodes;
import com.game.ErrorWrapper;
import com.game.Font;
import com.game.Sprite;

import com.game.AppearanceModel;
import com.game.ByteStream;
import com.game.EntityLookup;
import com.game.FontCache;
import com.game.KitManager;
import com.game.MapRegion;
import com.game.Matrix44;
import com.game.NpcDefinitionCache;
import com.game.PackedFlags;
import com.game.ParticleEmitter;
import com.game.ParticleSystem;
import com.game.ScriptRunner;
import com.game.ScriptState;
import com.game.TextPainter;

import com.game.LruCache;
import com.client.engine.cache.SpriteSetter;
import com.game.ClipMask;
import com.game.IntParam;
import com.game.Animator;
import com.game.ArrayList2;
import com.game.SkyboxDefinition;
import com.game.MeshModifiers;
import com.game.ObjectLoader;
import com.game.EquipmentModelCache;
import com.game.LogWriter;
import com.game.SpriteMask;
import com.game.DefinitionRegistry;
import com.game.RequirementTable;
import com.util.functional.StringUtil.Internals;
import com.util.functional.Splitter.RenderListener;

/**
 * UI component definition. Holds position, size, sprite, text, model and script
 * parameters of a single interface component and builds its cached render objects.
 */
public final class NpcType {

    /**
     * Per-slot offset pairs, used together with secondaryOffsetY and filled by setSecondaryOffset.
     * buildModel hashes them into the mesh cache key and applies them to each newly built mesh.
     */
    private short[] secondaryOffsetX;
    public static int cacheKeyA = -100407581;
    public Object[] mouseEnterListener;
    public static int cacheKeyB = -1904191576;
    public Object[] mouseExitListener;
    public static int cacheKeyC = 196278887;
    public int layout;
    public static int cacheKeyD = -256176781;
    public static int cacheKeyE = -1056295064;
    public static int cacheKeyF = -569549655;
    public static int cacheKeyG = 1370710423;
    public static int cacheKeyH = 1219781210;
    public static int cacheKeyI = -8749061;
    public static int cacheKeyJ = 1611206784;
    public static int cacheKeyK = -1933463779;
    public int layoutVersion;
    /**
     * Holds the RectBase sprites built by getNativeSprite. Each entry goes in through putWeighted
     * with width * height * 4 as its weight.
     */
    public static LruCache spriteCache;
    /**
     * Holds the ClipMask shapes built by getTextureCache. Each key carries the decoded packed uid
     * in the high 32 bits and the decoded hashSeed in the low 32 bits.
     */
    public static LruCache glyphCache;
    public Object[] mouseDragListener;
    /**
     * Holds the MeshBuffers that buildModel makes for model type 1. Each key packs renderer type,
     * model type, model id and the offset hash.
     */
    public static LruCache meshCache;
    /**
     * Content types of the components that the client draws itself (scene, minimap, compass,
     * world map); compared against the component's content type. The code fixes no number for
     * them, so they take the project's order from 1 (0: a plain component), each stored times the
     * inverse of the multiplier it is read with; the stand-in's component records write them.
     */
    public static int SCENE = 1 * 89800121, SCENE_ALT = 2 * 1105259781, MINIMAP = 3 * 330802991,
            COMPASS = 4 * 974468273, COMPASS_OVERLAY = 5 * -1092730093, WORLD_MAP = 6 * -1123581661;
    /**
     * Set by loadFont, loadFontRenderer, buildModel and getNativeSprite when a load returns null.
     * Because the flag is static and shared, it only describes the latest of those calls, so a
     * caller has to read it before making the next one.
     */
    public static boolean failed;
    public int modelExtra;
    public int widgetVersion;
    public int packedUid = -533296807;
    public int contentHash;
    public int type;
    public int fillMode;
    public byte xMode;
    public byte yMode;
    public byte widthMode;
    public byte heightMode;
    public Object[] mouseReleaseListener;
    public int modelId;
    public Animator animator;
    public int height;
    public int hashSeed = 263105643;
    public int slotX;
    public int slotY;
    public Object[] mousePressListener;
    public int mouseOver;
    public int y;
    public int scaleX;
    public boolean hidden;
    public int padLeft;
    public int padTop;
    public Object[] keyPressListener;
    public boolean isLocked;
    public int modelYaw;
    public int opacity;
    public int text2Colour;
    public int fill;
    public int colour;
    public boolean wrap;
    public Object[] loadListener;
    public int border;
    public boolean enabled;
    public int spriteId;
    public int skyboxBrightness;
    public Object[] updateListener;
    public int borderThickness;
    public int borderSize;
    public boolean verticalFlip;
    public boolean horizontalFlip;
    public boolean spriteTiled;
    public boolean shadow;
    public int modelType;
    public byte[] byteArray;
    public boolean noMouse;
    public boolean loaded;
    public int[] keyArray;
    public int outline;
    public int alpha;
    public int brightness;
    public int lineHeight;
    public int lineGap;
    /**
     * Right-click option texts, indexed by option number. setOptionText grows the array on demand,
     * so slots below the highest one set but never written stay null.
     */
    public String[] optionTexts;
    public boolean selectState;
    public int dragArray;
    public int animIndex;
    public boolean transparency;
    public Object[] clickListener;
    public int scrollPos;
    public int skyboxTint;
    /**
     * Y halves of the secondary offsets. This array is created together with secondaryOffsetX, so
     * buildModel walks both with the X array's length.
     */
    private short[] secondaryOffsetY;
    /**
     * Five-slot offset pairs filled by setPrimaryOffset. buildModel hashes and applies them after
     * the secondary ones.
     */
    private short[] primaryOffsetX;
    public static int baseIntensity1 = 1654605574;
    public int scrollGoal;
    public int dropIndex;
    public Object[] changeListener;
    public int fontId;
    public boolean fontBold;
    public String text;
    public boolean debugPrinted;
    public int contentId;
    public int fontSize;
    public boolean bold;
    public int touchCount;
    /**
     * Particle system for the component's model. renderEffects creates it and replaces it once it
     * has stopped.
     */
    public ParticleSystem effectCache;
    /**
     * The decoded index of this value forms the second half of the PackedFlags key.
     * setOptionAndRefresh and updateSpecialBar store settings under that key in
     * GameClient.widgetSettingsTable.
     */
    public PackedFlags cursorEventBind;
    public boolean underline;
    public int amount;
    public byte[] keyData;
    public int owner;
    public String tip;
    public Object[] windowResizeListener;
    public String contentName;
    public int[] keyArrayValue;
    public int layer;
    public NpcType parent;
    private short[] primaryOffsetY;
    public int gap;
    public int priority;
    public String action;
    public boolean hasParams;
    public int extra;
    public Object[] mouseHoverListener;
    public int max;
    public int clientVersion;
    public Object[] clickedListener;
    public Object[] widthOrHeightResizeListener;
    public Object[] destFrameRateListener;
    public boolean active;
    public Object[] focusEventData;
    public int hash;
    public Object[] endDragEventData;
    public Object[] dragEventData;
    public int shadowColour;
    public int dragFlag;
    public int width;
    public int[] widgetFlags;
    public Object[] loadEventData;
    public int[] widgetExtra;
    public Object[] hitCallbackArray;
    public int[] widgetExtra2;
    public String name;
    public int[] widgetOrder;
    public Object[] slotData;
    public int dragDistance;
    public Object[] trackedValues;
    public Object[] listenerData;
    public static int tick2 = 232770470;
    public static int tick = 0;
    public Object[] eventData;
    public Object[] panelData;
    public static int seedC = -196322511;
    public Object[] dataArray;
    public Object[] modelData;
    public int dragDelay;
    public Object[] actionArgs;
    public Object[] hoverTextArray;
    public Object[] scriptLocalArray;
    public int[] invSlotOffsets;
    public Object[] innerModels;
    public int hover;
    /**
     * Per-component params keyed by int. A key holds either an IntParam node (from setIntParam) or
     * an ObjectWrapper node (from setStringParam). The getters cast, so a key written with one
     * type and read with the other fails with a ClassCastException that comes back wrapped.
     */
    LongHashTable paramMap;
    public int widgetIndex;
    public int textColour;
    public int packedLength;
    public int skyboxId;
    public int invSlotCount;
    public Object[] attachedSkinArray;
    public int x;
    public Object[] slotArgArray;
    public int horizontalPad;
    public int verticalPad;
    public int extraLength;
    public Object[] dynamicTextArray;
    public NpcType[] childArray;
    public NpcType[] dynamicArray;
    public boolean noClip;
    public boolean propagating;
    /**
     * Holds the SkyboxDefinitions loaded by getSkybox. Each key packs four 16-bit fields.
     */
    public static LruCache skyboxCache;
    public int yOffsetCache;
    public int widthFlag;
    public int extraFlags;
    public int borderAlt;
    public int condition;
    public int index;
    public int animationSetIndex;
    public int skyboxTexture;
    public int[] intArray;
    public int scrollHeight;
    public MeshModifiers animationSet;
    /** Content type (SCENE, MINIMAP, ...), read times 907611645. */
    public int contentType;
    public int lastEventTick;
    /** Uid of the parent layer, -1 for a top-level component; read times 1573706803. */
    public int parentId;
    public int animationId;
    public ArrayList2 animation;
    public int zoom;
    public int configValue;
    public int rotation;
    public int horizontalAlign;
    public int verticalAlign;
    public int scrollMaxX;
    public int viewOffsetX;
    public int viewOffsetY;
    public int spriteIndex;
    public int cursor;
    public int targetFlags;
    public int targetValue;
    public int targetParam;
    public int targetX;
    public int targetY;
    public int linkedAmount;
    /**
     * The position and size that scripts set (setPosition, setSize) and the record gives, from
     * which the layout passes derive x, y, width and height by the modes (SelectionManager.select,
     * RenderTarget.update). Read as baseX * 1499181983, baseY * -901738979, baseWidth *
     * 1769572195, baseHeight * -1747263885.
     */
    public int baseX;
    public int baseY;
    public int baseWidth;
    public int baseHeight;
    public int auxValue;
    public int optionValue;
    public int tagValue;
    public int pad2;
    public int pad4;
    public int queueId;
    public int queued;
    public int updateState;
    public int status;
    public static int localPlayerType;
    public static int cycle;
    public boolean pressed;
    /** Whether the mouse is over the component (GameClient fires the mouse over and leave listeners on changes). */
    public boolean hovered;
    public boolean modal;
    public boolean usesSpriteMask;
    public boolean filled;
    public boolean focused;
    public boolean needsRedraw;
    public boolean textChanged;
    public boolean clickable;
    public boolean bordered;
    public boolean italic;
    public boolean flagEnabled;
    public boolean flagActive;
    public String targetName;
    public Object cachedModel;
    public Object target;
    public Object cachedData;
    /** Change counters seen by the transmit listeners (GameClient fires them when newer changes exist). */
    public int lastInventoryUpdate;
    public int lastVarcStrUpdate;
    public int lastVarpUpdate;
    public int lastVarcUpdate;
    public int lastStatUpdate;
    public int lastSkillUpdate;
    /** Ids whose change fires the matching transmit listener; null fires it on any change. */
    public int[] inventoryTriggers;
    public int[] varcStrTriggers;
    public int[] varpTriggers;
    public int[] varcTriggers;
    public int[] statTriggers;
    public int[] keyTriggers;
    public byte[] keyModifiers;
    public int[] keyDelays;
    public int[] keyCooldowns;
    public int[] mapTiles;
    public int[] textOffsets;
    public int[] childIdArray;
    public int[] listenerArgTypes;
    /** Script listeners: script arguments built by Startup.buildScriptArgs, run through SpellTable events. */
    public Object[] onClick, onHold, onRelease, onMouseRepeat, onMouseOver, onMouseMove, onMouseLeave, onTimer, onScroll,
            onKey, onResize, onSkillUpdate, onInventoryUpdate, onFriendsUpdate, onClanUpdate, onStockUpdate, onChatUpdate,
            onRunUpdate, onWeightUpdate, onInvTransmit, onVarcStrTransmit, onVarpTransmit, onVarcTransmit, onStatTransmit,
            closeListener, eventHandler, pressHandler, releaseHandler, loadScript, configHandler, listenerArgs, scriptOpArray,
            itemNameArray, argsArray, actionData, ops, slotTypeArray, extraTextArray, slotValueArray, spriteData, modelTypeArray,
            actionFlagArray, eventListeners, slotNameArray;

    /**
     * Looks up interface 746, component 78 (746 << 16 | 78 = 48889934) and sets its option 1 and
     * its settings entry through setOptionAndRefresh. A component that is not loaded makes the
     * call a no-op.
     */
    public static void setFixedOptionText(String text) {
        NpcType comp;
        if ((comp = EntityLookup.lookupByHash(48889934)) == null) {
            return;
        }
        comp.setOptionAndRefresh(746, 78, 1, text);
    }

    /**
     * Sets the option text, then stores a settings value in GameClient.widgetSettingsTable.
     * interfaceId and component only shape the stored value; the key comes from cursorEventBind,
     * so the caller must pass this component's own ids to keep the two in step.
     */
    public final void setOptionAndRefresh(int interfaceId, int component, int option, String text) {
        setOptionText(option, text);
        // The packed id goes into the high 32 bits, and the -1 borrows from it, so the low 32 bits
        // become all ones. For 746 and 78 this gives (48889934 << 32) - 1, which equals (48889933
        // << 32) | 0xffffffff.
        long settingsHash = -1L + ((long) (interfaceId << 16 | component) << 32);
        GameClient.widgetSettingsTable.put(new PackedFlags(1026, cursorEventBind.index * -1133219011), settingsHash);
    }

    /**
     * Upper 16 bits of the decoded packed uid. The arithmetic shift keeps the sign: uid 48955393
     * gives 747, and a negative uid gives a negative id.
     */
    public final int getInterfaceId() {
        return packedUid * -440872681 >> 16;
    }

    /**
     * Lower 16 bits of the decoded packed uid, so uid 48955393 gives 1. The result is always in
     * the range 0 to 65535.
     */
    public final int getComponentId() {
        return packedUid * -440872681 & 0xffff;
    }

    // Model id groups; a group index above 1 rescales the model
    private static final int[][] bodyPartArray = {new int[0],
            {75278, 238589, 10351, 10355, 10357, 236012, 58940, 234668, 224587, 224582, 217423, 224579, 12076, 12075,
            12074, 12077, 27864, 51518, 44733, 24597, 24598, 51518},
            {233281, 55881, 235403, 228231, 231241, 45411, 17375, 17391, 17384, 17388, 65968, 65972, 65971, 15651,
            15654, 16205, 48181, 1814, 31076, 31077, 31079, 32029, 38585, 23351, 205064, 7978, 48197, 55397, 36948,
            45411, 55397, 65980, 65986, 76649},
            {227660, 227665, 75263, 75265, 53192, 53194, 53197, 53087, 231653, 236185, 235023, 214408, 229477, 229270,
            204039, 32351, 32352, 22790, 234183, 77889, 77892, 77893, 77890, 40955, 4998, 4999, 51852, 51853, 51848,
            51850, 51847, 51849, 64125, 70260, 69766, 13888, 10334, 49359, 26395, 52369, 28345, 18793, 14304, 14305,
            65634, 65996, 236199, 32375, 7427, 7428, 7426, 55380, 233011, 3335, 63840, 65988, 65956, 49142, 49145,
            14292, 49144, 28258, 28258, 28258, 28258, 28258, 28258, 28258, 28258, 28258, 28258, 28258, 28258, 28258,
            28258, 28258, 28258, 28258, 28258, 28258, 28258, 28258, 28258, 28258, 38137, 228299, 228298, 218886, 228294,
            228295, 57961, 32351, 32352, 22790, 214408}};

    static {
        // spriteCache is built with two arguments and filled through putWeighted. The other three
        // caches are built with a single argument and filled through put.
        spriteCache = new LruCache(3000000, 200);
        glyphCache = new LruCache(8);
        skyboxCache = new LruCache(4);
        meshCache = new LruCache(50);
        failed = false;
    }

    /**
     * Returns defaultValue when no param has been set yet (the map is null) or when the key is
     * absent. A key stored through setIntParam fails the String cast, and the error comes back
     * wrapped.
     */
    public final String getStringParam(int key, String defaultValue) {
        try {
            if (paramMap == null) {
                return defaultValue;
            }
            ObjectWrapper node;
            if ((node = (ObjectWrapper) paramMap.get(key)) == null) {
                return defaultValue;
            }
            return (String) node.value;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "eg.aa()");
        }
    }

    /**
     * Reads a component record (ClientModeHolder.loadInterface, file n of the interface's group is
     * component n), in the fields the drawing pass (StyleState) and the input pass
     * (GameClient.processWidgets) read:
     * <pre>
     * u8  type            0 layer, 3 rectangle, 4 text, 5 sprite
     * s16 x, s16 y        base position in the parent layer; u16 width, u16 height, base size
     * u16 parent          component id of the parent layer in this interface, 0xffff for none
     * u8  hidden          1: neither drawn nor given input
     * i32 colour          0xRRGGBB of a rectangle or text
     * type 3: u8 filled (1) or outline (0)
     * type 4: u16 font id (0xffff none), string text (cp1252, 0-terminated)
     * type 5: i32 sprite id (index 8 group, -1 none)
     * then four listeners as readParams reads them (u8 count, 0 for none; per entry u8 type and
     * an int (0) or a string (1); entry 0 is the script id): onClick, onKey, onTimer, and
     * onInventoryUpdate, which fires when a chat message is stored (PacketWriter.addChatMessage)
     * u16 content type    0 for none, or the value of SCENE, SCENE_ALT, MINIMAP, ... (1 to 6)
     * u8  xMode, yMode    1: the base position is the distance from the parent's right (bottom)
     *                     edge; 0: from its left (top) edge
     * u8  widthMode, heightMode  1: the parent's width (height) less the base size; 0: the base size
     * </pre>
     * The drawn position and size start as the base ones; the layout passes (Keyboard.updateEntities,
     * run for the root interface by LongCache.resizeCanvas) derive them by the modes.
     */
    public final void decode(ByteStream buffer) {
        // type is read first because the type-specific block below branches on its decoded value.
        type = buffer.readUnsignedByte() * -800405999;
        x = buffer.readShort() * -1014229119;
        y = buffer.readShort() * 1145252063;
        width = buffer.readUnsignedShort() * -614915977;
        height = buffer.readUnsignedShort() * -67604991;
        int parent = buffer.readUnsignedShort();
        // The parent sits in the same interface, so its uid keeps this component's upper 16 bits
        // and swaps in the parent's id. For uid 747 << 16 | 5 and parent 2, the result is 747 <<
        // 16 | 2. packedUid must therefore be set before decode runs, or every parent link points
        // into the wrong interface.
        parentId = (parent == 0xffff ? -1 : packedUid * -440872681 & ~0xffff | parent) * -1171161349;
        hidden = buffer.readUnsignedByte() == 1;
        colour = buffer.readInt() * -695431873;
        // Types other than 3, 4 and 5 carry no extra bytes here, so any other type goes straight
        // on to the listener lists.
        if (type * -1215239439 == 3) {
            filled = buffer.readUnsignedByte() == 1;
        } else if (type * -1215239439 == 4) {
            int font = buffer.readUnsignedShort();
            fontId = (font == 0xffff ? -1 : font) * -2074006897;
            text = buffer.readString(1069755759);
        } else if (type * -1215239439 == 5) {
            spriteId = buffer.readInt() * 1986266571;
        }
        // The four lists must be read in this order. readParams consumes each list's bytes even
        // when it returns null, which keeps the stream aligned for the next field.
        onClick = readParams(buffer);
        onKey = readParams(buffer);
        onTimer = readParams(buffer);
        onInventoryUpdate = readParams(buffer);
        contentType = buffer.readUnsignedShort() * -680446123;
        xMode = buffer.readByte();
        yMode = buffer.readByte();
        widthMode = buffer.readByte();
        heightMode = buffer.readByte();
        // Copies the record's position and size into the base fields, undoing the storage
        // multipliers of x, y, width and height. The layout passes then start from the record
        // values.
        setPosition(x * 1354508417, y * -749038817);
        setSize(width * -2093041337, height * 457937409);
    }

    /**
     * Reads one listener list: a u8 count, then for each entry a u8 type and an Integer (type 0)
     * or a String (type 1). A count of 0 returns null at once and leaves hasParams untouched.
     */
    final Object[] readParams(ByteStream buffer) {
        try {
            int packedUid;
            int id = (packedUid = this.packedUid * -440872681) >> 16;
            int componentID = packedUid & 0xffff;
            int nParams;
            if ((nParams = buffer.readUnsignedByte()) == 0) {
                return null;
            }
            Object[] params = new Object[nParams];
            for (int n = 0; n < nParams; n++) {
                int paramType;
                if ((paramType = buffer.readUnsignedByte()) == 0) {
                    params[n] = new Integer(buffer.readInt());
                } else if (paramType == 1) {
                    params[n] = buffer.readString(1069755759);
                }
            }
            // All entries are read before these checks, so the stream is left at the next field
            // even when a list is dropped. Lists are dropped for interface 1015 (every component
            // but 26) and for interface 1330. An entry type other than 0 or 1 leaves its slot null
            // and consumes no value bytes.
            if (id == 1015 && componentID != 26) {
                return null;
            }
            if (id == 1330) {
                return null;
            }
            // Marks that at least one kept list was read. Nothing in this method clears it again.
            hasParams = true;
            return params;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "eg.r()");
        }
    }

    /**
     * Fetches the component's font from fontCache with fontBold. A fontId of -1 (the constructor's
     * default, and decode's value for 0xffff) is passed through as -1. A null result sets failed
     * and is returned unchanged.
     */
    public final TextPainter loadFont(FontCache fontCache, AbstractRenderer listener) {
        try {
            TextPainter abstractFont;
            failed = (abstractFont = (TextPainter) fontCache.getFont(listener, 1508815983 * fontId, false, fontBold)) == null;
            return abstractFont;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "eg.s()");
        }
    }

    /**
     * Works like loadFont but asks fontCache for a Font renderer and takes no bold flag. A null
     * result likewise sets failed.
     */
    public final Font loadFontRenderer(FontCache fontCache, AbstractRenderer listener) {
        try {
            Font fontRenderer;
            failed = (fontRenderer = fontCache.getFontRenderer(listener, fontId * 1508815983)) == null;
            return fontRenderer;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "eg.z()");
        }
    }

    /**
     * Keeps one ParticleSystem per component. A new one is made only when there is none or the old
     * one has stopped, and only if the mesh has emitters or effectors. An existing, running system
     * is still updated with the new time when the mesh has neither; in that case null arrays are
     * passed.
     */
    public final void renderEffects(AbstractRenderer renderer, MeshBuffer meshRasterizer, Matrix44 matrix, int time) {
        try {
            meshRasterizer.setTransform(matrix);
            ParticleEmitter[] particleEmitters = meshRasterizer.getParticleEmitters();
            ObjectLoader[] surfaceEffects = meshRasterizer.getEffectors();
            if ((effectCache == null || effectCache.stopped) && (particleEmitters != null || surfaceEffects != null)) {
                effectCache = ParticleSystem.create(time, false);
            }
            if (effectCache != null) {
                effectCache.update(renderer, time, particleEmitters, surfaceEffects);
            }
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "eg.t()");
        }
    }

    /**
     * Grows optionTexts to option + 1 entries only when it is null or too short, copying the old
     * entries. For example, length 2 with option 4 gives length 5, with slots 2 and 3 null. A
     * negative option throws, and the error comes back wrapped.
     */
    public final void setOptionText(int option, String text) {
        try {
            if (optionTexts == null || optionTexts.length <= option) {
                String[] expanded = new String[option + 1];
                if (optionTexts != null) {
                    for (int slot = 0; slot < optionTexts.length; slot++) {
                        expanded[slot] = optionTexts[slot];
                    }
                }
                optionTexts = expanded;
            }
            optionTexts[option] = text;
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "eg.j()");
        }
    }

    /**
     * Returns a row-span shape of the component's sprite, from glyphCache or freshly built. A
     * cached shape made for a different sprite id is removed and rebuilt, so a later setSpriteId
     * is picked up without clearing the cache. Returns null, without touching failed, when the
     * sprite or the renderer shape cannot be made.
     */
    public final ClipMask getTextureCache(AbstractRenderer renderer) {
        try {
            // The decoded packed uid fills the high 32 bits and the decoded hashSeed the low 32
            // bits. The seed is masked so that a negative seed does not fill the high half with
            // ones.
            long key = (long) (packedUid * -440872681) << 32 | -1309843523 * hashSeed & 0xffffffffL;
            ClipMask shape;
            if ((shape = (ClipMask) glyphCache.get(key)) != null) {
                if (spriteId * 1411971043 != shape.spriteId * 1509093479) {
                    glyphCache.remove(key);
                    shape = null;
                }
                if (shape != null) {
                    return shape;
                }
            }
            Sprite glyph;
            if ((glyph = Sprite.loadSprite(com.util.functional.StringUtil.Internals.renderQueue, 1411971043 * spriteId, 0)) == null) {
                return null;
            }
            // The full size includes the sprite's offsets plus its right and bottom padding. Rows
            // outside the sprite's own height keep start 0 and width 0 in the arrays.
            int fullWidth = glyph.width + glyph.offsetX + glyph.paddingRight;
            int fullHeight;
            int[] lineStarts = new int[fullHeight = glyph.offsetY + glyph.height + glyph.paddingBottom];
            int[] lineWidths = new int[fullHeight];
            // Per row, find the first and last non-transparent pixel
            for (int row = 0; row < glyph.height; row++) {
                // A row with no opaque pixel keeps start 0, and because the backward scan finds
                // nothing it also keeps end at glyph.width, so it counts as fully covered. For
                // example, pixels 0,0,5,7,0 give start 2 and end 4, stored as width 2 at
                // glyph.offsetX + 2.
                int start = 0;
                int end = glyph.width;
                for (int column = 0; column < glyph.width; column++) {
                    if (glyph.pixels[glyph.width * row + column] != 0) {
                        start = column;
                        break;
                    }
                }
                // The backward scan stops at start, so the end it finds can never lie left of the
                // first opaque pixel.
                for (int column = glyph.width - 1; column >= start; column--) {
                    if (glyph.pixels[glyph.width * row + column] != 0) {
                        end = column + 1;
                        break;
                    }
                }
                lineStarts[glyph.offsetY + row] = glyph.offsetX + start;
                lineWidths[row + glyph.offsetY] = end - start;
            }
            ClipMask mask;
            if ((mask = renderer.createShape(fullWidth, fullHeight, lineStarts, lineWidths)) == null) {
                return null;
            }
            // The sprite id is stored in the shape so the check above can spot a later sprite
            // change.
            shape = new ClipMask(fullWidth, fullHeight, lineWidths, lineStarts, mask, 1411971043 * spriteId);
            glyphCache.put(shape, key);
            return shape;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "eg.l()");
        }
    }

    /** The opaque rows of the sprite (getTextureCache) as a SpriteMask; GameClient tests item-sprite clicks against it. */
    public final SpriteMask getSpriteMask(AbstractRenderer renderer) {
        ClipMask shape = getTextureCache(renderer);
        return shape == null ? null : new SpriteMask(shape.width, shape.height, shape.lineStarts, shape.lineWidths);
    }

    /**
     * Performs the same lookup as getStringParam. The IntParam holds its value in stored form, and
     * the multiplier here decodes what setIntParam wrote.
     */
    public final int getIntParam(int key, int defaultValue) {
        try {
            if (paramMap == null) {
                return defaultValue;
            }
            IntParam node;
            if ((node = (IntParam) paramMap.get(key)) == null) {
                return defaultValue;
            }
            return node.intValue * -774922497;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "eg.ax()");
        }
    }

    /**
     * Reads a u8 count, then that many 32-bit ints, so at most 255 values. A count of 0 returns
     * null rather than an empty array, so callers must test for null.
     */
    static int[] readIntArray(ByteStream buffer) {
        try {
            int count;
            if ((count = buffer.readUnsignedByte()) == 0) {
                return null;
            }
            int[] values = new int[count];
            for (int slot = 0; slot < count; slot++) {
                values[slot] = buffer.readInt();
            }
            return values;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "eg.q()");
        }
    }

    /**
     * Creates the map on first use. Any node already under the key is unlinked before the new one
     * is put, so each key holds one node; the ObjectWrapper cast means a key holding an int param
     * makes this call fail.
     */
    public final void setStringParam(int key, String value) {
        try {
            if (paramMap == null) {
                paramMap = new LongHashTable(16);
                paramMap.put(new ObjectWrapper(value), key);
                return;
            }
            ObjectWrapper node;
            if ((node = (ObjectWrapper) paramMap.get(key)) != null) {
                node.unlink();
            }
            paramMap.put(new ObjectWrapper(value), key);
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "eg.ae()");
        }
    }

    /**
     * Only slots 0 to 4 are stored: slot 5 or above is ignored without error, and a negative slot
     * throws. Both arrays are created together on first use, so unset slots stay 0 and still take
     * part in buildModel's hash and offset calls.
     */
    public final void setPrimaryOffset(int slot, short first, short second) {
        try {
            if (slot < 5) {
                if (primaryOffsetX == null) {
                    primaryOffsetX = new short[5];
                    primaryOffsetY = new short[5];
                }
                primaryOffsetX[slot] = first;
                primaryOffsetY[slot] = second;
            }
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "eg.av()");
        }
    }

    /**
     * Returns null when the decoded skybox id is -1. Otherwise the key packs texture, tint,
     * brightness and id as 16-bit fields from bit 48 down to bit 0, so only the low 16 bits of
     * each value reach it. A miss loads through the loader and stores the result under that key.
     */
    public final SkyboxDefinition getSkybox(CacheFrameLoader loader, DefinitionRegistry system) {
        try {
            if (-1 == skyboxId * 925824753) {
                return null;
            }
            long key = (1779368503 * skyboxTexture & 0xffffL) << 48 | (skyboxTint * -163313477 & 0xffffL) << 32
                    | (skyboxBrightness * -1234146137 & 0xffffL) << 16 | skyboxId * 925824753 & 0xffffL;
            SkyboxDefinition skyboxDefinition;
            if ((skyboxDefinition = (SkyboxDefinition) skyboxCache.get(key)) == null) {
                skyboxDefinition = loader.load(skyboxId * 925824753, 1779368503 * skyboxTexture, -163313477 * skyboxTint,
                        skyboxBrightness * -1234146137, system);
                skyboxCache.put(skyboxDefinition, key);
            }
            return skyboxDefinition;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "eg.h()");
        }
    }

    /**
     * Drops the listener and data arrays named here. The on... listener fields that decode fills,
     * optionTexts and paramMap are left as they are.
     */
    public final void clearCaches() {
        try {
            hitCallbackArray = null;
            mouseHoverListener = null;
            trackedValues = null;
            mouseReleaseListener = null;
            clickedListener = null;
            widthOrHeightResizeListener = null;
            destFrameRateListener = null;
            mouseExitListener = null;
            dynamicTextArray = null;
            mouseDragListener = null;
            endDragEventData = null;
            mouseEnterListener = null;
            updateListener = null;
            keyArray = null;
            loadListener = null;
            widgetFlags = null;
            loadEventData = null;
            widgetExtra = null;
            clickListener = null;
            widgetExtra2 = null;
            mousePressListener = null;
            widgetOrder = null;
            changeListener = null;
            listenerData = null;
            focusEventData = null;
            windowResizeListener = null;
            eventData = null;
            panelData = null;
            attachedSkinArray = null;
            dataArray = null;
            modelData = null;
            actionArgs = null;
            hoverTextArray = null;
            scriptLocalArray = null;
            dragEventData = null;
            innerModels = null;
            keyPressListener = null;
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "eg.w()");
        }
    }

    /**
     * Works for int and string params alike, since it unlinks the node without a cast. A null map
     * or an absent key makes it a no-op.
     */
    public final void removeParam(int key) {
        try {
            LinkedNode node;
            if (paramMap != null && (node = paramMap.get(key)) != null) {
                node.unlink();
            }
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "eg.ao()");
        }
    }

    /**
     * Chooses the model source by decoded modelType: 1 loads a raw model and caches the mesh, 2 an
     * npc's alt mesh, 3 the appearance model, 4 an item model, 6 an npc stance mesh, and 7 a mesh
     * built from three kits. Any other value, 0 and 5 among them, returns null. A null return
     * leaves failed false when there is nothing to build (type 0, model id -1, no appearance) and
     * sets it when a loader returns null.
     */
    public final MeshBuffer buildModel(AbstractRenderer renderer, int flags, DefinitionCache2 stanceLoader,
            KitManager kitManager, NpcDefinitionCache npcDefinitions, ItemDefinitionLoader itemDefinitionLoader,
            RenderListener listener, Animator animation, AppearanceModel appearance) {
        try {
            // failed is cleared first so that afterwards it reflects only this call.
            failed = false;
            if (0 == 1548853569 * modelType) {
                return null;
            }
            if (1 == 1548853569 * modelType && -1 == modelId * 572201537) {
                return null;
            }
            if (1 == modelType * 1548853569) {
                // Keeps the caller's flags, because the animation's required flags and the offset
                // bits are added for building only. The returned mesh is set back to these flags
                // at the end.
                int originalFlags = flags;
                if (animation != null) {
                    flags |= animation.getRequiredFlags();
                }
                // CRC-64 style hash over the offset overrides, part of the cache key
                long offsetHash = -1L;
                long[] table = ByteStream.crcTable2;
                // Each slot feeds four bytes into the hash: the high and low byte of X, then of Y.
                // All five slots count, zeros included, so two components share a key only when
                // every offset pair matches, barring hash collisions.
                if (secondaryOffsetX != null) {
                    for (int slot = 0; slot < secondaryOffsetX.length; slot++) {
                        offsetHash = (offsetHash = (offsetHash = (offsetHash = offsetHash >>> 8
                                ^ table[(int) ((offsetHash ^ secondaryOffsetX[slot] >> 8) & 0xffL)]) >>> 8
                                ^ table[(int) ((offsetHash ^ secondaryOffsetX[slot]) & 0xffL)]) >>> 8
                                ^ table[(int) ((offsetHash ^ secondaryOffsetY[slot] >> 8) & 0xffL)]) >>> 8
                                ^ table[(int) ((offsetHash ^ secondaryOffsetY[slot]) & 0xffL)];
                    }
                    flags |= 0x4000;
                }
                if (primaryOffsetX != null) {
                    for (int slot = 0; slot < primaryOffsetX.length; slot++) {
                        offsetHash = (offsetHash = (offsetHash = (offsetHash = offsetHash >>> 8
                                ^ table[(int) ((offsetHash ^ primaryOffsetX[slot] >> 8) & 0xffL)]) >>> 8
                                ^ table[(int) ((offsetHash ^ primaryOffsetX[slot]) & 0xffL)]) >>> 8
                                ^ table[(int) ((offsetHash ^ primaryOffsetY[slot] >> 8) & 0xffL)]) >>> 8
                                ^ table[(int) ((offsetHash ^ primaryOffsetY[slot]) & 0xffL)];
                    }
                    flags |= 0x8000;
                }
                // From the top down, the key holds the renderer type from bit 59, the model type
                // from bit 54, the model id from bit 38, and the low 38 bits of the offset hash
                // below that.
                long cacheKey = (long) (renderer.typeId * 580915349) << 59 | (long) (modelType * 1548853569) << 54
                        | (long) (modelId * 572201537) << 38 | offsetHash & 0x3fffffffffL;
                MeshBuffer meshRasterizer;
                // A cached mesh is reused only if the renderer finds it already has every flag now
                // needed. Otherwise the rebuild asks for the union of the old and new flags, so
                // the replacing entry still serves callers that needed the old ones.
                if ((meshRasterizer = (MeshBuffer) meshCache.get(cacheKey)) == null
                        || renderer.getMissingFlags(meshRasterizer.getFlags(), flags) != 0) {
                    if (meshRasterizer != null) {
                        flags = renderer.mergeFlags(flags, meshRasterizer.getFlags());
                    }
                    Model modelData;
                    if ((modelData = Model.loadModel(LocationInfo.archive, 572201537 * modelId)) == null) {
                        failed = true;
                        return null;
                    }
                    // Models below format version 13 are upgraded before anything else reads them.
                    if (modelData.formatVersion < 13) {
                        modelData.upgradeFormat();
                    }
                    int modelID = 572201537 * modelId;
                    int parentId = getInterfaceId();
                    int childId = getComponentId();
                    int targetModel = modelID;
                    int componentId = childId;
                    int interfaceId = parentId;
                    Model model = modelData;
                    // Only components 698 to 707 of interface 3073 get body-part rescaling. It
                    // changes the loaded Model before the mesh is built.
                    if (interfaceId == 3073 && componentId >= 698 && componentId <= 707) {
                        int searchModel = targetModel;
                        Model scaledModel = model;
                        search: for (int group = 0; group < 4; group++) {
                            int[] ids = bodyPartArray[group];
                            for (int slot = 0; slot < ids.length; slot++) {
                                if (ids[slot] == searchModel) {
                                    int scale;
                                    // For groups 2 and 3 the scale is 64 / (group / 2), truncated:
                                    // group 2 gives 64 and group 3 gives 42 (64 / 1.5 = 42.67).
                                    // Group 1 gives 1, equal to the group, so its models are not
                                    // scaled, and group 0 is empty. The first match ends the
                                    // search.
                                    if ((scale = group > 1 ? (int) (64.0 / (group / 2.0)) : group) != group) {
                                        scaledModel.scale(scale, scale, scale);
                                    }
                                    // Models at or above ClientConstants.modelIdBase are also
                                    // moved by -12 on y, whether or not they were scaled.
                                    if (searchModel >= com.game.ClientConstants.modelIdBase) {
                                        scaledModel.translate(0, -12, 0);
                                    }
                                    break search;
                                }
                            }
                        }
                    }
                    meshRasterizer = renderer.createMesh(modelData, flags, GraphicsSettings.lightingSetting * 951783317, 64, 768);
                    // Offsets are applied only to a freshly built mesh. A cached mesh already had
                    // them applied, since the offset hash is part of its key.
                    if (secondaryOffsetX != null) {
                        for (int slot = 0; slot < secondaryOffsetX.length; slot++) {
                            meshRasterizer.applySecondaryOffset(secondaryOffsetX[slot], secondaryOffsetY[slot]);
                        }
                    }
                    if (primaryOffsetX != null) {
                        for (int slot = 0; slot < primaryOffsetX.length; slot++) {
                            meshRasterizer.applyPrimaryOffset(primaryOffsetX[slot], primaryOffsetY[slot]);
                        }
                    }
                    meshCache.put(meshRasterizer, cacheKey);
                }
                // An animated request works on a copy, so the cached mesh stays unanimated for
                // every other component that shares its key.
                if (animation != null) {
                    meshRasterizer = meshRasterizer.copy((byte) 1, flags, true);
                    animation.apply(meshRasterizer, 0);
                }
                // On the unanimated path this sets the flags on the cached mesh itself, so a later
                // cache hit starts from these flags.
                meshRasterizer.setFlags(originalFlags);
                return meshRasterizer;
            }
            if (2 == 1548853569 * modelType) {
                MeshBuffer meshRasterizer;
                // Types 2 and 6 both look up the npc definition by the decoded modelId and pass
                // animationSet. A null mesh from either one sets failed.
                if ((meshRasterizer = npcDefinitions.getDefinition(572201537 * modelId)
                        .getAltMesh(renderer, flags, listener, animation, animationSet)) == null) {
                    failed = true;
                    return null;
                }
                return meshRasterizer;
            }
            if (modelType * 1548853569 == 3) {
                if (appearance == null) {
                    return null;
                }
                MeshBuffer meshRasterizer;
                if ((meshRasterizer = appearance.buildModel(renderer, flags, kitManager, npcDefinitions,
                        itemDefinitionLoader, listener, animation)) == null) {
                    failed = true;
                    return null;
                }
                return meshRasterizer;
            }
            if (modelType * 1548853569 == 4) {
                MeshBuffer meshRasterizer;
                if ((meshRasterizer = itemDefinitionLoader.getDefinition(modelId * 572201537, false)
                        .getModel(renderer, flags, 10, appearance, animation, 0, 0, 0, 0, 2097526071)) == null) {
                    failed = true;
                    return null;
                }
                return meshRasterizer;
            }
            if (6 == modelType * 1548853569) {
                MeshBuffer meshRasterizer;
                if ((meshRasterizer = npcDefinitions.getDefinition(modelId * 572201537)
                        .getStanceMesh(renderer, flags, stanceLoader, listener, animation, null, null, null, 0,
                                animationSet)) == null) {
                    failed = true;
                    return null;
                }
                return meshRasterizer;
            }
            if (7 != 1548853569 * modelType) {
                return null;
            }
            if (appearance == null) {
                return null;
            }
            // Type 7 packs two kit values into modelId: the upper 16 bits (taken with an unsigned
            // shift) and the lower 16 bits. For example, modelId 0x00050003 gives 5 and 3.
            // modelExtra supplies the third value.
            int modelHigh = modelId * 572201537 >>> 16;
            int modelLow = modelId * 572201537 & 0xffff;
            int extraValue = 1148770405 * modelExtra;
            MeshBuffer meshRasterizer;
            if ((meshRasterizer = appearance.buildModelFromThreeKits(renderer, flags, kitManager, animation, modelHigh, modelLow,
                    extraValue)) != null) {
                return meshRasterizer;
            }
            failed = true;
            return null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "eg.y()");
        }
    }

    /**
     * Unlike setStringParam, this updates an existing node in place. The value is stored times
     * -898670337, and getIntParam decodes it.
     */
    public final void setIntParam(int key, int value) {
        try {
            if (paramMap == null) {
                paramMap = new LongHashTable(16);
                paramMap.put(new IntParam(value), key);
                return;
            }
            IntParam node;
            if ((node = (IntParam) paramMap.get(key)) == null) {
                paramMap.put(new IntParam(value), key);
                return;
            }
            node.intValue = value * -898670337;
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "eg.ak()");
        }
    }

    /**
     * Follows the same rules as setPrimaryOffset: slots 0 to 4 are stored, higher slots are
     * ignored, and both arrays are created together.
     */
    public final void setSecondaryOffset(int slot, short first, short second) {
        try {
            if (slot < 5) {
                if (secondaryOffsetX == null) {
                    secondaryOffsetX = new short[5];
                    secondaryOffsetY = new short[5];
                }
                secondaryOffsetX[slot] = first;
                secondaryOffsetY[slot] = second;
            }
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "eg.ad()");
        }
    }

    /**
     * parentId, spriteId and fontId start as the stored forms of -1 (the negatives of the
     * multipliers decode stores them with), which match decode's values for none. fillMode is
     * assigned twice, and the later value stands.
     */
    public NpcType() {
        fillMode = 0;
        xMode = 0;
        yMode = 0;
        widthMode = 0;
        heightMode = 0;
        x = 0;
        y = 0;
        width = 0;
        height = 0;
        contentHash = 0;
        slotX = 0;
        slotY = 0;
        padLeft = 0;
        mouseOver = 349940087;
        clientVersion = 153098785;
        parentId = 1171161349;
        hidden = false;
        borderSize = -2021607495;
        padTop = -1830595391;
        cursor = 1122372539;
        isLocked = false;
        modelYaw = 0;
        opacity = 0;
        text2Colour = 0;
        fill = 0;
        colour = 0;
        wrap = false;
        owner = 0;
        configValue = -1041514725;
        enabled = false;
        spriteId = -1986266571;
        scrollHeight = 0;
        selectState = false;
        borderThickness = 0;
        shadowColour = 0;
        spriteTiled = false;
        shadow = true;
        modelType = -1530138943;
        modelExtra = -908204397;
        yOffsetCache = 0;
        hash = 0;
        outline = 0;
        dragDistance = 0;
        brightness = 0;
        lineHeight = 0;
        lineGap = 0;
        packedLength = 0;
        invSlotCount = 769085500;
        amount = 0;
        animIndex = 0;
        transparency = false;
        noMouse = false;
        scrollPos = -1251584190;
        fontId = 2074006897;
        fontBold = true;
        text = "";
        alpha = 0;
        contentId = 0;
        layout = 0;
        bold = false;
        touchCount = 0;
        active = false;
        cursorEventBind = PackedFlags.NONE;
        underline = false;
        tip = "";
        layer = 7527659;
        parent = null;
        extra = 0;
        gap = 0;
        priority = 0;
        action = "";
        hasParams = false;
        fillMode = -643064669;
        textColour = 0;
        debugPrinted = false;
        skyboxId = 153142767;
        spriteIndex = -1025047959;
        animationId = -1587382585;
        noClip = false;
        propagating = false;
        lastEventTick = -607532293;
        horizontalPad = 0;
        widthFlag = 0;
        extraFlags = 0;
        borderAlt = 0;
        condition = 0;
        index = 0;
        animationSetIndex = -1339690151;
        layoutVersion = 217934215;
    }

    /**
     * Looks the component up by interfaceId << 16 | component. A component that is not loaded is
     * skipped silently. ObjectRemover.refresh runs after each change.
     */
    public static void setText(int interfaceId, int component, String string) {
        NpcType widget;
        if ((widget = EntityLookup.lookupByHash(interfaceId << 16 | component)) != null) {
            widget.text = string;
            ObjectRemover.refresh(widget);
        }
    }

    /**
     * Uses the same lookup and refresh as setText. It does not relayout, even though hidden
     * components receive neither drawing nor input.
     */
    public static void setHidden(int interfaceId, int component, boolean value) {
        NpcType widget;
        if ((widget = EntityLookup.lookupByHash(interfaceId << 16 | component)) != null) {
            widget.hidden = value;
            ObjectRemover.refresh(widget);
        }
    }

    /**
     * Always targets interface 0xc85 (3205), because the component id is ORed into 0xc850000. Only
     * ids below 0x10000 stay within that interface.
     */
    public static void setWidgetSprite(int component, int newSprite) {
        NpcType widget;
        if ((widget = EntityLookup.lookupByHash(0xc850000 | component)) != null) {
            widget.setSpriteId(newSprite);
            ObjectRemover.refresh(widget);
        }
    }

    /**
     * Stores the id in its multiplied form. getTextureCache notices the change through the id
     * saved in its shape, and getNativeSprite includes the id in its key.
     */
    public final void setSpriteId(int id) {
        spriteId = id * 1986266571;
    }

    /**
     * Builds a renderer sprite from the component's sprite id, with flips, border and shadow
     * applied, and caches it in spriteCache. The key adds the sprite id to spriteTiled at bit 35,
     * border thickness from bit 36, vertical flip at bit 38, horizontal flip at bit 39 and shadow
     * colour from bit 40. spriteTiled is part of the key but is not applied in this method.
     */
    public final RectBase getNativeSprite(AbstractRenderer renderer) {
        try {
            failed = false;
            long hash = ((verticalFlip ? 1L : 0L) << 38)
                    + (((spriteTiled ? 1L : 0L) << 35) + spriteId * 1411971043
                            + ((long) (borderThickness * 547522005) << 36))
                    + ((horizontalFlip ? 1L : 0L) << 39) + ((long) (shadowColour * -2065110161) << 40);
            RectBase nativeSprite;
            if ((nativeSprite = (RectBase) spriteCache.get(hash)) != null) {
                return nativeSprite;
            }
            Sprite sprite;
            if ((sprite = Sprite.loadSprite(com.util.functional.StringUtil.Internals.renderQueue, 1411971043 * spriteId, 0)) == null) {
                failed = true;
                return null;
            }
            // The flips run before the canvas grows, so the border and the shadow follow the
            // flipped image.
            if (verticalFlip) {
                sprite.flipVertically();
            }
            if (horizontalFlip) {
                sprite.flipHorizontally();
            }
            // A border widens the canvas by its thickness. A shadow alone widens it by 1.
            if (borderThickness * 547522005 > 0) {
                sprite.extendCanvas(547522005 * borderThickness);
            } else if (-2065110161 * shadowColour != 0) {
                sprite.extendCanvas(1);
            }
            // Thickness 1 makes one remapToPalette pass with 1. Thickness 2 or more adds a second
            // pass with 16777215 (0xffffff).
            if (547522005 * borderThickness > 0) {
                sprite.remapToPalette(1);
            }
            if (borderThickness * 547522005 >= 2) {
                sprite.remapToPalette(16777215);
            }
            if (0 != shadowColour * -2065110161) {
                int shadowArgb = 0xff000000 | -2065110161 * shadowColour;
                Sprite glyph = sprite;
                int paletteIndex = -1;
                // A palette below 255 entries reuses an exact match for the opaque shadow colour,
                // or else appends it as a new entry. Pixels are bytes read with & 0xff, so the
                // index has to stay within 0 to 255.
                if (glyph.palette.length < 255) {
                    for (int slot = 0; slot < glyph.palette.length; slot++) {
                        if (glyph.palette[slot] == shadowArgb) {
                            paletteIndex = slot;
                            break;
                        }
                    }
                    if (paletteIndex == -1) {
                        paletteIndex = glyph.palette.length;
                        int[] grown = new int[glyph.palette.length + 1];
                        System.arraycopy(glyph.palette, 0, grown, 0, glyph.palette.length);
                        glyph.palette = grown;
                        grown[paletteIndex] = shadowArgb;
                    }
                } else {
                    // Palette is full: use the closest existing colour
                    int closestDistance = Integer.MAX_VALUE;
                    int targetRed = shadowArgb >> 16 & 0xff;
                    int targetGreen = shadowArgb >> 8 & 0xff;
                    int targetBlue = shadowArgb & 0xff;
                    for (int slot = 0; slot < glyph.palette.length; slot++) {
                        int entry;
                        int red = (entry = glyph.palette[slot]) >> 16 & 0xff;
                        int green = entry >> 8 & 0xff;
                        int blue = entry & 0xff;
                        int redDiff;
                        if ((redDiff = targetRed - red) < 0) {
                            redDiff = -redDiff;
                        }
                        int greenDiff;
                        if ((greenDiff = targetGreen - green) < 0) {
                            greenDiff = -greenDiff;
                        }
                        int blueDiff;
                        if ((blueDiff = targetBlue - blue) < 0) {
                            blueDiff = -blueDiff;
                        }
                        int distance;
                        // The distance is the sum of the per-channel differences: target 0x102030
                        // against 0x0f2233 gives 1 + 2 + 3 = 6. The strict < keeps the first of
                        // several equal matches.
                        if ((distance = redDiff + greenDiff + blueDiff) < closestDistance) {
                            closestDistance = distance;
                            paletteIndex = slot;
                        }
                    }
                }
                // Paint the shadow on transparent pixels whose upper-left neighbour is opaque
                for (int row = glyph.height - 1; row > 0; row--) {
                    int rowOffset = row * glyph.width;
                    for (int column = glyph.width - 1; column > 0; column--) {
                        if (glyph.palette[glyph.pixels[column + rowOffset] & 0xff] == 0
                                && glyph.palette[glyph.pixels[column + rowOffset - 1 - glyph.width] & 0xff] != 0) {
                            glyph.pixels[column + rowOffset] = (byte) paletteIndex;
                        }
                    }
                }
            }
            // The weight is width * height * 4, so a 32 x 32 sprite weighs 4096.
            nativeSprite = renderer.createSprite(sprite, true);
            spriteCache.putWeighted(nativeSprite, hash, nativeSprite.getWidth() * nativeSprite.getHeight() << 2);
            return nativeSprite;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "eg.n()");
        }
    }

    /**
     * Runs ClientCommands.quickSort over the whole range of keys, 0 to keys.length - 1, together
     * with values. An empty keys array passes -1 as the end.
     */
    public static void quicksortPair(int[] keys, Object[] values) {
        try {
            ClientCommands.quickSort(keys, values, 0, keys.length - 1);
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "eg.u()");
        }
    }

    /**
     * Replaces the top int, a requirement id, with 1 or 0 in place, so the stack depth is
     * unchanged.
     */
    public static void opCheckRights(ScriptState state) {
        try {
            state.intStack[state.intStackPointer * 681479919 - 1] = RequirementTable.instance
                    .get(state.intStack[state.intStackPointer * 681479919 - 1])
                    .isMet(Internals.clientHandler, GameClient.varContext) ? 1 : 0;
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "eg.m()");
        }
    }

    /**
     * Runs the entry of the secondary interface when secondaryActive is set, and of the primary
     * one otherwise.
     */
    public static final void opRunCallback(ScriptState state) {
        try {
            ScriptRunner.runCallback((state.secondaryActive ? state.secondaryInterface : state.primaryInterface).entry, state);
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "eg.im()");
        }
    }

    /**
     * Pops one int and writes it into a packet created with AckOpcodes.scriptInt. The packet is
     * queued on the game connection.
     */
    public static final void opSendInt(ScriptState state) {
        try {
            int value = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
            ViewportManager packet;
            (packet = ColorScale.createBuffer(AckOpcodes.scriptInt, GameClient.gameConnection.remoteAddress)).stream
                    .writeInt(value);
            GameClient.gameConnection.queuePacket(packet);
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "eg.su()");
        }
    }

    /**
     * When FocusState.activeComponent is set, pushes 1 and copies that component into the state.
     * Otherwise it pushes 0 and leaves state.activeComponent as it was.
     */
    public static final void opGetActiveComponent(ScriptState state) {
        try {
            if (FocusState.activeComponent != null) {
                state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = 1;
                state.activeComponent = FocusState.activeComponent;
                return;
            }
            state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = 0;
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "eg.xe()");
        }
    }

    /**
     * Pops a packed coordinate: bits 14 to 27 give the first value and bits 0 to 13 the second, so
     * 100 << 14 | 50 gives 100 and 50. It then pushes MapCoords.buffer[1] and [2], or -1 twice
     * when there is no map area or the lookup fails, so exactly two values are pushed either way.
     */
    public static final void opGetMapPosition(ScriptState state) {
        try {
            int packed = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
            MapArea region;
            if ((region = PackedLocation.getCache()) != null) {
                if (region.findLocalOffset(packed >> 14 & 0x3fff, packed & 0x3fff, MapCoords.buffer)) {
                    state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = MapCoords.buffer[1];
                    state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = MapCoords.buffer[2];
                    return;
                }
                state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = -1;
                state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = -1;
                return;
            }
            state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = -1;
            state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = -1;
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "eg.aee()");
        }
    }

    // Pushes whether any checker is active, then the bounding box of all active checkers
    static final void opGetCollisionBounds(Actor area, ScriptState state) {
        // Each enabled checker adds its segment's box, widened by radius on every side. For
        // example, start (10, 20), end (4, 30) and radius 3 give left 1, right 13, top 17 and
        // bottom 33.
        try {
            boolean found = false;
            int minX = 0;
            int minY = 0;
            int maxX = 0;
            int maxY = 0;
            if (area.renderBounds != null) {
                for (int slot = 0; slot < area.renderBounds.length; slot++) {
                    HitSegment lineSegmentCircleChecker;
                    if ((lineSegmentCircleChecker = area.renderBounds[slot]).enabled) {
                        int left;
                        int right;
                        if (lineSegmentCircleChecker.startX < lineSegmentCircleChecker.endX) {
                            left = lineSegmentCircleChecker.startX - lineSegmentCircleChecker.radius;
                            right = lineSegmentCircleChecker.endX + lineSegmentCircleChecker.radius;
                        } else {
                            left = lineSegmentCircleChecker.endX - lineSegmentCircleChecker.radius;
                            right = lineSegmentCircleChecker.radius + lineSegmentCircleChecker.startX;
                        }
                        int top;
                        int bottom;
                        if (lineSegmentCircleChecker.startY < lineSegmentCircleChecker.endY) {
                            top = lineSegmentCircleChecker.startY - lineSegmentCircleChecker.radius;
                            bottom = lineSegmentCircleChecker.radius + lineSegmentCircleChecker.endY;
                        } else {
                            top = lineSegmentCircleChecker.endY - lineSegmentCircleChecker.radius;
                            bottom = lineSegmentCircleChecker.radius + lineSegmentCircleChecker.startY;
                        }
                        // The first enabled checker sets all four bounds outright, and later ones
                        // only widen them.
                        if (!found || left < minX) {
                            minX = left;
                        }
                        if (!found || top < minY) {
                            minY = top;
                        }
                        if (!found || right > maxX) {
                            maxX = right;
                        }
                        if (!found || bottom > maxY) {
                            maxY = bottom;
                        }
                        found = true;
                    }
                }
            }
            // Five values are pushed in this order. With no enabled checker, or a null
            // renderBounds, they are 0 followed by four zeros.
            state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = found ? 1 : 0;
            state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = minX;
            state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = minY;
            state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = maxX;
            state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = maxY;
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "eg.apj()");
        }
    }

    /**
     * Drops the low 8 bits of level, so 25600 becomes 100 and anything below 256 becomes 0.
     */
    public static void setMixerLevel(int level) {
        try {
            AudioSettings.mixer.setLevel(level >> 8);
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "eg.d()");
        }
    }

    /**
     * Stores only the base position, in multiplied form. x, y and the drawn layout change only
     * once a layout pass runs, as in moveAndRefresh.
     */
    public final void setPosition(int x, int y) {
        this.baseX = x * 2145953887;
        this.baseY = y * 1215865909;
    }

    /**
     * The base values must be set before relayout reads them. The EntityConfig is chosen by this
     * component's interface id.
     */
    public final void moveAndRefresh(int x, int y) {
        setPosition(x, y);
        ObjectRemover.refresh(this);
        Animator.relayout(AudioHolder.entityConfigs[getInterfaceId()], this);
    }

    public final int getX() {
        return baseX * 1499181983;
    }

    public final int getY() {
        return baseY * -901738979;
    }

    public final int getWidth() {
        return baseWidth * 1769572195;
    }

    public final int getHeight() {
        return baseHeight * -1747263885;
    }

    /**
     * x and y here are the width and height, stored as the base size. As with setPosition, nothing
     * is refreshed or laid out.
     */
    public final void setSize(int x, int y) {
        baseWidth = x * -478399925;
        baseHeight = y * -1661995333;
    }

    /**
     * Sets the base size of the component found by uid, then refreshes it and relays out the
     * interface at entityConfigs[uid >> 16]. A uid that is not loaded makes it a no-op.
     */
    public static void resizeComponent(int uid, int x, int y) {
        NpcType widget;
        if ((widget = EntityLookup.lookupByHash(uid)) != null) {
            widget.baseWidth = x * -478399925;
            widget.baseHeight = y * -1661995333;
            ObjectRemover.refresh(widget);
            Animator.relayout(AudioHolder.entityConfigs[uid >> 16], widget);
        }
    }

    /**
     * Works like resizeComponent but sets the base position. The refresh and relayout follow in
     * the same order.
     */
    public static void moveComponent(int uid, int x, int y) {
        NpcType widget;
        if ((widget = EntityLookup.lookupByHash(uid)) != null) {
            widget.baseX = x * 2145953887;
            widget.baseY = y * 1215865909;
            ObjectRemover.refresh(widget);
            Animator.relayout(AudioHolder.entityConfigs[uid >> 16], widget);
        }
    }

    /**
     * True only when entry 1174 of clientHandler.currentValues is -1.
     */
    public static boolean isSpecialBarDisabled() {
        if (Internals.clientHandler.currentValues[1174] == -1) {
            return true;
        }
        return false;
    }

    /**
     * True only when container 94 exists with more than three model ids and the item in slot 3 has
     * param 687 equal to 1. The param defaults to 0 when the item does not set it.
     */
    public static boolean canToggleSpecial() {
        EquipmentModelCache itemContainer;
        if ((itemContainer = LogWriter.lookupByKey(94, false)) != null && itemContainer.modelIds != null
                && itemContainer.modelIds.length > 3) {
            if (GameState.sharedCache.getDefinition(itemContainer.modelIds[3], false).getParam(687, 0) == 1) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Uids 48955392 to 48955400 are components 0 to 8 of interface 747 (747 << 16 = 48955392).
     * Returns false only on the disabled path. Otherwise it sets the bar's height, colour, text,
     * option and sprites and returns true.
     */
    public static boolean updateSpecialBar() {
        if (isSpecialBarDisabled()) {
            NpcType widget4;
            if ((widget4 = EntityLookup.lookupByHash(48955394)) != null) {
                // Writes stored-form base coordinates directly, without a refresh or relayout.
                widget4.baseX = 2139834843;
                widget4.baseY = 1784362249;
            }
            // Adds 23 to GameClient.changedStats, a 32-entry ring indexed by the decoded count
            // minus one, masked with 0x1f.
            GameClient.changedStats[(GameClient.statChangeCount += 1972492301) * -1048955195 - 1 & 0x1f] = 23;
            return false;
        }
        EntityConfig definition = AudioHolder.entityConfigs[747];
        // A lookup loads interface 747 when it can; when it cannot, there is no bar to update.
        if (definition == null && EntityLookup.lookupByHash(48955393) == null) {
            return true;
        }
        int special;
        int barColour;
        // The value is divided by 10 and truncated, so 620 gives 62. As 0xRRGGBB the colours are
        // 0x00ff00 above 75, 0xffff00 above 50, 0xff981f above 25, and 0xff0000 otherwise.
        if ((special = Internals.clientHandler.currentValues[300] / 10) > 75) {
            barColour = 65280;
        } else if (special > 50) {
            barColour = 16776960;
        } else if (special > 25) {
            barColour = 16750623;
        } else {
            barColour = 16711680;
        }
        NpcType widget;
        (widget = EntityLookup.lookupByHash(48955393)).baseHeight = (30 - (int) (special * 0.3)) * -1661995333;
        EntityLookup.lookupByHash(48955399).colour = barColour * -695431873;
        // When toggling is not allowed, the option text is set to the empty string rather than
        // removed.
        EntityLookup.lookupByHash(48955400).setOptionText(0, !canToggleSpecial() ? "" : "Toggle Special Attack");
        GameClient.widgetSettingsTable.put(new PackedFlags(1026, EntityLookup.lookupByHash(48955400).cursorEventBind.index * -1133219011),
                210261841962598399L);
        // 48955399 >> 16 and 48955399 & 0xffff split the uid back into interface 747 and component
        // 7.
        setText(48955399 >> 16, 48955399 & 0xffff, String.valueOf(special));
        SpriteSetter.setSprite(48955394, 1817);
        NpcType widget4;
        (widget4 = EntityLookup.lookupByHash(48955394)).baseX = -9178566;
        widget4.baseY = -1294739138;
        // Shows sprite 1210 when toggling is not allowed. Otherwise it shows 1802 when entry 301
        // is 1, and 1244 when it is not.
        SpriteSetter.setSprite(48955392, !canToggleSpecial() ? 1210
                : (Internals.clientHandler.currentValues[301] == 1 ? 1 : 0) != 0 ? 1802 : 1244);
        ObjectRemover.refresh(widget);
        // Without a loaded definition the changes are not laid out, and the method still returns
        // true.
        if (definition == null) {
            return true;
        }
        Animator.relayout(definition, widget);
        return true;
    }
}
