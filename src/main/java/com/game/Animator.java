package com.game;

/**
 * Plays one animation sequence: the sequence, the frame it is on and the ticks spent there, its
 * loops and start delay, and the frame sets those frames live in. Subclasses react to frame
 * changes (sounds of the entity that plays it).
 */
public abstract class Animator {
   /** The sequence playing, or null. */
   SeqDefinition sequence;
   /**
    * Is -1 whenever no sequence plays. getId also reports -1 while sequence is null.
    */
   private int id = -1;
   /** The frame the sequence is on; read as frameIndex * -8792169. */
   public int frameIndex;
   /** Ticks spent on the frame; read as frameSpeed * 458730501. */
   public int frameSpeed;
   private int loops;
   private int delay;
   private int mode;
   private boolean finished;
   /** Whether frames are blended towards the next one. */
   private final boolean tweened;
   /** The current and next frame of the sequence's frames. */
   public final SeqFrameLoader primaryFrame = new SeqFrameLoader();
   /** The same for the sequence's second frame list, when it has one. */
   public final SeqFrameLoader secondaryFrame = new SeqFrameLoader();
   public boolean hasSecondary;

   protected Animator(boolean tweened) {
      this.tweened = tweened;
   }

   /** Called when the sequence reaches frame (and when it starts), to play the frame's sound. */
   public abstract void applyEffect(SeqDefinition sequence, int frame);

   public final boolean isActive() {
      return this.sequence != null;
   }

   public final int getId() {
      return this.sequence == null ? -1 : this.id;
   }

   /** getId under the name WorldType.syncVarbit reads it by. */
   public final int getAnimationId() {
      return this.getId();
   }

   public final int getFrameIndex() {
      return this.frameIndex * -8792169;
   }

   /**
    * Switches to sequence id but stays on the given frame when the new sequence has it (a stance
    * change keeps the step of the walk cycle, WorldType.syncVarbit).
    */
   public final void setAnimation(int id, int frame) {
      this.play(id, 0, 0, false);
      if (this.sequence != null && frame < this.frameCount()) {
         // Stored in the encoded form that getFrameIndex reads back.
         this.frameIndex = frame * 282466343;
      }
   }

   public final SeqDefinition getSequence() {
      return this.sequence;
   }

   /** Sets the ticks left before the sequence starts (AnimationHelper's replay mode 1). */
   public final void setDelay(int delay) {
      this.delay = delay;
   }

   /** Whether the sequence plays and is on the given frame. */
   public final boolean isAtFrame(int frame) {
      return this.sequence != null && this.getFrameIndex() == frame;
   }

   /** Whether the sequence plays and has a frame after the current one. */
   public final boolean hasNext() {
      return this.sequence != null && this.getFrameIndex() + 1 < this.frameCount();
   }

   /** Moves the sequence on by one tick. */
   public final void advance() {
      this.update(1);
   }

   /** Whether the sequence is still waiting out its start delay. */
   public final boolean isDelayed() {
      return this.delay > 0;
   }

   /** Whether the last update ran the sequence past its last loop. */
   public final boolean isFinished() {
      return this.finished;
   }

   public final void setAnimation(int id) {
      this.play(id, 0, 0, false);
   }

   public final void setMode(int mode) {
      this.mode = mode;
   }

   /**
    * Starts sequence id (-1 stops) after delay ticks. Restarting the sequence already playing keeps
    * its frame when keepFrame is set.
    */
   public final void play(int id, int delay, int mode, boolean keepFrame) {
      this.mode = mode;
      this.delay = delay;
      if (id == -1) {
         this.sequence = null;
         this.id = -1;
      } else {
         // Taken before id is overwritten, so it compares the new id against the previous one.
         boolean same = id == this.id && this.sequence != null;
         this.sequence = IdentityWeakMap.pulseSink.loadAnimation(id);
         this.id = id;
         // Keeps frame, ticks and loop count and plays no frame-0 effect. Only the loaded frame
         // sets are dropped.
         if (same && keepFrame) {
            this.resetFrames();
            return;
         }
      }
      this.reset();
      // With a delay, the frame-0 effect waits until update counts the delay down.
      if (this.sequence != null && delay == 0) {
         this.applyEffect(this.sequence, 0);
      }
   }

   /** Back to the first frame, with no loops counted. */
   public final void reset() {
      this.frameIndex = 0;
      this.frameSpeed = 0;
      this.loops = 0;
      this.finished = false;
      this.resetFrames();
   }

   private void resetFrames() {
      this.primaryFrame.reset();
      this.secondaryFrame.reset();
      this.hasSecondary = false;
   }

   private int frameLength(int frame) {
      int[] lengths = this.sequence.frameIds;
      // A missing table, or an index past it, counts as a frame of 0 ticks.
      return lengths == null || frame >= lengths.length ? 0 : lengths[frame];
   }

   private int frameCount() {
      return this.sequence.frameIds == null ? 0 : this.sequence.frameIds.length;
   }

   /**
    * Moves the sequence on by ticks and returns true when it changed frame. Past the last frame it
    * steps back by the sequence's loop offset; when the loops run out, or it has no loop offset,
    * it stops and isFinished becomes true. Mode 1 holds the sequence where it is.
    */
   public final boolean update(int ticks) {
      // Cleared first, so isFinished reports only this call.
      this.finished = false;
      if (this.sequence == null || this.mode == 1) {
         return false;
      }
      if (this.delay > 0) {
         // A delay at least as long as ticks just absorbs them. With delay 3 and ticks 5, the
         // frame-0 effect plays and 2 ticks go on to advance frames.
         if (this.delay >= ticks) {
            this.delay -= ticks;
            if (this.delay == 0) {
               this.applyEffect(this.sequence, 0);
            }
            return false;
         }
         ticks -= this.delay;
         this.delay = 0;
         this.applyEffect(this.sequence, 0);
      }
      int count = this.frameCount();
      if (count == 0) {
         return false;
      }
      boolean changed = false;
      int tick = this.frameSpeed * 458730501 + ticks;
      int frame = this.frameIndex * -8792169;
      // Uses > rather than >=: a frame of length 4 holds while tick is 0 to 4 and is left when
      // tick reaches 5.
      while (tick > this.frameLength(frame)) {
         tick -= this.frameLength(frame);
         ++frame;
         changed = true;
         if (frame >= count) {
            int loopOffset = this.sequence.delay * -658922537;
            ++this.loops;
            // Stops when the loop offset lies outside 0 to count, or when the loop count reaches
            // the sequence's limit.
            if (loopOffset < 0 || loopOffset > count || this.loops >= this.sequence.weight * -23055529) {
               this.sequence = null;
               this.id = -1;
               this.finished = true;
               this.frameIndex = 0;
               this.frameSpeed = 0;
               this.resetFrames();
               return true;
            }
            // With 10 frames and a loop offset of 4, play resumes at frame 6.
            frame = count - loopOffset;
         }
         this.applyEffect(this.sequence, frame);
      }
      this.frameIndex = frame * 282466343;
      this.frameSpeed = tick * -993902387;
      // Frame sets are reloaded only when the frame actually changed.
      if (changed) {
         this.resetFrames();
      }
      return changed;
   }

   /** Whether the frame sets of the current and next frame are loaded; starts loading them. */
   public final boolean isValid() {
      return this.loadFrames();
   }

   /** Loads the frame sets of the current and next frame; false while they are not loaded. */
   private boolean loadFrames() {
      if (this.sequence == null) {
         return false;
      }
      int frame = this.frameIndex * -8792169;
      int next = frame + 1;
      if (next >= this.frameCount()) {
         int loopOffset = this.sequence.delay * -658922537;
         // At the last frame, the next frame is the loop-back frame, or -1 when the loop offset is
         // negative.
         next = loopOffset < 0 ? -1 : this.frameCount() - loopOffset;
      }
      // The next frame is requested only when tweened; otherwise -1 is passed.
      if (!this.primaryFrame.loadFrames(IdentityWeakMap.pulseSink, this.sequence, frame, this.tweened ? next : -1, this.sequence.frameData)) {
         return false;
      }
      return true;
   }

   /** The model flags animating needs, or 0 while the frames are not loaded. */
   public final int getRequiredFlags() {
      if (!this.loadFrames()) {
         return 0;
      }
      // Read only after loadFrames succeeds, so the flags belong to the current frame.
      return this.primaryFrame.frameFlags * -1050600049;
   }

   /** Moves the model to the current frame, blended towards the next one when tweened. */
   public final void apply(MeshBuffer model, int mask) {
      if (!this.loadFrames()) {
         return;
      }
      int frame = this.frameIndex * -8792169;
      model.applyFrame(this.primaryFrame.primaryFrame, this.primaryFrame.primaryFrameIndex * 806878007,
            this.primaryFrame.secondaryFrame, this.primaryFrame.secondaryFrame == null ? -1 : this.primaryFrame.secondaryFrameIndex * -643912397,
            this.frameSpeed * 458730501, this.frameLength(frame), mask, this.tweened);
   }
   /**
    * Lays a component out again inside its parent after NpcType moved or resized it: the layout
    * pass of Keyboard.updateEntities (size, position, scroll clamp, children of a layer) runs on
    * it alone, in the parent's width and height. A component without a parent keeps its place.
    */
   public static void relayout(EntityConfig iface, com.rs.NpcType widget) {
      com.rs.NpcType parent;
      // parent is resolved only when iface is non-null. Nothing happens when either is missing.
      if (iface != null && (parent = GameUtil.resolveWidgetTarget(iface, widget)) != null) {
         Keyboard.updateEntities(new com.rs.NpcType[] {widget}, widget.parentId * 1573706803,
               parent.width * -2093041337, parent.height * 457937409, false, (short) 0);
      }
   }

   // ---- members other parts' callers use (added by input-menus-chat) ----
   /**
    * The skeletal frame set of a skeletal sequence, or null for a keyframe one. Nothing in this
    * half of the program loads one for a sequence (SeqDefinition carries no skeletal id).
    */
   public com.raltaria.skeletal.SkeletalFrameSet frameSet;

   /**
    * Stand-in: poses a model by frameSet (ChatManager's skeletal path). MeshBuffer has no bone
    * transforms in this half of the program, so the model keeps its pose.
    */
   public final void applyTweened(MeshBuffer model) {
   }

   /** NpcDefinition's name for applyTweened (its skeletal path tests the same frame set). */
   public final void applySkeletal(MeshBuffer model) {
      this.applyTweened(model);
   }
}
