package utils;

/**
 * The one key manager of the client, which plugins that handle keys hold.
 */
public final class KeyManager {

    /**
     * The constructor is private, so this is the only instance there is.
     */
    public static final KeyManager SINGLETON = new KeyManager();

    private KeyManager() {
    }
}
