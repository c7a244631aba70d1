package jagtheora.vorbis;

import com.jcraft.jorbis.Info;

import jagtheora.ogg.OggPacket;

/**
 * Stand-in for the native Vorbis binding's stream info, handed on to JOrbis.
 */
public class VorbisInfo {

    final Info info = new Info();
    public int channels;
    public int rate;

    public VorbisInfo() {
        info.init();
    }

    /** Takes one of the three header packets; negative on error. */
    public int headerIn(VorbisComment comment, OggPacket packet) {
        int result = info.synthesis_headerin(comment.comment, packet.packet);
        channels = info.channels;
        rate = info.rate;
        return result;
    }

    /** Frees the info. */
    public void f() {
        info.clear();
    }
}
