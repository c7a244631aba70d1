/*
 * Wraps a JSON payload with a packet type and turns the pair into a byte array made of two 4-byte
 * header fields followed by the payload text. Static helpers over the game's script state sit
 * alongside. One reports whether ScriptOps5.sessionStore is set. The other takes the entry and
 * group of whichever interface frame is active and passes them, with the state, to
 * SceneObjectModel.setRecolor.
 */
package com.caldavio.rpc.entities;

import com.rs.NpcType;
import com.game.EntityConfig;
import com.game.WidgetFrame;
import com.game.ErrorWrapper;
import com.game.SceneObjectModel;
import com.game.ScriptOps5;
import com.game.ScriptState;

import java.nio.ByteBuffer;

import org.json.JSONObject;

public final class GatewayPacket {
    public final PacketType opcode;
    public final JSONObject payload;
    public static int packetCounter;
    public GatewayPacket(PacketType op, JSONObject data) {
        opcode = op;
        payload = data;
    }


    // Little-endian header (opcode, payload length) followed by the payload bytes.
    public final byte[] toBytes() {
        // The length is the byte count in the platform default charset, not the character count.
        // For HANDSHAKE (ordinal 0) with payload {} the array is 10 bytes: 00 00 00 00, then 02 00
        // 00 00, then the two brace bytes.
        byte[] bytes = payload.toString().getBytes();
        ByteBuffer packet;
        (packet = ByteBuffer.allocate(bytes.length + 8)).
                putInt(Integer.reverseBytes(opcode.ordinal()));
        packet.putInt(Integer.reverseBytes(bytes.length));
        packet.put(bytes);
        return packet.array();
    }

    @Override
    public final String toString() {
        return "Pkt:" + opcode + payload.toString();
    }

    public enum PacketType {
        /**
         * The ordinal is the value written to the header, so reordering these constants changes
         * what is sent.
         */
        HANDSHAKE, FRAME, CLOSE, PING, PONG;
    }

    public static boolean isReady() {
        try {
            if (ScriptOps5.sessionStore != null) {
                return true;
            } else {
                return false;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ud.b(" + ')');
        }
    }

    public static void sendFrame(ScriptState state) {
        try {
            WidgetFrame lookup = state.secondaryActive ? state.secondaryInterface : state.primaryInterface;
            NpcType entry = lookup.entry;
            EntityConfig group = lookup.group;
            SceneObjectModel.setRecolor(entry, group, state);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ud.gj(" + ')');
        }
    }

}
