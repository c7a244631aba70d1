/*
 * Lets items be tagged by name with one of six colour groups, kept in a static map. While
 * configuration mode is on, it is toggled from a context menu option. Picking option indexes
 * 1340-1345 then adds the item in lastContextMenuItemId to group 0-5 or removes it, refreshes the
 * shared cache and saves the config. load and save convert the map to and from a comma-separated
 * text form. getTagRGB turns an item id into its group's ARGB colour, or -1 if untagged.
 */
package utils.plugins.impl;

import com.rs.GameClient;

import com.rs.NpcType;
import com.game.Client;
import com.game.GameState;
import com.game.ItemDefinition;
import com.game.MenuOption;
import com.game.TextPainter;

import java.util.HashMap;

import utils.plugins.Plugin;
import utils.plugins.PluginDescriptor;
import utils.plugins.PluginManager.PluginManager;

@PluginDescriptor(
		name = "Inventory Tags",
		description = "Items in inventory can be marked with a group colour.",
		tags = { "Inventory", "Tags" }
)
public class InventoryTagsPlugin extends Plugin
{

	/**
	 * 	COLOUR DEFINITIONS
	 */

	public final static String [] GROUP_COLOUR_TAGS = {
			"ff0000",
			"00ff00",
			"0000ff",
			"ff00ff",
			"ffff00",
			"00ffff",
	};

	// ARGB forms of the hex strings in GROUP_COLOUR_TAGS, in the same order; getTagRGB indexes it
	// by group.
	public final static int [] GROUP_COLOUR_DEC = {
			0xFFFF0000,
			0xFF00FF00,
			0xFF0000FF,
			0xFFFF00FF,
			0xFFFFFF00,
			0xFF00FFFF
	};

	/**
	 * 	INVENTORY TAG MANAGEMENT
	 */

	@Override
	public
	void toggle(boolean enabled)
	{
		if (GameClient.isLoggedIn())
		{
			GameState.sharedCache.refresh();
		}

		super.toggle(enabled);
	}

	/**
	 * 	Save format is: [itemName] [groupID],[itemName] [groupID]
	 */
	public static HashMap<String, Integer> inventoryTags = new HashMap<>();

	// Item id that a group option applies to when it is picked in interceptButtonClick.
	public static int lastContextMenuItemId;

	private static boolean configuringTags = false;

	public static
	void toggle(int itemId, int groupIndex)
	{
		final ItemDefinition item = GameState.sharedCache.getItemDefinition(itemId, true);
		Integer group;
		// Each name maps to one group. Picking the group an item already has removes the tag, and
		// any other group replaces it. For example, an item in group 2 is cleared by picking group
		// 2. Picking group 4 moves it there, and the message says group 5.
		if ((group = inventoryTags.get(item.name)) != null && group == groupIndex) {
			inventoryTags.remove(item.name);
			TextPainter.sendCommand("[" + "<col=ff981f>Inventory Tags</col>" + "]: " + "Cleared " + item.name + " group");
		} else {
			inventoryTags.put(item.name, groupIndex);
			TextPainter.sendCommand("[" + "<col=ff981f>Inventory Tags</col>" + "]: " + "Added " + item.name + " to " + "group " + (groupIndex + 1));
		}

		GameState.sharedCache.refresh();
		PluginManager.saveConfig(false); // must to be called for this to save
	}

	public static
	void load(String inventoryTagsData)
	{
		if (inventoryTagsData != null && !inventoryTagsData.isEmpty())
		{
			try {
				// Each entry is "name group", with spaces in the name stored as underscores, so
				// "Big_box 3" loads as "Big box" -> 3. Entries merge into the existing map. A
				// malformed entry ends the loop but keeps entries already read.
				for (String tag : inventoryTagsData.split(",")) {
					String[] tagValues = tag.split(" ");

					inventoryTags.put(tagValues[0].replaceAll("_", " "), Integer.parseInt(tagValues[1]));
				}
			} catch (Exception ex) {
				System.out.println("Inventory Tags property malformed. " + inventoryTagsData);
				ex.printStackTrace();
			}
		}
	}

	public static
	String save()
	{
		StringBuilder sb = new StringBuilder();
		int i = 0;
		for (String key : inventoryTags.keySet()) {
			Integer value = inventoryTags.get(key);

			// Underscores free the space to separate name from group; commas go between entries,
			// giving e.g. "Big_box 3,Cup 0".
			sb.append(key.replaceAll(" ", "_")).append(" ").append(value);

			if (i < inventoryTags.size() - 1) {
				sb.append(",");
			}
			i++;
		}
		return sb.toString();
	}

	public static
	int getTagRGB(int id)
	{
		final ItemDefinition item = GameState.sharedCache.getItemDefinition(id, true);
		int group;
		// Returns -1 for untagged items and for group values outside the colour table.
		if ((group = inventoryTags.getOrDefault(item.name, -1)) != -1 &&
				group < GROUP_COLOUR_TAGS.length) {
			return GROUP_COLOUR_DEC[group];
		}
		return -1;
	}

	public static
	boolean isConfiguring()
	{
		return configuringTags;
	}

	public static
	void toggleConfigure()
	{
		if (!PluginManager.isEnabled(InventoryTagsPlugin.class)) {
			TextPainter.forwardCommand("You must enabled the <col=ff981f>Inventory Tags</col> plugin before configuring tags.");
			return;
		}

		// The assignment flips the mode and the branch tests the new value.
		if(configuringTags = !configuringTags) {
			TextPainter.sendCommand("[" + "<col=ff981f>Inventory Tags</col>" + "]: " + "Configuration started, right click the inventory icon again to save.");
		} else {
			TextPainter.sendCommand("[" + "<col=ff981f>Inventory Tags</col>" + "]: " + "Configuration saved!");
		}

		NpcType.setFixedOptionText((isConfiguring() ? "Save" : "Configure") + " <col=ff981f>Inventory Tags</col>");
	}

	@Override
	public
	boolean interceptButtonClick(MenuOption contextMenuOption, int clickX, int clickY, int dstX, int dstY, int optionIndex, int interactionTypeIndex, long interactionHash, int interfaceId, int componentId)
	{
		if (contextMenuOption.optionPrefix.equals("Configure <col=ff981f>Inventory Tags</col>") || contextMenuOption.optionTitle.equals("Configure <col=ff981f>Inventory Tags</col>")
			|| contextMenuOption.optionTitle.equals("Save <col=ff981f>Inventory Tags</col>"))
		{
			toggleConfigure();
			return true;
		}

		if (isConfiguring() && optionIndex >= 1340 && optionIndex <= 1345)
		{
			final int group = optionIndex - 1340;
			toggle(lastContextMenuItemId, group);
			return true;
		}

		return false;
	}
}
