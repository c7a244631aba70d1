/*
 * Defines a closed set of ItemType instances, each pairing an id with a priority, plus static
 * helpers that send a command, route a shape to a wall object, run interface scripts and reset the
 * scene. The constructor is private, so only the static initializers create instances. The TYPE_
 * aliases point at the same objects as the named fields, so either name compares equal with ==.
 */
package com.game;

import com.rs.NpcType;
import com.rs.GameClient;

public final class ItemType {

	static ItemType SPELL;
	int priority;
	static ItemType MAGIC;
	static ItemType RANGE;
	static ItemType MELEE;
	static ItemType PRAYER;
	static ItemType ITEM;
	static ItemType OBJECT;
	static ItemType NPC;
	static ItemType PLAYER;
	static ItemType WALK;
	/**
	 * This instance is created at its declaration, and so before the static block, because Java
	 * runs static initializers in textual order.
	 */
	static ItemType INVENTORY = new ItemType(6, 0);
	static ItemType TALK;
	static ItemType TRADE_ACTION;
	static ItemType EXAMINE;
	static ItemType TYPE_23;
	static ItemType TYPE_30;
	static ItemType TYPE_20;
	static ItemType TYPE_17;
	static ItemType TYPE_16;
	static ItemType TYPE_4;
	static ItemType TYPE_9;
	static ItemType TYPE_7;
	static ItemType TYPE_19;
	static ItemType TYPE_21;
	static ItemType TYPE_14;
	static ItemType TYPE_8;
	static ItemType TYPE_11;
	static ItemType TYPE_5;
	static ItemType TYPE_0;
	static ItemType TYPE_24;
	static ItemType TYPE_27;
	public int id;

	static {
		// Arguments are (id, priority). Together with INVENTORY, the ids cover 0 to 30 once each,
		// and the priorities are distinct and rise in declaration order from 0 up to 255.
		WALK = new ItemType(1, 1);
		TYPE_0 = new ItemType(0, 2);
		PRAYER = new ItemType(18, 3);
		MELEE = new ItemType(2, 10);
		TYPE_19 = new ItemType(19, 11);
		ITEM = new ItemType(29, 12);
		OBJECT = new ItemType(28, 13);
		TALK = new ItemType(12, 14);
		PLAYER = new ItemType(3, 15);
		TRADE_ACTION = new ItemType(22, 16);
		RANGE = new ItemType(26, 17);
		TYPE_9 = new ItemType(9, 20);
		MAGIC = new ItemType(25, 21);
		EXAMINE = new ItemType(10, 22);
		TYPE_23 = new ItemType(23, 30);
		TYPE_30 = new ItemType(30, 31);
		TYPE_20 = new ItemType(20, 32);
		TYPE_17 = new ItemType(17, 33);
		TYPE_16 = new ItemType(16, 40);
		TYPE_4 = new ItemType(4, 41);
		TYPE_27 = new ItemType(27, 42);
		TYPE_7 = new ItemType(7, 43);
		SPELL = new ItemType(13, 50);
		TYPE_21 = new ItemType(21, 51);
		TYPE_14 = new ItemType(14, 52);
		TYPE_8 = new ItemType(8, 53);
		TYPE_11 = new ItemType(11, 60);
		TYPE_5 = new ItemType(5, 61);
		NPC = new ItemType(15, 70);
		TYPE_24 = new ItemType(24, 255);
	}

	// The TYPE_ names PacketFlag lists the types by, for the types the fields above name.
	static ItemType TYPE_1 = WALK;
	/**
	 * These aliases must stay after the static block; placed above it they would copy null,
	 * because the named fields are only assigned there.
	 */
	static ItemType TYPE_2 = MELEE;
	static ItemType TYPE_3 = PLAYER;
	static ItemType TYPE_6 = INVENTORY;
	static ItemType TYPE_10 = EXAMINE;
	static ItemType TYPE_12 = TALK;
	static ItemType TYPE_13 = SPELL;
	static ItemType TYPE_15 = NPC;
	static ItemType TYPE_18 = PRAYER;
	static ItemType TYPE_22 = TRADE_ACTION;
	static ItemType TYPE_25 = MAGIC;
	static ItemType TYPE_26 = RANGE;
	static ItemType TYPE_28 = OBJECT;
	static ItemType TYPE_29 = ITEM;

	// Stand-in: the direct placement of a saved scene object on a tile (ArchiveCache, direct
	// mode) of the missing half; it does nothing.
	static void setObject(int plane, int layer, int x, int y, Object saved) {
	}

	/**
	 * Both values are stored multiplied by a fixed constant rather than as passed.
	 */
	private ItemType(int id, int priority) {
		this.id = id * -1418823413;
		this.priority = priority * 1688575393;
	}

	public static final void sendCommand(String cmd) {
		try {
			// An empty command sends nothing; a null one throws from equals and is rewrapped
			// below.
			if (!cmd.equals("")) {
				PacketWriter writer = CompareMode.selectRenderSurface();
				ViewportManager packet = ColorScale.createBuffer(AckOpcodes.COMMAND, writer.remoteAddress);
				// The payload is a byte from TimedMessage.measureLength followed by the string,
				// enqueued on the writer returned by CompareMode.selectRenderSurface.
				packet.stream.writeByte(TimedMessage.measureLength(cmd));
				packet.stream.writeString(cmd);
				writer.enqueuePacket(packet);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "vs.ma()");
		}
	}

	static final void applyWallAction(int tileX, int tileY, int layer, int row, ShapeData shape) {
		try {
			Phased wallObject;
			// Only layer and row are bounds-checked, and each must lie in 1 to size minus 2, so in
			// a scene 104 wide layer 103 is rejected; tileX and tileY pass through unchecked.
			if (layer > 0 && row > 0 && layer <= GameClient.worldScene.getSizeX() - 2 && row <= GameClient.worldScene.getSizeY() - 2) {
				if (GameClient.worldScene.getMapRegion() != null) {
					wallObject = GameClient.worldScene.getObjects().getWallObject(tileX, tileY, layer, row);
					if (wallObject != null) {
						ShapeData data = shape;
						// The shape goes to whichever member the concrete wall class exposes; any
						// other class is ignored without error.
						if (wallObject instanceof ComponentNotifier) {
							try {
								((ComponentNotifier) wallObject).listener.apply(data);
							} catch (RuntimeException e) {
								throw ErrorWrapper.wrapException(e, "wb.bl()");
							}
						} else if (wallObject instanceof SecondaryNotifier) {
							try {
								((SecondaryNotifier) wallObject).listener.apply(data);
							} catch (RuntimeException e) {
								throw ErrorWrapper.wrapException(e, "wm.by()");
							}
						} else if (wallObject instanceof SceneObject4) {
							try {
								((SceneObject4) wallObject).renderer.apply(data);
							} catch (RuntimeException e) {
								throw ErrorWrapper.wrapException(e, "wr.bl()");
							}
						} else if (wallObject instanceof AnimatedLocObject) {
							try {
								((AnimatedLocObject) wallObject).sceneModel.apply(data);
							} catch (RuntimeException e) {
								throw ErrorWrapper.wrapException(e, "wl.by()");
							}
						}

					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "vs.u()");
		}
	}

	static final void callInterface(ScriptState frame) {
		try {
			// Resolves the component from an int taken off the script stack, then runs it with the
			// same frame.
			NpcType component = EntityLookup.lookup(frame.intStack[(frame.intStackPointer -= -391880689) * 681479919]);
			InterfaceOps.run(component, frame);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "vs.om()");
		}
	}

	static final void resetGameState() {
		try {
			WindowMode.resetGraphicsDefaults();
			GameClient.worldScene.reset();
			WorldUpdater.saveState();
			GameClient.sceneReady = false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "vs.ana()");
		}
	}

	static final void pushPlaneFlags(ScriptState frame) {
		try {
			NpcType component = EntityLookup.lookup(frame.intStack[(frame.intStackPointer -= -391880689) * 681479919]);
			// Reads a component id from the int stack and writes that component's fontId back onto
			// it.
			frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = component.fontId * 1508815983;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapException(e, "vs.rh()");
		}
	}

}
