package com.game;

/**
 * The decoders of one playing Ogg video: the Theora picture track, whose clock gives the play
 * position, and the subtitle track, either of which may be absent.
 */
public final class VideoStream {
   private TheoraVideoDecoder video;
   private TheoraSubtitleDecoder subtitle;

   public VideoStream(TheoraVideoDecoder video, TheoraSubtitleDecoder subtitle) {
      this.video = video;
      this.subtitle = subtitle;
   }

   /**
    * Returns the subtitle track, or null when the video has none.
    */
   public final TheoraSubtitleDecoder getSubtitle() {
      // Returned as held; callers must expect null.
      return this.subtitle;
   }

   /**
    * Returns the play position in seconds, taken from the picture track; 0 without one.
    */
   public final double getPosition() {
      // With no picture track the position stays 0, so the subtitles stay at their start.
      return this.video == null ? 0.0D : this.video.getCurrentTime();
   }
}
