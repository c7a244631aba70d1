package jaggl;

/** Stand-in for the native mapped GL buffer of the OpenGL binding. */
public class MapBuffer {
}
