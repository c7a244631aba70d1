package jagtheora.ogg;

import com.jcraft.jogg.Packet;

/**
 * Stand-in for the native Ogg binding's packet: wraps a JOgg packet, which the Vorbis stand-in
 * hands on to JOrbis.
 */
public class OggPacket {

    public final Packet packet;

    public OggPacket(Packet packet) {
        this.packet = packet;
    }

    /** The packet's bytes. */
    public byte[] getData() {
        byte[] data = new byte[packet.bytes];
        System.arraycopy(packet.packet_base, packet.packet, data, 0, packet.bytes);
        return data;
    }
}
