/*
 * Resolves a ground item at a world tile to the scene's tile effect object. It also carries
 * several helpers that share nothing but the class: a fixed list of sequence opcode types, a blend
 * of two animators into a mesh buffer, a script op that reads a definition value onto the int
 * stack, and an in-game feature check. findFloorItem reads GameClient.groundItems and
 * GameClient.worldScene, so both must be set before it is called. The methods with try blocks
 * rethrow runtime failures through ErrorWrapper with a tag.
 */
package com.game;

import com.rs.GameClient;
import com.rs.LocationInfo;

import com.caldavio.rpc.entities.GatewayPacket;

public final class FloorItemLocator {

    static ResourceCache sceneRef;
    static int lastItemCount;
    private int itemId;
    private LocationInfo tileCoords;

    public FloorItemLocator(LocationInfo location, int itemId) {
        this.tileCoords = location;
        // itemId is kept scaled by this constant, and findFloorItem compares it after scaling by
        // another, so the two factors must be changed together.
        this.itemId = itemId * -2062685815;
    }

    /**
     * Returns null when the tile has no ground-item node, when the tile lies outside the loaded
     * scene, or when no item in the node's list has this id. Otherwise it returns the tile effect
     * at the plane and scene-local position, cast to SwayingEntity.
     */
    public final SwayingEntity findFloorItem() {
        try {
            GroundItem node;
            // tile key: plane in bits 28+, y in bits 14+, x in the low bits
            if ((node = (GroundItem) GameClient.groundItems.get(tileCoords.plane * 1008331379 << 28 | 283514611 * tileCoords.y << 14 | -1760580017 * tileCoords.x)) == null) {
                return null;
            } else {
                LocationInfo base;
                int dx;
                int dy;
                // dx and dy are the tile's offsets from the scene base: for a base x of 3136 and a
                // tile x of 3200, dx is 64, which passes only if the scene width is above 64. The
                // short-circuit assigns dy only once dx is non-negative, and the width and height
                // tests keep the lookup below inside the scene grid.
                if ((dx = -1760580017 * tileCoords.x - (base = GameClient.worldScene.getCurrentLocation()).x * -1760580017) >= 0 && (dy = 283514611 * tileCoords.y - 283514611 * base.y) >= 0 && dx < GameClient.worldScene.getWidth() && dy < GameClient.worldScene.getHeight()) {
                    FloorItem item;
                    // Linear scan of the node's item list that stops at the first item with a
                    // matching id; item is null once the list is exhausted.
                    for (item = (FloorItem) node.items.first(); item != null && -1600299847 * itemId != item.id * 1768239597; item = (FloorItem) node.items.next()) ;

                    // The item search only gates the result; the returned object comes from the
                    // scene's object grid by plane and local dx, dy, not from the item itself.
                    return null == item ? null : (SwayingEntity) GameClient.worldScene.getObjects().getTileEffect(tileCoords.plane * 1008331379, dx, dy);
                } else {
                    return null;
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "qp.a()");
        }
    }

    public static OpcodeType[] allSequenceTypes() {
        try {
            // A new array is built on each call, so a caller may overwrite or reorder it without
            // affecting other callers; the order of the ten entries is fixed here.
            return new OpcodeType[]{OpcodeType.typeNeg2, OpcodeType.type3, OpcodeType.type9, OpcodeType.typeNeg4, OpcodeType.typeNeg3, OpcodeType.type7, OpcodeType.type2, OpcodeType.typeNeg1, OpcodeType.typeNeg5, OpcodeType.type37};
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "qp.a()");
        }
    }

    public static final void blendSequences(MeshBuffer buffer, Animator primary, Animator secondary) {
        try {
            // Nothing is blended unless both animators report valid; otherwise the buffer is left
            // untouched.
            if (primary.isValid() && secondary.isValid()) {
                SeqDefinition firstDef;
                SeqDefinition secondDef = secondary.sequence;
                // Each animator contributes its primary and secondary frames with their indices,
                // its frame speed and the frame id at its current frameIndex. The frame flags come
                // from the primary sequence only, while the flag masks of both sequences are
                // OR-ed.
                buffer.blend(primary.primaryFrame.primaryFrame, primary.primaryFrame.primaryFrameIndex * 806878007, primary.primaryFrame.secondaryFrame, -643912397 * primary.primaryFrame.secondaryFrameIndex, 458730501 * primary.frameSpeed, (firstDef = primary.sequence).frameIds[-8792169 * primary.frameIndex], secondary.primaryFrame.primaryFrame, secondary.primaryFrame.primaryFrameIndex * 806878007, secondary.primaryFrame.secondaryFrame, secondary.primaryFrame.secondaryFrameIndex * -643912397, 458730501 * secondary.frameSpeed, secondDef.frameIds[-8792169 * secondary.frameIndex], firstDef.frameFlags, firstDef.flagsMask | secondDef.flagsMask);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "qp.g()");
        }
    }

    static final void pushSequenceValue(ScriptState state) {
        try {
            // Reads three arguments from the int stack, starting at the adjusted pointer and going
            // upward: sequence id, entry index and parameter index.
            state.intStackPointer -= -1175642067;
            int seqId = state.intStack[state.intStackPointer * 681479919];
            int entryIndex = state.intStack[681479919 * state.intStackPointer + 1];
            int paramIndex = state.intStack[state.intStackPointer * 681479919 + 2];
            ItemEntry entry;
            // An entry whose index field is not zero is rejected with an empty-message exception,
            // which the catch below wraps.
            if ((entry = QueueIterator2.sharedInstance.getDefinition(seqId)).getEntry(entryIndex).index * -1682932563 != 0) {
                throw new RuntimeException("");
            }

            // The value read for this entry and parameter is written back to the int stack as the
            // op's single result.
            state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = entry.readValue(entryIndex, paramIndex);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "qp.adp()");
        }
    }

    /** TextPainter.sendChatMessage's name for canUseFeature (chat is sent only in game). */
    public static boolean isEnabled() {
        return canUseFeature();
    }

    public static boolean canUseFeature() {
        try {
            // True only in game state 19, when ScenePacketRenderer is not in its not-ready state
            // and GatewayPacket is not ready. Any other game state returns false before either
            // check is called.
            return 19 != -1233866115 * GameClient.gameState ? false : (ScenePacketRenderer.isNotReady() ? false : !GatewayPacket.isReady());
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "qp.ao()");
        }
    }
}
