package jagdx;

/**
 * Stand-in for the native Direct3D binding: no device can be made here, so these calls are never
 * reached and throw if they are.
 */
public class IDirect3DSwapChain {

    public static long GetBackBuffer(long a0, int a1, int a2) {
        throw a.absent();
    }

    public static int Present(long a0, int a1) {
        throw a.absent();
    }
}
