package jagtheora.theora;

import jagtheora.ogg.OggPacket;

/**
 * Stand-in for the native Theora decoder. No Theora decoder is at hand, so frames are not
 * decoded: the picture is left as it is (no picture), while the granule position and so the
 * stream time advance with each packet as the real decoder's do.
 */
public class DecoderContext {

    private final TheoraInfo info;

    public DecoderContext(TheoraInfo info, SetupInfo setup) {
        this.info = info;
    }

    public int getMaxPostProcessingLevel() {
        return 0;
    }

    public void setPostProcessingLevel(int level) {
    }

    /** Takes a video packet and updates the granule position; 0 on success. */
    public int decodePacketIn(OggPacket packet, GranulePos pos) {
        if (packet.packet.granulepos != -1L) {
            pos.position = packet.packet.granulepos;
        } else if (pos.position != -1L) {
            pos.position++;
        }
        return 0;
    }

    /** The frame number of a granule position. */
    public long granuleFrame(GranulePos pos) {
        long key = pos.position >> info.keyframeShift;
        return key + (pos.position - (key << info.keyframeShift)) - (info.version >= 0x030201 ? 1 : 0);
    }

    /** The end time in seconds of the frame at a granule position, or -1 when unknown. */
    public double granuleTime(GranulePos pos) {
        if (pos.position < 0L || info.a()) {
            return -1.0D;
        }
        long key = pos.position >> info.keyframeShift;
        return (key + (pos.position - (key << info.keyframeShift)) + 1) * (double) info.fpsDenominator / info.fpsNumerator;
    }

    /** Frees the decoder. */
    public void f() {
    }

    /** Writes the decoded picture into the frame; 0 on success. */
    public int decodeFrame(Frame frame) {
        return 0;
    }
}
