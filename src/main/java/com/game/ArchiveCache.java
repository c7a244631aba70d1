/*
 * Loads and verifies a master index through a request scheduler, then builds one manager per index
 * record on demand and drives those managers' background fetching. The constructor queues the
 * index request (archive 255, group 255). loadIndex polls that request until it arrives, then
 * checks the index's trailing 64-byte block against a digest of the body, first passing the block
 * through modPow when an exponent and modulus were given. Only after that check does it set the
 * entry table and buffer. createEntry throws until then. processPending advances each created
 * manager's queued and full-archive scans and expires idle requests. Static helpers also serve
 * script ops, spawn or restore a tile object, and clamp camera bounds.
 */
package com.game;

import com.rs.NpcType;
import com.rs.GameClient;
import com.rs.MenuManager;

import java.math.BigInteger;

public final class ArchiveCache {

   /**
    * One slot per index record, null until createEntry builds that manager. The array itself stays
    * null until loadIndex succeeds, and processPending does nothing while it is null.
    */
   private MenuManager[] entries;
   /**
    * Handed unchanged to every MenuManager that createEntry builds.
    */
   private LogWriter itemContainerLoader;
   public static ResourceProvider instance;
   /** Sprites drawn rotated on a widget (ClientUtil); set by the missing half. */
   public static Handler[] sprites;

   // Stand-ins: component and script instructions of the missing half; they do nothing.
   public static void invoke(int methodId, ScriptState state) {
   }

   public static void runWidgetScript(NpcType component, ScriptState state) {
   }
   /**
    * When both exponent and modulus are non-null, loadIndex decodes the trailing block with
    * modPow. When either is null, it compares the raw bytes.
    */
   private BigInteger exponent;
   /**
    * The verified index bytes. Non-null only after a successful loadIndex. createEntry reuses this
    * stream by moving its position to each record.
    */
   private ByteStream buffer;
   private BigInteger modulus;
   /**
    * Scheduler used for the index request and shared with every manager.
    */
   private RequestScheduler dataSource;
   /**
    * The index request. It is created in the constructor, or lazily by loadIndex if the scheduler
    * was unavailable at construction.
    */
   private ArchiveRequest indexFile;

    /**
     * Polling call: it returns false while the scheduler is unavailable or the request is pending,
     * so callers repeat it until it returns true. After success it returns true at once. A wrong
     * block size or digest mismatch throws, wrapped, and leaves buffer and entries unset.
     */
    public final boolean loadIndex() {
        try {
            if(buffer != null) {
                return true;
            } else {
                if(indexFile == null) {
                    // No request can be made yet, so nothing is recorded and a later call retries.
                    if(dataSource.isUnavailable()) {
                        return false;
                    }

                    // Same arguments as the constructor's request, so either path fetches the same
                    // file.
                    indexFile = dataSource.request(255, 255, (byte)0, true);
                }

                if(indexFile.pending) {
                    return false;
                } else {
                    ByteStream bytes = new ByteStream(indexFile.getBytes());
                    // Puts the read position at a fixed header offset, just before the one-byte
                    // entry count.
                    bytes.index = 582066555;
                    // An unsigned byte, so the index can describe 0 to 255 managers.
                    int entryCount = bytes.readUnsignedByte();
                    // Skips entryCount fixed-stride records. createEntry later reads each one by
                    // absolute position using the same stride. Everything after the records is the
                    // signed block.
                    bytes.index += entryCount * -208176200;
                    // The remaining bytes after the records become the block to check.
                    byte[] data = new byte[bytes.data.length - 385051775 * bytes.index];
                    bytes.readBytes(data, 0, data.length);
                    byte[] result;
                    if(this.exponent != null && this.modulus != null) {
                        boolean strict = CacheSettings.strict;
                        // BigInteger reads data as big-endian two's complement. toByteArray can
                        // add a leading sign byte, which is why 65 bytes is accepted below.
                        result = (new BigInteger(data)).modPow(this.exponent, this.modulus).toByteArray();
                    } else {
                        result = data;
                    }

                    // the trailing block must be 64 bytes, or 65 with a sign byte
                    if(result.length != 64 && result.length != 65) {
                        throw new RuntimeException();
                    } else {
                        // readBytes moved the position to the end of the stream, so position minus
                        // data.length is where the block starts. The digest therefore covers
                        // offset 5 up to the block.
                        byte[] digest = Digest.compute(bytes.data, 5, 385051775 * bytes.index - data.length - 5);
                        // Skips the optional sign byte. A 65-byte result compares its bytes 1 to
                        // 64; a 64-byte result compares from 0.
                        int offset = result.length - 64;
                        for(int i = 0; i < 64; ++i) {
                            if(digest[i] != result[offset + i]) {
                                throw new RuntimeException();
                            }
                        }

                        // entries is assigned before buffer, so a non-null buffer always comes
                        // with a sized entry table.
                        entries = new MenuManager[entryCount];
                        buffer = bytes;
                        return true;
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "jn.a()");
        }
    }

    // load is the name Keyboard calls getEntry by.
    public final MenuManager load(int index, CacheIndex keyA, CacheIndex keyB) {
        return this.getEntry(index, keyA, keyB);
    }

    /**
     * Public entry; delegates to createEntry and rethrows failures wrapped with this method's tag.
     */
    public final MenuManager getEntry(int index, CacheIndex keyA, CacheIndex keyB) {
        try {
            return createEntry(index, keyA, keyB);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "jn.f()");
        }
    }

    /**
     * Requires a loaded index and 0 <= index < entries.length; otherwise it throws. The first call
     * for an index reads its record (checksum int, revision int, 64-byte block) and caches the
     * manager. Later calls return that same instance and ignore keyA and keyB.
     */
    private MenuManager createEntry(int index, CacheIndex keyA, CacheIndex keyB) {
        try {
            if(this.buffer == null) {
                throw new RuntimeException();
            } else if(index >= 0 && index < this.entries.length) {
                if(this.entries[index] != null) {
                    return this.entries[index];
                } else {
                    // Positions the shared stream at this record. It uses the same per-record
                    // stride as the skip in loadIndex, plus the header base.
                    this.buffer.index = index * -208176200 + 698479866;
                    int checksum = this.buffer.readInt();
                    int revision = this.buffer.readInt();
                    byte[] checksumBlock = new byte[64];
                    this.buffer.readBytes(checksumBlock, 0, 64);
                    // Every manager shares this cache's scheduler and loader; only the record
                    // values differ.
                    MenuManager entry = new MenuManager(index, keyA, keyB, this.dataSource, this.itemContainerLoader, checksum, checksumBlock, revision);
                    this.entries[index] = entry;
                    return entry;
                }
            } else {
                throw new RuntimeException();
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "jn.b()");
        }
    }

    /**
     * Per-tick driver with two passes over the created managers. The first pass settles the
     * primaryList of managers that have a pending queue and a loaded index. The second pass
     * advances each manager's full fetch or check scan, then expires idle requests. Managers never
     * created are skipped.
     */
    public final void processPending() {
        try {
            if(this.entries != null) {
                for(int index = 0; index < this.entries.length; ++index) {
                    if(this.entries[index] != null) {
                        MenuManager manager = this.entries[index];
                        try {
                            if (manager.pendingQueue != null && manager.getTextures() != null) {
                                for (LinkedNode chain = manager.primaryList.first(); chain != null; chain = manager.primaryList.next()) {
                                    int fileIndex;
                                    // The node key is decoded to a group index. It is loaded only
                                    // if it lies within the archive's capacity and that group has
                                    // files; otherwise the node is dropped without loading.
                                    if ((fileIndex = (int) (7051297995265073167L * chain.key)) >= 0 && fileIndex < -1583970959 * manager.textures.archiveCapacity
                                            && 0 != manager.textures.fileCounts[fileIndex]) {
                                        // Order matters: a fresh group (state 0) is tried with
                                        // mode 1 first. If that leaves it at -1, it is retried
                                        // with mode 2 in the same pass. The node is unlinked only
                                        // once the state reaches 1; otherwise it waits for the
                                        // next tick.
                                        if (manager.states[fileIndex] == 0) {
                                            manager.loadEntry(fileIndex, 1);
                                        }

                                        if (-1 == manager.states[fileIndex]) {
                                            manager.loadEntry(fileIndex, 2);
                                        }

                                        if (1 == manager.states[fileIndex]) {
                                            chain.unlink();
                                        }
                                    } else {
                                        chain.unlink();
                                    }
                                }
                            }
                        } catch (RuntimeException e) {
                            throw ErrorWrapper.wrapException(e, "aaz.e()");
                        }
                    }
                }

                for(int index = 0; index < this.entries.length; ++index) {
                    if(this.entries[index] != null) {
                        MenuManager manager = this.entries[index];
                        try {
                            if (manager.pendingQueue != null) {
                                // A manager whose index is not loaded yet skips the rest of this
                                // pass, including the request expiry below.
                                if (manager.getTextures() == null) {
                                    continue;
                                }

                                // Full fetch. Queued groups are retried first, then scanCursor
                                // walks every group that has files. Any group left unfinished
                                // keeps the mode on.
                                if (manager.fetchingAll) {
                                    int finished = 1;

                                    for (LinkedNode node = manager.pendingQueue.first(); node != null; node = manager.pendingQueue.next()) {
                                        int fileIndex = (int) (node.key * 7051297995265073167L);
                                        if (manager.states[fileIndex] == 0) {
                                            manager.loadEntry(fileIndex, 1);
                                        }

                                        // A group the disk copy lacks or fails is asked of the server.
                                        if (-1 == manager.states[fileIndex]) {
                                            manager.loadEntry(fileIndex, 2);
                                        }

                                        if (1 == manager.states[fileIndex]) {
                                            node.unlink();
                                        } else {
                                            finished = 0;
                                        }
                                    }

                                    // scanCursor persists across ticks, so a large archive is
                                    // covered over several calls. Groups with zero files are
                                    // skipped.
                                    while (manager.scanCursor * 2044090087 < manager.textures.fileCounts.length) {
                                        if (0 == manager.textures.fileCounts[2044090087 * manager.scanCursor]) {
                                            manager.scanCursor -= 303145769;
                                            continue;
                                        }

                                        // Stops the scan while the loader already has 250 or more
                                        // pending items. The cursor stays put, so the next tick
                                        // resumes at the same group.
                                        if (-2031048721 * manager.logWriter.pendingCount >= 250) {
                                            finished = 0;
                                            break;
                                        }

                                        if (manager.states[2044090087 * manager.scanCursor] == 0) {
                                            manager.loadEntry(2044090087 * manager.scanCursor, 1);
                                        }

                                        // A group not yet at state 1 is queued so that the loop
                                        // above retries it on later ticks.
                                        if (manager.states[manager.scanCursor * 2044090087] != 1) {
                                            LinkedNode node;
                                            (node = new LinkedNode()).key = manager.scanCursor * -1525375729483922519L;
                                            manager.pendingQueue.add(node);
                                            finished = 0;
                                        }

                                        manager.scanCursor -= 303145769;
                                    }

                                    // Only when the queue drained and the scan reached the end
                                    // without hitting the limit does the mode end and the cursor
                                    // reset for the next run.
                                    if (finished != 0) {
                                        manager.fetchingAll = false;
                                        manager.scanCursor = 0;
                                    }
                                } else if (manager.checkingAll) {
                                    int finished = 1;

                                    for (LinkedNode node = manager.pendingQueue.first(); node != null; node = manager.pendingQueue.next()) {
                                        int fileIndex = (int) (7051297995265073167L * node.key);
                                        if (manager.states[fileIndex] != 1) {
                                            manager.loadEntry(fileIndex, 2);
                                        }

                                        if (1 == manager.states[fileIndex]) {
                                            node.unlink();
                                        } else {
                                            finished = 0;
                                        }
                                    }

                                    while (2044090087 * manager.scanCursor < manager.textures.fileCounts.length) {
                                        if (manager.textures.fileCounts[2044090087 * manager.scanCursor] == 0) {
                                            manager.scanCursor -= 303145769;
                                            continue;
                                        }

                                        if (manager.scheduler.isNormalFull()) {
                                            finished = 0;
                                            break;
                                        }

                                        if (1 != manager.states[2044090087 * manager.scanCursor]) {
                                            manager.loadEntry(manager.scanCursor * 2044090087, 2);
                                        }

                                        if (1 != manager.states[manager.scanCursor * 2044090087]) {
                                            LinkedNode node;
                                            (node = new LinkedNode()).key = -1525375729483922519L * manager.scanCursor;
                                            manager.pendingQueue.add(node);
                                            finished = 0;
                                        }

                                        manager.scanCursor -= 303145769;
                                    }

                                    if (finished != 0) {
                                        manager.checkingAll = false;
                                        manager.scanCursor = 0;
                                    }
                                } else {
                                    // With neither mode on, the queue is dropped. From then on,
                                    // both passes skip this manager's group work.
                                    manager.pendingQueue = null;
                                }
                            }

                            // Expiry sweep, at most once per interval. A completed request is
                            // first marked stale and is unlinked on the following sweep, so it
                            // survives at least one full interval. A stale request that is not
                            // discardable throws.
                            if(manager.active && NpcPatcher.nextMonotonicTime() >= manager.timestamp * 2822951764100643313L) {
                                for(ArchiveRequest request = (ArchiveRequest)manager.entries.first(); request != null; request = (ArchiveRequest)manager.entries.next()) {
                                    if(!request.pending) {
                                        if(request.stale) {
                                            if(!request.discardable) {
                                                throw new RuntimeException();
                                            }

                                            request.unlink();
                                        } else {
                                            request.stale = true;
                                        }
                                    }
                                }

                                // Schedules the next sweep 1000 units of nextMonotonicTime ahead.
                                manager.timestamp = (NpcPatcher.nextMonotonicTime() + 1000L) * -7842795960219478255L;
                            }
                        } catch (RuntimeException e) {
                            throw ErrorWrapper.wrapException(e, "aaz.c()");
                        }
                    }
                }

            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "jn.p()");
        }
    }

    /**
     * Queues the index request immediately when the scheduler allows it; otherwise loadIndex does
     * so later. exponent or modulus may be null to skip modPow.
     */
    public ArchiveCache(RequestScheduler dataSource, LogWriter itemContainerLoader, BigInteger exponent, BigInteger modulus) {
        this.dataSource = dataSource;
        this.itemContainerLoader = itemContainerLoader;
        this.exponent = exponent;
        this.modulus = modulus;
        if(!this.dataSource.isUnavailable()) {
            this.indexFile = this.dataSource.request(255, 255, (byte) 0, true);
        }

    }

    static final void pushInstanceCount(ScriptState state) {
        try {
            // Push: moves the int stack pointer up and writes the instance count into the slot
            // just below the new pointer.
            state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = ScriptDispatch.instanceCount * 551398421;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "jn.ams()");
        }
    }

    /**
     * Applies a queued tile object change. While spawnPending is set, the new object is placed
     * once its type is loaded, or at once if newId is negative. The node is then unlinked; until
     * then it waits for a later call. Otherwise, a pending restore puts the old object back, but
     * only when the tile is at least one tile inside the scene edge and the old type is loaded or
     * oldId is negative. direct chooses setObject over spawnEffect.
     */
    public static final void handleWidgetTimers(RenderState renderState, boolean direct) {
        try {
            if(renderState.spawnPending) {
                // Unlike the restore branch, this branch does no tile bounds check before placing
                // the object.
                if(-1188221251 * renderState.newId < 0 || NewsFetcher.checkObjectType(GameClient.worldScene.getObjectTypes(), renderState.newId * -1188221251, renderState.newShape * -366156959)) {
                    if(!direct) {
                        ChatManager.spawnEffect(renderState.plane * 2108312995, renderState.layer * -431456739, renderState.tileX * 634196087, renderState.tileY * -2146829167, renderState.newId * -1188221251, renderState.newRotation * -1234291173, -366156959 * renderState.newShape, -1);
                    } else {
                        ItemType.setObject(renderState.plane * 2108312995, renderState.layer * -431456739, renderState.tileX * 634196087, renderState.tileY * -2146829167, null);
                    }

                    renderState.unlink();
                    return;
                }
            } else if(renderState.restorePending && 634196087 * renderState.tileX > 0 && renderState.tileY * -2146829167 > 0 && 634196087 * renderState.tileX <= GameClient.worldScene.getWidth() - 2 && renderState.tileY * -2146829167 <= GameClient.worldScene.getLength() - 2 && (renderState.oldId * 856355825 < 0 || NewsFetcher.checkObjectType(GameClient.worldScene.getObjectTypes(), renderState.oldId * 856355825, 205923815 * renderState.oldShape))) {
                if(!direct) {
                    ChatManager.spawnEffect(renderState.plane * 2108312995, -431456739 * renderState.layer, renderState.tileX * 634196087, renderState.tileY * -2146829167, renderState.oldId * 856355825, renderState.oldRotation * -674934345, renderState.oldShape * 205923815, -1);
                } else {
                    ItemType.setObject(renderState.plane * 2108312995, renderState.layer * -431456739, renderState.tileX * 634196087, renderState.tileY * -2146829167, renderState.previous);
                }

                renderState.restorePending = false;
                // After a restore, the node is unlinked when not direct and either old and new ids
                // are both -1 or the new object equals the old one in id, rotation and shape. For
                // example, oldId = newId = -1 with direct false unlinks. Otherwise the node stays
                // linked.
                if(direct || renderState.oldId * 856355825 != renderState.newId * -1188221251 || -1188221251 * renderState.newId != -1) {
                    if(!direct && renderState.newId * -1188221251 == renderState.oldId * 856355825 && renderState.newRotation * -1234291173 == renderState.oldRotation * -674934345 && 205923815 * renderState.oldShape == -366156959 * renderState.newShape) {
                        renderState.unlink();
                    }
                } else {
                    renderState.unlink();
                }
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "jn.k()");
        }
    }

    static final void pushNpcProperty(ScriptState state) {
        try {
            // Pops a component id, looks it up and pushes its zoom, leaving stack depth unchanged.
            NpcType npc = EntityLookup.lookup(state.intStack[(state.intStackPointer -= -391880689) * 681479919]);
            state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = npc.zoom * -261021353;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "jn.ri()");
        }
    }

    static final void setNpcFlag(NpcType npc, ScriptState state) {
        try {
            // Pops one int. Only exactly 1 sets hidden; any other value clears it. The component
            // is then refreshed.
            npc.hidden = state.intStack[(state.intStackPointer -= -391880689) * 681479919] == 1;
            ObjectRemover.refresh(npc);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "jn.ed()");
        }
    }

    static final void setNpcName(NpcType npc, ScriptState state) {
        try {
            // Pops from the object stack. A non-String value throws ClassCastException, which the
            // catch wraps.
            npc.text = (String)state.objectStack[(state.objectStackPointer -= 969361751) * -203050393];
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "jn.jg()");
        }
    }

    /**
     * Clamps offsetX into [0, mapWidth] and frameLimit into [0, mapHeight]. Any clamp also sets
     * Scene's reset pair to the same fixed values.
     */
    public static void clampCameraBounds() {
        try {
            if(HorizontalCamera.offsetX * 1196508279 < 0) {
                HorizontalCamera.offsetX = 0;
                Scene.resetX = 433609607;
                Scene.resetY = 789877945;
            }

            if(HorizontalCamera.offsetX * 1196508279 > Scene.mapWidth) {
                HorizontalCamera.offsetX = Scene.mapWidth * -2076584633;
                Scene.resetX = 433609607;
                Scene.resetY = 789877945;
            }

            if(ChatFlags.frameLimit * 1882038855 < 0) {
                ChatFlags.frameLimit = 0;
                Scene.resetX = 433609607;
                Scene.resetY = 789877945;
            }

            if(ChatFlags.frameLimit * 1882038855 > Scene.mapHeight) {
                ChatFlags.frameLimit = Scene.mapHeight * -435591305;
                Scene.resetX = 433609607;
                Scene.resetY = 789877945;
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "jn.bg()");
        }
    }
}
