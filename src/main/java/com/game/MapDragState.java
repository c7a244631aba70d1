package com.game;

/** The world-map centre y when a minimap drag began (the x is ReferenceTable.mapDragStartX). */
public final class MapDragState {
    /**
     * Zero until the first drag stores a value; one start shared by the whole client.
     */
    public static int startY;

    private MapDragState() {
    }
}
