package com.game;

/**
 * The camera tick of the interface view (WidgetDescriptor) while a client mode holder is current.
 */
public class ModelDefinition {
    // Stand-in: the camera tick of the missing half; it does nothing.
    public static void tickCamera(int mouseX, int mouseY) {
    }
}
