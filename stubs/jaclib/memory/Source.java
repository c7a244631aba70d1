package jaclib.memory;

/**
 * Replacement for the native memory library: something whose bytes lie at an address of the
 * address space that DirectBufferHelper keeps.
 */
public interface Source {

    /** The address of the first byte. */
    long f();
}
