package jagdx;

/**
 * Thrown by the binding when a device cannot be created with the given behaviour.
 */
public class u extends RuntimeException {
}
