package jagdx;

/**
 * Stand-in for the native Direct3D binding: no device can be made here, so these calls are never
 * reached and throw if they are.
 */
public class IDirect3DVolumeTexture {

    public static int Upload(long a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, long a10) {
        throw a.absent();
    }
}
