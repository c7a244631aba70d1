/*
 * Keeps a list of marked NPC identifiers, stored as a comma-separated string through load and
 * save, and each frame draws a name label and tile highlight over marked NPC entities. It also
 * drives a pet perk overlay. Hovering, or the "View perks" menu entry, selects an NPC index, and
 * setSelectedNpcIndex fills three interface slots with perk item sprites. processPetOverlay then
 * positions the component and records which perk slot is under the mouse. preGameRenderHook clears
 * that slot each frame, and buildContextMenuActions turns it into a "Remove" entry whose option
 * index interceptButtonClick converts to a removepetperk command.
 */
package utils.plugins.impl;

import com.rs.NpcType;
import com.game.SceneUtils;
import com.game.ByteStream;
import com.game.ClientCommands;
import com.game.ClientUtil;
import com.game.Cache;
import com.game.ComponentCamera;
import com.game.ComponentTransform;
import com.game.Definitions;
import com.game.Actor;
import com.game.EntityDefinition;
import com.rs.GameClient;
import com.game.GameState;
import com.game.Keyboard;
import com.game.ItemDefinition;
import com.game.KeyCodes;
import com.game.MenuEntries;
import com.game.MenuOption;
import com.game.ScriptOps6;
import com.rs.NpcDefinition;
import com.game.NpcDefinitionLoader;
import com.game.ObjectWrapper;
import com.game.Player;
import com.game.Position;
import com.game.SceneConstants;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import utils.PetPerks;
import utils.plugins.impl.infobox.timers.Timer;
import utils.plugins.Plugin;
import utils.plugins.PluginDescriptor;
import utils.plugins.PluginManager.PluginManager;
import utils.plugins.Tooltips;
import utils.plugins.impl.debug.DebugPlugin;
import utils.plugins.impl.groundmarkers.TileIndicatorsPlugin;
import utils.plugins.settings.config.impl.NPCIndicatorsConfig;

@PluginDescriptor(
	name = "NPC Indicators",
	description = "Draws useful information about NPCs.",
	tags = { "npc", "pet", "overlay", "indicators" }
)
public class NpcIndicatorsPlugin extends Plugin {

	// Lowercased NPC names, or for unnamed NPCs the scaled id as a decimal string; shared by every
	// instance and written out through save.
	private static final ArrayList<String> markedNPCs = new ArrayList<>();
	private static final boolean DISABLED = false;
	NPCIndicatorsConfig config;

	public NpcIndicatorsPlugin() {
		config = (NPCIndicatorsConfig) buildConfigDescriptor(NPCIndicatorsConfig.class);
	}

	// Looks up the definition by the hash cast to int, builds the same identifier the draw check
	// uses, and flips its mark: removeIf returns false when nothing matched, so the identifier is
	// added instead. The config is saved even when no definition was found.
	public static void toggleIndicatorsFor(long interactionHash) {
		if (interactionHash == -1) {
			return;
		}
		NpcDefinition npcDefinition;
		if ((npcDefinition = NpcDefinitionLoader.instance.getNpcDefinition((int) interactionHash)) != null) {
			// Names equal to "null" in any case count as unnamed, so such NPCs are keyed by id and
			// do not share one "null" entry.
			String identifier = npcDefinition.name != null && !npcDefinition.name.equalsIgnoreCase("null") ? npcDefinition.name.toLowerCase() : (npcDefinition.id * -407713023) + "";
			if (!markedNPCs.removeIf(n -> n.equals(identifier))) {
				markedNPCs.add(identifier);
			}
		}
		PluginManager.saveConfig(false);
	}

	// Matches case-insensitively because entries are stored lowercased.
	public static boolean isMarked(String name) {
		if (name != null && markedNPCs.contains(name.toLowerCase())) {
			return true;
		}
		return false;
	}

	// Appends entries without clearing the list first, so a second call keeps earlier entries and
	// can add repeats; the config is saved afterwards.
	public static void load(String property) {
		if (property == null || property.isEmpty()) {
			return;
		}
		try {
			// Pieces of length two or less, measured before trimming, are dropped; e.g. "cow,ab,x"
			// keeps only "cow".
			Arrays.stream(property.split(",")).filter(s -> { if (s.length() > 2) { return true; } return false; }).forEach(s -> {
				s = s.trim();
				markedNPCs.add(s.toLowerCase());
			});
		} catch (Exception e) {
			System.out.println("NPC indicators property malformed. " + property);
			e.printStackTrace();
		}
		PluginManager.saveConfig(false);
	}

	// Joins entries with commas and no trailing separator; an empty list yields "".
	public static String save() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < markedNPCs.size(); i++) {
			String s = markedNPCs.get(i);
			sb.append(s);
			if (i < markedNPCs.size() - 1) {
				sb.append(",");
			}
		}
		return sb.toString();
	}

	public static final Color TIER_BOX_BG = new Color(70, 61, 50);
	public static final Color BOX_BG = new Color(70, 61, 50, 100);

	private int nameLen;
	// Shared by every instance; restarted whenever an NPC is selected or the overlay is hovered,
	// and its elapsed time is compared with the configured persist time to keep the overlay open.
	private static Timer persistTimer = new Timer();

	// Scaled index of the NPC whose perks are loaded into the overlay components, or -1 for none.
	public static int hoveringNpcIndex = -1;
	// Perk slot 0 to 2 under the mouse this frame, or -1; preGameRenderHook resets it at the start
	// of each frame.
	public static int hoverIndex = -1;
	public static String hoverText = "";

	// Passes false to setHidden for component 0 of 3359, then either clears the selection (no
	// npcTable entry, or an invisible definition) or loads three perk sprites and the NPC's name.
	// Passing -1 is the usual way to clear. Selecting the index already shown returns before
	// reloading sprites, but only after the persist timer has been restarted.
	public static void setSelectedNpcIndex(int npcIndex) {
		NpcType.setHidden(3359, 0, false);
		ObjectWrapper wrapper;
		if ((wrapper = (ObjectWrapper) GameClient.npcTable.get(npcIndex)) == null || wrapper.value == null) {
			hoveringNpcIndex = -1;
			mouseOnAfterOpen = -1;
			return;
		}
		// Set before the definition check, so an NPC that exists but is invisible still counts as
		// the click target.
		mouseOnAfterOpen = npcIndex;
		persistTimer.restart();
		Player npc;
		if ((npc = (Player) wrapper.value) == null || npc.definition == null || !npc.definition.isVisible()) {
			hoveringNpcIndex = -1;
			return;
		}
		if (hoveringNpcIndex == (npc.index * 1888274983)) {
			return;
		}
		// Slots past the end of perks get item 25439; an NPC with one perk shows it in slot 0 and
		// 25439 in slots 1 and 2.
		for (int i = 0; i < 3; i++) {
			overrideIcomponentSprite(npc.perks.length > i ? npc.perks[i] : 25439, 1, i);
		}
		NpcType.setText(3359, 15, npc.getName());
		hoveringNpcIndex = (npc.index * 1888274983);
	}

	// Targets the same per-slot child as overrideIcomponentSprite and queues a model change event
	// for it, using the item's model id.
	public static void overrideIcomponentModel(int itemId, int index) {
		// Slot 0 gives child 8 and slot 2 gives child 10; OR-ing works because the low bits of the
		// base are zero.
		int componentHash = 0xD1F0000 | (index + 8);
		ItemDefinition itemDef = GameState.sharedCache.getItemDefinition(itemId, false);
		NpcType.meshCache.clear();
		ClientUtil.queueEvent(componentHash, 1, itemDef.modelId * 381556007, -1);
	}

	// Item id 0 is mapped to -1 before the lookup. The component gets the item and amount, then
	// camera and offset values copied from that item definition.
	public static void overrideIcomponentSprite(int itemId, int amount, int index) {
		if (itemId == 0) {
			itemId = -1;
		}
		int componentHash = 0xD1F0000 | (index + 8);
		ItemDefinition itemDef = GameState.sharedCache.getItemDefinition(itemId, false);
		NpcType.meshCache.clear();
		ByteStream.setComponentItem(componentHash, itemId, amount);
		ComponentCamera.setTransform(componentHash, 330519029 * itemDef.cameraPitch, -3355859 * itemDef.cameraRoll, itemDef.zoom * 1396167403);
		ComponentTransform.setOffset(componentHash, 252709809 * itemDef.offsetX, -1811316489 * itemDef.offsetZ, itemDef.cameraYaw * -1368639199);
	}

	private static PetPerks perk = null;

	// Moves the overlay 80 pixels left and up from the given point and hides component 0 of 3359.
	// It then hit-tests each 36 by 36 perk box, with the boxes 40 pixels apart. It returns early
	// while the renderer or small font is unavailable.
	public static void processPetOverlay (Player npc, NpcDefinition config, int screenX, int screenY, int mouseX, int mouseY) {
		if (GameClient.getRenderer() == null || GameClient.getSmallFont() == null) {
			return;
		}
		final int overlayX = screenX - 40 - 40;
		final int overlayY = screenY - 40 - 40;
		NpcType.moveComponent(220135424, overlayX, overlayY);
		int perkItemId;
		NpcType.setHidden(3359, 0, true);
		for (int i = 0; i < 3; i++) {
			if (i >= npc.perks.length) {
				perkItemId = 25439;
			} else {
				perkItemId = npc.perks[i];
			}

			// Slot i starts at overlayX + 19 + 40*i, i.e. 19, 59 and 99 pixels right of the
			// overlay origin.
			final int perkX = overlayX + 16+3 + i * 40;
			final int perkY = overlayY + 20;

			boolean hover = mouseX >= perkX && mouseX <= (perkX + 36) && mouseY >= perkY && mouseY <= (perkY + 36);
			// A tooltip is set for any hovered slot, including filler ones, but hoverIndex is set
			// only for a real perk on a pet owned by the local player.
			if (hover) {
				if (perkItemId > 0 && perkItemId != 25439) {
					// only the pet's owner may remove its perks
					if (SceneConstants.sharedCache.name.equalsIgnoreCase(npc.ownerName)) {
						hoverIndex = i;
						perk = PetPerks.getPerk(perkItemId);
						hoverText = "<col=ff981f>" + (perk == null ? "Unknown perk: " + perkItemId : PetPerks.getPerk(perkItemId).getName());
					}
				}
				Tooltips.setTooltip(PetPerks.getTooltip(perkItemId), perkX + 18, perkY - 25, -1, 1, true, false);
			}
		}

	}

	// Reloads the three slot sprites from the NPC's current perks, using the same filler rule as
	// setSelectedNpcIndex.
	public static void updatePerks(Player npc) {
		for (int i = 0; i < 3; i++) {
			overrideIcomponentSprite (npc.perks.length > i ? npc.perks[i] : 25439, 1, i);
		}
	}

	@Override
	public boolean interceptButtonClick(MenuOption contextMenuOption, int clickX, int clickY, int dstX, int dstY, int optionIndex, int interactionTypeIndex, long interactionHash, int interfaceId, int componentId) {
		// Options 1348 to 1353 are built by buildContextMenuActions as 1348 plus the slot, so
		// subtracting 1348 recovers the slot for the command. Returns false in every case.
		if (optionIndex >= 1348 && optionIndex <= 1353) {
			ClientCommands.fireCommand ("removepetperk " + (optionIndex - 1348));
		} else if (optionIndex == 1360) {
			// 1360 is the "View perks" option added in buildEntityContextMenuActions; the
			// interacted index is scaled back before being passed on.
			setSelectedNpcIndex ((int)(contextMenuOption.interactedWithIndex * 2236412381003659263L));
		}
		return false;
	}

	// Only the top-level menu build for visible Player entities gets "View perks", carrying option
	// 1360 and the NPC's scaled index.
	@Override
	public boolean buildEntityContextMenuActions(Actor entity, boolean top) {
		if (!top) {
			return false;
		}
		if (entity instanceof Player) {
			if (((Player) entity).definition.isVisible()) {
				Player n = (Player) entity;
				MenuEntries.addEntry("View perks", Cache.colorTag(0xFFFF00) + n.getName(), -1, 1360, -1, (n.index * 1888274983), 0, 0, true, false, (1888274983 * n.index), false);
			}
		}
		return super.buildEntityContextMenuActions(entity, top);
	}

	// hoverIndex is 0 to 2 only when processPetOverlay found a removable perk under the mouse this
	// frame; then a single "Remove" entry is added and the superclass menu is skipped.
	@Override
	public boolean buildContextMenuActions(int mouseX, int mouseY) {
		switch (hoverIndex) {
			case 0:
			case 1:
			case 2:
				MenuEntries.addEntry("Remove " + hoverText, "", 37, (1348 + hoverIndex), -1, 0, 0, 0, true, false, 0, true);
				return false;
		}
		return super.buildContextMenuActions(mouseX, mouseY);
	}

	TileIndicatorsPlugin tileIndicatorsPlugin = null;
	int mouseX = 0, mouseY = 0;
	boolean mousePositionChanged = false;

	boolean init = false;

	public static int mouseOnAfterOpen = -1;

	public static boolean forceDrawOwnPet = false;

	@Override
	public void onMapLoad() {
		// Makes the next drawEntityOverlay call redo its one-time clearing after a map load.
		init = false;
	}

	@Override
	public void preGameRenderHook() {
		if (hoverIndex != -1) {
			hoverIndex = -1;
		}
	}

	// Runs per entity and per frame. It skips non-Player entities and frames where a central
	// interface is open; the first call after init only clears the overlay selection.
	@Override
	public void drawEntityOverlay(Actor entity, int screenX, int screenY) {
		if (!(entity instanceof Player)) {
			return;
		}
		if (!isEnabled() || SceneUtils.getCentralInterfaceId() != -1) {
			return;
		}
		if (!init) {
			init = true;
			NpcIndicatorsPlugin.setSelectedNpcIndex(-1); // one time init to disable pet overlay popup menu thing.
			return;
		}
		mousePositionChanged = false;
		Player npc = (Player) entity;
		NpcDefinition config = npc.definition;

		final int x, z;
		Position position;
		x = (int) (position = entity.getLocator().position).x;
		z = (int) (position).z;

		int newMouseX = com.game.Globals.mouse.getMouseX(), newMouseY = com.game.Globals.mouse.getMouseY();
		if (newMouseX != mouseX || newMouseY != mouseY) {
			mousePositionChanged = true;
		}
		mouseX = newMouseX;
		mouseY = newMouseY;

		boolean ownPet = Player.localPet == npc;

		boolean shiftDown = Keyboard.isDown(KeyCodes.shift);
		boolean ctrlDown = Keyboard.isDown(KeyCodes.ctrl);

		if (forceDrawOwnPet && !shiftDown) { // if we disable it then, we should instantly disable now.
			NpcIndicatorsPlugin.setSelectedNpcIndex(-1);
		}
		forceDrawOwnPet = shiftDown;
		if (!this.config.shiftToShowOwnPet()) {
			forceDrawOwnPet = false;
		}
		// While shift forces the own-pet overlay, every other NPC skips its label and tile
		// highlight for this frame.
		if (forceDrawOwnPet && !ownPet) {
			return;
		}
		if (forceDrawOwnPet) {
			if (hoveringNpcIndex != (npc.index * 1888274983)) {
				NpcIndicatorsPlugin.setSelectedNpcIndex(npc.index * 1888274983);
			}
			// The forced overlay follows the local pet and is kept open by restarting the timer
			// every frame.
			mouseOnAfterOpen = -1; // cant click on overlay.
			persistTimer.restart();
			NpcIndicatorsPlugin.processPetOverlay(npc, config, screenX + 3, screenY, mouseX, mouseY);
			return;
		}

		int pScreenY = screenY;

		// True when the NPC was just selected through setSelectedNpcIndex and the mouse has not
		// yet entered the overlay.
		final boolean mouseOnRequired = mouseOnAfterOpen == (((Player) entity).index * 1888274983);
		if (hoveringNpcIndex == (((Player) entity).index * 1888274983) || mouseOnRequired) {
			ScriptOps6.projectWorldPoint(entity.plane, (int)position.x, (int)position.z, entity.getSize() << 8, 0, false);
			// The overlay is anchored 32 pixels above the canvas bottom rather than at the NPC;
			// screenY is restored afterwards so the label below still uses the NPC position.
			screenY = (int) (GameClient.canvasSize[1] - 32f);
			nameLen = GameClient.getFont().stringWidth(config.name);
			int drawScreenY = screenY - 60;
			int boxBase = 129;
			// Width is at least 129 and grows to the name width when that is wider; a 150-pixel
			// name gives 150, an 80-pixel name gives 129.
			int boxWidth = Math.max(0, nameLen - boxBase) + boxBase;
			int drawScreenX = screenX - ((boxWidth) / 2);
			boolean hoveringOverlay = mouseX >= drawScreenX && mouseX <= (drawScreenX + boxWidth) && mouseY >= drawScreenY && mouseY <= (drawScreenY + 62);
			// Hovering restarts the timer, so the overlay stays while the mouse is on it and for
			// the configured time after it leaves; after that the selection is cleared.
			boolean persisting = persistTimer.elapsed() < this.config.persistTimer();
			if (hoveringOverlay) {
				mouseOnAfterOpen = -1;
				persistTimer.restart();
			}
			if (hoveringOverlay || persisting || mouseOnRequired) {
				NpcIndicatorsPlugin.processPetOverlay(npc, config, screenX + 3, screenY, mouseX, mouseY);
			} else {
				NpcIndicatorsPlugin.setSelectedNpcIndex(-1);
			}
			screenY = pScreenY;
		}



		// unnamed NPCs are marked by id, named ones by name
		if ((config.name == null || config.name.equalsIgnoreCase("null")) ? !markedNPCs.contains((config.id * -407713023) + "") : !markedNPCs.contains (config.name.toLowerCase())) {
			return;
		}
		// The label is built for NPCs not flagged hidden, or for any marked NPC while the debug
		// plugin is enabled. Rights below 2 see only the name; others also see id, animation and
		// graphic values.
		if (PluginManager.isEnabled(DebugPlugin.class) || !config.isHidden) {
			EntityDefinition stanceDefinition = npc.getModelId() >= 0 ? Definitions.definitionCache.getDefinition(npc.getModelId()) : null;
			// Shows the first current animation when present; otherwise it shows stance, walk and
			// run values from the model definition, or "s: null" when there is no model id.
			String anim = npc.currentAnimations != null ? ("a: " + npc.currentAnimations[0]) : (stanceDefinition == null ? ("s: null") : ("s: " + stanceDefinition.getStance() + " | w: " + stanceDefinition.getWalkAnimation() * -129111857 + " | r: " + stanceDefinition.getRunAnimation() * 230243963));
			String gfx = npc.spotAnimations != null ? "g: " + npc.spotAnimations[0].id * -967533709 : "g: -1";

			String text = "<shad=0>" + config.name + " (id: " + (config.id * -407713023) + " | " + anim + " | " + gfx + ")";
			if (GameClient.getPlayerRights() < 2) {
				text = "<shad=0>" + config.name;
			}
			int offsetX = GameClient.getFont().stringWidth(text) / 2;
			// plotTextY returns 0 for the first label on a tile and one more for each later call
			// with the same coordinates until reset, raising each later label one more pixel.
			int plotY = screenY - 10 - plotTextY(x, z);
			// Labels that would start past the left or top edge are skipped, not clipped.
			if (this.config.drawNames() && screenX - offsetX > 0 && plotY > 0) {
				GameClient.getDrawer().drawText(text, screenX - offsetX, plotY, -256, 0x000000);
			}
		}
		int size = config.size * -2095128707;
		// Steps back from the NPC position by size minus one in 256-unit steps, and the draw call
		// subtracts 256 more; a size 2 NPC at x 1280 gives tileX 1024 and draws from 768.
		int tileX = (int) (position = npc.getLocator().position).x - (((npc.definition.size * -2095128707 - 1) << 8));
		int tileY = (int) (position).z - (((-2095128707 * npc.definition.size - 1) << 8));
		// The tile plugin is fetched once and cached in this field.
		if (tileIndicatorsPlugin == null) {
			tileIndicatorsPlugin = (TileIndicatorsPlugin) PluginManager.getPlugin(TileIndicatorsPlugin.class);
		}
		if (this.config.highlightTile() && tileIndicatorsPlugin.isEnabled()) {
			tileIndicatorsPlugin.drawLocalIndicator(tileX - 256, tileY - 256, entity.getSize(), this.config.fillColor(), this.config.highlightColor());
		}

		final int finSize = size;
		// Only NPCs with a size above 1 get this extra 1 by 1 marker, drawn at the NPC's raw
		// position.
		if (this.config.highlightSouthWestTile() && finSize > 1) {
			TileIndicatorsPlugin.drawLargeIndicator(x, z, 1, 1, 0xAB000000, null, -1);
		}
	}

	// Counts labels per tile. Keys are matched by hand on x, y and z == 0 in getItemsDrawnAtTile,
	// not by hash lookup.
	private static final HashMap<Position, Integer> itemsDrawnAtTile = new HashMap<>();

	// Returns an existing key with these coordinates so compute updates its count; otherwise
	// returns a fresh Position that becomes a new key.
	public static Position getItemsDrawnAtTile(int x, int y) {
		for (Position checkTile : itemsDrawnAtTile.keySet()) {
			if (checkTile.x == x && checkTile.y == y && checkTile.z == 0) {
				return checkTile;
			}
		}
		return new Position(x, y, 0);
	}

	public static int getAndIncrementItemsDrawnOnTile(int x, int y) {
		// compute stores 0 on the first call for a tile and increments after that, returning the
		// stored value: 0, 1 and 2 on three calls.
		return itemsDrawnAtTile.compute(getItemsDrawnAtTile(x, y), (k,v) -> (v == null ? 0 : v + 1));
	}

	public static int plotTextY(int x, int y) {
		return getAndIncrementItemsDrawnOnTile(x, y);
	}

	// Clears the per-tile label counts so the next pass starts from 0.
	public static void reset() {
		itemsDrawnAtTile.clear();
	}
}
