package jagtheora.ogg;

/**
 * Stand-in for the native Ogg binding's logical stream state; the decoders only keep it.
 */
public class OggStreamState {
}
