package jagdx;

/**
 * Result helpers of the Direct3D binding.
 */
public class a {

    /** D3DERR_NOTAVAILABLE, the answer of every query that needs Direct3D. */
    static final int NOT_AVAILABLE = -2005530518;

    /** Whether an HRESULT reports success. */
    public static boolean f(int result) {
        return result >= 0;
    }

    /** Whether an HRESULT reports failure. */
    public static boolean a1(int result) {
        return result < 0;
    }

    static IllegalStateException absent() {
        return new IllegalStateException("no Direct3D device");
    }
}
