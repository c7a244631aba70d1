package com.game;

/**
 * Type of an unused static slot kept by the obfuscated layout (ToggleMode.clientResource).
 */
final class ClientResource {

    /**
     * Nothing here calls the constructor, so a slot of this type stays null.
     */
    private ClientResource() {
    }
}
