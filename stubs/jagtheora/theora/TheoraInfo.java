package jagtheora.theora;

/**
 * Stand-in for the native Theora binding's stream info, filled from the identification header.
 */
public class TheoraInfo {

    public int frameWidth;
    public int frameHeight;
    public int fpsNumerator;
    public int fpsDenominator;
    int version;
    int keyframeShift;

    public TheoraInfo() {
    }

    /** True while the frame rate is unknown. */
    public boolean a() {
        return fpsNumerator == 0 || fpsDenominator == 0;
    }

    /** Frees the info. */
    public void f() {
    }
}
