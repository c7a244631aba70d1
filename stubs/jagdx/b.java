package jagdx;

/**
 * Format codes of the Direct3D binding that the native library fills in when it loads; they stay
 * unset here, where no device can be made.
 */
public class b {
    public static int y;
    public static int z;
}
