package com.game;

/**
 * What a tile's object node links to: one scene object spanning one or more tiles. A NodeMatcher
 * picks among them by identity.
 */
public interface LinkTarget {
}
