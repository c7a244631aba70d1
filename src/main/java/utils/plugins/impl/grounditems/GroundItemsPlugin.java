package utils.plugins.impl.grounditems;

import java.awt.Color;
import java.util.HashSet;
import java.util.Set;

import com.game.FloorItem;

import utils.plugins.Plugin;
import utils.plugins.PluginDescriptor;
import utils.plugins.PluginManager.PluginManager;
import utils.plugins.settings.ItemPrices;
import utils.plugins.settings.config.Config;
import utils.plugins.settings.config.impl.GroundItemConfig;

/**
 * Ground item value tiers, highlight and hide lists. ScenePicker asks it for the Alt menu
 * (Highlight/Hide, menu actions 1340/1341 that ReferenceTable sends back to toggleHighlight/
 * toggleHidden) and for the colour of ground item options; ScenePacketRenderer and LootBeamsPlugin
 * ask which loot beam graphic an item stack gets (ChatManager.applyOverride builds graphics 4002
 * low, 4003 medium, 4004 high, 4005 insane and 4006 highlighted; a higher id wins on a tile).
 * The highlight and hide lists live in memory only.
 */
@PluginDescriptor(name = "Ground Items", description = "Highlights, hides and values ground items.",
		tags = {"ground", "items", "loot", "highlight"})
public class GroundItemsPlugin extends Plugin {

	// These are static so the menu code and renderers can ask without holding the plugin. The
	// toggles keep an id in at most one of the two sets.
	private static final Set<Integer> highlighted = new HashSet<>();
	private static final Set<Integer> hidden = new HashSet<>();

	public GroundItemsPlugin() {
		setConfig((Config) buildConfigDescriptor(GroundItemConfig.class));
	}

	private static GroundItemConfig config() {
		// This is null when the manager has no such plugin. Every caller then falls back to no
		// menu entry, no beam or no colour.
		Plugin plugin = PluginManager.getPlugin(GroundItemsPlugin.class);
		return plugin == null ? null : (GroundItemConfig) plugin.getConfig();
	}

	public static boolean showHighlightInContextMenu() {
		GroundItemConfig config = config();
		return config != null && config.showHighlightInContextMenu();
	}

	public static boolean isHighlighted(int itemId) {
		return highlighted.contains(itemId);
	}

	public static boolean isHidden(int itemId) {
		return hidden.contains(itemId);
	}

	/** Highlighting an item unhides it. */
	public static void toggleHighlight(int itemId) {
		// If remove returns false the item was not highlighted, so it is added. Otherwise the
		// remove alone unhighlights it.
		if (!highlighted.remove(itemId)) {
			highlighted.add(itemId);
			hidden.remove(itemId);
		}
	}

	/** Hiding an item unhighlights it. */
	public static void toggleHidden(int itemId) {
		if (!hidden.remove(itemId)) {
			hidden.add(itemId);
			highlighted.remove(itemId);
		}
	}

	/**
	 * The loot beam graphic of a stack: 4006 when highlighted, else 4005 to 4002 by the stack's
	 * value (price times amount) against the tier thresholds that are set, -1 for hidden or cheaper stacks.
	 */
	public static int getLootbeamGfxId(int itemId, int amount) {
		if (isHidden(itemId)) {
			return -1;
		}
		if (isHighlighted(itemId)) {
			return 4006;
		}
		GroundItemConfig config = config();
		if (config == null) {
			return -1;
		}
		// The value is a long so price times amount cannot wrap. For example, 2,000,000,000 times
		// 10 would overflow an int.
		long value = (long) ItemPrices.getGePrice(itemId) * amount;
		// Tiers are checked from the top down, so a stack gets the highest tier it reaches. With
		// low 10,000 and medium 100,000, a 50,000 stack gets 4002.
		if (atLeast(value, config.insaneValuePrice())) {
			return 4005;
		}
		if (atLeast(value, config.highValuePrice())) {
			return 4004;
		}
		if (atLeast(value, config.mediumValuePrice())) {
			return 4003;
		}
		if (atLeast(value, config.lowValuePrice())) {
			return 4002;
		}
		return -1;
	}

	/** A tier whose threshold is 0 is off. */
	private static boolean atLeast(long value, int threshold) {
		// A negative threshold is off as well.
		return threshold > 0 && value >= threshold;
	}

	/** The menu option text, coloured with the stack's tier colour when it has one. */
	public static String colorContextMenuAction(String action, FloorItem item) {
		GroundItemConfig config = config();
		if (config == null) {
			return action;
		}
		Color color;
		switch (getLootbeamGfxId(1768239597 * item.id, 567630807 * item.amount)) {
			case 4006: color = config.highlightedColor(); break;
			case 4005: color = config.insaneValueColor(); break;
			case 4004: color = config.highValueColor(); break;
			case 4003: color = config.mediumValueColor(); break;
			case 4002: color = config.lowValueColor(); break;
			default: return action;
		}
		// The mask drops the alpha. toHexString drops leading zeros, so pure blue gives "ff".
		return "<col=" + Integer.toHexString(color.getRGB() & 0xffffff) + ">" + action;
	}
}
