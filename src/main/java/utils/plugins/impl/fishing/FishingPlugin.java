/*
 * Draws a tile marker with a fish icon under nearby fishing spot actors, colored cyan when the
 * player meets the fish's level and yellow when not. drawEntityOverlay resolves each spot to a
 * fish through FishingSpots, builds a FishIndicator once and caches it by tile hash in a static
 * map. onSkillUpdate clears that map when skill 10 changes, so the chosen fish and colors are
 * worked out again on the next draw.
 */
package utils.plugins.impl.fishing;

import com.rs.LocationInfo;
import com.game.Actor;
import com.rs.GameClient;
import com.rs.NpcDefinition;
import com.game.ItemDefinition;
import com.game.Player;
import com.game.Position;
import com.game.RectBase;
import com.game.SceneConstants;

import java.awt.Color;
import java.util.HashMap;

import utils.WorldPoint;
import utils.plugins.Plugin;
import utils.plugins.PluginDescriptor;
import utils.plugins.impl.groundmarkers.TileIndicatorsPlugin;

@PluginDescriptor(
		name = "Fishing",
		description = "Useful plugins for fishing.",
		tags = {"fishing", "indicators"}
)
public class FishingPlugin extends Plugin {

	@Override
	public void onSkillUpdate(int skillId, int xp, int currentLevel, int maxLevel) {
		if(skillId == 10) reset();
	}

	public static void reset(){
		fishIndicators.clear();
	}

	@Override
	public void drawEntityOverlay(Actor entity, int screenX, int screenY) {
		if((!(entity instanceof Player) || !isEnabled()))
			return;
		Player npc = (Player) entity;
		NpcDefinition definition = npc.definition;
		Position fishPos = entity.getLocator().position;
		// Shifting right by 9 divides the position by 512, giving the tile coordinates used by the
		// hash and the draw call.
		final int x = (int) fishPos.x >> 9;
		final int y = (int) fishPos.z >> 9;
		LocationInfo region = GameClient.worldScene.getCurrentRegion();
		// Spots more than 15 tiles from the region-offset position are skipped, so no indicator is
		// built or drawn for them.
		if(WorldPoint.distanceTo2D(x + region.x * -1760580017, y + region.y * 283514611) > 15)
			return;
		final int tileHash = WorldPoint.generateTileHash(x, y, SceneConstants.sharedCache.plane);
		FishIndicator fishIndicator = fishIndicators.get(tileHash);
		if(fishIndicator == null) {
			// Actors whose definition id matches no FishingSpots entry get no marker, and nothing
			// is cached for their tile.
			if(FishingSpots.forId(definition.id * -407713023) == null)
				return;
			Fish fish = FishingSpots.getBestFishForLevelAndEquipment(npc.definition.id * -407713023);
			if(fish == null){
				// The message prints only on ticks divisible by 100, so a missing fish does not
				// log on every frame; nothing is cached, so the lookup repeats on the next draw.
				if(GameClient.tickCount % 100 == 0)
					System.out.println(new StringBuilder("Panic, no fish found for fishing spot: ").append(definition.id * -407713023).toString());
				return;
			}
			RectBase itemSprite = ItemDefinition.createIcon(fish.getId());
			// The color is fixed when the indicator is created and changes only after reset clears
			// the cache.
			fishIndicator = new FishIndicator(fish, itemSprite, fish.hasLevel() ? new Color(0, 184, 212, 164) : new Color(255, 255, 0, 164));
			
			fishIndicators.put(tileHash, fishIndicator);
		}
		// Rebuilds the icon when it is missing, so a null from createIcon is retried on later
		// draws.
		if(fishIndicator.fishSprite == null)
			fishIndicator.fishSprite = ItemDefinition.createIcon(fishIndicator.fish.getId());
		TileIndicatorsPlugin.drawLargeIndicator(x, y, 1, 1, fishIndicator.tileIndicatorColor.getRGB(), fishIndicator.fishSprite,  8, 0, 0);
	}

	public static class FishIndicator {
		Fish fish;
		RectBase fishSprite;
		Color tileIndicatorColor;

		public FishIndicator(Fish fish, RectBase fishSprite, Color tileIndicatorColor){
			this.fish = fish;
			this.fishSprite = fishSprite;
			this.tileIndicatorColor = tileIndicatorColor;
		}
	}

	// Static and shared by all instances, keyed by tile hash, so a stored entry is reused for
	// whatever spot later stands on that tile until reset.
	private final static HashMap<Integer, FishIndicator> fishIndicators = new HashMap<>();
}
