package utils;

import com.rs.LocationInfo;
import com.game.MapRegion;
import com.game.Position;
import com.game.SceneConstants;
import com.rs.GameClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A tile in world coordinates. Inside an instance the loaded map is built from 8x8 template
 * chunks; the static helpers map between the template tiles and the tiles of the instance.
 */
public class WorldPoint
{
	private static final int CHUNK_SIZE = 8;

	private final int x;
	private final int y;
	private final int plane;

	public WorldPoint(int x, int y, int plane)
	{
		this.x = x;
		this.y = y;
		this.plane = plane;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getPlane()
	{
		return plane;
	}

	public int getTileHash()
	{
		return generateTileHash(x, y, plane);
	}

	/**
	 * Plane in bits 28-29, x in bits 14-27, y in bits 0-13.
	 */
	public static int generateTileHash(int x, int y, int plane)
	{
		// Coordinates above 16383 or planes above 3 wrap and can share a hash with other tiles.
		return (plane & 3) << 28 | (x & 0x3fff) << 14 | y & 0x3fff;
	}

	/**
	 * True when the map region of this tile is one of the loaded map's regions (for an instance,
	 * one of its template regions).
	 */
	public boolean inMap()
	{
		// The region x is in the high bits and the region y in the low 8 bits. For example, tile
		// (3222, 3218) gives 50 << 8 | 50 = 12850.
		int region = (x >> 6) << 8 | y >> 6;
		for (int id : getMapRegions())
		{
			if (id == region)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * True when this tile lies inside the loaded map area.
	 */
	public boolean isInScene()
	{
		MapRegion map = GameClient.worldScene;
		if (map == null)
		{
			return false;
		}
		LocationInfo base = map.getBase();
		int sceneX = x - base.x * -1760580017;
		int sceneY = y - base.y * 283514611;
		// The size bounds are exclusive. Tiles below the base give negative scene coordinates and
		// fail.
		return sceneX >= 0 && sceneY >= 0 && sceneX < map.getSizeX() && sceneY < map.getSizeY();
	}

	public static int[] getMapRegions()
	{
		MapRegion map = GameClient.worldScene;
		// Gives an empty array, never null, when no scene is loaded, so callers can loop without a
		// check.
		return map == null || map.regionIds == null ? new int[0] : map.regionIds;
	}

	public static boolean isInInstancedRegion()
	{
		MapRegion map = GameClient.worldScene;
		// The tileData check matters because fromLocalInstance and toLocalInstance index tileData
		// whenever this is true.
		return map != null && map.mapType != null && map.mapType.isSpecial() && map.tileData != null;
	}

	/**
	 * Chebyshev distance in tiles from the local player to the given world tile.
	 */
	public static int distanceTo2D(int worldX, int worldY)
	{
		MapRegion map = GameClient.worldScene;
		if (map == null || SceneConstants.sharedCache == null)
		{
			// No scene or no position counts as unreachably far.
			return Integer.MAX_VALUE;
		}
		LocationInfo base = map.getBase();
		Position position = SceneConstants.sharedCache.getLocator().position;
		// The shift divides the fine position by 512 to get the scene tile, and the base then
		// makes it a world tile.
		int playerX = ((int) position.x >> 9) + base.x * -1760580017;
		int playerY = ((int) position.z >> 9) + base.y * 283514611;
		return Math.max(Math.abs(playerX - worldX), Math.abs(playerY - worldY));
	}

	/**
	 * The template tile that an instance's scene tile was built from; outside an instance the
	 * world tile itself.
	 */
	public static WorldPoint fromLocalInstance(LocalPoint localPoint)
	{
		MapRegion map = GameClient.worldScene;
		LocationInfo base = map.getBase();
		int sceneX = localPoint.getSceneX();
		int sceneY = localPoint.getSceneY();
		// The plane is always the current one; a LocalPoint carries no plane.
		int plane = SceneConstants.sharedCache.plane;
		if (!isInInstancedRegion())
		{
			return new WorldPoint(sceneX + base.x * -1760580017, sceneY + base.y * 283514611, plane);
		}
		// A chunk entry packs the template plane in bits 24-25, the chunk x in bits 14-23, the
		// chunk y in bits 3-13 and the rotation in bits 1-2.
		int chunk = map.tileData[plane][sceneX / CHUNK_SIZE][sceneY / CHUNK_SIZE];
		int rotation = chunk >> 1 & 3;
		int templateX = (chunk >> 14 & 1023) * CHUNK_SIZE + (sceneX & CHUNK_SIZE - 1);
		int templateY = (chunk >> 3 & 2047) * CHUNK_SIZE + (sceneY & CHUNK_SIZE - 1);
		// Rotating by 4 - rotation undoes the chunk's turn. Rotation 0 gives 4, which rotate
		// treats as 0.
		return rotate(new WorldPoint(templateX, templateY, chunk >> 24 & 3), 4 - rotation);
	}

	/**
	 * Every tile of the loaded instance built from the given template tile; outside an instance
	 * the tile itself.
	 */
	public static Collection<WorldPoint> toLocalInstance(WorldPoint point)
	{
		if (!isInInstancedRegion())
		{
			return Collections.singleton(point);
		}
		MapRegion map = GameClient.worldScene;
		LocationInfo base = map.getBase();
		List<WorldPoint> points = new ArrayList<>();
		int[][][] chunks = map.tileData;
		for (int plane = 0; plane < chunks.length; plane++)
		{
			for (int chunkX = 0; chunkX < chunks[plane].length; chunkX++)
			{
				for (int chunkY = 0; chunkY < chunks[plane][chunkX].length; chunkY++)
				{
					int chunk = chunks[plane][chunkX][chunkY];
					// A -1 entry is skipped before decoding, because its fields would read as all
					// ones.
					if (chunk == -1)
					{
						continue;
					}
					int templateX = (chunk >> 14 & 1023) * CHUNK_SIZE;
					int templateY = (chunk >> 3 & 2047) * CHUNK_SIZE;
					// One template tile can appear in several chunks, so every match is collected.
					if (point.x >= templateX && point.x < templateX + CHUNK_SIZE && point.y >= templateY && point.y < templateY + CHUNK_SIZE
							&& (chunk >> 24 & 3) == point.plane)
					{
						WorldPoint local = new WorldPoint(base.x * -1760580017 + chunkX * CHUNK_SIZE + (point.x & CHUNK_SIZE - 1),
								base.y * 283514611 + chunkY * CHUNK_SIZE + (point.y & CHUNK_SIZE - 1), plane);
						// This applies the chunk's own rotation; fromLocalInstance applies the
						// inverse.
						points.add(rotate(local, chunk >> 1 & 3));
					}
				}
			}
		}
		return points;
	}

	// Turns a tile inside its chunk clockwise by quarter turns.
	private static WorldPoint rotate(WorldPoint point, int rotation)
	{
		// & -8 clears the low 3 bits to give the chunk's corner. For example, x 3229 gives corner
		// 3224 and offset 5.
		int chunkX = point.x & -CHUNK_SIZE;
		int chunkY = point.y & -CHUNK_SIZE;
		int x = point.x & CHUNK_SIZE - 1;
		int y = point.y & CHUNK_SIZE - 1;
		switch (rotation & 3)
		{
			case 1:
				// Offset (x, y) goes to (y, 7 - x). For example, (1, 0) becomes (0, 6).
				return new WorldPoint(chunkX + y, chunkY + (CHUNK_SIZE - 1 - x), point.plane);
			case 2:
				return new WorldPoint(chunkX + (CHUNK_SIZE - 1 - x), chunkY + (CHUNK_SIZE - 1 - y), point.plane);
			case 3:
				return new WorldPoint(chunkX + (CHUNK_SIZE - 1 - y), chunkY + x, point.plane);
			default:
				return point;
		}
	}

	@Override
	public boolean equals(Object o)
	{
		// All three fields count, matching the tile hash that hashCode uses, so equal points
		// always hash alike.
		return o instanceof WorldPoint && ((WorldPoint) o).x == x && ((WorldPoint) o).y == y && ((WorldPoint) o).plane == plane;
	}

	@Override
	public int hashCode()
	{
		return getTileHash();
	}
}
