/*
 * Holds seven fixed table constants, each tagged with a small type id, and splits them into a
 * cacheable set and a non-cacheable set; three of the constants also serve as the client's live,
 * local and test modes. Static helpers that use none of the table state share the class: an HSL
 * shading packer, a decoder for per-item model and recolor overrides, a grid rectangle filler, two
 * script stack operations and the context-menu click dispatcher. The dispatcher is the largest
 * path. It unpacks a menu option and lets plugins consume it. It then chooses a branch by option
 * number, and most branches record the click, start a walk, and build and queue one outgoing
 * packet on the game connection. Most methods rethrow runtime exceptions wrapped with a short tag
 * string through ErrorWrapper.wrapException.
 */
package com.game;

import com.rs.LocationInfo;
import com.rs.GameClient;
import com.rs.NpcType;

import java.util.Arrays;

import utils.LocalPoint;
import utils.WorldPoint;
import utils.plugins.PluginManager.PluginManager;
import utils.plugins.impl.NpcIndicatorsPlugin;
import utils.plugins.impl.ObjectIndicatorsPlugin;
import utils.plugins.impl.grounditems.GroundItemsPlugin;
import utils.plugins.impl.groundmarkers.TileIndicatorsPlugin;

/**
 * Instances are only created by the private constructor for the static constants, so identity
 * comparison (==) is how the tables are told apart throughout the class.
 */
public final class ReferenceTable implements com.util.functional.Splitter.RenderListener {
	
	/**
	 * Holds the id multiplied by a fixed factor, not the plain id; read it only through getType,
	 * which applies the matching factor.
	 */
	private int typeId;
	/**
	 * Static fields initialise in textual order, so every table constant must be declared before
	 * the mode aliases and the static block that refer to them.
	 */
	public static ReferenceTable ANIMATIONS = new ReferenceTable(4);
	private static ReferenceTable MAPS = new ReferenceTable(5);
	public static ReferenceTable SOUNDS = new ReferenceTable(2);
	private static ReferenceTable CONFIGS = new ReferenceTable(1);
	private static ReferenceTable TEXTURES = new ReferenceTable(6);
	public static ReferenceTable UNDEFINED = new ReferenceTable(0);
	public static int counter;
	/** Reset to 0 when the sound scene changes (ScriptOps4); nothing else reads it. */
	static int loadedCount;
	public static ReferenceTable SPRITES = new ReferenceTable(3);
	// The tables also name the environment the client runs in (CacheSourceBase.mode, launch
	// parameter 13): live is the default table, a local request runs as the test environment, and
	// the cacheable tables are the remote ones.
	public static ReferenceTable liveMode = UNDEFINED, localMode = ANIMATIONS, testMode = SOUNDS;
	/** The world-map centre x when a minimap drag began (the y is MapDragState's). */
	public static int mapDragStartX;
	/** The volume step of the music fade-in. */
	public static int fadeCounter;

	/**
	 * Gives the same answer as isCacheable; a mode counts as remote exactly when its table is in
	 * the cacheable set.
	 */
	public static boolean isRemote(ReferenceTable mode) {
		return isCacheable(mode);
	}
	static Handler[] entries;
	static int entryCount;

	static {
		getAllTables();
	}

	/**
	 * Constructs ReferenceTable with the provided parameter as its type identifier.
     *
     * @param typeId the type identifier for this ReferenceTable.
	 */
	private ReferenceTable(int typeId) {
		// The constructor is the only place the scaled value is written, so each table's type is
		// fixed for the life of the class.
		this.typeId = typeId * 143252701;
	}
	
	/**
	 * Checks whether the given table is one of the cacheable tables.
	 *
     * @param referenceTable the table to check.
     * @return true if the table is CONFIGS, SOUNDS, SPRITES, MAPS or TEXTURES.
	 */
	public static boolean isCacheable(ReferenceTable referenceTable) {
		try {
			// Plain reference checks: UNDEFINED (id 0), ANIMATIONS (id 4) and null all fall
			// through to false, and the other five constants return true.
			if (CONFIGS == referenceTable ||
					referenceTable == SOUNDS ||
					SPRITES == referenceTable ||
					MAPS == referenceTable ||
					TEXTURES == referenceTable)
				return true;
			return false;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "qq.b()");
		}
	}
	
	/**
	 * Retrieves the type identifier for this ReferenceTable.
	 *
     * @return the type identifier for this ReferenceTable.
	 */
	@Override
	public final int getType() {
		try {
            // The multiplier pairs with the constructor's factor, so new ReferenceTable(5) reports
            // 5 here; changing either constant alone breaks every type lookup.
            return typeId * -504243339;
        } catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "qq.f()");
		}
	}

    /**
     * Calculates and returns an adjusted color integer by packing the 
     * HSL components, reducing the saturation based on the 
     * provided luminance value.
     *
     * @param hue         the hue component of the color.
     * @param saturation  the initial saturation value of the color.
     * @param luminance   the luminance value that impacts the saturation reduction.
     * @return the final adjusted color as an integer.
     */
    public static final int shadeColor(int hue, int saturation, int luminance) {
		// Brighter colours lose more saturation: above 243 it is divided by 16, from 218 to 243 by
		// 8, from 193 to 217 by 4, from 180 to 192 by 2, and at 179 or below it is kept as is.
		if (luminance > 243)
			saturation >>= 4;
        else if (luminance > 217)
			saturation >>= 3;
        else if (luminance > 192)
			saturation >>= 2;
        else if (luminance > 179)
			saturation >>= 1;
		// Packs hue/4 into bits 10 and up, saturation/32 into bits 7 to 9 and luminance/2 into
		// bits 0 to 6; for inputs in 0..255 the fields do not overlap. Example: hue 100,
		// saturation 200, luminance 200 gives saturation 50, so 25<<10 + 1<<7 + 100 = 25600 + 128
		// + 100 = 25828.
		return (saturation >> 5 << 7) + (((hue & 0xff) >> 2) << 10) + (luminance >> 1);
	}

	/**
	 * Flushes the shared object cache.
	 */
	static void flushReferenceTable() {
		try {
			// Delegates entirely to the shared WorldHelper cache; nothing table-specific is
			// flushed.
			WorldHelper.cache.flush();
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "qq.b()");
		}
	}

	/**
	 * Executes a script operation which checks if an element in the array at
	 * one index is greater than or equal to another index, branching as necessary.
	 *
	 * @param frame The script state containing the stacks and operands.
	 */
	static final void branchIfAboveOrEqual(ScriptState frame) {
		try {
			// The stack pointer field is stored scaled, so the step and the index on the next line
			// use paired constants. The pointer moves down before the comparison, which consumes
			// both operands whether or not the branch is taken.
			frame.intStackPointer -= -783761378;
            // Compares the deeper slot with the slot just above it, which are the earlier and
            // later pushed values; when the earlier one is greater or equal, the current
            // instruction's int operand is added to currentIndex as a relative jump.
            if (frame.intStack[frame.intStackPointer * 681479919] >= frame.intStack[1 + 681479919 * frame.intStackPointer])
                frame.currentIndex += frame.currentIntOperands[frame.currentIndex * 1883543357] * 286750741;
        } catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "qq.al()");
		}
	}
	
	/**
	 * Retrieves all predefined ReferenceTable instances.
	 *
     * @return an array of all predefined ReferenceTable instances.
	 */
	/**
	 * The tables, for ZeroDefaultSetting.findByIndex (by type id).
	 */
	public static ReferenceTable[] values() {
		return getAllTables();
	}

	/**
	 * Satisfies the RenderListener contract by returning the same value as getType, so index-based
	 * lookups and type checks see one id.
	 */
	@Override
	public final int getIndex() {
		return this.getType();
	}

	public static ReferenceTable[] getAllTables() {
		try {
			// Builds a new array on every call, so callers may sort or overwrite it freely. The
			// order is not by type id (6, 4, 5, 0, 1, 3, 2), so look tables up by getType and not
			// by array position.
			return new ReferenceTable[] { TEXTURES, ANIMATIONS, MAPS, UNDEFINED, CONFIGS, SPRITES, SOUNDS };
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapException(runtimeexception, "qq.a()");
		}
	}

    /**
     * Decodes the model overrides for the given definition
     * from the provided byte buffer.
     *
     * @param modelDefinition the definition the decoded models belong to.
     * @param buffer the byte buffer containing the encoded model details.
     * @return a IteratorUtil containing the decoded model details.
     */
	public static com.a.a.cache.IteratorUtil decodeModels(ItemDefinition modelDefinition, ByteStream buffer) {
		// The result starts from the definition's own data, and each flag section below overwrites
		// only the slots it reads.
		com.a.a.cache.IteratorUtil models = new com.a.a.cache.IteratorUtil(modelDefinition);
		int flags;
		// Only the low four bits of the flag byte are used: 1 for body models, 2 for head models,
		// 4 for recolors and 8 for retextures. Sections are read in that fixed order, and
		// reordering them would misalign every later read.
		boolean hasPrimary = 0 != ((flags = buffer.readUnsignedByte()) & 0x1);
		boolean hasOffsets = 0 != (flags & 0x2);
		boolean hasColorModifications = 0 != (flags & 0x4);
		boolean hasTextureModifications = 0 != (flags & 0x8);
		if (hasPrimary) {
			// Male and female values are always read as a pair, male first.
			models.maleModels[0] = buffer.Ba();
			models.femaleModels[0] = buffer.Ba();
			// Extra slots are read only when the definition has a second (or, below, third)
			// default model for either sex, so the same bytes decode differently under a different
			// definition; the writer must use the same definition.
			if (-1 != 34210967 * modelDefinition.maleDefaultModel2 || -1 != -1284247975 * modelDefinition.femaleDefaultModel2) {
				models.maleModels[1] = buffer.Ba();
				models.femaleModels[1] = buffer.Ba();
			}
			if (modelDefinition.maleDefaultModel3 * 1313278521 != -1 || -1767718263 * modelDefinition.femaleDefaultModel3 != -1) {
				models.maleModels[2] = buffer.Ba();
				models.femaleModels[2] = buffer.Ba();
			}
		}
		if (hasOffsets) {
			models.maleHeadModels[0] = buffer.Ba();
			models.femaleHeadModels[0] = buffer.Ba();
			// The head section has at most two slots, and the second is read only if the
			// definition has a second icon for either sex.
			if (86274879 * modelDefinition.maleDefaultIcon2 != -1 || modelDefinition.femaleDefaultIcon2 * 1578724433 != -1) {
				models.maleHeadModels[1] = buffer.Ba();
				models.femaleHeadModels[1] = buffer.Ba();
			}
		}
		if (hasColorModifications) {
			// Each of the four 4-bit nibbles of this short names a recolor slot, and 15 marks an
			// unused entry.
			int packedColors = buffer.readUnsignedShort();
			int[] colorIndices = new int[4];
			colorIndices[0] = packedColors & 0xf;
			colorIndices[1] = packedColors >> 4 & 0xf;
			colorIndices[2] = packedColors >> 8 & 0xf;
			colorIndices[3] = packedColors >> 12 & 0xf;
			int[] colors = new int[4];
			// Shorts are read for every used nibble even when recolors is null below, which keeps
			// the stream aligned. Example: 0xF2F0 gives nibbles 0, 15, 2, 15, so two shorts are
			// read and go to recolors[0] and recolors[2].
			for (int colorIndex = 0; colorIndex < 4; colorIndex++)
				if (colorIndices[colorIndex] != 15)
					colors[colorIndex] = buffer.readUnsignedShort();
			// A definition without recolor support consumes the colours but keeps none of them.
			if (models.recolors != null) {
				for (int colorIndex = 0; colorIndex < 4; colorIndex++)
					if (colorIndices[colorIndex] != 15)
						models.recolors[colorIndices[colorIndex]] = (short) colors[colorIndex];
			}
		}
		if (hasTextureModifications) {
			// Same scheme in one byte with two nibbles. Example: 0x31 gives slots 1 and 3, and the
			// next two shorts go to retextures[1] and retextures[3].
			int packedTextures = buffer.readUnsignedByte();
			int[] textureIndices = new int[2];
			textureIndices[0] = packedTextures & 0xf;
			textureIndices[1] = packedTextures >> 4 & 0xf;
			// Here the read happens inside the store, so one short is consumed for each nibble
			// that is not 15.
			for (int textureIndex = 0; textureIndex < 2; textureIndex++)
				if (15 != textureIndices[textureIndex])
					models.retextures[textureIndices[textureIndex]] = (short) buffer.readUnsignedShort();
		}
		return models;
	}

    /**
     * Fills a rectangular tile region: a border of one color around an inner area of another color.
     *
     * @param x1 the x-coordinate of the first corner of the rectangle.
     * @param x2 the x-coordinate of the opposite corner of the rectangle.
     * @param y1 the y-coordinate of the first corner of the rectangle.
     * @param y2 the y-coordinate of the opposite corner of the rectangle.
     * @param colorEdge the color of the inner area.
     * @param colorFill the color of the border around the inner area.
     * @param inset the margin or border thickness to create the inner area.
     */
    public static void fillTileRegion(int x1, int x2, int y1, int y2, int colorEdge, int colorFill, int inset) {
        try {
            // Every corner coordinate goes through OverlayRenderer.clamp with the grid's scaled
            // maxY or maxX before it is used to index ActionHandler.grid.
            int regionY = ActionHandler.originY; int topRowStart = OverlayRenderer.clamp(y1, (-1062447355 * ActionHandler.maxY)); int regionY1 = ActionHandler.originY; int bottomRowStart = OverlayRenderer.clamp(y2, ActionHandler.maxY * (-1062447355));
            int regionX = ActionHandler.originX; int xStart = OverlayRenderer.clamp(x1, 1135094847 * ActionHandler.maxX); int regionX1 = ActionHandler.originX; int xEnd = OverlayRenderer.clamp(x2, (ActionHandler.maxX * 1135094847));
            int regionY2 = ActionHandler.originY; int innerTop = OverlayRenderer.clamp((y1 + inset), (ActionHandler.maxY * (-1062447355))); int regionY3 = ActionHandler.originY; int innerBottom = OverlayRenderer.clamp((y2 - inset), (-1062447355 * ActionHandler.maxY));
            // Top border rows run from y1 up to, but not including, y1 + inset, at full width in
            // colorFill. The loops assume y1 <= y2 and x1 <= x2.
            for (int rowIndex = topRowStart;
                 rowIndex < innerTop; rowIndex++)
                ProjectileEffect.fillArray(ActionHandler.grid[rowIndex], xStart, xEnd, colorFill);
            // Bottom border rows are walked downward from y2 and stop before y2 - inset. Example:
            // y1 10, y2 20, inset 2 paints rows 10-11 and 19-20 as border and rows 12-18 in the
            // middle loop.
            for (int rowIndex = bottomRowStart; rowIndex > innerBottom; rowIndex--)
                ProjectileEffect.fillArray(ActionHandler.grid[rowIndex], xStart, xEnd, colorFill);
            int regionX2 = ActionHandler.originX; int innerLeft = OverlayRenderer.clamp((x1 + inset), (ActionHandler.maxX * 1135094847)); int regionX3 = ActionHandler.originX; int innerRight = OverlayRenderer.clamp((x2 - inset), ActionHandler.maxX * 1135094847);
            // Middle rows include both innerTop and innerBottom. With inset 0 both border loops
            // are empty, every row comes through here, and the two side runs start and end on the
            // same column.
            for (int row = innerTop;
                 row <= innerBottom; row++) {
                int[] tileRow;
                // Each middle row is split into three runs: the left border, the interior in
                // colorEdge and the right border.
                ProjectileEffect.fillArray(tileRow = ActionHandler.grid[row], xStart, innerLeft, colorFill);
                ProjectileEffect.fillArray(tileRow, innerLeft, innerRight, colorEdge);
                ProjectileEffect.fillArray(tileRow, innerRight, xEnd, colorFill);
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "qq.q()");
        }
    }

    /**
     * Processes a context menu option
     *
     * @param contextMenuOption menu option.
     * @param clickX horizontal position of the click.
     * @param clickY vertical position of the click.
     */
    public static void handleMenuClick(MenuOption contextMenuOption, int clickX, int clickY) {
        try {
            // A null option, or the head node of ScriptOps.primaryList, is ignored without any
            // side effect.
            if (null == contextMenuOption || ScriptOps.primaryList.head == contextMenuOption)
                return;
            // All of these fields are stored scaled and are unpacked with their factors. dstX and
            // dstY are scene-local tile coordinates. interactionTypeIndex is the low 32 bits of
            // the interaction id, and interactionHash keeps all 64 bits for the object and plugin
            // branches.
            int dstX = -887503319 * contextMenuOption.onClickActionType; int dstY = contextMenuOption.positionDifference * (-502720623); int optionIndex = 946432351 * contextMenuOption.optionIndex; int interactionTypeIndex = (int) (contextMenuOption.interactedWithIndex * 2236412381003659263L); long interactionHash = (contextMenuOption.interactedWithIndex * 2236412381003659263L);
            // Plugins see the raw option number, before the 2000 offset below is removed, and a
            // true return stops all further handling.
            if (PluginManager.interceptContextMenuClick(contextMenuOption, clickX, clickY, dstX, dstY, optionIndex, interactionTypeIndex, interactionHash))
                return;
            // An offset of 2000 maps onto the same handler, so 2003 is handled as 3; this is
            // applied only once, so 4003 becomes 2003 and matches no branch.
            if (optionIndex >= 2000)
                optionIndex -= 2000;
            // Region base coordinates: adding the scaled map.x or map.y to dstX or dstY gives the
            // absolute tile written into packets.
            LocationInfo map = GameClient.worldScene.getRegion();
            // This check reads the option's own stored number, so it matches only a raw 57 and not
            // 2057. It pushes five blank type-5 chat lines and returns before any packet is sent.
            if (contextMenuOption.optionTitle.equals("Private") && 946432351 * contextMenuOption.optionIndex == 57 && contextMenuOption.getInteractedWithIndex() == 5L) {
                for (int i = 0; i < 5; i++)
                    PacketWriter.addChatMessage(5, 0, "", "", "", "", null, 0);
                return;
            }
            AckOpcodes menuType = null;
            // The walk-style options 18 to 22 and 1004 share one packet layout; only 1004 skips
            // the steps packet.
            if (optionIndex == 18)
                menuType = AckOpcodes.packetOpt18;
            else if (optionIndex == 19)
                menuType = AckOpcodes.packetOpt19;
            else if (optionIndex == 20)
                menuType = AckOpcodes.packetOpt20;
            else if (21 == optionIndex)
                menuType = AckOpcodes.packetOpt21;
            else if (22 == optionIndex)
                menuType = AckOpcodes.packetOpt22;
            else if (1004 == optionIndex)
                menuType = AckOpcodes.packetOpt1004;
            // Each send branch records the click position (stored scaled) and an actionState value
            // before queuing its packet.
            if (menuType != null) {
                ViewportManager netPacket2;
                if (AckOpcodes.packetOpt1004 != menuType)
                    SkyboxDefinition.sendStepsPacketOfType(0, BlendMode.getCursorTarget(dstX, dstY));
                GameClient.mouseX = clickX * 143636043;
                GameClient.mouseY = clickY * 381532777;
                GameClient.actionState = 554324810;
                GameClient.actionFlag = 0;
                (netPacket2 = ColorScale.createBuffer(menuType, GameClient.gameConnection.remoteAddress)).stream.writeShortA((283514611 * map.y + dstY));
                // Writes the absolute y then x, the interaction index and a 1/0 modifier flag; the
                // order and the A/B/C write variants make up the packet layout and must match what
                // reads it.
                netPacket2.stream.writeShortC(((-1760580017 * map.x + dstX)));
                netPacket2.stream.writeShortA(interactionTypeIndex);
                netPacket2.stream.writeByteA(com.rs.GameClient.isModifierHeld() ? 1 : 0);
                GameClient.gameConnection.enqueuePacket(netPacket2);
                // The local move starts only after the packet is queued.
                WorldInfo.sendMoveOrPath(dstX, dstY);
            }
            // Players with rights above 0, when Vec3.isLoginAllowed passes, get a local overlay at
            // the clicked tile and no packet is sent; everyone else walks there.
            if (23 == optionIndex) {
                if (1806357379 * GameClient.playerRights > 0 && Vec3.isLoginAllowed()) {
                    int worldX = (dstX + map.x * -1760580017); int worldY = (dstY + map.y * 283514611);
                    RandomAccessWrapper.addOverlay(SceneConstants.sharedCache.plane, worldX, worldY);
                } else {
                    SkyboxDefinition.sendStepsPacketOfType(interactionTypeIndex, EntityDefinition.configureDisplay(dstX, dstY));
                    // The click is recorded only when the interaction index is 0, but the path is
                    // tried either way.
                    if (interactionTypeIndex == 0) {
                        GameClient.mouseX = clickX * 143636043;
                        GameClient.mouseY = clickY * 381532777;
                        GameClient.actionState = 277162405;
                        GameClient.actionFlag = 0;
                    }

                    DestinationMarker.tryPathTo(dstX, dstY, true, EntityDefinition.configureDisplay(dstX, dstY));
                }
            }
            // Option 59 sends the current widget context (counterC and targetComponentId) together
            // with the target tile and lastCycle, then walks.
            if (59 == optionIndex) {
                GameClient.mouseX = clickX * 143636043;
                GameClient.mouseY = clickY * 381532777;
                GameClient.actionState = 277162405;
                GameClient.actionFlag = 0;
                ViewportManager netPacket3;
                (netPacket3 = ColorScale.createBuffer(AckOpcodes.packetOpt59, GameClient.gameConnection.remoteAddress)).stream.writeIntA(1262526353 * SpriteCache.counterC);
                netPacket3.stream.writeShortA(392084321 * GameClient.targetComponentId);
                netPacket3.stream.writeShortA((dstY + map.y * 283514611));
                netPacket3.stream.writeShortB(1408085039 * GameClient.lastCycle);
                netPacket3.stream.writeShortC((dstX + map.x * -1760580017));
                GameClient.gameConnection.enqueuePacket(netPacket3);
                DestinationMarker.tryPathTo(dstX, dstY, true, EntityDefinition.configureDisplay(dstX, dstY));
            }
            // Runs before the "All" check below, so an "All" option with number 57 both sends the
            // widget option and clears chat.
            if (optionIndex == 57 || optionIndex == 1007)
                Scene.sendWidgetOption(interactionTypeIndex, dstY, dstX, contextMenuOption.optionTitle);
            // Like the "Private" case, this reads the option's stored number. It empties the
            // message cache, resets the counters and forwards a fixed welcome line, and it skips
            // every branch in the else block.
            if (contextMenuOption.optionTitle.equals("All") && 946432351 * contextMenuOption.optionIndex == 57 && contextMenuOption.getInteractedWithIndex() == 2L) {
                Arrays.fill(ChatHandler.messageCache, null);
                ChatHandler.messageIndex = 0;
                GameClient.sceneCycle = GameClient.baseCycle * 1619726147;
                GameClient.stepCounter = 0;
                TextPainter.forwardCommand("Welcome to Zeah.");
            } else {
                // Options 1008 to 1012 go to the overlay renderer with the option number, the
                // interaction index and dstX.
                if (1008 == optionIndex || 1009 == optionIndex || optionIndex == 1010 || 1011 == optionIndex || optionIndex == 1012)
                    OverlayRenderer.dispatchEvent(optionIndex, interactionTypeIndex, dstX);
                // Toggles a tile marker on the absolute tile. Inside an instanced region the point
                // is first mapped back through LocalPoint, and the marker is added if absent and
                // removed if present.
                if (optionIndex == 1337) {
                    int worldY = (283514611 * map.y + dstY); int worldX = (dstX + -1760580017 * map.x);
                    WorldPoint worldPoint;
                    if (WorldPoint.isInInstancedRegion())
                        worldPoint = WorldPoint.fromLocalInstance(LocalPoint.fromWorld(worldX, worldY));
                    else
                        worldPoint = new WorldPoint(worldX, worldY, SceneConstants.sharedCache.plane);
                    if (!TileIndicatorsPlugin.checkTileMarkers(worldPoint.getX(), worldPoint.getY(), SceneConstants.sharedCache.plane))
                        TileIndicatorsPlugin.addTileMarker(worldPoint.getX(), worldPoint.getY(), SceneConstants.sharedCache.plane);
                    else
                        TileIndicatorsPlugin.removeTileMarker(worldPoint.getX(), worldPoint.getY(), SceneConstants.sharedCache.plane);
                }
                // NPC and object indicators are keyed by the full 64-bit hash, while ground items
                // below use only its low 32 bits.
                if (optionIndex == 1338)
                    NpcIndicatorsPlugin.toggleIndicatorsFor(interactionHash);
                if (optionIndex == 1339)
                    ObjectIndicatorsPlugin.toggleIndicatorsFor(interactionHash);
                if (optionIndex == 1340)
                    GroundItemsPlugin.toggleHighlight((int) interactionHash);
                if (optionIndex == 1341)
                    GroundItemsPlugin.toggleHidden((int) interactionHash);
                if (2 == optionIndex) {
                    // Unpacks the hash: bits 14 to 18 hold the object type index and bits 20 and
                    // 21 the rotation. The cast binds before the shift, so only the low word is
                    // shifted. Example: 10<<14 | 1<<20 gives type 10, rotation 1.
                    int objectTypeIndex = (int) interactionHash >> 14 & 31;
                    int rotation = (int) interactionHash >> 20 & 3;
                    // Bits 32 to 62 hold the object uid; the mask drops the sign bit, so the uid
                    // is never negative.
                    int objectUid = (int) (interactionHash >>> 32) & Integer.MAX_VALUE;
                    CollisionTest p;
                    // The three kinds checked below need the object's footprint, while other kinds
                    // build their collision test from the kind and rotation alone.
                    BufferKind kind = ((BufferKind) ZeroDefaultSetting.findByIndex(PointCollisionTest.getObjectTypes(), objectTypeIndex));
                    if (BufferKind.kindSlot10 != kind && BufferKind.kindSlot11 != kind && BufferKind.kindSlot22 != kind) {
                        if (VarbitUpdate.isEquipmentSlot(kind.type * -1976050083))
                            p = DiagonalCollisionTest.configureTest(dstX, dstY, 0, 0, kind, rotation);
                        else
                            p = com.rs.GameClient.LocationFactory.createLocation(dstX, dstY, kind, rotation);
                    } else {
                        ObjectDefinition objectDef = GameClient.worldScene.getDefinitions().getObjectDef(objectUid);
                        int width;
                        int height;
                        // Rotations 1 and 3 swap the footprint. Example: sizeX 2 and sizeY 3 at
                        // rotation 1 give width 3 and height 2.
                        if (rotation == 0 || rotation == 2) {
                            width = objectDef.sizeX * -1125834887; height = objectDef.sizeY * -565161399;
                        } else {
                            width = objectDef.sizeY * -565161399; height = objectDef.sizeX * -1125834887;
                        }
                        p = DiagonalCollisionTest.configureTest(dstX, dstY, width, height, BufferKind.kindNone, 0);
                    }
                    // The steps packet for the object's footprint is queued before the option
                    // packet itself.
                    SkyboxDefinition.sendStepsPacketOfType(0, p);
                    GameClient.mouseX = clickX * 143636043;
                    GameClient.mouseY = clickY * 381532777;
                    GameClient.actionState = 554324810;
                    GameClient.actionFlag = 0;
                    ViewportManager netPacket4;
                    (netPacket4 = ColorScale.createBuffer(AckOpcodes.packetOpt2, GameClient.gameConnection.remoteAddress)).stream.writeByteA(com.rs.GameClient.isModifierHeld() ? 1 : 0);
                    netPacket4.stream.writeIntB(1408085039 * GameClient.lastCycle);
                    netPacket4.stream.writeIntB((283514611 * map.y + dstY));
                    netPacket4.stream.writeIntD((int) (interactionHash >>> 32) & Integer.MAX_VALUE);
                    netPacket4.stream.writeIntA(1262526353 * SpriteCache.counterC);
                    netPacket4.stream.writeShortC(392084321 * GameClient.targetComponentId);
                    netPacket4.stream.writeShortB((dstX + -1760580017 * map.x));
                    GameClient.gameConnection.enqueuePacket(netPacket4);
                    // Records the object interaction after the packet is queued; the same order is
                    // used in the branch for options 3 to 6 and 1001 to 1002.
                    InteractionLogger.addLocObject(dstX, dstY, interactionHash);
                }
                // A new component is looked up and refreshed only when none is pending, so
                // repeated clicks on option 30 do nothing until pendingComponent is cleared.
                if (optionIndex == 30 && null == GameClient.pendingComponent) {
                    CoordTracker.track(dstY, dstX);
                    ObjectRemover.refresh((GameClient.pendingComponent = NewsFetcher.getComponent(dstY, dstX)));
                }
                // Options 44 to 53 are player actions; the interaction index is used as a slot in
                // GameClient.players.
                AckOpcodes playerType = null;
                if (optionIndex == 44)
                    playerType = AckOpcodes.packetOpt44;
                else if (optionIndex == 45)
                    playerType = AckOpcodes.packetOpt45;
                else if (optionIndex == 46)
                    playerType = AckOpcodes.packetOpt46;
                else if (optionIndex == 47)
                    playerType = AckOpcodes.packetOpt47;
                else if (48 == optionIndex)
                    playerType = AckOpcodes.packetOpt48;
                else if (optionIndex == 49)
                    playerType = AckOpcodes.packetOpt49;
                else if (50 == optionIndex)
                    playerType = AckOpcodes.packetOpt50;
                else if (51 == optionIndex)
                    playerType = AckOpcodes.packetOpt51;
                else if (optionIndex == 52)
                    playerType = AckOpcodes.packetOpt52;
                else if (optionIndex == 53)
                    playerType = AckOpcodes.packetOpt53;
                PlayerActor targetPlayer;
                // A missing player (null slot) sends nothing; otherwise the client walks to the
                // player's first path tile using the player's size.
                if (playerType != null && (targetPlayer = GameClient.players[interactionTypeIndex]) != null) {
                    SkyboxDefinition.sendStepsPacketOfType(0, ViewState.setViewport(targetPlayer.pathX[0], targetPlayer.pathY[0], targetPlayer.getSize(), targetPlayer.getSize()));
                    GameClient.mouseX = clickX * 143636043;
                    GameClient.mouseY = clickY * 381532777;
                    GameClient.actionState = 554324810;
                    GameClient.actionFlag = 0;
                    ViewportManager netPacket5;
                    (netPacket5 = ColorScale.createBuffer(playerType, GameClient.gameConnection.remoteAddress)).stream.writeByte(com.rs.GameClient.isModifierHeld() ? 1 : 0);
                    netPacket5.stream.writeIntB(interactionTypeIndex);
                    GameClient.gameConnection.enqueuePacket(netPacket5);
                    DestinationMarker.tryPathTo(targetPlayer.pathX[0], targetPlayer.pathY[0], true, ViewState.setViewport(targetPlayer.pathX[0], targetPlayer.pathY[0], targetPlayer.getSize(), targetPlayer.getSize()));
                }
                // Option 16 sends sharedCache.index together with the widget context and no walk.
                if (optionIndex == 16) {
                    GameClient.mouseX = clickX * 143636043;
                    GameClient.mouseY = clickY * 381532777;
                    GameClient.actionState = 554324810;
                    GameClient.actionFlag = 0;
                    ViewportManager netPacket6;
                    (netPacket6 = ColorScale.createBuffer(AckOpcodes.packetOpt16, GameClient.gameConnection.remoteAddress)).stream.writeShortA(1408085039 * GameClient.lastCycle);
                    netPacket6.stream.writeShortA(SceneConstants.sharedCache.index * 1888274983);
                    netPacket6.stream.writeIntD(SpriteCache.counterC * 1262526353);
                    netPacket6.stream.writeIntB(GameClient.targetComponentId * 392084321);
                    netPacket6.stream.writeByteA(com.rs.GameClient.isModifierHeld() ? 1 : 0);
                    GameClient.gameConnection.enqueuePacket(netPacket6);
                }
                // Option 17 writes the absolute tile and the widget context, then starts a local
                // move like the walk options.
                if (optionIndex == 17) {
                    GameClient.mouseX = clickX * 143636043;
                    GameClient.mouseY = clickY * 381532777;
                    GameClient.actionState = 554324810;
                    GameClient.actionFlag = 0;
                    ViewportManager netPacket7;
                    (netPacket7 = ColorScale.createBuffer(AckOpcodes.packetOpt17, GameClient.gameConnection.remoteAddress)).stream.writeByteC(com.rs.GameClient.isModifierHeld() ? 1 : 0);
                    netPacket7.stream.writeIntB(1408085039 * GameClient.lastCycle);
                    netPacket7.stream.writeIntB((dstX + map.x * -1760580017));
                    netPacket7.stream.writeShortB((283514611 * map.y + dstY));
                    netPacket7.stream.writeIntC(1262526353 * SpriteCache.counterC);
                    netPacket7.stream.writeShortB(GameClient.targetComponentId * 392084321);
                    netPacket7.stream.writeShortA(interactionTypeIndex);
                    GameClient.gameConnection.enqueuePacket(netPacket7);
                    WorldInfo.sendMoveOrPath(dstX, dstY);
                }
                NpcType found;
                // The component is looked up with y first and x second, as getComponent expects
                // here.
                if (58 == optionIndex && (found = NewsFetcher.getComponent(dstY, dstX)) != null) {
                    NpcType target = found;
                    try {
                        // Nothing is sent for option 58 unless debugMode is set.
                        if (GameClient.debugMode) {
                            NpcType partner;
                            // A spell event is queued only when the target has script arguments
                            // and a partner component is found from the current widget context.
                            if (target.scriptOpArray != null && (null != (partner = NewsFetcher.getComponent((1262526353 * SpriteCache.counterC), (392084321 * GameClient.targetComponentId))))) {
                                SpellTable spell = new SpellTable();
                                spell.widget = target;
                                spell.spellEffects = partner;
                                spell.arguments = target.scriptOpArray;
                                ScriptEvents.add(spell);
                            }
                            ViewportManager netPacket8;
                            (netPacket8 = ColorScale.createBuffer(AckOpcodes.packetOpt58, GameClient.gameConnection.remoteAddress)).stream.writeShortA((target.fillMode * (-1232467723)));
                            netPacket8.stream.writeIntB((target.hashSeed * (-1309843523)));
                            netPacket8.stream.writeIntA((SpriteCache.counterC * 1262526353));
                            netPacket8.stream.writeIntA((-440872681 * target.packedUid));
                            netPacket8.stream.writeShortA((GameClient.targetComponentId * 392084321));
                            netPacket8.stream.writeIntB((GameClient.lastCycle * 1408085039));
                            GameClient.gameConnection.enqueuePacket(netPacket8);
                        }
                    } catch (RuntimeException exception) {
                        // Failures in this block are wrapped here and then wrapped again by the
                        // outer handler.
                        throw ErrorWrapper.wrapException(exception, "adf.kx()");
                    }
                }
                // Options 9 to 13 and 1003 are NPC actions keyed by the interaction index in
                // npcTable.
                AckOpcodes npcType = null;
                if (9 == optionIndex)
                    npcType = AckOpcodes.packetOpt9;
                else if (optionIndex == 10)
                    npcType = AckOpcodes.packetOpt10;
                else if (11 == optionIndex)
                    npcType = AckOpcodes.packetOpt11;
                else if (12 == optionIndex)
                    npcType = AckOpcodes.packetOpt12;
                else if (optionIndex == 13)
                    npcType = AckOpcodes.packetOpt13;
                else if (optionIndex == 1003)
                    npcType = AckOpcodes.packetOpt1003;
                ObjectWrapper wrapper;
                // A missing entry sends nothing; the stored value is cast to Player, and its first
                // path tile and size are used for walking.
                if (npcType != null && (wrapper = (ObjectWrapper) GameClient.npcTable.get(interactionTypeIndex)) != null) {
                    Player npc = (Player) wrapper.value;
                    // Option 1003 sends its packet without the steps packet but still tries the
                    // path.
                    if (npcType != AckOpcodes.packetOpt1003)
                        SkyboxDefinition.sendStepsPacketOfType(0, ViewState.setViewport(npc.pathX[0], npc.pathY[0], npc.getSize(), npc.getSize()));
                    GameClient.mouseX = clickX * 143636043;
                    GameClient.mouseY = clickY * 381532777;
                    GameClient.actionState = 554324810;
                    GameClient.actionFlag = 0;
                    ViewportManager npcPacket;
                    (npcPacket = ColorScale.createBuffer(npcType, GameClient.gameConnection.remoteAddress)).stream.writeShortB(interactionTypeIndex);
                    npcPacket.stream.writeByteA(com.rs.GameClient.isModifierHeld() ? 1 : 0);
                    GameClient.gameConnection.enqueuePacket(npcPacket);
                    DestinationMarker.tryPathTo(npc.pathX[0], npc.pathY[0], true, ViewState.setViewport(npc.pathX[0], npc.pathY[0], npc.getSize(), npc.getSize()));
                }
                // Object actions: options 3 to 6 and 1001 share the footprint logic of option 2,
                // and 1002 skips the steps packet.
                AckOpcodes packet = null;
                if (3 == optionIndex)
                    packet = AckOpcodes.packetOpt3;
                else if (4 == optionIndex)
                    packet = AckOpcodes.packetOpt4;
                else if (5 == optionIndex)
                    packet = AckOpcodes.packetOpt5;
                else if (6 == optionIndex)
                    packet = AckOpcodes.packetOpt6;
                else if (1001 == optionIndex)
                    packet = AckOpcodes.packetOpt1001;
                else if (1002 == optionIndex)
                    packet = AckOpcodes.packetOpt1002;
                if (packet != null) {
                    GameClient.mouseX = clickX * 143636043;
                    GameClient.mouseY = clickY * 381532777;
                    GameClient.actionState = 554324810;
                    GameClient.actionFlag = 0;
                    CollisionTest p;
                    if (AckOpcodes.packetOpt1002 != packet) {
                        int objectTypeIndex = (int) interactionHash >> 14 & 31;
                        int rotation = (int) interactionHash >> 20 & 3;
                        int objectUid = (int) (interactionHash >>> 32) & Integer.MAX_VALUE;
                        BufferKind kind = ((BufferKind) ZeroDefaultSetting.findByIndex(PointCollisionTest.getObjectTypes(), objectTypeIndex));
                        if (BufferKind.kindSlot10 != kind && BufferKind.kindSlot11 != kind && BufferKind.kindSlot22 != kind) {
                            if (VarbitUpdate.isEquipmentSlot(kind.type * -1976050083))
                                p = DiagonalCollisionTest.configureTest(dstX, dstY, 0, 0, kind, rotation);
                            else
                                p = com.rs.GameClient.LocationFactory.createLocation(dstX, dstY, kind, rotation);
                        } else {
                            ObjectDefinition objectDef = GameClient.worldScene.getDefinitions().getObjectDef(objectUid);
                            int width;
                            int height;
                            if (rotation == 0 || rotation == 2) {
                                width = objectDef.sizeX * -1125834887; height = objectDef.sizeY * -565161399;
                            } else {
                                width = objectDef.sizeY * -565161399; height = objectDef.sizeX * -1125834887;
                            }
                            p = DiagonalCollisionTest.configureTest(dstX, dstY, width, height, BufferKind.kindNone, 0);
                        }
                        SkyboxDefinition.sendStepsPacketOfType(0, p);
                    }
                    // Writes the modifier flag, the 31-bit object uid from the hash's high word,
                    // and the absolute x and y.
                    ViewportManager netPacket9;
                    (netPacket9 = ColorScale.createBuffer(packet, GameClient.gameConnection.remoteAddress)).stream.writeByteB(com.rs.GameClient.isModifierHeld() ? 1 : 0);
                    netPacket9.stream.writeIntC((int) (interactionHash >>> 32) & Integer.MAX_VALUE);
                    netPacket9.stream.writeShortC(dstX + map.x * -1760580017);
                    netPacket9.stream.writeIntB((map.y * 283514611 + dstY));
                    GameClient.gameConnection.enqueuePacket(netPacket9);
                    InteractionLogger.addLocObject(dstX, dstY, interactionHash);
                }
                ObjectWrapper wrapper2;
                // Option 8 is an NPC action carrying the current widget context.
                if (8 == optionIndex && (wrapper2 = (ObjectWrapper) GameClient.npcTable.get(interactionTypeIndex)) != null) {
                    Player npc;
                    SkyboxDefinition.sendStepsPacketOfType(0, ViewState.setViewport((npc = ((Player) wrapper2.value)).pathX[0], npc.pathY[0], npc.getSize(), npc.getSize()));
                    GameClient.mouseX = clickX * 143636043;
                    GameClient.mouseY = clickY * 381532777;
                    GameClient.actionState = 554324810;
                    GameClient.actionFlag = 0;
                    ViewportManager netPacket10;
                    (netPacket10 = ColorScale.createBuffer(AckOpcodes.packetOpt8, GameClient.gameConnection.remoteAddress)).stream.writeByte(com.rs.GameClient.isModifierHeld() ? 1 : 0);
                    netPacket10.stream.writeIntA(1262526353 * SpriteCache.counterC);
                    netPacket10.stream.writeShortC(interactionTypeIndex);
                    netPacket10.stream.writeIntB(GameClient.targetComponentId * 392084321);
                    netPacket10.stream.writeShortC(1408085039 * GameClient.lastCycle);
                    GameClient.gameConnection.enqueuePacket(netPacket10);
                    DestinationMarker.tryPathTo(npc.pathX[0], npc.pathY[0], true, ViewState.setViewport(npc.pathX[0], npc.pathY[0], npc.getSize(), npc.getSize()));
                }
                // Option 25 selects a component as the pending spell or target and always returns,
                // even when no component is found, so the later branches and the final debug clear
                // are skipped.
                if (25 == optionIndex) {
                    NpcType component;
                    if ((component = NewsFetcher.getComponent(dstY, dstX)) != null) {
                        KitManager.clearPendingLoad();
                        PackedFlags settings = GameClient.getWidgetSettings(component);
                        DrawDistance.setMapData(component, settings.getCategory(), (settings.index * (-1133219011)));
                        // A component without a target action gets the literal "Null" label rather
                        // than a null name.
                        if ((GameClient.targetActionName = MenuActions.getTargetAction(component)) == null)
                            GameClient.targetActionName = "Null";
                        // The tooltip is followed by the tag from Cache.colorTag(0xFFFFFF).
                        GameClient.setSpellSelection(component.tip + Cache.colorTag(16777215));
                    }
                    return;
                }
                PlayerActor targetPlayer2;
                // Option 15 uses the untyped sendStepsPacket and builds its packet with the
                // packetOpt16 opcode, writing the player index where option 16 writes
                // sharedCache.index.
                if (15 == optionIndex && (null != (targetPlayer2 = GameClient.players[interactionTypeIndex]))) {
                    SkyboxDefinition.sendStepsPacket(ViewState.setViewport(targetPlayer2.pathX[0], targetPlayer2.pathY[0], targetPlayer2.getSize(), targetPlayer2.getSize()));
                    GameClient.mouseX = clickX * 143636043;
                    GameClient.mouseY = clickY * 381532777;
                    GameClient.actionState = 554324810;
                    GameClient.actionFlag = 0;
                    ViewportManager netPacket11;
                    (netPacket11 = ColorScale.createBuffer(AckOpcodes.packetOpt16, GameClient.gameConnection.remoteAddress)).stream.writeShortA(GameClient.lastCycle * 1408085039);
                    netPacket11.stream.writeShortA(interactionTypeIndex);
                    netPacket11.stream.writeIntD(SpriteCache.counterC * 1262526353);
                    netPacket11.stream.writeIntB(392084321 * GameClient.targetComponentId);
                    netPacket11.stream.writeByteA(com.rs.GameClient.isModifierHeld() ? 1 : 0);
                    GameClient.gameConnection.enqueuePacket(netPacket11);
                    DestinationMarker.tryPathTo(targetPlayer2.pathX[0], targetPlayer2.pathY[0], true, ViewState.setViewport(targetPlayer2.pathX[0], targetPlayer2.pathY[0], targetPlayer2.getSize(), targetPlayer2.getSize()));
                }
                // Option 60 follows the same rights and Vec3.isLoginAllowed split as option 23,
                // but the non-privileged path only sends the tile packet and does not walk.
                if (optionIndex == 60) {
                    if (GameClient.playerRights * 1806357379 > 0 && Vec3.isLoginAllowed())
                        RandomAccessWrapper.addOverlay(SceneConstants.sharedCache.plane, (map.x * -1760580017 + dstX), (283514611 * map.y + dstY));
                    else {
                        GameClient.mouseX = clickX * 143636043;
                        GameClient.mouseY = clickY * 381532777;
                        GameClient.actionState = 277162405;
                        GameClient.actionFlag = 0;
                        ViewportManager netPacket12;
                        (netPacket12 = ColorScale.createBuffer(AckOpcodes.packetOpt60, GameClient.gameConnection.remoteAddress)).stream.writeShortA(((map.y * 283514611) + dstY));
                        netPacket12.stream.writeShortB((-1760580017 * map.x + dstX));
                        GameClient.gameConnection.enqueuePacket(netPacket12);
                    }
                }
                // Reached after every handled option except the early returns (the plugin
                // intercept, "Private" and option 25).
                if (GameClient.debugMode)
                    KitManager.clearPendingLoad();
            }
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "qq.bs()");
        }
    }

	/**
	 * Executes a game script operation that pushes the current key code onto
	 * the script's integer stack.
	 *
     * @param frame the script context.
	 */
	static final void pushGameValue(ScriptState frame) {
		try {
			// The pointer is updated first, and LoginHandler.responseCode (with its scale factor
			// removed) is stored in the slot just below the updated pointer, which is the new top
			// of the stack.
			frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = -1372893999 * LoginHandler.responseCode;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrapException(exception, "qq.aho()");
		}
	}
}
