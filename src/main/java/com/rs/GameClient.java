/*
 * Runs the client's main loop on top of GameShell and holds the static state that the rest of the
 * client shares. init reads the launch parameters, sizes the window and launches the shell;
 * initialise builds the input, cache, network and worker objects; shutdown saves and tears them
 * down again. Each tick (updateGame, then processGameTick) polls input into fixed-size per-tick
 * arrays, advances the cache connection, music and loading screen, and in the packet-reading
 * states runs processInGame, which reads packets and then runs the script events queued by
 * processWidgets' walk over the interface tree. Each frame (drawGame, then drawFrame) keeps the
 * canvas matched to its window and draws the screen for the current gameState. The entity passes
 * share worldScene's priority and count maps: they decide which players and NPCs enter the scene
 * graph and which are marked overlapping.
 */
package com.rs;

import com.game.ObjectDefinition;
import com.game.EntityLocator;
import com.game.ConfigEffect;
import com.game.EntityAnimator;
import com.game.ColorShader;
import com.game.PackedFlags;
import com.game.RenderMode;
import com.game.Cache;
import com.game.WidgetRenderer;
import com.game.ResourceRegistry;
import com.game.Varbits;
import com.game.EntityConfig;
import com.game.ByteStream;
import com.game.CollisionTest;
import com.game.BufferKind;
import com.game.ScenePacketRenderer;
import com.game.TimerHolder;
import com.game.RegionLoadState;
import com.game.MenuEntries;

import com.game.BlendMode;
import com.game.SceneConstants;
import com.game.SlotType;
import com.game.ClientContext;
import com.game.ObjectDefinitionLoader;
import com.game.WidgetDescriptor;
import com.game.Network;
import com.game.ClientState2;
import com.game.EntityTracker;
import com.game.EntityType;

import com.game.TrigConstants;

import com.game.Definitions;
import com.game.DisplaySettings;
import com.game.DisplayState;
import com.game.FocusState;
import com.game.Loader;
import com.game.LoginScreen;
import com.game.LoginState;
import com.game.MusicCache;
import com.game.ObjectCache;
import com.game.WorkTask;

import com.game.HorizontalCamera;
import com.game.RenderState;
import com.game.ChatFlags;
import com.game.ByteUtil;
import com.game.Orientation;
import com.game.AbstractRenderer;
import com.game.Actor;
import com.game.Position;

import com.game.ColorScale;
import com.game.ViewportManager;
import com.game.AckOpcodes;
import com.game.ScriptState;
import com.game.WorldType;
import com.game.PacketWriter;

import com.game.Archive;
import com.game.UsageFlag;
import com.a.a.cache.SkyboxSettings;
import com.game.TileMapUtils;
import com.game.SceneDrawer;
import com.game.FrameSettings;
import com.game.MapDragState;
import com.game.MinimapInput;
import com.game.CameraState2;
import com.game.SceneInput;
import com.game.MapArea;
import com.game.PooledObject;
import com.game.PathNode;
import com.game.ScenePicker;
import com.game.ClientModeHolder;
import com.game.ArchiveCache;
import com.game.Scene;
import com.game.Console;
import com.game.ClientError;
import com.game.LongHashTable;
import com.game.ClippedInterfaceRef;
import com.game.TimedNameNode;
import com.game.Quaternion;
import com.game.TextPainter;
import com.game.GraphicsGlobals;
import com.game.FontHolder;
import com.game.ScriptEvents;
import com.game.EntityLookup;
import com.game.Strings;
import com.game.FontSlots;
import com.game.FontStore;
import com.game.ChatFlags;
import com.game.CanvasManager;
import com.game.LoginHandler;
import com.game.LoadingSteps;
import com.game.LoadingScreenHolder;
import com.game.LoadingDrawer;
import com.game.SystemHandles;
import com.game.Js5Timing;
import com.game.ClientBuild;
import com.game.RenderFlags;
import com.game.DragState;
import com.game.Preferences;
import com.game.LaunchInfo;
import com.game.SiteInfo;
import com.game.SessionInfo;
import com.game.MusicBuffers;
import com.game.DisplayMode;
import com.game.Sorter;
import com.game.HoverTracker;
import com.game.CutsceneState;
import com.game.TargetMode;
import com.game.DragHelper;
import com.game.DragHandler;
import com.game.Housekeeping;
import com.game.IdleTracker;
import com.game.SystemInfo;
import com.game.RenderableEntity;
import com.game.ViewportState;
import com.game.DisplayTarget;
import com.game.FullScreenHelper;
import com.game.ScriptExecutor;
import com.game.ClientFlags;

import com.game.ChainIterator;
import com.game.InteractionLogger;
import com.game.GameException;
import com.game.LoadQueue;
import com.game.ObjectStateHolder;
import com.game.CameraController;
import com.game.NewsFetcher;
import com.game.VertexBounds;
import com.game.RandomAccessWrapper;
import com.game.MapChunk;
import com.game.RequestScheduler;
import com.game.BaseLocObject;
import com.game.LogWriter;
import com.game.BufferPool;
import com.game.SoftCacheValue;
import com.game.SpriteGlyphRenderer;
import com.game.ConfigVarStore;
import com.game.Connection;
import com.game.ScreenState;
import com.game.ScriptState2;
import com.game.MemoryTools;
import com.game.Client;
import com.game.Interface;
import com.game.WorldUpdater;
import com.game.PathState;
import com.game.SceneRenderer2;
import com.game.GameActiveState;
import com.game.StateRegistry;
import com.game.TaskQueue;
import com.game.ClientParam;
import com.game.ClientParams;
import com.game.Kind;
import com.game.LruCache;
import com.game.MapType;
import com.game.ScriptOps6;
import com.game.Bzip2Decoder;
import com.game.PathRoute;
import com.game.ViewMode;
import com.game.LoggingInState;
import com.game.LoginScreenState;
import com.game.ResizeState;
import com.game.NpcPatcher;
import com.game.LinkedNodeList;
import com.game.ObjectDefinitionLoader2;
import com.game.Matrix;
import com.game.RegionInfo;
import com.game.Font;
import com.game.MapRegion;
import com.game.ObjectPool;
import com.game.DrawDistance;
import com.game.BufferedConnection;
import com.game.ClientFlags;
import com.game.ClientState;
import com.game.Clock;
import com.game.SharedBuffers;
import com.game.ScriptValues;
import com.game.WorldSelection;
import com.game.SpriteCache;
import com.game.NativeLibraries;
import com.game.ByteIndexAttribute;
import com.game.LoadingState;
import com.game.LoadingStep;
import com.game.MenuActions;
import com.game.CompareMode;
import com.game.ErrorWrapper;
import com.game.TextEffects;
import com.game.TimerStep;
import com.game.SpellTargeting;
import com.game.FrameDimensions;
import com.game.ClientCanvas;
import com.game.LoadingScreen;
import com.game.MenuAction;
import com.game.EmptyKeyEvent;
import com.game.StandardKeyEvent;
import com.game.KeyboardHolder;
import com.game.KeyboardFactory;
import com.game.InputConfig;
import com.game.LoginInputs;
import com.game.InputMode;
import com.game.GameUtil;
import com.game.ScriptOps2;
import com.game.WindowMode;
import com.game.CacheSourceBase;
import com.game.CursorIds;
import com.game.ScriptOps;
import com.game.MenuBuilder;
import com.game.Helper;
import com.game.ChatTimers;
import com.game.ClientEventMode;
import com.caldavio.rpc.entities.RichPresence;
import com.game.ObjectWrapper;
import com.game.PackedLocation;
import com.game.ParamTable;
import com.game.World;
import com.game.NetworkManager;
import com.game.ModelTemplate;
import com.game.PingManager;
import com.game.Player;
import com.game.PlayerActor;
import com.game.ReferenceTable;
import com.game.SoundQueue;
import com.game.SpellTable;
import com.game.TaskWorker;
import com.game.TextUtils;

import jaclib.ping.Ping;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.IOException;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;
import java.util.TimeZone;
import java.util.Vector;

import com.game.CameraControl;
import com.game.SpriteMask;
import com.game.Fonts;
import com.game.RectBase;
import com.game.SpriteColors;
import com.game.TextureColors;
import com.game.MapWidgets;
import com.game.SceneRenderer;
import com.game.SceneUtils;
import com.game.Globals;
import com.game.SoundManager;
import com.game.SoundEmitters;
import com.game.CacheSettings;
import com.game.KeyEvent;

import utils.plugins.PluginManager.PluginManager;
import utils.plugins.impl.BankPinPlugin;
import utils.plugins.impl.EntityHiderConfig;
import utils.plugins.impl.EntityHiderPlugin;
import utils.plugins.impl.debug.DebugPlugin;
import utils.plugins.impl.wasd.KeyRemappingPlugin;

public final class GameClient extends GameShell {
    public static int startupCounter = 0;
    public static int startupStage = 0;
    public static boolean pendingRefresh;
    public static boolean pendingRedraw;
    public static boolean param11Enabled;
    public static boolean altChatMode;
    static int[] savedCameraX;
    public static int encodedPlayerIndex;
    public static boolean param23Enabled;
    static int markerCapacity;
    public static long param32Value;
    public static boolean clientPaused;
    public static boolean clientMuted;
    static String param2Value;
    public static LinkedNodeList pendingMessages;
    public static boolean param12Enabled;
    public static NpcType selectedWidget;
    private static boolean param30Enabled;
    static int param25Value;
    public static String loginSessionToken;
    public static String param10Value;
    static EntityTracker[] trackedMarkers;
    static StateRegistry stateRegistry;
    /**
     * Number of pairs that collectOverlappingNpcs has stored in overlapSources and overlapTargets.
     * Each call resets it to zero, and it is read through the multiplier 1306491689.
     */
    static int overlapCount;
    /**
     * onTimer events queued by processWidgets. processInGame drains the whole queue each tick,
     * before the leave and script queues.
     */
    static LinkedNodeList widgetTimerQueue;
    public static Object tickNotifyLock;
    /**
     * Set when a tick or a frame fails under renderer 2. Nothing in this file clears it again.
     */
    public static boolean errorOccurred;
    static boolean firstFrame;
    public static int screenWidth;
    public static int param1Value;
    public static boolean drawPending;
    /**
     * initialise sets this to true for any cache mode other than live.
     */
    static boolean remoteMode;
    static boolean localMode;
    /**
     * Countdown that processInGame lowers each tick while it reads above 1; each lowering stamps
     * weightUpdateTick with the current widgetTick.
     */
    public static int pendingPacketTicks;
    static int[] savedCameraY;
    public static GameActiveState[] layerSlots;
    public static boolean poolCleanupEnabled;
    static boolean extraFeatures;
    static long randomSeed;
    public static boolean resizePending;
    /**
     * Holds the lobby connection first and the game connection second.
     */
    public static PacketWriter[] connections;
    public static boolean param16Enabled;
    public static int cameraYawTarget;
    /**
     * Wheel movement summed over the current tick's mouse events. It is reset before polling, and
     * a non-zero value makes processWidgets queue onScroll.
     */
    public static int scrollDelta;
    /**
     * Set by processWidgets when the mouse is inside a component of the central interface, or when
     * an onScroll event was queued.
     */
    static boolean mouseOverCentral;
    public static boolean[] shakeActive;
    public static LongHashTable interfaceTable;
    static int hintCount;
    public static int keyPressCount;
    /**
     * Key presses of the current tick, up to 79 of them; keyPressCount gives how many.
     */
    public static KeyEvent[] pressedKeyEvents;
    public static Color[] schemeBackgroundColors;
    public static int menuWidthEncoded;
    public static Color[] schemeTextColors;
    /**
     * Handshake step of processJs5Connection: 0 opens the socket, 1 sends the handshake, 2 waits
     * for the reply byte and 3 reads the checksums. onJs5Error puts it back to 0.
     */
    private static int js5ConnectStage;
    public static PacketWriter gameConnection;
    private static int js5LastErrorCount;
    /**
     * NPCs keyed by index. Each value is an ObjectWrapper holding a Player, the class this file
     * treats as an NPC. npcIndices lists the npcCount indices that the entity passes walk.
     */
    public static LongHashTable npcTable;
    static LruCache lookupCacheLarge;
    public static int[] npcIndices;
    public static KeyEvent emptyKeyEvent;
    public static Color[] schemeBorderColors;
    /**
     * processGameTick reseeds this from the time of day every 1000 ticks.
     */
    static Random seededRandom;
    public static int npcCount;
    public static String[] friendNames;
    public static int[] friendRanks;
    public static int[] mapScanBuffer;
    public static int mapScanStart;
    public static int mapScanEnd;
    public static int[] opcodeTable;
    /**
     * Characters typed during the current tick, up to 128 of them; typedKeyCount gives how many,
     * and processWidgets turns each into an onKey event.
     */
    public static KeyEvent[] typedKeyEvents;
    public static PacketWriter lobbyConnection;
    public static NpcType draggedWidget;
    static int dragTicks;
    static boolean dragActive;
    public static PingManager pingWorker;
    /**
     * The scene that the entity passes and processWidgets use for size, priority and count maps.
     * It is also the region loader whose progress drawFrame reports.
     */
    public static MapRegion worldScene;
    /**
     * Set from outside the tick to make processGameTick hand over: the tick notifies
     * tickNotifyLock and then waits on syncWaitLock. Volatile, so the tick thread sees the
     * request.
     */
    public static volatile boolean syncRequested;
    public static Object syncWaitLock;
    public static int sceneBaseX;
    public static int minimapState;
    public static boolean[] friendOnline;
    static int lastClickTick;
    /**
     * With value 0 the entity passes take actors from ClientState2.widgetArray; any other value
     * makes them take players and NPCs.
     */
    public static int sceneMode;
    public static boolean regionLoaded;
    public static int cameraZoom;
    private static int maximumWidth;
    public static int cameraAngleEncoded;
    public static int regionChunkX;
    public static int regionChunkY;
    public static int dragStartX;
    static int[] sceneObjectIds;
    public static boolean periodicTaskEnabled;
    public static int cameraHeight;
    public static int[] pathBufferY;
    public static int[] planeLevels;
    static int cameraYawEncoded;
    public static int cameraYawOffset;
    public static short maximumViewportWidth;
    public static int cameraPitchOffset;
    static int cameraPitchEncoded;
    static int cameraRoll;
    public static int viewportY;
    static int minimapTick;
    public static int minimapZoom;
    public static int[] pathBufferX;
    public static int[] soundIds;
    /**
     * Current client state. Every test in this file reads it as -1233866115 * gameState. In states
     * 8, 14 and 18 packets are read, 0 is in game, 5 and 13 show the connection-lost and
     * please-wait texts, 10 makes both tick and frame do nothing, and 19 is set when loading
     * completes.
     */
    public static int gameState;
    public static int minimapCenterX;
    private static String spellSelection;
    public static int minimapCenterY;
    public static int minimapRotation;
    public static float cameraDistance;
    static Calendar gmtCalendar;
    public static float cameraPitch;
    public static float cameraYaw;
    public static boolean cameraLocked;
    public static boolean cameraMoving;
    public static boolean cameraEnabled;
    public static int cameraMode;
    public static int[][][] planeHeights;
    public static int cameraTargetX;
    public static int cameraTargetY;
    public static int cameraTargetZ;
    public static int cameraSpeed;
    public static int npcUpdateCount;
    public static String[] ignoreNotes;
    public static int chatFilterMode;
    public static boolean resizeEventPending;
    public static boolean statsChanged;
    public static int runEnergy;
    public static boolean entityNamesVisible;
    static int[] overlapTargets;
    static LruCache lookupCacheSmall;
    /**
     * Millisecond time of the previous frame, from which drawFrame derives elapsed.
     */
    private static long lastFrameTime;
    public static int varpChangeCount;
    static int sceneDrawX;
    static int sceneDrawY;
    static int sceneDrawZ;
    public static int[] changedVarcStrings;
    public static int[] shakeCycle;
    static int drawDistance;
    static int[] savedCameraZ;
    public static int defaultWidth;
    static int[] savedCameraYaw;
    public static int runUpdateTick;
    static int[] savedCameraPitch;
    /**
     * Monotonic time at which drawFrame reapplies the display mode after the window size changed.
     * Zero means no reapply is pending.
     */
    public static long resizeDeadline;
    public static boolean renderEnabled;
    static int draggedWidgetY;
    public static int minimapAngleOffset;
    public static boolean membersArea;
    public static int defaultHeight;
    public static String lastMessage;
    /**
     * Players by index in 2048 slots. Network.indexB lists the readCountA indices that are in use.
     */
    public static PlayerActor[] players;
    public static boolean chatInputActive;
    public static boolean param18Enabled;
    public static int projectileCount;
    public static int playerRights;
    static int messageCount;
    public static boolean debugInfo;
    public static boolean lowMemory;
    static boolean textureFiltering;
    public static int loginAttempts;
    public static boolean showRoofs;
    public static ObjectWrapper[] npcUpdateList;
    static int keyQueueIndex;
    public static short[] playerOptionCursors;
    public static NpcType sceneWidget;
    public static String[] playerOptions;
    public static boolean[] playerOptionsOnTop;
    public static int walkCursorId;
    public static int[] changedVarcs;
    public static LinkedNodeList hintQueue;
    public static LongHashTable childTable;
    static int cameraMaxPitch;
    /**
     * Clicks waiting for the widget pass, oldest first. processGameTick adds them and keeps at
     * most 10, processWidgets looks only at the first one, and each tick ends by removing that
     * first click.
     */
    public static LinkedNodeList pendingClicks;
    public static int[] baseLevels;
    public static int[] skillExperience;
    static int oneMouseButton;
    public static int systemUpdateTimer;
    static int hintMode;
    public static int[] changedStats;
    public static int chatMode;
    public static boolean targetModeActive;
    public static int targetComponentId;
    public static int hintTimer;
    public static String targetActionName;
    public static short minimumViewportWidth;
    /**
     * Reads as -1 when no root interface is open. In that case drawFrame skips the flip and
     * setDisplayMode skips the relayout.
     */
    public static volatile int rootInterfaceId;
    public static LongHashTable openSubInterfaces;
    static int subInterfaceCount;
    public static byte[] param29Key;
    public static int loginStep;
    public static int loginTimer;
    public static boolean loginPending;
    static int[] sceneObjectFlags;
    public static boolean sceneWidgetHover;
    public static NpcType dragSourceWidget;
    /**
     * Pair arrays for collectOverlappingNpcs. The static block gives them 511 source slots and 513
     * target slots.
     */
    static int[] overlapSources;
    public static int chatPrivacy;
    public static int dragStartY;
    public static NpcType dragTargetWidget;
    static boolean dragging;
    static int draggedWidgetX;
    public static int publicChatMode;
    static int draggedWidgetWidth;
    public static String[] ignoreNames;
    public static int[] shakeRandom;
    public static int dragParentX;
    public static int dragParentY;
    static boolean dragReleased;
    /**
     * Stage of the world-map drag as processWidgets reads it: 0 none, 1 pressed, 2 dragging.
     */
    static int minimapDragState;
    private static boolean minimapDragged;
    static boolean minimapClicked;
    public static boolean param31Enabled;
    /**
     * Up to 8 hint arrows. updateEntityPriorities boosts the actor each one targets.
     */
    public static ObjectCache[] hintIcons;
    public static int cameraFocus;
    public static TaskQueue taskQueue;
    public static int varcChangeCount;
    public static int[] changedVarps;
    public static int statChangeCount;
    public static int[] changedInventories;
    public static int inventoryChangeCount;
    static int cameraMinPitch;
    public static int varcStringChangeCount;
    public static int[] changedClans;
    public static int skillUpdateCount;
    public static int inventoryUpdateTick;
    public static int friendsUpdateTick;
    /**
     * Advanced by every processGameTick. Key cooldowns and the recent-hit test compare against it.
     */
    public static int tickCount;
    public static int stockUpdateTick;
    public static int chatUpdateTick;
    private static int js5RetryDelay;
    public static int weightUpdateTick;
    public static int frameCounter;
    public static float[] sunDirection;
    public static long lastPeriodicTask;
    /**
     * Script events queued by processWidgets. processInGame runs them in order, after the leave
     * queue is empty.
     */
    public static LinkedNodeList scriptEventQueue;
    public static int typedKeyCount;
    /**
     * onRelease and onMouseLeave events. processInGame runs all of them before the main script
     * queue.
     */
    static LinkedNodeList leaveEventQueue;
    /**
     * Per-slot setting overrides, keyed as getWidgetSettings builds its key.
     */
    public static LongHashTable widgetSettingsTable;
    static LruCache lookupCacheMedium;
    static int[] hintBounds;
    public static boolean[] rectangleDirty;
    public static boolean[] rectangleRedraw;
    static Rectangle[] dirtyRectangles;
    /**
     * Chooses how updateEntityPriorities weighs attackable NPCs and players who are neither
     * friends nor clan mates.
     */
    public static int attackPriorityMode;
    public static int[] playerOptionIcons;
    static int hintIndex;
    public static int selectedItemIndex;
    static int[] markerTypes;
    public static int[] markerX;
    public static int[] markerY;
    private static int maximumHeight;
    static int[] textColors;
    public static int clanUpdateTick;
    public static int messageTimer;
    public static long[] recentMessageIds;
    public static int recentMessageIndex;
    static boolean chatFiltered;
    static int[] directionAngles;
    public static String lastUsername;
    public static RectBase[] loginScreenSprites;
    static int loginScreenIndex;
    static boolean loginScreenDirty;
    public static short maximumZoomWide;
    public static int[] currentLevels;
    public static int[] shakeAmplitude;
    public static int[] shakeSpeed;
    public static short minimumZoomWide;
    public static short minimumZoomNarrow;
    static int cameraState;
    public static short maximumZoomNarrow;
    public static int cursorId;
    /**
     * Pass counter for the widgets' update handlers. Each widget's lastEventTick takes its value,
     * and processInGame advances it right after the input pass.
     */
    public static int widgetTick;
    public static short minimumViewportHeight;
    public static short maximumViewportHeight;
    public static int viewportX;
    static int hoverCursor;
    static boolean dragParentSet;
    public static int height;
    static int viewportOffsetY;
    public static int canvasOffsetX;
    public static int canvasOffsetY;
    public static String[] friendDisplayNames;
    public static int[] friendWorlds;
    public static String[] friendWorldNames;
    public static float minimapAngle;
    public static boolean[] friendReferred;
    public static LinkedNodeList friendNotifications;
    public static int friendCount;
    public static String[] ignoreDisplayNames;
    public static String[] ignorePreviousNames;
    public static int dirtyRectangleCount;
    public static boolean[] ignoreTemporary;
    static boolean param17Enabled;
    public static byte chatFontOffset;
    public static KeyEvent standardKeyEvent;
    public static int sceneCycle;
    static int draggedWidgetHeight;
    public static TaskQueue secondaryTaskQueue;
    public static int colorScheme;
    static int cameraZoomTarget;
    static int[] clipBounds;
    public static int lastRenderTime;

    // State that the rest of the client reads and writes through GameClient.
    public static int canvasWidth;
    public static LinkedNodeList chatBuffer = new LinkedNodeList();
    /**
     * deferredQueue and packetQueue are ConcurrentLinkedQueue instances, so other threads may add
     * to them while this one polls. The LinkedNodeList fields around them have no such guarantee.
     */
    public static java.util.Queue<Object> deferredQueue = new java.util.concurrent.ConcurrentLinkedQueue<Object>();
    public static LinkedNodeList eventQueue = new LinkedNodeList();
    public static LinkedNodeList overlayMessages = new LinkedNodeList();
    public static LinkedNodeList entityList = new LinkedNodeList();
    public static LinkedNodeList keyedNodes = new LinkedNodeList();
    public static LinkedNodeList messages = new LinkedNodeList();
    public static LinkedNodeList entityQueue = new LinkedNodeList();
    public static LinkedNodeList playerQueue = new LinkedNodeList();
    public static LinkedNodeList graphicsObjects = new LinkedNodeList();
    public static LinkedNodeList soundEffects = new LinkedNodeList();
    public static LinkedNodeList projectiles = new LinkedNodeList();
    public static LinkedNodeList pendingEffects = new LinkedNodeList();
    public static LinkedNodeList pendingObjects = new LinkedNodeList();
    public static LinkedNodeList widgetLists = new LinkedNodeList();
    public static LinkedNodeList sceneObjects = new LinkedNodeList();
    public static LruCache iconCache = new LruCache(64);
    public static LruCache nameCache = new LruCache(64);
    public static LruCache textCache = new LruCache(64);
    public static LruCache menuCache = new LruCache(64);
    public static java.util.Queue<Object> packetQueue = new java.util.concurrent.ConcurrentLinkedQueue<Object>();
    public static int[][][] faceTables;
    public static com.game.DataNode[] slots;
    public static com.game.ViewMode viewMode;
    public static com.game.Matrix44 transform = new com.game.Matrix44();
    public static com.game.Matrix44 viewMatrix = new com.game.Matrix44();
    public static String loadingText;
    public static boolean graphicsInitialized;
    public static int canvasHeight;
    public static Object focusedComponent;
    public static LongHashTable graphicNodes;
    public static LongHashTable groundItems = new LongHashTable(64);
    public static MenuActions loadState;
    public static Object loadedSlots;
    public static Object modalOverlay;
    public static LongHashTable objectCache;
    public static ObjectDefinitionLoader2 objectDefinitions;
    public static Object objectLoader;
    public static Object objectState;
    public static NpcType pendingAsset;
    public static Object pendingCallback;
    public static Object pendingSelection;
    public static Object pendingSession;
    public static Object pendingTarget;
    public static int[] renderModes;
    public static Object sharedCache;
    public static LongHashTable slotTable;
    public static LongHashTable spotAnimTable;
    public static RectBase[] statusSprites;
    public static WorldType worldType;
    public static long accountId;
    public static int actionFlag;
    public static int actionState;
    public static boolean active;
    public static Object activeActor;
    public static int addedNpcCount;
    public static ObjectWrapper[] addedNpcs;
    public static String[] altNames;
    public static boolean alternateMode;
    public static int[] angleTable;
    public static boolean animStatePending;
    public static long availableMemory;
    public static int baseCycle;
    public static String[] blockedFormerNames;
    public static String[] blockedNames;
    public static boolean[] booleanFlags;
    public static boolean[] botFlags;
    public static int[] bottomEdges;
    public static boolean browserFlag;
    /** Stand-in: two of the session tables GlyphBlitter.resetState empties; nothing in this half fills them. */
    public static Object[] cachedEntries = new Object[0];
    public static Object cachedValue;
    public static Calendar calendar;
    public static float cameraAngle;
    public static boolean cameraArrived;
    public static boolean cameraArrivedNow;
    public static int cameraDeltaX;
    public static int cameraDeltaZ;
    public static boolean cameraFixed;
    public static int cameraFocusZ;
    public static int cameraOffsetX;
    public static int cameraOffsetZ;
    public static int cameraPathId;
    public static int cameraPathPoint;
    public static int[][][] cameraPaths;
    public static float cameraPitchSpeed;
    public static int cameraProgress;
    public static int cameraScale;
    public static int cameraSpeedEnd;
    public static int cameraSpeedStart;
    public static int cameraTilt;
    public static boolean cameraUpdated;
    public static int cameraX;
    public static int cameraY;
    public static int cameraYawDelta;
    public static float cameraYawSpeed;
    public static int cameraZ;
    public static java.awt.Canvas canvas;
    public static float[] canvasSize;
    public static boolean chatBlocked;
    public static boolean chatEnabled;
    public static boolean chatFlag;
    public static boolean chatRestricted;
    public static boolean chatRestrictionLifted;
    public static String chatTarget;
    public static boolean chatToggle;
    public static boolean cleanupEnabled;
    public static int[] clientVars;
    public static int clientVersion;
    public static int[][][] clipRegions;
    public static boolean componentFlag;
    public static boolean componentHeld;
    public static String[] contactFormerNames;
    public static String[] contactNames;
    public static String cookieString;
    public static int currentCursor;
    public static int currentTick;
    public static float[] cursorOffset;
    public static int cycle;
    public static int[][] dataArrays;
    public static boolean debugEnabled;
    public static boolean debugMode;
    public static int defaultCursor;
    public static int defaultFontId;
    public static Font defaultFontRenderer;
    public static boolean dirty;
    public static long dirtyFlags;
    public static int drawCycle;
    public static int[] edgeFlags;
    public static boolean emptyClickEnabled;
    public static Object[] entityCache;
    public static int entityCount;
    public static int fadeStartCycle;
    public static boolean featureEnabled;
    public static int flagCounter;
    public static boolean flagEnabled;
    public static boolean[] flags;
    public static int[] floodQueueX;
    public static int[] floodQueueY;
    public static boolean flushEnabled;
    public static boolean forceReset;
    public static int frameBase;
    public static float frameRate;
    public static boolean frameRateChanged;
    public static boolean frameRateEased;
    public static int frameTicks;
    public static boolean freeToPlayFlag;
    public static int friendListSource;
    public static int friendListVersion;
    public static boolean graphicsChanged;
    public static int[] handshakeKeys;
    public static boolean handshakeSent;
    public static boolean hasWorldHint;
    public static int heldTargetFlags;
    public static int heldTargetParam;
    public static boolean highCbPriority;
    public static int hintHeadicons;
    public static int hintMapmarkers;
    public static int hitbarDefault;
    public static int idleTicks;
    public static boolean[] ignoreActive;
    public static int ignoreCount;
    public static boolean ignorePlane;
    public static int[] ignoreRanks;
    public static boolean initialized;
    public static boolean inputLocked;
    public static boolean isBoosted;
    public static boolean isMembers;
    public static int languageId;
    public static String languageName;
    public static int lastCycle;
    public static int lastFrameTick;
    public static int lastPosition;
    public static long lastReadTime;
    public static int lastRootInterfaceId;
    public static long lastSaveTime;
    public static boolean launcherFlag;
    public static boolean layoutDirty;
    public static int[] leftEdges;
    public static String[] listAltNames;
    public static String[] listNames;
    public static int listState;
    public static boolean loaded;
    public static int loadedGroup;
    public static int localModelType;
    public static int localPlayerIndex;
    public static String localPlayerName;
    /** Stand-in, as cachedEntries. */
    public static Object[] localSlots = new Object[0];
    public static float localX;
    public static float localY;
    public static int localeId;
    public static boolean loggedIn;
    public static byte[] loginBuffer;
    public static String loginPassword;
    public static String loginUsername;
    public static int lookPathId;
    public static int lookPathPoint;
    public static int[] lookupTable;
    public static boolean lowDetailMode;
    public static boolean lowMemoryMode;
    public static long machineId;
    public static float mapAngle;
    public static int marker;
    public static boolean markerActive;
    public static int maskedNpcCount;
    public static int[] maskedNpcs;
    public static int maxWidth;
    public static boolean memberFlag;
    public static boolean membersOnly;
    public static int membershipTier;
    public static int[] menuActionIds;
    public static boolean[] menuForceBottom;
    public static short[] menuOptionIndex;
    public static String[] menuOptions;
    public static boolean[] menuVisible;
    public static boolean mouseInside;
    public static int mouseX;
    public static int mouseY;
    public static int nameIcons;
    public static String[] names;
    public static boolean needsRedraw;
    public static boolean needsSync;
    public static boolean needsUpdate;
    public static int npcRegionCount;
    public static int[] npcRegionIds;
    public static ObjectWrapper[] npcs;
    public static int nullSentinel;
    public static boolean optionFlag;
    public static boolean overlayActive;
    public static boolean overlayEnabled;
    public static NpcType pendingComponent;
    public static int pendingCounter;
    public static Object[] pendingEntries;
    public static int pendingIndex;
    public static int pendingKeyCount;
    public static int pendingStatus;
    public static boolean pendingUpdate;
    public static int pitchScale;
    public static boolean pitchSet;
    public static int plane;
    public static int[] planeRemap;
    public static int playerCount;
    public static boolean[] playerOptionPriorities;
    public static Object[] playerSlots;
    public static float[] projectedPoint = new float[3];
    public static Matrix projection = new Matrix();
    public static int projectionScale;
    public static String proxyHost;
    public static short[][][] recolorPalettes;
    public static boolean redrawPending;
    public static boolean redrawRequired;
    public static boolean redrawTabs;
    public static int regionCount;
    public static RegionInfo[] regions;
    /** The map element definitions the static elements of an area are decoded against. */
    public static com.game.DefinitionLoaders elementConfig = com.game.DefinitionLoaders.spriteDefs;
    /** The filter of the scene's interactive-object lookups: objects that are Phased. */
    public static com.util.functional.Splitter.RenderListener interactiveFilter = new GameUtil();
    public static boolean rememberMe;
    public static int renderCycle;
    public static int renderMode;
    public static boolean rendererChanged;
    public static boolean rendererFailed;
    public static int reservedBlockCount;
    public static boolean resetRequested;
    public static float[] resultValues;
    public static int[] rightEdges;
    public static boolean savePending;
    public static boolean saveRequested;
    public static int savedHeight;
    public static int savedWidth;
    public static short savedMode;
    public static boolean sceneActive;
    public static boolean sceneChanged;
    public static boolean sceneDirty;
    public static boolean sceneReady;
    public static String scriptString;
    public static int scriptValue;
    public static boolean scrollChanged;
    public static float scrollOffset;
    public static boolean scrollReset;
    public static boolean selectionActive;
    public static boolean sentSnapshot;
    public static boolean sessionActive;
    public static byte[] sessionData;
    public static long sessionId;
    public static boolean sessionLocked;
    public static boolean sessionPending;
    public static boolean sessionReady;
    public static boolean settingsChanged;
    public static boolean settingsDirty;
    public static boolean settingsReset;
    public static boolean showEntries;
    public static boolean showFps;
    public static int slotCount;
    public static boolean startupKeyHeld;
    public static boolean startupMode;
    public static int staticValue;
    public static int stepCounter;
    public static String[] stringTable;
    public static int[] tableA;
    public static int[] tableB;
    public static int[] tableC;
    public static int[] tableD;
    public static int[] tableE;
    public static int targetCursorId;
    public static boolean targetFallback;
    public static int[] textBounds;
    public static boolean textInputActive;
    public static Random textRandom;
    public static int tick;
    public static int ticksRemaining;
    public static long timeOffset;
    public static int timerPoolCapacity;
    public static int timerbarDefault;
    public static int[] topEdges;
    public static int transitionTimer;
    public static boolean tutorialDone;
    public static String userHome;
    public static long userId;
    public static boolean varpDirty;
    public static int[] varps;
    public static boolean verified;
    public static int viewWidth;
    public static boolean viewportDirty;
    public static int viewportWidth;
    public static int visibleCount;
    public static int[] visibleMaxHeight;
    public static int[] visibleMaxX;
    public static int[] visibleMaxZ;
    public static int[] visibleMinX;
    public static int[] visibleMinZ;
    public static int yawOffset;
    public static float zoom;
    public static boolean zoomChanged;
    public static int zoomLimit;
    public static boolean zoomSet;

    static {
        // Defaults for the launch-parameter fields. init replaces a default only when its
        // parameter is supplied.
        param11Enabled = false;
        languageName = null;
        param1Value = 0;
        colorScheme = 0;
        param23Enabled = false;
        param29Key = null;
        param32Value = 0L;
        clientPaused = false;
        clientMuted = false;
        param2Value = null;
        param31Enabled = false;
        param12Enabled = false;
        param17Enabled = false;
        param30Enabled = false;
        param25Value = 431443955;
        loginSessionToken = null;
        param10Value = null;
        gameState = 121508348;
        stateRegistry = new StateRegistry();
        taskQueue = new TaskQueue();
        secondaryTaskQueue = new TaskQueue();
        lastFrameTime = 0L;
        errorOccurred = false;
        firstFrame = true;
        tickCount = 0;
        drawPending = true;
        remoteMode = false;
        localMode = false;
        pendingPacketTicks = 0;
        hintIcons = new ObjectCache[8];
        layerSlots = new GameActiveState[9];
        poolCleanupEnabled = false;
        extraFeatures = true;
        // A random value below 10^10, multiplied by the field's constant before it is stored.
        randomSeed = (long) (Math.random() * 9.999999999E09) * -2884790245004171741L;
        resizePending = false;
        loginAttempts = 0;
        chatInputActive = false;
        lastClickTick = 0;
        param16Enabled = false;
        pendingClicks = new LinkedNodeList();
        scrollDelta = 0;
        typedKeyCount = 0;
        typedKeyEvents = new KeyEvent[128];
        keyPressCount = 0;
        pressedKeyEvents = new KeyEvent[79];
        // One colour per scheme, indexed by colorScheme. init accepts only indices below the
        // length of schemeBackgroundColors, so the three arrays must keep the same length, which
        // is four.
        schemeBackgroundColors = new Color[]{new Color(9179409), new Color(3289650), new Color(3289650), new Color(3289650)};
        schemeBorderColors = new Color[]{new Color(9179409), new Color(16777215), new Color(16726277), new Color(16726277)};
        schemeTextColors = new Color[]{new Color(16777215), new Color(16777215), new Color(16741381), new Color(16741381)};
        js5ConnectStage = 0;
        js5RetryDelay = 0;
        js5LastErrorCount = 0;
        // Three small lookup caches with 4, 4 and 8 entries.
        lookupCacheSmall = new LruCache(4);
        lookupCacheMedium = new LruCache(4);
        lookupCacheLarge = new LruCache(8);
        emptyKeyEvent = new EmptyKeyEvent();
        npcTable = new LongHashTable(64);
        // The NPC update list and npcIndices each have 1024 slots.
        npcUpdateList = new ObjectWrapper[1024];
        npcUpdateCount = 0;
        npcCount = 0;
        npcIndices = new int[1024];
        projectileCount = 0;
        mapScanBuffer = new int[258];
        mapScanStart = 0;
        mapScanEnd = 0;
        opcodeTable = new int[1012];
        gameConnection = new PacketWriter();
        lobbyConnection = new PacketWriter();
        connections = new PacketWriter[]{lobbyConnection, gameConnection};
        dragTicks = 0;
        dragActive = false;
        pingWorker = new PingManager();
        worldScene = new MapRegion(false);
        syncRequested = false;
        syncWaitLock = new Object();
        tickNotifyLock = new Object();
        soundIds = new int[64];
        minimapState = 0;
        planeLevels = new int[]{0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3};
        cameraFocus = -221729505;
        sceneMode = -1334571751;
        regionLoaded = false;
        cameraZoom = 733205975;
        cameraState = 0;
        cameraAngleEncoded = 652594363;
        cameraHeight = -60133325;
        cameraYawTarget = 1875737127;
        regionChunkX = 0;
        regionChunkY = 0;
        sceneBaseX = 0;
        sceneObjectIds = new int[4096];
        sceneObjectFlags = new int[4096];
        // Buffers that PathNode.findPath writes a route into. processInGame keeps at most 9 steps
        // of each route.
        pathBufferX = new int[50];
        pathBufferY = new int[50];
        // Eleven entries. Indices 0, 3 and 7 hold -1 and have no angle; the others are multiples
        // of 2048 from 0 to 14336.
        directionAngles = new int[]{-1, 8192, 0, -1, 12288, 10240, 14336, -1, 4096, 6144, 2048};
        keyQueueIndex = 0;
        cameraYawEncoded = -57270710;
        cameraYawOffset = 0;
        cameraMaxPitch = -792852734;
        cameraPitchOffset = 0;
        cameraPitchEncoded = 901405925;
        cameraRoll = 0;
        minimapAngleOffset = 0;
        cameraMinPitch = -640741266;
        minimapZoom = 0;
        cameraZoomTarget = 999313729;
        messageCount = 0;
        seededRandom = new Random();
        sceneCycle = 0;
        minimapCenterX = 0;
        minimapCenterY = 0;
        cameraDistance = 1044.0F;
        minimapAngle = 0.0F;
        cameraPitch = 0.0F;
        cameraYaw = 0.0F;
        cameraLocked = false;
        cameraMoving = false;
        cameraEnabled = true;
        cameraMode = 0;
        planeHeights = new int[2][][];
        cameraTargetX = -1723181617;
        cameraTargetY = 2694169;
        cameraTargetZ = 0;
        cameraSpeed = 0;
        publicChatMode = 0;
        chatPrivacy = 0;
        chatFilterMode = 0;
        resizeEventPending = false;
        statsChanged = false;
        runEnergy = 0;
        // Capacities of the pairs that collectOverlappingNpcs stores.
        overlapSources = new int[511];
        overlapTargets = new int[513];
        overlapCount = 0;
        attackPriorityMode = 0;
        sunDirection = new float[3];
        sceneDrawX = 0;
        sceneDrawY = 0;
        sceneDrawZ = 0;
        minimapTick = 0;
        drawDistance = 1225211529;
        savedCameraZ = new int[2];
        savedCameraY = new int[2];
        savedCameraYaw = new int[2];
        savedCameraX = new int[2];
        savedCameraPitch = new int[2];
        resizeDeadline = 0L;
        renderEnabled = true;
        maximumWidth = 421892320;
        maximumHeight = -1413813424;
        defaultWidth = 1384393775;
        defaultHeight = -2122509427;
        players = new PlayerActor[2048];
        encodedPlayerIndex = -1448461709;
        param18Enabled = false;
        entityNamesVisible = true;
        playerRights = 0;
        cursorId = 0;
        debugInfo = false;
        lowMemory = false;
        textureFiltering = false;
        altChatMode = false;
        showRoofs = true;
        membersArea = false;
        // Eight player option slots, with cursor ids 44 to 51 in order.
        playerOptionCursors = new short[]{44, 45, 46, 47, 48, 49, 50, 51};
        playerOptionIcons = new int[8];
        playerOptions = new String[8];
        playerOptionsOnTop = new boolean[8];
        walkCursorId = -812630591;
        interfaceTable = new LongHashTable(64);
        hintQueue = new LinkedNodeList();
        childTable = new LongHashTable(16);
        pendingMessages = new LinkedNodeList();
        // Current level, base level and experience each hold 25 skills.
        currentLevels = new int[25];
        baseLevels = new int[25];
        skillExperience = new int[25];
        // The object types of the zone packets (six bits) by their layer, as BufferKind groups them.
        planeRemap = new int[64];
        // getType must be below 64, the size of planeRemap, or the store throws. Each kind's group
        // is stored multiplied by -6749525.
        for (BufferKind kind : com.game.PointCollisionTest.getObjectTypes()) {
            planeRemap[kind.getType()] = kind.group * -6749525;
        }
        oneMouseButton = 0;
        systemUpdateTimer = -443563833;
        hoverCursor = 280458557;
        menuWidthEncoded = 802224543;
        chatMode = 766301529;
        targetModeActive = false;
        targetComponentId = -1598367905;
        selectedItemIndex = -398138063;
        targetActionName = null;
        // Goes through the setter, so the name rewriting there applies from the start.
        setSpellSelection(null);
        rootInterfaceId = -1785861201;
        openSubInterfaces = new LongHashTable(8);
        subInterfaceCount = 0;
        selectedWidget = null;
        loginStep = 0;
        loginTimer = 0;
        loginPending = false;
        loginScreenDirty = false;
        sceneWidget = null;
        sceneWidgetHover = false;
        dragSourceWidget = null;
        draggedWidget = null;
        dragStartX = 0;
        dragStartY = 0;
        dragTargetWidget = null;
        dragging = false;
        draggedWidgetX = -1246614319;
        draggedWidgetY = 429639553;
        draggedWidgetWidth = -1523738763;
        draggedWidgetHeight = 706199093;
        dragParentSet = false;
        dragParentX = 1501079155;
        dragParentY = 1873720993;
        dragReleased = false;
        minimapDragState = 0;
        minimapDragged = false;
        minimapClicked = false;
        widgetTick = -908761385;
        // changedVarps, changedVarcs, changedStats, changedInventories and changedVarcStrings are
        // 32-entry rings of changed ids, indexed by their change counter & 0x1f. processWidgets
        // scans them to fire its transmit handlers.
        changedVarps = new int[32];
        varpChangeCount = 0;
        changedVarcs = new int[32];
        varcChangeCount = 0;
        changedStats = new int[32];
        statChangeCount = 0;
        changedInventories = new int[32];
        inventoryChangeCount = 0;
        changedVarcStrings = new int[32];
        varcStringChangeCount = 0;
        changedClans = new int[32];
        skillUpdateCount = 0;
        inventoryUpdateTick = 0;
        friendsUpdateTick = 0;
        clanUpdateTick = 0;
        stockUpdateTick = 0;
        chatUpdateTick = 0;
        runUpdateTick = 0;
        weightUpdateTick = 0;
        frameCounter = 0;
        savePending = false;
        lastSaveTime = -5732957771927789473L;
        scriptEventQueue = new LinkedNodeList();
        widgetTimerQueue = new LinkedNodeList();
        leaveEventQueue = new LinkedNodeList();
        widgetSettingsTable = new LongHashTable(512);
        hintCount = 0;
        hintMode = 870349622;
        // 113 dirty-rectangle slots. Each entry starts as a Rectangle, not null.
        rectangleDirty = new boolean[113];
        rectangleRedraw = new boolean[113];
        dirtyRectangles = new Rectangle[113];
        for (int i = 0; i < 113; i++) {
            dirtyRectangles[i] = new Rectangle();
        }
        dirtyRectangleCount = 0;
        hintBounds = new int[4];
        hintIndex = 0;
        markerCapacity = -2022928202;
        markerTypes = new int[50];
        // markerX, markerY and trackedMarkers share the length markerCapacity * 547709851, so an
        // index that is valid in one is valid in the other two.
        markerX = new int[547709851 * markerCapacity];
        markerY = new int[547709851 * markerCapacity];
        trackedMarkers = new EntityTracker[markerCapacity * 547709851];
        textColors = new int[]{16776960, 16711680, 65280, 65535, 16711935, 16777215};
        hintTimer = 0;
        messageTimer = 0;
        recentMessageIds = new long[100];
        recentMessageIndex = 0;
        chatFiltered = false;
        lastMessage = null;
        lastUsername = null;
        loginScreenSprites = new RectBase[6];
        loginScreenIndex = 0;
        // Five shake channels, each with an active flag, random, amplitude, speed and cycle.
        shakeActive = new boolean[5];
        shakeRandom = new int[5];
        shakeAmplitude = new int[5];
        shakeSpeed = new int[5];
        shakeCycle = new int[5];
        // Zoom limits: wide from 256 to 256, narrow from 205 to 320.
        minimumZoomWide = 256;
        minimumZoomNarrow = 205;
        maximumZoomWide = 256;
        maximumZoomNarrow = 320;
        // The viewport may be 1 to 32767 pixels wide and high.
        minimumViewportWidth = 1;
        maximumViewportWidth = 32767;
        minimumViewportHeight = 1;
        maximumViewportHeight = 32767;
        viewportX = 0;
        viewportY = 0;
        screenWidth = 0;
        height = 0;
        viewportOffsetY = 0;
        canvasOffsetX = 0;
        canvasOffsetY = 0;
        // Friend list of up to 500 entries, held in parallel arrays.
        friendNames = new String[500];
        friendDisplayNames = new String[500];
        friendWorlds = new int[500];
        friendWorldNames = new String[500];
        friendRanks = new int[500];
        friendOnline = new boolean[500];
        friendReferred = new boolean[500];
        friendNotifications = new LinkedNodeList();
        friendCount = 0;
        // Ignore list of up to 200 entries, held in parallel arrays.
        ignoreNames = new String[200];
        ignoreDisplayNames = new String[200];
        ignorePreviousNames = new String[200];
        ignoreNotes = new String[200];
        ignoreTemporary = new boolean[200];
        // calendar and gmtCalendar are one and the same GMT Calendar instance.
        calendar = gmtCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        chatFontOffset = -6;
        standardKeyEvent = new StandardKeyEvent();
        clipBounds = new int[4];
    }

    public static String getSpellSelection() {
        return spellSelection;
    }

    public static void setSpellSelection(String usingSpell) {
        // A null selection is stored as null. Otherwise one spell name is swapped for another
        // before the text is kept, and since spellSelection is set only here, getSpellSelection
        // never returns the first name.
        if (usingSpell != null && usingSpell.contains("Teleother Camelot")) {
            usingSpell = usingSpell.replace("Teleother Camelot", "Lvl-7 Enchant");
        }
        spellSelection = usingSpell;
    }

    public final void init() {
        try {
            // isHostAllowed gates the whole start-up. When it is false, init returns without
            // reading any parameter, creating a frame or launching.
            if (isHostAllowed()) {
                ClientParam[] params = ClientParams.values();
                // Only the first 32 entries of ClientParams.values() are read, so that array must
                // hold at least 32 or params[i] throws. A parameter the host does not supply
                // (getParameter returns null) keeps its default from the static block.
                for (int i = 0; i < 32; i++) {
                    ClientParam param = params[i];
                    String string;
                    if ((string = ParamTable.applet.getParameter(param.key)) != null) {
                        // The switch is on the key parsed as a number, so every key must be
                        // numeric. A value that Integer.parseInt rejects throws
                        // NumberFormatException, which the outer catch wraps and rethrows, ending
                        // init.
                        switch (Integer.parseInt(param.key)) {
                            case 1:
                                param1Value = Integer.parseInt(string) * 708949575;
                                break;
                            case 2:
                                param2Value = string;
                                // A value longer than 100 characters is dropped, not cut, which
                                // leaves param2Value null.
                                if (string.length() > 100) {
                                    param2Value = null;
                                }
                                break;
                            case 3:
                                loginSessionToken = string;
                                break;
                            case 4:
                                // Parameters 4 (world id) and 20 (address) both write
                                // NetworkManager.currentFont and create it on first use. They can
                                // therefore arrive in either order and still end up on one World.
                                if (NetworkManager.currentFont == null) {
                                    NetworkManager.currentFont = new World();
                                }
                                NetworkManager.currentFont.worldId = Integer.parseInt(string) * 348739329;
                                break;
                            case 5:
                                ClientFlags.affiliateId = Integer.parseInt(string) * -339928991;
                                break;
                            case 6:
                                // The runtime from forId is kept only if it is one of the four
                                // known ones. Anything else, null included, becomes DEFAULT, so
                                // once parameter 6 is given, the getLanguageCode and getId calls
                                // below have a non-null runtime.
                                if ((ModelTemplate.scriptRuntime = ScriptEvents.forId(Integer.parseInt(string))) != ScriptEvents.PRIMARY
                                        && ModelTemplate.scriptRuntime != ScriptEvents.SECONDARY && ScriptEvents.TERTIARY != ModelTemplate.scriptRuntime
                                        && ModelTemplate.scriptRuntime != ScriptEvents.DEFAULT) {
                                    ModelTemplate.scriptRuntime = ScriptEvents.DEFAULT;
                                }
                                break;
                            case 7:
                                LaunchInfo.settingsString = string;
                                break;
                            case 8:
                            // Keys 8, 14 and 24 are accepted and have no effect, so they do not
                            // reach the default branch and its stack trace.
                            case 14:
                            case 24:
                                break;
                            case 9:
                                SiteInfo.siteId = Integer.parseInt(string) * -2071496301;
                                break;
                            case 10:
                                param10Value = string;
                                break;
                            case 11:
                                param11Enabled = string.equalsIgnoreCase(TextUtils.TRUE_TEXT);
                                break;
                            case 12:
                                param12Enabled = string.equalsIgnoreCase(TextUtils.TRUE_TEXT);
                                break;
                            case 13:
                                // The local cache mode is turned into the test mode, and any mode
                                // that is neither remote nor live becomes live. After this case
                                // the mode is the test mode, a remote mode or the live mode.
                                CacheSourceBase.mode = (ReferenceTable) com.game.ZeroDefaultSetting.findByIndex(ReferenceTable.values(), Integer.parseInt(string));
                                if (ReferenceTable.localMode == CacheSourceBase.mode) {
                                    CacheSourceBase.mode = ReferenceTable.testMode;
                                    break;
                                }
                                if (!ReferenceTable.isRemote(CacheSourceBase.mode) && CacheSourceBase.mode != ReferenceTable.liveMode) {
                                    CacheSourceBase.mode = ReferenceTable.liveMode;
                                }
                                break;
                            case 15:
                                languageName = string;
                                break;
                            case 16:
                                // Parameters 16 and 23 compare with equals, so only the exact case
                                // of TextUtils.TRUE_TEXT enables them. Parameters 11, 12, 17, 18,
                                // 30 and 31 ignore case.
                                param16Enabled = string.equals(TextUtils.TRUE_TEXT);
                                break;
                            case 17:
                                param17Enabled = string.equalsIgnoreCase(TextUtils.TRUE_TEXT);
                                break;
                            case 18:
                                // Parameter 18 can only switch its flag on; any other value leaves
                                // the default false.
                                if (string.equalsIgnoreCase(TextUtils.TRUE_TEXT)) {
                                    param18Enabled = true;
                                }
                                break;
                            case 20:
                                if (NetworkManager.currentFont == null) {
                                    NetworkManager.currentFont = new World();
                                }
                                NetworkManager.currentFont.address = string;
                                break;
                            // Each occurrence replaces WorldSelection.configuredWorld with a fresh
                            // World. initialise fills in its address later, so this parameter must
                            // be present before initialise runs.
                            case 21:
                                (WorldSelection.configuredWorld = new World()).worldId = Integer.parseInt(string) * 348739329;
                                break;
                            case 22:
                                {
                                    String trueText = TextUtils.TRUE_TEXT;
                                    break;
                                }
                            case 23:
                                param23Enabled = string.equals(TextUtils.TRUE_TEXT);
                                break;
                            case 25:
                                param25Value = Integer.parseInt(string) * -431443955;
                                break;
                            case 26:
                                worldType = MapChunk.findWorldType(Integer.parseInt(string));
                                break;
                            case 27:
                                CompareMode.language = CompareMode.fromIndex(Integer.parseInt(string));
                                break;
                            case 28:
                                colorScheme = Integer.parseInt(string) * 131907935;
                                // The scheme must index the colour arrays, which hold four
                                // entries. For example 2 is kept, while 4 or -1 falls back to
                                // scheme 0.
                                if (745003679 * colorScheme >= 0 && 745003679 * colorScheme < schemeBackgroundColors.length) {
                                    break;
                                }
                                colorScheme = 0;
                                break;
                            case 29:
                                // The value is URL-decoded and then Base64-decoded. A key shorter
                                // than 16 bytes is discarded, so param29Key is either null or at
                                // least 16 bytes long.
                                if (string != null && (param29Key = NewsFetcher.decodeBase64(VertexBounds.decodeUrl(string))).length < 16) {
                                    param29Key = null;
                                }
                                break;
                            case 30:
                                GameClient.param30Enabled = string.equalsIgnoreCase(TextUtils.TRUE_TEXT);
                                break;
                            case 31:
                                param31Enabled = string.equalsIgnoreCase(TextUtils.TRUE_TEXT);
                                break;
                            case 32:
                                param32Value = Long.parseLong(string) * -4477728998236397853L;
                                break;
                            case 33:
                                SessionInfo.launchToken = string;
                                break;
                            default:
                                // An unrecognised key only prints a stack trace, and start-up
                                // continues.
                                new RuntimeException().printStackTrace();
                                break;
                        }
                    }
                }
                // An absent parameter 15 becomes the empty string, so languageName is non-null for
                // the rest of start-up.
                if (languageName == null) {
                    languageName = "";
                }
                // Parameter 26 must have been supplied, because worldType starts as null and is
                // dereferenced here.
                FrameSettings frameSettings = new FrameSettings(775068819 * defaultWidth, -791746413 * defaultHeight,
                        351263031 * maximumWidth, maximumHeight * -510898275, worldType.id);
                SkyboxSettings.client = this;
                // The world type supplies the launch name; the script runtime supplies the
                // language code and the port, 32 plus its id. For example, a runtime with id 3
                // launches on port 35.
                String modeName = worldType.key;
                String languageCode = ModelTemplate.scriptRuntime.getLanguageCode();
                int languagePort = 32 + ModelTemplate.scriptRuntime.getId();
                int launchFlag = SceneUtils.getLaunchFlag();
                boolean useParam30 = GameClient.param30Enabled;
                int flag = launchFlag;
                int port = languagePort;
                String code = languageCode;
                String name = modeName;
                FrameSettings settings = frameSettings;
                GameShell shell = this;
                try {
                    try {
                        // requested is fixed to DEFAULT, so the null and illegal-state checks
                        // below cannot fail here. The mode ends up FRAMED when parameter 30 was
                        // true and DEFAULT otherwise.
                        DisplayMode requested = DisplayMode.DEFAULT;
                        boolean framed = useParam30;
                        DisplayMode mode = requested;
                        try {
                            if (mode == null) {
                                throw new NullPointerException();
                            }
                            if (mode != DisplayMode.DEFAULT && DisplayMode.EMBEDDED != mode) {
                                throw new IllegalStateException();
                            }
                            GameShell.displayMode = mode;
                            if (mode != DisplayMode.EMBEDDED && framed) {
                                GameShell.displayMode = DisplayMode.FRAMED;
                            }
                        } catch (RuntimeException e2) {
                            throw ErrorWrapper.wrapException(e2, "mc.az()");
                        }
                        // The frame size from FrameSettings goes into FrameDimensions.width and
                        // GameShell.frameHeight, which drawFrame compares with the window. It also
                        // goes into NativeLibraries.count and ByteIndexAttribute.sharedCount,
                        // which getDebugInfo reports.
                        FrameDimensions.width = (NativeLibraries.count = settings.getWidth() * -2010408377) * 1228593773;
                        GameShell.frameHeight = (ByteIndexAttribute.sharedCount = settings.getHeight() * 1445266787) * 1864178979;
                        GameShell.canvasX = 0;
                        GameShell.canvasY = 0;
                        // Only a framed window is widened by the frame's extra width and height
                        // before the frame is made. The canvas itself starts at 0, 0.
                        if (DisplayState.getMode() == DisplayMode.FRAMED) {
                            FrameDimensions.width += -1643230090 * settings.getExtraWidth();
                            GameShell.frameHeight += 63301394 * settings.getExtraHeight();
                            shell.createFrame(settings.getFrameOption());
                        }
                        ClientError.hostApplet = ParamTable.applet;
                        // launch is the last step. Any Throwable from it or from the sizing above
                        // prints its trace and shows the "crash" error instead of propagating. A
                        // RuntimeException raised while the parameters were read is wrapped by the
                        // outer catch instead.
                        shell.launch(name, code, port, flag);
                        return;
                    } catch (Throwable e) {
                        e.printStackTrace();
                        shell.showError("crash");
                        return;
                    }
                } catch (RuntimeException e) {
                    throw ErrorWrapper.wrapException(e, "mc.a()");
                }
            }
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "client.init()");
        }
    }

    public static boolean isLocalPlayerReady() {
        // The local player counts as ready only when SceneConstants.sharedCache exists and has an
        // appearance; if either is null the result is false.
        if (SceneConstants.sharedCache != null && SceneConstants.sharedCache.appearance != null) {
            return true;
        }
        return false;
    }

    @Override
    final void initialise() {
        try {
            Frame frame;
            (frame = new Frame(" ")).pack();
            frame.dispose();
            // ConfigEffect.lastActor gets an empty component here. getWidgetTarget returns it as
            // its fallback, so it must exist before any interface input is handled.
            ConfigEffect.lastActor = new NpcType();
            CanvasManager.resize();
            BaseLocObject.renderCache = new LogWriter();
            TaskWorker.js5Client = new BufferedConnection();
            // Two request classes are set up by index. StringUtil.Internals.bufferSizes gets 20
            // and 260, and SoftCacheValue.regionTiles gets 1000 and 100 empty slots. The loop runs
            // over bufferSizes, so requestLimits must be at least as long.
            int[] requestRates = {20, 260};
            int[] requestLimits = {1000, 100};
            com.util.functional.StringUtil.Internals.bufferSizes = requestRates;
            BufferPool.pooledCountsByType = new int[2];
            SoftCacheValue.regionTiles = new byte[2][][];
            for (int index = 0; index < com.util.functional.StringUtil.Internals.bufferSizes.length; index++) {
                SoftCacheValue.regionTiles[index] = new byte[requestLimits[index]][];
            }
            Position.init();
            Quaternion.initPool();
            PackedFlags.resetFactory();
            LoginState.init();
            // Outside the live cache mode, ScenePicker gets 50 region buffers.
            if (ReferenceTable.liveMode != CacheSourceBase.mode) {
                ScenePicker.regionData = new byte[50][];
            }
            // Preferences are loaded into Client.localPlayerState here. updateGame, drawFrame,
            // setDisplayMode and the entity passes all read their settings from this object. A
            // clipboard mode of 1 turns hardware rendering off.
            if ((Client.localPlayerState = ErrorWrapper.loadArchive()).clipboardSetting.getClipboardMode() == 1) {
                RenderFlags.hardwareEnabled = false;
            }
            // In the live and remote modes the configured world's address is the host the applet
            // was loaded from; in local mode it is the local host, and NetworkManager.currentFont
            // is pointed there too. WorldSelection.configuredWorld must already exist (parameter
            // 21), and in local mode so must currentFont (parameter 4 or 20), or a
            // NullPointerException follows.
            if (ReferenceTable.liveMode == CacheSourceBase.mode) {
                WorldSelection.configuredWorld.address = ParamTable.applet.getCodeBase().getHost();
            } else if (ReferenceTable.isRemote(CacheSourceBase.mode)) {
                WorldSelection.configuredWorld.address = ParamTable.applet.getCodeBase().getHost();
                World configured = WorldSelection.configuredWorld;
                World configuredCopy = WorldSelection.configuredWorld;
                World configuredAlias = WorldSelection.configuredWorld;
                World configuredRef = WorldSelection.configuredWorld;
            } else if (CacheSourceBase.mode == ReferenceTable.localMode) {
                WorldSelection.configuredWorld.address = TextUtils.LOCALHOST;
                NetworkManager.currentFont.address = TextUtils.LOCALHOST;
                World configured = WorldSelection.configuredWorld;
                World configuredCopy = WorldSelection.configuredWorld;
                World configuredAlias = WorldSelection.configuredWorld;
                World configuredRef = WorldSelection.configuredWorld;
            }
            // The connection code uses activeWorld, which starts out as the configured world.
            WorldSelection.activeWorld = WorldSelection.configuredWorld;
            if (worldType == WorldType.rspsType) {
                extraFeatures = false;
            }
            // One 256-entry palette array is handed to four owners, so a colour written through
            // any of them is seen by all four.
            short[] ss = new short[256];
            TextureColors.palette = ss;
            ObjectDefinition.colorPalette = ss;
            SpriteColors.palette = ss;
            SharedBuffers.colorPalette = ss;
            // If the system clipboard cannot be obtained, the exception is swallowed and
            // SystemHandles.clipboard keeps whatever it held before.
            try {
                SystemHandles.clipboard = Connection.getParentContainer().getToolkit().getSystemClipboard();
            } catch (Exception e) {}
            // Keyboard and mouse are both bound to the shared canvas. InputConfig.inputState is
            // the same keyboard object.
            KeyboardHolder.keyboard = KeyboardFactory.create(ClientCanvas.sharedCanvas);
            InputConfig.inputState = KeyboardHolder.keyboard;
            Globals.mouse = GameShell.createGraphics(ClientCanvas.sharedCanvas);
            // remoteMode is set for any cache mode other than live.
            if (ReferenceTable.liveMode != CacheSourceBase.mode) {
                remoteMode = true;
            }
            loadingText = Strings.LOADING.get(CompareMode.language);
            // The worker thread is started as the last step. processWidgets skips scene
            // backgrounds while WidgetDescriptor.sharedBuffer.isRunning() is true.
            WidgetDescriptor.sharedBuffer = new TaskWorker();
            new Thread(WidgetDescriptor.sharedBuffer).start();
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "client.ak()");
        }
    }

    @Override
    final void updateGame() {
        try {
            // Under renderer 2 a failing tick is contained. Anything but ThreadDeath is printed,
            // errorOccurred is set, LoadQueue.request(0, false) is made and the call returns
            // normally. Under other renderers the tick runs unguarded, and a RuntimeException is
            // wrapped with this method's location and rethrown.
            if (Client.localPlayerState.rendererSetting.getRenderer() == 2) {
                try {
                    processGameTick();
                    return;
                } catch (ThreadDeath death) {
                    throw death;
                } catch (Throwable throwable) {
                    new StringBuilder().append(throwable.getMessage()).append(" ").append(getDebugInfo());
                    throwable.printStackTrace();
                    errorOccurred = true;
                    LoadQueue.request(0, false);
                    return;
                }
            }
            processGameTick();
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "client.ae()");
        }
    }

    /**
     * Same error policy as updateGame, applied to drawing.
     */
    @Override
    final void drawGame() {
        try {
            if (Client.localPlayerState.rendererSetting.getRenderer() == 2) {
                try {
                    drawFrame();
                    return;
                } catch (ThreadDeath death) {
                    throw death;
                } catch (Throwable throwable) {
                    new StringBuilder().append(throwable.getMessage()).append(" ").append(getDebugInfo());
                    throwable.printStackTrace();
                    errorOccurred = true;
                    LoadQueue.request(0, false);
                    return;
                }
            }
            // Outside renderer 2, a RuntimeException from drawFrame reaches the outer catch and is
            // wrapped with this method's location.
            drawFrame();
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "client.ao()");
        }
    }

    private void drawFrame() {
        try {
            // In state 10 no frame is drawn at all; processGameTick does nothing in that state
            // either.
            if (-1233866115 * gameState != 10) {
                // elapsed is the number of milliseconds since the previous frame. Only the state-0
                // branch below uses it.
                long elapsed = Clock.nanoTime() / 1000000L - 2783675710070397783L * lastFrameTime;
                lastFrameTime = Clock.nanoTime() / 1000000L * -1871756826282688409L;
                // The video overlay is advanced only when Theora support is present, sound
                // emitters are enabled and an overlay exists.
                if (GameShell.hasTheora() && SoundEmitters.enabled && SoundEmitters.overlay != null) {
                    SoundEmitters.overlay.update();
                }
                // Once a pending (non-zero) resize deadline has passed, the current client mode is
                // applied again. setDisplayMode clears the deadline, so this fires once for each
                // time the deadline is armed.
                if (ResizeState.allowsResize(-1233866115 * gameState) && 0L != resizeDeadline * -7612703297707729209L
                        && NpcPatcher.nextMonotonicTime() > -7612703297707729209L * resizeDeadline) {
                    setDisplayMode(ScriptState2.getClientMode(), -1, -1, false);
                }
                // In windowed modes the canvas follows its container, with the frame's insets
                // subtracted so only the client area is compared. For example, an 816 by 639 frame
                // with insets left 8, right 8, top 31 and bottom 8 gives 800 by 600.
                if (ScreenState.fullScreenFrame == null) {
                    Container container;
                    int containerWidth = (container = Connection.getParentContainer()).getSize().width;
                    int containerHeight = container.getSize().height;
                    if (container == ViewportManager.frame) {
                        Insets insets = ViewportManager.frame.getInsets();
                        containerWidth -= insets.right + insets.left;
                        containerHeight -= insets.bottom + insets.top;
                    }
                    // A size difference, or a requested resize, fits the canvas now, clears
                    // resizePending and arms the deadline 500 ms ahead. The mode is then applied
                    // once more by the check above.
                    if (FrameDimensions.width * -639974669 != containerWidth || containerHeight != 1282634425 * frameHeight
                            || resizePending) {
                        CanvasManager.resize();
                        resizeDeadline = (NpcPatcher.nextMonotonicTime() + 500L) * -1373096961092238601L;
                        resizePending = false;
                    }
                }
                // A full-screen window, which needs ClientFlags.debugEnabled, goes back to the
                // display mode stored in the preferences once it has lost focus.
                if (ClientFlags.debugEnabled && ScreenState.fullScreenFrame != null && !FocusState.hasFocus
                        && ResizeState.allowsResize(-1233866115 * gameState)) {
                    setDisplayMode(Client.localPlayerState.displayModeSetting.getDisplayMode(), -1, -1, false);
                }
                // A renderer made since the last frame (by a tick, or by the resize above) is the one
                // drawn on now: what held sprites of the old one (the components' caches, the
                // plugins) makes them again.
                if (rendererChanged) {
                    rendererChanged = false;
                    BlendMode.clearCaches();
                    PluginManager.handleRendererChange();
                }
                boolean focusWasChanged = false;
                // redraw is a shell flag consumed here. It makes every component redraw and tells
                // the loading screen to repaint fully.
                if (redraw) {
                    redraw = false;
                    focusWasChanged = true;
                }
                if (focusWasChanged) {
                    AbstractRenderer.redrawAll();
                }
                // The letterbox is drawn when the renderer reports its surface lost, or when the
                // client is not in mode 1.
                if (MemoryTools.renderer != null && MemoryTools.renderer.isLost() || ScriptState2.getClientMode() != 1) {
                    ConfigVarStore.drawLetterbox();
                }
                // The first test that matches the state picks the screen, so a state that is both
                // a loading state and a login state gets only the loading screen. Both the
                // login-screen states and the supported view states draw the login screen.
                if (MenuActions.isSpecialMenuType(-1233866115 * gameState)) {
                    LoadingDrawer.draw(focusWasChanged);
                } else if (LoginScreenState.isLoginScreen(-1233866115 * gameState)) {
                    LoginScreen.draw();
                } else if (ViewMode.isSupportedType(gameState * -1233866115)) {
                    LoginScreen.draw();
                } else if (RegionLoadState.isLoadingRegion(gameState * -1233866115)) {
                    // Region loading shows its two phases as one percentage: reading files fills
                    // 0–50 and building objects fills 50–100. For example, a map progress of 60
                    // shows 30%, and a build progress of 60 shows 80%.
                    if (worldScene.getLoadState() == ObjectStateHolder.LOADING_FILES) {
                        int percent = worldScene.getMapProgress() / 2;
                        Helper.drawTooltip(Strings.LOADING.get(CompareMode.language) + TextUtils.SEPARATOR + "(" + percent + "%)",
                                true, MemoryTools.renderer, Fonts.plain, Fonts.defaultFont);
                    } else if (worldScene.getLoadState() == ObjectStateHolder.LOADING_OBJECTS) {
                        int percent = 50 + worldScene.getBuildProgress() / 2;
                        Helper.drawTooltip(Strings.LOADING.get(CompareMode.language) + TextUtils.SEPARATOR + "(" + percent + "%)",
                                true, MemoryTools.renderer, Fonts.plain, Fonts.defaultFont);
                    } else {
                        Helper.drawTooltip(Strings.LOADING.get(CompareMode.language), true, MemoryTools.renderer,
                                Fonts.plain, Fonts.defaultFont);
                    }
                } else if (-1233866115 * gameState == 0) {
                    // State 0 advances the pooled objects by the elapsed milliseconds measured
                    // above.
                    PooledObject.advanceFrame(elapsed);
                } else if (5 == -1233866115 * gameState) {
                    Helper.drawTooltip(Strings.CONNECTION_LOST.get(CompareMode.language) + TextUtils.SEPARATOR
                            + Strings.RECONNECTING.get(CompareMode.language), false, MemoryTools.renderer, Fonts.plain,
                            Fonts.defaultFont);
                } else if (-1233866115 * gameState == 13) {
                    Helper.drawTooltip(Strings.PLEASE_WAIT.get(CompareMode.language), false, MemoryTools.renderer,
                            Fonts.plain, Fonts.defaultFont);
                }
                if (Console.isOpen()) {
                    Console.draw(MemoryTools.renderer);
                }
                // The back buffer is flipped only outside the loading and region-loading states,
                // and only while a root interface is open. A GameException from the flip is logged
                // and the rest of the frame still runs.
                if (!MenuActions.isSpecialMenuType(gameState * -1233866115) && !RegionLoadState.isLoadingRegion(-1233866115 * gameState)
                        && -1 != rootInterfaceId * -257444687) {
                    try {
                        MemoryTools.renderer.flip();
                    } catch (GameException renderException) {
                        new StringBuilder().append(renderException.getMessage()).append(" ").append(getDebugInfo());
                        renderException.printStackTrace();
                        LoadQueue.request(0, false);
                    }
                }
                DisplayMode.update();
                int frameRate;
                // Frame-rate settings 0 to 3 pass 15, 10, 5 and 2 to World.processTimeTicks; any
                // other value skips the call.
                if ((frameRate = Client.localPlayerState.frameRateSetting.getFrameRate()) == 0) {
                    World.processTimeTicks(15L);
                } else if (frameRate == 1) {
                    World.processTimeTicks(10L);
                } else if (2 == frameRate) {
                    World.processTimeTicks(5L);
                } else if (3 == frameRate) {
                    World.processTimeTicks(2L);
                }
                if (poolCleanupEnabled) {
                    ObjectPool.cleanup();
                }
                // The pending reset flag in the preferences is cleared and saved only in state 19
                // with a root interface open. Until then it stays set and is checked again every
                // frame.
                if (Client.localPlayerState.pendingResetSetting.getPending() == 1 && 19 == -1233866115 * gameState
                        && -257444687 * rootInterfaceId != -1) {
                    Interface preferences = Client.localPlayerState;
                    preferences.setValue(preferences.pendingResetSetting, 0);
                    WorldUpdater.saveState();
                }
            }
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "client.fy()");
        }
    }

    @Override
    final void shutdown() {
        try {
            // Unsaved preferences are written first, before the caches are flushed and the
            // renderer is destroyed.
            if (savePending) {
                DisplayTarget.savePreferences();
            }
            GameUtil.flushCaches();
            if (MemoryTools.renderer != null) {
                MemoryTools.renderer.destroy();
            }
            // A full-screen window is disposed and its reference dropped.
            if (ClientFlags.debugEnabled && ScreenState.fullScreenFrame != null) {
                InteractionLogger.disposeWindow(DisplaySettings.displayMode, ScreenState.fullScreenFrame);
                ScreenState.fullScreenFrame = null;
            }
            // Each connection is closed before its writer thread is stopped.
            lobbyConnection.close();
            lobbyConnection.writerThread.stop();
            gameConnection.close();
            gameConnection.writerThread.stop();
            StandardKeyEvent.clearAll();
            TaskWorker.js5Client.close();
            BaseLocObject.renderCache.shutdown();
            // The ping worker is stopped by queueing its stop token and joining its thread. An
            // interrupted join is ignored, and the worker is dropped either way.
            if (GameClient.pingWorker != null) {
                PingManager worker = GameClient.pingWorker;
                try {
                    if (worker.pingThread != null) {
                        worker.enqueue(worker.stopToken);
                        try {
                            worker.pingThread.join();
                        } catch (InterruptedException e) {}
                        worker.pingThread = null;
                    }
                } catch (RuntimeException e) {
                    throw ErrorWrapper.wrapException(e, "qu.f()");
                }
                GameClient.pingWorker = null;
            }
            // Any Throwable from Ping.quit is ignored, so the remaining shutdown steps still run.
            try {
                Ping.quit();
            } catch (Throwable e) {}
            try {
                try {
                    ResourceRegistry instance = ResourceRegistry.instance;
                } catch (RuntimeException e) {
                    throw ErrorWrapper.wrapException(e, "pz.d()");
                }
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrapException(e, "kf.f()");
            }
            try {
                ScriptEvents.shutdown();
            } catch (Exception e) {}
            // Sprite masks are released only if graphics were initialised.
            if (graphicsInitialized) {
                SpriteMask.release();
            }
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "client.ad()");
        }
    }

    public static int getGameState() {
        // Returns the value that every state test in this file compares against.
        return -1233866115 * gameState;
    }

    /**
     * True while the control key (key 82) is held; interactions sent meanwhile ask to run.
     */
    public static boolean isModifierHeld() {
        // processWidgets tests the same key 82 for modifier bit 1 of key triggers. Together with
        // player rights above zero, it also places a world-map overlay instead of walking.
        return KeyboardHolder.keyboard.isKeyDown(82);
    }

    /**
     * Sets the walk destination flag to the scene tile x, y.
     */
    public static void setMapFlag(int x, int y) {
        // processWidgets sets the same pair, plus SceneInput.destinationPlane, when the world map
        // is clicked.
        Globals.destinationX = x * -938951349;
        SceneInput.destinationY = y * -1364790753;
    }

    /**
     * Centres the world map on x, y, as a minimap drag does.
     */
    public static void openLocation(int x, int y) {
        // UsageFlag.resetInterfaceState takes the x centre and ChatFlags.frameLimit holds y, the
        // same two values the world-map drag in processWidgets updates.
        UsageFlag.resetInterfaceState(x);
        ChatFlags.frameLimit = y * -435591305;
        Scene.resetY = 789877945;
        // Clamping comes last, so the new centre is kept within the camera bounds.
        ArchiveCache.clampCameraBounds();
    }

    // What the plugins ask of the client: the fonts and text painters, the scene, the player's
    // rights and whether the player is in game.
    public static Font getFont() {
        return GraphicsGlobals.primaryFontData;
    }

    public static Font getTextMetrics() {
        // Returns the same font object as getFont.
        return GraphicsGlobals.primaryFontData;
    }

    public static TextPainter getSmallFont() {
        return FontHolder.primaryFont;
    }

    public static TextPainter getLargeFont() {
        return FontSlots.secondaryFont;
    }

    public static TextPainter getRenderer() {
        return FontStore.defaultCodec;
    }

    public static TextPainter getTextRenderer() {
        // Returns the same painter as getRenderer.
        return FontStore.defaultCodec;
    }

    public static TextPainter getDrawer() {
        // Returns the same painter as getRenderer.
        return FontStore.defaultCodec;
    }

    public static MapRegion getScene() {
        return worldScene;
    }

    public static int getState() {
        // Returns the player's rights through getPlayerRights, not gameState.
        return getPlayerRights();
    }

    public static boolean isLoggedIn() {
        // True in state 0 and in every state that PathRoute.isMovementOp accepts.
        return PathRoute.isMovementOp(getGameState()) || getGameState() == 0;
    }

    /**
     * Plugin settings are kept on the server, so they can be sent only while in game.
     */
    public static boolean isServerPreferenceEnabled() {
        return isLoggedIn();
    }

    /**
     * Puts the client in window mode 1 (fixed size), 2 (resizable) or 3 (full screen at width x
     * height). Full screen falls back to mode 2 when it is not supported or the display has no mode
     * of that size. Unless forced, a full-screen frame already shown is kept. The canvas then moves
     * to the window now in use and is fitted to it, and an open root interface is laid out again.
     */
    public static void setDisplayMode(int mode, int width, int height, boolean force) {
        // Clearing the deadline stops drawFrame from reapplying the mode after this call.
        resizeDeadline = 0L;
        // Full screen is attempted only when ClientFlags.debugEnabled is set; otherwise mode 3 is
        // treated as mode 2 at once.
        if (mode == 3 && !ClientFlags.debugEnabled) {
            mode = 2;
        }
        // Asking for mode 3 again without force keeps a full-screen frame that is already shown.
        // Leaving mode 3, or forcing, disposes the frame first.
        if (ScreenState.fullScreenFrame != null && (mode != 3 || force)) {
            InteractionLogger.disposeWindow(DisplaySettings.displayMode, ScreenState.fullScreenFrame);
            ScreenState.fullScreenFrame = null;
        }
        if (mode == 3 && ScreenState.fullScreenFrame == null) {
            // A width or height of zero or below means the current game frame size; drawFrame
            // passes -1, -1.
            if (width <= 0 || height <= 0) {
                width = FrameDimensions.width * -639974669;
                height = frameHeight * 1282634425;
            }
            if ((ScreenState.fullScreenFrame = FullScreenHelper.createFullScreenFrame(DisplaySettings.displayMode, width, height, 0)) == null) {
                mode = 2;
            }
        }
        // alternateMode is true for mode 2, whether it was asked for or reached by falling back
        // from full screen.
        alternateMode = mode == 2;
        // Fixed or resizable is kept for the next start and for full screen to fall back to.
        if (mode != 3 && Client.localPlayerState.displayOption.getValue() != mode) {
            Client.localPlayerState.setOption(Client.localPlayerState.displayOption, mode);
            WorldUpdater.saveState();
        }
        java.awt.Canvas canvas = ClientCanvas.sharedCanvas;
        if (canvas != null) {
            Container container = Connection.getParentContainer();
            // The canvas moves only when its parent differs from the container now in use. It is
            // taken off the old parent, added with no layout manager so its own bounds hold, and
            // given focus.
            if (canvas.getParent() != container) {
                if (canvas.getParent() != null) {
                    canvas.getParent().remove(canvas);
                }
                container.setLayout(null);
                container.add(canvas);
                canvas.requestFocus();
            }
        }
        // The fixed mode (below 2, as ScriptState2.getClientMode tells it) keeps the window at the
        // game frame's fixed size (FrameSettings), which the canvas fills; drawFrame applies the
        // mode again after the window is resized.
        if (mode < 2 && ViewportManager.frame != null && Connection.getParentContainer() == ViewportManager.frame) {
            Insets insets = ViewportManager.frame.getInsets();
            ViewportManager.frame.setSize(defaultWidth * 775068819 + insets.left + insets.right,
                    defaultHeight * -791746413 + insets.top + insets.bottom);
        }
        // The canvas is resized before the interface relayout, so the root interface is laid out
        // against the new size.
        CanvasManager.resize();
        if (-257444687 * rootInterfaceId != -1) {
            ScriptExecutor.resizeWindow(true);
        }
    }

    /**
     * Drives the cache connection one step per tick. It first turns new errors into a retry delay
     * or a fatal error page, then opens the socket, sends the handshake, waits for the one-byte
     * reply and reads the checksums, and finally hands the stream to TaskWorker.js5Client.
     */
    private void processJs5Connection() {
        try {
            if (!TaskWorker.js5Client.isFinished()) {
                GameClient client = this;
                try {
                    // New errors since the last tick (errorCount above js5LastErrorCount) toggle
                    // the world's heartbeat and set a retry delay that grows with the error count.
                    // The delay is capped once it would exceed 3000.
                    if (-1874843963 * TaskWorker.js5Client.errorCount > 276316621 * js5LastErrorCount) {
                        WorldSelection.activeWorld.toggleHeartbeat();
                        js5RetryDelay = TaskWorker.js5Client.errorCount * 597723658 - -1674112382;
                        if (1634815037 * js5RetryDelay > 3000) {
                            js5RetryDelay = 1385487896;
                        }
                        // Fatal cases show an error page: code 6 after two errors, code 48 after
                        // one, code -1 after four, and any code after four while loading (7 or 9
                        // show the server-full page, other positive codes the connect page, the
                        // rest the I/O page). Every fatal case sets the same gameState value and
                        // returns.
                        if (-1874843963 * TaskWorker.js5Client.errorCount >= 2 && 2071451041 * TaskWorker.js5Client.errorCode == 6) {
                            client.showError("js5connect_outofdate");
                            gameState = 1532912722;
                            return;
                        }
                        if (-1874843963 * TaskWorker.js5Client.errorCount > 0 && 48 == TaskWorker.js5Client.errorCode * 2071451041) {
                            client.showError("sessionexpired");
                            gameState = 1532912722;
                            return;
                        }
                        if (-1874843963 * TaskWorker.js5Client.errorCount >= 4 && TaskWorker.js5Client.errorCode * 2071451041 == -1) {
                            client.showError("js5crc");
                            gameState = 1532912722;
                            return;
                        }
                        if (-1874843963 * TaskWorker.js5Client.errorCount >= 4 && MenuActions.isSpecialMenuType(-1233866115 * gameState)) {
                            if (7 != TaskWorker.js5Client.errorCode * 2071451041 && TaskWorker.js5Client.errorCode * 2071451041 != 9) {
                                if (2071451041 * TaskWorker.js5Client.errorCode > 0) {
                                    client.showError("js5connect");
                                } else {
                                    client.showError("js5io");
                                }
                            } else {
                                client.showError("js5connect_full");
                            }
                            gameState = 1532912722;
                            return;
                        }
                    }
                    // The count is remembered, so the block above reacts once per new error.
                    js5LastErrorCount = 1790042329 * TaskWorker.js5Client.errorCount;
                    // While a retry delay is pending, each tick only counts it down.
                    if (1634815037 * js5RetryDelay > 0) {
                        js5RetryDelay -= 2003348245;
                        return;
                    }
                    try {
                        // The stages are plain ifs run in order, so one call can move from opening
                        // the socket to sending the handshake. The reply wait can likewise fall
                        // through to the checksum read once its byte is there.
                        if (js5ConnectStage * -333700189 == 0) {
                            World activeWorld = WorldSelection.activeWorld;
                            Console.pendingSocket = World.openSocket();
                            js5ConnectStage -= 244111349;
                        }
                        if (js5ConnectStage * -333700189 == 1) {
                            // The handshake is an opcode byte, a length byte, the build number
                            // 718, the sub-build when it is non-zero, and the session token.
                            // length counts 9 bytes besides the token, and the buffer adds 2 for
                            // the opcode and length. loginSessionToken must be set (parameter 3),
                            // or a NullPointerException follows. The send time is kept for the
                            // reply timeout.
                            SystemHandles.js5Stream = SpriteGlyphRenderer.openConnection(Console.pendingSocket, 125000);
                            int length = 9 + loginSessionToken.length();
                            ByteStream buffer;
                            (buffer = new ByteStream(length + 2)).writeByte(SlotType.slot15.id * -1813470547);
                            buffer.writeByte(length);
                            buffer.writeInt(718);
                            if (ClientBuild.subBuild != 0) {
                                buffer.writeInt(ClientBuild.subBuild);
                            }
                            buffer.writeString(loginSessionToken);
                            SystemHandles.js5Stream.write(buffer.data, length + 2);
                            js5ConnectStage -= 244111349;
                            Js5Timing.connectStart = NpcPatcher.nextMonotonicTime() * 3230976033870405335L;
                        }
                        // The server answers with one byte. Zero moves on to the next stage; any
                        // other value becomes the error code. If no byte arrives within 30000 ms
                        // the error is 1001.
                        if (2 == -333700189 * js5ConnectStage) {
                            if (SystemHandles.js5Stream.hasAvailable(1)) {
                                byte[] response = new byte[1];
                                SystemHandles.js5Stream.read(response, 0, 1);
                                if (response[0] != 0) {
                                    onJs5Error(response[0]);
                                    return;
                                }
                                js5ConnectStage -= 244111349;
                            } else if (NpcPatcher.nextMonotonicTime() - Js5Timing.connectStart * 4898534346964759783L > 30000L) {
                                onJs5Error(1001);
                                return;
                            }
                        }
                        // The reply body is 108 bytes: one 4-byte checksum for each of the first
                        // 27 RenderMode entries, stored into that entry's index. The stage waits
                        // until all 108 bytes are available and never reads part of them.
                        if (js5ConnectStage * -333700189 == 3) {
                            RenderMode[] archives = RenderMode.all();
                            if (SystemHandles.js5Stream.hasAvailable(108)) {
                                ByteStream buffer = new ByteStream(108);
                                SystemHandles.js5Stream.read(buffer.data, 0, buffer.data.length);
                                int index = 0;
                                while (index < 27) {
                                    RenderMode archive = archives[index];
                                    int checksum = buffer.readInt();
                                    RenderMode target = archive;
                                    try {
                                        target.index = checksum * -427537929;
                                        index++;
                                    } catch (RuntimeException e1) {
                                        throw ErrorWrapper.wrapException(e1, "tt.b()");
                                    }
                                }
                                // The stream is attached with its flag true only when the state is
                                // neither loading, nor a supported view, nor a movement state. The
                                // socket and stream handles are then cleared, and the stage starts
                                // over at 0.
                                int loggedIn = !MenuActions.isSpecialMenuType(-1233866115 * gameState)
                                        && !ViewMode.isSupportedType(-1233866115 * gameState)
                                        && !PathRoute.isMovementOp(gameState * -1233866115) ? 0 : 1;
                                TaskWorker.js5Client.attach(SystemHandles.js5Stream, loggedIn == 0);
                                Console.pendingSocket = null;
                                SystemHandles.js5Stream = null;
                                js5ConnectStage = 0;
                            }
                        }
                        return;
                    } catch (IOException e) {
                        // Any I/O failure during these stages is recorded as error 1002.
                        onJs5Error(1002);
                        return;
                    }
                } catch (RuntimeException e) {
                    throw ErrorWrapper.wrapException(e, "client.fu()");
                }
            }
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "client.ft()");
        }
    }

    /**
     * Drops the half-open socket and stream, restarts the handshake at stage 0, and records one
     * more error with its code. processJs5Connection sees the larger count on its next call and
     * derives the retry delay or fatal page from it. Codes 1001 and 1002 are this file's own, for
     * a reply timeout and an I/O failure.
     */
    private static void onJs5Error(int code) {
        try {
            Console.pendingSocket = null;
            SystemHandles.js5Stream = null;
            js5ConnectStage = 0;
            RequestScheduler client = TaskWorker.js5Client;
            client.setErrorCount(client.errorCount + 686188557);
            TaskWorker.js5Client.errorCode = code * -1293857183;
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "client.fl()");
        }
    }

    public static int getPlayerRights() {
        return playerRights * 1806357379;
    }

    /**
     * Gives each player and NPC a priority for the tile contest in markEntityTiles and
     * addEntitiesToScene, where the highest priority on a tile decides which actor is added there.
     */
    public static final void updateEntityPriorities() {
        int playerCount = 1168366243 * Network.readCountA;
        int[] playerIndices = Network.indexB;
        int limitSetting;
        // Players get the low-detail flag when the crowd is large: above 200 players with limit
        // setting 1, or above 50 with setting 0. A player whose allowLowDetail is false always
        // gets false.
        boolean lowDetail = (limitSetting = Client.localPlayerState.playerLimitSetting.getPlayerLimit()) == 1 && playerCount > 200
                || limitSetting == 0 && playerCount > 50;
        for (int index = 0; index < playerCount; index++) {
            PlayerActor player;
            // Players with no appearance, invisible players and players whose bounds leave the
            // scene all get the same fixed exclusion value.
            if (!(player = players[playerIndices[index]]).hasAppearance()) {
                player.priority = 689024993;
            } else if (player.isInvisible) {
                player.priority = 689024993;
            } else {
                player.updateBounds();
                if (player.minX >= 0 && player.minZ >= 0 && player.maxX < worldScene.getWidth()
                        && player.maxZ < worldScene.getLength()) {
                    player.lowDetail = player.allowLowDetail ? lowDetail : false;
                    // The local player gets its own fixed value in place of a computed one.
                    if (SceneConstants.sharedCache == player) {
                        player.priority = -1458458655;
                    } else {
                        // The score adds 1 when the player is not overlapping, 2 when lastHitCycle
                        // is later than tickCount, and (5 - size) << 2, since + binds before <<:
                        // 16 for size 1, 12 for size 2. Friends and clan mates add 512; others add
                        // 32, or 128 when attackPriorityMode is not 0, plus 256. For example, a
                        // size-1 stranger in mode 0 that is neither overlapping nor hit scores 1 +
                        // 16 + 32 + 256 = 305 before the final +1.
                        int priority = 0;
                        if (!player.overlapping) {
                            priority++;
                        }
                        if (player.lastHitCycle * -1472450313 > tickCount * 443738891) {
                            priority += 2;
                        }
                        priority += 5 - player.getSize() << 2;
                        if (!player.friend && !player.clanMate) {
                            if (198119493 * attackPriorityMode == 0) {
                                priority += 32;
                            } else {
                                priority += 128;
                            }
                            priority += 256;
                        } else {
                            priority += 512;
                        }
                        player.priority = (priority + 1) * -689024993;
                    }
                } else {
                    player.priority = 689024993;
                }
            }
        }
        // NPCs are scored only when defined and when their definition's variant is available; the
        // rest get the exclusion value. In mode 0 attackable NPCs add 64 and others 128; in mode 1
        // attackable add 32 and others 64. Interactive definitions add 1024, and ones that are
        // neither interactive nor clickable add 256. For example, a size-1 attackable interactive
        // NPC in mode 0, not overlapping, scores 1 + 16 + 64 + 1024 = 1105 before the +1.
        for (int index = 0; index < -1230451913 * npcCount; index++) {
            Player npc;
            if ((npc = (Player) ((ObjectWrapper) npcTable.get(npcIndices[index])).value).isDefined()
                    && npc.definition.isVariantAvailable(com.util.functional.StringUtil.Internals.clientHandler)) {
                npc.updateBounds();
                if (npc.minX >= 0 && npc.minZ >= 0 && npc.maxX < worldScene.getWidth() && npc.maxZ < worldScene.getLength()) {
                    int priority = 0;
                    if (!npc.overlapping) {
                        priority++;
                    }
                    if (-1472450313 * npc.lastHitCycle > 443738891 * tickCount) {
                        priority += 2;
                    }
                    priority += 5 - npc.getSize() << 2;
                    if (0 == attackPriorityMode * 198119493) {
                        if (!npc.definition.attackable) {
                            priority += 128;
                        } else {
                            priority += 64;
                        }
                    } else if (198119493 * attackPriorityMode == 1) {
                        if (npc.definition.attackable) {
                            priority += 32;
                        } else {
                            priority += 64;
                        }
                    }
                    if (npc.definition.interactive) {
                        priority += 1024;
                    } else if (!npc.definition.clickable) {
                        priority += 256;
                    }
                    npc.priority = (priority + 1) * -689024993;
                } else {
                    npc.priority = 689024993;
                }
            } else {
                npc.priority = 689024993;
            }
        }
        // The targets of hint icons get a fixed boost on top of a non-negative priority. Target
        // type 1 looks up an NPC by index; type 10 looks up a player other than the local one.
        // Excluded actors stay excluded.
        for (int index = 0; index < hintIcons.length; index++) {
            ObjectCache hintIcon;
            if ((hintIcon = hintIcons[index]) != null) {
                if (958933333 * hintIcon.targetType == 1) {
                    ObjectWrapper wrapper;
                    if ((wrapper = (ObjectWrapper) npcTable.get(hintIcon.targetIndex * -841622081)) != null) {
                        Player npc = (Player) wrapper.value;
                        if (648883167 * npc.priority >= 0) {
                            npc.priority += 1921054720;
                        }
                    }
                } else {
                    PlayerActor player;
                    if (958933333 * hintIcon.targetType == 10 && (player = players[-841622081 * hintIcon.targetIndex]) != null
                            && SceneConstants.sharedCache != player && 648883167 * player.priority >= 0) {
                        player.priority += 1921054720;
                    }
                }
            }
        }
    }

    /**
     * Records, for each tile of the plane, the highest priority of an actor standing on it and how
     * many actors share that priority. The count map is never cleared: a tile's count is reset to
     * 1 whenever an actor raises the tile's priority, and incremented on a tie. clearEntityTileMap
     * zeroes only the priority map.
     */
    public static final void markEntityTiles(int plane) {
        int playerCount = 1168366243 * Network.readCountA;
        int[] playerIndices = Network.indexB;
        int[][] priorityMap = worldScene.getPriorityMap();
        int[][] countMap = worldScene.getCountMap();
        int total;
        // In sceneMode 0 the actors come from the active widgetArray slots, with no plane or
        // priority filter. In any other mode the players come first, and indices from playerCount
        // onward map into npcIndices.
        if (0 == sceneMode * 1596783995) {
            total = ClientState2.widgetArray.length;
        } else {
            total = npcCount * -1230451913 + playerCount;
        }
        for (int index = 0; index < total; index++) {
            Actor entity;
            if (0 == 1596783995 * sceneMode) {
                Definitions slot;
                if (!(slot = ClientState2.widgetArray[index]).active) {
                    continue;
                }
                entity = slot.getActor();
            } else {
                if (index < playerCount) {
                    entity = players[playerIndices[index]];
                } else {
                    entity = (Actor) ((ObjectWrapper) npcTable.get(npcIndices[index - playerCount])).value;
                }
                if (plane != entity.plane || entity.priority * 648883167 < 0) {
                    continue;
                }
            }
            int size = entity.getSize();
            Position position = entity.getLocator().position;
            // Only actors standing exactly on the tile grid are counted. Tiles are 512 units, so
            // an even-sized actor must sit at a multiple of 512 on both axes and an odd-sized one
            // 256 units in. Actors off the grid are left to addMisalignedEntities.
            if ((size & 1) == 0 ? ((int) position.x & 0x1ff) == 0 && 0 == ((int) position.z & 0x1ff)
                    : ((int) position.x & 0x1ff) == 256 && 256 == ((int) position.z & 0x1ff)) {
                // A size-1 actor marks only the tile that holds its position, x >> 9 by z >> 9.
                if (size == 1) {
                    int tileX = (int) position.x >> 9;
                    int tileZ = (int) position.z >> 9;
                    if (648883167 * entity.priority > priorityMap[tileX][tileZ]) {
                        priorityMap[tileX][tileZ] = 648883167 * entity.priority;
                        countMap[tileX][tileZ] = 1;
                    } else if (entity.priority * 648883167 == priorityMap[tileX][tileZ]) {
                        countMap[tileX][tileZ]++;
                    }
                } else {
                    // Larger actors mark every tile within extent of their position, where extent
                    // is 60 + (size - 1) * 256. For example, size 2 at x = 1024 gives extent 316
                    // and tiles 708 >> 9 = 1 to 1340 >> 9 = 2.
                    int extent = 60 + (size - 1 << 8);
                    int startX = (int) position.x - extent >> 9;
                    int startZ = (int) position.z - extent >> 9;
                    int endX = (int) position.x + extent >> 9;
                    int endZ = extent + (int) position.z >> 9;
                    for (int tileX = startX; tileX <= endX; tileX++) {
                        for (int tileZ = startZ; tileZ <= endZ; tileZ++) {
                            if (entity.priority * 648883167 > priorityMap[tileX][tileZ]) {
                                priorityMap[tileX][tileZ] = 648883167 * entity.priority;
                                countMap[tileX][tileZ] = 1;
                            } else if (priorityMap[tileX][tileZ] == entity.priority * 648883167) {
                                countMap[tileX][tileZ]++;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds the on-grid actors that win their tiles to the scene graph and marks the losers as
     * overlapping. It reads the maps that markEntityTiles filled for the same plane, and actors
     * the entity hider hides are skipped outright.
     */
    public static final void addEntitiesToScene(int plane) {
        int playerCount = Network.readCountA * 1168366243;
        int[] playerIndices = Network.indexB;
        int[][] priorityMap = worldScene.getPriorityMap();
        int[][] countMap = worldScene.getCountMap();
        // The hider configuration is read once per call; null means the plugin is off and nothing
        // is hidden.
        EntityHiderConfig config = !PluginManager.isEnabled(EntityHiderPlugin.class) ? null
                : (EntityHiderConfig) PluginManager.getPlugin(EntityHiderPlugin.class).getConfig();
        int total;
        if (sceneMode * 1596783995 == 0) {
            total = ClientState2.widgetArray.length;
        } else {
            total = -1230451913 * npcCount + playerCount;
        }
        for (int index = 0; index < total; index++) {
            Actor entity;
            if (sceneMode * 1596783995 == 0) {
                Definitions slot;
                if (!(slot = ClientState2.widgetArray[index]).active) {
                    continue;
                }
                entity = slot.getActor();
                boolean myPlayer = entity == SceneConstants.sharedCache;
                Player npc;
                // In sceneMode 0 a player is hidden by hideOthers, or by hideLocalPlayer if it is
                // the local player. An NPC is hidden by hideNPCs, by hideDeadNpcs when it has
                // maximum hitpoints but none left, or by hidePets when its definition is a pet.
                if (config != null && (entity instanceof PlayerActor
                        ? config.hideOthers() && !myPlayer || config.hideLocalPlayer() && myPlayer
                        : entity instanceof Player && (config.hideNPCs() || config.hideDeadNpcs()
                        && (npc = (Player) entity).maxHitpoints * 1817570317 != 0 && npc.currentHP * -766383861 == 0
                        || ((Player) entity).definition.isPet() && config.hidePets()))) {
                    continue;
                }
            } else {
                boolean myPlayer = players[playerIndices[index]] == SceneConstants.sharedCache;
                if (index < playerCount) {
                    if (config != null && (config.hideOthers() && !myPlayer || config.hideLocalPlayer() && myPlayer)) {
                        continue;
                    }
                    entity = players[playerIndices[index]];
                } else {
                    entity = (Actor) ((ObjectWrapper) npcTable.get(npcIndices[index - playerCount])).value;
                    if (config != null && (config.hideNPCs()
                            || config.hideDeadNpcs() && ((Player) entity).maxHitpoints > 0 && entity.currentHP == 0
                            || ((Player) entity).definition.isPet() && config.hidePets())) {
                        continue;
                    }
                }
                if (plane != entity.plane) {
                    continue;
                }
                // An actor excluded by priority is not added by this pass, and its overlapping
                // flag is cleared.
                if (648883167 * entity.priority < 0) {
                    entity.overlapping = false;
                    continue;
                }
            }
            // overlapCount restarts at zero for every actor that reaches this point;
            // collectOverlappingNpcs then counts pairings onto it.
            entity.overlapCount = 0;
            int size = entity.getSize();
            Position position = entity.getLocator().position;
            // Actors off the tile grid are cleared of overlapping and left for
            // addMisalignedEntities.
            if ((size & 1) == 0) {
                if (0 != ((int) position.x & 0x1ff) || ((int) position.z & 0x1ff) != 0) {
                    entity.overlapping = false;
                    continue;
                }
            } else if (((int) position.x & 0x1ff) != 256 || 256 != ((int) position.z & 0x1ff)) {
                entity.overlapping = false;
                continue;
            }
            // In sceneMode 0 there is no contest: every on-grid actor is added.
            if (0 != sceneMode * 1596783995) {
                if (size == 1) {
                    int tileX = (int) position.x >> 9;
                    int tileZ = (int) position.z >> 9;
                    // A single-tile actor is added only if it holds its tile's priority and is the
                    // last of the tied actors; each earlier tie decrements the count and is marked
                    // overlapping. With two equal actors on a tile, the first sees count 2, lowers
                    // it to 1 and loses, and the second sees 1 and is added.
                    if (648883167 * entity.priority != priorityMap[tileX][tileZ]) {
                        entity.overlapping = true;
                        continue;
                    }
                    if (countMap[tileX][tileZ] > 1) {
                        countMap[tileX][tileZ]--;
                        entity.overlapping = true;
                        continue;
                    }
                } else {
                    // Multi-tile actors use extent (size - 1) * 256 + 252. For on-grid positions
                    // this covers the same tiles as markEntityTiles' smaller extent; size 3 at x =
                    // 1280 covers tiles 1 to 3 either way. An actor that is not top priority
                    // across those tiles gives up its share of every tied count before being
                    // marked overlapping.
                    int extent = (size - 1 << 8) + 252;
                    int startX = (int) position.x - extent >> 9;
                    int startZ = (int) position.z - extent >> 9;
                    int endX = (int) position.x + extent >> 9;
                    int endZ = extent + (int) position.z >> 9;
                    if (!TileMapUtils.isTopPriority(priorityMap, countMap, entity.priority * 648883167, startX, startZ, endX, endZ)) {
                        for (int tileX = startX; tileX <= endX; tileX++) {
                            for (int tileZ = startZ; tileZ <= endZ; tileZ++) {
                                if (priorityMap[tileX][tileZ] == entity.priority * 648883167) {
                                    countMap[tileX][tileZ]--;
                                }
                            }
                        }
                        entity.overlapping = true;
                        continue;
                    }
                }
            }
            entity.overlapping = false;
            // The actor is placed at the terrain height of its position on its own plane before
            // being added.
            entity.setPosition(position.x, SceneUtils.getTileHeight((int) position.x, (int) position.z, entity.plane), position.z);
            worldScene.getSceneGraph().addMultiTileEntity(entity, true);
        }
    }

    /**
     * Pairs each overlapping NPC that has a model with the actor found at its lowest-x, lowest-z
     * tile, then sorts the pairs. Keys keep the two kinds apart: an actor of class Player, the
     * type npcTable holds, is keyed by its index plus 2048, which is above every index of the
     * 2048-slot players array.
     */
    public static final void collectOverlappingNpcs() {
        overlapCount = 0;
        for (int index = 0; index < -1230451913 * npcCount; index++) {
            Player npc;
            if ((npc = (Player) ((ObjectWrapper) npcTable.get(npcIndices[index])).value).overlapping && npc.getModelId() != -1) {
                int extent = (npc.getSize() - 1 << 8) + 252;
                Position position;
                int tileX = (int) (position = npc.getLocator().position).x - extent >> 9;
                int tileZ = (int) position.z - extent >> 9;
                Actor other;
                // The first time an actor is found with a model and overlapCount still 0, a pair
                // of the actor with itself is stored first, so that it appears among the targets
                // as well.
                if ((other = EntityLocator.findAt(npc.plane, tileX, tileZ)) != null) {
                    int otherKey = other.index * 1888274983;
                    if (other instanceof Player) {
                        otherKey += 2048;
                    }
                    if (0 == -152681609 * other.overlapCount && other.getModelId() != -1) {
                        overlapSources[1306491689 * overlapCount] = otherKey;
                        overlapTargets[overlapCount * 1306491689] = otherKey;
                        overlapCount -= 517123815;
                        other.overlapCount += 512067143;
                    }
                    // Each overlapping NPC then adds a pair with the found actor as source and the
                    // NPC as target, and raises the found actor's overlapCount.
                    overlapSources[1306491689 * overlapCount] = otherKey;
                    overlapTargets[1306491689 * overlapCount] = 1888274983 * npc.index + 2048;
                    overlapCount -= 517123815;
                    other.overlapCount += 512067143;
                }
            }
        }
        // The stored entries 0 to count - 1 are passed to Sorter, overlapTargets first and
        // overlapSources second.
        Sorter.sort(overlapTargets, overlapSources, 0, 1306491689 * overlapCount - 1);
    }

    /**
     * Adds every actor that stands off the tile grid to the scene graph, with no tile contest and
     * no hider check. In sceneMode other than 0 only excluded priorities are skipped; no plane is
     * tested.
     */
    public static final void addMisalignedEntities() {
        int playerCount = Network.readCountA * 1168366243;
        int[] playerIndices = Network.indexB;
        int total;
        if (0 == sceneMode * 1596783995) {
            total = ClientState2.widgetArray.length;
        } else {
            total = playerCount + -1230451913 * npcCount;
        }
        for (int index = 0; index < total; index++) {
            Actor entity;
            if (0 == 1596783995 * sceneMode) {
                Definitions slot;
                if (!(slot = ClientState2.widgetArray[index]).active) {
                    continue;
                }
                entity = slot.getActor();
            } else {
                if (index < playerCount) {
                    entity = players[playerIndices[index]];
                } else {
                    entity = (Actor) ((ObjectWrapper) npcTable.get(npcIndices[index - playerCount])).value;
                }
                if (648883167 * entity.priority < 0) {
                    continue;
                }
            }
            int size = entity.getSize();
            Position position = entity.getLocator().position;
            // The alignment test is the exact opposite of the one in addEntitiesToScene, so an
            // actor goes down only one of the two paths.
            if (0 == (size & 1) ? ((int) position.x & 0x1ff) != 0 || 0 != ((int) position.z & 0x1ff)
                    : ((int) position.x & 0x1ff) != 256 || 256 != ((int) position.z & 0x1ff)) {
                entity.setPosition(position.x,
                        SceneUtils.getTileHeight((int) position.x, (int) position.z, entity.plane),
                        position.z);
                worldScene.getSceneGraph().addMultiTileEntity(entity, true);
            }
        }
    }

    /**
     * Walks one level of an interface. Every widget whose parentId is parentUid is clipped to its
     * parent and hit-tested against the mouse and the first queued click. It then feeds menu
     * entries, key actions, drag state and queued script events, and type-0 layers recurse into
     * their children and open sub-interfaces. offsetX and offsetY are the parent's origin less its
     * scroll.
     */
    public static final void processWidgets(EntityConfig root, NpcType[] widgets, int parentUid, int clipLeft, int clipTop,
            int clipRight, int clipBottom, int offsetX, int offsetY, int mouseX, int mouseY) {
        int centralInterfaceId = SceneUtils.getCentralInterfaceId();
        // The whole array is scanned at every level, and the parentId test picks this level's
        // widgets. A widget with a different parent is skipped here.
        for (int widgetIndex = 0; widgetIndex < widgets.length; widgetIndex++) {
            NpcType widget;
            if ((widget = widgets[widgetIndex]) != null && 1573706803 * widget.parentId == parentUid) {
                int widgetX = 1354508417 * widget.x + offsetX;
                int widgetY = -749038817 * widget.y + offsetY;
                int left;
                int top;
                int right;
                int clippedBottom;
                // Type-2 widgets keep their parent's clip. The rest intersect it with their own
                // rectangle; type 9 takes one extra pixel on the right and bottom, so its last row
                // and column are inside.
                if (2 == -1215239439 * widget.type) {
                    left = clipLeft;
                    top = clipTop;
                    right = clipRight;
                    clippedBottom = clipBottom;
                } else {
                    int widgetRight = -2093041337 * widget.width + widgetX;
                    int widgetBottom = widget.height * 457937409 + widgetY;
                    if (-1215239439 * widget.type == 9) {
                        widgetRight++;
                        widgetBottom++;
                    }
                    left = widgetX > clipLeft ? widgetX : clipLeft;
                    top = widgetY > clipTop ? widgetY : clipTop;
                    right = widgetRight < clipRight ? widgetRight : clipRight;
                    if (widgetBottom < clipBottom) {
                        clippedBottom = widgetBottom;
                    } else {
                        clippedBottom = clipBottom;
                    }
                }
                int bottom = clippedBottom;
                // Widgets with nothing to react to (a non-zero type, no params, no settings flags,
                // not being dragged and none of the four special content types) are only refreshed
                // when their clipped area is non-empty. Layers and reactive widgets get the full
                // pass unless hidden, and a hidden one skips its children too.
                if (0 != -1215239439 * widget.type && !widget.hasParams && getWidgetSettings(widget).flags * -1266165749 == 0
                        && draggedWidget != widget
                        && 907611645 * widget.contentType != NpcType.MINIMAP * 310968271
                        && 405143323 * NpcType.COMPASS_OVERLAY != 907611645 * widget.contentType
                        && -451364727 * NpcType.SCENE != 907611645 * widget.contentType
                        && 907611645 * widget.contentType != -1997023283 * NpcType.SCENE_ALT) {
                    if (left < right && top < bottom) {
                        WorldType.refreshWidget(widget);
                    }
                } else if (!widget.hidden) {
                    // The drag source's own origin is kept while the source can be dragged.
                    if (dragSourceWidget == widget && DragHelper.canDrag(dragSourceWidget)) {
                        dragParentSet = true;
                        dragParentX = widgetX * -1501079155;
                        dragParentY = widgetY * -1873720993;
                    }
                    // noClip widgets are processed even when their clip is empty.
                    if (widget.noClip || left < right && top < bottom) {
                        // A modal widget under the mouse takes the input from what was walked
                        // before it. Mouse events queued so far are dropped and their widgets
                        // unhovered, a drag of type 0 is abandoned, the map drag is cleared, and
                        // outside an update the menu is reset.
                        if (widget.modal && mouseX >= left && mouseY >= top && mouseX < right && mouseY < bottom) {
                            for (SpellTable event = (SpellTable) scriptEventQueue.peekFirst(); event != null; event = (SpellTable) scriptEventQueue.peekNext()) {
                                if (event.mouseEvent) {
                                    event.unlink();
                                    event.widget.hovered = false;
                                }
                            }
                            if (0 == DragState.dragType * 379282043) {
                                dragSourceWidget = null;
                                draggedWidget = null;
                            }
                            minimapDragState = 0;
                            MinimapInput.hovered = false;
                            minimapClicked = false;
                            if (!ScriptOps.isUpdating) {
                                MenuBuilder.reset();
                            }
                        }
                        // A plain sprite widget (no rotation, skybox, fill, sprite index, tiling
                        // or hover) is hit-tested per pixel against its sprite mask instead of its
                        // rectangle.
                        boolean itemSpriteClick = widget.usesSpriteMask && 5 == -1215239439 * widget.type
                                && widget.rotation * -1993792969 == 0 && widget.skyboxId * 925824753 < 0
                                && -1232467723 * widget.fillMode == -1 && -1 == widget.spriteIndex * -324971993 && !widget.spriteTiled
                                && 840270937 * widget.hover == 0;
                        boolean withinComponent = false;
                        if (Globals.mouse.getX() >= left && Globals.mouse.getY() >= top && Globals.mouse.getX() < right
                                && Globals.mouse.getY() < bottom) {
                            // The mask is used only when its size matches the widget. Row y hits
                            // from rowStarts[y] to rowStarts[y] + rowWidths[y] inclusive; with
                            // rowStarts[5] = 3 and rowWidths[5] = 10, x from 3 to 13 hits on row
                            // 5. A missing or mismatched mask falls back to the whole rectangle.
                            if (itemSpriteClick) {
                                SpriteMask mask;
                                if ((mask = widget.getSpriteMask(MemoryTools.renderer)) != null
                                        && widget.width * -2093041337 == mask.width * 1633695381
                                        && mask.height * -60174999 == 457937409 * widget.height) {
                                    int relativeX = Globals.mouse.getX() - widgetX;
                                    int relativeY;
                                    if ((relativeY = Globals.mouse.getY() - widgetY) >= 0 && relativeY < mask.rowStarts.length) {
                                        int rowStart = mask.rowStarts[relativeY];
                                        if (relativeX >= rowStart && relativeX <= rowStart + mask.rowWidths[relativeY]) {
                                            withinComponent = true;
                                        }
                                    }
                                } else {
                                    withinComponent = true;
                                }
                            } else {
                                withinComponent = true;
                            }
                        }
                        if (withinComponent && widget.getInterfaceId() == centralInterfaceId) {
                            mouseOverCentral = true;
                        }
                        // Outside target mode the widget under the mouse picks the cursor: its own
                        // cursor when one is set, otherwise a fixed one for a modal widget.
                        if (!targetModeActive && withinComponent) {
                            if (widget.cursor * -1200030067 >= 0) {
                                hoverCursor = widget.cursor * -133568665;
                            } else if (widget.modal) {
                                hoverCursor = 280458557;
                            }
                        }
                        // Menu entries are built for every widget under the mouse, unless scripts
                        // are updating or the root has hover locked.
                        if (!ScriptOps.isUpdating && withinComponent && !root.hoverLocked) {
                            ClientState2.buildMenuEntries(widget);
                        }
                        boolean pressedWithin = Globals.mouse.isButtonDown() && withinComponent;
                        boolean clicked = false;
                        MenuAction click;
                        // Only the first queued click is looked at, and only when its type is 0
                        // and it falls inside this widget's clip. It is hit-tested the same way as
                        // the mouse above.
                        if ((click = (MenuAction) pendingClicks.peekFirst()) != null && click.getType() == 0
                                && click.getX() >= left && click.getY() >= top
                                && click.getX() < right && click.getY() < bottom) {
                            if (itemSpriteClick) {
                                SpriteMask mask;
                                if ((mask = widget.getSpriteMask(MemoryTools.renderer)) != null
                                        && -2093041337 * widget.width == 1633695381 * mask.width
                                        && mask.height * -60174999 == widget.height * 457937409) {
                                    int relativeX = click.getX() - widgetX;
                                    int relativeY;
                                    if ((relativeY = click.getY() - widgetY) >= 0 && relativeY < mask.rowStarts.length) {
                                        int rowStart = mask.rowStarts[relativeY];
                                        if (relativeX >= rowStart && relativeX <= mask.rowWidths[relativeY] + rowStart) {
                                            clicked = true;
                                        }
                                    }
                                } else {
                                    clicked = true;
                                }
                            } else {
                                clicked = true;
                            }
                        }
                        // A packed uid holds the interface in its high 16 bits and the component
                        // in its low 16. For example, 39059550 is interface 596, component 94.
                        int uid = widget.packedUid * -440872681;
                        if (clicked) {
                            int compClicked = uid & 0xffff;
                            int interfaceId = uid >> 16;
                            if (DebugPlugin.active) {
                                System.out.println(new StringBuilder("clicked ").append(uid).append(", ")
                                        .append(compClicked).toString());
                            }
                            // Components 416, 200, 205 and 210 of interface 3351 toggle its
                            // component 197 and set component 196's sprite from the old hidden
                            // state. The last three also write a loading text naming a tab into
                            // component 416. 0xd170000 is interface 3351 in the high half, so the
                            // tab name comes from component compClicked + 4 of the same interface,
                            // for example 204 for a click on 200.
                            if (interfaceId == 3351) {
                                NpcType tabWidget = EntityLookup.lookupByHash(219611333);
                                if (compClicked == 416 || compClicked == 200 || compClicked == 205 || compClicked == 210) {
                                    boolean wasHidden = tabWidget.hidden;
                                    tabWidget.hidden = !wasHidden;
                                    Strings.redraw(tabWidget);
                                    (tabWidget = EntityLookup.lookupByHash(219611332)).spriteId = 1986266571 * (22289 + (wasHidden ? 1 : 0));
                                    Strings.redraw(tabWidget);
                                    if (compClicked != 416) {
                                        String tab = EntityLookup.lookupByHash(0xd170000 | compClicked + 4).text;
                                        (tabWidget = EntityLookup.lookupByHash(219611552)).text = new StringBuilder("       Loading ")
                                                .append(tab).append("...").toString();
                                        Strings.redraw(tabWidget);
                                    }
                                }
                            }
                            // Components 93 to 97 of interface 596 are handled here. Four open a
                            // web page, and one flips Preferences.toggleState between 1 and 2,
                            // writes the matching varbit and saves. clicked is then cleared, so no
                            // ordinary component click follows.
                            if (uid == 39059550) {
                                Loader.openURL("https://store.server.example/recovery");
                                clicked = false;
                            } else if (uid == 39059551) {
                                Loader.openURL("https://discordapp.com/invite/");
                                clicked = false;
                            } else if (uid == 39059552) {
                                Loader.openURL("https://server.example/vote");
                                clicked = false;
                            } else if (uid == 39059553) {
                                Loader.openURL("https://server.example/donate");
                                clicked = false;
                            } else if (uid == 39059549) {
                                Preferences.toggleState = Preferences.toggleState == 2 ? 1 : 2;
                                Varbits.set(39059544, Preferences.toggleState == 2 ? 0 : 1);
                                WorldUpdater.saveState();
                                clicked = false;
                            }
                        }
                        // Key triggers work while the console is closed. Releasing a key resets
                        // its cooldown to 0. A held key fires once its cooldown tick is reached
                        // and its modifier bits hold: bit 8 needs none of keys 86, 82 and 81 down,
                        // bit 2 needs 86, bit 1 needs 82 and bit 4 needs 81; 0 needs nothing.
                        if (widget.keyTriggers != null && !Console.isOpen()) {
                            for (int keyIndex = 0; keyIndex < widget.keyTriggers.length; keyIndex++) {
                                if (!KeyboardHolder.keyboard.isKeyDown(widget.keyTriggers[keyIndex])) {
                                    if (widget.keyCooldowns != null) {
                                        widget.keyCooldowns[keyIndex] = 0;
                                    }
                                } else {
                                    byte modifiers;
                                    if ((widget.keyCooldowns == null || 443738891 * tickCount >= widget.keyCooldowns[keyIndex])
                                            && ((modifiers = widget.keyModifiers[keyIndex]) == 0 || ((modifiers & 8) == 0
                                            || !KeyboardHolder.keyboard.isKeyDown(86) && !KeyboardHolder.keyboard.isKeyDown(82)
                                            && !KeyboardHolder.keyboard.isKeyDown(81))
                                            && ((modifiers & 2) == 0 || KeyboardHolder.keyboard.isKeyDown(86))
                                            && (0 == (modifiers & 1) || KeyboardHolder.keyboard.isKeyDown(82))
                                            && ((modifiers & 4) == 0 || KeyboardHolder.keyboard.isKeyDown(81)))) {
                                        // Triggers 0 to 9 send widget options 1 to 10. Trigger 10
                                        // puts the client into target mode with the widget's
                                        // target mask and names. Higher indices only set a
                                        // cooldown.
                                        if (keyIndex < 10) {
                                            Scene.sendWidgetOption(keyIndex + 1, -440872681 * widget.packedUid, widget.hashSeed * -1309843523, "");
                                        } else if (10 == keyIndex) {
                                            TargetMode.clear();
                                            PackedFlags settings = getWidgetSettings(widget);
                                            DrawDistance.setMapData(widget, settings.getTargetMask(), settings.index * -1133219011);
                                            // A widget with no target action shows the text "Null"
                                            // instead of leaving the name null.
                                            if ((targetActionName = MenuActions.getTargetAction(widget)) == null) {
                                                targetActionName = "Null";
                                            }
                                            setSpellSelection(widget.targetName + com.game.Cache.colorTag(16777215));
                                        }
                                        // The key fires again delay ticks later; a zero delay
                                        // stores Integer.MAX_VALUE, so the key fires once per
                                        // press. With delay 5 at tick 100, the key fires again at
                                        // tick 105 while it is held.
                                        int delay = widget.keyDelays[keyIndex];
                                        if (widget.keyCooldowns == null) {
                                            widget.keyCooldowns = new int[widget.keyTriggers.length];
                                        }
                                        if (delay != 0) {
                                            widget.keyCooldowns[keyIndex] = delay + 443738891 * tickCount;
                                        } else {
                                            widget.keyCooldowns[keyIndex] = Integer.MAX_VALUE;
                                        }
                                    }
                                }
                            }
                        }
                        if (clicked) {
                            // The click position is passed relative to the widget's origin.
                            GameUtil.startTargetSelection(widget, click.getX() - widgetX, click.getY() - widgetY);
                        }
                        // During a drag, any other drag-target widget under the mouse becomes the
                        // drop target; a later widget in the walk replaces an earlier one.
                        if (dragSourceWidget != null && widget != dragSourceWidget && withinComponent
                                && getWidgetSettings(widget).isDragTarget()) {
                            dragTargetWidget = widget;
                        }
                        // The dragged widget's screen rectangle is recorded when the walk reaches
                        // it.
                        if (draggedWidget == widget) {
                            dragging = true;
                            draggedWidgetX = widgetX * 1246614319;
                            draggedWidgetY = widgetY * -429639553;
                            draggedWidgetWidth = -1332645491 * draggedWidget.width;
                            draggedWidgetHeight = -85522485 * draggedWidget.height;
                        }
                        // Only widgets with params or a content type get scroll handling, content
                        // handling and script events.
                        if (widget.hasParams || 0 != widget.contentType * 907611645) {
                            // Wheel movement this tick over the widget queues onScroll, with the
                            // delta in mouseY.
                            if (withinComponent && 0 != scrollDelta * 1170859143 && widget.onScroll != null) {
                                SpellTable event;
                                (event = new SpellTable()).mouseEvent = true;
                                event.widget = widget;
                                event.mouseY = -1937115609 * scrollDelta;
                                event.arguments = widget.onScroll;
                                scriptEventQueue.add(event);
                                mouseOverCentral = true;
                            }
                            // While a drag is under way, clicks and presses are ignored. While
                            // scripts update, or while a map drag runs and this is not the
                            // world-map widget, the hover is dropped as well.
                            if (dragSourceWidget != null) {
                                clicked = false;
                                pressedWithin = false;
                            } else if (ScriptOps.isUpdating || 907611645 * widget.contentType != 826979979 * NpcType.WORLD_MAP
                                    && minimapDragState * -651858367 > 0) {
                                clicked = false;
                                pressedWithin = false;
                                withinComponent = false;
                            }
                            if (widget.contentType * 907611645 != 0) {
                                // A scene widget draws its background unless the worker thread is
                                // running, builds the scene menu under the mouse, and lets a
                                // marker under the mouse replace the menu with its actor's flags.
                                // It then tests every player and NPC against the mouse, and
                                // continue skips the events and children below.
                                if (-451364727 * NpcType.SCENE == 907611645 * widget.contentType
                                        || 907611645 * widget.contentType == NpcType.SCENE_ALT * -1997023283) {
                                    sceneWidget = widget;
                                    SceneRenderer sceneRenderer;
                                    if ((sceneRenderer = worldScene.getSceneState().getRenderer()).getBackground() != null
                                            && !WidgetDescriptor.sharedBuffer.isRunning()) {
                                        sceneRenderer.getBackground().render(MemoryTools.renderer, widget.height * 457937409,
                                                Client.localPlayerState.brightnessSetting.getBrightness());
                                    }
                                    if (NpcType.SCENE * -451364727 == widget.contentType * 907611645 && !ScriptOps.isUpdating
                                            && mouseX >= left && mouseY >= top && mouseX < right && mouseY < bottom) {
                                        ScenePicker.populateContextMenu(MemoryTools.renderer, mouseX, mouseY);
                                        for (RenderableEntity marker = (RenderableEntity) ViewportState.renderQueue.first(); marker != null; marker = (RenderableEntity) ViewportState.renderQueue.next()) {
                                            if (mouseX >= -1082644483 * marker.x
                                                    && mouseX < -989655965 * marker.x2
                                                    && mouseY >= marker.y * 614770279
                                                    && mouseY < -252204233 * marker.y2) {
                                                MenuBuilder.reset();
                                                RichPresence.RichPresenceBuilder.updateEntityFlags((Actor) marker.entity);
                                            }
                                        }
                                    }
                                    // Each actor is registered with EntityTracker before its mouse
                                    // test; NPCs pass their definition id and players pass -1.
                                    int playerCount = Network.readCountA * 1168366243;
                                    int[] playerIndices = Network.indexB;
                                    for (int index = 0; index < playerCount; index++) {
                                        PlayerActor player;
                                        if ((player = players[playerIndices[index]]) != null) {
                                            EntityTracker.registerEntity(EntityType.PLAYER, -1, player, playerIndices[index]);
                                            player.checkMouseOver(left, top, right, bottom, widgetX - widget.opacity * 684246511,
                                                    widgetY - widget.border * -1424956747, mouseX, mouseY);
                                        }
                                    }
                                    for (int index = 0; index < -1230451913 * npcCount; index++) {
                                        int npcIndex = npcIndices[index];
                                        ObjectWrapper wrapper;
                                        if ((wrapper = (ObjectWrapper) npcTable.get(npcIndex)) != null) {
                                            EntityTracker.registerEntity(EntityType.NPC, -407713023 * ((Player) wrapper.value).definition.id,
                                                    (Actor) wrapper.value, npcIndex);
                                            ((Actor) wrapper.value)
                                                    .checkMouseOver(left, top, right, bottom, widgetX - widget.opacity * 684246511,
                                                    widgetY - widget.border * -1424956747, mouseX, mouseY);
                                        }
                                    }
                                    continue;
                                }
                                // The minimap turns the mouse into a tile only in minimap states 0
                                // and 3, outside an update, and inside the mask's row span.
                                if (310968271 * NpcType.MINIMAP == 907611645 * widget.contentType) {
                                    SpriteMask mask;
                                    if ((mask = widget.getSpriteMask(MemoryTools.renderer)) != null
                                            && (0 == -64305285 * minimapState || minimapState * -64305285 == 3)
                                            && !ScriptOps.isUpdating
                                            && mouseX >= left && mouseY >= top && mouseX < right && mouseY < bottom) {
                                        int relativeX = mouseX - widgetX;
                                        int relativeY;
                                        if ((relativeY = mouseY - widgetY) < mask.rowStarts.length) {
                                            int rowStart = mask.rowStarts[relativeY];
                                            if (relativeX >= rowStart && relativeX <= mask.rowWidths[relativeY] + rowStart) {
                                                // The offset is measured from the widget's centre
                                                // and rotated by the minimap angle, masked to 14
                                                // bits, with the angle offset added unless in mode
                                                // 2. Outside mode 2 sine and cosine are also scaled
                                                // by (256 + zoom) / 256. After the >> 14, the >> 2
                                                // gives four pixels per tile, so 8 rotated pixels is
                                                // 2 tiles. Screen y grows downward, which is why
                                                // tileY subtracts.
                                                relativeX -= widget.width * -2093041337 / 2;
                                                relativeY -= 457937409 * widget.height / 2;
                                                int angle;
                                                if (2 == -863531439 * RenderState.mode) {
                                                    angle = (int) minimapAngle & 0x3fff;
                                                } else {
                                                    angle = (int) minimapAngle + minimapAngleOffset * 1227356013 & 0x3fff;
                                                }
                                                int sine = TrigConstants.SINE[angle];
                                                int cosine = TrigConstants.COSINE[angle];
                                                if (RenderState.mode * -863531439 != 2) {
                                                    sine = (256 + 356727603 * minimapZoom) * sine >> 8;
                                                    cosine = (minimapZoom * 356727603 + 256) * cosine >> 8;
                                                }
                                                int rotatedX = relativeX * cosine + relativeY * sine >> 14;
                                                int rotatedY = relativeY * cosine - sine * relativeX >> 14;
                                                int tileX;
                                                int tileY;
                                                // Mode 2 measures from the minimap centre; the other
                                                // modes measure from the local player's lowest tile.
                                                if (2 == -863531439 * RenderState.mode) {
                                                    tileX = (-2080858977 * minimapCenterX >> 9) + (rotatedX >> 2);
                                                    tileY = (minimapCenterY * 1818837461 >> 9) - (rotatedY >> 2);
                                                } else {
                                                    int extent = SceneConstants.sharedCache.getSize() - 1 << 8;
                                                    Position position = SceneConstants.sharedCache.getLocator().position;
                                                    tileX = (rotatedX >> 2) + ((int) position.x - extent >> 9);
                                                    tileY = ((int) position.z - extent >> 9) - (rotatedY >> 2);
                                                }
                                                // In target mode with mask bit 0x40, the minimap
                                                // offers the target action on the tile if the target
                                                // component still exists, and otherwise leaves
                                                // target mode. No walk entry is added in either
                                                // case.
                                                if (targetModeActive && (-112110875 * SpellTargeting.targetMask & 0x40) != 0) {
                                                    if (NewsFetcher.getComponent(1262526353 * SpriteCache.counterC,
                                                            392084321 * targetComponentId) != null) {
                                                        MenuEntries.add(targetActionName,
                                                                new StringBuilder(" ").append(TextUtils.TARGET_SUFFIX).toString(),
                                                                697885143 * CursorIds.targetCursor, 59, -1232467723 * widget.fillMode, 1L,
                                                                tileX, tileY, true, false,
                                                                -1309843523 * widget.hashSeed << 32 | widget.packedUid * -440872681,
                                                                true);
                                                        continue;
                                                    }
                                                    TargetMode.clear();
                                                    continue;
                                                }
                                                // Only that world type adds a face-here entry
                                                // besides the walk entry.
                                                if (WorldType.stellarDawnType == worldType) {
                                                    MenuEntries.add(Strings.FACE_HERE.get(CompareMode.language), "", -1, 60, -1, 1L,
                                                            tileX, tileY, true, false, 0L, true);
                                                }
                                                MenuEntries.add(CameraController.tileOptionText.get(CompareMode.language), "", -1471730241 * walkCursorId, 23, -1, 1L,
                                                        tileX, tileY, true, false, 0L, true);
                                            }
                                        }
                                    }
                                    continue;
                                }
                                // The world map records itself as the current map widget. A
                                // click's offset from the widget's centre becomes map units
                                // through 2.0 / Scene.zoomValue, with y inverted, and the map's
                                // scroll and base are then added.
                                if (widget.contentType * 907611645 == 826979979 * NpcType.WORLD_MAP) {
                                    ClientModeHolder.current = widget;
                                    if (withinComponent) {
                                        MinimapInput.hovered = true;
                                    }
                                    if (clicked) {
                                        int mapOffsetX = (int) ((click.getX() - widgetX - -2093041337 * widget.width / 2)
                                                * 2.0 / Scene.zoomValue);
                                        int mapOffsetY = (int) -((click.getY() - widgetY - 457937409 * widget.height / 2)
                                                * 2.0 / Scene.zoomValue);
                                        int mapX = mapOffsetX + HorizontalCamera.offsetX * 1196508279 + Scene.baseX;
                                        int mapY = Scene.baseY + (mapOffsetY + ChatFlags.frameLimit * 1882038855);
                                        MapArea location;
                                        if ((location = PackedLocation.getCache()) != null) {
                                            int[] coordinates = new int[3];
                                            location.findTileOrigin(mapX, mapY, coordinates);
                                            // With key 82 held and rights above zero, a click
                                            // places a map overlay at the tile instead of walking.
                                            if (KeyboardHolder.keyboard.isKeyDown(82) && 1806357379 * playerRights > 0) {
                                                RandomAccessWrapper.addOverlay(coordinates[0], coordinates[1], coordinates[2]);
                                                continue;
                                            }
                                            // Otherwise the tile and plane become the walk
                                            // destination, and the map drag starts in its first
                                            // stage at the current mouse position.
                                            minimapClicked = true;
                                            Globals.destinationX = coordinates[0] * -938951349;
                                            SceneInput.destinationY = -1364790753 * coordinates[1];
                                            SceneInput.destinationPlane = coordinates[2] * 1686622783;
                                            minimapDragState = 640786881;
                                            minimapDragged = false;
                                            dragStartX = Globals.mouse.getX() * -344812543;
                                            dragStartY = Globals.mouse.getY() * -1376922141;
                                        }
                                        continue;
                                    }
                                    // While the button is held, the first movement away from the
                                    // start moves the drag to its second stage and records the
                                    // map's position. From then on the map follows the mouse by
                                    // the drag distance times 2.0 / Scene.zoomValue; with
                                    // zoomValue 2.0, a 10-pixel drag moves it 10 units.
                                    if (pressedWithin && minimapDragState * -651858367 > 0) {
                                        if (1 == minimapDragState * -651858367 && (-98735103 * dragStartX != Globals.mouse.getX()
                                                || -938469429 * dragStartY != Globals.mouse.getY())) {
                                            ReferenceTable.mapDragStartX = HorizontalCamera.offsetX * -880153251;
                                            MapDragState.startY = ChatFlags.frameLimit * 1849990747;
                                            minimapDragState = 1281573762;
                                        }
                                        if (2 == -651858367 * minimapDragState) {
                                            minimapDragged = true;
                                            UsageFlag.resetInterfaceState(ReferenceTable.mapDragStartX * 100354019
                                                    + (int) ((-98735103 * dragStartX - Globals.mouse.getX()) * 2.0 / Scene.zoomValue));
                                            int newCenterY = -1026644091 * MapDragState.startY
                                                    - (int) ((-938469429 * dragStartY - Globals.mouse.getY()) * 2.0 / Scene.zoomValue);
                                            try {
                                                ChatFlags.frameLimit = newCenterY * -435591305;
                                                Scene.resetY = 789877945;
                                                Scene.resetY = 789877945;
                                                ArchiveCache.clampCameraBounds();
                                            } catch (RuntimeException e) {
                                                throw ErrorWrapper.wrapException(e, "or.co()");
                                            }
                                        }
                                        continue;
                                    }
                                    // A release without dragging walks to the press point. The
                                    // canWalk check is skipped only when one-button or touch input
                                    // is in use and ScriptOps.pageIndex is above 2.
                                    if (-651858367 * minimapDragState > 0 && !minimapDragged) {
                                        if (oneMouseButton * 2089115297 != 1 && !InputMode.isTouch() || -278777595 * ScriptOps.pageIndex <= 2) {
                                            if (Globals.canWalk()) {
                                                Globals.walkTo(dragStartX * -98735103, -938469429 * dragStartY);
                                            }
                                        } else {
                                            Globals.walkTo(-98735103 * dragStartX, dragStartY * -938469429);
                                        }
                                    }
                                    // Any release over the map ends the drag.
                                    minimapDragState = 0;
                                    continue;
                                }
                                if (NpcType.COMPASS * -283863983 == widget.contentType * 907611645) {
                                    if (pressedWithin) {
                                        Globals.handleCompassClick(Globals.mouse.getX() - widgetX, Globals.mouse.getY() - widgetY,
                                                -2093041337 * widget.width, 457937409 * widget.height);
                                    }
                                    continue;
                                }
                                if (907611645 * widget.contentType == 405143323 * NpcType.COMPASS_OVERLAY) {
                                    Sorter.updateOverlay(widget, widgetX, widgetY);
                                    continue;
                                }
                            }
                            // onClick fires once per press: pressed stays set until the button is
                            // up or the mouse leaves the widget, and then onRelease is queued on
                            // the leave queue.
                            if (!widget.pressed && clicked) {
                                widget.pressed = true;
                                if (widget.onClick != null) {
                                    SpellTable event;
                                    (event = new SpellTable()).mouseEvent = true;
                                    event.widget = widget;
                                    event.mouseX = (click.getX() - widgetX) * 622624491;
                                    event.mouseY = (click.getY() - widgetY) * 335112545;
                                    event.arguments = widget.onClick;
                                    scriptEventQueue.add(event);
                                }
                            }
                            // onHold fires every tick that the press continues inside the widget.
                            // onMouseRepeat fires every tick the button is down inside it, whether
                            // or not the press began there.
                            if (widget.pressed && pressedWithin && widget.onHold != null) {
                                SpellTable event;
                                (event = new SpellTable()).mouseEvent = true;
                                event.widget = widget;
                                event.mouseX = (Globals.mouse.getX() - widgetX) * 622624491;
                                event.mouseY = (Globals.mouse.getY() - widgetY) * 335112545;
                                event.arguments = widget.onHold;
                                scriptEventQueue.add(event);
                            }
                            if (widget.pressed && !pressedWithin) {
                                widget.pressed = false;
                                if (widget.onRelease != null) {
                                    SpellTable event;
                                    (event = new SpellTable()).mouseEvent = true;
                                    event.widget = widget;
                                    event.mouseX = (Globals.mouse.getX() - widgetX) * 622624491;
                                    event.mouseY = (Globals.mouse.getY() - widgetY) * 335112545;
                                    event.arguments = widget.onRelease;
                                    leaveEventQueue.add(event);
                                }
                            }
                            if (pressedWithin && widget.onMouseRepeat != null) {
                                SpellTable event;
                                (event = new SpellTable()).mouseEvent = true;
                                event.widget = widget;
                                event.mouseX = (Globals.mouse.getX() - widgetX) * 622624491;
                                event.mouseY = (Globals.mouse.getY() - widgetY) * 335112545;
                                event.arguments = widget.onMouseRepeat;
                                scriptEventQueue.add(event);
                            }
                            // The hovered flag makes onMouseOver fire once on entry and
                            // onMouseLeave once on exit; leave events go on the leave queue.
                            if (!widget.hovered && withinComponent) {
                                widget.hovered = true;
                                if (widget.onMouseOver != null) {
                                    SpellTable event;
                                    (event = new SpellTable()).mouseEvent = true;
                                    event.widget = widget;
                                    event.mouseX = (Globals.mouse.getX() - widgetX) * 622624491;
                                    event.mouseY = (Globals.mouse.getY() - widgetY) * 335112545;
                                    event.arguments = widget.onMouseOver;
                                    scriptEventQueue.add(event);
                                }
                            }
                            // onMouseMove fires every tick while the widget is hovered. Components
                            // 548/5 and 746/52 get it every tick regardless, and their events are
                            // not marked as mouse events, so a modal widget does not drop them.
                            if ((widget.hovered && withinComponent || widget.getInterfaceId() == 548 && widget.getComponentId() == 5
                                    || widget.getInterfaceId() == 746 && widget.getComponentId() == 52) && widget.onMouseMove != null) {
                                SpellTable event = new SpellTable();
                                if ((widget.getInterfaceId() != 548 || widget.getComponentId() != 5)
                                        && (widget.getInterfaceId() != 746 || widget.getComponentId() != 52)) {
                                    event.mouseEvent = true;
                                }
                                event.widget = widget;
                                event.mouseX = (Globals.mouse.getX() - widgetX) * 622624491;
                                event.mouseY = (Globals.mouse.getY() - widgetY) * 335112545;
                                event.arguments = widget.onMouseMove;
                                scriptEventQueue.add(event);
                            }
                            if (widget.hovered && !withinComponent) {
                                widget.hovered = false;
                                if (widget.onMouseLeave != null) {
                                    SpellTable event;
                                    (event = new SpellTable()).mouseEvent = true;
                                    event.widget = widget;
                                    event.mouseX = (Globals.mouse.getX() - widgetX) * 622624491;
                                    event.mouseY = (Globals.mouse.getY() - widgetY) * 335112545;
                                    event.arguments = widget.onMouseLeave;
                                    leaveEventQueue.add(event);
                                }
                            }
                            // onTimer is queued on its own queue every tick the walk reaches the
                            // widget.
                            if (widget.onTimer != null) {
                                SpellTable event;
                                (event = new SpellTable()).widget = widget;
                                event.arguments = widget.onTimer;
                                widgetTimerQueue.add(event);
                            }
                            // Each transmit handler compares a global change counter with the
                            // widget's last seen value. Ids sit in a 32-entry ring indexed by
                            // count & 0x1f, so a widget at most 32 changes behind scans the ids it
                            // missed and fires once on the first trigger match. Further behind, or
                            // with no trigger list, it fires unconditionally. From last 40 to
                            // counter 43 it scans slots 8, 9 and 10.
                            if (widget.onInvTransmit != null && 116700579 * inventoryChangeCount > -1690676599 * widget.lastInventoryUpdate) {
                                if (widget.inventoryTriggers != null
                                        && 116700579 * inventoryChangeCount - -1690676599 * widget.lastInventoryUpdate <= 32) {
                                    inventoryScan: for (int change = -1690676599 * widget.lastInventoryUpdate; change < inventoryChangeCount * 116700579; change++) {
                                        int changedId = changedInventories[change & 0x1f];
                                        for (int trigger = 0; trigger < widget.inventoryTriggers.length; trigger++) {
                                            if (changedId == widget.inventoryTriggers[trigger]) {
                                                SpellTable event;
                                                (event = new SpellTable()).widget = widget;
                                                event.arguments = widget.onInvTransmit;
                                                scriptEventQueue.add(event);
                                                break inventoryScan;
                                            }
                                        }
                                    }
                                } else {
                                    SpellTable event;
                                    (event = new SpellTable()).widget = widget;
                                    event.arguments = widget.onInvTransmit;
                                    scriptEventQueue.add(event);
                                }
                                widget.lastInventoryUpdate = -1610191925 * inventoryChangeCount;
                            }
                            // The same ring scan as for inventories, here for changed varc
                            // strings.
                            if (widget.onVarcStrTransmit != null && -466597939 * varcStringChangeCount > -954704559 * widget.lastVarcStrUpdate) {
                                if (widget.varcStrTriggers != null
                                        && -466597939 * varcStringChangeCount - widget.lastVarcStrUpdate * -954704559 <= 32) {
                                    varcStringScan: for (int change = -954704559 * widget.lastVarcStrUpdate; change < varcStringChangeCount * -466597939; change++) {
                                        int changedId = changedVarcStrings[change & 0x1f];
                                        for (int trigger = 0; trigger < widget.varcStrTriggers.length; trigger++) {
                                            if (widget.varcStrTriggers[trigger] == changedId) {
                                                SpellTable event;
                                                (event = new SpellTable()).widget = widget;
                                                event.arguments = widget.onVarcStrTransmit;
                                                scriptEventQueue.add(event);
                                                break varcStringScan;
                                            }
                                        }
                                    }
                                } else {
                                    SpellTable event;
                                    (event = new SpellTable()).widget = widget;
                                    event.arguments = widget.onVarcStrTransmit;
                                    scriptEventQueue.add(event);
                                }
                                widget.lastVarcStrUpdate = varcStringChangeCount * -1362594883;
                            }
                            // The same ring scan, here for changed varps.
                            if (widget.onVarpTransmit != null && varpChangeCount * -1667357449 > 942876795 * widget.lastVarpUpdate) {
                                if (widget.varpTriggers != null && varpChangeCount * -1667357449 - widget.lastVarpUpdate * 942876795 <= 32) {
                                    varpScan: for (int change = 942876795 * widget.lastVarpUpdate; change < varpChangeCount * -1667357449; change++) {
                                        int changedId = changedVarps[change & 0x1f];
                                        for (int trigger = 0; trigger < widget.varpTriggers.length; trigger++) {
                                            if (changedId == widget.varpTriggers[trigger]) {
                                                SpellTable event;
                                                (event = new SpellTable()).widget = widget;
                                                event.arguments = widget.onVarpTransmit;
                                                scriptEventQueue.add(event);
                                                break varpScan;
                                            }
                                        }
                                    }
                                } else {
                                    SpellTable event;
                                    (event = new SpellTable()).widget = widget;
                                    event.arguments = widget.onVarpTransmit;
                                    scriptEventQueue.add(event);
                                }
                                widget.lastVarpUpdate = 1037546165 * varpChangeCount;
                            }
                            // The same ring scan, here for changed varcs.
                            if (widget.onVarcTransmit != null && 1610062389 * varcChangeCount > -745327741 * widget.lastVarcUpdate) {
                                if (widget.varcTriggers != null && varcChangeCount * 1610062389 - -745327741 * widget.lastVarcUpdate <= 32) {
                                    varcScan: for (int change = widget.lastVarcUpdate * -745327741; change < varcChangeCount * 1610062389; change++) {
                                        int changedId = changedVarcs[change & 0x1f];
                                        for (int trigger = 0; trigger < widget.varcTriggers.length; trigger++) {
                                            if (widget.varcTriggers[trigger] == changedId) {
                                                SpellTable event;
                                                (event = new SpellTable()).widget = widget;
                                                event.arguments = widget.onVarcTransmit;
                                                scriptEventQueue.add(event);
                                                break varcScan;
                                            }
                                        }
                                    }
                                } else {
                                    SpellTable event;
                                    (event = new SpellTable()).widget = widget;
                                    event.arguments = widget.onVarcTransmit;
                                    scriptEventQueue.add(event);
                                }
                                widget.lastVarcUpdate = varcChangeCount * 914240999;
                            }
                            // The same ring scan, here for changed stats.
                            if (widget.onStatTransmit != null && -1048955195 * statChangeCount > -670133479 * widget.lastStatUpdate) {
                                if (widget.statTriggers != null && statChangeCount * -1048955195 - -670133479 * widget.lastStatUpdate <= 32) {
                                    statScan: for (int change = -670133479 * widget.lastStatUpdate; change < statChangeCount * -1048955195; change++) {
                                        int changedId = changedStats[change & 0x1f];
                                        for (int trigger = 0; trigger < widget.statTriggers.length; trigger++) {
                                            // Stat triggers on interface 747 also require
                                            // NpcType.canToggleSpecial().
                                            if (widget.statTriggers[trigger] == changedId
                                                    && (widget.packedUid * -440872681 >> 16 != 747 || NpcType.canToggleSpecial())) {
                                                SpellTable event;
                                                (event = new SpellTable()).widget = widget;
                                                event.arguments = widget.onStatTransmit;
                                                scriptEventQueue.add(event);
                                                break statScan;
                                            }
                                        }
                                    }
                                } else {
                                    SpellTable event;
                                    (event = new SpellTable()).widget = widget;
                                    event.arguments = widget.onStatTransmit;
                                    scriptEventQueue.add(event);
                                }
                                widget.lastStatUpdate = statChangeCount * -715849075;
                            }
                            // onSkillUpdate has no trigger list. It fires once for any number of
                            // skill updates since the widget's last pass.
                            if (widget.onSkillUpdate != null && -1653538697 * skillUpdateCount > 1544416945 * widget.lastSkillUpdate) {
                                SpellTable event;
                                (event = new SpellTable()).widget = widget;
                                event.arguments = widget.onSkillUpdate;
                                scriptEventQueue.add(event);
                                widget.lastSkillUpdate = -1196442713 * skillUpdateCount;
                            }
                            // The next seven handlers fire whenever their update tick is newer
                            // than lastEventTick, which is the widgetTick of the widget's previous
                            // pass. lastEventTick moves up only after all seven are checked, so
                            // one pass can fire several of them.
                            if (538810253 * inventoryUpdateTick > 1916751821 * widget.lastEventTick && widget.onInventoryUpdate != null) {
                                SpellTable event;
                                (event = new SpellTable()).widget = widget;
                                event.arguments = widget.onInventoryUpdate;
                                scriptEventQueue.add(event);
                            }
                            if (605488971 * friendsUpdateTick > widget.lastEventTick * 1916751821 && widget.onFriendsUpdate != null) {
                                SpellTable event;
                                (event = new SpellTable()).widget = widget;
                                event.arguments = widget.onFriendsUpdate;
                                scriptEventQueue.add(event);
                            }
                            if (clanUpdateTick * -2049433257 > widget.lastEventTick * 1916751821 && widget.onClanUpdate != null) {
                                SpellTable event;
                                (event = new SpellTable()).widget = widget;
                                event.arguments = widget.onClanUpdate;
                                scriptEventQueue.add(event);
                            }
                            if (stockUpdateTick * -570891387 > widget.lastEventTick * 1916751821 && widget.onStockUpdate != null) {
                                SpellTable event;
                                (event = new SpellTable()).widget = widget;
                                event.arguments = widget.onStockUpdate;
                                scriptEventQueue.add(event);
                            }
                            if (-707528081 * chatUpdateTick > widget.lastEventTick * 1916751821 && widget.onChatUpdate != null) {
                                SpellTable event;
                                (event = new SpellTable()).widget = widget;
                                event.arguments = widget.onChatUpdate;
                                scriptEventQueue.add(event);
                            }
                            if (-53597277 * runUpdateTick > widget.lastEventTick * 1916751821 && widget.onRunUpdate != null) {
                                SpellTable event;
                                (event = new SpellTable()).widget = widget;
                                event.arguments = widget.onRunUpdate;
                                scriptEventQueue.add(event);
                            }
                            if (weightUpdateTick * -1961929885 > 1916751821 * widget.lastEventTick && widget.onWeightUpdate != null) {
                                SpellTable event;
                                (event = new SpellTable()).widget = widget;
                                event.arguments = widget.onWeightUpdate;
                                scriptEventQueue.add(event);
                            }
                            widget.lastEventTick = widgetTick * -1380945021;
                            // Each key typed this tick becomes its own onKey event, carrying the
                            // key code and character.
                            if (widget.onKey != null) {
                                for (int keyIndex = 0; keyIndex < 1351936279 * typedKeyCount; keyIndex++) {
                                    SpellTable event;
                                    (event = new SpellTable()).widget = widget;
                                    int keyCode = typedKeyEvents[keyIndex].getKeyCode();
                                    event.keyCode = keyCode * 615642911;
                                    event.keyChar = typedKeyEvents[keyIndex].getChar() * 100528189;
                                    // With key remapping on, the chat input (interface 137,
                                    // component 55) ignores keys until Enter starts typing; Enter
                                    // while typing locks the chat again. When the plugin object is
                                    // missing, the key passes through.
                                    if (PluginManager.isEnabled(KeyRemappingPlugin.class) && widget.getInterfaceId() == 137
                                            && widget.getComponentId() == 55) {
                                        KeyRemappingPlugin plugin = (KeyRemappingPlugin) PluginManager.getPlugin(KeyRemappingPlugin.class);
                                        boolean enter = event.keyCode == 174396972;
                                        if (plugin != null) {
                                            if (!plugin.isTyping()) {
                                                if (enter) {
                                                    plugin.setTyping(true);
                                                }
                                                // the chat box ignores keys until typing starts
                                                continue;
                                            }
                                            if (enter) {
                                                KeyRemappingPlugin.lockChat();
                                            }
                                        }
                                    }
                                    // While SceneUtils.isOpen(13) is true and the bank PIN plugin
                                    // is enabled, no widget gets onKey events.
                                    if (!SceneUtils.isOpen(13) || !PluginManager.isEnabled(BankPinPlugin.class)) {
                                        event.arguments = widget.onKey;
                                        scriptEventQueue.add(event);
                                    }
                                }
                            }
                            // onResize is queued on every pass while resizeEventPending stays set;
                            // nothing in this method clears the flag.
                            if (resizeEventPending && widget.onResize != null) {
                                SpellTable event;
                                (event = new SpellTable()).widget = widget;
                                event.arguments = widget.onResize;
                                scriptEventQueue.add(event);
                            }
                        }
                        // Type-5 widgets with a skybox render it at the widget's height with the
                        // current brightness.
                        if (widget.type * -1215239439 == 5 && -1 != 925824753 * widget.skyboxId) {
                            widget.getSkybox(com.game.ConfigDefinition.textureLoader, com.game.DefinitionRegistry.instance).render(MemoryTools.renderer,
                                    widget.height * 457937409, Client.localPlayerState.brightnessSetting.getBrightness());
                        }
                        WorldType.refreshWidget(widget);
                        // A type-0 layer recurses twice: first into the flat array for widgets
                        // parented to its uid, then into its own childArray, each time with its
                        // clip and its origin less the scroll offsets. An open sub-interface keyed
                        // by the uid is drawn after both.
                        if (widget.type * -1215239439 == 0) {
                            processWidgets(root, widgets, widget.packedUid * -440872681, left, top, right, bottom,
                                    widgetX - widget.opacity * 684246511, widgetY - -1424956747 * widget.border, mouseX, mouseY);
                            if (widget.childArray != null) {
                                processWidgets(root, widget.childArray, -440872681 * widget.packedUid, left, top, right, bottom,
                                        widgetX - widget.opacity * 684246511, widgetY - -1424956747 * widget.border, mouseX,
                                        mouseY);
                            }
                            ClippedInterfaceRef subInterface;
                            if ((subInterface = (ClippedInterfaceRef) openSubInterfaces.get(widget.packedUid * -440872681)) != null) {
                                // On that world type, a sub-interface with clipId 0 under the
                                // mouse resets the menu before it is drawn.
                                if (worldType == WorldType.rspsType && 0 == 27137839 * subInterface.clipId && !ScriptOps.isUpdating
                                        && withinComponent) {
                                    MenuBuilder.reset();
                                }
                                WidgetRenderer.drawWidget(subInterface, -1617025021 * subInterface.interfaceId, left, top, right,
                                        bottom, widgetX, widgetY, mouseX, mouseY);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up a per-slot override whose key has the widget's uid in the high 32 bits and its
     * hashSeed in the low bits; for example uid 3 and hashSeed 5 give (3 << 32) + 5. Without an
     * override the widget's own cursorEventBind settings are returned.
     */
    public static PackedFlags getWidgetSettings(NpcType widget) {
        PackedFlags settings;
        if ((settings = (PackedFlags) widgetSettingsTable.get(-1309843523 * widget.hashSeed + ((long) (widget.packedUid * -440872681) << 32)))
                != null) {
            return settings;
        }
        return widget.cursorEventBind;
    }

    public static boolean isWidgetHidden(NpcType widget) {
        return widget.hidden;
    }

    /**
     * One logic tick: an optional hand-over to another thread, upkeep of the connections and cache
     * link, music fades and emitter volume, input polled into the per-tick arrays, and then the
     * work of the current gameState.
     */
    private void processGameTick() {
        try {
            if (10 != -1233866115 * gameState) {
                // When another thread has asked to sync, the tick thread wakes it on
                // tickNotifyLock and then waits on syncWaitLock. That thread must notify
                // syncWaitLock or the tick stays blocked; an interrupt ends the wait early.
                if (syncRequested) {
                    synchronized (tickNotifyLock) {
                        tickNotifyLock.notify();
                    }
                    synchronized (syncWaitLock) {
                        try {
                            syncWaitLock.wait();
                        } catch (InterruptedException e) {}
                    }
                    syncRequested = false;
                }
                // Map loads queued since the last tick go to the loader thread.
                WorkTask.runPending();
                // Every 1000 ticks (when the count reads 1 mod 1000), seededRandom is reseeded
                // from the time of day at 6-second resolution: hours * 600 + minutes * 10 +
                // seconds / 6. For example, 14:30:45 gives 8400 + 300 + 7 = 8707.
                tickCount -= 2114713437;
                if (1 == tickCount * 443738891 % 1000) {
                    GregorianCalendar gregoriancalendar;
                    TextEffects.seed = ((gregoriancalendar = new GregorianCalendar()).get(11) * 600
                            + gregoriancalendar.get(12) * 10 + gregoriancalendar.get(13) / 6) * -850559371;
                    seededRandom.setSeed(1401020893 * TextEffects.seed);
                }
                lobbyConnection.tick();
                gameConnection.tick();
                processJs5Connection();
                if (SoundManager.instance != null) {
                    SoundManager.instance.update();
                }
                try {
                    musicUpdate: {
                        try {
                            try {
                                // Music state 1 fades out: while a sequence plays, each tick
                                // lowers the master volume by TimerStep.step, not below 0. Once
                                // the volume is zero or the sequence has stopped, the synthesizer
                                // is stopped, its voices released and the track data dropped. The
                                // state then goes to another value if TimerHolder.pendingQueue is
                                // set, and to 0 otherwise.
                                if (1 == 617004265 * TimerHolder.dayOfWeekCache) {
                                    int volume;
                                    if ((volume = TimerHolder.musicSynthesizer.getMasterVolume()) > 0 && TimerHolder.musicSynthesizer.isSequenceActive()) {
                                        int reduced;
                                        if ((reduced = volume - TimerStep.step * -1503744809) < 0) {
                                            reduced = 0;
                                        }
                                        TimerHolder.musicSynthesizer.setMasterVolume(reduced);
                                        break musicUpdate;
                                    }
                                    TimerHolder.musicSynthesizer.stop();
                                    TimerHolder.musicSynthesizer.releaseVoices();
                                    if (TimerHolder.pendingQueue != null) {
                                        TimerHolder.dayOfWeekCache = 1770763954;
                                    } else {
                                        TimerHolder.dayOfWeekCache = 0;
                                    }
                                    MusicBuffers.data = null;
                                    MusicCache.track = null;
                                }
                                // State 2 loads the next track and starts it.
                                WindowMode.tryLoadScene();
                                // State 3 fades in: each tick raises the volume by
                                // ReferenceTable.fadeCounter while it is below
                                // TimerHolder.activeIndex and a sequence plays. Otherwise the
                                // counter is reset and the state returns to 0.
                                if (3 == TimerHolder.dayOfWeekCache * 617004265) {
                                    int volume;
                                    if ((volume = TimerHolder.musicSynthesizer.getMasterVolume()) < TimerHolder.activeIndex * 643426275
                                            && TimerHolder.musicSynthesizer.isSequenceActive()) {
                                        int fadeCounter = ReferenceTable.fadeCounter;
                                        int raised = volume + fadeCounter;
                                        if (volume > 643426275 * TimerHolder.activeIndex) {
                                            raised = 643426275 * TimerHolder.activeIndex;
                                        }
                                        TimerHolder.musicSynthesizer.setMasterVolume(raised);
                                    } else {
                                        ReferenceTable.fadeCounter = 0;
                                        TimerHolder.dayOfWeekCache = 0;
                                    }
                                }
                            } catch (Exception e) {
                                // A music failure stops the synthesizer and resets its caches, and
                                // the tick continues.
                                e.printStackTrace();
                                TimerHolder.musicSynthesizer.stop();
                                ScriptOps2.resetCaches();
                            }
                        } catch (RuntimeException e) {
                            throw ErrorWrapper.wrapException(e, "io.y()");
                        }
                    }
                    RequestScheduler.processAll();
                    try {
                        // With a sound emitter set, its level falls with distance from the local
                        // player, whose scene position is moved to world units by adding the scene
                        // base times 512; SceneConstants.sharedCache must be set meanwhile. The y
                        // subtraction removes the player's own y, so only x and z count. Full
                        // level inside innerRadius, silence beyond outerRadius, and a linear drop
                        // over fadeRange between: inner 512, range 1024, distance 1024 give 0.5,
                        // mixer level 128.
                        if (SoundEmitters.nearest != null) {
                            Position offset = Position.copyOf(SceneConstants.sharedCache.getLocator().position);
                            LocationInfo base = worldScene.getBase();
                            offset.x += (float) (base.x * -1760580017 << 9);
                            offset.z += (float) (base.y * 283514611 << 9);
                            float emitterX = SoundEmitters.nearest.x * -1640118043;
                            float offsetY = offset.y;
                            float emitterZ = SoundEmitters.nearest.z * 827958915;
                            float subtractY = offsetY;
                            float subtractX = emitterX;
                            Position target = offset;
                            offset.x -= subtractX;
                            target.y -= subtractY;
                            target.z -= emitterZ;
                            Position delta = offset;
                            float distance = (float) Math.sqrt(offset.x * delta.x + delta.y * delta.y + delta.z * delta.z);
                            // The copied position is released once the distance has been computed.
                            offset.release();
                            float volume;
                            if (distance < -1052008745 * SoundEmitters.nearest.innerRadius) {
                                volume = 1.0F;
                            } else if (distance > 22325987 * SoundEmitters.nearest.outerRadius) {
                                volume = 0.0F;
                            } else {
                                volume = 1.0F - (distance - -1052008745 * SoundEmitters.nearest.innerRadius)
                                        / (SoundEmitters.nearest.fadeRange * 356734275);
                            }
                            NpcType.setMixerLevel((int) (256.0F * volume));
                        }
                    } catch (RuntimeException e) {
                        throw ErrorWrapper.wrapException(e, "fs.h()");
                    }
                } catch (RuntimeException e) {
                    throw ErrorWrapper.wrapException(e, "nj.k()");
                }
                Globals.update();
                KeyboardHolder.keyboard.poll();
                Globals.mouse.poll();
                if (MemoryTools.renderer != null) {
                    MemoryTools.renderer.setTime((int) NpcPatcher.nextMonotonicTime());
                }
                // Both per-tick key counts start again from zero, so processWidgets sees only this
                // tick's keys.
                typedKeyCount = 0;
                keyPressCount = 0;
                for (KeyEvent keyEvent = KeyboardHolder.keyboard.nextEvent(); keyEvent != null; keyEvent = KeyboardHolder.keyboard.nextEvent()) {
                    int eventType;
                    // Types 2 and 3 carry a character and count as typed. Type 0 is a press and is
                    // kept up to the 79 slots of pressedKeyEvents. Events beyond either limit, and
                    // other types, are not stored.
                    if ((eventType = keyEvent.getType()) != 2 && eventType != 3) {
                        if (eventType == 0 && -1625219821 * keyPressCount < 79) {
                            pressedKeyEvents[keyPressCount * -1625219821] = keyEvent;
                            keyPressCount -= 1573964517;
                        }
                    } else {
                        char c = keyEvent.getChar();
                        // When the console is allowed, a backquote, section sign or superscript
                        // two toggles it, and that character is not passed on as typed.
                        if (Console.isAllowed() && (c == '`' || c == '\u00a7' || c == '\u00b2')) {
                            if (Console.isOpen()) {
                                Console.close();
                            } else {
                                try {
                                    if (Console.isAllowed()) {
                                        if (Console.instance == null) {
                                            Console.create();
                                        }
                                        Console.open = true;
                                        com.game.SceneFlags.stateA = 0;
                                    }
                                } catch (RuntimeException e) {
                                    throw ErrorWrapper.wrapException(e, "pp.f()");
                                }
                            }
                        } else if (1351936279 * typedKeyCount < 128) {
                            typedKeyEvents[typedKeyCount * 1351936279] = keyEvent;
                            typedKeyCount += 1498865319;
                        }
                    }
                }
                // The wheel delta is summed afresh each tick.
                scrollDelta = 0;
                for (MenuAction mouseEvent = Globals.mouse.nextEvent(); mouseEvent != null; mouseEvent = Globals.mouse.nextEvent()) {
                    int eventType;
                    // Moves (type -1) are released at once, except while logging in, when the
                    // login screen queues them.
                    if ((eventType = mouseEvent.getType()) == -1) {
                        MenuAction moveEvent = mouseEvent;
                        try {
                            if (!LoggingInState.isLoggingIn(gameState * -1233866115)) {
                                moveEvent.release();
                            } else {
                                LoginInputs.queue.add(moveEvent);
                            }
                        } catch (RuntimeException e) {
                            throw ErrorWrapper.wrapException(e, "du.p()");
                        }
                    } else if (eventType == 6) {
                        scrollDelta += mouseEvent.getDelta() * 815898935;
                        mouseEvent.release();
                    } else if (CacheSettings.isClickType(eventType)) {
                        pendingClicks.add(mouseEvent);
                        MenuAction oldest;
                        if (pendingClicks.size() > 10 && (oldest = (MenuAction) pendingClicks.pollFirst()) != null) {
                            oldest.release();
                        }
                    }
                }
                if (Console.isOpen()) {
                    ClientFlags.updateConsole();
                }
                // While loading, the step list is created on first use, and each tick advances it.
                if (MenuActions.isSpecialMenuType(gameState * -1233866115)) {
                    try {
                        if (LoadingSteps.steps == null) {
                            LoadingState.current = (LoadingSteps.steps = LoadingStep.values())[0];
                            LoadingSteps.stepStart = NpcPatcher.nextMonotonicTime() * 3538585047679075717L;
                        }
                        if (LoadingScreenHolder.screen == null) {
                            AbstractRenderer.createLoadingScreen();
                        }
                        LoadingStep previousStep = LoadingState.current;
                        int percent = ScriptOps6.advanceLoadingState();
                        // While the step is unchanged, the bar shows its title. For interpolated
                        // steps the step's own 0–100 is mapped onto its start–end range, so a step
                        // from 20 to 40 at 50% shows 30.
                        if (LoadingState.current == previousStep) {
                            SharedBuffers.loadingMessage = LoadingState.current.title.get(CompareMode.language);
                            if (LoadingState.current.interpolated) {
                                LoadingSteps.percent = (360399239 * LoadingState.current.startPercent
                                        + (-1620354451 * LoadingState.current.endPercent - 360399239 * LoadingState.current.startPercent)
                                        * percent / 100) * -1030314565;
                            }
                            if (LoadingState.current.showPercent) {
                                SharedBuffers.loadingMessage = SharedBuffers.loadingMessage + LoadingSteps.percent * 1131632499 + "%";
                            }
                        } else if (LoadingState.current == LoadingStep.COMPLETE) {
                            // Reaching COMPLETE drops the loading screen and sets state 19.
                            LoadingScreenHolder.screen = null;
                            Bzip2Decoder.setGameState(19);
                        } else {
                            // On a step change, the previous step's completion title and end
                            // percent are shown. The step timer restarts when either the old or
                            // the new step is interpolated.
                            SharedBuffers.loadingMessage = previousStep.completeTitle.get(CompareMode.language);
                            if (LoadingState.current.showPercent) {
                                SharedBuffers.loadingMessage = SharedBuffers.loadingMessage + previousStep.endPercent * -1620354451 + "%";
                            }
                            LoadingSteps.percent = 982601375 * previousStep.endPercent;
                            if (LoadingState.current.interpolated || previousStep.interpolated) {
                                LoadingSteps.stepStart = NpcPatcher.nextMonotonicTime() * 3538585047679075717L;
                            }
                        }
                        if (LoadingScreenHolder.screen != null) {
                            LoadingScreen screen = LoadingScreenHolder.screen;
                            long stepStart = LoadingSteps.stepStart;
                            screen.update(SharedBuffers.loadingMessage, 1131632499 * LoadingSteps.percent, LoadingState.current);
                            KeyEvent[] keyEvents = LoadingSteps.keyEvents;
                        }
                    } catch (RuntimeException e) {
                        throw ErrorWrapper.wrapException(e, "lk.a()");
                    }
                    MapWidgets.processLoading();
                } else if (RegionLoadState.isLoadingRegion(-1233866115 * gameState)) {
                    worldScene.continueLoading(-319147356);
                }
                // In the supported view states, and in state 0 or movement states, the in-game
                // step runs before the scene is drawn, except during region loading. State 6 only
                // draws the scene.
                if (ViewMode.isSupportedType(gameState * -1233866115) && !RegionLoadState.isLoadingRegion(-1233866115 * gameState)) {
                    processInGame(-2054858271);
                    LoadingScreenHolder.update();
                    SceneDrawer.draw();
                } else if ((0 == gameState * -1233866115 || PathRoute.isMovementOp(gameState * -1233866115)) && !RegionLoadState.isLoadingRegion(-1233866115 * gameState)) {
                    processInGame(-1772986224);
                    SceneDrawer.draw();
                } else if (6 == gameState * -1233866115) {
                    SceneDrawer.draw();
                }
                // A login (4, 6) runs besides the step above for the screen it started from.
                if (LoggingInState.isLoggingIn(gameState * -1233866115) && !RegionLoadState.isLoadingRegion(gameState * -1233866115)) {
                    ChainIterator.runLoginStateMachine();
                } else if (-1233866115 * gameState == 5 || 13 == -1233866115 * gameState) {
                    // States 5 and 13 draw the scene and log out unless the login response is -3,
                    // 2 or 15. State 13 keeps the login step, timer and response and passes the
                    // reconnect flag; state 5 logs out plainly.
                    SceneDrawer.draw();
                    if (-3 != LoginHandler.responseCode * -1372893999 && 2 != -1372893999 * LoginHandler.responseCode
                            && LoginHandler.responseCode * -1372893999 != 15) {
                        if (13 == gameState * -1233866115) {
                            LoginHandler.savedStep = 1522102865 * LoginHandler.step;
                            LoginHandler.savedTimer = LoginHandler.timer * -2096622051;
                            LoginHandler.savedResponse = LoginHandler.responseCode * 1695357761;
                            boolean reconnecting = WorldSelection.reconnecting;
                            ClientContext.logout(LoginHandler.reconnect);
                        } else {
                            ClientContext.logout(false);
                        }
                    }
                }
                ObjectDefinitionLoader.drawPendingSprites(MemoryTools.renderer);
                // The front click, which this tick's widget pass could see, is removed, so each
                // queued click gets exactly one pass.
                pendingClicks.pollFirst();
            }
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "client.er()");
        }
    }

    @Override
    public final String getDebugInfo() {
        try {
            // Builds a space-separated report: scene base and size, plane and the local player's
            // absolute tile, renderer, antialiasing, client mode and frame size, detail settings,
            // memory, gameState, CPU cache size (or -1) and session token. If any step fails, the
            // text built so far is returned.
            String string = " ";
            try {
                LocationInfo base = worldScene.getBase();
                string = string + base.x * -1760580017 + TextUtils.FIELD_SEPARATOR + 283514611 * base.y
                        + TextUtils.FIELD_SEPARATOR + worldScene.getWidth() + TextUtils.FIELD_SEPARATOR + worldScene.getLength() + " ";
                if (SceneConstants.sharedCache != null) {
                    string = string + 1855729883 * plane + TextUtils.FIELD_SEPARATOR
                            + (-1760580017 * base.x + SceneConstants.sharedCache.pathX[0])
                            + TextUtils.FIELD_SEPARATOR + (SceneConstants.sharedCache.pathY[0] + base.y * 283514611) + " ";
                } else {
                    // Without a local player, the plane is repeated three times in place of plane
                    // and tile.
                    string = string + plane * 1855729883 + TextUtils.FIELD_SEPARATOR + plane * 1855729883
                            + TextUtils.FIELD_SEPARATOR + 1855729883 * plane + TextUtils.FIELD_SEPARATOR + " ";
                }
                string = string + Client.localPlayerState.rendererSetting.getRenderer() + " "
                        + Client.localPlayerState.antialiasSetting.getAntialias() + " " + ScriptState2.getClientMode() + " "
                        + NativeLibraries.count * -2110394505 + TextUtils.FIELD_SEPARATOR + ByteIndexAttribute.sharedCount * -1111710645 + " ";
                string = string + Client.localPlayerState.shadowSetting.getShadows() + " ";
                string = new StringBuilder().append(string).append(0).append(" ").toString();
                string = string + Client.localPlayerState.waterSetting.getWaterDetail() + " ";
                string = string + Client.localPlayerState.lightingSetting.getLightingDetail() + " ";
                string = string + Client.localPlayerState.textureDetailSetting.getTextureDetail() + " ";
                string = string + "0 ";
                string = string + maxMemoryMb * 1126040225 + " ";
                string = string + -1233866115 * gameState + " ";
                if (SystemInfo.profile != null) {
                    string = string + SystemInfo.profile.cpuCache * 399637415;
                } else {
                    string = string + -1;
                }
                string = string + " ";
                if (loginSessionToken != null) {
                    string = string + loginSessionToken;
                } else {
                    string = string + TextUtils.FIELD_SEPARATOR;
                }
                try {
                    // Under renderer 2, the handle of a loaded native library whose name contains
                    // the renderer library's name is appended in hex. It is read by reflection
                    // from the class loader's library list; each field is made accessible only
                    // while it is read, and every reflective failure is ignored.
                    if (Client.localPlayerState.rendererSetting.getRenderer() == 2) {
                        Field field = ClassLoader.class.getDeclaredField("nativeLibraries");
                        Method method;
                        (method = AccessibleObject.class.getDeclaredMethod("setAccessible", boolean.class))
                                .invoke(field, Boolean.TRUE);
                        Vector<?> vector = (Vector) field.get(GameClient.class.getClassLoader());
                        for (int index = 0; index < vector.size(); index++) {
                            try {
                                Object object;
                                Field nameField = (object = vector.elementAt(index)).getClass()
                                        .getDeclaredField("name");
                                method.invoke(nameField, Boolean.TRUE);
                                try {
                                    String libraryName;
                                    if ((libraryName = (String) nameField.get(object)) != null
                                            && libraryName.indexOf("sw3d.dll") != -1) {
                                        Field handleField = object.getClass().getDeclaredField("handle");
                                        method.invoke(handleField, Boolean.TRUE);
                                        string = string + " " + Long.toHexString(handleField.getLong(object));
                                        method.invoke(handleField, Boolean.FALSE);
                                    }
                                } catch (Throwable e) {}
                                method.invoke(nameField, Boolean.FALSE);
                            } catch (Throwable e) {}
                        }
                    }
                } catch (Throwable e) {}
            } catch (Throwable e) {}
            return string;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "client.j()");
        }
    }

    /**
     * Zeroes the priority map, but only over the scene's width and length. The count map is left
     * for markEntityTiles to reset tile by tile.
     */
    public static final void clearEntityTileMap() {
        int[][] priorityMap = worldScene.getPriorityMap();
        int width = worldScene.getWidth();
        int length = worldScene.getLength();
        for (int x = 0; x < width; x++) {
            int[] column = priorityMap[x];
            for (int z = 0; z < length; z++) {
                column[z] = 0;
            }
        }
    }

    /**
     * Finds the widget that an action on this one applies to. It is ConfigEffect.lastActor when
     * the settings ask for the local target, null for drag depth 0, and otherwise the widget
     * reached by depth steps of GameUtil.resolveWidgetTarget. Each step uses the entity config of
     * the widget's interface (uid >> 16), and if a step finds nothing, lastActor is returned.
     */
    public static NpcType getWidgetTarget(NpcType widget) {
        PackedFlags settings;
        if ((settings = getWidgetSettings(widget)).useLocalTarget()) {
            return ConfigEffect.lastActor;
        }
        int depth;
        if ((depth = settings.getDragDepth()) == 0) {
            return null;
        }
        for (int step = 0; step < depth; step++) {
            if ((widget = GameUtil.resolveWidgetTarget(AudioHolder.entityConfigs[widget.packedUid * -440872681 >> 16], widget)) == null) {
                return ConfigEffect.lastActor;
            }
        }
        return widget;
    }

    /**
     * guard must stay below -1655691580, as both calls in processGameTick are. At or above that
     * value, running out of packets throws IllegalStateException, and both the NPC loop and the
     * event processing return early.
     */
    private static void processInGame(int guard) {
        try {
            // Packets are read in state 14 while not paused, in state 18 with login response 42,
            // in state 8 and in game (state 0).
            if (14 == -1233866115 * gameState && !LoginState.isPaused() || 18 == -1233866115 * gameState
                    && 42 == LoginHandler.responseCode * -1372893999
                    || 8 == -1233866115 * gameState || 0 == -1233866115 * gameState) {
                // While the countdown reads above 1, it is lowered each tick and weightUpdateTick
                // takes the current widgetTick.
                if (pendingPacketTicks * 1592380953 > 1) {
                    pendingPacketTicks -= -2090750423;
                    weightUpdateTick = 1991119277 * widgetTick;
                }
                if (!ScriptOps.isUpdating) {
                    MenuBuilder.reset();
                }
                // At most 100 packets are handled per tick; the loop ends sooner once a read
                // reports nothing more.
                for (int packetIndex = 0; packetIndex < 100; packetIndex++) {
                    if (!RequestScheduler.handleConnectionRead(gameConnection)) {
                        if (guard >= -1655691580) {
                            throw new IllegalStateException();
                        }
                        break;
                    }
                }
                // In game the camera takes its keys and the wheel as in the camera tick below,
                // which runs in the other states (and reloads the area at the scene's edge, which
                // in game the server's map packets do).
                if (0 == -1233866115 * gameState) {
                    CameraControl.updateCamera();
                }
            }
            NpcModelSlot.updateSoundsAndMenu();
            ChatTimers.update();
            sceneCycle += 512435497;
            HoverTracker.update(-1, -1);
            Sorter.updateOverlay(null, -1, -1);
            EntityTracker.processHints();
            // The input pass over the root interface queues the events run below. It runs before
            // widgetTick advances: an update stamped with this tick (inventoryUpdateTick, ...) is
            // then newer than the tick of a component's last pass.
            WidgetDescriptor.processMouseInput();
            // In game the menu then takes the click, with what the pass put in it (the scene
            // component picks the scene under the mouse).
            if (0 == -1233866115 * gameState) {
                NpcModelSlot.updateContextMenu();
            }
            widgetTick -= 908761385;
            // Every player slot listed in Network.indexB is moved; null slots are skipped.
            for (int index = 0; index < Network.readCountA * 1168366243; index++) {
                PlayerActor player;
                if ((player = players[Network.indexB[index]]) != null) {
                    LocationInfo.moveActor(player, true);
                }
            }
            for (int index = 0; index < npcUpdateCount * 1962237353; index++) {
                Player npc;
                if ((npc = (Player) npcUpdateList[index].value) != null) {
                    // The bits of the definition's minimapPriority decide movement. Bit 0 must be
                    // set for the NPC to be moved here at all, and bit 2 lets an idle NPC wander.
                    byte walkFlags = npc.definition.minimapPriority;
                    if (0 == (walkFlags & 1)) {
                        if (guard >= -1655691580) {
                            return;
                        }
                    } else {
                        int size = npc.getSize();
                        // An NPC with no path wanders with a 1% chance per tick (Math.random() *
                        // 1000 below 10). It picks an offset of -5 to 5 per axis, clamps the
                        // target inside the scene less its size, and finds a path there. From 50,
                        // 50 with offsets 3 and -2, the target is 53, 48.
                        if (0 != (walkFlags & 2) && 0 == 2050671733 * npc.pathLength && Math.random() * 1000.0 < 10.0) {
                            int xDiff = (int) Math.round(Math.random() * 10.0 - 5.0);
                            int yDiff = (int) Math.round(Math.random() * 10.0 - 5.0);
                            if (xDiff != 0 || yDiff != 0) {
                                int toX = xDiff + npc.pathX[0];
                                int toY = npc.pathY[0] + yDiff;
                                if (toX < 0) {
                                    toX = 0;
                                } else if (toX > worldScene.getWidth() - size - 1) {
                                    toX = worldScene.getWidth() - size - 1;
                                }
                                if (toY < 0) {
                                    toY = 0;
                                } else if (toY > worldScene.getLength() - size - 1) {
                                    toY = worldScene.getLength() - size - 1;
                                }
                                int steps;
                                if ((steps = PathNode.findPath(npc.pathX[0], npc.pathY[0], size, Kind.getViewport(toX, toY, size, size),
                                        worldScene.getCollision(npc.plane), true, pathBufferX, pathBufferY)) > 0) {
                                    // Only up to 9 steps are kept. They are copied in reverse, so
                                    // the buffer's last entries come first, each with speed
                                    // BlendMode.ONE.value.
                                    if (steps > 9) {
                                        steps = 9;
                                    }
                                    for (int step = 0; step < steps; step++) {
                                        npc.pathX[step] = pathBufferX[steps - step - 1];
                                        npc.pathY[step] = pathBufferY[steps - step - 1];
                                        npc.pathSpeeds[step] = BlendMode.ONE.value;
                                    }
                                    npc.pathLength = steps * -1013322787;
                                }
                            }
                        }
                        // After moving, the NPC's facing, stance, varbit state and animations are
                        // updated. Its rotation is then rebuilt from angle, pitch and roll through
                        // a pooled quaternion that is released straight after.
                        LocationInfo.moveActor(npc, true);
                        int offset = ScriptOps6.resolveVarbitId(npc);
                        com.sybelix.common.graph.ClientUtil.updateTargetFacing(npc);
                        ColorShader.applyStance(npc, -2143152965 * SceneRenderer2.pathStatus, 236175727 * PathState.flags, offset);
                        WorldType.syncVarbit(npc, -2143152965 * SceneRenderer2.pathStatus);
                        EntityAnimator.updateAnimations(npc, (byte) 13);
                        Quaternion quaternion;
                        (quaternion = Quaternion.acquire()).setEulerAngles(TrigConstants.toRadians(npc.getCurrentAngle()),
                                TrigConstants.toRadians(npc.pitch * -155466425), TrigConstants.toRadians(npc.roll * -197572281));
                        npc.setRotation(quaternion);
                        quaternion.release();
                    }
                }
            }
            // The camera tick for states 19, 18, 14 and 8 runs only when not paused (or in state
            // 18 with response 42) and outside a cutscene. Render mode 3 uses the other camera
            // controller.
            if ((19 == gameState * -1233866115 || 18 == gameState * -1233866115 || gameState * -1233866115 == 14
                    || gameState * -1233866115 == 8)
                    && (!LoginState.isPaused() || gameState * -1233866115 == 18 && -1372893999 * LoginHandler.responseCode == 42)
                    && !CutsceneState.isActive()) {
                if (RenderState.mode * -863531439 == 3) {
                    CameraState2.updateCamera();
                } else {
                    CameraControl.updateCamera();
                }
                // The area around the camera is loaded again (on this thread, in its loading state)
                // when the camera comes within 14 tiles of any scene edge. Example: in a 104-tile
                // scene, a camera tile x below 14 or at least 90 triggers it.
                if (-1740717447 * Orientation.counter >> 9 < 14 || -1740717447 * Orientation.counter >> 9 >= worldScene.getWidth() - 14
                        || ByteUtil.spawnCount * -299812095 >> 9 < 14
                        || -299812095 * ByteUtil.spawnCount >> 9 >= worldScene.getLength() - 14) {
                    worldScene.applyLoadRequest(new WorkTask(MapType.PLAYER_AREA, null));
                }
            }
            SpellTable timerEvent;
            // Timer events run first. An event whose widget has a non-negative hashSeed is dropped
            // when that widget is no longer the child at that slot of its parent, so no script
            // runs for a removed dynamic child.
            while ((timerEvent = (SpellTable) widgetTimerQueue.pollFirst()) != null) {
                NpcType widget = timerEvent.widget;
                NpcType parent;
                if (-1309843523 * widget.hashSeed >= 0 && ((parent = EntityLookup.lookupByHash(1573706803 * widget.parentId)) == null
                        || parent.childArray == null || widget.hashSeed * -1309843523 >= parent.childArray.length
                        || widget != parent.childArray[-1309843523 * widget.hashSeed])) {
                    continue;
                }
                ScriptEvents.runScript(timerEvent);
            }
            // The loop drains the leave queue (onRelease, onMouseLeave) first, with the same child
            // check. Once it is empty, the main script queue runs, followed by the rest of the
            // tick.
            while (true) {
                SpellTable leaveEvent;
                if ((leaveEvent = (SpellTable) leaveEventQueue.pollFirst()) == null) {
                    if (guard >= -1655691580) {
                        return;
                    }
                    SpellTable scriptEvent;
                    while ((scriptEvent = (SpellTable) scriptEventQueue.pollFirst()) != null) {
                        NpcType widget = scriptEvent.widget;
                        NpcType parent;
                        if (-1309843523 * widget.hashSeed >= 0 && ((parent = EntityLookup.lookupByHash(1573706803 * widget.parentId))
                                == null || parent.childArray == null
                                || -1309843523 * widget.hashSeed >= parent.childArray.length
                                || parent.childArray[-1309843523 * widget.hashSeed] != widget)) {
                            continue;
                        }
                        ScriptEvents.runScript(scriptEvent);
                    }
                    if (dragSourceWidget != null) {
                        DragHandler.update();
                    }
                    // Housekeeping runs every 1500 ticks.
                    if (443738891 * tickCount % 1500 == 0) {
                        Housekeeping.runPeriodic();
                    }
                    if (-1233866115 * gameState == 14 && !LoginState.isPaused()
                            || gameState * -1233866115 == 18 && 42 == LoginHandler.responseCode * -1372893999) {
                        IdleTracker.update();
                    }
                    ClientEventMode.processEventQueue();
                    // Autosave runs at most once a minute, measured from the last save.
                    if (savePending && -4876927317316500383L * lastSaveTime < NpcPatcher.nextMonotonicTime() - 60000L) {
                        DisplayTarget.savePreferences();
                    }
                    // Friend notifications are shown once they are five seconds old. A positive
                    // type posts the logged-in message and type 0 the logged-out one; the node is
                    // then removed.
                    for (TimedNameNode notification = (TimedNameNode) friendNotifications.first(); notification != null; notification = (TimedNameNode) friendNotifications.next()) {
                        if (-1505693583 * notification.timestamp < NpcPatcher.nextMonotonicTime() / 1000L - 5L) {
                            if (notification.type > 0) {
                                MenuManager.sendChatMessage(5, 0, "", "", "", notification.name + Strings.HAS_LOGGED_IN.get(CompareMode.language));
                            }
                            if (notification.type == 0) {
                                MenuManager.sendChatMessage(5, 0, "", "", "", notification.name + Strings.HAS_LOGGED_OUT.get(CompareMode.language));
                            }
                            notification.unlink();
                        }
                    }
                    if (14 == gameState * -1233866115 && !LoginState.isPaused()
                            || -1233866115 * gameState == 18 && -1372893999 * LoginHandler.responseCode == 42
                            || 8 == gameState * -1233866115 || 0 == gameState * -1233866115) {
                        // Outside state 18, a missing socket means the link is gone, and the
                        // client logs out.
                        if (gameState * -1233866115 != 18 && gameConnection.getSocket() == null) {
                            ClientContext.logout(false);
                            return;
                        }
                        if (gameConnection != null) {
                            // Once flushCounter passes 50, a keep-alive packet is queued before
                            // each flush.
                            gameConnection.flushCounter += 1797987493;
                            if (gameConnection.flushCounter * 2033675053 > 50) {
                                ViewportManager keepAlive = ColorScale.createBuffer(AckOpcodes.KEEP_ALIVE, gameConnection.remoteAddress);
                                gameConnection.send(keepAlive);
                            }
                            try {
                                gameConnection.flush(-1252759839);
                                return;
                            } catch (IOException e) {
                                // A failed flush closes the connection in state 18 and logs out in
                                // every other state.
                                if (18 == -1233866115 * gameState) {
                                    gameConnection.close();
                                    return;
                                }
                                ClientContext.logout(false);
                                return;
                            }
                        }
                    }
                    return;
                }
                NpcType widget;
                NpcType parent;
                if ((widget = leaveEvent.widget).hashSeed * -1309843523 >= 0 && ((parent = EntityLookup.lookupByHash(1573706803
                        * widget.parentId)) == null || parent.childArray == null
                        || widget.hashSeed * -1309843523 >= parent.childArray.length
                        || widget != parent.childArray[widget.hashSeed * -1309843523])) {
                    continue;
                }
                ScriptEvents.runScript(leaveEvent);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "client.gy()");
        }
    }

    public static final void pushScriptValue(ScriptState frame) {
        try {
            // Moves intStackPointer and stores ScriptValues.value in the slot just below the new
            // pointer. The stack must have room, or the index throws.
            frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = ScriptValues.value * -1537941929;
            return;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "client.amm()");
        }
    }

    public static void copy(Object src, int srcOffset, Object dest, int destOffset, int length) {
        System.arraycopy(src, srcOffset, dest, destOffset, length);
    }

    /**
     * Sets length entries from offset on. For example, fill(a, 2, 3, -1) sets a[2], a[3] and a[4].
     */
    public static void fill(int[] array, int offset, int length, int value) {
        Arrays.fill(array, offset, offset + length, value);
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNullWithMessage(T reference, Object message) {
        if (reference == null) {
            // String.valueOf turns a null message into the text "null".
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    public static void checkArgument(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /**
     * Stores the first length characters in Windows-1252 at offset and returns the number of
     * bytes written, which is one per character.
     */
    public static int encodeString(CharSequence text, int length, byte[] dest, int offset) {
        // length must not exceed the text's length, or subSequence throws, and dest needs length
        // bytes free from offset onward.
        byte[] bytes = UsageFlag.toCp1252Bytes(text.subSequence(0, length));
        System.arraycopy(bytes, 0, dest, offset, length);
        return length;
    }

    /**
     * Converts decoded samples in -1 to 1 to 16-bit values, clamping anything outside that range.
     */
    public static void floatsToShorts(float[][] samples, short[][] out) {
        for (int channel = 0; channel < samples.length; channel++) {
            float[] in = samples[channel];
            short[] dest = out[channel];
            for (int i = 0; i < in.length; i++) {
                // Scaling by 32768 turns 0.5 into 16384. 1.0 gives 32768, which is clamped to
                // 32767, while -1.0 gives exactly -32768. out needs as many channels as samples,
                // each at least as long.
                int value = (int) (in[i] * 32768.0F);
                dest[i] = (short) (value > 32767 ? 32767 : value < -32768 ? -32768 : value);
            }
        }
    }

    /**
     * Integer lattice noise for a grid point, 0 to 255. The same point always gives the same
     * value; GlyphBlitter.smoothedSample blends it with its neighbours.
     */
    public static int sample(int x, int y) {
        // A point folds into one int as x + 57 * y, so sample(57, 0) equals sample(0, 1). Int
        // overflow wraps, and & 0x7fffffff makes the value non-negative before bits 19 to 26 are
        // taken. For sample(0, 0), n stays 0, value is 1376312589, 1376312589 >> 19 is 2625, and
        // its low 8 bits give 65.
        int n = x + y * 57;
        n = n << 13 ^ n;
        int value = n * (n * n * 15731 + 789221) + 1376312589 & 0x7fffffff;
        return value >> 19 & 0xff;
    }

    /**
     * Fills a polygon row by row: points holds length ints as x, y pairs. Each span is cut to the
     * renderer's clip and, when lineOffsets is given, to that row's span of a mask laid at the
     * clip's top left (lineOffsets[row] from its left edge, lineWidths[row] long).
     */
    public static void fillPolygon(AbstractRenderer renderer, int[] points, int length, int color, int[] lineOffsets, int[] lineWidths) {
        // Fewer than three points (length below 6) draw nothing.
        int count = length / 2;
        if (count < 3) {
            return;
        }
        int[] clip = new int[4];
        renderer.getClip(clip);
        int top = Integer.MAX_VALUE;
        int bottom = Integer.MIN_VALUE;
        for (int i = 0; i < count; i++) {
            int y = points[2 * i + 1];
            top = Math.min(top, y);
            bottom = Math.max(bottom, y);
        }
        // Rows run from the topmost point to the bottommost, limited to clip[1] through clip[3] -
        // 1.
        top = Math.max(top, clip[1]);
        bottom = Math.min(bottom, clip[3] - 1);
        int[] crossings = new int[count];
        for (int row = top; row <= bottom; row++) {
            int found = 0;
            for (int i = 0, j = count - 1; i < count; j = i++) {
                int x1 = points[2 * j], y1 = points[2 * j + 1], x2 = points[2 * i], y2 = points[2 * i + 1];
                // An edge counts on the rows from its upper end up to, not including, its lower end.
                if (y1 <= row && row < y2 || y2 <= row && row < y1) {
                    // The crossing x uses integer division, which rounds toward zero. A horizontal
                    // edge never passes the half-open test, so it adds no crossing. For the square
                    // (0,0), (10,0), (10,10), (0,10), row 5 gets crossings 0 and 10, a span 10
                    // long, and row 10 gets none.
                    crossings[found++] = x1 + (row - y1) * (x2 - x1) / (y2 - y1);
                }
            }
            java.util.Arrays.sort(crossings, 0, found);
            // The sorted crossings pair up as inside spans, first to second and third to fourth,
            // which is the even-odd rule.
            for (int k = 0; k + 1 < found; k += 2) {
                int start = crossings[k];
                int end = crossings[k + 1];
                // With a mask, rows outside it are skipped, and each span is cut to the mask's run
                // on that row. With lineOffsets[r] = 4 and lineWidths[r] = 20, x from clip[0] + 4
                // to clip[0] + 24 is kept.
                if (lineOffsets != null) {
                    int maskRow = row - clip[1];
                    if (maskRow < 0 || maskRow >= lineOffsets.length) {
                        continue;
                    }
                    start = Math.max(start, clip[0] + lineOffsets[maskRow]);
                    end = Math.min(end, clip[0] + lineOffsets[maskRow] + lineWidths[maskRow]);
                }
                // Spans left empty after cutting are not drawn. drawLine gets the start and the
                // width, so end itself is not filled.
                if (end > start) {
                    renderer.drawLine(start, row, end - start, color, 1);
                }
            }
        }
    }

    /** Builds the route target of a wall: the shared wall test set to the tile, kind and rotation. */
    public static final class LocationFactory {
        /**
         * Every call writes to the same shared ScenePacketRenderer.mapRegionCache and returns it,
         * so a caller must finish with the result before the next call. The size is reset to 0 by
         * 0 each time.
         */
        public static CollisionTest createLocation(int x, int y, BufferKind kind, int rotation) {
            ScenePacketRenderer.mapRegionCache.localX = x * -760677635;
            ScenePacketRenderer.mapRegionCache.localY = y * 167105303;
            ScenePacketRenderer.mapRegionCache.sizeX = 0;
            ScenePacketRenderer.mapRegionCache.sizeY = 0;
            ScenePacketRenderer.mapRegionCache.objectType = kind;
            ScenePacketRenderer.mapRegionCache.rotation = rotation * -2142070477;
            return ScenePacketRenderer.mapRegionCache;
        }
    }

    // Members other files use.
    /** The per-login object of the missing half: logout, debug command 22 and the cache clean-up reach it. */
    public static final com.game.SessionCache session = new com.game.SessionCache();
    /** The game link when a read on it fails (ClientUtil.checkConnection). */
    public static final com.game.LostConnection loginSocket = new com.game.LostConnection();
    /** The routes drawn into each newly built scene (MapRegion attaches them); no code of this half adds one. */
    public static com.game.PathRoute[] sceneListeners = new com.game.PathRoute[0];
    /** Refreshed once the context menu's own fonts have loaded (OverlayRenderer). */
    public static final com.game.SessionState sessionState = new com.game.SessionState();
    /** The second argument of a requirement check (NpcType.opCheckRights); RequirementTable is a stand-in. */
    public static Object varContext;

    /** At logout: the client variables go back to zero (ConfigVarStore.resetValues had no caller). */
    public static void reset() {
        com.util.functional.StringUtil.Internals.clientHandler.resetValues();
    }

    /** A changed component is reported as its type 4 event, as the other component ops do. */
    public static void refreshComponent(int uid) {
        com.game.StateMachine.openWidget(uid);
    }

    // Stand-in: the object-definition overrides of this server (NpcPatcher.applyOverrides does the
    // same for NPCs); they are not in this half, so none are applied.
    public static void register(com.game.ObjectDefinition definition) {
    }

    // Stand-in: the debug report of the player's position at exit (WorldInfo.logoutOrExit); its
    // packet is not known in this half, so nothing is sent.
    public static void sendMove(Position position, int x, int y, boolean run) {
    }

    /** The context menu skin's cached sprites, dropped when a script sets a new skin (Joiner.resetState). */
    public static final class Cache {
        public static void clear() {
            com.game.MenuTiles.middle = null;
            com.game.MenuCorners.rightCorner = null;
        }
    }

    // Stand-in: component instruction handlers of the missing half; they do nothing.
    public static void applyModelFlag(EntityConfig config, NpcType component) {}
    public static void bindSlot(EntityConfig config, NpcType component) {}
    public static void execute(NpcType component, ScriptState state) {}
    public static void pushResult(NpcType component, ScriptState state) {}
    public static void runNodeOp(NpcType component, ScriptState state) {}

    // Stand-in: instruction handlers of the missing half (TextureLoader.runScriptOp); they do nothing.
    public static void opcode19(ScriptState state) {}
    public static void opcode38(ScriptState state) {}
    public static void opcode45(ScriptState state) {}
    public static void opcode107(ScriptState state) {}
    public static void opcode109(ScriptState state) {}
    public static void opcode154(ScriptState state) {}
    public static void opcode157(ScriptState state) {}
    public static void opcode183(ScriptState state) {}
    public static void opcode186(ScriptState state) {}
    public static void opcode203(ScriptState state) {}
    public static void opcode212(ScriptState state) {}
    public static void opcode214(ScriptState state) {}
    public static void opcode215(ScriptState state) {}
    public static void opcode225(ScriptState state) {}
    public static void opcode246(ScriptState state) {}
    public static void opcode250(ScriptState state) {}
    public static void opcode260(ScriptState state) {}
    public static void opcode274(ScriptState state) {}
    public static void opcode283(ScriptState state) {}
    public static void opcode290(ScriptState state) {}
    public static void opcode300(ScriptState state) {}
    public static void opcode311(ScriptState state) {}
    public static void opcode319(ScriptState state) {}
    public static void opcode352(ScriptState state) {}
    public static void opcode370(ScriptState state) {}
    public static void opcode386(ScriptState state) {}
    public static void opcode395(ScriptState state) {}
    public static void opcode417(ScriptState state) {}
    public static void opcode418(ScriptState state) {}
    public static void opcode424(ScriptState state) {}
    public static void opcode426(ScriptState state) {}
    public static void opcode440(ScriptState state) {}
    public static void opcode441(ScriptState state) {}
    public static void opcode449(ScriptState state) {}
    public static void opcode450(ScriptState state) {}
    public static void opcode465(ScriptState state) {}
    public static void opcode473(ScriptState state) {}
    public static void opcode479(ScriptState state) {}
    public static void opcode504(ScriptState state) {}
    public static void opcode548(ScriptState state) {}
    public static void opcode573(ScriptState state) {}
    public static void opcode577(ScriptState state) {}
    public static void opcode580(ScriptState state) {}
    public static void opcode583(ScriptState state) {}
    public static void opcode585(ScriptState state) {}
    public static void opcode627(ScriptState state) {}
    public static void opcode650(ScriptState state) {}
    public static void opcode692(ScriptState state) {}
    public static void opcode701(ScriptState state) {}
    public static void opcode702(ScriptState state) {}
    public static void opcode703(ScriptState state) {}
    public static void opcode709(ScriptState state) {}
    public static void opcode728(ScriptState state) {}
    public static void opcode739() {}
    public static void opcode742(ScriptState state) {}
    public static void opcode744(ScriptState state) {}
    public static void opcode747(ScriptState state) {}
    public static void opcode748(ScriptState state) {}
    public static void opcode760(ScriptState state) {}
    public static void opcode781(ScriptState state) {}
    public static void opcode789(ScriptState state) {}
    public static void opcode797(ScriptState state) {}
    public static void opcode805(ScriptState state) {}
    public static void opcode806(ScriptState state) {}
    public static void opcode813(ScriptState state) {}
    public static void opcode827(ScriptState state) {}
    public static void opcode860(ScriptState state) {}
    public static void opcode875(ScriptState state) {}
    public static void opcode892(ScriptState state) {}
    public static void opcode919(ScriptState state) {}
    public static void opcode964(ScriptState state) {}
    public static void opcode968(ScriptState state) {}
    public static void opcode969(ScriptState state) {}
    public static void opcode972(ScriptState state) {}
    public static void opcode977(ScriptState state) {}
    public static void opcode985(ScriptState state) {}
    public static void opcode986(ScriptState state) {}
}
