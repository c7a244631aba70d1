/*
 * Both constructors pass to create, which builds the saved settings in one fixed sequence. Each
 * setting takes its default when there is no stream, or the next unsigned byte when there is one.
 * Each is then appended through add to the list that encode walks in the same sequence. plain adds
 * a setting unchecked, volume adds and validates one, and the remaining types are built inline. A
 * few fields name an object another field already holds, so they own no byte. The setters forward
 * a new value, or a ConnectionStatus flag, to the setting object itself.
 */
package com.game;

import java.util.ArrayList;

/**
 * The player's stored preferences for one world type: one setting object per option, each owned
 * by this object (settings read the others through their owner). Created with the defaults, or
 * read back from the bytes that encode() writes: one byte per setting, in creation order.
 */
public final class Interface {

    /** The login name kept after a successful login. */
    public static String username;
    static int scriptMode;
    static String scriptString;

    /**
     * Not part of the encoded bytes, so whoever reads a buffer back must supply the same world
     * type again.
     */
    private final WorldType gameMode;
    /**
     * The saved sequence: encode writes one byte per entry in this order and the reading
     * constructor consumes bytes in the same order. The two stay in step only while add is the way
     * settings enter.
     */
    private final ArrayList<StateMachine> all = new ArrayList<StateMachine>();
    /**
     * These two hold the first two bytes of the stream and have no public field.
     */
    private ZeroDefaultSetting context;
    private ZeroDefaultSetting hardwareInfo;

    /**
     * These four come right after worldState in the stream; each is checked with ensureStatus as
     * soon as it is made.
     */
    public ConnectionStatus toolkit, connection, currentDisplayMode, graphicsOption;
    public ClampedSetting musicVolume, soundVolume, volumeSetting, areaSoundSetting;
    /**
     * The volumes of sound effects and area sounds that the queues of sounds (WindowMode.queueLoadRequest,
     * PacketFlag.createPendingCall, SolidCollisionTest.createRequest) read, 0 (off) to 127 as above.
     */
    public ClampedSetting effectsLevel, effectVolume, areaVolume, npcQueue, playerQueue;
    /**
     * These fields are declared in the order create reads them, after the four ClampedSetting
     * fields above.
     */
    public FiveStateSetting brightness;
    public ToggleMode audio;
    public ChannelSetting cpuUsage, speakerSetting;
    public IdleMode idleAnimations;
    public PowerMode powerSetting;
    public DateSetting loginSession;
    public MembershipSetting membershipSetting;
    public GroupSetting groupSetting;
    public LoginStateSetting loginStateSetting;
    public QualitySetting qualitySetting;
    public SkillSetting skills;
    public LevelGatedMode levelSetting;
    /**
     * The order of these declarations is not the byte order; only the sequence of calls in create
     * sets that.
     */
    public ZeroDefaultSetting soundSetting, displaySetting, stateSlot, playerTracker, rng, chat, renderOption;
    public ZeroDefaultSetting brightnessSetting, clipboardSetting, cpuMode, displayModeSetting, environmentDetail, frameRateSetting;
    public ZeroDefaultSetting graphicsMode, mapArea, objectDetail, pendingResetSetting, playerLimitSetting, sceneOption, textureDetailSetting;
    public ZeroDefaultSetting activeId, activeIndex, activeState, ambient, ambientOcclusion, animationSetting;
    public ZeroDefaultSetting antiAliasing, antialias, antialiasSetting, aspect, attributes, bloom;
    public ZeroDefaultSetting bloomSetting, blur, channelOption, characterShadows, connectionA, connectionState;
    public ZeroDefaultSetting currentMode, currentOption, currentVarp, cursorSetting, customCursors, decorationSetting;
    public ZeroDefaultSetting defaultOption, detailSetting, displayMode, displayOption, displaySettings, drawDistance;
    public ZeroDefaultSetting drawDistanceSetting, enabledSetting, fieldId, filtering, flagIndex;
    public ZeroDefaultSetting flagOption, flags, flickerSetting, flickeringLights, fog, fogMode;
    public ZeroDefaultSetting fogSetting, frameLimit, gamma, graphicsPreset, groundBlendSetting, groundBlending;
    public ZeroDefaultSetting groundDecoration, inputMode, inputSetting, itemSettings, languageSlot, levelMirrorSetting;
    public ZeroDefaultSetting levelOption, lighting, lightingDetail, lightingSetting, linkedOption, lodBias;
    public ZeroDefaultSetting loginInfo, lowQuality, maxScreenSize, menuSetting, modeOption, movement;
    public ZeroDefaultSetting networkStats, optionState, orbSetting, orthographicView, particleSetting;
    public ZeroDefaultSetting particles, platform, playerInfo, playerStatus, primaryOption;
    public ZeroDefaultSetting reflections, removeRoofs, renderMode, renderScale, rendererSetting, resetOption;
    public ZeroDefaultSetting roofSetting, roofs, runSetting, sceneState, sceneryShadowSetting, sceneryShadows;
    public ZeroDefaultSetting screenMode, screenModeSetting, secondaryOption, selectedOption, sessionStore, setting;
    public ZeroDefaultSetting settingId, settings, shadowDetail, shadowQuality, shadowSetting, shadows;
    public ZeroDefaultSetting skillOption, sky, skyOption, skyboxSetting, skyboxes, soundOption;
    public ZeroDefaultSetting startupOption, state, statistics, statusTable, target, targetSetting;
    public ZeroDefaultSetting textureDetail, textureQuality, textureSetting, toolkitSetting, valueHolder, variables;
    /**
     * windowMode here, and displayOption above, are filled by sharing displayModeSetting, not from
     * a byte.
     */
    public ZeroDefaultSetting vsync, waterDetail, waterSetting, windowMode, worldState;

    public Interface(WorldType gameMode) {
        this.gameMode = gameMode;
        // With no stream, create builds each setting with its constructor that takes only the
        // owner.
        this.create(null);
    }

    /**
     * Reads the settings in the order encode() writes them; a short buffer throws, an empty one
     * (a file just made) gives the defaults.
     */
    public Interface(ByteStream in, WorldType gameMode) {
        this.gameMode = gameMode;
        // A zero-length buffer is treated like no stream: every setting takes its default and no
        // byte is read.
        this.create(in.data.length == 0 ? null : in);
    }

    /**
     * The plain settings come first, since the defaults of the others read them (skillOption,
     * the context and the hardware info). Each setting is checked once it exists.
     */
    private void create(ByteStream in) {
        // Each plain or volume call here consumes one byte when reading. Moving, adding or
        // removing a line therefore shifts every later setting onto a different byte of a buffer
        // written earlier.
        this.context = this.plain(in);
        this.hardwareInfo = this.plain(in);
        this.soundSetting = this.plain(in);
        this.displaySetting = this.plain(in);
        this.stateSlot = this.plain(in);
        this.playerTracker = this.plain(in);
        this.rng = this.plain(in);
        this.chat = this.plain(in);
        this.renderOption = this.plain(in);
        // These two volumes are validated at once, unlike the plain settings around them.
        this.areaVolume = this.volume(in);
        this.effectVolume = this.volume(in);
        this.brightnessSetting = this.plain(in);
        this.clipboardSetting = this.plain(in);
        this.cpuMode = this.plain(in);
        this.displayModeSetting = this.plain(in);
        this.environmentDetail = this.plain(in);
        this.frameRateSetting = this.plain(in);
        this.graphicsMode = this.plain(in);
        this.mapArea = this.plain(in);
        this.objectDetail = this.plain(in);
        this.pendingResetSetting = this.plain(in);
        this.playerLimitSetting = this.plain(in);
        this.sceneOption = this.plain(in);
        this.textureDetailSetting = this.plain(in);
        this.activeId = this.plain(in);
        this.activeIndex = this.plain(in);
        this.activeState = this.plain(in);
        this.ambient = this.plain(in);
        this.ambientOcclusion = this.plain(in);
        this.animationSetting = this.plain(in);
        this.antiAliasing = this.plain(in);
        this.antialias = this.plain(in);
        this.antialiasSetting = this.plain(in);
        this.aspect = this.plain(in);
        this.attributes = this.plain(in);
        this.bloom = this.plain(in);
        this.bloomSetting = this.plain(in);
        this.blur = this.plain(in);
        this.channelOption = this.plain(in);
        this.characterShadows = this.plain(in);
        this.connectionA = this.plain(in);
        this.connectionState = this.plain(in);
        this.currentMode = this.plain(in);
        this.currentOption = this.plain(in);
        this.currentVarp = this.plain(in);
        this.cursorSetting = this.plain(in);
        this.customCursors = this.plain(in);
        this.decorationSetting = this.plain(in);
        this.defaultOption = this.plain(in);
        this.detailSetting = this.plain(in);
        this.displayMode = this.plain(in);
        // The window mode kept for the next start (1 fixed, 2 resizable; GameClient.setDisplayMode
        // stores it): restored from displayOption when loading ends, from displayModeSetting when
        // full screen loses the focus, read as windowMode beside the current mode. One setting.
        this.displayOption = this.displayModeSetting;
        this.displaySettings = this.plain(in);
        this.drawDistance = this.plain(in);
        this.drawDistanceSetting = this.plain(in);
        // Validated on creation like the other volumes; its byte sits between drawDistanceSetting
        // and enabledSetting.
        this.effectsLevel = this.volume(in);
        this.enabledSetting = this.plain(in);
        this.fieldId = this.plain(in);
        this.filtering = this.plain(in);
        this.flagIndex = this.plain(in);
        this.flagOption = this.plain(in);
        this.flags = this.plain(in);
        this.flickerSetting = this.plain(in);
        this.flickeringLights = this.plain(in);
        this.fog = this.plain(in);
        this.fogMode = this.plain(in);
        this.fogSetting = this.plain(in);
        this.frameLimit = this.plain(in);
        this.gamma = this.plain(in);
        this.graphicsPreset = this.plain(in);
        this.groundBlendSetting = this.plain(in);
        this.groundBlending = this.plain(in);
        this.groundDecoration = this.plain(in);
        this.inputMode = this.plain(in);
        this.inputSetting = this.plain(in);
        this.itemSettings = this.plain(in);
        this.languageSlot = this.plain(in);
        this.levelMirrorSetting = this.plain(in);
        this.levelOption = this.plain(in);
        this.lighting = this.plain(in);
        this.lightingDetail = this.plain(in);
        this.lightingSetting = this.plain(in);
        this.linkedOption = this.plain(in);
        this.lodBias = this.plain(in);
        this.loginInfo = this.plain(in);
        this.lowQuality = this.plain(in);
        this.maxScreenSize = this.plain(in);
        this.menuSetting = this.plain(in);
        this.modeOption = this.plain(in);
        this.movement = this.plain(in);
        this.networkStats = this.plain(in);
        // Another volume read among the plain settings; playerQueue below is the same.
        this.npcQueue = this.volume(in);
        this.optionState = this.plain(in);
        this.orbSetting = this.plain(in);
        this.orthographicView = this.plain(in);
        this.particleSetting = this.plain(in);
        this.particles = this.plain(in);
        this.platform = this.plain(in);
        this.playerInfo = this.plain(in);
        this.playerQueue = this.volume(in);
        this.playerStatus = this.plain(in);
        this.primaryOption = this.plain(in);
        this.reflections = this.plain(in);
        this.removeRoofs = this.plain(in);
        this.renderMode = this.plain(in);
        this.renderScale = this.plain(in);
        this.rendererSetting = this.plain(in);
        this.resetOption = this.plain(in);
        this.roofSetting = this.plain(in);
        this.roofs = this.plain(in);
        this.runSetting = this.plain(in);
        this.sceneState = this.plain(in);
        this.sceneryShadowSetting = this.plain(in);
        this.sceneryShadows = this.plain(in);
        this.screenMode = this.plain(in);
        this.screenModeSetting = this.plain(in);
        this.secondaryOption = this.plain(in);
        this.selectedOption = this.plain(in);
        this.sessionStore = this.plain(in);
        this.setting = this.plain(in);
        this.settingId = this.plain(in);
        this.settings = this.plain(in);
        this.shadowDetail = this.plain(in);
        this.shadowQuality = this.plain(in);
        this.shadowSetting = this.plain(in);
        this.shadows = this.plain(in);
        this.skillOption = this.plain(in);
        this.sky = this.plain(in);
        this.skyOption = this.plain(in);
        this.skyboxSetting = this.plain(in);
        this.skyboxes = this.plain(in);
        this.soundOption = this.plain(in);
        this.startupOption = this.plain(in);
        this.state = this.plain(in);
        this.statistics = this.plain(in);
        this.statusTable = this.plain(in);
        this.target = this.plain(in);
        this.targetSetting = this.plain(in);
        this.textureDetail = this.plain(in);
        this.textureQuality = this.plain(in);
        this.textureSetting = this.plain(in);
        this.toolkitSetting = this.plain(in);
        this.valueHolder = this.plain(in);
        this.variables = this.plain(in);
        this.vsync = this.plain(in);
        this.waterDetail = this.plain(in);
        this.waterSetting = this.plain(in);
        // The same object as displayModeSetting and displayOption, so no byte is read for it here
        // and encode writes none.
        this.windowMode = this.displayModeSetting;
        this.worldState = this.plain(in);
        // When reading, each of these constructors takes the next unsigned byte as its value; with
        // no stream it uses its own default.
        this.toolkit = this.add(in == null ? new ConnectionStatus(this) : new ConnectionStatus(in.readUnsignedByte(), this));
        this.toolkit.ensureStatus();
        this.connection = this.add(in == null ? new ConnectionStatus(this) : new ConnectionStatus(in.readUnsignedByte(), this));
        this.connection.ensureStatus();
        this.currentDisplayMode = this.add(in == null ? new ConnectionStatus(this) : new ConnectionStatus(in.readUnsignedByte(), this));
        this.currentDisplayMode.ensureStatus();
        this.graphicsOption = this.add(in == null ? new ConnectionStatus(this) : new ConnectionStatus(in.readUnsignedByte(), this));
        this.graphicsOption.ensureStatus();
        // These four ClampedSetting fields are separate from the volumes made earlier through
        // volume() and sit later in the stream.
        this.musicVolume = this.add(in == null ? new ClampedSetting(this) : new ClampedSetting(in.readUnsignedByte(), this));
        this.musicVolume.validate();
        this.soundVolume = this.add(in == null ? new ClampedSetting(this) : new ClampedSetting(in.readUnsignedByte(), this));
        this.soundVolume.validate();
        this.volumeSetting = this.add(in == null ? new ClampedSetting(this) : new ClampedSetting(in.readUnsignedByte(), this));
        this.volumeSetting.validate();
        this.areaSoundSetting = this.add(in == null ? new ClampedSetting(this) : new ClampedSetting(in.readUnsignedByte(), this));
        this.areaSoundSetting.validate();
        this.brightness = this.add(in == null ? new FiveStateSetting(this) : new FiveStateSetting(in.readUnsignedByte(), this));
        this.brightness.validate();
        // ToggleMode takes its arguments in the other order and gets the byte cast to byte, so a
        // stored value from 128 to 255 arrives negative.
        this.audio = this.add(in == null ? new ToggleMode(this) : new ToggleMode(this, (byte) in.readUnsignedByte()));
        this.audio.clampState();
        this.cpuUsage = this.add(in == null ? new ChannelSetting(this) : new ChannelSetting(in.readUnsignedByte(), this));
        this.cpuUsage.validate();
        this.speakerSetting = this.add(in == null ? new ChannelSetting(this) : new ChannelSetting(in.readUnsignedByte(), this));
        this.speakerSetting.validate();
        this.idleAnimations = this.add(in == null ? new IdleMode(this) : new IdleMode(in.readUnsignedByte(), this));
        this.idleAnimations.clampState();
        this.powerSetting = this.add(in == null ? new PowerMode(this) : new PowerMode(in.readUnsignedByte(), this));
        this.powerSetting.clampState();
        this.loginSession = this.add(in == null ? new DateSetting(this) : new DateSetting(in.readUnsignedByte(), this));
        this.loginSession.validate();
        this.membershipSetting = this.add(in == null ? new MembershipSetting(this) : new MembershipSetting(in.readUnsignedByte(), this));
        this.membershipSetting.validate();
        this.groupSetting = this.add(in == null ? new GroupSetting(this) : new GroupSetting(in.readUnsignedByte(), this));
        this.groupSetting.validate();
        this.loginStateSetting = this.add(in == null ? new LoginStateSetting(this) : new LoginStateSetting(in.readUnsignedByte(), this));
        this.loginStateSetting.validate();
        this.qualitySetting = this.add(in == null ? new QualitySetting(this) : new QualitySetting(in.readUnsignedByte(), this));
        this.qualitySetting.validate();
        this.skills = this.add(in == null ? new SkillSetting(this) : new SkillSetting(in.readUnsignedByte(), this));
        this.skills.validate();
        this.levelSetting = this.add(in == null ? new LevelGatedMode(this) : new LevelGatedMode(in.readUnsignedByte(), this));
        // levelSetting is the last entry added, so its byte ends the stream.
        this.levelSetting.clampState();
    }

    /**
     * Adds the setting without calling any check on it, whatever byte was read.
     */
    private ZeroDefaultSetting plain(ByteStream in) {
        return this.add(in == null ? new ZeroDefaultSetting(this) : new ZeroDefaultSetting(in.readUnsignedByte(), this));
    }

    /**
     * Reads or defaults one ClampedSetting and runs validate on it before adding it and handing it
     * back.
     */
    private ClampedSetting volume(ByteStream in) {
        ClampedSetting setting = this.add(in == null ? new ClampedSetting(this) : new ClampedSetting(in.readUnsignedByte(), this));
        setting.validate();
        return setting;
    }

    /**
     * Returning the argument with its own type lets create assign it and call its check in one
     * expression. A setting that never passes through here is left out of encode.
     */
    private <T extends StateMachine> T add(T setting) {
        this.all.add(setting);
        return setting;
    }

    public ByteStream encode() {
        // Sized from the list, which holds only settings that went through add.
        ByteStream out = new ByteStream(this.all.size());
        for (StateMachine setting : this.all) {
            out.writeByte(setting.typeId * -1598873795);
        }
        return out;
    }

    /**
     * Both names return a fresh encode() result; nothing is cached between calls.
     */
    public ByteStream getWriteBuffer() {
        return this.encode();
    }

    public ByteStream encodePreferences() {
        return this.encode();
    }

    public WorldType getGameMode() {
        return this.gameMode;
    }

    /**
     * Settings in this package reach the first two saved settings only through these two getters.
     */
    ZeroDefaultSetting getContext() {
        return this.context;
    }

    ZeroDefaultSetting getHardwareInfo() {
        return this.hardwareInfo;
    }

    /** Stores the value unless the setting refuses it (status 3). Callers save afterwards. */
    public void setOption(StateMachine setting, int value) {
        // Works on any setting, including the unsaved fields at the end, whose values encode never
        // writes.
        setting.update(value);
    }

    // The other names under which callers store a value.
    public void setValue(StateMachine setting, int value) { this.setOption(setting, value); }
    public void update(StateMachine setting, int value) { this.setOption(setting, value); }
    public void set(StateMachine setting, int value) { this.setOption(setting, value); }
    public void setFlag(StateMachine setting, int value) { this.setOption(setting, value); }
    public void setState(StateMachine setting, int value) { this.setOption(setting, value); }
    public void setSetting(StateMachine setting, int value) { this.setOption(setting, value); }
    public void setVarp(StateMachine setting, int value) { this.setOption(setting, value); }
    public void setField(StateMachine setting, int value) { this.setOption(setting, value); }
    public void assign(StateMachine setting, int value) { this.setOption(setting, value); }
    public void apply(StateMachine setting, int value) { this.setOption(setting, value); }
    public void send(StateMachine setting, int value) { this.setOption(setting, value); }
    public void changeState(StateMachine setting, int value) { this.setOption(setting, value); }
    public void setLanguage(StateMachine setting, int value) { this.setOption(setting, value); }

    /** Sets the flag that the toolkit and display settings carry beside their value. */
    public void setFlag(ConnectionStatus setting, boolean flag) {
        // A boolean argument selects this overload; an int value goes to the StateMachine version
        // and so to setOption.
        setting.setVisible(flag);
    }

    /**
     * Both forward to the boolean setFlag, so they only touch the flag of a ConnectionStatus.
     */
    public void setState(ConnectionStatus setting, boolean flag) { this.setFlag(setting, flag); }
    public void setOptionFlag(ConnectionStatus setting, boolean flag) { this.setFlag(setting, flag); }

    // Added (shell-core): settings read by the script ops Resampler.pushItemName/pushIsReady
    // (nameOf = getStatus, isLoaded = the value is not refused). Kept at their defaults, outside
    // the saved list.
    public final ZeroDefaultSetting names = new ZeroDefaultSetting(this);
    /**
     * Field initializers run before the constructor body, so these unsaved settings are made while
     * gameMode and every saved setting are still null.
     */
    public final ZeroDefaultSetting loader = new ZeroDefaultSetting(this);
    /** Read by the script op KitManager.lookupCacheValue (lookup = getStatus). */
    public final ZeroDefaultSetting valueTable = new ZeroDefaultSetting(this);
    /** Read by the scene draw (SceneRenderer): state 2 runs the roof-removal visibility pass. */
    public final ZeroDefaultSetting transport = new ZeroDefaultSetting(this);
    /** Read by the scene draw (SceneRenderer): available() == 0 is the last argument of render(). */
    public final ZeroDefaultSetting queue = new ZeroDefaultSetting(this);
}
