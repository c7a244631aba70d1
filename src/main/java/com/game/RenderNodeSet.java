package com.game;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * The resources a toolkit (NativeRenderer2.addTask) keeps to release when it is destroyed, each
 * held once in the order added.
 */
final class RenderNodeSet {

   /**
    * A linked set keeps the order nodes were added in and holds each node once. Adding a node
    * twice leaves its first position, and removing an absent node does nothing.
    */
   private final LinkedHashSet<RenderNode> nodes = new LinkedHashSet<>();

   final void add(RenderNode node) {
      this.nodes.add(node);
   }

   final void remove(RenderNode node) {
      this.nodes.remove(node);
   }

   /** A copy, so the nodes may remove themselves while the list is walked. */
   final ArrayList<RenderNode> toList() {
      // The list is a snapshot, so later adds and removes do not change it.
      return new ArrayList<>(this.nodes);
   }
}
