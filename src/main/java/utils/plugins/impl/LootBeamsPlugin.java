/*
 * Keeps a list of loot beams for ground items. Before each game render, it drops stale beams and
 * replays graphics for the rest. A beam is dropped, and its graphic cleared with id -1, when its
 * tile's ground item entry is gone or no longer holds the same FloorItem object. On a tile with
 * several beams, only the one with the highest beam graphic id plays. Each beam replays at most
 * once every 2520 ms.
 */
package utils.plugins.impl;

import com.rs.GameClient;

import com.game.ChatManager;
import com.game.Client;
import com.game.FloorItem;
import com.game.GroundItem;
import com.game.WorldInfo;

import java.util.ArrayList;

import utils.WorldPoint;
import utils.plugins.Plugin;
import utils.plugins.PluginDescriptor;
import utils.plugins.impl.grounditems.GroundItemsPlugin;

@PluginDescriptor(
		name = "Lootbeams plugin",
		description = "Adds a beam of light above valuable ground items.",
		tags = {"loot", "beam", "light", "ground", "items", "lootbeams"}
)
public class LootBeamsPlugin extends Plugin
{
	private static final ArrayList<LootBeamData> activeLootBeams = new ArrayList<>();
	
	static
	class LootBeamData
	{
		long groundItemHash;
		FloorItem floorItem;
		int worldX, worldY, plane;
		/**
		 * -1 makes the first frame after adding play the graphic at once.
		 */
		long repeatMS = -1;
		
		public
		LootBeamData(long groundItemHash, FloorItem floorItem, int worldX, int worldY, int plane)
		{
			this.groundItemHash = groundItemHash;
			this.floorItem = floorItem;
			this.worldX = worldX;
			this.worldY = worldY;
			this.plane = plane;
		}
	}
	
	@Override
	public
	void preGameRenderHook()
	{
		processLootBeams();
	}
	
	public
	void processLootBeams()
	{
		activeLootBeams.removeIf((lbd) -> {
			GroundItem groundItem;
			if((groundItem = (GroundItem) GameClient.groundItems.get(lbd.groundItemHash)) == null) {
				ChatManager.addGraphic(-1, new WorldPoint(lbd.worldX, lbd.worldY, lbd.plane));
				return true;
			}

			boolean contains = false;
			FloorItem floorItem = (FloorItem) groundItem.items.first();
			while(floorItem != null) {
				// Matched by identity, so an equal but distinct FloorItem object does not count.
				if(floorItem == lbd.floorItem) {
					contains = true;
					break;
				}
				
				floorItem = (FloorItem) groundItem.items.next();
			}
			
			if(!contains) {
				ChatManager.addGraphic(-1, new WorldPoint(lbd.worldX, lbd.worldY, lbd.plane));
			}
			
			return !contains;
		});
		
		activeLootBeams.forEach(lbd -> {
			final int id = lbd.floorItem.id * 1768239597;
			final int amt = 567630807 * lbd.floorItem.amount;
			final int gfxId = GroundItemsPlugin.getLootbeamGfxId(id, amt);
			
			// Only a strictly higher id suppresses, so beams tied on gfx id both play.
			if(activeLootBeams.stream().anyMatch(lbd2 -> {
				if(lbd2 != lbd && lbd2.worldX == lbd.worldX && lbd2.worldY == lbd.worldY
						&& lbd2.plane == lbd.plane && GroundItemsPlugin.getLootbeamGfxId(lbd2.floorItem.id * 1768239597, 567630807 * lbd2.floorItem.amount) > gfxId) {
					return true;
				}
				
				return false;
			})) {
				// another lootbeam on this tile has a higher gfx id
				return;
			}
			
			if(lbd.repeatMS < System.currentTimeMillis()) {
				ChatManager.addGraphic(gfxId, new WorldPoint(lbd.worldX, lbd.worldY, lbd.plane));
				// A suppressed beam returns before this point and keeps its old time, so it plays
				// at once when it becomes the highest.
				lbd.repeatMS = System.currentTimeMillis() + 2520;
			}
		});
	}
	
	public static
	void add(FloorItem floorItem, int worldX, int worldY, int plane)
	{
		// This key must match the one used in GameClient.groundItems, or every beam is removed on the
		// next frame.
		final long groundItemHash = (WorldInfo.plane * -191892109 << 28) | (worldY << 14) | worldX;
		final LootBeamData lbd = new LootBeamData(groundItemHash, floorItem, worldX, worldY, plane);
		activeLootBeams.add(lbd);
	}
}
