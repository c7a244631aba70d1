package com.game;

/**
 * A timed object change queued by the server: which loc slot it applies to, how often and for how
 * long, and the replacement shape. The class also holds the queues such entries and the counter
 * their shapes' ids are drawn from.
 */
public final class ColorMath extends LinkedNode {
   /** Next shape id; advanced after each use. */
   public static long idCounter;
   public static LinkedNodeList primaryQueue;
   public static LinkedNodeList secondaryQueue;
   /**
    * Only this queue is created here; the other two are null until assigned.
    */
   public static LinkedNodeList timerQueue = new LinkedNodeList();

   int widgetId;
   int groupId;
   int childId;
   int slot;
   int interval;
   int remaining;
   ShapeData shape;
   boolean active;
   boolean paused;
}
