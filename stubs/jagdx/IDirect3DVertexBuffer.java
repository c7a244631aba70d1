package jagdx;

/**
 * Stand-in for the native Direct3D binding: no device can be made here, so these calls are never
 * reached and throw if they are.
 */
public class IDirect3DVertexBuffer {

    public static long Lock(long a0, int a1, int a2, int a3) {
        throw a.absent();
    }

    public static int Unlock(long a0) {
        throw a.absent();
    }

    public static int Upload(long a0, int a1, int a2, int a3, long a4) {
        throw a.absent();
    }
}
