package com.engine.client.core;

import com.engine.shared.core.ClientCore;
import com.game.ClientUtil;
import com.game.Connection;
import com.game.MapType;
import com.game.NodeSprite;
import com.game.NpcSync;
import com.game.PacketReader;
import com.game.PacketWriter;
import com.game.RequestScheduler;
import com.game.ScenePacketRenderer;
import com.game.WorkTask;
import com.rs.GameClient;

import java.io.IOException;

/**
 * The game session's server traffic (RequestScheduler.handleConnectionRead) and the sprite of its
 * frame decoration (RequestScheduler.drawFrameDecorations).
 */
public class GameSession {
    /** Read as spriteId * -745532315. */
    public static int spriteId;

    /*
     * The server packets by handler. The code fixes no opcode for them, so they take the project's
     * order: each handler, in the order below, takes the first type of the NodeSprite table whose
     * size is its own, as the static map takes the first type listed (NodeSprite.primary). The
     * stand-in server writes its packets by these.
     */
    public static final NodeSprite STATIC_MAP = NodeSprite.primary;
    public static final NodeSprite DYNAMIC_MAP = NodeSprite.packetType2;
    public static final NodeSprite PLAYER_UPDATE = NodeSprite.packetType11;
    public static final NodeSprite NPC_UPDATE = NodeSprite.packetType17;
    /** The NPC update whose position deltas take 8 bits rather than 5. */
    public static final NodeSprite NPC_UPDATE_LARGE = NodeSprite.packetType34;
    /** The zone packets, in step with ZONE_PACKETS. */
    static final ClientUtil[] ZONE_KINDS = { ClientUtil.stateJ, ClientUtil.stateK, ClientUtil.stateL, ClientUtil.stateM,
            ClientUtil.stateN, ClientUtil.stateO, ClientUtil.stateP, ClientUtil.stateR, ClientUtil.stateS, ClientUtil.stateT,
            ClientUtil.stateU, ClientUtil.stateV, ClientUtil.stateW, ClientUtil.stateX, ClientUtil.stateY };
    public static final NodeSprite[] ZONE_PACKETS = { NodeSprite.packetType29, NodeSprite.packetType28,
            NodeSprite.packetType5, NodeSprite.packetType13, NodeSprite.packetType4, NodeSprite.packetType9,
            NodeSprite.packetType50, NodeSprite.packetType7, NodeSprite.packetType52, NodeSprite.packetType1,
            NodeSprite.packetType26, NodeSprite.packetType3, NodeSprite.packetType20, NodeSprite.packetType31,
            NodeSprite.packetType65 };

    /**
     * Reads one server packet, [opcode smart][u8 length if the size is -1, u16 if -2][payload], and
     * hands it to its handler. Returns false, with what was read kept, until the whole packet has
     * arrived. An opcode outside the table, or a length past the buffer, throws IOException.
     */
    public static boolean process(PacketWriter connection) throws IOException {
        Connection socket = connection.getOutput();
        if (socket == null) {
            return false;
        }
        PacketReader buffer = connection.scratchBuffer;
        if (connection.pendingNodeA == null) {
            // ready is set while the opcode's first byte is still to be read.
            if (connection.ready) {
                if (!socket.hasBytes(1)) {
                    return false;
                }
                socket.readInto(buffer.data, 0, 1);
                connection.ready = false;
            }
            buffer.index = 0;
            if (buffer.hasFlag()) {
                if (!socket.hasBytes(1)) {
                    return false;
                }
                socket.readInto(buffer.data, 1, 1);
            }
            connection.ready = true;
            int opcode = buffer.readByteIndex();
            NodeSprite[] types = ClientCore.getChannels();
            if (opcode >= types.length) {
                throw new IOException("opcode " + opcode);
            }
            connection.pendingNodeA = types[opcode];
            connection.currentIndex = connection.pendingNodeA.fixedSize * 2001587487 * -1265692267;
        }
        if (-1 == connection.currentIndex * -866602563) {
            if (!socket.hasBytes(1)) {
                return false;
            }
            socket.readInto(buffer.data, 0, 1);
            connection.currentIndex = (buffer.data[0] & 0xff) * -1265692267;
        } else if (-2 == connection.currentIndex * -866602563) {
            if (!socket.hasBytes(2)) {
                return false;
            }
            socket.readInto(buffer.data, 0, 2);
            buffer.index = 0;
            connection.currentIndex = buffer.readUnsignedShort() * -1265692267;
        }
        int size = connection.currentIndex * -866602563;
        if (size > buffer.data.length) {
            throw new IOException("length " + size);
        }
        if (size > 0 && !socket.hasBytes(size)) {
            return false;
        }
        socket.readInto(buffer.data, 0, size);
        buffer.index = 0;
        connection.pendingNodeC = connection.pendingNodeB;
        connection.pendingNodeB = connection.pendingNodeD;
        connection.pendingNodeD = connection.pendingNodeA;
        NodeSprite type = connection.pendingNodeA;
        connection.pendingNodeA = null;
        handle(type, buffer, size);
        return true;
    }

    private static void handle(NodeSprite type, PacketReader buffer, int size) {
        if (type == STATIC_MAP || type == DYNAMIC_MAP) {
            // The map is built by the loader thread from a copy of the payload, as the login
            // response's map is (ChainIterator).
            PacketReader data = new PacketReader(size);
            System.arraycopy(buffer.data, 0, data.data, 0, size);
            GameClient.taskQueue.add(new WorkTask(type == STATIC_MAP ? MapType.STATIC : MapType.DYNAMIC, data));
        } else if (type == PLAYER_UPDATE) {
            RequestScheduler.readEntityUpdates(buffer, size);
        } else if (type == NPC_UPDATE || type == NPC_UPDATE_LARGE) {
            // The NPCs listed are those of this update.
            GameClient.npcCount = 0;
            buffer.beginBitAccess();
            NpcSync.readNpcUpdates(type == NPC_UPDATE_LARGE);
        } else {
            ClientUtil zone = null;
            for (int index = 0; index < ZONE_PACKETS.length; index++) {
                if (ZONE_PACKETS[index] == type) {
                    zone = ZONE_KINDS[index];
                }
            }
            // A type with no handler falls to the zone handler's unrecognised branch, which
            // logs out.
            ScenePacketRenderer.handleServerPacket(zone);
        }
    }
}
