package com.game;

import com.rs.LocationInfo;
import com.rs.NpcType;

import com.rs.GameClient;
import com.game.InputState;

import java.util.Arrays;
import java.util.HashMap;

import utils.plugins.PluginManager.PluginManager;
import utils.plugins.impl.debug.DebugPlugin;

/**
 * Texture source built from three archives: a config archive read once in the constructor, a
 * per-texture data archive read lazily, and a sprite archive passed on to TextureData when pixels
 * are built.
 */
public final class TextureLoader implements TextureSource {

    private Archive spriteArchive;

    private Archive textureDataArchive;

    private TextureDef[] textures;

    private int textureCount;

    /**
     * Decoded TextureData entries are kept here by texture index so each data file is parsed once
     * while it stays cached; the cache holds 256 entries.
     */
    private LruCache textureCache = new LruCache(256);

    public static int sharedIndex;

    static {
        // The map is created and dropped at once; nothing keeps a reference to it.
        new HashMap<>();
    }


    @Override
    public final int getVersion() {
        try
        {
            // textureCount is never stored as the plain count. Writes multiply by 12939135 and
            // reads multiply by -1882566529. Any new read or write of the field has to use the
            // same pair, or the value will not match.
            return textureCount * -1882566529;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "kk.a()");
        }
    }

    @Override
    public final TextureDef getTexture(int textureIndex) {


        try
        {
            // An index past the end of the array, or a slot the config marked absent, falls back
            // to texture 0 instead of failing. A negative index is not caught here and throws,
            // which is then wrapped. Texture 0 can itself be null if its presence byte was not 1.
            if (textureIndex >= this.textures.length || this.textures[textureIndex] == null)
            {
                // The missing-texture message is printed only while the debug plugin is enabled,
                // so normal runs fall back silently.
                if (PluginManager.isEnabled(DebugPlugin.class)) {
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
     * The config file is laid out by column, not by record. Each field is stored for every present
     * texture before the next field starts. The passes below must keep this exact order and byte
     * width; moving, adding or dropping one pass shifts every later field.
     */
    public TextureLoader(Archive textureConfig, Archive textureDataSource, Archive spriteSource)
    {


        this.textureDataArchive = textureDataSource;
        this.spriteArchive = spriteSource;
        ByteStream src = new ByteStream(textureConfig.getGroupFile(0, 0));

        // The count is an unsigned 16-bit value, 0 to 65535, stored through the same multiplier
        // pair as in getTextureCount.
        this.textureCount = src.readUnsignedShort() * 12939135;
        this.textures = new TextureDef[this.textureCount * -1882566529];

        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            // Only slots whose presence byte is exactly 1 get a TextureDef. Absent slots stay null
            // and take no bytes in any later pass, so the stream length depends on how many
            // textures are present.
            if (src.readUnsignedByte() == 1) {
                this.textures[i] = new TextureDef();
            }
        }


        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            if (this.textures[i] != null) {
                // This flag is true when the byte is 0, the reverse of every other flag pass
                // below, which test for 1.
                this.textures[i].firstFlag = (src.readUnsignedByte() == 0);
            }
        }


        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            if (this.textures[i] != null) {
                this.textures[i].secondFlag = (src.readUnsignedByte() == 1);
            }
        }


        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            if (null != this.textures[i]) {
                this.textures[i].thirdFlag = (src.readUnsignedByte() == 1);
            }
        }


        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            if (null != this.textures[i]) {
                // The settings passes use readByteValue while the flag passes use
                // readUnsignedByte. The sign handling of each field comes from that choice.
                this.textures[i].firstSetting = src.readByteValue();
            }
        }


        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            if (this.textures[i] != null) {
                this.textures[i].secondSetting = src.readByteValue();
            }
        }


        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            if (null != this.textures[i]) {
                this.textures[i].thirdSetting = src.readByteValue();
            }
        }


        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            if (null != this.textures[i]) {
                this.textures[i].fourthSetting = src.readByteValue();
            }
        }


        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            if (null != this.textures[i]) {
                // The unsigned 16-bit value is narrowed to short, so stored values from 32768 to
                // 65535 read back as negative. For example, 40000 becomes -25536.
                this.textures[i].averageColour = (short)src.readUnsignedShort();
            }
        }


        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            if (this.textures[i] != null) {
                this.textures[i].fifthSetting = src.readByteValue();
            }
        }


        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            if (null != this.textures[i]) {
                this.textures[i].sixthSetting = src.readByteValue();
            }
        }


        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            if (this.textures[i] != null) {
                this.textures[i].fourthFlag = (src.readUnsignedByte() == 1);
            }
        }


        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            if (this.textures[i] != null) {
                this.textures[i].fifthFlag = (src.readUnsignedByte() == 1);
            }
        }


        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            if (null != this.textures[i]) {
                this.textures[i].seventhSetting = src.readByteValue();
            }
        }


        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            if (null != this.textures[i]) {
                this.textures[i].sixthFlag = (src.readUnsignedByte() == 1);
            }
        }


        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            if (null != this.textures[i]) {
                this.textures[i].seventhFlag = (src.readUnsignedByte() == 1);
            }
        }


        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            if (this.textures[i] != null) {
                this.textures[i].eighthFlag = (src.readUnsignedByte() == 1);
            }
        }


        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            if (null != this.textures[i]) {
                // The mode, param and kind fields are stored multiplied by a constant, as
                // textureCount is. Their readers must apply the matching multiplier.
                this.textures[i].animationSpeed = src.readUnsignedByte() * -39200327;
            }
        }


        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            if (this.textures[i] != null) {
                // This is the only pass that reads with readWideValue, so this column is wider
                // than the byte columns around it.
                this.textures[i].effectParam = src.readWideValue() * -946109519;
            }
        }


        for (int i = 0; i < this.textureCount * -1882566529; i++) {
            if (this.textures[i] != null) {
                this.textures[i].blendMode = src.readUnsignedByte() * 980235301;
            }
        }


        // Extra slot past the offset range mirrors texture 40
        this.textures = Arrays.copyOf(this.textures, CacheSettings.textureIdOffset + 60);
        // The last slot points at the same TextureDef object as index 40, not at a copy, so a
        // change made through either index is seen through both. The config must contain at least
        // 41 slots, or this line throws. Index 40 may also be null if the config marked it absent.
        this.textures[CacheSettings.textureIdOffset + 59] = this.textures[40];
        // The count is recomputed from the resized array so getTextureCount covers the extra
        // slots. It keeps the same stored multiplier.
        this.textureCount = this.textures.length * 12939135;
    }


    @Override
    public final int[] buildMesh(int textureIndex, float renderScale, int brightness, int zDepth, boolean applyBrightness)
    {


        try
        {
            // loadTextureData returns null when no data file exists, and the next line then fails
            // with a wrapped exception. Callers should check isTextureReady first.
            RasterTexture data = loadTextureData(textureIndex);
            // textures[textureIndex] is indexed directly, with no fallback to texture 0, so an
            // absent or out-of-range index throws here, unlike in getTexture.
            return data.renderScaled(this.spriteArchive, this, renderScale, brightness, zDepth, applyBrightness, this.textures[textureIndex].fifthFlag);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "kk.b()");
        }
    }


    @Override
    public final int[] getPoints(int textureIndex, int brightness, int zDepth)
    {


        try
        {
            RasterTexture data = loadTextureData(textureIndex);
            return data.renderPixels(this.spriteArchive, this, brightness, zDepth, this.textures[textureIndex].fifthFlag);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "kk.p()");
        }
    }


    /**
     * Returns the cached TextureData for the index, or parses and caches it from the data archive.
     * Returns null when the file is missing, except for the alias slot.
     */
    /** Drops the decoded texture data; each texture is read from the archive again when next used. */
    @Override
    public final void clear() {
        this.textureCache.reset();
    }

    private RasterTexture loadTextureData(int textureIndex)
    {


        try
        {
            // On a cache hit the archive is not read again, so data that changes in the archive
            // after the first load is not picked up.
            Object data = this.textureCache.get(textureIndex);
            if (data != null) {
                return (RasterTexture)data;
            }
            byte[] rawData = this.textureDataArchive.getFile(textureIndex);
            if (rawData == null) {
                // Only the alias slot, textureIdOffset + 59, gets a second chance. It borrows data
                // file 40, matching the TextureDef alias made in the constructor.
                if (textureIndex != CacheSettings.textureIdOffset + 59) {
                    return null;
                }
                rawData = this.textureDataArchive.getFile(40);
                if (rawData == null) {
                    return null;
                }
            }
            // When data is borrowed from file 40, it is still built and cached under the alias
            // index. Index 40 and its alias then each have their own cached TextureData.
            RasterTexture textureData = new RasterTexture(new ByteStream(rawData), textureIndex);
            this.textureCache.put(textureData, textureIndex);
            return textureData;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "kk.w()");
        }
    }


    @Override
    public final boolean isLoaded(int textureIndex)
    {


        try
        {
            RasterTexture data = loadTextureData(textureIndex);
            // The null check goes first, so a missing data file gives false here instead of an
            // exception.
            return (data != null) && data.isReady(this.spriteArchive, this);
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "kk.f()");
        }
    }


    @Override
    public final float[] getVertices(int textureIndex, int brightness, int zDepth)
    {


        try
        {
            RasterTexture data = loadTextureData(textureIndex);
            // This has the same preconditions as getPixels: the data file must exist and the slot
            // must be present in the array.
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
            if (CounterState.randomStore != null) {
                try
                {
                    // Seeking to 0 each time means every call overwrites the same bytes instead of
                    // appending.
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
     */
    static final void runScriptOp(Opcode2 context, ScriptState state) {
        // The stored opcode is decoded by multiplying by -2008816077. The case labels are the
        // decoded values.
        int opcode = -2008816077 * context.opcode;
        try
        {
            switch (opcode) {
                case 0:
                    ScriptOps0.opcode0(state);
                    return;

                case 1:
                    ScriptOps1.opcode1(state);
                    return;

                case 2:
                    ScriptOps2.opcode2(state);
                    return;

                case 3:
                    ScriptOps3.opcode3(state);
                    return;

                case 4:
                    ScriptOps4.opcode4(state);
                    return;

                case 5:
                    ScriptOps5.opcode5(state);
                    return;

                case 6:
                    ScriptOps6.opcode6(state);
                    return;

                case 7:
                    ScriptOps78.ScriptOps7.opcode7(state);
                    return;

                case 8:
                    ScriptOps8.opcode8(state);
                    return;

                case 9:
                    AnimationDefinition.execBoolLookup(state);
                    return;

                case 10:
                    GameClient.opcode10(state);
                    return;

                case 11:
                    ScriptOps11.opcode11(state);
                    return;

                case 12:
                    ScriptOps12.opcode12(state);
                    return;

                case 13:
                    ScriptOps13.opcode13(state);
                    return;

                case 14:
                    GameClient.ScriptOps14.opcode14(state);
                    return;

                case 15:
                    ScriptOps15.opcode15(state);
                    return;

                case 16:
                    ScriptOps16.opcode16();
                    return;

                case 17:
                    ScriptOps17.opcode17(state);
                    return;

                case 18:
                    ScriptOps18.opcode18(state);
                    return;

                case 19:
                    GameClient.opcode19(state);
                    return;

                case 20:
                    // Opcodes 20 and 273 share one handler and differ only in the flag passed:
                    // false here, true at 273.
                    ScriptOps20.opcodeWithFlag(false, state);
                    return;

                case 21:
                    ScriptOps21.opcode21(state);
                    return;

                case 22:
                    ScriptOps22.opcode22(state);
                    return;

                case 23:
                    ScriptOps23.opcode23(state);
                    return;

                case 24:
                    ScriptOps24.opcode24(state);
                    return;

                case 25:
                    ScriptOps25.opcode25(state);
                    return;

                case 26:
                    LocationInfo.getNpcSize(state);
                    return;

                case 27:
                    ScriptOps27.opcode27(state);
                    return;

                case 28:
                    ScriptOps28.opcode28(state);
                    return;

                case 29:
                    ScriptOps29.opcode29(state);
                    return;

                case 30:
                    ScriptOps30.opcode30(state);
                    return;

                case 31:
                    ScriptOps20.opcode31(state);
                    return;

                case 32:
                    ScriptOps32.opcode32(state);
                    return;

                case 33:
                    InputState.opcode33(state);
                    return;

                case 34:
                    ScriptOps34.opcode34(state);
                    return;

                case 35:
                    ScriptOps35.opcode35(state);
                    return;

                case 36:
                    ScriptOps36.opcode36(state);
                    return;

                case 37:
                    ScriptOps37.opcode37(state);
                    return;

                case 38:
                    GameClient.opcode38(state);
                    return;

                case 39:
                    ScriptOps24.opcode39(state);
                    return;

                case 40:
                    ScriptOps40.opcode40(state);
                    return;

                case 41:
                    ScriptOps30.opcode41(state);
                    return;

                case 42:
                    ScriptOps42.opcode42(state);
                    return;

                case 43:
                    ScriptOps43.opcode43(state);
                    return;

                case 44:
                    ScriptOps44.opcode44(state);
                    return;

                case 45:
                    GameClient.opcode45(state);
                    return;

                case 46:
                    ScriptOps20.opcode46(state);
                    return;

                case 47:
                    ScriptOps47.opcode47(state);
                    return;

                case 48:
                    ScriptOps48.opcode48(state);
                    return;

                case 49:
                    ScriptOps49.opcode49(state);
                    return;

                case 50:
                    ScriptOps50.opcode50(state);
                    return;

                case 51:
                    StateMachine.compareOp(state);
                    return;

                case 52:
                    LinkedNode.opcode52(state);
                    return;

                case 53:
                    ScriptOps5.opcode53(state);
                    return;

                case 54:
                    ErrorWrapper.pushIsAvailable(state);
                    return;

                case 55:
                    ScriptOps55.opcode55();
                    return;

                case 56:
                    ScriptOps56.opcode56(state);
                    return;

                case 57:
                    Tile.opcode57(state);
                    return;

                case 58:
                    ScriptOps58.opcode58(state);
                    return;

                case 59:
                    ScriptOps59.opcode59(state);
                    return;

                case 60:
                    ScriptContext.opcode60(state);
                    return;

                case 61:
                    ScriptOps61.opcode61(state);
                    return;

                case 62:
                    ScriptOps62.opcode62(state);
                    return;

                case 63:
                    ClientModeHolder.opcode63(state);
                    return;

                case 64:
                    ScriptOps64.opcode64(state);
                    return;

                case 65:
                    ScriptOps65.opcode65(state);
                    return;

                case 66:
                    ScriptOps24.opcode66(state);
                    return;

                case 67:
                    ScriptOps67.opcode67(state);
                    return;

                case 68:
                    ScriptOps61.opcode68(state);
                    return;

                case 69:
                    ScriptOps69.opcode69(state);
                    return;

                case 70:
                    ScriptOps70.opcode70(state);
                    return;

                case 71:
                    ScriptOps71.opcode71(state);
                    return;

                case 72:
                    ScriptOps3.opcode72(state);
                    return;

                case 73:
                    ScriptOps73.opcode73();
                    return;

                case 74:
                    ScriptOps74.opcode74(state);
                    return;

                case 75:
                    ScriptOps75.opcode75(state);
                    return;

                case 76:
                    ScriptOps42.opcode76(state);
                    return;

                case 77:
                    ScriptOps77.opcode77(state);
                    return;

                case 78:
                    ScriptOps78.opcode78(state);
                    return;

                case 79:
                    ScriptOps79.opcode79(state);
                    return;

                case 80:
                    ScriptOps80.opcode80(state);
                    return;

                case 81:
                    ScriptOps81.opcode81(state);
                    return;

                case 82:
                    ScriptOps2.opcode82(state);
                    return;

                case 83:
                    ScriptOps83.opcode83(state);
                    return;

                case 84:
                    ScriptOps84.opcode84(state);
                    return;

                case 85:
                    ScriptOps85.opcode85(state);
                    return;

                case 86:
                    ScriptOps86.opcode86(state);
                    return;

                case 87:
                    ScriptOps87.opcode87(state);
                    return;

                case 88:
                    ScriptOps88.opcode88(state);
                    return;

                case 89:
                    ScriptOps89.opcode89(state);
                    return;

                case 90:
                    ScriptOps90.opcode90(state);
                    return;

                case 91:
                    ScriptOps91.opcode91(state);
                    return;

                case 92:
                    ScriptOpGroups.ScriptOps92.opcode92(state);
                    return;

                case 93:
                    ScriptOps93.opcode93(state);
                    return;

                case 94:
                    TextureDef.opcode94(state);
                    return;

                case 95:
                    ScriptOps95.opcode95(state);
                    return;

                case 96:
                    ScriptOps84.opcode96(state);
                    return;

                case 97:
                    ScriptOps97.opcode97(state);
                    return;

                case 98:
                    ScriptOpGroups.ScriptOps92.opcode98(state);
                    return;

                case 99:
                    ScriptOps99.opcode99(state);
                    return;

                case 100:
                    ScriptOps100.opcode100(state);
                    return;

                case 101:
                    ScriptOps101.opcode101(state);
                    return;

                case 102:
                    ScriptOps102.opcode102(state);
                    return;

                case 103:
                    ScriptOps103.opcode103(state);
                    return;

                case 104:
                    ScriptOps104.opcode104();
                    return;

                case 105:
                    ScriptOps105.opcode105(state);
                    return;

                case 106:
                    ScriptOps106.opcode106(state);
                    return;

                case 107:
                    GameClient.opcode107(state);
                    return;

                case 108:
                    ScriptOps108.opcode108(state);
                    return;

                case 109:
                    GameClient.opcode109(state);
                    return;

                case 110:
                    ScriptOps110.opcode110(state);
                    return;

                case 111:
                    ScriptOps111.opcode111(state);
                    return;

                case 112:
                    ScriptOps104.opcode112(state);
                    return;

                case 113:
                    ScriptOps91.opcode113(state);
                    return;

                case 114:
                    ScriptOps15.opcode114(state);
                    return;

                case 115:
                    ScriptOps115.opcode115(state);
                    return;

                case 116:
                    ScriptOps116.opcode116(state);
                    return;

                case 117:
                    ScriptOps80.opcode117(state);
                    return;

                case 118:
                    ScriptOps118.opcode118(state);
                    return;

                case 119:
                    ScriptOps119.opcode119(state);
                    return;

                case 120:
                    ScriptOps120.opcode120(state);
                    return;

                case 121:
                    ScriptOps121.opcode121(state);
                    return;

                case 122:
                    ScriptOps122.opcode122(state);
                    return;

                case 123:
                    ScriptOps50.opcode123(state);
                    return;

                case 124:
                    ScriptOps124.opcode124(state);
                    return;

                case 125:
                    ScriptOps125.opcode125(state);
                    return;

                case 126:
                    ScriptOps126.opcode126(state);
                    return;

                case 127:
                    ScriptOps127.opcode127(state);
                    return;

                case 128:
                    ScriptOps15.opcode128(state);
                    return;

                case 129:
                    NpcType.opCheckRights(state);
                    return;

                case 130:
                    ScriptOps130.opcode130(state);
                    return;

                case 131:
                    ScriptOps131.opcode131(state);
                    return;

                case 132:
                    ScriptOps132.opcode132(state);
                    return;

                case 133:
                    SelectionManager.opcode133(state);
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
                    ScriptOps137.opcode137(state);
                    return;

                case 138:
                    ScriptOps138.opcode138(state);
                    return;

                case 139:
                    ScriptOps139.opcode139(state);
                    return;

                case 140:
                    ScriptOps140.opcode140(state);
                    return;

                case 141:
                    ScriptOps141.opcode141(state);
                    return;

                case 142:
                    ScriptOps142.opcode142(state);
                    return;

                case 143:
                    ScriptOps88.opcode143(state);
                    return;

                case 144:
                    ScriptOps144.opcode144(state);
                    return;

                case 145:
                    ScriptOps111.opcode145(state);
                    return;

                case 146:
                    ScriptOps146.opcode146(state);
                    return;

                case 147:
                    ScriptOps147.opcode147();
                    return;

                case 148:
                    ScriptOps148.opcode148(state);
                    return;

                case 149:
                    ScriptOps44.opcode149(state);
                    return;

                case 150:
                    ScriptOps104.opcode150(state);
                    return;

                case 151:
                    ScriptOps151.opcode151();
                    return;

                case 152:
                    InputState.opcode152(state);
                    return;

                case 153:
                    ScriptOps153.opcode153(state);
                    return;

                case 154:
                    GameClient.opcode154(state);
                    return;

                case 155:
                    ScriptExecutor2.opcode155(state);
                    return;

                case 156:
                    ScriptOps79.opcode156(state);
                    return;

                case 157:
                    GameClient.opcode157(state);
                    return;

                case 158:
                    ScriptOps158.opcode158(state);
                    return;

                case 159:
                    ScriptOps4.opcode159(state);
                    return;

                case 160:
                    ClientModeHolder.opcode160(state);
                    return;

                case 161:
                    ScriptOps161.opcode161(state);
                    return;

                case 162:
                    ScriptOps162.opcode162(state);
                    return;

                case 163:
                    ScriptOps37.opcode163(state);
                    return;

                case 164:
                    ScriptOps79.opcode164(state);
                    return;

                case 165:
                    ScriptOps161.opcode165(state);
                    return;

                case 166:
                    ScriptOps166.opcode166(state);
                    return;

                case 167:
                    ScriptOps99.opcode167(state);
                    return;

                case 168:
                    ScriptOps168.opcode168(state);
                    return;

                case 169:
                    ScriptOps169.opcode169(state);
                    return;

                case 170:
                    ScriptOps78.ScriptOps7.opcode170(state);
                    return;

                case 171:
                    ScriptOps27.opcode171(state);
                    return;

                case 172:
                    ScriptOps37.opcode172(state);
                    return;

                case 173:
                    ScriptOps173.opcode173(state);
                    return;

                case 174:
                    ScriptOps174.opcode174(state);
                    return;

                case 175:
                    ScriptOps166.opcode175(state);
                    return;

                case 176:
                    ScriptOps176.opcode176(state);
                    return;

                case 177:
                    ScriptOps111.opcode177(state);
                    return;

                case 178:
                    ScriptOps178.opcode178(state);
                    return;

                case 179:
                    ScriptOps179.opcode179(state);
                    return;

                case 180:
                    ScriptOps180.opcode180(state);
                    return;

                case 181:
                    ScriptOps967$1.opcode181(state);
                    return;

                case 182:
                    ScriptOps182.opcode182(state);
                    return;

                case 183:
                    GameClient.opcode183(state);
                    return;

                case 184:
                    ScriptOps184.opcode184(state);
                    return;

                case 185:
                    GameClient.ScriptOps14.opcode185(state);
                    return;

                case 186:
                    GameClient.opcode186(state);
                    return;

                case 187:
                    ScriptOps187.opcode187(state);
                    return;

                case 188:
                    ScriptOps118.opcode188(state);
                    return;

                case 189:
                    ScriptOps189.opcode189(state);
                    return;

                case 190:
                    ScriptOps190.opcode190();
                    return;

                case 191:
                    ScriptOps191.opcode191(state);
                    return;

                case 192:
                    ScriptOps192.opcode192(state);
                    return;

                case 193:
                    ScriptOps193.opcode193(state);
                    return;

                case 194:
                    ScriptOps194.opcode194(state);
                    return;

                case 195:
                    GroundItem.opcode195(state);
                    return;

                case 196:
                    ArchiveCache.pushInstanceCount(state);
                    return;

                case 197:
                    EntityLookup.pushLongConstant(state);
                    return;

                case 198:
                    ScriptOps16.opcode198(state);
                    return;

                case 199:
                    ScriptOps199.opcode199(state);
                    return;

                case 200:
                    ScriptOps967$2.opcode200(state);
                    return;

                case 201:
                    ScriptOps34.opcode201(state);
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
                    ScriptOps205.opcode205(state);
                    return;

                case 206:
                    ByteStream.stringToLower(state);
                    return;

                case 207:
                    ScriptOps207.opcode207(state);
                    return;

                case 208:
                    ScriptOps208.opcode208(state);
                    return;

                case 209:
                    ScriptOps209.opcode209(state);
                    return;

                case 210:
                    ScriptOps210.opcode210(state);
                    return;

                case 211:
                    ScriptOps211.opcode211(state);
                    return;

                case 212:
                    GameClient.opcode212(state);
                    return;

                case 213:
                    ScriptOps213.opcode213(state);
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
                    ScriptOps217.opcode217(state);
                    return;

                case 218:
                    ScriptOps967$2.opcode218(state);
                    return;

                case 219:
                    ScriptOps18.opcode219(state);
                    return;

                case 220:
                    ScriptOps77.opcode220(state);
                    return;

                case 221:
                    ScriptOps221.opcode221();
                    return;

                case 222:
                    ScriptOps25.opcode222(state);
                    return;

                case 223:
                    ScriptOps223.opcode223(state);
                    return;

                case 224:
                    ScriptOps84.opcode224(state);
                    return;

                case 225:
                    GameClient.opcode225(state);
                    return;

                case 226:
                    ScriptOps226.opcode226(state);
                    return;

                case 227:
                    ScriptOps227.opcode227(state);
                    return;

                case 228:
                    ScriptOps228.opcode228(state);
                    return;

                case 229:
                    ScriptOps89.opcode229(state);
                    return;

                case 230:
                    ScriptOps230.opcode230(state);
                    return;

                case 231:
                    ScriptOps74.opcode231(state);
                    return;

                case 232:
                    ScriptOps232.opcode232(state);
                    return;

                case 233:
                    ScriptOps233.opcode233(state);
                    return;

                case 234:
                    ScriptOps194.opcode234(state);
                    return;

                case 235:
                    ScriptOps93.opcode235(state);
                    return;

                case 236:
                    ScriptOps87.opcode236(state);
                    return;

                case 237:
                    ClientState.opcode237(state);
                    return;

                case 238:
                    ScriptOps233.opcode238(state);
                    return;

                case 239:
                    ScriptOps239.opcode239(state);
                    return;

                case 240:
                    ScriptOps240.opcode240(state);
                    return;

                case 241:
                    ScriptOps168.opcode241(state);
                    return;

                case 242:
                    ScriptOps210.opcode242(state);
                    return;

                case 243:
                    ScriptOps158.opcode243(state);
                    return;

                case 244:
                    ScriptOps8.opcode244(state);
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
                    ScriptOps248.opcode248(state);
                    return;

                case 249:
                    ScriptOps249.opcode249(state);
                    return;

                case 250:
                    GameClient.opcode250(state);
                    return;

                case 251:
                    ScriptOps120.opcode251(state);
                    return;

                case 252:
                    ScriptOps252$1.opcode252(state);
                    return;

                case 253:
                    CounterState.opcode253(state);
                    return;

                case 254:
                    ScriptOps254.opcode254(state);
                    return;

                case 255:
                    Tile.opcode255(state);
                    return;

                case 256:
                    ScriptOps131.opcode256(state);
                    return;

                case 257:
                    ScriptOps257.opcode257(state);
                    return;

                case 258:
                    ScriptOps62.opcode258(state);
                    return;

                case 259:
                    ScriptOps210.opcode259(state);
                    return;

                case 260:
                    GameClient.opcode260(state);
                    return;

                case 261:
                    ScriptOps22.opcode261(state);
                    return;

                case 262:
                    ScriptOps262.opcode262(state);
                    return;

                case 263:
                    ScriptOps263.opcode263(state);
                    return;

                case 264:
                    ScriptOps264.opcode264();
                    return;

                case 265:
                    ScriptOps265.opcode265(state);
                    return;

                case 266:
                    ScriptOps266.opcode266(state);
                    return;

                case 267:
                    ScriptOps217.opcode267(state);
                    return;

                case 268:
                    ScriptOps268.opcode268(state);
                    return;

                case 269:
                    ClientModeHolder.opcode269(state);
                    return;

                case 270:
                    Tile.opcode270(state);
                    return;

                case 271:
                    Tile.opcode271(state);
                    return;

                case 272:
                    ScriptOps272.opcode272(state);
                    return;

                case 273:
                    ScriptOps20.opcodeWithFlag(true, state);
                    return;

                case 274:
                    GameClient.opcode274(state);
                    return;

                case 275:
                    ScriptOps275.opcode275(state);
                    return;

                case 276:
                    ScriptOps276.opcode276(state);
                    return;

                case 277:
                    ScriptOps180.opcode277(state);
                    return;

                case 278:
                    ScriptOps278.opcode278();
                    return;

                case 279:
                    ScriptOps279.opcode279(state);
                    return;

                case 280:
                    TextPainter.pushTestResult(state);
                    return;

                case 281:
                    ScriptOps281.opcode281(state);
                    return;

                case 282:
                    GameClient.ScriptOps14.opcode282(state);
                    return;

                case 283:
                    GameClient.opcode283(state);
                    return;

                case 284:
                    AbstractRenderer.opcode284(state);
                    return;

                case 285:
                    EntitySpec.opcode285(state);
                    return;

                case 286:
                    ScriptOps286.opcode286(state);
                    return;

                case 287:
                    ScriptOps226.opcode287(state);
                    return;

                case 288:
                    ScriptOps118.opcode288(state);
                    return;

                case 289:
                    LruCache.popIntStack(state);
                    return;

                case 290:
                    GameClient.opcode290(state);
                    return;

                case 291:
                    Shadow.opcode291(state);
                    return;

                case 292:
                    ScriptOps292.opcode292(state);
                    return;

                case 293:
                    ScriptOps293.opcode293(state);
                    return;

                case 294:
                    ScriptOps67.opcode294(state);
                    return;

                case 295:
                    ScriptOps295.opcode295(state);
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
                    ScriptOps281.opcode299(state);
                    return;

                case 300:
                    GameClient.opcode300(state);
                    return;

                case 301:
                    ScriptOps301.opcode301(state);
                    return;

                case 302:
                    ScriptOps292.opcode302(state);
                    return;

                case 303:
                    ScriptOps303.opcode303(state);
                    return;

                case 304:
                    ScriptOps304.opcode304(state);
                    return;

                case 305:
                    ScriptOps67.opcode305(state);
                    return;

                case 306:
                    ScriptOps272.opcode306(state);
                    return;

                case 307:
                    CompareMode.pushCheckResult(state);
                    return;

                case 308:
                    ScriptOps75.opcode308(state);
                    return;

                case 309:
                    Ground.clearLinkedRef(state);
                    return;

                case 310:
                    CounterState.opcode310(state);
                    return;

                case 311:
                    GameClient.opcode311(state);
                    return;

                case 312:
                    SceneObject.execPairOp(state);
                    return;

                case 313:
                    ScriptOps184.opcode313(state);
                    return;

                case 314:
                    ScriptOps61.opcode314(state);
                    return;

                case 315:
                    CircularBuffer.opcode315(state);
                    return;

                case 316:
                    ScriptOps208.opcode316(state);
                    return;

                case 317:
                    ScriptOps37.opcode317(state);
                    return;

                case 318:
                    ScriptOps318.opcode318(state);
                    return;

                case 319:
                    GameClient.opcode319(state);
                    return;

                case 320:
                    ScriptOps228.opcode320(state);
                    return;

                case 321:
                    Ground.callAw(state);
                    return;

                case 322:
                    ScriptOps248.opcode322(state);
                    return;

                case 323:
                    ScriptOps323.opcode323(state);
                    return;

                case 324:
                    ScriptOps20.opcode324(state);
                    return;

                case 325:
                    ScriptOps213.opcode325(state);
                    return;

                case 326:
                    ScriptOps326.opcode326(state);
                    return;

                case 327:
                    ScriptOps327.opcode327(state);
                    return;

                case 328:
                    ScriptOps328.opcode328(state);
                    return;

                case 329:
                    ScriptOps329.opcode329(state);
                    return;

                case 330:
                    ScriptOps275.opcode330(state);
                    return;

                case 331:
                    ScriptOps331.opcode331(state);
                    return;

                case 332:
                    ScriptOps332.opcode332(state);
                    return;

                case 333:
                    ScriptOps333.opcode333(state);
                    return;

                case 334:
                    ScriptOps334.opcode334(state);
                    return;

                case 335:
                    ScriptOps73.opcode335(state);
                    return;

                case 336:
                    ScriptOps227.opcode336(state);
                    return;

                case 337:
                    LruCache.stripPrefixedString(state);
                    return;

                case 338:
                    ScriptOps176.opcode338(state);
                    return;

                case 339:
                    // Opcodes 339 and 719 share TextCodec.applyMapOverlay: true here, false at
                    // 719.
                    TextCodec.applyMapOverlay(true, state);
                    return;

                case 340:
                    ScriptOps340.opcode340(state);
                    return;

                case 341:
                    ScriptOps11.opcode341(state);
                    return;

                case 342:
                    ScriptOps342.opcode342(state);
                    return;

                case 343:
                    ScriptOps272.opcode343(state);
                    return;

                case 344:
                    ScriptOps232.opcode344(state);
                    return;

                case 345:
                    ScriptOps345.opcode345(state);
                    return;

                case 346:
                    InputState.opcode346(state);
                    return;

                case 347:
                    Ground.randomPowerSample(state);
                    return;

                case 348:
                    ScriptOps89.opcode348(state);
                    return;

                case 349:
                    ScriptOps262.opcode349(state);
                    return;

                case 350:
                    ScriptOps350.opcode350(state);
                    return;

                case 351:
                    ScriptOps101.opcode351(state);
                    return;

                case 352:
                    GameClient.opcode352(state);
                    return;

                case 353:
                    InputState.opcode353(state);
                    return;

                case 354:
                    ScriptOps119.opcode354(state);
                    return;

                case 355:
                    ScriptOps355.opcode355(state);
                    return;

                case 356:
                    ScriptOps356.opcode356(state);
                    return;

                case 357:
                    ScriptOps36.opcode357(state);
                    return;

                case 358:
                    ScriptOps358.opcode358(state);
                    return;

                case 359:
                    ScriptOps359.opcode359(state);
                    return;

                case 360:
                    ScriptOps360.opcode360(state);
                    return;

                case 361:
                    ScriptOps361.opcode361(state);
                    return;

                case 362:
                    ScriptOps126.opcode362(state);
                    return;

                case 363:
                    ScriptOps363.opcode363(state);
                    return;

                case 364:
                    ScriptOps36.opcode364(state);
                    return;

                case 365:
                    ScriptOps118.opcode365(state);
                    return;

                case 366:
                    ScriptOps278.opcode366(state);
                    return;

                case 367:
                    ScriptOps208.opcode367(state);
                    return;

                case 368:
                    ScriptOps90.opcode368(state);
                    return;

                case 369:
                    ScriptOps211.opcode369(state);
                    return;

                case 370:
                    GameClient.opcode370(state);
                    return;

                case 371:
                    ScriptOps64.opcode371(state);
                    return;

                case 372:
                    ErrorWrapper.runScriptCommand(state);
                    return;

                case 373:
                    ScriptOps22.opcode373(state);
                    return;

                case 374:
                    // Opcode 374 is accepted and does nothing. It does not fall into the default
                    // branch, so it never throws.
                    return;

                case 375:
                    ScriptOps375.opcode375(state);
                    return;

                case 376:
                    ScriptOps115.opcode376(state);
                    return;

                case 377:
                    ScriptOps361.opcode377(state);
                    return;

                case 378:
                    ScriptOps75.opcode378(state);
                    return;

                case 379:
                    ScriptOps379.opcode379(state);
                    return;

                case 380:
                    ClientState.opcode380(state);
                    return;

                case 381:
                    ScriptOps15.opcode381(state);
                    return;

                case 382:
                    ScriptOps1.opcode382(state);
                    return;

                case 383:
                    PendingCall.opcode383(state);
                    return;

                case 384:
                    TextPainter.pushGlobalValue(state);
                    return;

                case 385:
                    ScriptOps179.opcode385(state);
                    return;

                case 386:
                    GameClient.opcode386(state);
                    return;

                case 387:
                    ScriptOps75.opcode387(state);
                    return;

                case 388:
                    ScriptOps388.opcode388(state);
                    return;

                case 389:
                    PacketType.opcode389(state);
                    return;

                case 390:
                    ScriptOps248.opcode390(state);
                    return;

                case 391:
                    EntityLookup.invokeMethodOp(state);
                    return;

                case 392:
                    ScriptOps392.opcode392(state);
                    return;

                case 393:
                    ScriptOps191.opcode393(state);
                    return;

                case 394:
                    ScriptOps394.opcode394(state);
                    return;

                case 395:
                    GameClient.opcode395(state);
                    return;

                case 396:
                    ScriptOps97.opcode396(state);
                    return;

                case 397:
                    ScriptOps397.opcode397();
                    return;

                case 398:
                    ScriptOps131.opcode398(state);
                    return;

                case 399:
                    ScriptOps34.opcode399(state);
                    return;

                case 400:
                    ScriptOps191.opcode400(state);
                    return;

                case 401:
                    ScriptOps401.opcode401(state);
                    return;

                case 402:
                    ScriptOps106.opcode402(state);
                    return;

                case 403:
                    ScriptOps388.opcode403(state);
                    return;

                case 404:
                    ScriptOps80.opcode404(state);
                    return;

                case 405:
                    NpcType.opRunCallback(state);
                    return;

                case 406:
                    ScriptOps278.opcode406(state);
                    return;

                case 407:
                    EntitySpec.opcode407(state);
                    return;

                case 408:
                    ScriptOps408.opcode408(state);
                    return;

                case 409:
                    ScriptOps189.opcode409(state);
                    return;

                case 410:
                    ScriptOps410.opcode410(state);
                    return;

                case 411:
                    ScriptOps411.opcode411(state);
                    return;

                case 412:
                    ScriptOps412.opcode412(state);
                    return;

                case 413:
                    // Opcode 413 is the only case handled in this class, through runScriptCommand.
                    runScriptCommand(state);
                    return;

                case 414:
                    ScriptOps967$1.opcode414(state);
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
                    ScriptOps401.opcode419(state);
                    return;

                case 420:
                    ElementSpec.opcode420(state);
                    return;

                case 421:
                    ScriptOps421.opcode421(state);
                    return;

                case 422:
                    ScriptOps422.opcode422(state);
                    return;

                case 423:
                    ScriptOps423.opcode423(state);
                    return;

                case 424:
                    GameClient.opcode424(state);
                    return;

                case 425:
                    ScriptOps126.opcode425(state);
                    return;

                case 426:
                    GameClient.opcode426(state);
                    return;

                case 427:
                    ScriptOps427.opcode427(state);
                    return;

                case 428:
                    GroundItem.opcode428(state);
                    return;

                case 429:
                    ScriptOps429.opcode429(state);
                    return;

                case 430:
                    ScriptOps153.opcode430(state);
                    return;

                case 431:
                    ScriptOps431.opcode431(state);
                    return;

                case 432:
                    ScriptOps24.opcode432(state);
                    return;

                case 433:
                    ScriptOps180.opcode433(state);
                    return;

                case 434:
                    ScriptOps205.opcode434(state);
                    return;

                case 435:
                    ScriptOps355.opcode435(state);
                    return;

                case 436:
                    ScriptOps436.opcode436(state);
                    return;

                case 437:
                    ScriptOps437.opcode437(state);
                    return;

                case 438:
                    ScriptOps438.opcode438(state);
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
                    ScriptOps42.opcode442(state);
                    return;

                case 443:
                    ScriptOps327.opcode443(state);
                    return;

                case 444:
                    ScriptOps44.opcode444(state);
                    return;

                case 445:
                    ScriptOps445.opcode445(state);
                    return;

                case 446:
                    ScriptOps446.opcode446(state);
                    return;

                case 447:
                    ScriptOps447.opcode447(state);
                    return;

                case 448:
                    CameraController.opcode448(state);
                    return;

                case 449:
                    GameClient.opcode449(state);
                    return;

                case 450:
                    GameClient.opcode450(state);
                    // This case ends with break, not return. It reaches the return after the
                    // switch, so the effect is the same as the other cases.
                    break;

                case 451:
                    ScriptOps451.opcode451(state);
                    return;

                case 452:
                    ScriptOps452.opcode452(state);
                    return;

                case 453:
                    ScriptOps191.opcode453(state);
                    return;

                case 454:
                    ScriptOpGroups.ScriptOps454.opcode454(state);
                    return;

                case 455:
                    ScriptOps65.opcode455(state);
                    return;

                case 456:
                    ScriptOps77.opcode456(state);
                    return;

                case 457:
                    ScriptOps20.opcode457(state);
                    return;

                case 458:
                    ScriptOps27.opcode458(state);
                    return;

                case 459:
                    SpriteDrawer.opcode459(state);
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
                    ScriptOps463.opcode463(state);
                    return;

                case 464:
                    ScriptOps86.opcode464(state);
                    return;

                case 465:
                    GameClient.opcode465(state);
                    return;

                case 466:
                    ScriptOps466.opcode466(state);
                    return;

                case 467:
                    ScriptOps360.opcode467(state);
                    return;

                case 468:
                    EntitySpec.opcode468(state);
                    return;

                case 469:
                    ScriptOps15.opcode469(state);
                    return;

                case 470:
                    ScriptOps131.opcode470(state);
                    return;

                case 471:
                    ScriptOps471.opcode471(state);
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
                    ScriptOps101.opcode475(state);
                    return;

                case 476:
                    Ground.isReady(state);
                    return;

                case 477:
                    ScriptOps477.opcode477(state);
                    return;

                case 478:
                    ScriptOps187.opcode478(state);
                    return;

                case 479:
                    GameClient.opcode479(state);
                    return;

                case 480:
                    GameClient.ScriptOps14.ScriptOps480.opcode480(state);
                    return;

                case 481:
                    ScriptOps132.opcode481(state);
                    return;

                case 482:
                    ScriptOps482.opcode482(state);
                    return;

                case 483:
                    ScriptOps332.opcode483(state);
                    return;

                case 484:
                    ScriptOps477.opcode484(state);
                    return;

                case 485:
                    ScriptOps485.opcode485(state);
                    return;

                case 486:
                    ScriptOps466.opcode486(state);
                    return;

                case 487:
                    ScriptOps2.opcode487(state);
                    return;

                case 488:
                    ScriptOps333.opcode488(state);
                    return;

                case 489:
                    ScriptOps489.opcode489(state);
                    return;

                case 490:
                    ScriptOps78.ScriptOps7.opcode490(state);
                    return;

                case 491:
                    ScriptOps217.opcode491(state);
                    return;

                case 492:
                    CacheNode.opcode492(state);
                    return;

                case 493:
                    ScriptOps493.opcode493(state);
                    return;

                case 494:
                    ScriptOps116.opcode494(state);
                    return;

                case 495:
                    ScriptOps47.opcode495(state);
                    return;

                case 496:
                    ScriptOps496.opcode496(state);
                    return;

                case 497:
                    ScriptOps328.opcode497(state);
                    return;

                case 498:
                    ScriptOps498.opcode498(state);
                    return;

                case 499:
                    ArchiveCache.pushNpcProperty(state);
                    return;

                case 500:
                    ScriptOps190.opcode500(state);
                    return;

                case 501:
                    LruCache.getPlayerIdOp(state);
                    return;

                case 502:
                    TextCodec.pushWorldId(state);
                    return;

                case 503:
                    ScriptOps97.opcode503(state);
                    return;

                case 504:
                    GameClient.opcode504(state);
                    return;

                case 505:
                    NetHelper.opcode505(state);
                    return;

                case 506:
                    ScriptOps230.opcode506(state);
                    return;

                case 507:
                    ScriptOps340.opcode507(state);
                    return;

                case 508:
                    Shadow.opcode508(state);
                    return;

                case 509:
                    ScriptOps509.opcode509(state);
                    return;

                case 510:
                    ScriptOps510.opcode510(state);
                    return;

                case 511:
                    ScriptOps511.opcode511(state);
                    return;

                case 512:
                    ScriptOps512.opcode512(state);
                    return;

                case 513:
                    ScriptOps140.opcode513();
                    return;

                case 514:
                    ScriptOps514.opcode514(state);
                    return;

                case 515:
                    ScriptOps363.opcode515(state);
                    return;

                case 516:
                    ScriptOps516.opcode516(state);
                    return;

                case 517:
                    ScriptOps27.opcode517(state);
                    return;

                case 518:
                    ScriptOps102.opcode518(state);
                    return;

                case 519:
                    ScriptOps292.opcode519(state);
                    return;

                case 520:
                    ScriptOps116.opcode520(state);
                    return;

                case 521:
                    ScriptOps137.opcode521(state);
                    return;

                case 522:
                    ScriptOps130.opcode522(state);
                    return;

                case 523:
                    ClientHolder.opcode523(state);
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
                    ScriptOps527.opcode527(state);
                    return;

                case 528:
                    ScriptOps279.opcode528();
                    return;

                case 529:
                    ScriptOps485.opcode529(state);
                    return;

                case 530:
                    ScriptOps55.opcode530(state);
                    return;

                case 531:
                    ScriptOps18.opcode531(state);
                    return;

                case 532:
                    ScriptOps532.opcode532(state);
                    return;

                case 533:
                    ScriptOps498.opcode533(state);
                    return;

                case 534:
                    ScriptOps534.opcode534(state);
                    return;

                case 535:
                    ScriptOps535.opcode535(state);
                    return;

                case 536:
                    ScriptOps436.opcode536(state);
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
                    ScriptOps540.opcode540();
                    return;

                case 541:
                    ScriptType.opcode541();
                    return;

                case 542:
                    CameraController.opcode542(state);
                    return;

                case 543:
                    ScriptOps266.opcode543(state);
                    return;

                case 544:
                    ScriptOps544.opcode544(state);
                    return;

                case 545:
                    ScriptOps199.opcode545(state);
                    return;

                case 546:
                    ScriptOps452.opcode546(state);
                    return;

                case 547:
                    ScriptOps21.opcode547(state);
                    return;

                case 548:
                    GameClient.opcode548(state);
                    return;

                case 549:
                    ScriptOps18.opcode549(state);
                    return;

                case 550:
                    ScriptOps86.opcode550(state);
                    return;

                case 551:
                    ScriptOps115.opcode551(state);
                    return;

                case 552:
                    ScriptOps552.opcode552(state);
                    return;

                case 553:
                    ClientState2.opcode553(state);
                    return;

                case 554:
                    ScriptOps554.opcode554(state);
                    return;

                case 555:
                    ScriptOps101.opcode555(state);
                    return;

                case 556:
                    ScriptOps65.opcode556(state);
                    return;

                case 557:
                    ScriptOps557.opcode557(state);
                    return;

                case 558:
                    ScriptOps15.opcode558(state);
                    return;

                case 559:
                    ScriptOps379.opcode559(state);
                    return;

                case 560:
                    ScriptOps138.opcode560(state);
                    return;

                case 561:
                    ScriptOps561.opcode561(state);
                    return;

                case 562:
                    ScriptOps97.opcode562(state);
                    return;

                case 563:
                    ScriptOps563.opcode563(state);
                    return;

                case 564:
                    CircularBuffer.opcode564(state);
                    return;

                case 565:
                    ScriptOps230.opcode565();
                    return;

                case 566:
                    CameraController.opcode566(state);
                    return;

                case 567:
                    Keyboard.moveToLocalPlayer(state);
                    return;

                case 568:
                    ScriptOps28.opcode568(state);
                    return;

                case 569:
                    ScriptOps213.opcode569(state);
                    return;

                case 570:
                    ScriptOps570.opcode570(state);
                    return;

                case 571:
                    ScriptOps429.opcode571(state);
                    return;

                case 572:
                    ScriptOps190.opcode572(state);
                    return;

                case 573:
                    GameClient.opcode573(state);
                    return;

                case 574:
                    ScriptOps574.opcode574(state);
                    return;

                case 575:
                    DefinitionLoader.opcode575(state);
                    return;

                case 576:
                    TextureDef.opcode576(state);
                    return;

                case 577:
                    GameClient.opcode577(state);
                    return;

                case 578:
                    EntityConfig.execGetCounter(state);
                    return;

                case 579:
                    ScriptOps8.opcode579(state);
                    return;

                case 580:
                    GameClient.opcode580(state);
                    return;

                case 581:
                    ScriptOps208.opcode581(state);
                    return;

                case 582:
                    ScriptOps422.opcode582(state);
                    return;

                case 583:
                    GameClient.opcode583(state);
                    return;

                case 584:
                    ScriptOps119.opcode584(state);
                    return;

                case 585:
                    GameClient.opcode585(state);
                    return;

                case 586:
                    ScriptOps586.opcode586(state);
                    return;

                case 587:
                    ScriptOps12.opcode587(state);
                    return;

                case 588:
                    ScriptOps511.opcode588(state);
                    return;

                case 589:
                    ScriptOps158.opcode589(state);
                    return;

                case 590:
                    ScriptOps.pushStringHash(state);
                    return;

                case 591:
                    ByteStream.isReadyAndFocused(state);
                    return;

                case 592:
                    ScriptOps8.opcode592(state);
                    return;

                case 593:
                    ErrorWrapper.dispatchScriptEvent(state);
                    return;

                case 594:
                    ScriptOps169.opcode594(state);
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
                    ScriptOps166.opcode598(state);
                    return;

                case 599:
                    ScriptOps355.opcode599(state);
                    return;

                case 600:
                    ScriptOps600.opcode600(state);
                    return;

                case 601:
                    ScriptOps401.opcode601(state);
                    return;

                case 602:
                    ScriptOps42.opcode602(state);
                    return;

                case 603:
                    ScriptOps318.opcode603(state);
                    return;

                case 604:
                    CircularBuffer.opcode604(state);
                    return;

                case 605:
                    ScriptOps605.opcode605(state);
                    return;

                case 606:
                    ScriptOps544.opcode606(state);
                    return;

                case 607:
                    Keyboard.pushSessionId(state);
                    return;

                case 608:
                    ScriptOps394.opcode608(state);
                    return;

                case 609:
                    ScriptOps540.opcode609(state);
                    return;

                case 610:
                    ScriptOpGroups.ScriptOps92.opcode610(state);
                    return;

                case 611:
                    ScriptOps561.opcode611(state);
                    return;

                case 612:
                    ScriptOps116.opcode612(state);
                    return;

                case 613:
                    ScriptOps184.opcode613(state);
                    return;

                case 614:
                    ScriptOps73.opcode614(state);
                    return;

                case 615:
                    ScriptOps615.opcode615(state);
                    return;

                case 616:
                    ScriptOps477.opcode616(state);
                    return;

                case 617:
                    ScriptOps617.opcode617(state);
                    return;

                case 618:
                    ScriptOps84.opcode618(state);
                    return;

                case 619:
                    ScriptOps446.opcode619(state);
                    return;

                case 620:
                    ScriptOps106.opcode620(state);
                    return;

                case 621:
                    ScriptOps621.opcode621(state);
                    return;

                case 622:
                    ScriptOps211.opcode622(state);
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
                    ScriptOps626.opcode626(state);
                    return;

                case 627:
                    GameClient.opcode627(state);
                    return;

                case 628:
                    ScriptOps416.opcode628(state);
                    return;

                case 629:
                    ScriptOps629.opcode629(state);
                    return;

                case 630:
                    ScriptOps630.opcode630(state);
                    return;

                case 631:
                    ScriptOps75.opcode631(state);
                    return;

                case 632:
                    ScriptOps632.opcode632(state);
                    return;

                case 633:
                    ScriptOps61.opcode633(state);
                    return;

                case 634:
                    ScriptOps634.opcode634(state);
                    return;

                case 635:
                    ScriptOps55.opcode635(state);
                    return;

                case 636:
                    ScriptOps79.opcode636(state);
                    return;

                case 637:
                    ScriptOps637.opcode637(state);
                    return;

                case 638:
                    ScriptOps638.opcode638(state);
                    return;

                case 639:
                    ScriptOps8.opcode639(state);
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
                    ScriptOps643.opcode643(state);
                    return;

                case 644:
                    ScriptOps644.opcode644(state);
                    return;

                case 645:
                    ScriptOps334.opcode645(state);
                    return;

                case 646:
                    ScriptOps252$1.opcode646(state);
                    return;

                case 647:
                    ScriptOps232.opcode647(state);
                    return;

                case 648:
                    ScriptOps648.opcode648(state);
                    return;

                case 649:
                    ScriptOps496.opcode649(state);
                    return;

                case 650:
                    GameClient.opcode650(state);
                    return;

                case 651:
                    ClientHolder.opcode651(state);
                    return;

                case 652:
                    ScriptOps652.opcode652(state);
                    return;

                case 653:
                    ScriptOps421.opcode653(state);
                    return;

                case 654:
                    ScriptOps279.opcode654(state);
                    return;

                case 655:
                    ScriptOps655.opcode655(state);
                    return;

                case 656:
                    ScriptOps423.opcode656(state);
                    return;

                case 657:
                    ScriptOps657.opcode657();
                    return;

                case 658:
                    ScriptOps120.opcode658(state);
                    return;

                case 659:
                    ScriptOps11.opcode659(state);
                    return;

                case 660:
                    ScriptOps182.opcode660(state);
                    return;

                case 661:
                    ScriptOps661.opcode661(state);
                    return;

                case 662:
                    EntityLookup.initArrayOp(state);
                    return;

                case 663:
                    ScriptOps87.opcode663();
                    return;

                case 664:
                    ScriptOps293.opcode664(state);
                    return;

                case 665:
                    ScriptOps153.opcode665(state);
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
                    ScriptOps102.opcode670(state);
                    return;

                case 671:
                    ScriptOps552.opcode671(state);
                    return;

                case 672:
                    ScriptOps91.opcode672(state);
                    return;

                case 673:
                    ScriptOps477.opcode673(state);
                    return;

                case 674:
                    ScriptOps189.opcode674(state);
                    return;

                case 675:
                    GameClient.ScriptOps14.opcode675(state);
                    return;

                case 676:
                    ClientState2.opcode676(state);
                    return;

                case 677:
                    ScriptOps232.opcode677(state);
                    return;

                case 678:
                    ScriptOps678.opcode678(state);
                    return;

                case 679:
                    ClientModeHolder.opcode679(state);
                    return;

                case 680:
                    ScriptOps652.opcode680(state);
                    return;

                case 681:
                    EntityConfig.execLoadFace(state);
                    return;

                case 682:
                    ScriptOps682.opcode682(state);
                    return;

                case 683:
                    ScriptOps174.opcode683();
                    return;

                case 684:
                    GameClient.ScriptOps14.ScriptOps480.opcode684(state);
                    return;

                case 685:
                    ScriptOps685.opcode685(state);
                    return;

                case 686:
                    ScriptOps111.opcode686(state);
                    return;

                case 687:
                    CompareMode.execSubtract(state);
                    return;

                case 688:
                    ScriptOpGroups.ScriptOps454.opcode688(state);
                    return;

                case 689:
                    ScriptOps408.opcode689(state);
                    return;

                case 690:
                    Archive.pushUnixTimeDays(state);
                    return;

                case 691:
                    ScriptOps691.opcode691(state);
                    return;

                case 692:
                    GameClient.opcode692(state);
                    return;

                case 693:
                    InputState.opcode693(state);
                    return;

                case 694:
                    ScriptOps694.opcode694(state);
                    return;

                case 695:
                    ScriptOps334.opcode695(state);
                    return;

                case 696:
                    ScriptExecutor2.opcode696(state);
                    return;

                case 697:
                    PacketType.opcode697(state);
                    return;

                case 698:
                    ScriptOps967$1.opcode698(state);
                    return;

                case 699:
                    ScriptOps116.opcode699(state);
                    return;

                case 700:
                    ScriptOps431.opcode700();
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
                    ScriptOps40.opcode705(state);
                    return;

                case 706:
                    ScriptOps706.opcode706(state);
                    return;

                case 707:
                    ScriptOps141.opcode707(state);
                    return;

                case 708:
                    TextPainter.invokeWidgetAction(state);
                    return;

                case 709:
                    GameClient.opcode709(state);
                    return;

                case 710:
                    ScriptOps266.opcode710(state);
                    return;

                case 711:
                    ScriptOps21.opcode711(state);
                    return;

                case 712:
                    ScriptOps95.opcode712(state);
                    return;

                case 713:
                    ScriptOps124.opcode713();
                    return;

                case 714:
                    ScriptOps714.opcode714(state);
                    return;

                case 715:
                    ScriptOps138.opcode715(state);
                    return;

                case 716:
                    ScriptOps388.opcode716(state);
                    return;

                case 717:
                    ScriptOps88.opcode717(state);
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
                    ScriptOps286.opcode721(state);
                    return;

                case 722:
                    ScriptOps498.opcode722(state);
                    return;

                case 723:
                    ScriptOps12.opcode723(state);
                    return;

                case 724:
                    ScriptOps644.opcode724(state);
                    return;

                case 725:
                    ScriptOps725.opcode725(state);
                    return;

                case 726:
                    ScriptOps140.opcode726();
                    return;

                case 727:
                    ScriptOps516.opcode727(state);
                    return;

                case 728:
                    GameClient.opcode728(state);
                    return;

                case 729:
                    ScriptOps80.opcode729(state);
                    return;

                case 730:
                    ScriptOps124.opcode730(state);
                    return;

                case 731:
                    ScriptOps731.opcode731(state);
                    return;

                case 732:
                    ScriptOps489.opcode732(state);
                    return;

                case 733:
                    ScriptOps5.opcode733(state);
                    return;

                case 734:
                    DefinitionSource.opcode734(state);
                    return;

                case 735:
                    ScriptOps735.opcode735(state);
                    return;

                case 736:
                    GameClient.ScriptOps14.opcode736(state);
                    return;

                case 737:
                    ScriptOps174.opcode737(state);
                    return;

                case 738:
                    ScriptOps207.opcode738(state);
                    return;

                case 739:
                    GameClient.opcode739();
                    return;

                case 740:
                    ScriptOps44.opcode740(state);
                    return;

                case 741:
                    ScriptOpGroups.ScriptOps454.opcode741(state);
                    return;

                case 742:
                    GameClient.opcode742(state);
                    return;

                case 743:
                    StateMachine.opcode743();
                    return;

                case 744:
                    GameClient.opcode744(state);
                    return;

                case 745:
                    ScriptOps209.opcode745(state);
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
                    ScriptOps209.opcode749(state);
                    return;

                case 750:
                    ScriptOps750.opcode750();
                    return;

                case 751:
                    ScriptOps358.opcode751(state);
                    return;

                case 752:
                    ScriptOps144.opcode752(state);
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
                    ScriptOps166.opcode758(state);
                    return;

                case 759:
                    ScriptOps332.opcode759(state);
                    return;

                case 760:
                    GameClient.opcode760(state);
                    return;

                case 761:
                    ScriptOps392.opcode761(state);
                    return;

                case 762:
                    ScriptOps211.opcode762(state);
                    return;

                case 763:
                    ScriptOps763.opcode763(state);
                    return;

                case 764:
                    ScriptOps332.opcode764(state);
                    return;

                case 765:
                    ScriptOps765.opcode765(state);
                    return;

                case 766:
                    CircularBuffer.opcode766(state);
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
                    ScriptOps119.opcode771(state);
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
                    ScriptOps967$2.opcode776(state);
                    return;

                case 777:
                    ScriptOps58.opcode777(state);
                    return;

                case 778:
                    DefinitionSource.opcode778(state);
                    return;

                case 779:
                    PacketType.opcode779(state);
                    return;

                case 780:
                    ScriptOps780.opcode780(state);
                    return;

                case 781:
                    GameClient.opcode781(state);
                    return;

                case 782:
                    ScriptOps182.opcode782(state);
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
                    ScriptOps275.opcode787(state);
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
                    ScriptOps36.opcode793(state);
                    return;

                case 794:
                    ScriptOps124.opcode794(state);
                    return;

                case 795:
                    ClientModeHolder.opcode795(state);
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
                    ScriptOps268.opcode803(state);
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
                    ScriptOps190.opcode807(state);
                    return;

                case 808:
                    ScriptOps213.opcode808(state);
                    return;

                case 809:
                    ScriptOps340.opcode809(state);
                    return;

                case 810:
                    ScriptOps2.opcode810(state);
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
                    ScriptOps401.opcode815(state);
                    return;

                case 816:
                    ScriptOps816.opcode816(state);
                    return;

                case 817:
                    ScriptOps22.opcode817(state);
                    return;

                case 818:
                    ScriptOps213.opcode818(state);
                    return;

                case 819:
                    ScriptOps208.opcode819(state);
                    return;

                case 820:
                    ScriptOps820.opcode820(state);
                    return;

                case 821:
                    ScriptOps821.opcode821(state);
                    return;

                case 822:
                    ScriptOps24.opcode822(state);
                    return;

                case 823:
                    StateMachine.opcode823();
                    return;

                case 824:
                    ScriptOps561.opcode824(state);
                    return;

                case 825:
                    ScriptOps22.opcode825(state);
                    return;

                case 826:
                    SpriteCache.pushWidgetLevel(state);
                    return;

                case 827:
                    GameClient.opcode827(state);
                    return;

                case 828:
                    ScriptOps210.opcode828(state);
                    return;

                case 829:
                    ScriptOps23.opcode829(state);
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
                    ScriptOps62.opcode835(state);
                    return;

                case 836:
                    ScriptOps498.opcode836(state);
                    return;

                case 837:
                    ScriptOps110.opcode837(state);
                    return;

                case 838:
                    ScriptOps838.opcode838(state);
                    return;

                case 839:
                    ScriptOps275.opcode839(state);
                    return;

                case 840:
                    ScriptOps840.opcode840(state);
                    return;

                case 841:
                    ScriptOps706.opcode841(state);
                    return;

                case 842:
                    ScriptOps438.opcode842(state);
                    return;

                case 843:
                    ScriptOps843.opcode843(state);
                    return;

                case 844:
                    CounterState.opcode844(state);
                    return;

                case 845:
                    InputState.opcode845(state);
                    return;

                case 846:
                    LogWriter.pushLayout(state);
                    return;

                case 847:
                    ScriptOps103.opcode847(state);
                    return;

                case 848:
                    ScriptOps81.opcode848(state);
                    return;

                case 849:
                    ScriptOps144.opcode849(state);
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
                    ScriptOps24.opcode853(state);
                    return;

                case 854:
                    ScriptOps657.opcode854(state);
                    return;

                case 855:
                    Tile.opcode855(state);
                    return;

                case 856:
                    ScriptOps15.opcode856(state);
                    return;

                case 857:
                    ScriptOps50.opcode857(state);
                    return;

                case 858:
                    ScriptOps101.opcode858();
                    return;

                case 859:
                    ScriptOps859.opcode859(state);
                    return;

                case 860:
                    GameClient.opcode860(state);
                    return;

                case 861:
                    ScriptOps74.opcode861(state);
                    return;

                case 862:
                    ScriptOps83.opcode862(state);
                    return;

                case 863:
                    ScriptOps596.opcode863(state);
                    return;

                case 864:
                    ScriptOps77.opcode864(state);
                    return;

                case 865:
                    TextCodec.pushTimestamp(state);
                    return;

                case 866:
                    ScriptOps110.opcode866(state);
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
                    ScriptOps27.opcode870(state);
                    return;

                case 871:
                    ScriptOps871.opcode871(state);
                    return;

                case 872:
                    ParticleEmitter.pushIntOperand(state);
                    return;

                case 873:
                    ScriptOps180.opcode873(state);
                    return;

                case 874:
                    ScriptOps498.opcode874(state);
                    return;

                case 875:
                    GameClient.opcode875(state);
                    return;

                case 876:
                    ScriptOps230.opcode876(state);
                    return;

                case 877:
                    ScriptOps877.opcode877(state);
                    return;

                case 878:
                    ScriptOps655.opcode878();
                    return;

                case 879:
                    ScriptOps879.opcode879(state);
                    return;

                case 880:
                    ScriptOps217.opcode880(state);
                    return;

                case 881:
                    ScriptOps534.opcode881(state);
                    return;

                case 882:
                    ScriptOps226.opcode882(state);
                    return;

                case 883:
                    ScriptExecutor2.opcode883(state);
                    return;

                case 884:
                    ScriptOps2.opcode884(state);
                    return;

                case 885:
                    ScriptOps329.opcode885(state);
                    return;

                case 886:
                    ScriptOps544.opcode886(state);
                    return;

                case 887:
                    ScriptOps67.opcode887(state);
                    return;

                case 888:
                    NetHelper.opcode888(state);
                    return;

                case 889:
                    ScriptOps967$1.opcode889(state);
                    return;

                case 890:
                    ScriptOps131.opcode890(state);
                    return;

                case 891:
                    ScriptOps140.opcode891(state);
                    return;

                case 892:
                    GameClient.opcode892(state);
                    return;

                case 893:
                    ScriptOps540.opcode893(state);
                    return;

                case 894:
                    ClientState.opcode894(state);
                    return;

                case 895:
                    ClientModeHolder.opcode895(state);
                    return;

                case 896:
                    ScriptOps36.opcode896(state);
                    return;

                case 897:
                    ScriptOps116.opcode897();
                    return;

                case 898:
                    ScriptOps190.opcode898(state);
                    return;

                case 899:
                    ScriptOps86.opcode899(state);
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
                    ScriptOps173.opcode906(state);
                    return;

                case 907:
                    ScriptOps100.opcode907(state);
                    return;

                case 908:
                    ScriptOps146.opcode908(state);
                    return;

                case 909:
                    ScriptOps15.opcode909(state);
                    return;

                case 910:
                    ScriptOps910.opcode910(state);
                    return;

                case 911:
                    ScriptOps911.opcode911(state);
                    return;

                case 912:
                    ScriptOps67.opcode912(state);
                    return;

                case 913:
                    ScriptOps130.opcode913(state);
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
                    ScriptOps286.opcode917(state);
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
                    SpriteDrawer.opcode923(state);
                    return;

                case 924:
                    ScriptOps924.opcode924(state);
                    return;

                case 925:
                    ScriptOps361.opcode925(state);
                    return;

                case 926:
                    ScriptOps926.opcode926();
                    return;

                case 927:
                    ScriptOps927.opcode927(state);
                    return;

                case 928:
                    ScriptOps180.opcode928(state);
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
                    ScriptOps99.opcode934(state);
                    return;

                case 935:
                    ScriptOps910.opcode935(state);
                    return;

                case 936:
                    ScriptOps552.opcode936(state);
                    return;

                case 937:
                    ScriptOps340.opcode937(state);
                    return;

                case 938:
                    ScriptOps2.opcode938(state);
                    return;

                case 939:
                    ScriptOps30.opcode939(state);
                    return;

                case 940:
                    ScriptOps940.opcode940();
                    return;

                case 941:
                    GroundItem.opcode941(state);
                    return;

                case 942:
                    ScriptOps105.opcode942(state);
                    return;

                case 943:
                    ScriptOps207.opcode943(state);
                    return;

                case 944:
                    ScriptOps816.opcode944(state);
                    return;

                case 945:
                    ScriptOps93.opcode945(state);
                    return;

                case 946:
                    ScriptOps223.opcode946(state);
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
                    ScriptOps40.opcode950();
                    return;

                case 951:
                    NetHelper.opcode951(state);
                    return;

                case 952:
                    ScriptOps657.opcode952(state);
                    return;

                case 953:
                    ScriptOps85.opcode953(state);
                    return;

                case 954:
                    ScriptOps816.opcode954(state);
                    return;

                case 955:
                    ScriptOps116.opcode955(state);
                    return;

                case 956:
                    ScriptOps182.opcode956(state);
                    return;

                case 957:
                    ScriptOps227.opcode957(state);
                    return;

                case 958:
                    ScriptOps916.opcode958(state);
                    return;

                case 959:
                    ScriptOps21.opcode959(state);
                    return;

                case 960:
                    ScriptOps323.opcode960(state);
                    return;

                case 961:
                    ScriptOps342.opcode961(state);
                    return;

                case 962:
                    ScriptOps191.opcode962(state);
                    return;

                case 963:
                    ScriptOps29.opcode963(state);
                    return;

                case 964:
                    GameClient.opcode964(state);
                    return;

                case 965:
                    ScriptOps278.opcode965();
                    return;

                case 966:
                    ScriptOps30.opcode966(state);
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
                    ScriptOps328.opcode970(state);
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
                    ScriptOps81.opcode974(state);
                    return;

                case 975:
                    ScriptOps124.opcode975(state);
                    return;

                case 976:
                    ScriptOps111.opcode976(state);
                    return;

                case 977:
                    GameClient.opcode977(state);
                    return;

                case 978:
                    ScriptOps272.opcode978(state);
                    return;

                case 979:
                    ScriptOps110.opcode979(state);
                    return;

                case 980:
                    ScriptOps617.opcode980(state);
                    return;

                case 981:
                    ClientState.opcode981(state);
                    return;

                case 982:
                    ScriptOps28.opcode982(state);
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
                    ScriptOps239.opcode990(state);
                    return;

                case 991:
                    ScriptOps617.opcode991(state);
                    return;

                case 992:
                    ScriptOps735.opcode992(state);
                    return;

                case 993:
                    ScriptOps527.opcode993(state);
                    return;

                default:
                    // Any opcode outside 0 to 993 throws. The exception is wrapped with this
                    // method's tag before it leaves.
                    throw new RuntimeException();
            }
            return;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "kk.g()");
        }
    }


    /**
     * Pops one value from the script int stack into camera.pendingValue and sets a fixed status.
     * It then marks the camera's target as changed, but only when the camera has no link and the
     * entity does not skip notification.
     */
    public static final void stepScript(NpcType camera, EntityConfig entity, ScriptState scriptState) {
        try {
            camera.status = 939239877;
            // The stack pointer is moved down before the read, so the value taken is the top
            // entry. An empty stack gives an out-of-range index, which is then wrapped. All fields
            // here go through stored multipliers; keep the same constants when editing.
            camera.modelId = (scriptState.intStack[(scriptState.intStackPointer -= -391880689) * 681479919] * -1825442367);
            // A decoded linkIndex other than -1, or skipNotify being set, ends the method with
            // pendingValue already written but no change notification sent.
            if ((-1 != camera.hashSeed * -1309843523) || (entity.skipNotify)) return;
            StateMachine.markChanged(-440872681 * camera.packedUid);
            return;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapException(ex, "kk.if()");
        }
    }


    /**
     * Runs the entry of the secondary interface while secondaryActive is set, and the primary
     * interface otherwise.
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
     * Maps a requested texture id to an index in the textures array. The order of the checks
     * matters: fixed ids and the special offset ids are handled before the general subtraction of
     * the offset.
     */
    public static int remapTextureId(int id) {
        // The fixed ids 2661 and 2658 are tested before the offset rule, so they map to 8 and 42
        // even when they are at or above textureIdOffset.
        if (id == 2661) {
            return 8;
        }
        // The alias slot is returned as-is. Subtracting the offset would turn it into 59 and lose
        // the alias to texture 40 set up in the constructor.
        if (id == CacheSettings.textureIdOffset + 59) {
            return id;
        }
        // textureIdOffset + 26 is sent to 1892 instead of 26.
        if (id == CacheSettings.textureIdOffset + 26) {
            return 1892;
        }
        if (id == 2658) {
            return 42;
        }
        // Other ids at or above the offset drop it. For example, with an offset of 3000, id 3005
        // becomes 5. Ids below the offset pass through unchanged, so an id in both ranges cannot
        // be told apart after mapping.
        if (id >= CacheSettings.textureIdOffset) {
            id -= CacheSettings.textureIdOffset;
        }
        return id;
    }

    /** The full-screen height a script's display-mode search matches (ScriptUtil.findSlotIndex); stored multiplied. */
    static int cursorZ;
}
