package com.game.client.shared.config;

/**
 * A constant with an id (BlendMode, ScreenSize), the value saved and looked up by.
 */
public interface Identifiable extends com.util.functional.Splitter.RenderListener {
   /**
    * The value a constant is saved as and found again by when loading.
    */
   int getId();
}
