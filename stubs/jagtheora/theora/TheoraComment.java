package jagtheora.theora;

/**
 * Stand-in for the native Theora binding's comment header; its contents are not kept.
 */
public class TheoraComment {

    /** Frees the comment. */
    public void f() {
    }
}
