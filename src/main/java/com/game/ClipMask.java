package com.game;

/**
 * A shape that limits drawing to a set of spans, one start and width per row, made by a renderer
 * (AbstractRenderer.createShape) in the form that renderer draws through.
 */
public abstract class ClipMask {
}
