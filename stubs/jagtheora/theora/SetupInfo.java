package jagtheora.theora;

import jagtheora.ogg.OggPacket;

/**
 * Stand-in for the native Theora binding's header decoding. Only the identification header is
 * read (frame size, frame rate, granule shift); the others are passed over.
 */
public class SetupInfo {

    /** Positive for a header packet, 0 at the first video packet (headers done), negative on error. */
    public int decodeHeader(TheoraInfo info, TheoraComment comment, OggPacket packet) {
        byte[] d = packet.getData();
        if (d.length == 0 || (d[0] & 0x80) == 0) {
            return info.frameWidth == 0 ? -1 : 0;
        }
        if ((d[0] & 0xff) == 0x80) {
            if (d.length < 42) {
                return -1;
            }
            info.version = (d[7] & 0xff) << 16 | (d[8] & 0xff) << 8 | d[9] & 0xff;
            info.frameWidth = ((d[10] & 0xff) << 8 | d[11] & 0xff) << 4;
            info.frameHeight = ((d[12] & 0xff) << 8 | d[13] & 0xff) << 4;
            info.fpsNumerator = (d[22] & 0xff) << 24 | (d[23] & 0xff) << 16 | (d[24] & 0xff) << 8 | d[25] & 0xff;
            info.fpsDenominator = (d[26] & 0xff) << 24 | (d[27] & 0xff) << 16 | (d[28] & 0xff) << 8 | d[29] & 0xff;
            info.keyframeShift = (d[40] & 3) << 3 | (d[41] & 0xff) >> 5;
        }
        return 1;
    }

    /** Frees the setup info. */
    public void f() {
    }
}
