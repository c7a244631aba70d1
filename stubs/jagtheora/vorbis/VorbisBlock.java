package jagtheora.vorbis;

import com.jcraft.jorbis.Block;

import jagtheora.ogg.OggPacket;

/**
 * Stand-in for the native Vorbis binding's block, handed on to JOrbis.
 */
public class VorbisBlock {

    final Block block;
    long granulePos = -1L;

    public VorbisBlock(DSPState dsp) {
        block = new Block(dsp.dsp);
    }

    /** Decodes a packet into this block; 0 on success. */
    public int synthesis(OggPacket packet) {
        granulePos = packet.packet.granulepos;
        return block.synthesis(packet.packet);
    }

    /** Frees the block. */
    public void f() {
        block.clear();
    }
}
