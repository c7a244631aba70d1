/*
 * Keeps one archive's index and files available. The index is read from a local meta store or
 * requested from the scheduler and parsed into IndexData. Each loaded file is then checked by
 * CRC32 and an optional 64-byte digest over all but a two-byte footer. getTextures must return
 * non-null before loadEntry is used, since it supplies the checksums and allocates the per-file
 * states array. loadEntry pulls files from the local partition or the network, writes verified
 * downloads back through logWriter and records each file's state; getFileBytes, getProgress and
 * the count getters read that state. Most methods return null or 0 while a request is pending, so
 * callers poll again. Static helpers unlink keyed nodes, open a recovery page, send chat lines and
 * size the viewport.
 */
package com.rs;

import com.game.LinkedNode;
import com.game.ErrorWrapper;

import com.game.ByteIndexAttribute;
import com.game.ArchiveRequest;
import com.game.Digest;
import com.game.CacheSourceBase;
import com.game.DetachedEntry;
import com.game.IndexData;
import com.game.LongHashTable;
import com.game.CacheIndex;
import com.game.Client;
import com.game.LinkedNodeList;
import com.game.LogWriter;
import com.game.NativeLibraries;
import com.game.FrameDimensions;
import com.game.PacketWriter;
import com.game.RequestScheduler;
import com.game.PendingRequest;

import java.util.zip.CRC32;

public final class MenuManager extends CacheSourceBase {
    /**
     * Local store for the archive's files. When it is null, files come only from the scheduler,
     * states is never allocated, and modes 1 and 2 of loadEntry throw.
     */
    public CacheIndex partition;
    /**
     * Passed to IndexData when the index is parsed.
     */
    private byte[] keyData;
    public LogWriter logWriter;
    public RequestScheduler scheduler;
    /**
     * Parsed index; null until getTextures succeeds, and loadEntry reads crcs, hashes and footers
     * from it.
     */
    public IndexData textures = null;
    /**
     * The index request in flight; cleared once the index parses.
     */
    private ArchiveRequest metaEntry;
    /**
     * Local store for the index itself; when present, the constructor queues a read from it and
     * fetched indexes are written back to it.
     */
    private CacheIndex metaIndex;
    /**
     * Per-file state, allocated from archiveCapacity once the index parses and only when there is
     * a partition: 1 means stored and verified, and -1 means the local copy failed and must come
     * from the network.
     */
    public byte[] states;
    /**
     * Counts files newly marked 1; stored scaled and reset to 0 when the index is parsed.
     */
    private int changeCount = 0;
    private int archiveId;
    /**
     * Files queued by requestFile, each at most once.
     */
    public LinkedNodeList primaryList;

    public long timestamp = 0L;
    int pendingCount = 0;
    public boolean active;
    private int revision;
    private int flags;
    boolean hasPartition;
    LinkedNodeList secondaryList;
    /**
     * Shared by every instance and reset before each checksum.
     */
    private static CRC32 crc32 = new CRC32();
    /**
     * Outstanding or kept entries by file id; loadEntry replaces the entry here when it requests a
     * file again.
     */
    public LongHashTable entries = new LongHashTable(16);
    boolean flagged;
    /** While set, the whole archive is fetched in the background; pendingQueue holds the files still missing. */
    public boolean fetchingAll;
    /** While set, every file is checked against the index and fetched again where it fails. */
    public boolean checkingAll;
    public LinkedNodeList pendingQueue;
    /** The next file the fetch-all or check-all scan looks at. */
    public int scanCursor;

    @Override
    public final void requestFile(int fileId) {
        try {
            // Without a partition nothing is queued. The loop stops on the node whose unscaled key
            // equals fileId, and a new node is linked last only when none matched, so each id
            // appears once.
            if (this.partition != null) {
                LinkedNode node;
                for (node = this.primaryList.nextNode(); node != null && 7051297995265073167L * node.key != (long)fileId; node = this.primaryList.cursorNext()) {
                    ;
                }

                if (node == null) {
                    node = new LinkedNode();
                    node.key = 4191220306876042991L * (long)fileId;
                    this.primaryList.linkLast(node);
                }

            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "aaz.b(" + ')');
        }
    }

    public final int getLoadPercent() {
        try {
            // Calling getTextures may itself start the index request. Until the index parses, the
            // pending request's getSize is returned as the percentage, or 0 when there is no
            // request.
            if (this.getTextures() != null) {
                return 100;
            } else {
                return this.metaEntry == null ? 0 : this.metaEntry.getSize();
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "aaz.v(" + ')');
        }
    }

    @Override
    public final int getEntrySize(int fileId) {
        try {
            ArchiveRequest entry = (ArchiveRequest)this.entries.get((long)fileId);
            // A file with no table entry reports 0.
            return entry == null ? 0 : entry.getSize();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "aaz.p(" + ')');
        }
    }

    public MenuManager(int archiveId, CacheIndex partition, CacheIndex metaIndex, RequestScheduler scheduler, LogWriter logWriter, int flags, byte[] keyData, int revision) {
        this.primaryList = new LinkedNodeList();
        this.archiveId = 160231841 * archiveId;
        this.partition = partition;
        // secondaryList exists only with a partition, which is why getInitialCount checks
        // hasPartition before touching it.
        if (this.partition == null) {
            this.hasPartition = false;
        } else {
            this.hasPartition = true;
            this.secondaryList = new LinkedNodeList();
        }

        this.metaIndex = metaIndex;
        this.scheduler = scheduler;
        this.logWriter = logWriter;
        this.flags = 235523743 * flags;
        this.keyData = keyData;
        this.revision = 1761064455 * revision;
        this.active = true;
        if (this.metaIndex != null) {
            // The index is first looked for in the local meta store; getTextures falls back to a
            // network request when this entry is absent or fails its checks.
            this.metaEntry = this.logWriter.getOrQueueLoad(-553176479 * this.archiveId, this.metaIndex);
        }

    }

    public final ArchiveRequest loadEntry(int fileId, int mode) {
        try {
            ArchiveRequest entry = (ArchiveRequest)this.entries.get((long)fileId);
            // In mode 0, a pending entry that is not kept alive is dropped, so the lookup below
            // can choose a fresh source from the current state.
            if (entry != null && mode == 0 && !entry.keepAlive && entry.pending) {
                entry.release();
                entry = null;
            }

            if (entry == null) {
                if (mode == 0) {
                    // Mode 0 reads locally unless there is no partition or the file is marked -1.
                    // Network requests are high priority and yield null when that queue is full,
                    // so the caller retries later.
                    if (this.partition != null && this.states[fileId] != -1) {
                        entry = this.logWriter.getOrQueueLoad(fileId, this.partition);
                    } else {
                        if (this.scheduler.isPriorityFull()) {
                            return null;
                        }

                        entry = this.scheduler.createRequest(-553176479 * this.archiveId, fileId, (byte)2, true);
                    }
                } else if (mode == 1) {
                    // Mode 1 always reads the partition; mode 2 fetches at normal priority and
                    // only for files already marked -1. Any other mode, or a broken precondition,
                    // throws and is wrapped below.
                    if (this.partition == null) {
                        throw new RuntimeException();
                    }

                    entry = this.logWriter.enqueueLoad(fileId, this.partition);
                } else {
                    if (2 != mode) {
                        throw new RuntimeException();
                    }

                    if (this.partition == null) {
                        throw new RuntimeException();
                    }

                    if (-1 != this.states[fileId]) {
                        throw new RuntimeException();
                    }

                    if (this.scheduler.isNormalFull()) {
                        return null;
                    }

                    entry = this.scheduler.createRequest(-553176479 * this.archiveId, fileId, (byte)2, false);
                }

                this.entries.put(entry, (long)fileId);
            }

            // A still-pending entry stays in the table and null is returned, so callers poll again
            // with the same arguments.
            if (entry.pending) {
                return null;
            } else {
                byte[] data = entry.getBytes();
                // Entries that are not PendingRequest take the path that writes verified bytes to
                // the partition; PendingRequest entries are only checked, including their stored
                // footer.
                if (!(entry instanceof PendingRequest)) {
                    try {
                        // The last two bytes are a footer outside the checksum, so data needs more
                        // than 2 bytes. CRC32 over the rest must match crcs[fileId], and when a
                        // digest is listed, all 64 of its bytes must match.
                        if (data == null || data.length <= 2) {
                            throw new RuntimeException();
                        }

                        crc32.reset();
                        crc32.update(data, 0, data.length - 2);
                        int crc = (int)crc32.getValue();
                        if (this.textures.crcs[fileId] != crc) {
                            throw new RuntimeException();
                        }

                        if (this.textures.hashes != null && null != this.textures.hashes[fileId]) {
                            byte[] expectedHash = this.textures.hashes[fileId];
                            byte[] actualHash = Digest.compute(data, 0, data.length - 2);

                            for (int i = 0; i < 64; ++i) {
                                if (expectedHash[i] != actualHash[i]) {
                                    throw new RuntimeException();
                                }
                            }
                        }

                        // A good file clears the scheduler's error counters.
                        this.scheduler.updateErrorCount(0);
                        this.scheduler.errorCode = 0;
                    } catch (RuntimeException e) {
                        // On failure the scheduler state is flushed and the entry released. A
                        // kept-alive file is requested again at high priority if there is room,
                        // replacing the table entry, and null is returned either way.
                        this.scheduler.flushState();
                        entry.release();
                        if (entry.keepAlive && !this.scheduler.isPriorityFull()) {
                            DetachedEntry request = this.scheduler.createRequest(-553176479 * this.archiveId, fileId, (byte)2, true);
                            this.entries.put(request, (long)fileId);
                        }

                        return null;
                    }

                    // The footer is rewritten big-endian from footers[fileId] before storing, e.g.
                    // 0x1234 gives bytes 0x12 then 0x34.
                    data[data.length - 2] = (byte)(this.textures.footers[fileId] >>> 8);
                    data[data.length - 1] = (byte)this.textures.footers[fileId];
                    if (this.partition != null) {
                        this.logWriter.enqueueWrite(fileId, data, this.partition);
                        // changeCount grows only the first time a file becomes 1, so rewriting a
                        // stored file does not count twice.
                        if (this.states[fileId] != 1) {
                            this.changeCount += 13538129;
                            this.states[fileId] = 1;
                        }
                    }

                    if (!entry.keepAlive) {
                        entry.release();
                    }

                    return entry;
                } else {
                    try {
                        if (data == null || data.length <= 2) {
                            throw new RuntimeException();
                        }

                        crc32.reset();
                        crc32.update(data, 0, data.length - 2);
                        int crc = (int)crc32.getValue();
                        if (this.textures.crcs[fileId] != crc) {
                            throw new RuntimeException();
                        }

                        if (this.textures.hashes != null && null != this.textures.hashes[fileId]) {
                            byte[] expectedHash = this.textures.hashes[fileId];
                            byte[] actualHash = Digest.compute(data, 0, data.length - 2);

                            for (int i = 0; i < 64; ++i) {
                                if (expectedHash[i] != actualHash[i]) {
                                    throw new RuntimeException();
                                }
                            }
                        }

                        // Reads the footer big-endian, e.g. bytes 0x01 0x02 give 258, and compares
                        // it with the low 16 bits of footers[fileId].
                        if ((255 & data[data.length - 1]) + ((255 & data[data.length - 2]) << 8) != (65535 & this.textures.footers[fileId])) {
                            throw new RuntimeException();
                        }

                        if (this.states[fileId] != 1) {
                            this.changeCount += 13538129;
                            this.states[fileId] = 1;
                        }

                        if (!entry.keepAlive) {
                            entry.release();
                        }
                    } catch (Exception e) {
                        // Marking the file -1 makes the next mode 0 call go to the network instead
                        // of the partition; this catch takes any Exception, not only runtime ones.
                        this.states[fileId] = -1;
                        entry.release();
                        if (entry.keepAlive && !this.scheduler.isPriorityFull()) {
                            DetachedEntry request = this.scheduler.createRequest(-553176479 * this.archiveId, fileId, (byte)2, true);
                            this.entries.put(request, (long)fileId);
                        }

                        return null;
                    }

                    return entry;
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "aaz.g(" + ')');
        }
    }

    /**
     * How much of the archive is here, in percent: 0 until the index is parsed, then the share of
     * its groups that are stored and checked. Without a partition files come on demand, so the
     * parsed index counts as complete.
     */
    public final int getProgress() {
        IndexData index = this.getTextures();
        if (index == null) {
            return 0;
        }
        if (this.states == null || index.archiveIds == null || index.archiveIds.length == 0) {
            return 100;
        }
        int stored = 0;
        for (int group : index.archiveIds) {
            // Groups beyond the states array are skipped, and integer division floors, e.g. 2 of 3
            // stored gives 66.
            if (group < this.states.length && this.states[group] == 1) {
                stored++;
            }
        }
        return stored * 100 / index.archiveIds.length;
    }

    public final int getChangeCount() {
        try {
            return -150039119 * this.changeCount;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "aaz.w(" + ')');
        }
    }

    public final int getFileCount() {
        try {
            return this.textures == null ? 0 : this.textures.fileCount * -2145352941;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "aaz.m(" + ')');
        }
    }

    public final int getInitialCount() {
        try {
            if (this.textures == null) {
                return 0;
            } else if (!this.hasPartition) {
                return -2145352941 * this.textures.fileCount;
            } else {
                LinkedNode node;
                return (node = this.secondaryList.nextNode()) == null ? 0 : (int)(7051297995265073167L * node.key);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "aaz.j(" + ')');
        }
    }

    @Override
    public final byte[] getFileBytes(int fileId) {
        try {
            // Uses mode 0; the bytes are taken before the entry is released, and null means the
            // file is pending or failed its checks.
            ArchiveRequest entry = this.loadEntry(fileId, 0);
            if (entry == null) {
                return null;
            } else {
                byte[] data = entry.getBytes();
                entry.release();
                return data;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "aaz.f(" + ')');
        }
    }

    @Override
    public final IndexData getTextures() {
        try {
            if (this.textures != null) {
                return this.textures;
            } else {
                // With no local index entry, a high-priority request is made with 255 as its first
                // argument and this archive id as its second, unless that queue is full.
                if (this.metaEntry == null) {
                    if (this.scheduler.isPriorityFull()) {
                        return null;
                    }

                    this.metaEntry = this.scheduler.createRequest(255, -553176479 * this.archiveId, (byte)0, true);
                }

                if (this.metaEntry.pending) {
                    return null;
                } else {
                    byte[] data = this.metaEntry.getBytes();
                    // A PendingRequest must also carry the revision given to the constructor;
                    // otherwise it is discarded like unparsable data and the index is requested
                    // again.
                    if (this.metaEntry instanceof PendingRequest) {
                        try {
                            if (data == null) {
                                throw new RuntimeException();
                            }

                            this.textures = new IndexData(data, this.flags * 28953951, this.keyData);
                            if (1598805943 * this.revision != 201380083 * this.textures.version) {
                                throw new RuntimeException();
                            }
                        } catch (RuntimeException e) {
                            this.textures = null;
                            if (this.scheduler.isPriorityFull()) {
                                this.metaEntry = null;
                                return null;
                            }

                            this.metaEntry = this.scheduler.createRequest(255, -553176479 * this.archiveId, (byte)0, true);
                            return null;
                        }
                    } else {
                        try {
                            if (data == null) {
                                throw new RuntimeException();
                            }

                            this.textures = new IndexData(data, this.flags * 28953951, this.keyData);
                        } catch (RuntimeException e) {
                            // A download that does not parse flushes the scheduler state before
                            // the retry; a download that parses is written to the meta store.
                            this.scheduler.flushState();
                            this.textures = null;
                            if (this.scheduler.isPriorityFull()) {
                                this.metaEntry = null;
                                return null;
                            }

                            this.metaEntry = this.scheduler.createRequest(255, -553176479 * this.archiveId, (byte)0, true);
                            return null;
                        }

                        if (this.metaIndex != null) {
                            this.logWriter.enqueueWrite(-553176479 * this.archiveId, data, this.metaIndex);
                        }
                    }

                    // Parsing resets per-file state: states is reallocated from archiveCapacity
                    // and changeCount is zeroed, so no file counts as stored until loadEntry
                    // checks it again.
                    this.metaEntry = null;
                    if (this.partition != null) {
                        this.states = new byte[this.textures.archiveCapacity * -1583970959];
                        this.changeCount = 0;
                    }

                    return this.textures;
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "aaz.a(" + ')');
        }
    }

    public static void removeByHighKey(int highKey) {
        try {
            for (LinkedNode node = GameClient.keyedNodes.first(); node != null; node = GameClient.keyedNodes.next()) {
                // Matches the top 16 bits of each unscaled key, e.g. 3 shifted left by 48 plus 5
                // matches highKey 3; matched nodes are unlinked while the walk continues.
                if (highKey == (7051297995265073167L * node.key >> 48 & 65535L)) {
                    node.unlink();
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "aaz.mu(" + ')');
        }
    }

    static final void openRecoveryPage() {
        try {
            // Clears the session store before opening the page; any runtime failure here is
            // swallowed.
            Client.localPlayerState.sessionStore.clear();
            boolean browserFlag = GameClient.browserFlag;
            boolean launcherFlag = GameClient.launcherFlag;
            ErrorWrapper.callQuietly("https://store.example/recovery", true, browserFlag);
        } catch (RuntimeException e) {
            ;
        }
    }

    public static void sendChatMessage(int type, int flags, String sender, String senderDisplay, String channel, String text) {
        try {
            // Forwards every argument and passes null and -1 for the last two parameters of
            // addChatMessage.
            PacketWriter.addChatMessage(type, flags, sender, senderDisplay, channel, text, null, -1);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "aaz.p(" + ')');
        }
    }

    public static void updateWindowSize() {
        try {
            int fullscreenMode = 0;
            if (Client.localPlayerState != null) {
                fullscreenMode = Client.localPlayerState.displaySettings.getFullscreenMode();
            }

            // Mode 2 caps the viewport at 800 by 600 and mode 1 at 1024 by 768, centring it
            // horizontally: a 1000-wide frame in mode 2 gives width 800 and x (1000-800)/2 = 100.
            // Any other mode uses the whole frame width at x 0, and y is 0 in every case.
            if (fullscreenMode == 2) {
                int width = -639974669 * FrameDimensions.width > 800 ? 800 : -639974669 * FrameDimensions.width;
                int height = GameShell.frameHeight * 1282634425 > 600 ? 600 : 1282634425 * GameShell.frameHeight;
                NativeLibraries.count = width * -2010408377;
                GameClient.viewportX = -753018213 * ((FrameDimensions.width * -639974669 - width) / 2);
                ByteIndexAttribute.sharedCount = height * 1445266787;
                GameClient.viewportY = 0;
            } else if (fullscreenMode == 1) {
                int width = -639974669 * FrameDimensions.width > 1024 ? 1024 : -639974669 * FrameDimensions.width;
                int height = GameShell.frameHeight * 1282634425 > 768 ? 768 : 1282634425 * GameShell.frameHeight;
                NativeLibraries.count = width * -2010408377;
                GameClient.viewportX = -753018213 * ((-639974669 * FrameDimensions.width - width) / 2);
                ByteIndexAttribute.sharedCount = height * 1445266787;
                GameClient.viewportY = 0;
            } else {
                NativeLibraries.count = FrameDimensions.width * -607961243;
                GameClient.viewportX = 0;
                ByteIndexAttribute.sharedCount = GameClient.frameHeight * -1935672693;
                GameClient.viewportY = 0;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "aaz.gm(" + ')');
        }
    }
}
