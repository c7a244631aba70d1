package com.game;

/** The account details of the last lobby login reply (ChainIterator fills them). */
public final class SceneInfoHolder {
    /**
     * One shared instance, filled in place on each lobby reply.
     */
    public static final ClientConfig sceneInfo = new ClientConfig();

    private SceneInfoHolder() {
    }
}
