package com.game;

/**
 * What the loading steps set up for the rest of the client: the chat text codec, the loader
 * archives and definition loaders built from them, and the last coordinate a script asked for.
 */
public final class ClientData {

    public static ClientModeHolder huffman;
    public static Archive loaderArchive;
    public static Archive effectArchive;
    public static ResourceProvider resourceProvider;
    public static Object mapSettings;
    public static FrameTimer definitionLoader;
    public static DefinitionLoader5 secondaryLoader;
    public static ObjectDefinitionLoader objectLoader;
    public static byte[] defaults;
    public static int coordinateValue;
    public static int coordinateX;
    public static int coordinateY;

    /**
     * Set once by the constructor.
     */
    private final Archive archive;

    public ClientData(Archive archive) {
        this.archive = archive;
    }

    static int[] getFontConfig() {
        return GraphicsGlobals.getFontIds();
    }

    /**
     * Keeps the defaults file of the config archive for the loaders that read it later.
     */
    static void applyDefaults(byte[] data) {
        // Stores the array as given, without copying it.
        defaults = data;
    }

    /**
     * Records a coordinate (two 14-bit halves) with its value.
     */
    static void applyCoordinate(int value, int x, int y, boolean relative) {
        coordinateValue = value;
        // A relative call adds to the last stored coordinate: from (10, 20), a relative (3, -2)
        // gives (13, 18). Otherwise the new values replace it. The value is always replaced.
        coordinateX = relative ? coordinateX + x : x;
        coordinateY = relative ? coordinateY + y : y;
    }

    /**
     * Creates the music synthesizer and attaches it to the music stream.
     */
    static void initAudio() {
        TimerHolder.musicSynthesizer = new MidiSynthesizer();
        // The drum channel is set up right after creation, before the music player is assigned.
        TimerHolder.musicSynthesizer.initDrumChannel();
        TimerHolder.musicPlayer = SceneQueue.spriteCache;
    }
}
