package com.game;

/**
 * One of the seven front and seven back buffer slots a drawing thread of the native toolkit
 * (RenderBridge) keeps: a model instance that ModelInstance.copy fills instead of allocating one.
 */
final class BufferSlot extends ModelInstance {

   BufferSlot(ja toolkit) {
      // Each slot is built against one toolkit and later filled in place.
      super(toolkit);
   }
}
