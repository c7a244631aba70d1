package utils;

import com.rs.GameClient;
import com.rs.LocationInfo;

/**
 * A tile of the loaded scene, in scene coordinates (tiles from the scene's base corner).
 */
public class LocalPoint
{
	private final int sceneX;
	private final int sceneY;

	public LocalPoint(int sceneX, int sceneY)
	{
		this.sceneX = sceneX;
		this.sceneY = sceneY;
	}

	/** The scene tile of a world tile of the current scene. */
	public static LocalPoint fromWorld(int worldX, int worldY)
	{
		LocationInfo base = GameClient.worldScene.getBase();
		// Subtracting the scene base gives tiles from the base corner. Tiles outside the scene
		// give negative or too-large coordinates.
		return new LocalPoint(worldX - base.x * -1760580017, worldY - base.y * 283514611);
	}

	public int getSceneX()
	{
		return sceneX;
	}

	public int getSceneY()
	{
		return sceneY;
	}
}
