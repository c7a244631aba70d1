/*
 * Decodes a table of texture definitions when constructed, hands them out by index with slot 0
 * returned for missing ids, and loads each texture's pixel data on first use from a second
 * archive. The decoded RasterTexture objects are kept in an LruCache keyed by texture index.
 * buildMesh, getPoints, getVertices and isLoaded all reach the data through loadTextureData, so
 * they share that cache, and clear resets it. Most methods pass any RuntimeException through
 * ErrorWrapper.wrapException with a short tag. The class also holds static helpers used without an
 * instance: the script interpreter's opcode dispatch (runScriptOp), a writer to the start of
 * CounterState.randomStore, and remapTextureId, which maps raw texture ids into the table's index
 * range, including the extra slot the constructor appends.
 */
package com.game;

import com.rs.LocationInfo;
import com.rs.NpcType;

import com.rs.GameClient;
import com.game.InputState;
import com.a.a.cache.SkyboxSettings;
import com.caldavio.rpc.entities.GatewayPacket;
import com.caldavio.rpc.entities.RichPresence;
import com.rs.AudioHolder;
import com.rs.CollisionMap;
import com.rs.GameShell;
import com.rs.MapSize;
import com.rs.NpcModelSlot;
import com.rs.TextDrawable;
import com.util.functional.AnimationLoader;
import com.util.functional.Joiner;
import com.util.functional.Splitter;
import com.util.functional.StringUtil;

import java.util.Arrays;
import java.util.HashMap;

import utils.plugins.PluginManager.PluginManager;
import utils.plugins.impl.debug.DebugPlugin;

/**
 * Serves texture definitions and decoded raster data through the TextureSource methods it
 * overrides. Each instance owns its definitions array and its cache, while the static members
 * further down work without any instance and share nothing with the fields here except through the
 * classes they call.
 */
public final class TextureLoader implements TextureSource {

    /**
     * Never read by this class itself; it is passed unchanged to every RasterTexture render call
     * and to isReady, so the decoded data can pull sprites from it.
     */
    private Archive spriteArchive;

    /**
     * Source of per-texture raster bytes, fetched by file id only on a cache miss in
     * loadTextureData.
     */
    private Archive textureDataArchive;

    /**
     * Definitions indexed by texture id. A slot whose presence byte was not 1 stays null. Once the
     * constructor finishes, the array holds textureIdOffset + 60 entries, and its last slot refers
     * to the same object as slot 40.
     */
    private TextureDef[] textures;

    /**
     * Kept in multiplied form. It is written as a count times 12939135 and read back everywhere as
     * the field times -1882566529. After construction it is refreshed from the grown array length,
     * not from the header count.
     */
    private int textureCount;

    /**
     * Decoded RasterTexture objects keyed by texture index, constructed with 256. loadTextureData
     * is the only method that adds to it, and clear is the only one that resets it.
     */
    private LruCache textureCache = new LruCache(256);

    public static int sharedIndex;

    static {
        new HashMap<>();
    }


    /**
     * Returns the stored textureCount times -1882566529. This is the same product the constructor
     * used for its array size and loop bounds, but it is taken after the count was reset from the
     * array length grown to textureIdOffset + 60.
     */
    @Override
    public final int getVersion() {
        try
        {
            return textureCount * -1882566529;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "kk.a()");
        }
    }

    /**
     * Looks up a definition without touching the cache or the archives. Two kinds of id get
     * textures[0] instead of their own slot: one at or past the array's end, and one whose slot is
     * empty.
     */
    @Override
    public final TextureDef getTexture(int textureIndex) {


        try
        {
            // The length test comes first, so the array is never indexed at or past its end. An id
            // past the end and an empty slot then take the same path.
            if (textureIndex >= this.textures.length || this.textures[textureIndex] == null)
            {
                if (PluginManager.isEnabled(DebugPlugin.class)) {
                    // Printed once per call, and only while DebugPlugin is enabled in
                    // PluginManager. A caller that asks for the same missing id on every frame
                    // prints it on every frame.
                    System.out.println("Missing texture: " + String.valueOf(textureIndex));
                }
                return this.textures[0];
            }
            return this.textures[textureIndex];
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "kk.k()");
        }
    }

    /**
     * Reads file 0 of group 0 of textureConfig. The layout is a count, then one presence byte per
     * index, then one column per field. Each column holds a value for each present texture in
     * index order, and the columns come in the fixed order of the loops below. Swapping two loops,
     * dropping one, or reading a field with a different width shifts every later column and
     * corrupts all the fields after it.
     */
    public TextureLoader(Archive textureConfig, Archive textureDataSource, Archive spriteSource)
    {


        // The two archives are only stored here. Nothing is read from them until loadTextureData
        // or a render call needs data.
        this.textureDataArchive = textureDataSource;
        this.spriteArchive = spriteSource;
        // Every field comes from this one stream, read front to back across all the loops with no
        // seeking. Each loop therefore depends on exactly the bytes the earlier loops consumed.
        ByteStream src = new ByteStream(textureConfig.getGroupFile(0, 0));

        // The header count is read as an unsigned short and stored multiplied. The next statement
        // multiplies it back with -1882566529 to size the array, and every loop bound repeats that
        // product.
        this.textureCount = src.readUnsignedShort() * 12939135;
        this.textures = new TextureDef[this.textureCount * -1882566529];

        // The presence column has one byte for every index, present or not. Only a byte of 1
        // creates a TextureDef; any other value leaves the slot null, and every later column skips
        // that index entirely. Example: a count of 3 with bytes 1, 0, 1 fills slots 0 and 2, so
        // each later single-byte column holds two bytes, not three.
        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            if (src.readUnsignedByte() == 1) {
                this.textures[i] = new TextureDef();
            }
        }


        // firstFlag is the one flag set when its byte is 0. All the other flags below are set when
        // their byte is 1. A byte of 2 therefore leaves firstFlag and every other flag false.
        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            if (this.textures[i] != null) {
                this.textures[i].firstFlag = (src.readUnsignedByte() == 0);
            }
        }


        // One readUnsignedByte per present texture. secondFlag is true only for a byte of exactly
        // 1.
        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            if (this.textures[i] != null) {
                this.textures[i].secondFlag = (src.readUnsignedByte() == 1);
            }
        }


        // Same rule as secondFlag: each present texture consumes one byte, and only 1 sets
        // thirdFlag.
        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            if (null != this.textures[i]) {
                this.textures[i].thirdFlag = (src.readUnsignedByte() == 1);
            }
        }


        // The first of four consecutive readByteValue columns. Absent indexes consume nothing,
        // which is why each column loop repeats the null test instead of reading for every index.
        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            if (null != this.textures[i]) {
                this.textures[i].firstSetting = src.readByteValue();
            }
        }


        // secondSetting follows firstSetting directly; the stream holds all first settings before
        // any second setting.
        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            if (this.textures[i] != null) {
                this.textures[i].secondSetting = src.readByteValue();
            }
        }


        // thirdSetting column, again one value per present texture in index order.
        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            if (null != this.textures[i]) {
                this.textures[i].thirdSetting = src.readByteValue();
            }
        }


        // fourthSetting closes the first run of settings; the colour column comes next in the
        // stream.
        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            if (null != this.textures[i]) {
                this.textures[i].fourthSetting = src.readByteValue();
            }
        }


        // The unsigned short is cast to short, so values from 32768 to 65535 are stored as
        // negatives. Example: 40000 becomes 40000 - 65536 = -25536. Each present texture consumes
        // the width of one readUnsignedShort here.
        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            if (null != this.textures[i]) {
                this.textures[i].averageColour = (short)src.readUnsignedShort();
            }
        }


        // fifthSetting comes after the colour column, not next to the other settings, so this loop
        // must stay after the colour loop.
        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            if (this.textures[i] != null) {
                this.textures[i].fifthSetting = src.readByteValue();
            }
        }


        // sixthSetting column, read straight after fifthSetting.
        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            if (null != this.textures[i]) {
                this.textures[i].sixthSetting = src.readByteValue();
            }
        }


        // fourthFlag is true only for a byte of 1.
        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            if (this.textures[i] != null) {
                this.textures[i].fourthFlag = (src.readUnsignedByte() == 1);
            }
        }


        // fifthFlag is the one definition field this class reads back. buildMesh, getPoints and
        // getVertices pass it as the last argument of their render calls.
        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            if (this.textures[i] != null) {
                this.textures[i].fifthFlag = (src.readUnsignedByte() == 1);
            }
        }


        // seventhSetting sits between fifthFlag and sixthFlag in the stream, so its loop stays
        // between theirs.
        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            if (null != this.textures[i]) {
                this.textures[i].seventhSetting = src.readByteValue();
            }
        }


        // sixthFlag is true only for a byte of 1.
        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            if (null != this.textures[i]) {
                this.textures[i].sixthFlag = (src.readUnsignedByte() == 1);
            }
        }


        // seventhFlag column, same one-byte-per-present-texture rule.
        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            if (null != this.textures[i]) {
                this.textures[i].seventhFlag = (src.readUnsignedByte() == 1);
            }
        }


        // eighthFlag is the last boolean column. Three multiplied numeric columns follow it.
        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            if (this.textures[i] != null) {
                this.textures[i].eighthFlag = (src.readUnsignedByte() == 1);
            }
        }


        // Stored as the byte times -39200327, not as the raw byte. Any reader of animationSpeed
        // sees this product, and int overflow wraps silently.
        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            if (null != this.textures[i]) {
                this.textures[i].animationSpeed = src.readUnsignedByte() * -39200327;
            }
        }


        // readWideValue supplies this column. Its result is multiplied by -946109519 before it is
        // stored, so effectParam never holds the raw value.
        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            if (this.textures[i] != null) {
                this.textures[i].effectParam = src.readWideValue() * -946109519;
            }
        }


        // The final column: a byte times 980235301, stored in blendMode. After this loop the
        // stream's remaining bytes, if any, are not read.
        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            if (this.textures[i] != null) {
                this.textures[i].blendMode = src.readUnsignedByte() * 980235301;
            }
        }


        // Extra slot past the offset range mirrors texture 40
        this.textures = Arrays.copyOf(this.textures, CacheSettings.textureIdOffset + 60);
        // Arrays.copyOf pads new slots with null, or drops slots past the new length. The extra
        // slot gets the very object at index 40, not a copy, so a change made through one index
        // shows through the other. If slot 40 is empty, the extra slot is empty too.
        this.textures[CacheSettings.textureIdOffset + 59] = this.textures[40];
        // textureCount now follows the grown array, so getVersion reports the product for
        // textureIdOffset + 60 entries instead of the header count.
        this.textureCount = this.textures.length * 12939135;
    }


    /**
     * Fetches (or reuses) the decoded data and renders it through renderScaled. It passes the
     * sprite archive, this loader, the caller's scale, brightness, depth and brightness switch,
     * and the definition's fifthFlag. The definition is read straight from the array, without
     * getTexture's fallback to slot 0, and a null from loadTextureData is not tested. The id must
     * therefore name a present definition whose data file exists, or the call throws and is
     * wrapped with kk.b().
     */
    @Override
    public final int[] buildMesh(int textureIndex, float renderScale, int brightness, int zDepth, boolean applyBrightness)
    {


        try
        {
            // A first call for an id decodes and caches the data. Later calls reuse the cached
            // object until clear resets the cache.
            RasterTexture data = loadTextureData(textureIndex);
            // this is passed so the RasterTexture can ask the loader for other textures while
            // rendering; fifthFlag comes from the definition, not from the caller.
            return data.renderScaled(this.spriteArchive, this, renderScale, brightness, zDepth, applyBrightness, this.textures[textureIndex].fifthFlag);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "kk.b()");
        }
    }


    /**
     * Same path as buildMesh but through renderPixels. There is no scale and no brightness switch,
     * so only brightness, depth and the definition's fifthFlag shape the result. The same
     * preconditions apply: a present definition and an existing data file.
     */
    @Override
    public final int[] getPoints(int textureIndex, int brightness, int zDepth)
    {


        try
        {
            RasterTexture data = loadTextureData(textureIndex);
            // Returns whatever renderPixels builds. The cached RasterTexture is reused across
            // calls with different brightness and depth values.
            return data.renderPixels(this.spriteArchive, this, brightness, zDepth, this.textures[textureIndex].fifthFlag);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "kk.p()");
        }
    }


    /** Drops the decoded texture data; each texture is read from the archive again when next used. */
    @Override
    public final void clear() {
        // Definitions in textures are left as they are; only the decoded raster data goes.
        this.textureCache.reset();
    }

    /**
     * Returns the cached RasterTexture for an index, or reads its file from textureDataArchive,
     * decodes it, caches it and returns it. It returns null when the file is missing, except for
     * the extra slot, which borrows file 40. A null result is not cached, so each later call for
     * that index reads the archive again.
     */
    private RasterTexture loadTextureData(int textureIndex)
    {


        try
        {
            // The cache holds plain Objects, so a hit needs the cast below. Only RasterTexture
            // instances are ever put in by this class.
            Object data = this.textureCache.get(textureIndex);
            if (data != null) {
                return (RasterTexture)data;
            }
            // Only a cache miss reaches the archive.
            byte[] rawData = this.textureDataArchive.getFile(textureIndex);
            if (rawData == null) {
                // Only the extra slot (textureIdOffset + 59) borrows file 40. This matches the
                // constructor, which points the same slot at definition 40, and remapTextureId,
                // which leaves this id unchanged.
                if (textureIndex != CacheSettings.textureIdOffset + 59) {
                    return null;
                }
                // If file 40 is also missing, the extra slot returns null just like any other
                // missing texture.
                rawData = this.textureDataArchive.getFile(40);
                if (rawData == null) {
                    return null;
                }
            }
            // The RasterTexture is built with the requested index, not 40, even when its bytes
            // came from file 40.
            RasterTexture textureData = new RasterTexture(new ByteStream(rawData), textureIndex);
            // Stored under the requested index. If both the extra slot and index 40 are loaded,
            // the cache holds two separate objects decoded from the same bytes.
            this.textureCache.put(textureData, textureIndex);
            return textureData;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "kk.w()");
        }
    }


    /**
     * True only when the data file exists and the decoded texture reports it is ready against the
     * sprite archive. Calling it decodes and caches the data as a side effect, so a render call
     * that follows finds it in the cache. It never reads the definitions array, so it says nothing
     * about whether the definition slot is filled.
     */
    @Override
    public final boolean isLoaded(int textureIndex)
    {


        try
        {
            RasterTexture data = loadTextureData(textureIndex);
            // The null test runs first, so isReady is only called on data that loaded; a missing
            // file gives false instead of an exception.
            return (data != null) && data.isReady(this.spriteArchive, this);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "kk.f()");
        }
    }


    /**
     * Float variant of getPoints through renderFloats, with the same arguments and preconditions.
     */
    @Override
    public final float[] getVertices(int textureIndex, int brightness, int zDepth)
    {


        try
        {
            RasterTexture data = loadTextureData(textureIndex);
            // Like the other render paths, it passes the definition's fifthFlag straight from the
            // array.
            return data.renderFloats(this.spriteArchive, this, brightness, zDepth, this.textures[textureIndex].fifthFlag);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "kk.i()");
        }
    }

    /**
     * Writes part of the given buffer to the start of CounterState.randomStore, passing dataLength
     * and 24 to write. Nothing happens when no file is open.
     */
    public static void saveToCache(ByteStream data, int dataLength) {
        try
        {
            // The null test happens outside the inner try, so the no-store case costs nothing
            // beyond the field read.
            if (CounterState.randomStore != null) {
                // Any exception from seek or write is swallowed here, RuntimeExceptions included.
                // A failed save leaves the store as far as the write got, and the caller is not
                // told.
                try
                {
                    // Seeks to 0 on every call, so each save overwrites the same bytes at the
                    // start of the store instead of appending after the last one.
                    CounterState.randomStore.seek(0L);
                    CounterState.randomStore.write(data.data, dataLength, 24);
                } catch (Exception ex) {}


            }
        }
        catch (RuntimeException ex)
        {
            throw ErrorWrapper.wrapException(ex, "kk.s()");
        }
    }


    /**
     * Dispatches one script instruction to its handler by opcode. Each case runs exactly one
     * handler and returns. Several handler classes serve many unrelated opcodes, so a class name
     * does not show which opcodes it owns.
     * <p>
     * A class the dispatch names (ScriptOpsN and the like) is one original class: the one in its
     * handlers' error tags ("hk.wb()": hk). The handlers of a tag class fill the numbers of one
     * such group that pass the state; a name (GameClient: client, ClientState2, DefinitionLoader)
     * or a flag argument (ScriptOps20) picks the group where it can, otherwise it is the first
     * group of as many numbers, groups by their first number, classes in the order of their
     * sources; a group's numbers go in order to its handlers in source order. This order is a
     * choice the code does not fix. The handlers that take no state are the static methods
     * without arguments that nothing calls and whose tag names have three letters (the mark of
     * 257 of the 644 handlers above, and of almost no other static method); they take the
     * numbers of their class's group that pass no state (StateMachine: NetworkStatus, ScriptType),
     * in the same order. So a class with such handlers takes the first group with as many numbers
     * of each kind (ActorUtil: ScriptOps40), and a class that loses its group so takes the first
     * group left free of as many numbers (ComponentState: ScriptOps23), classes in the order of
     * their sources. ConfigTable.requestReset and LinkedNode.resetClient find no number: their
     * classes' groups (83 and 862, by ALT_OPCODE; ObjectBase) have none that passes no state.
     * ScriptRunner.updateLoginStatus, which nothing calls and which takes a refused login back to
     * the login screen, takes the first number left that passes no state (147).
     * The numbers left call stand-ins.
     */
    static final void runScriptOp(Opcode2 context, ScriptState state) {
        // The switch works on context.opcode times -2008816077, computed once in int arithmetic
        // where overflow wraps, not on the raw field. Whatever fills Opcode2.opcode must store a
        // value whose product with this constant is the intended case number.
        int opcode = -2008816077 * context.opcode;
        // An unknown opcode and any RuntimeException thrown by a handler both leave through the
        // catch at the end, wrapped with the tag kk.g().
        try
        {
            // Java forbids duplicate case labels, so each number reaches exactly one call.
            // Instructions that behave alike, such as 83 and 862, get separate labels that call
            // the same method.
            switch (opcode) {
                case 0:
                    GatewayPacket.sendFrame(state);
                    return;

                case 1:
                    SkyboxSettings.popStackValue(state);
                    return;

                case 2:
                    ConfigVarStore.pushVarcValue(state);
                    return;

                case 3:
                    ActionHandler.pushSeed(state);
                    return;

                case 4:
                    ActionNode.lowercaseChar(state);
                    return;

                case 5:
                    // RichPresence and its nested RichPresenceBuilder come from an imported
                    // package outside com.game. The builder also serves 53 and 733, and
                    // RichPresence itself serves 6.
                    RichPresence.RichPresenceBuilder.dispatchAction(state);
                    return;

                case 6:
                    RichPresence.runSceneTask(state);
                    return;

                case 7:
                    ArchiveIndex.loadArrayElement(state);
                    return;

                case 8:
                    ChatHandler.sendChatMessage(state);
                    return;

                case 9:
                    AnimationDefinition.execBoolLookup(state);
                    return;

                case 10:
                    // Unlike the GameClient handlers further down, this one is named for its
                    // action rather than its opcode number.
                    GameClient.pushScriptValue(state);
                    return;

                case 11:
                    BlendMode.getInteractionIconCount(state);
                    return;

                case 12:
                    CacheEntryGroup.executeScript(state);
                    return;

                case 13:
                    ActionHandler.readConfigRanges(state);
                    return;

                case 14:
                    ConfigLoader2.runWidgetScript(state);
                    return;

                case 15:
                    ScriptHandlers.runScriptAction(state);
                    return;

                case 16:
                    // Called without the ScriptState, so this call hands it no stack to read or
                    // change. Message also serves 198 through pushStoredValue, which does take the
                    // state.
                    Message.redraw();
                    return;

                case 17:
                    AnimationEffect.pushTableEntry(state);
                    return;

                case 18:
                    Alignment.pushNpcFlag(state);
                    return;

                case 19:
                    // GameClient handlers below are named opcodeN after the case that calls them,
                    // so searching for the number finds the method. Changing a case label without
                    // renaming the method leaves the two out of step.
                    GameClient.opcode19(state);
                    return;

                case 20:
                    // Opcodes 20 and 273 share StringUtil.Internals.setModelFlag; this one passes
                    // false. StringUtil.Internals also serves 31, 401, 419, 527, 601, 714, 815 and
                    // 993.
                    StringUtil.Internals.setModelFlag(false, state);
                    return;

                case 21:
                    SceneObject5.runLinkedScript(state);
                    return;

                case 22:
                    FileChooserTask.applyTarget(state);
                    return;

                case 23:
                    ComponentState.pushLookupEntry(state);
                    return;

                case 24:
                    Opcode.clearListener(state);
                    return;

                case 25:
                    ClientContext.pushChatText(state);
                    return;

                case 26:
                    LocationInfo.getNpcSize(state);
                    return;

                case 27:
                    KitManager.runScriptHook(state);
                    return;

                case 28:
                    CacheFrameLoader.pushParentName(state);
                    return;

                case 29:
                    CollisionTest.selectStringOperand(state);
                    return;

                case 30:
                    ScriptEffect.pushArrayLength(state);
                    return;

                case 31:
                    StringUtil.Internals.pushWidgetState(state);
                    return;

                case 32:
                    AnimationHelper.isLeapYear(state);
                    return;

                case 33:
                    // InputState handlers are named after their opcodes, like GameClient's. This
                    // class also serves 152, 346, 353, 641, 693, 833 and 845.
                    InputState.opcode33(state);
                    return;

                case 34:
                    CacheIndex.pushStringFromTable(state);
                    return;

                case 35:
                    AudioMixer.branchIfZero(state);
                    return;

                case 36:
                    MapRegionCache.callMethodIntrinsic(state);
                    return;

                case 37:
                    ConfigEntry.pushStat(state);
                    return;

                case 38:
                    GameClient.opcode38(state);
                    return;

                case 39:
                    Opcode.sendMemberRequest(state);
                    return;

                case 40:
                    ActorUtil.invokeUse(state);
                    return;

                case 41:
                    ScriptEffect.invokeBinding(state);
                    return;

                case 42:
                    DefinitionLoader3.jumpIfLessEqual(state);
                    return;

                case 43:
                    BezierRenderer.pushItemField(state);
                    return;

                case 44:
                    FullScreenHelper.pushFullscreenFlag(state);
                    return;

                case 45:
                    GameClient.opcode45(state);
                    return;

                case 46:
                    // ScriptOps20 serves this case and also 297, 324, 415, 457, 538 and 770. Each
                    // gets its own opcodeN method, so the class name alone does not say which
                    // instruction runs.
                    ScriptOps20.opcode46(state);
                    return;

                case 47:
                    ConfigDecoder.pushMemberFlag(state);
                    return;

                case 48:
                    BitMask.applySettingFromStack(state);
                    return;

                case 49:
                    BrowserLauncher.runUiScript(state);
                    return;

                case 50:
                    ChatFlags.pushChatType(state);
                    return;

                case 51:
                    // StateMachine also appears at 743 (shutdown) and 823 (updateZoom). Both of
                    // those are called without the state.
                    StateMachine.compareOp(state);
                    return;

                case 52:
                    // LinkedNode serves this case and 624, each through a method named after its
                    // number.
                    LinkedNode.opcode52(state);
                    return;

                case 53:
                    RichPresence.RichPresenceBuilder.stackAnd(state);
                    return;

                case 54:
                    // ErrorWrapper is the class every catch in this file uses for wrapping; it
                    // also serves 372 and 593 here as ordinary handlers.
                    ErrorWrapper.pushIsAvailable(state);
                    return;

                case 55:
                    // Called without the state. ConfigEntry2's other handlers in this switch, at
                    // 530 and 635, take it.
                    ConfigEntry2.resetState();
                    return;

                case 56:
                    BufferKind.playSound(state);
                    return;

                case 57:
                    ModelTemplate.pushObjectValue(state);
                    return;

                case 58:
                    ConfigDefinition.getClipboardText(state);
                    return;

                case 59:
                    BufferedConnection.dispatchRequest(state);
                    return;

                case 60:
                    CacheEntry.dispatchLookup(state);
                    return;

                case 61:
                    GameResetTask.openInterface(state);
                    return;

                case 62:
                    ClientStateUpdate.dispatchLookup(state);
                    return;

                case 63:
                    NpcModelSlot.opcodeStoreIntArray(state);
                    return;

                case 64:
                    DisplayTarget.setComponentIgnored(state);
                    return;

                case 65:
                    CollisionMap2.executeRemoveObject(state);
                    return;

                case 66:
                    Opcode.pushDefinitionValue(state);
                    return;

                case 67:
                    NodeSprite.pushTwoIntResult(state);
                    return;

                case 68:
                    GameResetTask.runCallback(state);
                    return;

                case 69:
                    ChannelSetting.runChildScript(state);
                    return;

                case 70:
                    ChatCommandParser.sendChatFormat(state);
                    return;

                case 71:
                    ChatManager.tick(state);
                    return;

                case 72:
                    ActionHandler.runClickHandler(state);
                    return;

                case 73:
                    // Receives no ScriptState. EventBus also serves 335 and 614, both with the
                    // state.
                    EventBus.smoothPitch();
                    return;

                case 74:
                    ColorScale.execBranchLessEqual(state);
                    return;

                case 75:
                    ParticleEffect.opSpawnEffect(state);
                    return;

                case 76:
                    DefinitionLoader3.applyWidgetSettings(state);
                    return;

                case 77:
                    MapChunk.drawScriptRect(state);
                    return;

                case 78:
                    ChecksumKey.findPeakIndex(state);
                    return;

                case 79:
                    MapRegionDef.opcodeTestEquals(state);
                    return;

                case 80:
                    MemoryTools.getVarpValue(state);
                    return;

                case 81:
                    Connection.pushBranchState(state);
                    return;

                case 82:
                    ConfigVarStore.pushComponentText(state);
                    return;

                case 83:
                    // 862 calls the same method, so the two numbers behave the same; a change to
                    // updateShadowFromStack changes both instructions.
                    ConfigTable.updateShadowFromStack(state);
                    return;

                case 84:
                    // ScriptOps84 serves this case and also 96, 224 and 618, each through an
                    // opcodeN method named after its number.
                    ScriptOps84.opcode84(state);
                    return;

                case 85:
                    DataStore.runInterfaceClose(state);
                    return;

                case 86:
                    RegionInfo.applyWidgetScript(state);
                    return;

                case 87:
                    ItemType.callInterface(state);
                    return;

                case 88:
                    DefinitionCache.pushDefinitionCount(state);
                    return;

                case 89:
                    DefinitionCache2.pushEntityField(state);
                    return;

                case 90:
                    FontRegistry.jumpIfGreater(state);
                    return;

                case 91:
                    DefinitionLoader.openInterfaceOp(state);
                    return;

                case 92:
                    GraphicsBase.pushComponentModel(state);
                    return;

                case 93:
                    TextureNameResolver.pushBoolFlag(state);
                    return;

                case 94:
                    EntityQueue.executeScript(state);
                    return;

                case 95:
                    NetworkManager.openUrl(state);
                    return;

                case 96:
                    ScriptOps84.opcode96(state);
                    return;

                case 97:
                    Resampler.pushLevel(state);
                    return;

                case 98:
                    GraphicsBase.pushMenuText(state);
                    return;

                case 99:
                    HitMarker.execDrawRect(state);
                    return;

                case 100:
                    ExperienceTable.setActiveComponentText(state);
                    return;

                case 101:
                    BlockCollisionTest.pushPlayerFlag(state);
                    return;

                case 102:
                    LinkedNodeRing.execHasCallback(state);
                    return;

                case 103:
                    FlaggedEntity.opGetItemValue(state);
                    return;

                case 104:
                    // Called without the state. SkyboxRenderer also serves 112 and 150, which take
                    // it.
                    SkyboxRenderer.resetView();
                    return;

                case 105:
                    FontCache.pushFontSetting(state);
                    return;

                case 106:
                    LoadingScreen.opPushString(state);
                    return;

                case 107:
                    GameClient.opcode107(state);
                    return;

                case 108:
                    ClientIdCommand.pushClientId(state);
                    return;

                case 109:
                    GameClient.opcode109(state);
                    return;

                case 110:
                    SceneObjectModel.executeRenderModel(state);
                    return;

                case 111:
                    PingManager.pushVarValue(state);
                    return;

                case 112:
                    SkyboxRenderer.execSendName(state);
                    return;

                case 113:
                    DefinitionLoader.applyFilterOp(state);
                    return;

                case 114:
                    ScriptHandlers.runScriptMove(state);
                    return;

                case 115:
                    NativeLibraries.handleCreateWidget(state);
                    return;

                case 116:
                    // ScriptState's own static handlers serve this case and also 625, 757 and 767;
                    // the state they act on is the one passed in, not a field of this class.
                    ScriptState.pushIntLocal(state);
                    return;

                case 117:
                    MemoryTools.getChatMessageIndex(state);
                    return;

                case 118:
                    // ScriptOps118 serves this case and 188, 288, 296, 365, 537, 668, 834 and 901.
                    // It is the largest ScriptOpsN group here after ScriptOps131's eight.
                    ScriptOps118.opcode118(state);
                    return;

                case 119:
                    ScriptCommands.pushNpcValue(state);
                    return;

                case 120:
                    Network.handleUpdate(state);
                    return;

                case 121:
                    ClientUtils.pushLastClickPos(state);
                    return;

                case 122:
                    ClippedInterfaceRef.pushInterfaceName(state);
                    return;

                case 123:
                    ChatFlags.pushMembershipStatus(state);
                    return;

                case 124:
                    CacheMode.verifyAndTestEntry(state);
                    return;

                case 125:
                    Clock.runOp(state);
                    return;

                case 126:
                    PacketWriter.encodePacketOp(state);
                    return;

                case 127:
                    ConfigEffect.pushCommand(state);
                    return;

                case 128:
                    ScriptHandlers.pushBinaryResult(state);
                    return;

                case 129:
                    NpcType.opCheckRights(state);
                    return;

                case 130:
                    PixelFormat.setActorColours(state);
                    return;

                case 131:
                    // ScriptOps131 serves this case and also 204, 256, 398, 470, 472, 768 and 890.
                    // Renumbering one instruction means changing only its label here; the method
                    // names keep the old numbers.
                    ScriptOps131.opcode131(state);
                    return;

                case 132:
                    HitMarkerLoader.execSendWidget(state);
                    return;

                case 133:
                    ContainerConfigLoader.pushAccountState(state);
                    return;

                case 134:
                    Font.executeVarOp(state);
                    return;

                case 135:
                    FloorItemLocator.pushSequenceValue(state);
                    return;

                case 136:
                    LogWriter.pushIsConnected(state);
                    return;

                case 137:
                    InteractionIconConfigStore.pushIsIdle(state);
                    return;

                case 138:
                    QueueIterator.invokeCallbackOp(state);
                    return;

                case 139:
                    ContextMenuBase.packStackInts(state);
                    return;

                case 140:
                    EntityDefinition.sendPair(state);
                    return;

                case 141:
                    LinkedNodeList.pushMembershipFlag(state);
                    return;

                case 142:
                    ContextMenuHandler.pushItemId(state);
                    return;

                case 143:
                    DefinitionCache.setFlagFromStack(state);
                    return;

                case 144:
                    RenderMode.pushChatMessageTime(state);
                    return;

                case 145:
                    PingManager.pushPlayerFlag(state);
                    return;

                case 146:
                    LoadTask.pushIntField(state);
                    return;

                case 147:
                    ScriptRunner.updateLoginStatus();
                    return;

                case 148:
                    DataHolder.popStringToArray(state);
                    return;

                case 149:
                    FullScreenHelper.pushFalse(state);
                    return;

                case 150:
                    SkyboxRenderer.execUpdateView(state);
                    return;

                case 151:
                    // ScriptOps151 appears only at this case, and its handler takes no arguments,
                    // so nothing from state reaches it through this call.
                    ScriptOps151.opcode151();
                    return;

                case 152:
                    InputState.opcode152(state);
                    return;

                case 153:
                    RingBufferWriter.pushClientStateValue(state);
                    return;

                case 154:
                    GameClient.opcode154(state);
                    return;

                case 155:
                    SceneFlags.sendPrivateMessage(state);
                    return;

                case 156:
                    MapRegionDef.scriptSetWorldId(state);
                    return;

                case 157:
                    GameClient.opcode157(state);
                    return;

                case 158:
                    SceneQueue.handleWidgetOp(state);
                    return;

                case 159:
                    ActionNode.sendNamedAction(state);
                    return;

                case 160:
                    NpcModelSlot.opcodePushComponentWidth(state);
                    return;

                case 161:
                    LocDataReader.pushObjectValue(state);
                    return;

                case 162:
                    DateFormatter.pushVarbitValue(state);
                    return;

                case 163:
                    ConfigEntry.execWidget(state);
                    return;

                case 164:
                    MapRegionDef.scriptOpenLocation(state);
                    return;

                case 165:
                    LocDataReader.substringOp(state);
                    return;

                case 166:
                    // ScriptOps2's handlers here (166, 175, 598 and 758) are named for their
                    // actions, unlike the opcodeN methods of most ScriptOpsN classes.
                    ScriptOps2.runDispatch(state);
                    return;

                case 167:
                    HitMarker.execLoadStat(state);
                    return;

                case 168:
                    LookupTables.applyWidgetModel(state);
                    return;

                case 169:
                    MiscUtil.invokeWidgetScript(state);
                    return;

                case 170:
                    ArchiveIndex.pushInputMode(state);
                    return;

                case 171:
                    KitManager.pushSceneCount(state);
                    return;

                case 172:
                    ConfigEntry.applyTint(state);
                    return;

                case 173:
                    ModelFaceData.pushMapEntryExists(state);
                    return;

                case 174:
                    SlotType.pushLookup(state);
                    return;

                case 175:
                    ScriptOps2.pushSkillValue(state);
                    return;

                case 176:
                    NodeBase.scriptSetDisplayMode(state);
                    return;

                case 177:
                    PingManager.pushAccountState(state);
                    return;

                case 178:
                    DateSetting.pushSessionInfo(state);
                    return;

                case 179:
                    NpcPatcher.pushGlobalValue(state);
                    return;

                case 180:
                    RequestScheduler.loadScriptEntity(state);
                    return;

                case 181:
                    ScriptState2.pushObjectModel(state);
                    return;

                case 182:
                    ScrollController.pushItemMembership(state);
                    return;

                case 183:
                    GameClient.opcode183(state);
                    return;

                case 184:
                    SceneVisibility.runScriptOp(state);
                    return;

                case 185:
                    ConfigLoader2.pushTrue(state);
                    return;

                case 186:
                    GameClient.opcode186(state);
                    return;

                case 187:
                    NpcSync.invokeWorldOp(state);
                    return;

                case 188:
                    ScriptOps118.opcode188(state);
                    return;

                case 189:
                    ScriptExecutor.opGetField(state);
                    return;

                case 190:
                    // Called without the state. MenuActions also serves 500, 572, 807 and 898, all
                    // with it.
                    MenuActions.resetMenuState();
                    return;

                case 191:
                    // ScriptOps191 serves this case and also 298, 393, 400, 453 and 962.
                    ScriptOps191.opcode191(state);
                    return;

                case 192:
                    DefinitionLoader5.getDefinitionValue(state);
                    return;

                case 193:
                    Dimensions.pushDefinitionSize(state);
                    return;

                case 194:
                    ObjectCollisionTest.applyLayout(state);
                    return;

                case 195:
                    ScriptHandlers3.execStringOp(state);
                    return;

                case 196:
                    ArchiveCache.pushInstanceCount(state);
                    return;

                case 197:
                    EntityLookup.pushLongConstant(state);
                    return;

                case 198:
                    Message.pushStoredValue(state);
                    return;

                case 199:
                    SceneObject3.opPushString(state);
                    return;

                case 200:
                    ScriptIntOps.execCallOp(state);
                    return;

                case 201:
                    CacheIndex.executeCommandOp(state);
                    return;

                case 202:
                    LocationInfo.isFlagSet(state);
                    return;

                case 203:
                    GameClient.opcode203(state);
                    return;

                case 204:
                    ScriptOps131.opcode204(state);
                    return;

                case 205:
                    Orientation.pushArchiveCacheLoaded(state);
                    return;

                case 206:
                    // ByteStream, the stream type the constructor decodes with, also carries
                    // script handlers: this one and those at 460, 591 and 669.
                    ByteStream.stringToLower(state);
                    return;

                case 207:
                    ScriptOpcodes.dispatchInterfaceOp(state);
                    return;

                case 208:
                    ScriptOps3.pushStringLocal(state);
                    return;

                case 209:
                    ScriptOps6.applyIntOperation(state);
                    return;

                case 210:
                    SkyboxDefinition.invokeOnTarget(state);
                    return;

                case 211:
                    SoundLoader.sendStringPacketOp(state);
                    return;

                case 212:
                    GameClient.opcode212(state);
                    return;

                case 213:
                    VertexBounds.invokeHandler(state);
                    return;

                case 214:
                    GameClient.opcode214(state);
                    return;

                case 215:
                    GameClient.opcode215(state);
                    return;

                case 216:
                    Font.executeStringCommand(state);
                    return;

                case 217:
                    SpawnFlag.pushVarbitValue(state);
                    return;

                case 218:
                    ScriptIntOps.isConnectedOp(state);
                    return;

                case 219:
                    Alignment.pushSelectedWidget(state);
                    return;

                case 220:
                    MapChunk.pushDataLength(state);
                    return;

                case 221:
                    // ScriptOps221.opcode221 takes no arguments; the state is not passed.
                    ScriptOps221.opcode221();
                    return;

                case 222:
                    ClientContext.pushTimeStamp(state);
                    return;

                case 223:
                    OverlayRenderer.runActiveWidgetScript(state);
                    return;

                case 224:
                    ScriptOps84.opcode224(state);
                    return;

                case 225:
                    GameClient.opcode225(state);
                    return;

                case 226:
                    SpriteInfo.pushHasObject(state);
                    return;

                case 227:
                    // ScriptOps227 serves this case and also 336, 623, 801 and 957.
                    ScriptOps227.opcode227(state);
                    return;

                case 228:
                    PackedFlags.execCheckMode(state);
                    return;

                case 229:
                    DefinitionCache2.sendStackValue(state);
                    return;

                case 230:
                    Helper.getChatMessageText(state);
                    return;

                case 231:
                    ColorScale.execRunScript(state);
                    return;

                case 232:
                    SpriteLoader2.pushDefinitionValue(state);
                    return;

                case 233:
                    PackedLocation.pushWidgetId(state);
                    return;

                case 234:
                    ObjectCollisionTest.pushStringMatch(state);
                    return;

                case 235:
                    TextureNameResolver.pushNetStatus(state);
                    return;

                case 236:
                    ItemType.pushPlaneFlags(state);
                    return;

                case 237:
                    // ClientState serves this case and also 380, 894, 905 and 981. ClientState2, a
                    // different class, handles 553, 676 and 921.
                    ClientState.opcode237(state);
                    return;

                case 238:
                    PackedLocation.pushChatMessageId(state);
                    return;

                case 239:
                    PacketFlag.executeScriptArgs(state);
                    return;

                case 240:
                    HostPinger.runSendOp(state);
                    return;

                case 241:
                    LookupTables.pickLocalizedString(state);
                    return;

                case 242:
                    SkyboxDefinition.invokeOnTargetAlt(state);
                    return;

                case 243:
                    SceneQueue.handleAccessOp(state);
                    return;

                case 244:
                    ChatHandler.sendTrigger(state);
                    return;

                case 245:
                    BufferPool.processQueue(state);
                    return;

                case 246:
                    GameClient.opcode246(state);
                    return;

                case 247:
                    WorldUpdater.handleSaveOp(state);
                    return;

                case 248:
                    UpdateSync.pushRandomInt(state);
                    return;

                case 249:
                    IdentityWeakMap.getEntryValue(state);
                    return;

                case 250:
                    GameClient.opcode250(state);
                    return;

                case 251:
                    Network.setState(state);
                    return;

                case 252:
                    PlayerAppearance.runItemScript(state);
                    return;

                case 253:
                    ViewState.pushObjectSize(state);
                    return;

                case 254:
                    IntParam.executeSelectedScript(state);
                    return;

                case 255:
                    ModelTemplate.sendMessage(state);
                    return;

                case 256:
                    ScriptOps131.opcode256(state);
                    return;

                case 257:
                    InteractionIconConfig.pushGlobalValue(state);
                    return;

                case 258:
                    ClientStateUpdate.pushItemDefName(state);
                    return;

                case 259:
                    SkyboxDefinition.pushClockTime(state);
                    return;

                case 260:
                    GameClient.opcode260(state);
                    return;

                case 261:
                    FileChooserTask.invokeNative(state);
                    return;

                case 262:
                    ReferenceTable.branchIfAboveOrEqual(state);
                    return;

                case 263:
                    InteractionLogger.pushPlayerName(state);
                    return;

                case 264:
                    // Takes no arguments, so the instruction runs without access to state through
                    // this call.
                    ScriptOps264.opcode264();
                    return;

                case 265:
                    ItemDefinitionCache.searchItemNames(state);
                    return;

                case 266:
                    WidgetFrame.popBooleanFlag(state);
                    return;

                case 267:
                    SpawnFlag.applyMenuLayout(state);
                    return;

                case 268:
                    SceneConstants.pushGlobalCount(state);
                    return;

                case 269:
                    NpcModelSlot.opcodePushComponentHeight(state);
                    return;

                case 270:
                    ModelTemplate.concatStrings(state);
                    return;

                case 271:
                    ModelTemplate.pushCollisionCheck(state);
                    return;

                case 272:
                    // ScriptOps272 serves this case and also 306, 343, 525, 791 and 978.
                    ScriptOps272.opcode272(state);
                    return;

                case 273:
                    // Same method as 20; here the flag argument is true, and that flag is the only
                    // difference between the two instructions.
                    StringUtil.Internals.setModelFlag(true, state);
                    return;

                case 274:
                    GameClient.opcode274(state);
                    return;

                case 275:
                    StartupRunner.pushTopEntityInfo(state);
                    return;

                case 276:
                    Kind.pushAndNot(state);
                    return;

                case 277:
                    RequestScheduler.pushLocalPosition(state);
                    return;

                case 278:
                    // Called without the state. ObjectLoader also serves 366 and 406 with it, and
                    // 965 (flushShadows) without it.
                    ObjectLoader.shutdownShadows();
                    return;

                case 279:
                    WidgetInputHandler.toUpperChar(state);
                    return;

                case 280:
                    TextPainter.pushTestResult(state);
                    return;

                case 281:
                    SceneObject4.pushTrue(state);
                    return;

                case 282:
                    ConfigLoader2.runWidgetAction(state);
                    return;

                case 283:
                    GameClient.opcode283(state);
                    return;

                case 284:
                    LocObject.popIntOperand(state);
                    return;

                case 285:
                    AudioHolder.applyLabelText(state);
                    return;

                case 286:
                    GameShell.executeWidgetScript(state);
                    return;

                case 287:
                    SpriteInfo.setFlagLevel(state);
                    return;

                case 288:
                    ScriptOps118.opcode288(state);
                    return;

                case 289:
                    // LruCache, the type of textureCache, also carries static script handlers:
                    // this one and those at 337, 501 and 831.
                    LruCache.popIntStack(state);
                    return;

                case 290:
                    GameClient.opcode290(state);
                    return;

                case 291:
                    SceneRenderer2.setSpriteArea(state);
                    return;

                case 292:
                    MapSize.openDialog(state);
                    return;

                case 293:
                    ScreenSize.dispatchScriptOp(state);
                    return;

                case 294:
                    NodeSprite.addInts(state);
                    return;

                case 295:
                    MapRegion.runPushOp(state);
                    return;

                case 296:
                    ScriptOps118.opcode296(state);
                    return;

                case 297:
                    ScriptOps20.opcode297(state);
                    return;

                case 298:
                    ScriptOps191.opcode298(state);
                    return;

                case 299:
                    SceneObject4.updateLocation(state);
                    return;

                case 300:
                    GameClient.opcode300(state);
                    return;

                case 301:
                    FrameTimer.pushFrameArgs(state);
                    return;

                case 302:
                    MapSize.getParserValue(state);
                    return;

                case 303:
                    MessageMode.pushPlaneIndex(state);
                    return;

                case 304:
                    NewsFetcher.setBooleanOption(state);
                    return;

                case 305:
                    NodeSprite.applyConfigAndRefresh(state);
                    return;

                case 306:
                    ScriptOps272.opcode306(state);
                    return;

                case 307:
                    CompareMode.pushCheckResult(state);
                    return;

                case 308:
                    ParticleEffect.opGetEffectCount(state);
                    return;

                case 309:
                    Ground.clearLinkedRef(state);
                    return;

                case 310:
                    ViewState.pushChatText(state);
                    return;

                case 311:
                    GameClient.opcode311(state);
                    return;

                case 312:
                    SceneObject.execPairOp(state);
                    return;

                case 313:
                    SceneVisibility.pushEventValue(state);
                    return;

                case 314:
                    GameResetTask.drawSprite(state);
                    return;

                case 315:
                    TaskRunner.opInvokeScript(state);
                    return;

                case 316:
                    ScriptOps3.clipRect(state);
                    return;

                case 317:
                    ConfigEntry.pushTrue(state);
                    return;

                case 318:
                    ScriptDispatch.runScript(state);
                    return;

                case 319:
                    GameClient.opcode319(state);
                    return;

                case 320:
                    PackedFlags.execCompareDefault(state);
                    return;

                case 321:
                    Ground.callAw(state);
                    return;

                case 322:
                    UpdateSync.pushUnusedSlot(state);
                    return;

                case 323:
                    ScriptHandlers2.pushItemWeight(state);
                    return;

                case 324:
                    ScriptOps20.opcode324(state);
                    return;

                case 325:
                    VertexBounds.pushVersion(state);
                    return;

                case 326:
                    NodeDeque.opAdjustCounter(state);
                    return;

                case 327:
                    ScriptOps5.pushActionSlot(state);
                    return;

                case 328:
                    Joiner.resetState(state);
                    return;

                case 329:
                    ScriptRunner.pushResult(state);
                    return;

                case 330:
                    StartupRunner.pushEntryField(state);
                    return;

                case 331:
                    NpcDefinitionCache.runNpcOp(state);
                    return;

                case 332:
                    Joiner.transferSprite(state);
                    return;

                case 333:
                    ScriptUtil.findSlotIndex(state);
                    return;

                case 334:
                    Splitter.StringSplitStrategy.runCallback(state);
                    return;

                case 335:
                    EventBus.pushActiveMenuId(state);
                    return;

                case 336:
                    ScriptOps227.opcode336(state);
                    return;

                case 337:
                    LruCache.stripPrefixedString(state);
                    return;

                case 338:
                    NodeBase.scriptSetCounter(state);
                    return;

                case 339:
                    // Opcodes 339 and 719 share TextCodec.applyMapOverlay: true here, false at
                    // 719.
                    TextCodec.applyMapOverlay(true, state);
                    return;

                case 340:
                    Splitter.CharSplitStrategy.popStackValue(state);
                    return;

                case 341:
                    BlendMode.getStringArg(state);
                    return;

                case 342:
                    SkillSetting.pushFlagState(state);
                    return;

                case 343:
                    ScriptOps272.opcode343(state);
                    return;

                case 344:
                    SpriteLoader2.runClientScript(state);
                    return;

                case 345:
                    ObjectDefinitionLoader.pushItemStat(state);
                    return;

                case 346:
                    InputState.opcode346(state);
                    return;

                case 347:
                    Ground.randomPowerSample(state);
                    return;

                case 348:
                    DefinitionCache2.handleScriptOp(state);
                    return;

                case 349:
                    ReferenceTable.pushGameValue(state);
                    return;

                case 350:
                    ObjectDefinitionLoader2.executeScriptOp(state);
                    return;

                case 351:
                    BlockCollisionTest.pushPlayerStat(state);
                    return;

                case 352:
                    GameClient.opcode352(state);
                    return;

                case 353:
                    InputState.opcode353(state);
                    return;

                case 354:
                    ScriptCommands.setUiValue(state);
                    return;

                case 355:
                    // ScriptOps355 serves this case and also 435, 597, 599 and 868.
                    ScriptOps355.opcode355(state);
                    return;

                case 356:
                    ObjectPriorityQueue.executeCommand(state);
                    return;

                case 357:
                    MapRegionCache.runCallbackIntrinsic(state);
                    return;

                case 358:
                    SpriteDef.getLastItemId(state);
                    return;

                case 359:
                    ObjectTypeTable.pushSetBit(state);
                    return;

                case 360:
                    ScriptOps360.opcode360(state);
                    return;

                case 361:
                    ScriptOps361.opcode361(state);
                    return;

                case 362:
                    PacketWriter.invokeWidgetOp(state);
                    return;

                case 363:
                    ScriptOps363.opcode363(state);
                    return;

                case 364:
                    MapRegionCache.pushSystemTime(state);
                    return;

                case 365:
                    ScriptOps118.opcode365(state);
                    return;

                case 366:
                    ObjectLoader.runDisplayHandler(state);
                    return;

                case 367:
                    ScriptOps3.getItemCost(state);
                    return;

                case 368:
                    FontRegistry.pushConvertedString(state);
                    return;

                case 369:
                    SoundLoader.runSoundScriptOp(state);
                    return;

                case 370:
                    GameClient.opcode370(state);
                    return;

                case 371:
                    DisplayTarget.bindTexture(state);
                    return;

                case 372:
                    ErrorWrapper.runScriptCommand(state);
                    return;

                case 373:
                    FileChooserTask.printScriptString(state);
                    return;

                case 374:
                    // Does nothing and returns, so the instruction is consumed with no effect on
                    // state.
                    return;

                case 375:
                    ObjectWrapper.pushStaticValue(state);
                    return;

                case 376:
                    NativeLibraries.pushGameState(state);
                    return;

                case 377:
                    ScriptOps361.opcode377(state);
                    return;

                case 378:
                    ParticleEffect.opGetEffectFlag(state);
                    return;

                case 379:
                    ScriptOps379.opcode379(state);
                    return;

                case 380:
                    ClientState.opcode380(state);
                    return;

                case 381:
                    ScriptHandlers.pushRsValue(state);
                    return;

                case 382:
                    SkyboxSettings.dropStackSlot(state);
                    return;

                case 383:
                    PacketQueueTask.pushIsFriendOnline(state);
                    return;

                case 384:
                    TextPainter.pushGlobalValue(state);
                    return;

                case 385:
                    NpcPatcher.pushMinOfTwo(state);
                    return;

                case 386:
                    GameClient.opcode386(state);
                    return;

                case 387:
                    ParticleEffect.opSendEffectMessage(state);
                    return;

                case 388:
                    // ScriptOps388 serves this case and also 403, 524, 716 and 786.
                    ScriptOps388.opcode388(state);
                    return;

                case 389:
                    PacketType.opcode389(state);
                    return;

                case 390:
                    UpdateSync.invokeHandler(state);
                    return;

                case 391:
                    EntityLookup.invokeMethodOp(state);
                    return;

                case 392:
                    Tag.checkTypeIsFive(state);
                    return;

                case 393:
                    ScriptOps191.opcode393(state);
                    return;

                case 394:
                    TaskWorker.sendPairedCommand(state);
                    return;

                case 395:
                    GameClient.opcode395(state);
                    return;

                case 396:
                    Resampler.pushTileIndex(state);
                    return;

                case 397:
                    // ScriptOps397.opcode397 takes no arguments.
                    ScriptOps397.opcode397();
                    return;

                case 398:
                    ScriptOps131.opcode398(state);
                    return;

                case 399:
                    CacheIndex.sendCommand(state);
                    return;

                case 400:
                    ScriptOps191.opcode400(state);
                    return;

                case 401:
                    StringUtil.Internals.invokeInterface(state);
                    return;

                case 402:
                    LoadingScreen.opLookupValue(state);
                    return;

                case 403:
                    ScriptOps388.opcode403(state);
                    return;

                case 404:
                    MemoryTools.pollFileChooser(state);
                    return;

                case 405:
                    NpcType.opRunCallback(state);
                    return;

                case 406:
                    ObjectLoader.runInterfaceOpen(state);
                    return;

                case 407:
                    AudioHolder.pushRandomValue(state);
                    return;

                case 408:
                    Technique.scriptApplyState(state);
                    return;

                case 409:
                    ScriptExecutor.opGetObjectParam(state);
                    return;

                case 410:
                    PaletteSprite.pushLocalString(state);
                    return;

                case 411:
                    ParamSetDefinition.pushConcatenatedString(state);
                    return;

                case 412:
                    ParticleRegistry.opSetPath(state);
                    return;

                case 413:
                    // Goes to runScriptCommand at the end of this class, the one handler in the
                    // switch defined here.
                    runScriptCommand(state);
                    return;

                case 414:
                    ScriptState2.pushInterfaceText(state);
                    return;

                case 415:
                    ScriptOps20.opcode415(state);
                    return;

                case 416:
                    ScriptOps416.opcode416(state);
                    return;

                case 417:
                    GameClient.opcode417(state);
                    return;

                case 418:
                    GameClient.opcode418(state);
                    return;

                case 419:
                    StringUtil.Internals.pushFlags(state);
                    return;

                case 420:
                    // ElementSpec serves this case and also 704 and 920, each through an opcodeN
                    // method.
                    ElementSpec.opcode420(state);
                    return;

                case 421:
                    TextUtils.opPushCurrentValue(state);
                    return;

                case 422:
                    ScriptOps422.opcode422(state);
                    return;

                case 423:
                    UtilityBase.scriptGetPlayerState(state);
                    return;

                case 424:
                    GameClient.opcode424(state);
                    return;

                case 425:
                    PacketWriter.applySpriteOp(state);
                    return;

                case 426:
                    GameClient.opcode426(state);
                    return;

                case 427:
                    // ScriptOps427 serves this case and also 439, 783 and 949.
                    ScriptOps427.opcode427(state);
                    return;

                case 428:
                    ScriptHandlers3.execDebugLog(state);
                    return;

                case 429:
                    ScriptOps429.opcode429(state);
                    return;

                case 430:
                    RingBufferWriter.setInterfaceTab(state);
                    return;

                case 431:
                    Phase.pushDefinitionSize(state);
                    return;

                case 432:
                    Opcode.pushOptionState(state);
                    return;

                case 433:
                    RequestScheduler.handleShadow(state);
                    return;

                case 434:
                    Orientation.pushComponentHidden(state);
                    return;

                case 435:
                    ScriptOps355.opcode435(state);
                    return;

                case 436:
                    VarbitUpdate.drawSpriteAt(state);
                    return;

                case 437:
                    PathRoute.performMoveOp(state);
                    return;

                case 438:
                    WidgetDescriptor.pushStatValue(state);
                    return;

                case 439:
                    ScriptOps427.opcode439(state);
                    return;

                case 440:
                    GameClient.opcode440(state);
                    return;

                case 441:
                    GameClient.opcode441(state);
                    return;

                case 442:
                    DefinitionLoader3.sendAck(state);
                    return;

                case 443:
                    ScriptOps5.pushDisplayName(state);
                    return;

                case 444:
                    FullScreenHelper.sendToServer(state);
                    return;

                case 445:
                    PathNode.pushEntityBounds(state);
                    return;

                case 446:
                    ScriptOps446.opcode446(state);
                    return;

                case 447:
                    PingRequest.pushSessionPresent(state);
                    return;

                case 448:
                    // CameraController serves this case and also 542 and 566.
                    CameraController.opcode448(state);
                    return;

                case 449:
                    GameClient.opcode449(state);
                    return;

                case 450:
                    GameClient.opcode450(state);
                    // Uses break instead of return. Control reaches the return after the switch,
                    // so the effect is the same as every other case.
                    break;

                case 451:
                    PointCollisionTest.logMessage(state);
                    return;

                case 452:
                    ScriptOps452.opcode452(state);
                    return;

                case 453:
                    ScriptOps191.opcode453(state);
                    return;

                case 454:
                    // ScriptOps454 is nested inside ScriptOpGroups, so it is named with its outer
                    // class. It also serves 688 and 741.
                    ScriptOpGroups.ScriptOps454.opcode454(state);
                    return;

                case 455:
                    CollisionMap2.executeSetMapFlag(state);
                    return;

                case 456:
                    MapChunk.setShortAndRefresh(state);
                    return;

                case 457:
                    ScriptOps20.opcode457(state);
                    return;

                case 458:
                    KitManager.lookupCacheValue(state);
                    return;

                case 459:
                    World.execGetParam(state);
                    return;

                case 460:
                    ByteStream.runEntityScript(state);
                    return;

                case 461:
                    SpriteCache.pushChatText(state);
                    return;

                case 462:
                    ScriptOps462.opcode462(state);
                    return;

                case 463:
                    PointerState.processInput(state);
                    return;

                case 464:
                    RegionInfo.setSoundParams(state);
                    return;

                case 465:
                    GameClient.opcode465(state);
                    return;

                case 466:
                    CollisionMap.jumpIfLess(state);
                    return;

                case 467:
                    ScriptOps360.opcode467(state);
                    return;

                case 468:
                    AudioHolder.pushAnimValue(state);
                    return;

                case 469:
                    ScriptHandlers.jumpIfNotEqual(state);
                    return;

                case 470:
                    ScriptOps131.opcode470(state);
                    return;

                case 471:
                    PooledObject.pushInterfaceText(state);
                    return;

                case 472:
                    ScriptOps131.opcode472(state);
                    return;

                case 473:
                    GameClient.opcode473(state);
                    return;

                case 474:
                    NpcType.opSendInt(state);
                    return;

                case 475:
                    BlockCollisionTest.pushComponentSize(state);
                    return;

                case 476:
                    Ground.isReady(state);
                    return;

                case 477:
                    // ScriptOps477 serves this case and also 484, 616, 673, 784 and 900.
                    ScriptOps477.opcode477(state);
                    return;

                case 478:
                    NpcSync.pushRandomValue(state);
                    return;

                case 479:
                    GameClient.opcode479(state);
                    return;

                case 480:
                    TextDrawable.pushTextWidth(state);
                    return;

                case 481:
                    HitMarkerLoader.execOpenInterface(state);
                    return;

                case 482:
                    PositionedEntity.pushFlag(state);
                    return;

                case 483:
                    Joiner.transferWidget(state);
                    return;

                case 484:
                    ScriptOps477.opcode484(state);
                    return;

                case 485:
                    // ScriptOps485 serves this case and also 529 and 775.
                    ScriptOps485.opcode485(state);
                    return;

                case 486:
                    CollisionMap.callLookup(state);
                    return;

                case 487:
                    ConfigVarStore.pushCycleCounter(state);
                    return;

                case 488:
                    ScriptUtil.stringWidth(state);
                    return;

                case 489:
                    ScriptOps489.opcode489(state);
                    return;

                case 490:
                    ArchiveIndex.pushBooleanState(state);
                    return;

                case 491:
                    SpawnFlag.pushProfileName(state);
                    return;

                case 492:
                    QualitySetting.pushWorldId(state);
                    return;

                case 493:
                    QueueIterator2.opStringIndexOf(state);
                    return;

                case 494:
                    // ScriptOps116 serves this case and also 520, 612, 699, 897, 922 and 955. Of
                    // these, 897 is called without the state.
                    ScriptOps116.opcode494(state);
                    return;

                case 495:
                    ConfigDecoder.pushItemField(state);
                    return;

                case 496:
                    // The fully qualified name picks that package's ClientUtil regardless of this
                    // file's imports; 649 and 682 go to the same class.
                    com.sybelix.common.graph.ClientUtil.pushStringOperand(state);
                    return;

                case 497:
                    Joiner.pushMax(state);
                    return;

                case 498:
                    // ScriptOps498 serves this case and also 533, 722, 836 and 874.
                    ScriptOps498.opcode498(state);
                    return;

                case 499:
                    ArchiveCache.pushNpcProperty(state);
                    return;

                case 500:
                    MenuActions.invokeWidgetDraw(state);
                    return;

                case 501:
                    LruCache.getPlayerIdOp(state);
                    return;

                case 502:
                    TextCodec.pushWorldId(state);
                    return;

                case 503:
                    Resampler.pushItemName(state);
                    return;

                case 504:
                    GameClient.opcode504(state);
                    return;

                case 505:
                    // NetHelper serves this case and also 888 and 951, each named after its
                    // number.
                    NetHelper.opcode505(state);
                    return;

                case 506:
                    Helper.lookupObjectId(state);
                    return;

                case 507:
                    Splitter.CharSplitStrategy.loadLongValue(state);
                    return;

                case 508:
                    SceneRenderer2.pushObjectId(state);
                    return;

                case 509:
                    ReportTask.popScriptState(state);
                    return;

                case 510:
                    RequirementMatcher.execGetValue(state);
                    return;

                case 511:
                    AnimationLoader.pushObjectProperty(state);
                    return;

                case 512:
                    SceneData2.isValidNameString(state);
                    return;

                case 513:
                    // Called without the state. EntityDefinition also serves 140 and 891 with it,
                    // and 726 (clearAnimState) without it.
                    EntityDefinition.clearClickState();
                    return;

                case 514:
                    ScenePicker.invokeSceneAction(state);
                    return;

                case 515:
                    ScriptOps363.opcode515(state);
                    return;

                case 516:
                    // ScriptOps516 serves this case and also 642, 727 and 867.
                    ScriptOps516.opcode516(state);
                    return;

                case 517:
                    KitManager.pushHasValue(state);
                    return;

                case 518:
                    LinkedNodeRing.execFlushPending(state);
                    return;

                case 519:
                    MapSize.openBank(state);
                    return;

                case 520:
                    ScriptOps116.opcode520(state);
                    return;

                case 521:
                    InteractionIconConfigStore.pushClientVar(state);
                    return;

                case 522:
                    PixelFormat.clearPendingAction(state);
                    return;

                case 523:
                    Joiner.pushNull(state);
                    return;

                case 524:
                    ScriptOps388.opcode524(state);
                    return;

                case 525:
                    ScriptOps272.opcode525(state);
                    return;

                case 526:
                    WorldUpdater.validateName(state);
                    return;

                case 527:
                    StringUtil.Internals.pushComponentColour(state);
                    return;

                case 528:
                    // Receives no ScriptState. WidgetInputHandler also serves 279 and 654, which
                    // take it.
                    WidgetInputHandler.easeFrameRate();
                    return;

                case 529:
                    ScriptOps485.opcode529(state);
                    return;

                case 530:
                    ConfigEntry2.handleCompareOp(state);
                    return;

                case 531:
                    Alignment.showWidgetDialog(state);
                    return;

                case 532:
                    SceneRenderer.dispatchPending(state);
                    return;

                case 533:
                    ScriptOps498.opcode533(state);
                    return;

                case 534:
                    ScriptOps534.opcode534(state);
                    return;

                case 535:
                    ScriptCommand.executeCallPair(state);
                    return;

                case 536:
                    VarbitUpdate.pushPlayerRunning(state);
                    return;

                case 537:
                    ScriptOps118.opcode537(state);
                    return;

                case 538:
                    ScriptOps20.opcode538(state);
                    return;

                case 539:
                    LocationInfo.getNpcLevel(state);
                    return;

                case 540:
                    // Called without the state. WindowMode also serves 609 and 893 with it.
                    WindowMode.resetCounter();
                    return;

                case 541:
                    // ScriptType.resetScroll takes no arguments and appears only at this case.
                    ScriptType.resetScroll();
                    return;

                case 542:
                    CameraController.opcode542(state);
                    return;

                case 543:
                    WidgetFrame.pushEntryCount(state);
                    return;

                case 544:
                    ScriptOps544.opcode544(state);
                    return;

                case 545:
                    SceneObject3.opPushItemCount(state);
                    return;

                case 546:
                    ScriptOps452.opcode546(state);
                    return;

                case 547:
                    SceneObject5.pushBase36String(state);
                    return;

                case 548:
                    GameClient.opcode548(state);
                    return;

                case 549:
                    Alignment.clampViewportOffset(state);
                    return;

                case 550:
                    RegionInfo.lookupStringById(state);
                    return;

                case 551:
                    NativeLibraries.handleBitTest(state);
                    return;

                case 552:
                    ScriptOps552.opcode552(state);
                    return;

                case 553:
                    // ClientState2 serves this case and also 676 and 921.
                    ClientState2.invokeNativeCall(state);
                    return;

                case 554:
                    ScriptConfigUpdate.pushTickCount(state);
                    return;

                case 555:
                    BlockCollisionTest.pushBuildNumber(state);
                    return;

                case 556:
                    CollisionMap2.executeJumpIfOne(state);
                    return;

                case 557:
                    SeedGenerator.dispatchNode(state);
                    return;

                case 558:
                    ScriptHandlers.pushWorldId(state);
                    return;

                case 559:
                    ScriptOps379.opcode559(state);
                    return;

                case 560:
                    QueueIterator.compareValuesOp(state);
                    return;

                case 561:
                    ScriptOps561.opcode561(state);
                    return;

                case 562:
                    Resampler.pushIsReady(state);
                    return;

                case 563:
                    SeqFrameLoader.pushItemValue(state);
                    return;

                case 564:
                    TaskRunner.opRunCallback(state);
                    return;

                case 565:
                    // Called without the state. Helper also serves 230, 506 and 876, all with it.
                    Helper.shutdown();
                    return;

                case 566:
                    CameraController.opcode566(state);
                    return;

                case 567:
                    Keyboard.moveToLocalPlayer(state);
                    return;

                case 568:
                    CacheFrameLoader.pushParentId(state);
                    return;

                case 569:
                    VertexBounds.storeStrings(state);
                    return;

                case 570:
                    ScriptOps570.opcode570(state);
                    return;

                case 571:
                    ScriptOps429.opcode571(state);
                    return;

                case 572:
                    MenuActions.pushAdvancedFlag(state);
                    return;

                case 573:
                    GameClient.opcode573(state);
                    return;

                case 574:
                    ScriptOps574.opcode574(state);
                    return;

                case 575:
                    DefinitionLoader.refreshRegion(state);
                    return;

                case 576:
                    EntityQueue.getIconPartCount(state);
                    return;

                case 577:
                    GameClient.opcode577(state);
                    return;

                case 578:
                    EntityConfig.execGetCounter(state);
                    return;

                case 579:
                    ChatHandler.pushPlayerInfo(state);
                    return;

                case 580:
                    GameClient.opcode580(state);
                    return;

                case 581:
                    ScriptOps3.popDiscard(state);
                    return;

                case 582:
                    ScriptOps422.opcode582(state);
                    return;

                case 583:
                    GameClient.opcode583(state);
                    return;

                case 584:
                    ScriptCommands.freeEntity(state);
                    return;

                case 585:
                    GameClient.opcode585(state);
                    return;

                case 586:
                    SettingNode.handleSettingOp(state);
                    return;

                case 587:
                    CacheEntryGroup.pushAreaName(state);
                    return;

                case 588:
                    AnimationLoader.sendScriptEvent(state);
                    return;

                case 589:
                    SceneQueue.getIconColor(state);
                    return;

                case 590:
                    ScriptOps.pushStringHash(state);
                    return;

                case 591:
                    ByteStream.isReadyAndFocused(state);
                    return;

                case 592:
                    ChatHandler.pushSceneHeight(state);
                    return;

                case 593:
                    ErrorWrapper.dispatchScriptEvent(state);
                    return;

                case 594:
                    MiscUtil.invokeWidgetAction(state);
                    return;

                case 595:
                    ScriptOps595.opcode595(state);
                    return;

                case 596:
                    ScriptOps596.opcode596(state);
                    return;

                case 597:
                    ScriptOps355.opcode597(state);
                    return;

                case 598:
                    ScriptOps2.pushCurrentPlayerId(state);
                    return;

                case 599:
                    ScriptOps355.opcode599(state);
                    return;

                case 600:
                    ShortNode.popFrameAndReset(state);
                    return;

                case 601:
                    StringUtil.Internals.setFemale(state);
                    return;

                case 602:
                    DefinitionLoader3.removeWidget(state);
                    return;

                case 603:
                    ScriptDispatch.runScriptById(state);
                    return;

                case 604:
                    TaskRunner.opRunWidget(state);
                    return;

                case 605:
                    Slot.pushFlag(state);
                    return;

                case 606:
                    ScriptOps544.opcode606(state);
                    return;

                case 607:
                    Keyboard.pushSessionId(state);
                    return;

                case 608:
                    TaskWorker.dispatchEvent(state);
                    return;

                case 609:
                    WindowMode.runArrayElement(state);
                    return;

                case 610:
                    GraphicsBase.pushAnimationId(state);
                    return;

                case 611:
                    ScriptOps561.opcode611(state);
                    return;

                case 612:
                    ScriptOps116.opcode612(state);
                    return;

                case 613:
                    SceneVisibility.pushRuntimeValue(state);
                    return;

                case 614:
                    EventBus.resetLoginState(state);
                    return;

                case 615:
                    SocketConnection.pushFalse(state);
                    return;

                case 616:
                    ScriptOps477.opcode616(state);
                    return;

                case 617:
                    // ScriptOps617 serves this case and also 667, 980 and 991.
                    ScriptOps617.opcode617(state);
                    return;

                case 618:
                    ScriptOps84.opcode618(state);
                    return;

                case 619:
                    ScriptOps446.opcode619(state);
                    return;

                case 620:
                    LoadingScreen.opSetBrightness(state);
                    return;

                case 621:
                    SpotAnimEffect.executeOpenInterface(state);
                    return;

                case 622:
                    SoundLoader.setCameraOffsetOp(state);
                    return;

                case 623:
                    ScriptOps227.opcode623(state);
                    return;

                case 624:
                    LinkedNode.opcode624(state);
                    return;

                case 625:
                    ScriptState.pushStructField(state);
                    return;

                case 626:
                    SpriteGlyphRenderer.processVarpChange(state);
                    return;

                case 627:
                    GameClient.opcode627(state);
                    return;

                case 628:
                    ScriptOps416.opcode628(state);
                    return;

                case 629:
                    SpriteLoader.pushStringLength(state);
                    return;

                case 630:
                    Startup.pushIntVar(state);
                    return;

                case 631:
                    ParticleEffect.opPlayEffect(state);
                    return;

                case 632:
                    TwoStateSetting.pushStringObject(state);
                    return;

                case 633:
                    GameResetTask.applyAnimation(state);
                    return;

                case 634:
                    UiElement.pushMenuAction(state);
                    return;

                case 635:
                    ConfigEntry2.pushSettingValue(state);
                    return;

                case 636:
                    MapRegionDef.scriptSetViewport(state);
                    return;

                case 637:
                    UsageFlag.pushLocalPlayerName(state);
                    return;

                case 638:
                    ScriptOps638.opcode638(state);
                    return;

                case 639:
                    ChatHandler.pushGlobalValue(state);
                    return;

                case 640:
                    ScriptOps640.opcode640(state);
                    return;

                case 641:
                    InputState.opcode641(state);
                    return;

                case 642:
                    ScriptOps516.opcode642(state);
                    return;

                case 643:
                    Vec3.pushInterfaceFlagCheck(state);
                    return;

                case 644:
                    ScriptOps644.opcode644(state);
                    return;

                case 645:
                    Splitter.StringSplitStrategy.stripAngleBrackets(state);
                    return;

                case 646:
                    PlayerAppearance.pushNamePrefix(state);
                    return;

                case 647:
                    SpriteLoader2.pushDefinitionField(state);
                    return;

                case 648:
                    ViewMode.pushIconArrayLength(state);
                    return;

                case 649:
                    com.sybelix.common.graph.ClientUtil.runTextScript(state);
                    return;

                case 650:
                    GameClient.opcode650(state);
                    return;

                case 651:
                    Joiner.pushEngineValue(state);
                    return;

                case 652:
                    // ScriptOps652 serves this case and also 680 and 798.
                    ScriptOps652.opcode652(state);
                    return;

                case 653:
                    TextUtils.opIsVisible(state);
                    return;

                case 654:
                    WidgetInputHandler.pushPayloadLength(state);
                    return;

                case 655:
                    VolumeCommand.setMusicMode(state);
                    return;

                case 656:
                    UtilityBase.scriptGetObjectId(state);
                    return;

                case 657:
                    // Receives no ScriptState. WorldInfo also serves 854 and 952, which take it.
                    WorldInfo.logoutOrExit();
                    return;

                case 658:
                    Network.printValue(state);
                    return;

                case 659:
                    BlendMode.sendPlayerOp(state);
                    return;

                case 660:
                    ScrollController.openWidget(state);
                    return;

                case 661:
                    WorldHelper.dispatchWidget(state);
                    return;

                case 662:
                    EntityLookup.initArrayOp(state);
                    return;

                case 663:
                    // Called without the state. ItemType also serves 87 and 236 with it.
                    ItemType.resetGameState();
                    return;

                case 664:
                    ScreenSize.sendNoticeOp(state);
                    return;

                case 665:
                    RingBufferWriter.storeLongLocal(state);
                    return;

                case 666:
                    ScriptOps416.opcode666(state);
                    return;

                case 667:
                    ScriptOps617.opcode667(state);
                    return;

                case 668:
                    ScriptOps118.opcode668(state);
                    return;

                case 669:
                    ByteStream.appendChar(state);
                    return;

                case 670:
                    LinkedNodeRing.execSendString(state);
                    return;

                case 671:
                    ScriptOps552.opcode671(state);
                    return;

                case 672:
                    DefinitionLoader.getTextWidthOp(state);
                    return;

                case 673:
                    ScriptOps477.opcode673(state);
                    return;

                case 674:
                    ScriptExecutor.opLookupTile(state);
                    return;

                case 675:
                    ConfigLoader2.pushBooleanFlag(state);
                    return;

                case 676:
                    ClientState2.invokeIntrinsic(state);
                    return;

                case 677:
                    SpriteLoader2.pushEnumString(state);
                    return;

                case 678:
                    WorldType.pushTheoraSupported(state);
                    return;

                case 679:
                    NpcModelSlot.opcodePushObjectOrDefault(state);
                    return;

                case 680:
                    ScriptOps652.opcode680(state);
                    return;

                case 681:
                    EntityConfig.execLoadFace(state);
                    return;

                case 682:
                    com.sybelix.common.graph.ClientUtil.playSound(state);
                    return;

                case 683:
                    // Called without the state. SlotType also serves 174 and 737 with it.
                    SlotType.flushInput();
                    return;

                case 684:
                    TextDrawable.pushPendingCount(state);
                    return;

                case 685:
                    ScriptOps685.opcode685(state);
                    return;

                case 686:
                    PingManager.pushVarCount(state);
                    return;

                case 687:
                    CompareMode.execSubtract(state);
                    return;

                case 688:
                    ScriptOpGroups.ScriptOps454.opcode688(state);
                    return;

                case 689:
                    Technique.scriptCheckFlag(state);
                    return;

                case 690:
                    Archive.pushUnixTimeDays(state);
                    return;

                case 691:
                    AnimationLoader.pushMatchedId(state);
                    return;

                case 692:
                    GameClient.opcode692(state);
                    return;

                case 693:
                    InputState.opcode693(state);
                    return;

                case 694:
                    Splitter.pushGlobalValue(state);
                    return;

                case 695:
                    Splitter.StringSplitStrategy.openPage(state);
                    return;

                case 696:
                    SceneFlags.pushCurrentUsername(state);
                    return;

                case 697:
                    PacketType.opcode697(state);
                    return;

                case 698:
                    ScriptState2.pushItemName(state);
                    return;

                case 699:
                    ScriptOps116.opcode699(state);
                    return;

                case 700:
                    // Receives no ScriptState. Phase also serves 431, which takes it.
                    Phase.releaseIfActive();
                    return;

                case 701:
                    GameClient.opcode701(state);
                    return;

                case 702:
                    GameClient.opcode702(state);
                    return;

                case 703:
                    GameClient.opcode703(state);
                    return;

                case 704:
                    ElementSpec.opcode704(state);
                    return;

                case 705:
                    ActorUtil.pushArrayEntry(state);
                    return;

                case 706:
                    ScriptOps706.opcode706(state);
                    return;

                case 707:
                    LinkedNodeList.pushLinkedAction(state);
                    return;

                case 708:
                    TextPainter.invokeWidgetAction(state);
                    return;

                case 709:
                    GameClient.opcode709(state);
                    return;

                case 710:
                    WidgetFrame.pushMemoryShift(state);
                    return;

                case 711:
                    SceneObject5.openWelcomeScreen(state);
                    return;

                case 712:
                    NetworkManager.clearTextInput(state);
                    return;

                case 713:
                    // Called without the state. CacheMode also serves 124, 730, 794 and 975, all
                    // with it.
                    CacheMode.shutdownSubsystems();
                    return;

                case 714:
                    StringUtil.Internals.pushMask14(state);
                    return;

                case 715:
                    QueueIterator.sendMessageOp(state);
                    return;

                case 716:
                    ScriptOps388.opcode716(state);
                    return;

                case 717:
                    DefinitionCache.pushCounter(state);
                    return;

                case 718:
                    ScriptOps595.opcode718(state);
                    return;

                case 719:
                    TextCodec.applyMapOverlay(false, state);
                    return;

                case 720:
                    ScriptOps720.opcode720(state);
                    return;

                case 721:
                    GameShell.pushBorder(state);
                    return;

                case 722:
                    ScriptOps498.opcode722(state);
                    return;

                case 723:
                    CacheEntryGroup.pushLongValue(state);
                    return;

                case 724:
                    ScriptOps644.opcode724(state);
                    return;

                case 725:
                    ScriptOps725.opcode725(state);
                    return;

                case 726:
                    // Another EntityDefinition handler called without the state, alongside
                    // clearClickState at 513.
                    EntityDefinition.clearAnimState();
                    return;

                case 727:
                    ScriptOps516.opcode727(state);
                    return;

                case 728:
                    GameClient.opcode728(state);
                    return;

                case 729:
                    MemoryTools.isWidgetHidden(state);
                    return;

                case 730:
                    CacheMode.isPrintableCharOp(state);
                    return;

                case 731:
                    ScriptOps731.opcode731(state);
                    return;

                case 732:
                    ScriptOps489.opcode732(state);
                    return;

                case 733:
                    RichPresence.RichPresenceBuilder.runStackOp(state);
                    return;

                case 734:
                    // DefinitionSource serves this case and 778, each through a method named after
                    // its number.
                    DefinitionSource.opcode734(state);
                    return;

                case 735:
                    // ScriptOps735 serves this case and also 753 and 992.
                    ScriptOps735.opcode735(state);
                    return;

                case 736:
                    ConfigLoader2.pushScriptArg(state);
                    return;

                case 737:
                    SlotType.pushIsLetter(state);
                    return;

                case 738:
                    ScriptOpcodes.pushCounter(state);
                    return;

                case 739:
                    // Unlike the other GameClient opcodeN handlers in this switch, opcode739 is
                    // called without the state.
                    GameClient.opcode739();
                    return;

                case 740:
                    FullScreenHelper.pushTextWidth(state);
                    return;

                case 741:
                    ScriptOpGroups.ScriptOps454.opcode741(state);
                    return;

                case 742:
                    GameClient.opcode742(state);
                    return;

                case 743:
                    // One of StateMachine's two state-free handlers in this switch; the other is
                    // updateZoom at 823.
                    StateMachine.shutdown();
                    return;

                case 744:
                    GameClient.opcode744(state);
                    return;

                case 745:
                    ScriptOps6.applyCoordinateOperation(state);
                    return;

                case 746:
                    LoginLogger.opcode746(state);
                    return;

                case 747:
                    GameClient.opcode747(state);
                    return;

                case 748:
                    GameClient.opcode748(state);
                    return;

                case 749:
                    ScriptOps6.pushNpcName(state);
                    return;

                case 750:
                    // ScriptOps750.opcode750 takes no arguments.
                    ScriptOps750.opcode750();
                    return;

                case 751:
                    SpriteDef.setClipboardText(state);
                    return;

                case 752:
                    RenderMode.applyNpcConfig(state);
                    return;

                case 753:
                    ScriptOps735.opcode753(state);
                    return;

                case 754:
                    ScriptOps.setLanguageFromScript(state);
                    return;

                case 755:
                    ScriptOps360.opcode755(state);
                    return;

                case 756:
                    ScriptOps422.opcode756(state);
                    return;

                case 757:
                    ScriptState.executeHook(state);
                    return;

                case 758:
                    ScriptOps2.pushTimeValues(state);
                    return;

                case 759:
                    Joiner.invokeOp(state);
                    return;

                case 760:
                    GameClient.opcode760(state);
                    return;

                case 761:
                    Tag.sendToServer(state);
                    return;

                case 762:
                    SoundLoader.resetMusicStateOp(state);
                    return;

                case 763:
                    ScriptOps763.opcode763(state);
                    return;

                case 764:
                    Joiner.setSoundEnabled(state);
                    return;

                case 765:
                    ScriptOps765.opcode765(state);
                    return;

                case 766:
                    TaskRunner.opPushGameSpeed(state);
                    return;

                case 767:
                    ScriptState.popFrame(state);
                    return;

                case 768:
                    ScriptOps131.opcode768(state);
                    return;

                case 769:
                    ScriptOps769.opcode769(state);
                    return;

                case 770:
                    ScriptOps20.opcode770(state);
                    return;

                case 771:
                    ScriptCommands.resolveEntity(state);
                    return;

                case 772:
                    ScriptOps772.opcode772(state);
                    return;

                case 773:
                    ScriptOps570.opcode773(state);
                    return;

                case 774:
                    ScriptOps774.opcode774(state);
                    return;

                case 775:
                    ScriptOps485.opcode775(state);
                    return;

                case 776:
                    ScriptIntOps.getArrayLengthOp(state);
                    return;

                case 777:
                    ConfigDefinition.pushArrayLength(state);
                    return;

                case 778:
                    DefinitionSource.opcode778(state);
                    return;

                case 779:
                    // PacketType serves this case and also 389 and 697.
                    PacketType.opcode779(state);
                    return;

                case 780:
                    ScriptOps780.opcode780(state);
                    return;

                case 781:
                    GameClient.opcode781(state);
                    return;

                case 782:
                    ScrollController.pushKeyState(state);
                    return;

                case 783:
                    ScriptOps427.opcode783(state);
                    return;

                case 784:
                    ScriptOps477.opcode784(state);
                    return;

                case 785:
                    TextureCache.opcode785(state);
                    return;

                case 786:
                    ScriptOps388.opcode786(state);
                    return;

                case 787:
                    StartupRunner.pushPower(state);
                    return;

                case 788:
                    ScriptOps685.opcode788(state);
                    return;

                case 789:
                    GameClient.opcode789(state);
                    return;

                case 790:
                    ScriptOps570.opcode790(state);
                    return;

                case 791:
                    ScriptOps272.opcode791(state);
                    return;

                case 792:
                    ScriptOps772.opcode792(state);
                    return;

                case 793:
                    MapRegionCache.pushWorldCoordinates(state);
                    return;

                case 794:
                    CacheMode.showDialogOp(state);
                    return;

                case 795:
                    NpcModelSlot.opcodeInvokeComponentHandler(state);
                    return;

                case 796:
                    ScriptOps462.opcode796(state);
                    return;

                case 797:
                    GameClient.opcode797(state);
                    return;

                case 798:
                    ScriptOps652.opcode798(state);
                    return;

                case 799:
                    EntityLookup.runScriptOp(state);
                    return;

                case 800:
                    ScriptOps800.opcode800(state);
                    return;

                case 801:
                    ScriptOps227.opcode801(state);
                    return;

                case 802:
                    ScriptOps489.opcode802(state);
                    return;

                case 803:
                    SceneConstants.pushItemId(state);
                    return;

                case 804:
                    GameState.opcode804(state);
                    return;

                case 805:
                    GameClient.opcode805(state);
                    return;

                case 806:
                    GameClient.opcode806(state);
                    return;

                case 807:
                    MenuActions.closeInterfaceOp(state);
                    return;

                case 808:
                    VertexBounds.pushTrue(state);
                    return;

                case 809:
                    Splitter.CharSplitStrategy.pushFlagState(state);
                    return;

                case 810:
                    ConfigVarStore.pushMemberFlag(state);
                    return;

                case 811:
                    ScriptOps811.opcode811(state);
                    return;

                case 812:
                    ScriptOps812.opcode812(state);
                    return;

                case 813:
                    GameClient.opcode813(state);
                    return;

                case 814:
                    ScriptOps574.opcode814(state);
                    return;

                case 815:
                    StringUtil.Internals.pushSystemTime(state);
                    return;

                case 816:
                    // ScriptOps816 serves this case and also 944 and 954.
                    ScriptOps816.opcode816(state);
                    return;

                case 817:
                    FileChooserTask.pushScriptValue(state);
                    return;

                case 818:
                    VertexBounds.removeSlotEntry(state);
                    return;

                case 819:
                    ScriptOps3.hasAccess(state);
                    return;

                case 820:
                    ScriptOps820.opcode820(state);
                    return;

                case 821:
                    ScriptOps821.opcode821(state);
                    return;

                case 822:
                    Opcode.pushDisplayModeCount(state);
                    return;

                case 823:
                    // Called without the state, like StateMachine.shutdown at 743.
                    StateMachine.updateZoom();
                    return;

                case 824:
                    ScriptOps561.opcode824(state);
                    return;

                case 825:
                    FileChooserTask.pushLocalName(state);
                    return;

                case 826:
                    SpriteCache.pushWidgetLevel(state);
                    return;

                case 827:
                    GameClient.opcode827(state);
                    return;

                case 828:
                    SkyboxDefinition.pushUtcDate(state);
                    return;

                case 829:
                    ComponentState.pushSpeakerState(state);
                    return;

                case 830:
                    ScriptOps379.opcode830(state);
                    return;

                case 831:
                    LruCache.lookupControlOp(state);
                    return;

                case 832:
                    ScriptOps832.opcode832(state);
                    return;

                case 833:
                    InputState.opcode833(state);
                    return;

                case 834:
                    ScriptOps118.opcode834(state);
                    return;

                case 835:
                    ClientStateUpdate.checkLoginOpen(state);
                    return;

                case 836:
                    ScriptOps498.opcode836(state);
                    return;

                case 837:
                    SceneObjectModel.isSpecialConnected(state);
                    return;

                case 838:
                    ScriptOps838.opcode838(state);
                    return;

                case 839:
                    StartupRunner.pushEntryExtraValue(state);
                    return;

                case 840:
                    ScriptOps840.opcode840(state);
                    return;

                case 841:
                    ScriptOps706.opcode841(state);
                    return;

                case 842:
                    WidgetDescriptor.pushNetworkStat(state);
                    return;

                case 843:
                    ScriptOps843.opcode843(state);
                    return;

                case 844:
                    ViewState.pushObjectInfo(state);
                    return;

                case 845:
                    InputState.opcode845(state);
                    return;

                case 846:
                    LogWriter.pushLayout(state);
                    return;

                case 847:
                    FlaggedEntity.opGetLoginState(state);
                    return;

                case 848:
                    Connection.pushInterpolation(state);
                    return;

                case 849:
                    RenderMode.runOp(state);
                    return;

                case 850:
                    ScriptOps850.opcode850(state);
                    return;

                case 851:
                    ScriptOps638.opcode851(state);
                    return;

                case 852:
                    Ground.dateToDayNumber(state);
                    return;

                case 853:
                    Opcode.pushClientValue(state);
                    return;

                case 854:
                    WorldInfo.pushArraySize(state);
                    return;

                case 855:
                    ModelTemplate.pushKeyHeld(state);
                    return;

                case 856:
                    ScriptHandlers.pushLoginState(state);
                    return;

                case 857:
                    ChatFlags.pushMinutesSinceEpoch(state);
                    return;

                case 858:
                    // Called without the state. BlockCollisionTest also serves 101, 351, 475 and
                    // 555, all with it.
                    BlockCollisionTest.resetCounter();
                    return;

                case 859:
                    ScriptOps859.opcode859(state);
                    return;

                case 860:
                    GameClient.opcode860(state);
                    return;

                case 861:
                    ColorScale.execShowText(state);
                    return;

                case 862:
                    // Same call as 83; both numbers run updateShadowFromStack.
                    ConfigTable.updateShadowFromStack(state);
                    return;

                case 863:
                    ScriptOps596.opcode863(state);
                    return;

                case 864:
                    MapChunk.pushNameById(state);
                    return;

                case 865:
                    TextCodec.pushTimestamp(state);
                    return;

                case 866:
                    SceneObjectModel.executeScriptCall(state);
                    return;

                case 867:
                    ScriptOps516.opcode867(state);
                    return;

                case 868:
                    ScriptOps355.opcode868(state);
                    return;

                case 869:
                    ScriptOps869.opcode869(state);
                    return;

                case 870:
                    KitManager.setWidgetChild(state);
                    return;

                case 871:
                    ScriptOps871.opcode871(state);
                    return;

                case 872:
                    ParticleEmitter.pushIntOperand(state);
                    return;

                case 873:
                    RequestScheduler.pushHasObject(state);
                    return;

                case 874:
                    ScriptOps498.opcode874(state);
                    return;

                case 875:
                    GameClient.opcode875(state);
                    return;

                case 876:
                    Helper.processScriptOp(state);
                    return;

                case 877:
                    ScriptOps877.opcode877(state);
                    return;

                case 878:
                    // The handler's class number differs from the case number, so neither
                    // ScriptOps655 nor a search for 655 finds this instruction; search for
                    // opcode878.
                    ScriptOps655.opcode878();
                    return;

                case 879:
                    ScriptOps879.opcode879(state);
                    return;

                case 880:
                    SpawnFlag.pushIsVisible(state);
                    return;

                case 881:
                    ScriptOps534.opcode881(state);
                    return;

                case 882:
                    SpriteInfo.pushVarString(state);
                    return;

                case 883:
                    SceneFlags.pushNextItemName(state);
                    return;

                case 884:
                    ConfigVarStore.pushRandomRange(state);
                    return;

                case 885:
                    ScriptRunner.pushObjectName(state);
                    return;

                case 886:
                    ScriptOps544.opcode886(state);
                    return;

                case 887:
                    NodeSprite.openSpecialWidget(state);
                    return;

                case 888:
                    NetHelper.opcode888(state);
                    return;

                case 889:
                    ScriptState2.advanceScriptPointer(state);
                    return;

                case 890:
                    ScriptOps131.opcode890(state);
                    return;

                case 891:
                    EntityDefinition.pushAnimInfo(state);
                    return;

                case 892:
                    GameClient.opcode892(state);
                    return;

                case 893:
                    WindowMode.concatStrings(state);
                    return;

                case 894:
                    ClientState.opcode894(state);
                    return;

                case 895:
                    NpcModelSlot.sendStringPacket(state);
                    return;

                case 896:
                    MapRegionCache.createLayoutInfo(state);
                    return;

                case 897:
                    // ScriptOps116's one state-free handler among its seven cases.
                    ScriptOps116.opcode897();
                    return;

                case 898:
                    MenuActions.pushWidgetMenu(state);
                    return;

                case 899:
                    RegionInfo.invokeLayoutOp(state);
                    return;

                case 900:
                    ScriptOps477.opcode900(state);
                    return;

                case 901:
                    ScriptOps118.opcode901(state);
                    return;

                case 902:
                    ScriptOps902.opcode902(state);
                    return;

                case 903:
                    LocationInfo.unpackX(state);
                    return;

                case 904:
                    ScriptOps904.opcode904(state);
                    return;

                case 905:
                    ClientState.opcode905(state);
                    return;

                case 906:
                    ModelFaceData.runCallbackOp(state);
                    return;

                case 907:
                    ExperienceTable.applyActiveMoveTarget(state);
                    return;

                case 908:
                    LoadTask.pushTextField(state);
                    return;

                case 909:
                    ScriptHandlers.pushIntArg(state);
                    return;

                case 910:
                    ScriptOps910.opcode910(state);
                    return;

                case 911:
                    ScriptOps911.opcode911(state);
                    return;

                case 912:
                    NodeSprite.runScriptDispatch(state);
                    return;

                case 913:
                    PixelFormat.dispatchComponent(state);
                    return;

                case 914:
                    ScriptOps640.opcode914(state);
                    return;

                case 915:
                    ScriptOps915.opcode915(state);
                    return;

                case 916:
                    ScriptOps916.opcode916(state);
                    return;

                case 917:
                    GameShell.lookupStackValue(state);
                    return;

                case 918:
                    ScriptOps918.opcode918(state);
                    return;

                case 919:
                    GameClient.opcode919(state);
                    return;

                case 920:
                    ElementSpec.opcode920(state);
                    return;

                case 921:
                    ClientState2.opcode921(state);
                    return;

                case 922:
                    ScriptOps116.opcode922(state);
                    return;

                case 923:
                    World.execGetField(state);
                    return;

                case 924:
                    ScriptOps924.opcode924(state);
                    return;

                case 925:
                    ScriptOps361.opcode925(state);
                    return;

                case 926:
                    // ScriptOps926.opcode926 takes no arguments.
                    ScriptOps926.opcode926();
                    return;

                case 927:
                    ScriptOps927.opcode927(state);
                    return;

                case 928:
                    RequestScheduler.handleSceneChange(state);
                    return;

                case 929:
                    NpcType.opGetActiveComponent(state);
                    return;

                case 930:
                    LocationInfo.getSceneLookup(state);
                    return;

                case 931:
                    EntityConfig.execGetFaceField(state);
                    return;

                case 932:
                    ScriptOps429.opcode932(state);
                    return;

                case 933:
                    ScriptOps933.opcode933(state);
                    return;

                case 934:
                    HitMarker.execPow(state);
                    return;

                case 935:
                    ScriptOps910.opcode935(state);
                    return;

                case 936:
                    ScriptOps552.opcode936(state);
                    return;

                case 937:
                    Splitter.CharSplitStrategy.lookupSlotInfo(state);
                    return;

                case 938:
                    ConfigVarStore.pushWidgetSetting(state);
                    return;

                case 939:
                    ScriptEffect.pushFieldValue(state);
                    return;

                case 940:
                    // ScriptOps940.opcode940 takes no arguments.
                    ScriptOps940.opcode940();
                    return;

                case 941:
                    ScriptHandlers3.execSendMessage(state);
                    return;

                case 942:
                    FontCache.execClientTask(state);
                    return;

                case 943:
                    ScriptOpcodes.pushLookupField(state);
                    return;

                case 944:
                    ScriptOps816.opcode944(state);
                    return;

                case 945:
                    TextureNameResolver.pushTimestamp(state);
                    return;

                case 946:
                    OverlayRenderer.handleWidgetOp(state);
                    return;

                case 947:
                    NpcType.opGetMapPosition(state);
                    return;

                case 948:
                    ScriptOps948.opcode948(state);
                    return;

                case 949:
                    ScriptOps427.opcode949(state);
                    return;

                case 950:
                    // Called without the state. ActorUtil also serves 40 and 705 with it.
                    ActorUtil.setFlagFromMode();
                    return;

                case 951:
                    NetHelper.opcode951(state);
                    return;

                case 952:
                    WorldInfo.removeFriend(state);
                    return;

                case 953:
                    DataStore.runComponentUpdate(state);
                    return;

                case 954:
                    ScriptOps816.opcode954(state);
                    return;

                case 955:
                    ScriptOps116.opcode955(state);
                    return;

                case 956:
                    ScrollController.pushItemValue(state);
                    return;

                case 957:
                    ScriptOps227.opcode957(state);
                    return;

                case 958:
                    ScriptOps916.opcode958(state);
                    return;

                case 959:
                    SceneObject5.pushMessageCount(state);
                    return;

                case 960:
                    ScriptHandlers2.sendChatMessage(state);
                    return;

                case 961:
                    SkillSetting.pushSkillLevels(state);
                    return;

                case 962:
                    ScriptOps191.opcode962(state);
                    return;

                case 963:
                    CollisionTest.pushWorldCount(state);
                    return;

                case 964:
                    GameClient.opcode964(state);
                    return;

                case 965:
                    // Called without the state, like ObjectLoader.shutdownShadows at 278.
                    ObjectLoader.flushShadows();
                    return;

                case 966:
                    ScriptEffect.pushQueueSize(state);
                    return;

                case 967:
                    ScriptOps967.opcode967(state);
                    return;

                case 968:
                    GameClient.opcode968(state);
                    return;

                case 969:
                    GameClient.opcode969(state);
                    return;

                case 970:
                    Joiner.pushConcat(state);
                    return;

                case 971:
                    ScriptOps363.opcode971(state);
                    return;

                case 972:
                    GameClient.opcode972(state);
                    return;

                case 973:
                    ScriptOps840.opcode973(state);
                    return;

                case 974:
                    Connection.setBounds(state);
                    return;

                case 975:
                    CacheMode.getPlatformOp(state);
                    return;

                case 976:
                    PingManager.runScriptOp(state);
                    return;

                case 977:
                    GameClient.opcode977(state);
                    return;

                case 978:
                    ScriptOps272.opcode978(state);
                    return;

                case 979:
                    SceneObjectModel.getScriptIntParam(state);
                    return;

                case 980:
                    ScriptOps617.opcode980(state);
                    return;

                case 981:
                    ClientState.opcode981(state);
                    return;

                case 982:
                    CacheFrameLoader.pushHighNibble(state);
                    return;

                case 983:
                    ScriptOps983.opcode983(state);
                    return;

                case 984:
                    ScriptOps984.opcode984(state);
                    return;

                case 985:
                    GameClient.opcode985(state);
                    return;

                case 986:
                    GameClient.opcode986(state);
                    return;

                case 987:
                    ScriptOps.pushIsInitialized(state);
                    return;

                case 988:
                    TextPainter.clearWidgetTarget(state);
                    return;

                case 989:
                    ScriptOps989.opcode989(state);
                    return;

                case 990:
                    PacketFlag.lookupIntValue(state);
                    return;

                case 991:
                    ScriptOps617.opcode991(state);
                    return;

                case 992:
                    ScriptOps735.opcode992(state);
                    return;

                case 993:
                    StringUtil.Internals.playAreaSound(state);
                    return;

                default:
                    // Any product of the opcode field with no case lands here. It throws a bare
                    // RuntimeException, which the catch below wraps with kk.g().
                    throw new RuntimeException();
            }
            // Reached only from case 450, whose break leaves the switch; every other case returns
            // directly and the default throws.
            return;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "kk.g()");
        }
    }


    /**
     * Pops one value from the script int stack into camera.modelId and sets the model type to 5.
     * It then marks the camera's target as changed, but only when the camera has no link and the
     * entity does not skip notification.
     */
    public static final void stepScript(NpcType camera, EntityConfig entity, ScriptState scriptState) {
        try {
            // modelType is set before the pop, so it changes even if the stack read below throws.
            camera.modelType = 939239877;
            // The pointer field is changed first, and the changed value times 681479919 indexes
            // intStack. The value found there is multiplied by -1825442367 before it lands in
            // modelId. The pointer stays changed even when the notification below is skipped.
            camera.modelId = (scriptState.intStack[(scriptState.intStackPointer -= -391880689) * 681479919] * -1825442367);
            // Returns without notifying unless hashSeed times -1309843523 is exactly -1 and
            // entity.skipNotify is false.
            if ((-1 != camera.hashSeed * -1309843523) || (entity.skipNotify)) return;
            // markChanged receives packedUid times -440872681, not the raw field.
            StateMachine.markChanged(-440872681 * camera.packedUid);
            return;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "kk.if()");
        }
    }


    /**
     * Runs the entry of whichever interface is current: secondaryInterface when secondaryActive is
     * set, otherwise primaryInterface. Opcode 413 is the only case in the switch that reaches it.
     * A null in the chosen field throws a NullPointerException, which is wrapped with kk.nb().
     */
    private static void runScriptCommand(ScriptState state) {
        try {
            EntryRunner.run((state.secondaryActive ? state.secondaryInterface : state.primaryInterface).entry, state);
            return;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "kk.nb()");
        }
    }

    /**
     * Maps a raw texture id to an index into the definitions array. Four special ids are tested
     * first, in a fixed order, before the general shift. With textureIdOffset at 3000: 3040
     * becomes 40, 3059 stays 3059, 3026 becomes 1892, 2661 becomes 8, 2658 becomes 42, and 17
     * stays 17.
     */
    public static int remapTextureId(int id) {
        // Tested before the offset subtraction, so 2661 maps to 8 even when it is at or above
        // textureIdOffset.
        if (id == 2661) {
            return 8;
        }
        // The extra slot keeps its own id. Without this check the subtraction below would turn it
        // into 59, which is a different definition.
        if (id == CacheSettings.textureIdOffset + 59) {
            return id;
        }
        // Maps to the literal 1892, not to 26 as the general shift would.
        if (id == CacheSettings.textureIdOffset + 26) {
            return 1892;
        }
        // Like 2661, this fixed id is caught before the shift and maps to 42.
        if (id == 2658) {
            return 42;
        }
        // Ids at or above the offset are shifted down by it, and ids below it pass through
        // unchanged. Negative ids are returned as they are.
        if (id >= CacheSettings.textureIdOffset) {
            id -= CacheSettings.textureIdOffset;
        }
        return id;
    }

    /** The full-screen height a script's display-mode search matches (ScriptUtil.findSlotIndex); stored multiplied. */
    static int cursorZ;
}
