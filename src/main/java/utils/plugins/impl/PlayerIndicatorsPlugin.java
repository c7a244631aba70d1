/*
 * Draws a label above each player and can outline the tiles that player covers. drawEntityOverlay
 * skips non-players and does nothing while the plugin is disabled. The local player, matched by
 * reference to SceneConstants.sharedCache, uses the own-player colour and toggle; other players
 * use the other-player settings. The label is the bare name while GameClient.getState() is below
 * 2; otherwise it adds the index and animation details. Tile outlines go through
 * TileIndicatorsPlugin, which is looked up once and kept in a field.
 */
package utils.plugins.impl;

import com.engine.graphics.text.TextRenderer;
import com.game.DefinitionCache;
import com.game.Definitions;
import com.game.Actor;
import com.game.EntityDefinition;
import com.rs.GameClient;
import com.game.PlayerActor;
import com.game.Position;
import com.game.SceneConstants;

import java.awt.Color;

import utils.plugins.Plugin;
import utils.plugins.PluginDescriptor;
import utils.plugins.PluginManager.PluginManager;
import utils.plugins.impl.groundmarkers.TileIndicatorsPlugin;
import utils.plugins.settings.config.impl.PlayerIndicatorConfig;

@PluginDescriptor(name = "Player Indicators", description = "Draws useful information about Players.", tags = {"player", "indicators"}, enabledByDefault = false)
public class PlayerIndicatorsPlugin extends Plugin {

	PlayerIndicatorConfig config = buildConfigDescriptor(PlayerIndicatorConfig.class);
	// Null until the first player is drawn, then it holds the instance returned by PluginManager.
	TileIndicatorsPlugin tileIndicatorsPlugin;

	@Override
	public void drawEntityOverlay(Actor entity, int plotX, int plotY) {
		Position pos = entity.getLocator().position;
		// Shifting right by 9 divides by 512, so a pos.x of 1600 gives 3; these values only feed
		// the label height lookup.
		int localX = (int)pos.x >> 9;
		int localY = (int)pos.z >> 9;

		if(entity instanceof PlayerActor == false || !isEnabled())
			return;

		PlayerActor player = (PlayerActor)entity;
		boolean ownPlayer = player == SceneConstants.sharedCache;

		Color col = ownPlayer ? config.getOwnPlayerColor() : config.getOtherPlayerColor();
		String text;
		if(GameClient.getState() < 2) {
			text = "<shad=0>" + player.name;
		} else {
			// A negative stance index leaves stanceDefinition null, in which case the stance
			// branch on the next line shows "s: -1".
			EntityDefinition stanceDefinition = player.getModelId() >= 0 ? Definitions.definitionCache.getDefinition(player.getModelId()) : null;
			// The first running animation wins; with none, the stance definition supplies name,
			// width and range, each number scaled by the constant shown before it is appended.
			String anim = player.currentAnimations != null ? "a: "+player.currentAnimations[0] : stanceDefinition == null ? "s: -1" : new StringBuilder("s: ").append(stanceDefinition.getStanceName()).append(" | w: ").append((-129111857) * stanceDefinition.getWidth()).append(" | r: ").append((230243963) * stanceDefinition.getRange()).toString();
			String gfx = player.spotAnimations != null ? "g: " + ((-967533709) * player.spotAnimations[0].id) : "g: -1";
			text = new StringBuilder("<shad=0>").append(player.name).append(" (PID: ").append((1888274983) * player.index).append(") (").append(anim).append(" ").append(gfx).append(")").toString();
		}

		// Half the rendered width, so a 120 px label starts at plotX - 60 and is centred on the
		// actor.
		int xCenterOffset = TextRenderer.getFont().stringWidth(text) / 2;
		int textX = plotX - xCenterOffset;
		int textY = plotY - 10 - NpcIndicatorsPlugin.plotTextY(localX, localY);

		// A label whose start point is at or beyond the left or top edge (0 or less) is skipped,
		// not clipped.
		if((ownPlayer && config.showOwnName() || !ownPlayer && config.showOtherName()) && textX > 0 && textY > 0) {
			TextRenderer.getTextPainter().drawLeft(text, textX, textY, col.getRGB(), 0);
		}

		// Subtraction binds tighter than the shift, so this is (size - 1) * 256. A size-1 actor
		// keeps pos.x; a size-2 actor at 1536 gets 1280, and drawLocalIndicator then receives 1024
		// after the extra 256.
		int centreTileOriginX = (int) pos.x - (entity.getSize() - 1 << 8);
		int centreTileOriginY = (int) pos.z - (entity.getSize() - 1 << 8);
		entity.getSize();

		if(tileIndicatorsPlugin == null) {
			tileIndicatorsPlugin = (TileIndicatorsPlugin) PluginManager.getPlugin(TileIndicatorsPlugin.class);
		}
		if(config.drawTiles() && tileIndicatorsPlugin.isEnabled()) {
			tileIndicatorsPlugin.drawLocalIndicator(centreTileOriginX - 256, centreTileOriginY - 256, entity.getSize(), col, col);
		}
	}

}
