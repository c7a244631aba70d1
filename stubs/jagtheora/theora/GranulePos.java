package jagtheora.theora;

/**
 * Stand-in for the native Theora binding's granule position holder; -1 while unknown.
 */
public class GranulePos {

    long position = -1L;

    /** Frees the holder. */
    public void f() {
    }
}
