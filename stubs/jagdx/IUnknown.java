package jagdx;

/**
 * Stand-in for the native Direct3D binding: no device can be made here, so these calls are never
 * reached and throw if they are.
 */
public class IUnknown {

    public static int Release(long a0) {
        throw a.absent();
    }
}
