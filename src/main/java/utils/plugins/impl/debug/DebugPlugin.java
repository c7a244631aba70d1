/*
 * A hidden developer plugin with three jobs. It logs the arguments of every intercepted button
 * click. While active, it draws a camera info box and can reload equipment models every second.
 * When the modifyitemid key changes, it copies that item's definition values into the other debug
 * keys for editing. State is shared through static fields: active, set by startUp and shutDown;
 * the camera coordinates, set only by updateCamera; and updateRequired. Both startUp and shutDown
 * reset the world only when active actually flips.
 */
package utils.plugins.impl.debug;

import com.game.EquipmentCache;
import com.rs.GameClient;
import com.game.GameResetTask;
import com.game.GameState;
import com.game.ItemDefinition;
import com.game.LogWriter;
import com.game.MenuOption;
import com.game.TextPainter;

import utils.ConfigChanged;
import utils.plugins.Plugin;
import utils.plugins.PluginDescriptor;
import utils.plugins.PluginManager.PluginManager;
import utils.plugins.impl.infobox.InfoBox;
import utils.plugins.impl.infobox.InfoBoxManagerPlugin;
import utils.plugins.impl.textbox.TextInfoBox;

@PluginDescriptor(
	name = "Debug",
	description = "Change equipment and identity kit looks to RSHD.",
	tags = {"rshd", "appearance", "frame"},
	hidden = true,
	enabledByDefault = false,
	developerPlugin = true
)
public class DebugPlugin extends Plugin
{

	DebugConfig config = (DebugConfig) buildConfigDescriptor(DebugConfig.class);

	public DebugConfig config() {
		return config;
	}

	// Gates drawAfterEntities; true after startUp and false after shutDown.
	public static boolean active = false;
	// Epoch millis of the last equipment refresh; starting at 0 lets the first check pass at once.
	public static long lastEquipmentRefresh = 0L;

	public static int cameraX = 0;
	public static int cameraY = 0;
	public static int cameraZ = 0;
	// Set by updateCamera, startUp and a cameravars change; drawAfterEntities rebuilds the camera
	// box while it is true.
	public static boolean updateRequired = true;
	// Identifies this plugin's box in InfoBoxManagerPlugin.infoBoxes; computed once and used for
	// every add and remove.
	private static final int hash = InfoBox.generateHash(2, 15120);

	// Stores the latest camera coordinates and flags the info box for a rebuild on the next draw.
	public static void updateCamera(int x, int y, int z) {
		cameraX = x;
		cameraY = y;
		cameraZ = z;
		updateRequired = true;
	}

	// Logs the menu option, or a placeholder when it is null, plus the click positions and
	// identifiers. It then returns the base result unchanged, so logging never alters click
	// handling.
	@Override
	public boolean interceptButtonClick(MenuOption contextMenuOption, int clickX, int clickY, int dstX, int dstY, int optionIndex, int interactionTypeIndex, long interactionHash, int interfaceId, int componentId) {
		LogWriter.print("interceptButtonClick: ContextMenuOption=" + (contextMenuOption == null ? "No context menu info" : (contextMenuOption.optionPrefix+" "+contextMenuOption.optionTitle)));
		LogWriter.print("interceptButtonClick: clickX="+clickX+" clickY="+clickY+" dstX="+dstX+" dstY="+dstY);
		LogWriter.print("interceptButtonClick: optionIndex="+optionIndex+" interactionTypeIndex="+interactionTypeIndex+" interactionHash="+interactionHash
				+" interfaceId="+interfaceId+" componentId="+componentId);
		return super.interceptButtonClick(contextMenuOption, clickX, clickY, dstX, dstY, optionIndex, interactionTypeIndex, interactionHash, interfaceId, componentId);
	}

	@Override
	public void drawAfterEntities() {
		if(active == false)
			return;
		// The old box is removed before the new one is added, so only one camera box carries this
		// hash.
		if(config.cameraPosition() && updateRequired) {
			InfoBoxManagerPlugin.infoBoxes.remove(Integer.valueOf(hash));
			// Negated and then divided by 10 with truncation, so a cameraYaw of 1234.0 shows as
			// -123.
			int yaw = (int) -GameClient.cameraYaw;
			if(yaw != 0) {
				yaw /= 10;
			}
			// Truncated to int and then divided by 10, so 385.7 shows as 38.
			int pitch = (int) GameClient.cameraPitch;
			if(pitch != 0) {
				pitch /= 10;
			}
			InfoBoxManagerPlugin.add(new TextInfoBox(new String[][]{
					{"Camera"},
					{"X: ", "" + cameraX},
					{"Y: ", "" + cameraY},
					{"Z: ", "" + cameraZ},
					{"Pitch: ", String.valueOf(pitch)},
					{"Yaw: ", String.valueOf(yaw)},
					{"Scale: ", GameClient.cameraScale + ""}
			}, hash));
		}

		// More than 999 ms means at least 1000 ms apart: with a last refresh at 10000 and a
		// current time of 11000, 1000 > 999 and a refresh runs. The timestamp is stored first,
		// then models reload, the world resets, and a message is sent.
		if(config.constantEquipmentRefresh() &&
				(System.currentTimeMillis() - lastEquipmentRefresh) > 999) {
			lastEquipmentRefresh = System.currentTimeMillis();
			EquipmentCache.models = EquipmentCache.loadModels();
			GameResetTask.resetWorld(false);
			TextPainter.sendCommand("Refreshing "+System.currentTimeMillis());
		}
		super.drawAfterEntities();
	}

	@Override
	public void onConfigChanged(ConfigChanged event) {
		// Runs only for the modifyitemid key with an id above 0, loading that item's definition
		// from GameState.sharedCache.
		if(event.getKey().equalsIgnoreCase("modifyitemid") && config.itemId() > 0) {
			ItemDefinition def = GameState.sharedCache.getItemDefinition(config.itemId(), false);
			// Each definition field is multiplied by its fixed constant, with int wraparound,
			// before being written back.
			int newScale = 1396167403 * def.zoom;
			int newRoll = -3355859 * def.cameraRoll;
			int newShadow = 856370373 * def.contrast;
			int newLightness = 1055603853 * def.translateY;
			int newPitch = 330519029 * def.cameraPitch;
			int newTranslateX = 252709809 * def.offsetX;
			int newTranslateY = -1811316489 * def.offsetZ;
			int newModel = 381556007 * def.modelId;
			String originalColors = "";
			// Joins the values with ", " and then cuts the trailing two characters, so [10, 20]
			// becomes "10, 20, " and then "10, 20".
			if(def.colorSourcesA != null) {
				for(int i : def.colorSourcesA) {
					originalColors = originalColors + i + ", ";
				}
				originalColors = originalColors.substring(0, originalColors.length() - 2);
			}
			String modifiedColors = "";
			if(def.colorsA != null) {
				for(final int i : def.colorsA) {
					modifiedColors = modifiedColors + i + ", ";
				}
				modifiedColors = modifiedColors.substring(0, modifiedColors.length() - 2);
			}
			// Each target key matches a DebugConfig keyName exactly, for example "itemzoom" for
			// zoom().
			PluginManager.getSingleton().setConfiguration("debug", "modelid", String.valueOf(newModel));
			PluginManager.getSingleton().setConfiguration("debug", "itemzoom", String.valueOf(newScale));
			PluginManager.getSingleton().setConfiguration("debug", "roll", String.valueOf(newRoll));
			PluginManager.getSingleton().setConfiguration("debug", "pitch", String.valueOf(newPitch));
			PluginManager.getSingleton().setConfiguration("debug", "brightness", String.valueOf(newLightness));
			PluginManager.getSingleton().setConfiguration("debug", "contrast", String.valueOf(newShadow));
			PluginManager.getSingleton().setConfiguration("debug", "translateX", String.valueOf(newTranslateX));
			PluginManager.getSingleton().setConfiguration("debug", "translateY", String.valueOf(newTranslateY));
			PluginManager.getSingleton().setConfiguration("debug", "originalcolors", String.valueOf(originalColors));
			PluginManager.getSingleton().setConfiguration("debug", "modifiedcolors", String.valueOf(modifiedColors));
		}
		// Toggling cameravars drops the current box and flags a rebuild, so turning it off leaves
		// no box, because drawAfterEntities re-adds one only while the toggle is on.
		if(event.getKey().equalsIgnoreCase("cameravars")) {
			updateRequired = true;
			InfoBoxManagerPlugin.infoBoxes.remove(Integer.valueOf(hash));
		}
		super.onConfigChanged(event);
	}

	@Override
	public void startUp() throws Exception {
		// The world is reset only on a change from inactive. Setting updateRequired afterwards
		// makes the camera box appear on the first draw.
		if(!active) {
			GameResetTask.resetWorld(false);
		}
		super.startUp();
		active = true;
		updateRequired = true;
	}

	@Override
	public void shutDown() throws Exception {
		// The world is reset only if the plugin was active; the box is removed regardless, and
		// active clears after the base shut-down.
		if(active) {
			GameResetTask.resetWorld(false);
		}
		InfoBoxManagerPlugin.infoBoxes.remove(Integer.valueOf(hash));
		super.shutDown();
		active = false;
	}
}
