package com.game;

/**
 * The definition of one texture, read column by column from the texture config (TextureLoader).
 * The flag and setting columns keep the names of their place in the file.
 */
public final class TextureDef {

    /** Set when the column holds 0: the texture is off, and tiles are coloured plainly instead of in its average colour (MapSceneBuilder, VarbitUpdate). */
    boolean firstFlag;
    /**
     * These columns follow the file order, so keep them in step with TextureLoader.
     */
    boolean secondFlag;
    boolean thirdFlag;
    boolean fourthFlag;
    boolean fifthFlag;
    boolean sixthFlag;
    boolean seventhFlag;
    boolean eighthFlag;
    /**
     * The setting columns also follow the file order and must stay in step with the reader.
     */
    byte firstSetting;
    byte secondSetting;
    byte thirdSetting;
    byte fourthSetting;
    byte fifthSetting;
    byte sixthSetting;
    byte seventhSetting;
    /** HSL colour the texture averages to, for untextured detail levels. */
    public short averageColour;
    /** Stored times 980235301, read times -2138060883: 1 is opaque, 2 alpha-tested. */
    public int blendMode;
    /** Stored times -946109519, read times 1616831825. */
    public int effectParam;
    /** Stored times -39200327, read times -490972023. */
    public int animationSpeed;

    // Read by the toolkits; the config columns above do not name them.
    public boolean missing;
    /**
     * These fields default to false or 0 until a toolkit-side reader sets them.
     */
    public boolean isSmall;
    public boolean isCube;
    public boolean isVector;
    public boolean wrapS;
    public boolean wrapT;
    public byte mipmapped;
    public byte effectType;
    public byte environmentMode;
    public byte scrollU;
    public byte scrollV;
    public byte speed;
    public byte drift;
    public int formatKey;
    public int flags;

    // Stand-in: the off halves of GameClient.applyModelFlag / bindSlot (the script ops that clear a
    // component's model flag and unbind its slot), of the missing half like those; they do nothing.
    public static void clearModelFlag(EntityConfig config, com.rs.NpcType component, byte unused) {}
    /**
     * Like clearModelFlag, it ignores all its arguments and changes nothing.
     */
    public static void applyWidget(EntityConfig config, com.rs.NpcType component, byte unused) {}
}
