package com.game;

/**
 * Sky definition decoded by CacheFrameLoader: the texture (primaryId), the sun definitions
 * (sunIds), flags, the sky kind (environmentType) and an offset. Numbers are stored multiplied as
 * the decoder writes them.
 */
public class SequenceDefinition {
    /**
     * Package-private; the ints start at 0 and the references at null until the decoder sets them.
     */
    int primaryId;
    int[] sunIds;
    int flags;
    AnimationKind environmentType;
    int offset;
}
