package utils;

import com.game.MemoryTools;
import com.game.RectBase;
import com.game.TextureCache;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.imageio.ImageIO;

/**
 * Small helpers of the plugins and the client UI: resource images, their sprites, sizes, rounding
 * and colour conversion.
 */
public final class Utils
{
	private Utils()
	{
	}

	/**
	 * Reads an image that lies beside the given class; null when it is missing or unreadable.
	 */
	public static BufferedImage loadImageResource(Class<?> c, String path)
	{
		try (InputStream in = c.getResourceAsStream(path))
		{
			if (in == null)
			{
				return null;
			}
			// Every read through this method holds the ImageIO class lock, so reads here run one
			// at a time.
			synchronized (ImageIO.class)
			{
				return ImageIO.read(in);
			}
		}
		catch (IOException e)
		{
			// An unreadable stream gives null like a missing one, so callers need to check only
			// for null.
			return null;
		}
	}

	/**
	 * A sprite of the current renderer showing the image with its alpha; null for no image or no
	 * renderer.
	 */
	public static RectBase getImageIndexedSprite(BufferedImage image)
	{
		if (image == null || MemoryTools.renderer == null)
		{
			return null;
		}
		int width = image.getWidth();
		int height = image.getHeight();
		// The scan width equals the image width, so the pixels are packed row after row with no
		// gap.
		int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
		return MemoryTools.renderer.createSprite(pixels, width, width, height, true);
	}

	/**
	 * The largest size with the image's aspect ratio that fits the boundary, never larger than
	 * the image itself.
	 */
	public static Dimension getScaledDimension(Dimension image, Dimension boundary)
	{
		int width = image.width;
		int height = image.height;
		// Width is fitted first and height is then checked against the already scaled size, so
		// both limits hold. For example, 400x200 in a 100x100 boundary gives 100x50. Integer
		// division rounds down.
		if (width > boundary.width)
		{
			height = height * boundary.width / width;
			width = boundary.width;
		}
		if (height > boundary.height)
		{
			width = width * boundary.height / height;
			height = boundary.height;
		}
		return new Dimension(width, height);
	}

	/**
	 * Rounds half up to the given number of decimal places.
	 */
	public static double round(double value, int places)
	{
		// valueOf starts from the double's shortest decimal string, so 2.675 to 2 places gives
		// 2.68.
		return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * The opaque RGB colour of a 16-bit HSL colour, from the client's colour table (built when
	 * the client starts).
	 */
	public static int RS2HSB_to_RGB(int hsb)
	{
		// Only the low 16 bits index the table. The top byte is set to full alpha.
		return 0xff000000 | TextureCache.rgbPalette[hsb & 0xffff];
	}
}
