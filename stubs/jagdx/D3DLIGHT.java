package jagdx;

/**
 * Stand-in for the native Direct3D binding: no device can be made here, so these calls are never
 * reached and throw if they are.
 */
public class D3DLIGHT {

    public static long Create() {
        throw a.absent();
    }

    public static void Destroy(long a0) {
        throw a.absent();
    }

    public static void SetDiffuse(long a0, float a1, float a2, float a3, float a4) {
        throw a.absent();
    }

    public static void SetDirection(long a0, float a1, float a2, float a3) {
        throw a.absent();
    }

    public static void SetType(long a0, int a1) {
        throw a.absent();
    }

    public static void SetAmbient(long a0, float a1, float a2, float a3, float a4) {
        throw a.absent();
    }

    public static void SetPosition(long a0, int a1, int a2, int a3) {
        throw a.absent();
    }

    public static void SetAttenuation(long a0, float a1, float a2, float a3) {
        throw a.absent();
    }

    public static void SetRange(long a0, int a1) {
        throw a.absent();
    }
}
