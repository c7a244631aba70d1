package com.game;

/**
 * The loading-screen mask DefinitionCache4.drawLoadingScreen hands to LoadingBackground.draw. No caller names any of its
 * members, so it declares none (stand-in).
 */
public interface Interface_ma {
}
