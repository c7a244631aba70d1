package utils.plugins.PluginManager;

import com.game.Actor;
import com.game.ClientConstants;
import com.game.DisplaySettings;
import com.game.EquipmentModelCache;
import com.game.Helper;
import com.game.MenuOption;
import com.game.ObjectWrapper;
import com.game.SceneConstants;
import com.game.SceneUtils;
import com.rs.GameClient;

import java.awt.Color;
import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Supplier;

import utils.ConfigChanged;
import utils.plugins.Plugin;
import utils.plugins.Tooltips;
import utils.plugins.impl.BankPinPlugin;
import utils.plugins.impl.BroadcastPlugin;
import utils.plugins.impl.ChatboxTransparencyPlugin;
import utils.plugins.impl.CosmeticOverridesPlugin;
import utils.plugins.impl.DarkModePlugin;
import utils.plugins.impl.EntityHiderPlugin;
import utils.plugins.impl.InventoryTagsPlugin;
import utils.plugins.impl.LootBeamsPlugin;
import utils.plugins.impl.NotificationsPlugin;
import utils.plugins.impl.NpcIndicatorsPlugin;
import utils.plugins.impl.ObjectIndicatorsPlugin;
import utils.plugins.impl.OsrsGameframe;
import utils.plugins.impl.OsrsMagicSpells;
import utils.plugins.impl.PlayerIndicatorsPlugin;
import utils.plugins.impl.PotionTimersPlugin;
import utils.plugins.impl.RshdAppearance;
import utils.plugins.impl.RshdBossAppearancePlugin;
import utils.plugins.impl.RshdContextMenusPlugin;
import utils.plugins.impl.RshdGraphicsPlugin;
import utils.plugins.impl.RshdHealthBarPlugin;
import utils.plugins.impl.RshdHitMarksPlugin;
import utils.plugins.impl.TenXHitsPlugin;
import utils.plugins.impl.VerboseObjectOverlayDrawingPlugin;
import utils.plugins.impl.VirtualLevelsPlugin;
import utils.plugins.impl.YellMessagesPlugin;
import utils.plugins.impl.attackop.AttackOptionPlugin;
import utils.plugins.impl.debug.DebugPlugin;
import utils.plugins.impl.fishing.FishingPlugin;
import utils.plugins.impl.grounditems.GroundItemsPlugin;
import utils.plugins.impl.groundmarkers.TileIndicatorsPlugin;
import utils.plugins.impl.infobox.InfoBox;
import utils.plugins.impl.infobox.InfoBoxManagerPlugin;
import utils.plugins.impl.infobox.predicated.SkillInfoBoxes;
import utils.plugins.impl.menuentryswapper.MenuEntrySwapperPlugin;
import utils.plugins.impl.opponentinfo.OpponentInfoPlugin;
import utils.plugins.impl.stretched.StretchedModePlugin;
import utils.plugins.impl.wasd.KeyRemappingPlugin;
import utils.plugins.impl.zeah.ZeahPlugin;
import utils.plugins.settings.config.Config;
import utils.plugins.settings.config.ConfigDescriptor;
import utils.plugins.settings.config.ConfigGroup;
import utils.plugins.settings.config.ConfigItem;
import utils.plugins.settings.config.ConfigSection;
import utils.plugins.settings.config.Keybind;
import utils.plugins.settings.config.Range;

/**
 * Creates every plugin of utils/plugins/impl on first use, keeps their enabled state, their config
 * values and the marks some of them keep in one properties file, and hands the client's hooks on
 * to the enabled plugins.
 */
public class PluginManager
{
	/**
	 * The singleton is created here, above the static block, so load() runs on a built instance.
	 */
	private static final PluginManager singleton = new PluginManager();

	/**
	 * Set once every plugin exists and its stored state is applied. Until then nothing is saved, so
	 * loading stored marks does not write the file back half read.
	 */
	public static boolean initialized = false;

	/**
	 * The file lives in the client's cache folder under the user's home directory.
	 */
	private static final File CONFIG_FILE = new File(System.getProperty("user.home"), ClientConstants.cacheDirName + File.separator + "plugins.properties");

	/**
	 * An enabled flag is keyed by this prefix plus the plugin's simple class name, for example
	 * plugin.DarkModePlugin. Two plugins with the same simple name would share one flag.
	 */
	private static final String ENABLED_KEY = "plugin.";

	// The order in which the plugins are created; dependencies come before the plugins using them.
	private static final List<Supplier<Plugin>> PLUGINS = Arrays.asList(
			InfoBoxManagerPlugin::new, SkillInfoBoxes::new, DebugPlugin::new, TileIndicatorsPlugin::new,
			ObjectIndicatorsPlugin::new, VerboseObjectOverlayDrawingPlugin::new, NpcIndicatorsPlugin::new,
			PlayerIndicatorsPlugin::new, OpponentInfoPlugin::new, BroadcastPlugin::new, BankPinPlugin::new,
			KeyRemappingPlugin::new, MenuEntrySwapperPlugin::new, AttackOptionPlugin::new, InventoryTagsPlugin::new,
			GroundItemsPlugin::new, LootBeamsPlugin::new, FishingPlugin::new, PotionTimersPlugin::new, ChatboxTransparencyPlugin::new,
			DarkModePlugin::new, EntityHiderPlugin::new, StretchedModePlugin::new, ZeahPlugin::new,
			NotificationsPlugin::new, CosmeticOverridesPlugin::new, OsrsGameframe::new, OsrsMagicSpells::new,
			RshdAppearance::new, RshdBossAppearancePlugin::new, RshdContextMenusPlugin::new, RshdGraphicsPlugin::new,
			RshdHealthBarPlugin::new, RshdHitMarksPlugin::new, TenXHitsPlugin::new, VirtualLevelsPlugin::new,
			YellMessagesPlugin::new);

	/**
	 * One Properties holds the enabled flags, the config values as group.key, and the four mark
	 * strings, all in one file.
	 */
	private final Properties properties = new Properties();
	/**
	 * Insertion order is creation order, and getPlugins returns it.
	 */
	private final Map<Class<? extends Plugin>, Plugin> plugins = new LinkedHashMap<>();
	private final Map<Class<?>, Config> configs = new LinkedHashMap<>();
	/**
	 * Identity keys mean lookups never call the proxy's equals or hashCode.
	 */
	private final Map<Config, ConfigDescriptor> descriptors = new IdentityHashMap<>();
	private final List<Plugin> upperLeftOverlays = new ArrayList<>();
	// The plugins in render priority order, lowest first.
	private List<Plugin> drawOrder = new ArrayList<>();

	/**
	 * This block must follow CONFIG_FILE, ENABLED_KEY and PLUGINS, which load() reads; placed
	 * above them it would find them null.
	 */
	static
	{
		singleton.load();
	}

	public static PluginManager getSingleton()
	{
		return singleton;
	}

	private void load()
	{
		try (InputStream in = new FileInputStream(CONFIG_FILE))
		{
			properties.load(in);
		}
		catch (FileNotFoundException e)
		{
			// first start: every plugin keeps its defaults
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		// A plugin whose constructor throws, or whose class fails to link or initialize, is logged
		// and left out while the rest still load.
		for (Supplier<Plugin> factory : PLUGINS)
		{
			try
			{
				Plugin plugin = factory.get();
				// Plugins are keyed by their runtime class, so getPlugin needs that exact class,
				// not a supertype.
				plugins.put(plugin.getClass(), plugin);
			}
			catch (RuntimeException | LinkageError e)
			{
				e.printStackTrace();
			}
		}
		// The sort is stable, so plugins of equal priority keep creation order. Every hook walks
		// drawOrder, so this order also decides who sees input and events first.
		drawOrder = new ArrayList<>(plugins.values());
		drawOrder.sort(Comparator.comparingInt(Plugin::getRenderPriority));
		upperLeftOverlays.sort(Comparator.comparingInt(Plugin::getRenderPriority));

		// The marks load while initialized is still false, so no save can write the file while it
		// is only partly applied.
		NpcIndicatorsPlugin.load(properties.getProperty("npcindicators"));
		ObjectIndicatorsPlugin.load(properties.getProperty("objectindicators"));
		InventoryTagsPlugin.load(properties.getProperty("inventorytags"));
		TileIndicatorsPlugin.load(properties.getProperty("tileindicators"));

		for (Plugin plugin : plugins.values())
		{
			String enabled = properties.getProperty(ENABLED_KEY + plugin.getClass().getSimpleName());
			if (enabled != null)
			{
				// setEnabled reaches updatePluginEnabled, which only sets the property here
				// because saving is still off.
				plugin.setEnabled(Boolean.parseBoolean(enabled));
			}
		}
		initialized = true;
		// The manager loads at its first use, before the game has loaded what the plugins read: they
		// start on login.
		pendingStart.addAll(plugins.values());
	}

	// The plugins to start on login (the enabled ones start): all of them at load, then those whose
	// startUp failed because the game was not ready yet.
	private final List<Plugin> pendingStart = new ArrayList<>();

	private static void start(Plugin plugin)
	{
		// Only Exception is caught. An Error from startUp still reaches the caller.
		try
		{
			plugin.startUp();
		}
		catch (Exception e)
		{
			// A failed plugin goes back into pendingStart and is retried on the next login. The
			// exception is not reported.
			singleton.pendingStart.add(plugin);
		}
	}

	public static Plugin getPlugin(Class<? extends Plugin> type)
	{
		return singleton.plugins.get(type);
	}

	/**
	 * Every plugin, in the order they were created.
	 */
	public static Collection<Plugin> getPlugins()
	{
		// This is the map's live view, not a copy.
		return singleton.plugins.values();
	}

	public static boolean isEnabled(Class<? extends Plugin> type)
	{
		Plugin plugin = getPlugin(type);
		return plugin != null && plugin.isEnabled();
	}

	public boolean isPluginEnabled(Plugin plugin)
	{
		return plugin != null && plugin.isEnabled();
	}

	public List<Plugin> getUpperLeftOverlays()
	{
		return upperLeftOverlays;
	}

	/**
	 * Stores the plugin's new state; Plugin.setEnabled calls this on every change.
	 */
	public static void updatePluginEnabled(Plugin plugin)
	{
		// The property is always updated in memory, but the file is written only once initialized
		// is set.
		singleton.properties.setProperty(ENABLED_KEY + plugin.getClass().getSimpleName(), String.valueOf(plugin.isEnabled()));
		saveConfig(false);
	}

	/**
	 * Writes the enabled states, config values and the marks of the marking plugins. Before the
	 * manager is initialized only a forced save writes.
	 */
	public static synchronized void saveConfig(boolean force)
	{
		// Saves are serialized on the class lock, so two saves never write the file at once.
		if (!initialized && !force)
		{
			return;
		}
		Properties properties = singleton.properties;
		// The marks are read from the plugins at every save, so the file always holds their
		// current state.
		properties.setProperty("npcindicators", NpcIndicatorsPlugin.save());
		properties.setProperty("objectindicators", ObjectIndicatorsPlugin.save());
		properties.setProperty("inventorytags", InventoryTagsPlugin.save());
		properties.setProperty("tileindicators", TileIndicatorsPlugin.save());
		// mkdirs creates the cache folder on the first save. Its result is ignored, and a failed
		// write is only logged.
		CONFIG_FILE.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(CONFIG_FILE))
		{
			properties.store(out, "Plugin settings");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public String getConfiguration(String group, String key)
	{
		return properties.getProperty(group + "." + key);
	}

	/**
	 * Stores one config value, saves, and tells the plugins whose config has this group.
	 */
	public void setConfiguration(String group, String key, String value)
	{
		// The value is stored before the plugins are told, so a listener reading its config
		// already sees the new value.
		properties.setProperty(group + "." + key, value);
		saveConfig(false);
		ConfigChanged event = new ConfigChanged(group, key, value);
		for (Plugin plugin : plugins.values())
		{
			ConfigDescriptor descriptor = plugin.getConfigDescriptor();
			// Only plugins whose config group equals this group are told. Disabled plugins are
			// told as well.
			if (descriptor != null && descriptor.getGroup() != null && descriptor.getGroup().value().equals(group))
			{
				plugin.onConfigChanged(event);
			}
		}
	}

	/**
	 * The one instance of a config interface: each ConfigItem method returns the stored value of
	 * its key, or its default when none (or a malformed one) is stored.
	 */
	public synchronized Config getConfig(Class<? extends Config> type)
	{
		// Each interface gets one cached proxy. The lock stops two threads from making two
		// proxies.
		Config config = configs.get(type);
		if (config == null)
		{
			ConfigGroup group = type.getAnnotation(ConfigGroup.class);
			// Without ConfigGroup, the interface's simple name is the group.
			String groupName = group == null ? type.getSimpleName() : group.value();
			InvocationHandler handler = (proxy, method, args) -> invokeConfig(groupName, proxy, method, args);
			config = (Config) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
			configs.put(type, config);
		}
		return config;
	}

	private Object invokeConfig(String group, Object proxy, Method method, Object[] args) throws Throwable
	{
		// Object methods never touch the store: equals and hashCode use identity, and toString
		// gives "<group> config".
		if (method.getDeclaringClass() == Object.class)
		{
			switch (method.getName())
			{
				case "equals":
					return proxy == args[0];
				case "hashCode":
					return System.identityHashCode(proxy);
				default:
					return group + " config";
			}
		}
		ConfigItem item = method.getAnnotation(ConfigItem.class);
		// A method without ConfigItem has no key and goes straight to its default.
		String value = item == null ? null : getConfiguration(group, item.keyName());
		if (value != null)
		{
			try
			{
				// A parse failure, such as text under an int key or an unknown enum name, falls
				// through to the default below.
				Object parsed = parse(method.getReturnType(), value);
				Range range = method.getAnnotation(Range.class);
				if (range != null && parsed instanceof Integer)
				{
					// Stored ints are clamped into the Range. For example, with min 1 and max 10,
					// a stored 25 reads as 10.
					parsed = Math.max(range.min(), Math.min(range.max(), (Integer) parsed));
				}
				return parsed;
			}
			catch (RuntimeException e)
			{
				// a malformed value reads as the default
			}
		}
		if (method.isDefault())
		{
			return InvocationHandler.invokeDefault(proxy, method, args);
		}
		// With no stored value and no default body the result is null, which throws if the method
		// returns a primitive.
		return null;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static Object parse(Class<?> type, String value)
	{
		if (type == boolean.class || type == Boolean.class)
		{
			// parseBoolean never throws; anything but "true", in any case, reads as false.
			return Boolean.parseBoolean(value);
		}
		if (type == int.class || type == Integer.class)
		{
			return Integer.parseInt(value.trim());
		}
		if (type == double.class || type == Double.class)
		{
			return Double.parseDouble(value.trim());
		}
		if (type == Color.class)
		{
			// Colours are stored as a signed ARGB int. The true flag keeps the alpha byte.
			return new Color(Integer.parseInt(value.trim()), true);
		}
		if (type == Keybind.class)
		{
			return Keybind.parse(value);
		}
		if (type.isEnum())
		{
			// Enum names must match exactly.
			return Enum.valueOf((Class<? extends Enum>) type, value);
		}
		return value;
	}

	/**
	 * Describes the interface that a config from getConfig implements.
	 */
	public synchronized ConfigDescriptor getConfigDescriptor(Config config)
	{
		ConfigDescriptor descriptor = descriptors.get(config);
		if (descriptor == null && config != null)
		{
			// A proxy from getConfig implements exactly one interface, the config type.
			Class<?> type = config.getClass().getInterfaces()[0];
			List<Field> fields = new ArrayList<>(Arrays.asList(type.getFields()));
			// Sections are public static fields carrying ConfigSection, ordered by position. Each
			// field's string value is the section key.
			fields.removeIf(field -> field.getAnnotation(ConfigSection.class) == null);
			fields.sort(Comparator.comparingInt(field -> field.getAnnotation(ConfigSection.class).position()));
			Map<String, ConfigSection> sections = new LinkedHashMap<>();
			for (Field field : fields)
			{
				try
				{
					sections.put((String) field.get(null), field.getAnnotation(ConfigSection.class));
				}
				catch (IllegalAccessException e)
				{
					throw new IllegalStateException(e);
				}
			}
			List<Method> items = new ArrayList<>(Arrays.asList(type.getMethods()));
			items.removeIf(method -> method.getAnnotation(ConfigItem.class) == null);
			// Ties in position sort by name, because getMethods returns methods in no set order.
			items.sort(Comparator.comparingInt((Method method) -> method.getAnnotation(ConfigItem.class).position())
					.thenComparing(method -> method.getAnnotation(ConfigItem.class).name()));
			descriptor = new ConfigDescriptor(type.getAnnotation(ConfigGroup.class), sections, items);
			descriptors.put(config, descriptor);
		}
		return descriptor;
	}

	// Plugins draw while no central interface is open, or when they ask to draw over one.
	private static boolean mayDraw(Plugin plugin)
	{
		return plugin.isEnabled() && (plugin.drawsWhileCentralInterfaceOpen() || SceneUtils.getCentralInterfaceId() == -1);
	}

	public static void preGameRenderHook()
	{
		// Tooltips are cleared before any plugin runs in the frame, so a tooltip shows only if
		// something sets it again this frame.
		Tooltips.reset();
		for (Plugin plugin : singleton.drawOrder)
		{
			// Unlike the draw passes, this runs whether or not a central interface is open.
			if (plugin.isEnabled())
			{
				plugin.preGameRenderHook();
			}
		}
	}

	public static void resetItemsDrawnAtTile()
	{
		NpcIndicatorsPlugin.reset();
	}

	/**
	 * After the 3D scene: the scene overlays, then each actor's overlay at the point above its
	 * head, then the after-entities pass.
	 */
	public static void drawSceneOverlay(int x, int y)
	{
		for (Plugin plugin : singleton.drawOrder)
		{
			if (mayDraw(plugin))
			{
				plugin.drawSceneOverlay(x, y);
			}
		}
		if (GameClient.players != null)
		{
			for (Actor player : GameClient.players)
			{
				drawEntityOverlay(player);
			}
		}
		if (GameClient.npcIndices != null && GameClient.npcTable != null)
		{
			// Only the first npcCount indices are live. A missing table entry gives null, which
			// drawEntityOverlay skips.
			for (int i = 0; i < GameClient.npcCount * -1230451913; i++)
			{
				ObjectWrapper wrapper = (ObjectWrapper) GameClient.npcTable.get(GameClient.npcIndices[i]);
				drawEntityOverlay(wrapper == null ? null : (Actor) wrapper.value);
			}
		}
		for (Plugin plugin : singleton.drawOrder)
		{
			if (mayDraw(plugin))
			{
				plugin.drawAfterEntities();
			}
		}
	}

	private static void drawEntityOverlay(Actor entity)
	{
		// Actors on a plane other than the current one are not drawn.
		if (entity == null || SceneConstants.sharedCache == null || entity.plane != SceneConstants.sharedCache.plane)
		{
			return;
		}
		Point position = project(entity);
		if (position == null)
		{
			return;
		}
		for (Plugin plugin : singleton.drawOrder)
		{
			if (mayDraw(plugin))
			{
				plugin.drawEntityOverlay(entity, position.x, position.y);
			}
		}
	}

	// The screen point over the actor's head, or null when it is off screen.
	private static Point project(Actor entity)
	{
		com.game.Position position = entity.getLocator().position;
		// This call leaves its projection in GameClient.projectedPoint, read just below, so the
		// two must stay in this order.
		Helper.setTileHeight(entity.plane, (int) position.x, (int) position.z, entity.getHeight());
		int screenX = (int) GameClient.projectedPoint[0];
		int screenY = (int) GameClient.projectedPoint[1];
		// Zero or negative coordinates count as off screen, so a point on the top or left edge is
		// dropped as well.
		return screenX > 0 && screenY > 0 ? new Point(screenX, screenY) : null;
	}

	public static void drawOverlayUnderInterfaces()
	{
		for (Plugin plugin : singleton.drawOrder)
		{
			if (mayDraw(plugin))
			{
				plugin.drawOverlayUnderInterfaces();
			}
		}
	}

	/**
	 * The after-interfaces pass, then the upper-left overlays stacked downwards, each placed
	 * below the height the one above returned.
	 */
	public static void drawAfterInterfaces()
	{
		for (Plugin plugin : singleton.drawOrder)
		{
			if (mayDraw(plugin))
			{
				plugin.drawAfterInterfaces();
			}
		}
		// The first overlay sits at (6, 6). Each overlay that drew moves the next one down by its
		// height plus the padding; a height of 0 or less moves nothing.
		int offsetY = UPPER_LEFT_Y;
		for (Plugin plugin : singleton.upperLeftOverlays)
		{
			if (mayDraw(plugin))
			{
				int height = plugin.draw(UPPER_LEFT_X, offsetY);
				if (height > 0)
				{
					offsetY += height + InfoBoxManagerPlugin.INFOBOX_Y_PADDING;
				}
			}
		}
	}

	private static final int UPPER_LEFT_X = 6;
	private static final int UPPER_LEFT_Y = 6;

	public static void drawOverlayAlwaysOnTop()
	{
		for (Plugin plugin : singleton.drawOrder)
		{
			if (mayDraw(plugin))
			{
				plugin.drawOverlayAlwaysOnTop();
			}
		}
		if (Tooltips.tooltip != null)
		{
			// The tooltip is drawn last so it covers every overlay.
			Tooltips.drawTooltip();
		}
	}

	// Height of the chatbox with its button row, and the height of the fixed-size game frame.
	private static final int CHATBOX_HEIGHT = 165;
	private static final int FIXED_FRAME_HEIGHT = 503;

	/**
	 * The top-left corner of the chatbox on the canvas, or null while not logged in.
	 */
	public static Point getChatboxNorthBorder()
	{
		if (!GameClient.isLoggedIn())
		{
			return null;
		}
		// Display modes below 2, or no canvas size yet, use the fixed frame height. For example,
		// the chatbox starts at y 338 in fixed mode and at y 603 on a 768-high canvas.
		int height = DisplaySettings.getDisplayMode() < 2 || GameClient.canvasSize == null ? FIXED_FRAME_HEIGHT : (int) GameClient.canvasSize[1];
		return new Point(0, height - CHATBOX_HEIGHT);
	}

	/**
	 * Where the row of south overlays starts: one info box height above the chatbox.
	 */
	public static Point getSouthOverlayDrawPoint()
	{
		Point north = getChatboxNorthBorder();
		return north == null ? null : new Point(UPPER_LEFT_X, north.y - InfoBox.INFO_BOX_TILE_HEIGHT - InfoBoxManagerPlugin.INFOBOX_Y_PADDING);
	}

	public static boolean buildContextMenuActions(int mouseX, int mouseY)
	{
		// Every enabled plugin is asked, even after one says false. The result is false if any
		// did.
		boolean buildRest = true;
		for (Plugin plugin : singleton.drawOrder)
		{
			if (plugin.isEnabled() && !plugin.buildContextMenuActions(mouseX, mouseY))
			{
				buildRest = false;
			}
		}
		return buildRest;
	}

	/**
	 * Offers a key press of the canvas to the enabled plugins before the game sees it; true when
	 * one of them took it. A plugin may also change the event's key code.
	 */
	public static boolean keyPressed(java.awt.event.KeyEvent event)
	{
		// Every enabled plugin sees the key even after one takes it, so a changed key code reaches
		// the later plugins.
		boolean taken = false;
		for (Plugin plugin : singleton.drawOrder)
		{
			if (plugin.isEnabled() && plugin.keyPressed(event))
			{
				taken = true;
			}
		}
		return taken;
	}

	public static boolean keyReleased(java.awt.event.KeyEvent event)
	{
		boolean taken = false;
		for (Plugin plugin : singleton.drawOrder)
		{
			if (plugin.isEnabled() && plugin.keyReleased(event))
			{
				taken = true;
			}
		}
		return taken;
	}

	public static void buildEntityContextMenuActions(Actor entity, boolean top)
	{
		for (Plugin plugin : singleton.drawOrder)
		{
			if (plugin.isEnabled())
			{
				plugin.buildEntityContextMenuActions(entity, top);
			}
		}
	}

	/**
	 * Offers a chosen menu option to the enabled plugins; true when one of them handled it. For
	 * interface options dstY holds the component hash (interface id in the high 16 bits).
	 */
	public static boolean interceptContextMenuClick(MenuOption option, int clickX, int clickY, int dstX, int dstY, int optionIndex, int interactionTypeIndex, long interactionHash)
	{
		// The first plugin that handles the click stops the rest from seeing it. For example, dstY
		// (548 << 16) | 10 splits into 548 and 10.
		for (Plugin plugin : singleton.drawOrder)
		{
			if (plugin.isEnabled() && plugin.interceptButtonClick(option, clickX, clickY, dstX, dstY, optionIndex, interactionTypeIndex, interactionHash, dstY >> 16, dstY & 0xffff))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * The actor's target changed: an index below 32768 is an NPC, above it a player.
	 */
	public static void onInteractingEntityChange(Actor entity)
	{
		int target = entity.interactingTarget * 1433412323;
		Actor interacting = null;
		// For example, target 32770 is players[2]. A negative target leaves interacting null. A
		// missing NPC entry also gives null.
		if (target >= 32768 && GameClient.players != null && target - 32768 < GameClient.players.length)
		{
			interacting = GameClient.players[target - 32768];
		}
		else if (target >= 0)
		{
			ObjectWrapper wrapper = (ObjectWrapper) GameClient.npcTable.get(target);
			interacting = wrapper == null ? null : (Actor) wrapper.value;
		}
		for (Plugin plugin : singleton.drawOrder)
		{
			if (plugin.isEnabled())
			{
				plugin.onInteractingEntityChange(entity, interacting);
			}
		}
	}

	public static void onMapLoad()
	{
		for (Plugin plugin : singleton.drawOrder)
		{
			if (plugin.isEnabled())
			{
				plugin.onMapLoad();
			}
		}
	}

	public static void onSkillUpdate(int skillId, int xp, int currentLevel, int maxLevel)
	{
		for (Plugin plugin : singleton.drawOrder)
		{
			if (plugin.isEnabled())
			{
				plugin.onSkillUpdate(skillId, xp, currentLevel, maxLevel);
			}
		}
	}

	public static void onItemContainerUpdate(long containerKey, EquipmentModelCache container)
	{
		for (Plugin plugin : singleton.drawOrder)
		{
			if (plugin.isEnabled())
			{
				plugin.onItemContainerUpdate(containerKey, container);
			}
		}
	}

	/**
	 * On login the enabled plugins that could not start before the game was ready start now.
	 */
	public static void handleLoginEvents()
	{
		// The list is copied and cleared first, because start re-adds a plugin that fails again;
		// it then waits for the next login instead of retrying here. Disabled plugins are dropped
		// and not retried later.
		List<Plugin> pending = new ArrayList<>(singleton.pendingStart);
		singleton.pendingStart.clear();
		for (Plugin plugin : pending)
		{
			if (plugin.isEnabled())
			{
				start(plugin);
			}
		}
	}

	/**
	 * On logout the marks drawn for the old session are dropped.
	 */
	public static void handleLogoutEvents()
	{
		ObjectIndicatorsPlugin.reset();
		NpcIndicatorsPlugin.reset();
		Tooltips.reset();
	}

	/**
	 * A new renderer (GameClient.rendererChanged) destroyed the sprites made on the old one: the
	 * info boxes and the fishing spots drop theirs and make them again when next drawn.
	 */
	public static void handleRendererChange()
	{
		InfoBoxManagerPlugin.reset();
		FishingPlugin.reset();
	}
}
