package com.game;

/**
 * The launch parameters GameClient.init() reads: keys 1 to 33 except 19, 32 in all.
 */
public final class ClientParams {

    /**
     * Keys 1 to 33 without 19 are 32 keys, which fill this array exactly.
     */
    private static final ClientParam[] ALL = new ClientParam[32];

    static {
        int index = 0;
        for (int key = 1; key <= 33; key++) {
            if (key != 19) {
                ALL[index++] = new ClientParam(String.valueOf(key));
            }
        }
    }

    private ClientParams() {
    }

    public static ClientParam[] values() {
        // A copy is returned so callers cannot change the shared array.
        return ALL.clone();
    }
}
