/*
 * Keeps a saved list of marked object names and a list of objects recorded as rendered, and draws
 * a labelled tile indicator over each recorded object whose name is marked. addObject fills
 * renderedObjects, drawObjectMarkers reads it, and reset empties it. The per-tile label counter
 * follows the same scheme as the NPC plugin.
 */
package utils.plugins.impl;

import com.rs.GameClient;
import com.game.ObjectDefinition;
import com.game.Position;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import utils.plugins.Plugin;
import utils.plugins.PluginDescriptor;
import utils.plugins.PluginManager.PluginManager;
import utils.plugins.impl.groundmarkers.TileIndicatorsPlugin;

@PluginDescriptor(
	name = "Object Indicators",
	description = "Draws useful information about Objects.",
	tags = { "object", "indicators" },
	enabledByDefault = false
)
public class ObjectIndicatorsPlugin extends Plugin {

	// Filled by addObject and emptied only by reset; each entry keeps its definition, position,
	// rotation and type.
	public static ArrayList<RenderedObject> renderedObjects = new ArrayList<>();

	// Parses like the NPC list: pieces of length two or less before trimming are dropped, and the
	// rest are lowercased and appended. No config save follows.
	public static void load(String property) {
		if (property == null || property.isEmpty()) {
			return;
		}
		try {
			Arrays.stream(property.split(",")).filter(s -> { if (s.length() > 2) { return true; } return false; }).forEach(s -> {
				s = s.trim();
				markedObjects.add(s.toLowerCase());
			});
		} catch (Exception e) {
			System.out.println("Object indicators property malformed. " + property);
			e.printStackTrace();
		}
	}

	// Comma-joined entries with no trailing comma; "" when the list is empty.
	public static String save() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < markedObjects.size(); i++) {
			String s = markedObjects.get(i);
			sb.append(s);
			if (i < markedObjects.size() - 1) {
				sb.append(",");
			}
		}
		return sb.toString();
	}

	static class RenderedObject {
		ObjectDefinition config;
		Position tile;
		Integer rotation, type;

		public RenderedObject(ObjectDefinition config, Position tile, Integer rotation, Integer type) {
			this.config = config;
			this.tile = tile;
			this.rotation = rotation;
			this.type = type;
		}
	}

	public static ArrayList<String> markedObjects = new ArrayList<>();

	// Flips the mark for the object definition with this id by its lowercased name and saves, as the
	// NPC list does.
	public static void toggleIndicatorsFor(long interactionHash) {
		if (interactionHash == -1) {
			return;
		}
		ObjectDefinition objDef;
		if ((objDef = GameClient.worldScene.getObjectDefinitionLoader().getObjectDefinition((int) interactionHash)) != null) {
			if (!markedObjects.removeIf(o -> o.equals(objDef.name.toLowerCase()))) {
				markedObjects.add(objDef.name.toLowerCase());
			}
		}
		PluginManager.saveConfig(false);
	}


	public static void reset() {
		renderedObjects.clear();
	}

	public static boolean isMarked(String name) {
		if (name != null && markedObjects.contains(name.toLowerCase())) {
			return true;
		}
		return false;
	}

	// Objects without models, or with no name or the name "null", are not recorded.
	public static void addObject(ObjectDefinition config, Position position, int type, int rotation) {
		if (config == null || config.models == null || config.models.length == 0) {
			return;
		}
		if (config.name == null || config.name.equalsIgnoreCase("null")) {
			return;
		}
		renderedObjects.add(new RenderedObject(config, position, rotation, type));
	}


	private static final HashMap<Position, Integer> itemsDrawnAtTile = new HashMap<>();

	public static Position getItemsDrawnAtTile(int x, int y) {
		for (Position checkTile : itemsDrawnAtTile.keySet()) {
			if (checkTile.x == x && checkTile.y == y && checkTile.z == 0) {
				return checkTile;
			}
		}
		return new Position(x, y, 0);
	}

	public static int getAndIncrementItemsDrawnOnTile(int x, int y) {
		return itemsDrawnAtTile.compute(getItemsDrawnAtTile(x, y), (k,v) -> (v == null ? 0 : v + 1));
	}

	public static int plotTextY(int x, int y) {
		return getAndIncrementItemsDrawnOnTile(x, y);
	}

	public static void resetTextOffsets() {
		itemsDrawnAtTile.clear();
	}

	// Resets the label counters, then draws one indicator, sized by its footprint, for each
	// recorded object with a marked name.
	public static void drawObjectMarkers() {
		final boolean verbose = PluginManager.isEnabled(VerboseObjectOverlayDrawingPlugin.class);
		resetTextOffsets();
		for (int i = 0; i < renderedObjects.size(); i++) {
			RenderedObject obj = renderedObjects.get(i);
			Position tile = obj.tile;
			ObjectDefinition config = obj.config;
			if (!ObjectIndicatorsPlugin.isMarked(config.name)) {
				continue;
			}

			final int x = (int)(tile.x),
					y = (int)(tile.y);
			final int rotation = obj.rotation;
			final int type = obj.type;

			boolean requiresVerbose = (config.name == null || config.name.equals("null"));
			if (verbose || !requiresVerbose) {
				final int sizeX = config.sizeX * -1125834887;
				int sizeY = config.sizeY * -565161399;
				final int objId = config.id * 1181652947;
				String name = config.name != null && !config.name.equalsIgnoreCase("null") ? config.name + " id:" + objId : "id:" + objId;
				// Rights above 1 see name, id, type and the first model entry; others see just the
				// name, or no label for unnamed objects.
				if (GameClient.getPlayerRights() > 1) {
					name += " t: " + type + " m: " + Arrays.toString(config.models[0]);
				} else {
					name = config.name != null && !config.name.equalsIgnoreCase("null") ? config.name : null;
				}
				// For rotations 0 and 2 the sizes are swapped before drawing; an object with sizeX
				// 1 and sizeY 3 draws 3 by 1 at rotation 0 and 1 by 3 at rotation 1.
				int temp = sizeX;
				if ((rotation == 0 || rotation == 2)) {
					temp = sizeY;
					sizeY = sizeX;
				}
				TileIndicatorsPlugin.drawLargeIndicator(x, y, temp, sizeY, 0xAA00FFFF, name, 0);
			}
		}
	}
}
