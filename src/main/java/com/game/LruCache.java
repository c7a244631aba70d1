/*
 * Works as a keyed cache in one of two ways, chosen by the constructor. Built with a CacheMode, it
 * keeps a HashMap of CacheEntry values plus an access queue and, when a size limit is set, an
 * expiry queue. In this mode put, get and remove run under the instance lock, first drop aged
 * entries when an age limit is set, and re-queue each entry they touch so the map and queues stay
 * in step. Built with a capacity, it hands long keys to an ObjectCache, and the forwarding methods
 * further down use that. The class also carries static script handlers, an event sender and
 * load-progress, checksum and display-mode helpers.
 */
package com.game;

import java.util.HashMap;
import java.util.Map;

public final class LruCache {

   /**
    * Read only through its product with a constant. -1 turns age eviction off; any other value is
    * the age in milliseconds that evictExpired subtracts from the current time.
    */
   private long lastCleanupTime = 611323927505636057L;
   private CacheMode policy;
   /**
    * A scaled value of -1 means no size limit and no expiry queue; isTimed tests exactly this.
    */
   private int maxSize = -1090283200;
   private EntryQueue accessQueue;
   private EntryQueue expiryQueue;
   private Map<Object, CacheEntry> entries;
   public static TextureSource sharedHandler;


   public final Object put(Object key, Object value){
      try
      {
         synchronized (this)
         {
            if (-7599200929196954985L * this.lastCleanupTime != -1L)
            {
               this.evictExpired();
            }

            // An existing key keeps its entry object: only the value changes, the entry is
            // re-queued and the old value is returned.
            CacheEntry entry = (CacheEntry) this.entries.get(key);
            if (entry != null)
            {
               Object previous = entry.value;
               entry.value = value;

               this.touchEntry(entry, false);

               return previous;
            }
            else
            {
               // When the map is at the limit, the entry at the head of the expiry queue is
               // dropped from the map and the access queue before the new one goes in, so each
               // insert at the limit removes one entry first.
               if (this.isTimed() && this.entries.size() == 582284141 * this.maxSize)
               {
                  CacheEntry evicted = (CacheEntry) this.expiryQueue.remove();
                  this.entries.remove(evicted.key);
                  this.accessQueue.remove(evicted);
               }

               CacheEntry created = new CacheEntry(value, key);
               this.entries.put(key, created);
               this.touchEntry(created, true);

               // null is returned for a new key and also when the old value was null, so callers
               // cannot tell these cases apart.
               return null;
            }
         }
      }
      catch (RuntimeException e)
      {
         throw ErrorWrapper.wrapException(e,"kp.b()");
      }
   }

   /**
    * A null policy is refused only when a size limit is set, because touchEntry reads the policy
    * only for timed caches.
    */
   private LruCache(CacheMode mode){
      policy = mode;

      if (this.maxSize * 582284141 == -1){
         this.entries = new HashMap(64);
         this.accessQueue = new EntryQueue(64, (byte) 0);
         this.expiryQueue = null;
      }else{
         if (this.policy == null)
            throw new IllegalArgumentException("");else{
            // All three structures are created with the limit as their initial size.
            this.entries = new HashMap(maxSize * 582284141);
            this.accessQueue = new EntryQueue(maxSize * 582284141, (byte) 0);
            this.expiryQueue = new EntryQueue(maxSize * 582284141, (byte) 0);
         }
      }
   }

   private boolean isTimed(){
      try
      {
         return this.maxSize * 582284141 != -1;
      }
      catch (RuntimeException e)
      {
         throw ErrorWrapper.wrapException(e, "kp.a()");
      }
   }

   public final Object get(Object key)
   {
      try
      {
         synchronized (this)
         {
            if (-7599200929196954985L * this.lastCleanupTime != -1L)
            {
               this.evictExpired();
            }

            CacheEntry entry = (CacheEntry)this.entries.get(key);
            if (entry == null)
            {
               return null;
            }
            else
            {
               this.touchEntry(entry, false);
               return entry.value;
            }
         }
      }
      catch (RuntimeException e)
      {
         throw ErrorWrapper.wrapException(e, "kp.f()");
      }
   }

   public LruCache(CacheMode mode, byte unused) {
      this(mode);
   }

   /**
    * flag true means the entry is new and not queued yet. An existing entry is first taken out of
    * both queues, and IllegalStateException is raised when a timed cache cannot find it in the
    * expiry queue, since each mapped entry is expected there.
    */
   private void touchEntry(CacheEntry entry, boolean flag)
   {
      try
      {
         if(!flag)
         {
            this.accessQueue.remove(entry);
            if(this.isTimed() && !this.expiryQueue.remove(entry))
            {
               throw new IllegalStateException("");
            }
         }

         // lastAccess is stored multiplied by a constant; evictExpired multiplies it back before
         // it compares it with the cutoff.
         entry.lastAccess = System.currentTimeMillis() * 7489795633800790139L;
         if(this.isTimed())
         {
            // Mode case 0 derives the priority from the new access time. Case 1 adds a fixed step
            // to the existing priority, so it grows with each access. Any other mode leaves the
            // priority unchanged.
            switch(policy.modeId * -1142442207)
            {
            case 0:
               entry.priority = entry.lastAccess * 9087373979742177181L;
               break;
            case 1:
               entry.priority += 8711051982827645039L;
            }

            // Every touch, for a new or an old entry, ends by adding the entry to both queues.
            this.expiryQueue.add(entry);
         }

         this.accessQueue.add(entry);
      }
      catch(RuntimeException e)
      {
         throw ErrorWrapper.wrapException(e,"kp.i()");
      }
   }

   /**
    * The cutoff is now minus the age limit: with a limit of 60000 at time 1000000, entries last
    * accessed before 940000 are removed. Entries are checked from the head of the access queue,
    * and the scan stops at the first one accessed at or after the cutoff, leaving any behind it in
    * place. Throws IllegalStateException when no age limit is set, so callers check first.
    */
   private void evictExpired()
   {
      try
      {
         if(this.lastCleanupTime * -7599200929196954985L == -1L)
         {
            throw new IllegalStateException("");
         }
         else
         {
            long l = System.currentTimeMillis() - -7599200929196954985L * this.lastCleanupTime;
            while(!this.accessQueue.isEmpty())
            {
               CacheEntry entry = (CacheEntry)this.accessQueue.peek();
               if(2922630875768299187L * entry.lastAccess >= l)
               {
                  return;
               }

               this.entries.remove(entry.key);
               this.accessQueue.remove(entry);
               if(this.isTimed())
               {
                  this.expiryQueue.remove(entry);
               }
            }

         }
      }
      catch(RuntimeException e)
      {
         throw ErrorWrapper.wrapException(e,"kp.k()");
      }
   }

   public final void clear()
   {
      // An instance built with a capacity clears its ObjectCache and returns; the map and queues
      // are never created on that path.
      if (this.refCache != null) {
         this.refCache.clear();
         return;
      }
      try
      {
         synchronized(this)
         {
            this.entries.clear();
            this.accessQueue.clear();
            // The expiry queue exists only for a timed cache, hence the check.
            if(this.isTimed())
            {
               this.expiryQueue.clear();
            }
         }
      }
      catch(RuntimeException e)
      {
         throw ErrorWrapper.wrapException(e, "kp.d()");
      }
   }

   public final Object remove(Object key)
   {
      try
      {
         synchronized (this)
         {
            if(-1L != -7599200929196954985L * this.lastCleanupTime) {
               this.evictExpired();
            }

            // Removal goes to the map first and then to the queues, so a key that is not present
            // touches no queue.
            CacheEntry entry = (CacheEntry)this.entries.remove(key);
            if(entry != null) {
               this.accessQueue.remove(entry);
               if(this.isTimed()) {
                  this.expiryQueue.remove(entry);
               }

               return entry.value;
            } else {
               return null;
            }
         }
      }
      catch (RuntimeException e)
      {
         throw ErrorWrapper.wrapException(e, "kp.p()");
      }
   }

   /**
    * Discards the top int: the pointer moves as in the single-value reads elsewhere, but nothing
    * is read or pushed.
    */
   static final void popIntStack(ScriptState frame) {
      try
      {
         frame.intStackPointer -= -391880689;
      }
      catch (RuntimeException e)
      {
         throw ErrorWrapper.wrapException(e, "kp.ab()");
      }
   }

   /**
    * Pops a string. If it begins with either image tag from RequestScheduler.formatImageTag(0) or
    * (1), its first 7 characters are dropped. ScriptOps4.indexOfName then looks it up, and the
    * index is pushed.
    */
   static final void stripPrefixedString(ScriptState frame) {
      try
      {
         String text = (String) frame.objectStack[(frame.objectStackPointer -= 969361751) * -203050393];
         if (text.startsWith(RequestScheduler.formatImageTag(0)) || text.startsWith(RequestScheduler.formatImageTag(1)))
         {
            text = text.substring(7);
         }

         frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = ScriptOps4.indexOfName(text);
      }
      catch (RuntimeException e)
      {
         throw ErrorWrapper.wrapException(e, "kp.wi()");
      }
   }

   /**
    * Pushes 0 when ConfigRegistry has no active entry, otherwise the entry's flags field
    * multiplied by a constant.
    */
   static final void getPlayerIdOp(ScriptState frame){
      try
      {
         DataNode entry = ConfigRegistry.getActiveEntry();
         frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = entry == null?0:entry.flags * -877023375;
      }
      catch (RuntimeException e)
      {
         throw ErrorWrapper.wrapException(e, "kp.alt()");
      }
   }

   /**
    * Reads the current instruction's int operand, not a stack value, and pushes the matching value
    * from the player's hitmarks. sceneSource must be a PlayerActor, or the cast throws
    * ClassCastException.
    */
   static final void lookupControlOp(ScriptState frame){
      try
      {
         int operand = frame.currentIntOperands[frame.currentIndex * 1883543357];
         frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = ((PlayerActor) frame.sceneSource).hitmarks.getValue(operand);
      }
      catch (RuntimeException e)
      {
         throw ErrorWrapper.wrapException(e, "kp.ae()");
      }
   }

   /**
    * Fetches or creates the event of type 10 for eventId and calls prepare on it. The three values
    * are written after prepare, each multiplied by its own constant.
    */
   public static void sendClientEvent(int eventId, int a,int b,int c){
      try
      {
         PulseEvent event = EventBus.getOrCreateEvent(10, eventId);
         event.prepare();
         event.primaryValue = a * 1274450087;
         event.secondaryValue = b * 293101103;
         event.tertiaryValue = c * -80288087;
      }
      catch (RuntimeException e)
      {
         throw ErrorWrapper.wrapException(e, "kp.ab()");
      }
   }


   /**
    * Created with a plain capacity the cache works as an ObjectCache: values filed under long keys,
    * held strongly and turned soft by age. The map-backed methods above are not used then.
    */
   private ObjectCache refCache;
   public static Archive objectArchive;

   /**
    * Only refCache is set here, and entries, the queues and policy stay null. The map-backed put,
    * get(Object) and remove must therefore not be called on such an instance.
    */
   public LruCache(int capacity) {
      this.refCache = new ObjectCache(capacity);
   }

   /**
    * A reference cache of at most count entries (NpcType's sprite cache). The weight limit is not
    * kept apart: the entries are limited by their count.
    */
   public LruCache(int weightLimit, int count) {
      this(count);
   }

   // putWeighted is the name NpcType puts a sprite by, with its size in bytes as the weight.
   public final void putWeighted(Object value, long key, int weight) {
      // The weight is dropped; the value is stored in refCache under the key, as put(Object, long)
      // does.
      this.put(value, key);
   }

   /**
    * How much of the defaults archive has loaded, from 0 to 100 (the loading step waits for it
    * before it reads the client defaults).
    */
   public static int getLoadProgress() {
      // isFullyLoaded asks for every group not held yet.
      return PacketSender.sendQueueA.isFullyLoaded() ? 100 : PacketSender.sendQueueA.getLoadPercent();
   }

   /**
    * Without a refCache the key is boxed to a Long and looked up in the map, so map entries must
    * be stored under Long keys to be found this way.
    */
   public final Object get(long key) {
      if (this.refCache == null) {
         return this.get((Object) Long.valueOf(key));
      }
      return this.refCache.get(key);
   }

   /**
    * This method and each method below it up to next forward straight to refCache, and each needs
    * an instance built with a capacity.
    */
   public final void put(Object value, long key) {
      this.refCache.put(value, key);
   }

   public final void cache(Object value, long key) {
      this.refCache.put(value, key);
   }

   public final Object getCached(long key) {
      return this.refCache.get(key);
   }

   public final Object lookup(long key) {
      return this.refCache.get(key);
   }

   public final void flush() {
      this.refCache.flush();
   }

   /**
    * trimAged and prune both pass maxAge to ObjectCache.trim, and reset and release both clear it;
    * each pair behaves the same.
    */
   public final void trimAged(int maxAge) {
      this.refCache.trim(maxAge);
   }

   public final void prune(int maxAge) {
      this.refCache.trim(maxAge);
   }

   public final void reset() {
      this.refCache.clear();
   }

   public final void release() {
      this.refCache.clear();
   }

   public final Object first() {
      return this.refCache.first();
   }

   public final Object next() {
      return this.refCache.next();
   }

   /**
    * CRC-32 of the first length bytes of data.
    */
   public static int computeChecksum(byte[] data, int length) {
      return Checksum.compute(data, 0, length);
   }

   /** The full-screen display modes (ScriptUtil.findSlotIndex); the byte is unused. */
   static PointerState[] getDisplayModes(byte unused) {
      return Tag.decodeEntries(DisplaySettings.displayMode);
   }
}
