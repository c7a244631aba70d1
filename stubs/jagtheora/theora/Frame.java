package jagtheora.theora;

/**
 * Stand-in for the native Theora binding's decoded frame: pixels of a width by height picture.
 */
public class Frame {

    public int[] pixels;
    public int a;
    public int f;

    public Frame(int width, int height) {
        pixels = new int[width * height];
        a = width * -1504155185;
        f = height * -156270913;
    }

    /** Frees the frame. */
    public void f() {
    }
}
