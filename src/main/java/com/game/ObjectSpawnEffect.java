/*
 * Spawns an animated object on a tile. The constructor unpacks tile x and y from one int. update
 * builds an AnimatedObject from the inherited sprite, flags and duration, then registers it among
 * the graphic nodes.
 */
package com.game;

import com.rs.GameClient;

public final class ObjectSpawnEffect extends ScriptEffect {

	private int tileX;
	private int tileY;
	private int level;
	static Font cacheHolder;

	@Override
	public final void update() {
		try {
			// Adding 256 offsets the local position within the tile.
			int localX = this.tileX * -1355807232 + 256;
			int localY = this.tileY * -1356000768 + 256;
			int renderLevel;
			// Below level 3, a blocked tile renders one level higher.
			if ((renderLevel = -1099766029 * this.level) < 3 && GameClient.worldScene.getCollision().isBlocked(this.tileX * 467113987, -1269328247 * this.tileY)) {
				renderLevel++;
			}

			// The object's height is the tile height minus flags.
			AnimatedObject object = new AnimatedObject(GameClient.worldScene.getScene(), this.spriteId * 720810617, 0, this.level * -1099766029, renderLevel, localX, InputState.getTileHeight(localX, localY, -1099766029 * this.level) - 1369196329 * this.flags, localY, this.tileX * 467113987, this.tileX * 467113987, this.tileY * -1269328247, -1269328247 * this.tileY, 87600989 * this.duration, false);
			// Keyed by x in the upper 16 bits and y in the lower, the same packing the stream
			// uses.
			GameClient.graphicNodes.put(new GraphicNode(object), this.tileX * 467113987 << 16 | -1269328247 * this.tileY);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "afh.f()");
		}
	}

	ObjectSpawnEffect(ByteStream stream) {
		super(stream);
		// The high 16 bits give x and the low 16 give y: 0x00320040 yields x 50, y 64.
		int packed = stream.readInt();
		this.tileX = 1008325291 * (packed >>> 16);
		this.tileY = (packed & '\uffff') * -549142599;
		this.level = stream.readUnsignedByte() * 2061869627;
	}

	static final void initMapState() {
		try {
			ArchiveIndex.reconnectToWorld();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "afh.alk()");
		}
	}

}
