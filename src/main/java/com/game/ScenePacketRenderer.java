/*
 * Decodes scene update packets for the loaded region and draws clipped rectangle outlines and
 * ringed circles into the shared pixel grid. handleServerPacket reads fields in order from the
 * connection's reader and chooses a branch by comparing the packet with fixed ClientUtil
 * constants. It turns packed position bytes into scene tiles offset by the current chunk base,
 * checks them against the scene size, and hands the results to the object, effect, projectile,
 * ground item, overlay and sound queues. The drawing methods write straight into
 * ActionHandler.grid rows and clamp columns and rows to ActionHandler's maxima. Each method
 * rethrows any RuntimeException through ErrorWrapper.wrapException with a short tag.
 */
package com.game;

import com.rs.LocationInfo;
import com.rs.GameClient;

import com.game.InputState;
import utils.plugins.PluginManager.PluginManager;
import utils.plugins.impl.EntityHiderConfig;
import utils.plugins.impl.EntityHiderPlugin;
import utils.plugins.impl.LootBeamsPlugin;
import utils.plugins.impl.grounditems.GroundItemsPlugin;

public final class ScenePacketRenderer {
	/**
	 * Shared collision test instances. Each is created once by the static initializer below, and
	 * nothing in this class reassigns them.
	 */
	static PointCollisionTest scratchBuffer;
	static DiagonalCollisionTest packetHandlerA;
	static SolidCollisionTest packetHandlerB;
	public static short sceneFlags;
	static DecorCollisionTest spriteCache;
	public static ObjectCollisionTest mapRegionCache;
	static BlockCollisionTest groundItemCache;

	static {
		scratchBuffer = new PointCollisionTest();
		packetHandlerB = new SolidCollisionTest();
		groundItemCache = new BlockCollisionTest();
		packetHandlerA = new DiagonalCollisionTest();
		spriteCache = new DecorCollisionTest();
		mapRegionCache = new ObjectCollisionTest();
	}

	/**
	 * Mirrors a tile index inside a 0 to 7 range by rotation. Rotation is masked to 0..3, so 5
	 * behaves like 1. Odd flags swap width and height first, which only changes the results for
	 * rotations 1 and 2. For example, x=2, width=2 and rotation 1 give 7 - 2 - 1 = 4, while
	 * rotation 0 returns y unchanged and rotation 3 returns x.
	 */
	public static int rotateTileIndex(int x, int y, int rotation, int width, int height, int flags) {
		if (1 == (flags & 1)) {
			int swap = width;
			width = height;
			height = swap;
		}
		if ((rotation &= 3) == 0)
			return y;
		else if (rotation == 1)
			return 7 - x - (width - 1);
		else if (rotation == 2)
			return 7 - y - (height - 1);
		else
			return x;
	}

	// Applies a region update packet: objects, projectiles, ground items, graphics and area sounds.
	public static final void handleServerPacket(ClientUtil packet) {
		// Every branch reads its fields in a fixed order from the same shared reader, so adding,
		// dropping or reordering a read shifts every later field of the packet.
		try {
			PacketReader buffer = GameClient.gameConnection.scratchBuffer;
			// localPlaneX and effectX are reused by several branches to hold the decoded scene x
			// and y of the target tile.
			int localPlaneX;
			int effectX;
			if (ClientUtil.stateO == packet) {
				int extra = buffer.readInt();
				int packedTile;
				// The high six bits of this byte index planeRemap and the low two bits give the
				// rotation. For example, 29 gives index 7 and rotation 1.
				int planeIndex = (packedTile = buffer.readUByteA()) >> 2;
				int rotation = packedTile & 3;
				int planeMapped = GameClient.planeRemap[planeIndex];
				int localPos = buffer.readUByteB();
				// Bits 4 to 6 of the position byte are the x offset and bits 0 to 2 are the y
				// offset, each added to the chunk base. For example, 0x35 gives x offset 3 and y
				// offset 5.
				localPlaneX = ConfigTable.sharedCounterB * 134435705 + (localPos >> 4 & 7);
				effectX = (localPos & 7) + -105526719 * ClientContext.counterA;
				// Object removal is applied only while the scene state is not INACTIVE, and no
				// bounds check is made here.
				if (GameClient.worldScene.getState() != MapType.INACTIVE)
					ObjectRemover.process(WorldInfo.plane * -191892109, localPlaneX, effectX, planeMapped, planeIndex, rotation, extra);
			} else if (ClientUtil.stateV == packet) {
				// The low two bits of this short are discarded, and the rest is the type index.
				int typeIdx = buffer.readUShortA() >> 2;
				int mappedType = GameClient.planeRemap[typeIdx];
				int localPos;
				localPlaneX = ((localPos = buffer.readUShortA()) >> 4 & 7) + 134435705 * ConfigTable.sharedCounterB;
				effectX = (localPos & 7) + ClientContext.counterA * -105526719;
				int objectId = buffer.readUShortB();
				ObjectDefinition def = GameClient.worldScene.getDefinitions().getObjectDefinition(objectId);
				int flags = buffer.readUByteA();
				// The remapped type was already taken from the unchanged index on the line above,
				// so this substitution only affects the typeIdx passed on.
				if (typeIdx == -1976050083 * BufferKind.kindSlot11.type)
					typeIdx = BufferKind.kindSlot10.type * -1976050083;
				int modelCount = 0;
				// The number of model ids the packet may carry comes from the definition's model
				// list for this type, and is zero when the definition has no typeIds.
				if (def.typeIds != null) {
					int matchIdx = -1;
					for (int idx = 0; idx < def.typeIds.length; idx++) {
						if (typeIdx == def.typeIds[idx]) {
							matchIdx = idx;
							break;
						}
					}

					modelCount = def.modelLists[matchIdx].length;
				}
				// The recolor and retexture array lengths also come from the definition, not the
				// packet, so both sides must agree on the definition for the reads below to stay
				// aligned.
				int recolorCount = 0;
				if (def.recolorFrom != null)
					recolorCount = def.recolorFrom.length;
				int retextureCount = 0;
				if (def.retextureFrom != null)
					retextureCount = def.retextureFrom.length;
				// With flag bit 0 set, the entry is stored with null shape data and none of the
				// optional arrays are read.
				if (1 == (flags & 1)) {
					DefinitionLoader2.addOrUpdateEntry(-191892109 * WorldInfo.plane, localPlaneX, effectX, mappedType, objectId, typeIdx, null);
				} else {
					int[] ids = null;
					// Flag values 2, 4 and 8 each enable one optional array: model ids as ints,
					// then recolors, then retextures, read in that order.
					if ((flags & 2) == 2) {
						ids = new int[modelCount];
						for (int idxA = 0; idxA < modelCount; idxA++)
							ids[idxA] = buffer.readIntB();
					}
					short[] recolors = null;
					if (4 == (flags & 4)) {
						recolors = new short[recolorCount];
						for (int idxB = 0; idxB < recolorCount; idxB++)
							recolors[idxB] = (short) buffer.readUnsignedShort();
					}
					short[] retextures = null;
					if (8 == (flags & 8)) {
						retextures = new short[retextureCount];
						for (int idxC = 0; idxC < retextureCount; idxC++)
							retextures[idxC] = (short) buffer.readUnsignedShort();
					}
					// Each ShapeData id is derived from ColorMath.idCounter, which is advanced
					// right after use so the next entry gets a new value.
					DefinitionLoader2.addOrUpdateEntry(-191892109 * WorldInfo.plane, localPlaneX, effectX, mappedType, objectId, typeIdx, new ShapeData(ColorMath.idCounter * -5796734886992507517L, ids, recolors, retextures));
					ColorMath.idCounter += 2843605614692854059L;
				}
			} else if (packet == ClientUtil.stateM) {
				int packedTile;
				int planeIndex = (packedTile = buffer.readUByteB()) >> 2;
				int rotation = packedTile & 3;
				int mappedPlane = GameClient.planeRemap[planeIndex];
				int localPos;
				localPlaneX = ((localPos = buffer.readUByteA()) >> 4 & 7) + 134435705 * ConfigTable.sharedCounterB;
				effectX = (localPos & 7) + ClientContext.counterA * -105526719;
				// The bounds check is skipped when the scene state reports isUnrestricted. The -1
				// passed as the id is where the R branch passes a packet-supplied id.
				if (GameClient.worldScene.getState().isUnrestricted() || localPlaneX >= 0 && effectX >= 0 && localPlaneX < GameClient.worldScene.getSizeX() && effectX < GameClient.worldScene.getSizeY())
					EffectManager.spawnEffect(-191892109 * WorldInfo.plane, localPlaneX, effectX, mappedPlane, -1, planeIndex, rotation);
			} else if (ClientUtil.stateW == packet) {
				int packedFlags;
				// This packet uses a different position layout. Bit 7 is a flag, bits 3 to 5 are
				// the x offset and bits 0 to 2 are the y offset.
				boolean flagged = ((packedFlags = buffer.readUnsignedByte()) & 0x80) != 0;
				localPlaneX = ConfigTable.sharedCounterB * 134435705 + (packedFlags >> 3 & 7);
				effectX = (packedFlags & 7) + ClientContext.counterA * -105526719;
				// The end tile is sent as signed offsets from the start tile.
				int endX = localPlaneX + buffer.readOffsetByte();
				int endY = effectX + buffer.readOffsetByte();
				int offA = buffer.readOffsetShort();
				int graphicId = buffer.readUnsignedShort();
				// Both height bytes are multiplied by 4 here, and again below once the projectile
				// is accepted, for a total factor of 16.
				int sizeA = buffer.readUnsignedByte() << 2;
				int sizeB = buffer.readUnsignedByte() << 2;
				int delayA = buffer.readUnsignedShort();
				int delayB = buffer.readUnsignedShort();
				int colorIdx = buffer.readUnsignedByte();
				int sizeC = buffer.readUnsignedShort();
				// A color index of 255 means none and is stored as -1.
				if (colorIdx == 255)
					colorIdx = -1;
				EntityHiderPlugin plugin;
				// The projectile is dropped only when EntityHiderPlugin is registered, enabled and
				// configured to hide projectiles; in every other case it goes on to the checks.
				if ((plugin = (EntityHiderPlugin) PluginManager.getPlugin(EntityHiderPlugin.class)) == null || !PluginManager.getSingleton().isPluginEnabled(plugin) || !((EntityHiderConfig) plugin.getConfig()).hideProjectiles())
					if (GameClient.worldScene.getState() != MapType.INACTIVE && localPlaneX >= 0 && effectX >= 0 && localPlaneX < GameClient.worldScene.getSizeX() && effectX < GameClient.worldScene.getSizeY() && endX >= 0 && endY >= 0 && endX < GameClient.worldScene.getSizeX() && endY < GameClient.worldScene.getSizeY() && graphicId != 65535) {
						// Tiles become fine coordinates of 512 units per tile, centred by adding
						// 256. For example, tile 10 becomes 5376.
						localPlaneX = 256 + (localPlaneX << 9);
						effectX = 256 + (effectX << 9);
						endX = 256 + (endX << 9);
						endY = (endY << 9) + 256;
						sizeA <<= 2;
						sizeB <<= 2;
						sizeC <<= 2;
						ProjectileObject projectile;
						(projectile = new ProjectileObject(GameClient.worldScene.getWorldRef(), graphicId, -191892109 * WorldInfo.plane, WorldInfo.plane * -191892109, localPlaneX, effectX, sizeA, delayA + GameClient.tickCount * 443738891, GameClient.tickCount * 443738891 + delayB, colorIdx, sizeC, 0, offA, sizeB, flagged, -1)).moveToward(endX, endY, InputState.getTileHeight(endX, endY, -191892109 * WorldInfo.plane) - sizeB, 443738891 * GameClient.tickCount + delayA);
						GameClient.projectiles.add(new EffectEntry(projectile));
					}
			} else if (packet == ClientUtil.stateS) {
				int tileInfo = buffer.readUByteA();
				LocationInfo map = GameClient.worldScene.getMapInfo();
				int localY;
				// World coordinates are the scene tile plus the region base from getMapInfo. The
				// scene tile itself is kept for the bounds check and redraw.
				int worldY = (localY = (tileInfo & 7) + -105526719 * ClientContext.counterA) + map.y * 283514611;
				int localX;
				int worldX = (localX = ConfigTable.sharedCounterB * 134435705 + (tileInfo >> 4 & 7)) + map.x * -1760580017;
				int groundItemAmount = buffer.readAmount();
				int groundItemId = buffer.readItemId();
				// The despawn time is the read int times 1000, added to
				// NpcPatcher.nextMonotonicTime().
				long groundItemDespawnTicks = NpcPatcher.nextMonotonicTime() + buffer.readIntB() * 1000;
				boolean inScene;
				// The item is stored when its tile is inside the scene or the scene is
				// unrestricted. Only tiles inside the scene get their floor items redrawn.
				if ((inScene = localX >= 0 && localY >= 0 && localX < GameClient.worldScene.getSizeX() && localY < GameClient.worldScene.getSizeY()) || GameClient.worldScene.getState().isUnrestricted()) {
					FloorItem floorItem = new FloorItem(groundItemId, groundItemAmount, groundItemDespawnTicks);
					WorldType.addGroundItem(WorldInfo.plane * -191892109, worldX, worldY, floorItem);
					// A loot beam is registered only when GroundItemsPlugin returns a beam graphic
					// other than -1 for this id and amount.
					if (GroundItemsPlugin.getLootbeamGfxId(groundItemId, groundItemAmount) != -1) {
						LootBeamsPlugin.add(floorItem, worldX, worldY, SceneConstants.sharedCache.plane);
					}
					if (inScene)
						WorldHelper.addFloorItemsToScene(WorldInfo.plane * -191892109, localX, localY, 1649431547);
				}
			} else if (packet == ClientUtil.stateP) {
				int objectId = buffer.readIntB();
				int variant = buffer.readUnsignedByte();
				// The variant is set on the cached object definition for the given id, so every
				// placed object of that id is affected.
				GameClient.worldScene.getDefinitions().getObjectDefinition(objectId).setVariant(variant);
			} else if (ClientUtil.stateY == packet) {
				int packedTile = buffer.readUnsignedByte();
				LocationInfo region = GameClient.worldScene.getMapInfo();
				int localY = -105526719 * ClientContext.counterA + (packedTile & 7);
				int worldY = 283514611 * region.y + localY;
				int localX;
				int worldX = (localX = 134435705 * ConfigTable.sharedCounterB + (packedTile >> 4 & 7)) + -1760580017 * region.x;
				int itemId = buffer.readUnsignedShort();
				int amount = buffer.readUnsignedShort();
				int newAmount = buffer.readUnsignedShort();
				GroundItem groundItem;
				// The ground item key packs plane << 28, worldY << 14 and worldX, so both world
				// coordinates must stay below 16384. For example, plane 1, y 3200 and x 3222 give
				// 320867478.
				if (GameClient.groundItems != null && (groundItem = (GroundItem) GameClient.groundItems.get(-191892109 * WorldInfo.plane << 28 | worldY << 14 | worldX)) != null) {
					for (FloorItem floorItem = (FloorItem) groundItem.items.first(); floorItem != null; floorItem = (FloorItem) groundItem.items.next())
						if (floorItem.id * 1768239597 == (itemId & 32767) && 567630807 * floorItem.amount == amount) {
							floorItem.unlink();
							floorItem.amount = newAmount * -1076181017;
							WorldType.addGroundItem(WorldInfo.plane * -191892109, worldX, worldY, floorItem);
							break;
						}

					if (localX >= 0 && localY >= 0 && localX < GameClient.worldScene.getSizeX() && localY < GameClient.worldScene.getSizeY())
						WorldHelper.addFloorItemsToScene(-191892109 * WorldInfo.plane, localX, localY, 1760601086);
					return;
				}
			} else if (packet == ClientUtil.stateT) {
				// The first byte of this packet is read only to step past it.
				buffer.readUnsignedByte();
				int packedPos;
				int x = ((packedPos = buffer.readUnsignedByte()) >> 4 & 7) + ConfigTable.sharedCounterB * 134435705;
				int y = (packedPos & 7) + -105526719 * ClientContext.counterA;
				int time = buffer.readUnsignedShort();
				int height = buffer.readUnsignedByte();
				int color = buffer.readColor();
				String message = buffer.readString(-844550451);
				// The overlay message is queued with its height, duration and color while the
				// scene is not INACTIVE, with no bounds check.
				if (GameClient.worldScene.getState() != MapType.INACTIVE)
					SceneQueue.addOverlayMessage(-191892109 * WorldInfo.plane, x, y, height, time, color, message);
			} else if (packet == ClientUtil.stateR) {
				int packed = buffer.readUnsignedByte();
				int localX = 134435705 * ConfigTable.sharedCounterB + (packed >> 4 & 7);
				int localY = -105526719 * ClientContext.counterA + (packed & 7);
				int packedTwo;
				int planeIdx = (packedTwo = buffer.readUnsignedByte()) >> 2;
				int rotation = packedTwo & 3;
				int mapped = GameClient.planeRemap[planeIdx];
				// Unlike the M branch, this effect carries its own id read from the packet.
				int spotId = buffer.readUShortB();
				if (GameClient.worldScene.getState().isUnrestricted() || localX >= 0 && localY >= 0 && localX < GameClient.worldScene.getSizeX() && localY < GameClient.worldScene.getSizeY())
					EffectManager.spawnEffect(-191892109 * WorldInfo.plane, localX, localY, mapped, spotId, planeIdx, rotation);
			} else if (ClientUtil.stateK == packet) {
				int playerId = buffer.readPlayerId();
				int itemId = buffer.readItemId();
				int amount = buffer.readUnsignedShort();
				int packed = buffer.readUnsignedByte();
				LocationInfo region = GameClient.worldScene.getMapInfo();
				int localY = -105526719 * ClientContext.counterA + (packed & 7);
				int worldY = region.y * 283514611 + localY;
				int localX = ConfigTable.sharedCounterB * 134435705 + (packed >> 4 & 7);
				int worldX = -1760580017 * region.x + localX;
				boolean inScene;
				// Drops reported for the local player's own index are ignored here.
				if (playerId != -442628795 * GameClient.localPlayerIndex && ((inScene = localX >= 0 && localY >= 0 && localX < GameClient.worldScene.getSizeX() && localY < GameClient.worldScene.getSizeY()) || GameClient.worldScene.getState().isUnrestricted())) {
					WorldType.addGroundItem(-191892109 * WorldInfo.plane, worldX, worldY, new FloorItem(itemId, amount));
					if (inScene)
						WorldHelper.addFloorItemsToScene(WorldInfo.plane * -191892109, localX, localY, 1328737922);
				}
			} else if (ClientUtil.stateN == packet) {
				int packed = buffer.readUnsignedByte();
				// This packet uses 4-bit offsets and twice the chunk base, so positions are in
				// half-tile units. The bounds below are doubled to match.
				int localX = 268871410 * ConfigTable.sharedCounterB + (packed >> 4 & 15);
				int localY = -211053438 * ClientContext.counterA + (packed & 15);
				int flags;
				boolean flagA = ((flags = buffer.readUnsignedByte()) & 1) != 0;
				boolean flagB;
				// The sub index is taken from the bits above bit 1 only when flag bit 1 is set,
				// otherwise it is -1.
				int subIndex = (flagB = (flags & 2) != 0) ? flags >> 2 : -1;
				int endX = localX + buffer.readOffsetByte();
				int endY = localY + buffer.readOffsetByte();
				int offA = buffer.readOffsetShort();
				int offB = buffer.readOffsetShort();
				int itemId = buffer.readUnsignedShort();
				int sizeA = buffer.readUnsignedByte();
				int sizeB;
				// With flagB set the first height byte is read as signed, so 250 becomes -6.
				// Otherwise it is multiplied by 4.
				if (flagB)
					sizeA = (byte) sizeA;
				else
					sizeA <<= 2;
				sizeB = buffer.readUnsignedByte() << 2;
				int delayA = buffer.readUnsignedShort();
				int delayB = buffer.readUnsignedShort();
				int colorIdx = buffer.readUnsignedByte();
				int sizeC = buffer.readUnsignedShort();
				if (colorIdx == 255)
					colorIdx = -1;
				if (GameClient.worldScene.getState() != MapType.INACTIVE && localX >= 0 && localY >= 0 && localX < GameClient.worldScene.getSizeX() << 1 && localY < GameClient.worldScene.getSizeX() << 1 && endX >= 0 && endY >= 0 && endX < GameClient.worldScene.getSizeY() << 1 && endY < GameClient.worldScene.getSizeY() << 1 && '\uffff' != itemId) {
					// Shifting by 8 instead of 9 gives the same fine scale as the W branch,
					// because these positions are already half tiles.
					localX <<= 8;
					localY <<= 8;
					endX <<= 8;
					endY <<= 8;
					sizeA <<= 2;
					sizeB <<= 2;
					sizeC <<= 2;
					LongHashTable.enqueue(itemId, offA, offB, subIndex, sizeA, sizeB, localX, localY, endX, endY, delayA, delayB, colorIdx, sizeC, flagA);
				}
			} else if (ClientUtil.stateU == packet) {
				int packed = buffer.readUnsignedByte();
				int localX = ConfigTable.sharedCounterB * 134435705 + (packed >> 4 & 7);
				int localY = ClientContext.counterA * -105526719 + (packed & 7);
				int graphicId = buffer.readUnsignedShort();
				if ('\uffff' == graphicId)
					graphicId = -1;
				int packedB;
				// The high nibble is the radius in tiles and the low three bits are a slot number.
				int radius = (packedB = buffer.readUnsignedByte()) >> 4 & 15;
				int slot = packedB & 7;
				int durationA = buffer.readUnsignedByte();
				int durationB = buffer.readUnsignedByte();
				int delay = buffer.readUnsignedShort();
				if (GameClient.worldScene.getState() != MapType.INACTIVE && localX >= 0 && localY >= 0 && localX < GameClient.worldScene.getSizeX() && localY < GameClient.worldScene.getSizeY()) {
					int range = radius + 1;
					// The request is queued only when the first entry of
					// SceneConstants.sharedCache.pathX and pathY lies within radius + 1 tiles of
					// the source on both axes.
					if (SceneConstants.sharedCache.pathX[0] >= localX - range && SceneConstants.sharedCache.pathX[0] <= range + localX && SceneConstants.sharedCache.pathY[0] >= localY - range && SceneConstants.sharedCache.pathY[0] <= range + localY)
						WindowMode.queueLoadRequest(graphicId, slot, durationA, durationB, (-191892109 * WorldInfo.plane << 24) + (localX << 16) + (localY << 8) + radius, delay);
				}
			} else if (packet == ClientUtil.stateX) {
				int packed = buffer.readUnsignedByte();
				int localX = 134435705 * ConfigTable.sharedCounterB + (packed >> 4 & 7);
				int localY = (packed & 7) + -105526719 * ClientContext.counterA;
				int animId;
				if ((animId = buffer.readUnsignedShort()) == '\uffff')
					animId = -1;
				int heightOff = buffer.readUnsignedShort();
				int speed = buffer.readUnsignedShort();
				int flagsX = buffer.readUnsignedByte();
				if (GameClient.worldScene.getState() != MapType.INACTIVE && localX >= 0 && localY >= 0 && localX < GameClient.worldScene.getSizeX() && localY < GameClient.worldScene.getSizeY()) {
					GraphicNode node;
					// An animation id of -1 removes any spot animation already keyed at this tile,
					// stops its particles and does nothing more.
					if (-1 == animId) {
						if ((node = (GraphicNode) GameClient.spotAnimTable.get(localX << 16 | localY)) != null) {
							node.animator.stopParticles();
							node.unlink();
						}
						return;
					}
					// Position is the tile centre in fine units, with the tile's ground height
					// minus the packet's offset as height.
					int px = 256 + (localX << 9);
					int py = (localY << 9) + 256;
					int level;
					// On a tile where isSolidAt reports true, the render level is raised by one.
					// Plane 3 is excluded.
					if ((level = -191892109 * WorldInfo.plane) < 3 && GameClient.worldScene.getCollision().isSolidAt(localX, localY))
						level = level + 1;
					AnimatedObject animated = new AnimatedObject(GameClient.worldScene.getWorldRef(), animId, speed, -191892109 * WorldInfo.plane, level, px, InputState.getTileHeight(px, py, WorldInfo.plane * -191892109) - heightOff, py, localX, localX, localY, localY, flagsX, false);
					// Spot animations are keyed by localX << 16 | localY, the same key the removal
					// path looks up.
					GameClient.spotAnimTable.put(new GraphicNode(animated), localX << 16 | localY);
				}
			} else if (ClientUtil.stateJ == packet) {
				int packed;
				localPlaneX = ((packed = buffer.readUnsignedByte()) >> 4 & 7) + 134435705 * ConfigTable.sharedCounterB;
				effectX = (packed & 7) + -105526719 * ClientContext.counterA;
				int graphicId = buffer.readUnsignedShort();
				if ('\uffff' == graphicId)
					graphicId = -1;
				int packedB;
				int radiusNib = (packedB = buffer.readUnsignedByte()) >> 4 & 15;
				int slot = packedB & 7;
				int durationA = buffer.readUnsignedByte();
				int durationB = buffer.readUnsignedByte();
				int delay = buffer.readUnsignedShort();
				// This branch matches the U branch plus a trailing byte, which is true only when
				// it equals exactly 1.
				boolean flagged = buffer.readUnsignedByte() == 1;
				if (GameClient.worldScene.getState() != MapType.INACTIVE && localPlaneX >= 0 && effectX >= 0 && localPlaneX < GameClient.worldScene.getSizeX() && effectX < GameClient.worldScene.getSizeY()) {
					int range = radiusNib + 1;
					if (SceneConstants.sharedCache.pathX[0] >= localPlaneX - range && SceneConstants.sharedCache.pathX[0] <= range + localPlaneX && SceneConstants.sharedCache.pathY[0] >= effectX - range && SceneConstants.sharedCache.pathY[0] <= range + effectX)
						SolidCollisionTest.createRequest(graphicId, slot, durationA, durationB, (localPlaneX << 16) + (-191892109 * WorldInfo.plane << 24) + (effectX << 8) + radiusNib, flagged, delay);
				}
			} else if (packet == ClientUtil.stateL) {
				int itemID = buffer.readItemId();
				int packed = buffer.readUShortA();
				LocationInfo region = GameClient.worldScene.getMapInfo();
				int localY = ClientContext.counterA * -105526719 + (packed & 7);
				int worldY = 283514611 * region.y + localY;
				int localX;
				int worldX = (localX = 134435705 * ConfigTable.sharedCounterB + (packed >> 4 & 7)) + -1760580017 * region.x;
				GroundItem groundItem;
				// Only the first floor item with a matching id is removed. When the tile's list
				// becomes empty, the whole ground item node is unlinked as well.
				if ((groundItem = (GroundItem) GameClient.groundItems.get(WorldInfo.plane * -191892109 << 28 | worldY << 14 | worldX)) != null) {
					for (FloorItem floorItem = (FloorItem) groundItem.items.first(); floorItem != null; floorItem = (FloorItem) groundItem.items.next())
						if (itemID == floorItem.id * 1768239597) {
							floorItem.unlink();
							break;
						}

					if (groundItem.items.isEmpty())
						groundItem.unlink();
					if (localX >= 0 && localY >= 0 && localX < GameClient.worldScene.getSizeX() && localY < GameClient.worldScene.getSizeY())
						WorldHelper.addFloorItemsToScene(WorldInfo.plane * -191892109, localX, localY, 547814341);
				}
			} else {
				// For a packet matching none of the branches, a stack trace is printed and the
				// client logs out.
				new StringBuilder().append(packet);
				new RuntimeException().printStackTrace();
				ClientContext.logout(false);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "nd.jh()");
		}
	}

	// Draws a rectangle outline between the given columns and rows, clipped to the raster bounds.
	static void drawClippedLine(int columnA, int columnB, int startRow, int endRow, int color) {
		// The top row and bottom row are drawn as full spans from columnA to columnB, then the two
		// side columns are drawn between them. Nothing is drawn when startRow is below the raster
		// or endRow is above it.
		try {
			if (startRow <= ActionHandler.maxY * -1062447355) {
				int originY = ActionHandler.originY;
				if (endRow >= 0) {
					int originX = ActionHandler.originX;
					boolean columnValid;
					// A column clamped to the raster edge is marked invalid, so its side is not
					// drawn. The clamped value still limits the top and bottom spans.
					if (columnA < 0) {
						int originX1 = ActionHandler.originX;
						columnA = 0;
						columnValid = false;
					} else if (columnA > ActionHandler.maxX * 1135094847) {
						columnA = 1135094847 * ActionHandler.maxX;
						columnValid = false;
					} else
						columnValid = true;
					int originX1 = ActionHandler.originX;
					boolean secondValid;
					if (columnB < 0) {
						int originX2 = ActionHandler.originX;
						columnB = 0;
						secondValid = false;
					} else if (columnB > ActionHandler.maxX * 1135094847) {
						columnB = 1135094847 * ActionHandler.maxX;
						secondValid = false;
					} else
						secondValid = true;
					int originY1 = ActionHandler.originY;
					// After drawing the top row, startRow moves past it so the side loops do not
					// draw that row again. A negative start is clamped to row 0 without drawing a
					// top edge.
					if (startRow >= 0)
						ProjectileEffect.fillArray(ActionHandler.grid[startRow++], columnA, columnB, color);
					else {
						int originY2 = ActionHandler.originY;
						startRow = 0;
					}

					// The bottom row is handled the same way. When it lies below the raster it is
					// clamped to maxY and not drawn as a span.
					if (endRow <= -1062447355 * ActionHandler.maxY)
						ProjectileEffect.fillArray(ActionHandler.grid[endRow--], columnA, columnB, color);
					else
						endRow = -1062447355 * ActionHandler.maxY;
					// Both sides, one side or no side are drawn, depending on which columns
					// survived clamping.
					if (columnValid && secondValid) {
						for (int r = startRow; r <= endRow; r++) {
							int[] row;
							int[] row1 = row = ActionHandler.grid[r];
							row[columnB] = color;
							row1[columnA] = color;
						}
					} else if (columnValid) {
						for (int r = startRow; r <= endRow; r++)
							ActionHandler.grid[r][columnA] = color;
					} else if (secondValid)
						for (int r = startRow; r <= endRow; r++)
							ActionHandler.grid[r][columnB] = color;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "nd.h()");
		}
	}

	// Draws a filled circle with colorA inside and a border ring of colorB, clipped to the raster bounds.
	static final void drawClippedCircle(int centerX, int centerY, int radius, int colorA, int colorB, int borderWidth) {
		// The circle is traced from the centre row outward in integer steps. Each step fills
		// mirrored row pairs: centerY ± radius with span ± xOff, and centerY ± xOff with span ±
		// radius.
		try {
			// DrawBuffer.reserve is called with the outer radius before the loop writes
			// ActionHandler.actionBuffer at indexes below it.
			DrawBuffer.reserve(radius);
			int xOff = 0;
			int innerR;
			// The inner radius is the outer radius minus the border width, floored at 0, so a
			// border wider than the radius gives a fully bordered disc.
			if ((innerR = radius - borderWidth) < 0)
				innerR = 0;
			int errY = -radius;
			int innerX = innerR;
			int errX = -innerR;
			int stepA = -1;
			int stepB = -1;
			int originY = ActionHandler.originY;
			// The centre row is drawn as border, interior, border. For example, radius 5 and
			// border 2 fill cx-5..cx-3 with colorB, cx-3..cx+3 with colorA and cx+3..cx+5 with
			// colorB.
			if (centerY >= 0 && centerY <= ActionHandler.maxY * -1062447355) {
				int[] row = ActionHandler.grid[centerY];
				int originX = ActionHandler.originX;
				int leftOuter = OverlayRenderer.clamp(centerX - radius, 1135094847 * ActionHandler.maxX);
				int originX1 = ActionHandler.originX;
				int rightOuter = OverlayRenderer.clamp(centerX + radius, 1135094847 * ActionHandler.maxX);
				int originX2 = ActionHandler.originX;
				int leftInner = OverlayRenderer.clamp(centerX - innerR, ActionHandler.maxX * 1135094847);
				int originX3 = ActionHandler.originX;
				int rightInner = OverlayRenderer.clamp(centerX + innerR, 1135094847 * ActionHandler.maxX);
				ProjectileEffect.fillArray(row, leftOuter, leftInner, colorB);
				ProjectileEffect.fillArray(row, leftInner, rightInner, colorA);
				ProjectileEffect.fillArray(row, rightInner, rightOuter, colorB);
			}
			// errY adds successive odd numbers, so it becomes -radius + xOff². With radius 5 it
			// goes -4, -1, 4, so on the third step radius drops to 4 while xOff becomes 3, giving
			// rows ±4 with span ±3 and rows ±3 with span ±4.
			while (radius > xOff) {
				stepA += 2;
				stepB += 2;
				errY += stepA;
				// The inner edge is tracked the same way. Each time innerX shrinks,
				// actionBuffer[innerX] records the xOff at that point, and later rows look up
				// their inner half-width there.
				if ((errX += stepB) >= 0 && innerX > 0) {
					innerX--;
					errX -= innerX << 1;
					ActionHandler.actionBuffer[innerX] = xOff;
				}
				xOff++;
				if (errY >= 0) {
					radius--;
					errY -= radius << 1;
					int rowAbove = centerY - radius;
					int rowBelow;
					int rowBelowCopy = rowBelow = centerY + radius;
					int originY1 = ActionHandler.originY;
					// The pair of rows is skipped only when both lie outside the raster. Each row
					// is then checked on its own before it is written.
					if (rowBelowCopy >= 0 && rowAbove <= -1062447355 * ActionHandler.maxY) {
						// Rows at or beyond the inner radius lie wholly in the ring and get a
						// single border span. Closer rows split into border, interior and border
						// using the recorded inner width.
						if (radius >= innerR) {
							int originX = ActionHandler.originX;
							int rightEdge = OverlayRenderer.clamp(xOff + centerX, 1135094847 * ActionHandler.maxX);
							int originX1 = ActionHandler.originX;
							int leftEdge = OverlayRenderer.clamp(centerX - xOff, 1135094847 * ActionHandler.maxX);
							if (rowBelow <= -1062447355 * ActionHandler.maxY)
								ProjectileEffect.fillArray(ActionHandler.grid[rowBelow], leftEdge, rightEdge, colorB);
							int originY2 = ActionHandler.originY;
							if (rowAbove >= 0)
								ProjectileEffect.fillArray(ActionHandler.grid[rowAbove], leftEdge, rightEdge, colorB);
						} else {
							int innerXAt = ActionHandler.actionBuffer[radius];
							int originX = ActionHandler.originX;
							int rightEdgeB = OverlayRenderer.clamp(xOff + centerX, 1135094847 * ActionHandler.maxX);
							int originX1 = ActionHandler.originX;
							int leftEdgeB = OverlayRenderer.clamp(centerX - xOff, ActionHandler.maxX * 1135094847);
							int originX2 = ActionHandler.originX;
							int rightInnerB = OverlayRenderer.clamp(innerXAt + centerX, ActionHandler.maxX * 1135094847);
							int originX3 = ActionHandler.originX;
							int leftInnerB = OverlayRenderer.clamp(centerX - innerXAt, 1135094847 * ActionHandler.maxX);
							if (rowBelow <= ActionHandler.maxY * -1062447355) {
								int[] row;
								ProjectileEffect.fillArray(row = ActionHandler.grid[rowBelow], leftEdgeB, leftInnerB, colorB);
								ProjectileEffect.fillArray(row, leftInnerB, rightInnerB, colorA);
								ProjectileEffect.fillArray(row, rightInnerB, rightEdgeB, colorB);
							}
							int originY2 = ActionHandler.originY;
							if (rowAbove >= 0) {
								int[] row;
								ProjectileEffect.fillArray(row = ActionHandler.grid[rowAbove], leftEdgeB, leftInnerB, colorB);
								ProjectileEffect.fillArray(row, leftInnerB, rightInnerB, colorA);
								ProjectileEffect.fillArray(row, rightInnerB, rightEdgeB, colorB);
							}
						}
					}
				}
				int rowAboveB = centerY - xOff;
				int rowBelowB;
				int rowBelowCopyB = rowBelowB = centerY + xOff;
				int originY3 = ActionHandler.originY;
				if (rowBelowCopyB >= 0 && rowAboveB <= -1062447355 * ActionHandler.maxY) {
					int rightPos = radius + centerX;
					int leftPos = centerX - radius;
					int originX = ActionHandler.originX;
					// Spans lying wholly left or right of the raster are skipped before clamping,
					// so they cannot collapse onto an edge column.
					if (rightPos >= 0 && leftPos <= 1135094847 * ActionHandler.maxX) {
						int originX1 = ActionHandler.originX;
						rightPos = OverlayRenderer.clamp(rightPos, 1135094847 * ActionHandler.maxX);
						int originX2 = ActionHandler.originX;
						leftPos = OverlayRenderer.clamp(leftPos, ActionHandler.maxX * 1135094847);
						if (xOff < innerR) {
							// The inner half-width is innerX while innerX is at least xOff.
							// Otherwise it is read from actionBuffer at xOff.
							int innerLimitSel = innerX < xOff ? ActionHandler.actionBuffer[xOff] : innerX;
							int originX3 = ActionHandler.originX;
							int rightOuterB = OverlayRenderer.clamp(centerX + innerLimitSel, 1135094847 * ActionHandler.maxX);
							int originX4 = ActionHandler.originX;
							int leftOuterB = OverlayRenderer.clamp(centerX - innerLimitSel, ActionHandler.maxX * 1135094847);
							int[] row;
							if (rowBelowB <= ActionHandler.maxY * -1062447355) {
								ProjectileEffect.fillArray(row = ActionHandler.grid[rowBelowB], leftPos, leftOuterB, colorB);
								ProjectileEffect.fillArray(row, leftOuterB, rightOuterB, colorA);
								ProjectileEffect.fillArray(row, rightOuterB, rightPos, colorB);
							}
							int originY4 = ActionHandler.originY;
							if (rowAboveB >= 0) {
								ProjectileEffect.fillArray(row = ActionHandler.grid[rowAboveB], leftPos, leftOuterB, colorB);
								ProjectileEffect.fillArray(row, leftOuterB, rightOuterB, colorA);
								ProjectileEffect.fillArray(row, rightOuterB, rightPos, colorB);
							}
						} else {
							if (rowBelowB <= ActionHandler.maxY * -1062447355)
								ProjectileEffect.fillArray(ActionHandler.grid[rowBelowB], leftPos, rightPos, colorB);
							int originY5 = ActionHandler.originY;
							if (rowAboveB >= 0)
								ProjectileEffect.fillArray(ActionHandler.grid[rowAboveB], leftPos, rightPos, colorB);
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "nd.q()");
		}
	}

	/**
	 * Returns true whenever the scaled ClientState2.state is anything other than 1.
	 */
	public static final boolean isNotReady() {
		try {
			if (ClientState2.state * -707576455 != 1)
				return true;
			else
				return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "nd.k()");
		}
	}

	/**
	 * Resets the timer pool. The capacity field is set first, then the array and count are
	 * replaced, which discards any timers held in the previous array.
	 */
	public static void initSceneCaches() {
		try {
			com.rs.GameClient.timerPoolCapacity = 1600811764;
			// Replaces the timer pool with 100 empty slots and empties it.
			PooledTimer.pool = new PooledTimer[100];
			MenuOptionIterator.poolSize = 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "nd.ad()");
		}
	}
}
