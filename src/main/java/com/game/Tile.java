package com.game;

/**
 * One tile of the scene on one plane: its walls, wall decorations, ground decoration, effect and
 * the list of larger objects that cover it, plus the occlusion walls along its x and z edges.
 */
public final class Tile {
	/** The plane the tile is drawn on; a bridge below lifts it one above its own plane. */
	public byte level;
	/** Set on the plane 0 tile of a bridged column. */
	public Tile baseObject;
	public SceneEntity wallA;
	public SceneEntity wallB;
	public BaseLocObject decorA;
	public BaseLocObject decorB;
	public TileLocation groundItem;
	public TileEntity effect;
	/** Head of the nodes of the objects that cover the tile, in the order they were added. */
	public PooledObject objects;
	/** Occlusion wall along the x edge: height (negative while unmerged) and offset. */
	public short xWallHeight;
	public short xWallOffset;
	public short zWallHeight;
	public short zWallOffset;

	public Tile(int plane) {
		this.level = (byte) plane;
	}

	// Stand-ins: script instructions that TextureLoader.runScriptOp dispatches to this class
	// under its other name (SceneTile); nothing in the code shows what they do (see ScriptOpStandIns).
	static void opcode57(ScriptState state) {}
	static void opcode255(ScriptState state) {}
	static void opcode270(ScriptState state) {}
	static void opcode271(ScriptState state) {}
	static void opcode855(ScriptState state) {}

	// Stand-in: the reset that the texture invalidation (ReportTask.applyFlags) and the logout
	// resets call under this class's other name (SceneTile); nothing in the code shows what it
	// clears, so it does nothing.
	public static void resetTiles() {}
}
