/*
 * Keeps one tooltip in static fields shared by all callers. setTooltip splits the text into lines,
 * measures the widest line and computes the box origin. drawTooltip then draws the border,
 * background and rows from those fields. setTooltip must run before drawTooltip, because drawing
 * reads the line array.
 */
package utils.plugins;

import com.client.render.font.FontManager;
import com.game.MemoryTools;

public class Tooltips
{
	public static String[] tooltip = null;
	public static int x = -1;
	public static int y = -1;
	public static int rgba = -1;
	public static int alphaType = 1;
	public static int maxWidth = -1;
	public static boolean centerText = false;

	public static void reset()
	{
		tooltip = null;
		x = y = rgba = -1;
		alphaType = 1;
		centerText = false;
		maxWidth = 0;
	}

	public static void setTooltip(String tip, int x, int y, int rgba, int alphaType, boolean center, boolean centerText)
	{
		Tooltips.rgba = rgba;
		Tooltips.alphaType = alphaType;
		Tooltips.centerText = center;
		// Each <br> starts a new row; text without <br> gives one row.
		tooltip = tip.split("<br>");
		Tooltips.centerText = centerText;

		for (String str : Tooltips.tooltip)
		{
			int width = FontManager.getFontMetrics().stringWidth(str);
			if (width > maxWidth)
			{
				maxWidth = width;
			}
		}

		// Adds 4 pixels of padding per side, matching the x + 4 text offset used in drawTooltip.
		maxWidth += 8;

		if (center)
		{
			// For example, x=100 with maxWidth 60 puts the box's left edge at 70.
			Tooltips.x = x - maxWidth / 2;
			Tooltips.y = y - (tooltip.length * (FontManager.getFontMetrics().topPadding * 1110385787) / 2);
		}
		else
		{
			Tooltips.x = x;
			Tooltips.y = y;
		}
	}

	public static void drawTooltip()
	{
		if (FontManager.getRenderer() == null || FontManager.getFontMetrics() == null)
		{
			return;
		}

		int height = FontManager.getFontMetrics().topPadding * 1110385787;
		int maxHeight = tooltip.length * height + 8;

		MemoryTools.renderer.drawRect(x, y, maxWidth, maxHeight, 0, 0);
		// An rgba of -1 means unset, so the fill falls back to -96.
		MemoryTools.renderer.fillRect(x + 1, y, maxWidth - 2, maxHeight - 1, rgba == -1 ? -96 : rgba, alphaType);

		for (int i = 0; i < tooltip.length; i++)
		{
			if (centerText)
			{
				FontManager.getRenderer().drawText(tooltip[i], x + maxWidth / 2 - FontManager.getFontMetrics().stringWidth(tooltip[i]) / 2, y + 4 + (height * i), 16777215, -1);
			}
			else
			{
				FontManager.getRenderer().drawText(tooltip[i], x + 4, y + 4 + (height * i) + (height - 2), -16777216, 1);
			}
		}
	}
}
