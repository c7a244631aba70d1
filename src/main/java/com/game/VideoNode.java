package com.game;

/**
 * A video kept in ClientState.bufferPool under its id; BitMask.lookupName reads the subtitle that
 * its stream shows at the current play position.
 */
public final class VideoNode extends LinkedNode {
   /**
    * Set by the constructor; since the field is public, it can be replaced later.
    */
   public VideoStream stream;

   public VideoNode(VideoStream stream) {
      this.stream = stream;
   }
}
