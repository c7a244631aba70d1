package com.engine.client.core;

import com.engine.shared.core.ClientCore;
import com.game.ClientContext;
import com.game.ClientStateUpdate;
import com.game.ClientUtil;
import com.game.ConfigTable;
import com.game.Connection;
import com.game.EquipmentModelCache;
import com.game.MapType;
import com.game.NodeSprite;
import com.game.NpcSync;
import com.game.PacketReader;
import com.game.PacketWriter;
import com.game.RequestScheduler;
import com.game.ScenePacketRenderer;
import com.game.WorkTask;
import com.game.WorldInfo;
import com.rs.GameClient;
import com.util.functional.StringUtil;

import java.io.IOException;

import utils.plugins.PluginManager.PluginManager;
import utils.plugins.impl.BroadcastPlugin;
import utils.plugins.impl.infobox.StaticInfoBox;
import utils.plugins.impl.textbox.TextInfoBox;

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
    /**
     * Index i here pairs with ZONE_KINDS[i]; both hold 15 and must keep the same length and order.
     */
    public static final NodeSprite[] ZONE_PACKETS = { NodeSprite.packetType29, NodeSprite.packetType28,
            NodeSprite.packetType5, NodeSprite.packetType13, NodeSprite.packetType4, NodeSprite.packetType9,
            NodeSprite.packetType50, NodeSprite.packetType7, NodeSprite.packetType52, NodeSprite.packetType1,
            NodeSprite.packetType26, NodeSprite.packetType3, NodeSprite.packetType20, NodeSprite.packetType31,
            NodeSprite.packetType65 };
    /** The zone the zone packets address: [x][y][plane], x and y in scene tiles. */
    public static final NodeSprite ZONE_BASE = NodeSprite.packetType87;
    /**
     * Slots of an item container: [u16 key][u8 1 for the flagged key], then to the end
     * [u16 slot][u16 item, 65535 for none][int amount] a slot.
     */
    public static final NodeSprite ITEM_SLOTS = NodeSprite.packetType42;
    /** A varp: [u16 id][int value]. */
    public static final NodeSprite VARP = NodeSprite.packetType21;
    /** A varbit: [u16 id][int value]. */
    public static final NodeSprite VARBIT = NodeSprite.packetType38;
    /** A skill: [u8 skill][int experience][u16 current level][u16 base level]. */
    public static final NodeSprite STAT = NodeSprite.packetType71;
    /** The broadcast: [text][action] (BroadcastPlugin). */
    public static final NodeSprite BROADCAST = NodeSprite.packetType10;
    /** An info box: [u8 opcode][u8 type][int id][u24 colour][text] (StaticInfoBox.decode). */
    public static final NodeSprite INFO_BOX = NodeSprite.packetType24;
    /**
     * A text info box: [signature], then a value a character ('s' a string, any other an int), taken
     * as Startup.buildScriptArgs lays a script's arguments out after its slot 0 (TextInfoBox.decode).
     */
    public static final NodeSprite TEXT_INFO_BOX = NodeSprite.packetType30;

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
        // Null when no packet is in progress; once set, the opcode is consumed and later calls
        // resume at the length.
        if (connection.pendingNodeA == null) {
            // ready is set while the opcode's first byte is still to be read.
            if (connection.ready) {
                if (!socket.hasBytes(1)) {
                    return false;
                }
                socket.readInto(buffer.data, 0, 1);
                // Cleared after the first byte so that, if the second is not there yet, the next
                // call keeps the byte already in buffer.data.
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
            // Thrown rather than skipped: with no known size, the rest of the stream cannot be
            // framed.
            if (opcode >= types.length) {
                throw new IOException("opcode " + opcode);
            }
            connection.pendingNodeA = types[opcode];
            // The fixed size, stored multiplied; read back as currentIndex * -866602563.
            connection.currentIndex = connection.pendingNodeA.fixedSize * 2001587487 * -1265692267;
        }
        // -1 and -2 mean the size comes in the packet as one or two bytes; a short read returns
        // here on the next call.
        if (-1 == connection.currentIndex * -866602563) {
            if (!socket.hasBytes(1)) {
                return false;
            }
            socket.readInto(buffer.data, 0, 1);
            // The real length replaces the marker, so a resumed call goes straight to the payload.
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
        // Checked before any read, so readInto never writes past the scratch buffer.
        if (size > buffer.data.length) {
            throw new IOException("length " + size);
        }
        // A size of 0 waits for nothing and is handled at once.
        if (size > 0 && !socket.hasBytes(size)) {
            return false;
        }
        socket.readInto(buffer.data, 0, size);
        buffer.index = 0;
        // The last three types received: pendingNodeD newest, then B, then C.
        connection.pendingNodeC = connection.pendingNodeB;
        connection.pendingNodeB = connection.pendingNodeD;
        connection.pendingNodeD = connection.pendingNodeA;
        NodeSprite type = connection.pendingNodeA;
        // Cleared before handling, so the next call starts a new packet even if the handler
        // throws.
        connection.pendingNodeA = null;
        handle(type, buffer, size);
        return true;
    }

    private static void handle(NodeSprite type, PacketReader buffer, int size) {
        if (type == STATIC_MAP || type == DYNAMIC_MAP) {
            // The map is built by the loader thread from a copy of the payload, as the login
            // response's map is (ChainIterator).
            PacketReader data = new PacketReader(size);
            // The scratch buffer is reused by the next packet, so the loader thread needs its own
            // copy.
            System.arraycopy(buffer.data, 0, data.data, 0, size);
            GameClient.taskQueue.add(new WorkTask(type == STATIC_MAP ? MapType.STATIC : MapType.DYNAMIC, data));
        } else if (type == PLAYER_UPDATE) {
            RequestScheduler.readEntityUpdates(buffer, size);
        } else if (type == NPC_UPDATE || type == NPC_UPDATE_LARGE) {
            // The NPCs listed are those of this update.
            GameClient.npcCount = 0;
            buffer.beginBitAccess();
            NpcSync.readNpcUpdates(type == NPC_UPDATE_LARGE);
        } else if (!readData(type, buffer, size)) {
            ClientUtil zone = null;
            // No break: with duplicate types, the last match wins.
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

    /** The packets that set the client's data; false for any other type. */
    private static boolean readData(NodeSprite type, PacketReader buffer, int size) {
        if (type == ZONE_BASE) {
            // x, y and plane, one byte each, stored multiplied.
            ConfigTable.sharedCounterB = buffer.readUnsignedByte() * 1536927433;
            ClientContext.counterA = buffer.readUnsignedByte() * 2091861441;
            WorldInfo.plane = buffer.readUnsignedByte() * -1217120325;
        } else if (type == ITEM_SLOTS) {
            int key = buffer.readUnsignedShort();
            // Any byte other than 1 reads as false.
            boolean negative = buffer.readUnsignedByte() == 1;
            // Index is stored multiplied; each slot takes 2 + 2 + 4 bytes after a 3-byte header,
            // so a payload of 3 + 8n bytes holds n slots.
            while (buffer.index * 385051775 < size) {
                int slot = buffer.readUnsignedShort();
                int item = buffer.readUnsignedShort();
                ClientStateUpdate.setItemContainerEntry(key, slot, item == 65535 ? -1 : item, buffer.readInt(), negative);
            }
            // A 32-entry ring of changed keys: the read-back count minus one, & 31, picks the
            // slot; for example, count 33 writes slot 0.
            GameClient.changedInventories[(GameClient.inventoryChangeCount += 163718667) * 116700579 - 1 & 31] = key;
            PluginManager.onItemContainerUpdate(key, EquipmentModelCache.forKey(key, negative));
        } else if (type == VARP) {
            StringUtil.Internals.clientHandler.setValueQueued(buffer.readUnsignedShort(), buffer.readInt());
        } else if (type == VARBIT) {
            StringUtil.Internals.clientHandler.setConfigBits(buffer.readUnsignedShort(), buffer.readInt());
        } else if (type == STAT) {
            int skill = buffer.readUnsignedByte();
            int experience = buffer.readInt();
            int current = buffer.readUnsignedShort();
            int base = buffer.readUnsignedShort();
            GameClient.skillExperience[skill] = experience;
            GameClient.currentLevels[skill] = current;
            GameClient.baseLevels[skill] = base;
            // The same 32-entry ring as the containers use, here for changed skills.
            GameClient.changedStats[(GameClient.statChangeCount += 1972492301) * -1048955195 - 1 & 0x1f] = skill;
            GameClient.skillUpdateCount += -1965237945;
            PluginManager.onSkillUpdate(skill, experience, current, base);
        } else if (type == BROADCAST) {
            BroadcastPlugin.setBroadcast(buffer.readString(), buffer.readString());
        } else if (type == INFO_BOX) {
            int opcode = buffer.readUnsignedByte();
            int boxType = buffer.readUnsignedByte();
            int id = buffer.readInt();
            // Colour is read into a local because it comes before the text on the wire but after
            // it in decode's arguments.
            int colour = buffer.readColor();
            StaticInfoBox.decode(opcode, boxType, id, buffer.readString(), colour);
        } else if (type == TEXT_INFO_BOX) {
            String signature = buffer.readString();
            // Slot 0 stays null and one argument follows per signature character; an empty
            // signature gives a one-element array.
            Object[] arguments = new Object[signature.length() + 1];
            for (int index = 1; index < arguments.length; index++) {
                // Any character but 's' reads an int.
                arguments[index] = signature.charAt(index - 1) == 's' ? (Object) buffer.readString() : (Object) buffer.readInt();
            }
            TextInfoBox.decode(arguments);
        } else {
            return false;
        }
        return true;
    }
}
