/*
 * Draws an upper-left overlay box with the current opponent's name, a red-and-green health bar and
 * health text, all read from static state. draw returns the pixel height it used. It returns 0
 * when there is nothing to show, when the text tools are missing or when a blocking interface is
 * open. The health text follows config.hitpointsDisplayStyle().
 */
package utils.plugins.impl.opponentinfo;

import com.rs.GameClient;
import com.game.SceneUtils;
import com.game.Actor;
import com.game.MemoryTools;

import java.awt.Color;
import java.math.BigDecimal;
import java.math.RoundingMode;

import utils.plugins.Plugin;
import utils.plugins.PluginDescriptor;
import utils.plugins.PluginManager.PluginManager;
import utils.plugins.impl.TenXHitsPlugin;
import utils.plugins.impl.infobox.InfoBox;

@PluginDescriptor(
		name = "Opponent Information",
		description = "Show name and hitpoints information about the NPC you are fighting",
		tags = {"combat", "health", "hitpoints", "npcs", "overlay", "opponent", "info", "information"}
)
public class OpponentInfoPlugin extends Plugin
{
	private static String opponentName;
	
	public static int currentHP, maxHP;
	OpponentInfoConfig config = buildConfigDescriptor(OpponentInfoConfig.class);

	public OpponentInfoPlugin() 
	{
		// Registration happens in the constructor, so every instance created joins the upper-left
		// overlays.
		PluginManager.getSingleton().getUpperLeftOverlays().add(this);
	}
	
	public static String getOpponentName()
	{
		return opponentName;
	}
	
	public static void setOpponentName(String newOpponent) 
	{
		opponentName = newOpponent;
		// The cached width belongs to the old name; -1 makes draw measure the new one.
		nameLen = -1;
	}

	@Override
	public int getRenderPriority()
	{
		return 0;
	}

	@Override
	public void onInteractingEntityChange(Actor entity, Actor newInteractingEntity) {
	}

	private static final Color HP_GREEN = new Color(0, 146, 54, 230);
	private static final Color HP_RED = new Color(102, 15, 16, 230);

	private static int nameLen = -1;

	public static void logout() 
	{
		setOpponentName(null);
		maxHP = 0;
		currentHP = 0;
		nameLen = -1;
	}

	public static void reset() 
	{
		logout();
	}
	
	public static final int[] NO_RENDER_INTERFACES = { 3317,1285 };
	
	@Override
	public int draw(int offX, int offY)
	{
		if (getOpponentName() == null || maxHP <= 0 || !isEnabled()) 
		{
			return 0;
		}

		if (GameClient.getTextRenderer() == null || GameClient.getTextMetrics() == null) 
		{
			return 0;
		}
		
		for (int inter : NO_RENDER_INTERFACES) 
		{
			if (SceneUtils.isOpen(inter)) 
			{
				return 0;
			}
		}

		if (nameLen == -1) 
		{
			nameLen = GameClient.getTextMetrics().getTextWidth(getOpponentName());
		}

		// Widens the box and bar when the name is wider than 119 pixels. For example, a 150-pixel
		// name gives extraWid 31, a 160-wide box and a 156-wide bar.
		int extraWid = config.showOpponentsInInfoBox() ? Math.max(0, nameLen - 119) : 0;

		// Capped at 1 so the green bar never outgrows the red one when currentHP exceeds maxHP.
		double percentage = Math.min(1, (double) currentHP / maxHP);

		// Without the name row the box loses 17 pixels, so it is 23 tall and the bar starts at
		// offY + 5.
		int noOpponentNameOffset = config.showOpponentsInInfoBox() ? 0 : 17;
		InfoBox.drawInfoBoxBackground(offX, offY, 129 + extraWid, 40 - noOpponentNameOffset);
		MemoryTools.renderer.fillRect(offX + 2, offY + 22 - noOpponentNameOffset, 125 + extraWid, 16, HP_RED.getRGB(), 1);
		MemoryTools.renderer.fillRect(offX + 2, offY + 22 - noOpponentNameOffset, (int) ((125 + extraWid) * percentage), 16, HP_GREEN.getRGB(), 1);

		int textWidth = nameLen;
		if (config.showOpponentsInInfoBox()) {
			GameClient.getTextRenderer().drawText(getOpponentName(), offX + 65 + (extraWid / 2) - (textWidth / 2), offY + 16, -1, 0);
		}

		// Values are divided by 10 unless TenXHitsPlugin is active. A positive value that rounds
		// down to 0, such as 5, is shown as 1.
		int currentHPD = currentHP / (TenXHitsPlugin.active ? 1 : 10);
		if (currentHP > 0 && currentHPD == 0) {
			currentHPD = 1;
		}
		int maxHP = OpponentInfoPlugin.maxHP / (TenXHitsPlugin.active ? 1 : 10);

		String hpString;
		if (config.hitpointsDisplayStyle() == HitpointsDisplayStyle.HITPOINTS) {
			// Values of 10000 or more are shown in whole thousands, so 25300 becomes 25K.
			hpString = (currentHPD >= 10000 ? currentHPD / 1000 + "K" : currentHPD) + " / " + (maxHP >= 10000 ? maxHP / 1000 + "K" : maxHP);
		} else if (config.hitpointsDisplayStyle() == HitpointsDisplayStyle.PERCENTAGE) {
			hpString = round(percentage * 100, 2) + "%";
		} else {
			hpString = (currentHPD >= 10000 ? currentHPD / 1000 + "K" : currentHPD) + " / " + (maxHP >= 10000 ? maxHP / 1000 + "K" : maxHP) + " (" + round(percentage * 100, 2) + "%)";
		}
		textWidth = GameClient.getTextMetrics().getTextWidth(hpString);
		GameClient.getTextRenderer().drawText(hpString, offX + 65 + (extraWid / 2) - (textWidth / 2), offY + 35 - noOpponentNameOffset, -1, 0);
		return 40 - noOpponentNameOffset;
	}

	static BigDecimal bd = null;
	// Rounds half up through BigDecimal, and a negative places throws IllegalArgumentException. A
	// NaN or infinite value makes BigDecimal.valueOf throw NumberFormatException, and the value is
	// then returned unrounded.
	public static double round(double value, int places) {
		if (places < 0) throw new IllegalArgumentException();
		try {
			bd = BigDecimal.valueOf(value);
			bd = bd.setScale(places, RoundingMode.HALF_UP);
			return bd.doubleValue();
		} catch (NumberFormatException e) {
			System.out.println("Error formatting number: " + value + " to: " + places + " decimal places.");
			return value;
		}
	}
}
