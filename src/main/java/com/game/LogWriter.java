/*
 * Runs a low-priority daemon worker thread that takes file requests off a shared queue and
 * performs them. Writes go to a CacheIndex and reads fill the request's data. Callers enqueue a
 * PendingRequest and keep it, and the worker sets its pending flag to false once the request is
 * handled. getOrQueueLoad instead reads on the caller's thread, unless a queued request with the
 * write code already holds the bytes for that index and file. Static helpers keep a timestamped
 * in-memory line list mirrored to a log stream, and also do lookups and script stack writes.
 */
package com.game;

import com.rs.GameClient;

import java.io.IOException;
import java.util.Date;

public final class LogWriter implements Runnable {

    /**
     * Set by shutdown and checked at the top of each worker loop pass.
     */
    private boolean stopped;
    private Thread thread;
    /**
     * Shared between the callers and the worker thread. It also serves as the monitor for wait and
     * notifyAll.
     */
    private LinkedRing queue;
    /**
     * Changed only under the queue lock: it goes up by a constant on each enqueue and down by the
     * same constant on each dequeue.
     */
    int pendingCount;
    static ResourceCache loaderCache;

    /**
     * Queues a request that holds only the file and index, then returns at once. Any data it gets
     * later comes from the worker.
     */
    public final PendingRequest enqueueLoad(int i, CacheIndex file) {
        try {
            PendingRequest request = new PendingRequest();
            request.type = -745165359;
            request.index = i * 1476940603538232441L;
            request.file = file;
            request.immediate = false;
            enqueue(request);
            return request;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("kr.b(").append(')').toString());
        }
    }

    /**
     * Never queues anything. If a queued request for the same index and file carries the write
     * code, its bytes are returned, because they have not reached the file yet. Otherwise it reads
     * the file directly and marks the result as immediate.
     */
    public final PendingRequest getOrQueueLoad(int i, CacheIndex file) {
        try {
            PendingRequest request = new PendingRequest();
            request.type = -248388453;
            synchronized (queue) {
                // Holding the queue lock during the scan stops the worker from removing requests
                // while they are being inspected.
                for (PendingRequest queued = (PendingRequest) queue.nextNode(); queued != null; queued = (PendingRequest) queue.nextNodeCursor()) {
                    if (i == -5533549728640346679L * queued.index && file == queued.file && -1906220653 * queued.type == 2) {
                        request.data = queued.data;
                        request.pending = false;
                        return request;
                    }
                }
            }
            // The read runs outside the lock on the caller's thread, so it can block the caller
            // but never the queue.
            request.data = file.read(i);
            request.pending = false;
            request.immediate = true;
            return request;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("kr.a(").append(')').toString());
        }
    }

    /**
     * Queues a request carrying the bytes to store for index i. The worker handles it in order
     * with the other requests.
     */
    public final PendingRequest enqueueWrite(int i, byte data[], CacheIndex file) {
        try {
            PendingRequest request = new PendingRequest();
            request.type = -496776906;
            request.index = 1476940603538232441L * i;
            request.data = data;
            request.file = file;
            request.immediate = false;
            enqueue(request);
            return request;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("kr.f(").append(')').toString());
        }
    }

    /**
     * Appends at the tail and wakes the worker. notifyAll must run inside synchronized (queue), or
     * Java throws IllegalMonitorStateException.
     */
    private void enqueue(PendingRequest request) {
        try {
            synchronized (queue) {
                queue.addLast(request);
                pendingCount += 872113935;
                queue.notifyAll();
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("kr.p(").append(')').toString());
        }
    }

    /**
     * Takes the front request under the lock, then does the file work outside the lock so that
     * callers can keep enqueuing. When the queue is empty it waits, then loops back to recheck
     * stopped before taking another request.
     */
    public final void run() {
        try {
            do {
                if (stopped)
                    break;
                PendingRequest request;
                synchronized (queue) {
                    request = (PendingRequest) queue.removeFirst();
                    if (request == null)
                        try {
                            // An interrupt is ignored. The loop simply checks stopped and the
                            // queue again.
                            queue.wait();
                        } catch (InterruptedException e) {
                        }
                    else
                        pendingCount -= 872113935;
                }
                if (request == null)
                    continue;
                try {
                    // The type code chooses a write of the request's bytes or a read into data.
                    // Other codes do nothing.
                    if (-1906220653 * request.type == 2)
                        request.file.write((int) (request.index * -5533549728640346679L), request.data, request.data.length);
                    else if (3 == request.type * -1906220653) {
                        request.data = request.file.read((int) (-5533549728640346679L * request.index));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after success and after a caught failure alike, so a caller checking
                // pending is not left waiting.
                request.pending = false;
            } while (true);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("kr.run(").append(')').toString());
        }
    }

    /**
     * All fields are set before start, so the new thread sees them. The daemon flag keeps the
     * thread from holding the JVM open, and priority 1 is Thread.MIN_PRIORITY.
     */
    public LogWriter() {
        queue = new LinkedRing();
        pendingCount = 0;
        stopped = false;
        thread = new Thread(this);
        thread.setDaemon(true);
        thread.start();
        thread.setPriority(1);
    }

    /**
     * Wakes a waiting worker so it sees stopped, then joins it. Requests still queued at that
     * point are not handled. Calling this from the worker thread would make join wait forever.
     */
    public final void shutdown() {
        try {
            stopped = true;
            synchronized (queue) {
                queue.notifyAll();
            }
            try {
                thread.join();
            } catch (InterruptedException e) {
            }
            thread = null;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("kr.i(").append(')').toString());
        }
    }

    /**
     * Stores 1 if the local player's connection reports it is connected, otherwise 0, into the int
     * stack slot below the adjusted pointer.
     */
    static final void pushIsConnected(ScriptState state) {
        try {
            state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = Client.localPlayerState.connectionState.isConnected() ? 1 : 0;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("kr.anz(").append(')').toString());
        }
    }

    /** Pushes out what the log stream holds; as with writing, an IO error is dropped. */
    public static void flush() {
        if (WaterTile.logStream != null)
            try {
                WaterTile.logStream.flush();
            } catch (IOException e) {
            }
    }

    /**
     * Builds the line list on first use, then stamps each line of the message with hh:mm:ss from a
     * monotonic time source. Calendar fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND, and
     * /10 with %10 zero-pads each value, so 9:05:30 becomes "09:05:30". Each newline-separated
     * part becomes its own entry.
     */
    public static void print(String s) {
        try {
            if (SceneFlags.nameList == null)
                ActionHandler.initTextCache();
            GameClient.calendar.setTime(new Date(NpcPatcher.nextMonotonicTime()));
            int i = GameClient.calendar.get(11);
            int j = GameClient.calendar.get(12);
            int k = GameClient.calendar.get(13);
            String s1 = (new StringBuilder()).append("").append(i / 10).append(i % 10).append(":").append(j / 10).append(j % 10).append(":").append(k / 10).append(k % 10).toString();
            String s2[] = AnimatedLocObject.splitString(s, '\n');
            for (int l = 0; l < s2.length; l++) {
                // shift older lines down to make room at index 0
                for (int j1 = -2035787443 * SceneFlags.counterA; j1 > 0; j1--)
                    SceneFlags.nameList[j1] = SceneFlags.nameList[j1 - 1];

                // The newest line always goes at index 0, after the older lines have been shifted
                // down by one.
                SceneFlags.nameList[0] = (new StringBuilder()).append(s1).append(": ").append(s2[l]).toString();
                if (WaterTile.logStream != null)
                    try {
                        // Each line is also written to the log stream as Cp1252 bytes with a
                        // trailing newline. IO errors are dropped.
                        WaterTile.logStream.write(UsageFlag.toCp1252Bytes((new StringBuilder()).append(SceneFlags.nameList[0]).append("\n").toString()));
                    } catch (IOException e) {
                    }
                // The count grows only while it is below length-1, so the shift never writes past
                // the last slot, and the oldest line falls off once the list is full.
                if (SceneFlags.counterA * -2035787443 < SceneFlags.nameList.length - 1) {
                    SceneFlags.counterA += 674924421;
                    if (SceneFlags.counterB * -1731316011 > 0)
                        SceneFlags.counterB += 205738621;
                }
            }

        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("kr.n(").append(')').toString());
        }
    }

    /**
     * Checks only the first 31 item types, comparing each one's priority as read here with i. It
     * returns the first match, or null if none match.
     */
    public static ItemType findEntryById(int i) {
        try {
            ItemType itemTypes[] = PacketFlag.getItemTypes();
            for (int j = 0; j < 31; j++) {
                ItemType itemType = itemTypes[j];
                if (-509770143 * itemType.priority == i)
                    return itemType;
            }
            return null;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("kr.f(").append(')').toString());
        }
    }

    /**
     * Example: key 5 with the flag set becomes the int -2147483643, which widens to the long
     * -2147483643 used as the cache key.
     */
    public static EquipmentModelCache lookupByKey(int key, boolean isNegativeKey) {
        try {
            // the int result is sign-extended, so a set flag yields a negative long key
            long l = key | (isNegativeKey ? Integer.MIN_VALUE : 0);
            return (EquipmentModelCache) EquipmentModelCache.containerCache.get(l);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("kr.k(").append(')').toString());
        }
    }

    /**
     * Picks the interface the same way as pushLinkedAction and hands its entry and the state to
     * DefinitionCache3.pushStringOp.
     */
    static final void pushLayout(ScriptState state) {
        try {
            DefinitionCache3.pushStringOp((state.secondaryActive ? state.secondaryInterface : state.primaryInterface).entry, state);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("kr.le(").append(')').toString());
        }
    }

    /**
     * Returns null when the archive has no bytes for file i. Otherwise it builds a Font from those
     * bytes.
     */
    public static Font createFromArchive(Archive archive, int i) {
        try {
            byte data[] = archive.getArchiveFile(i);
            if (data == null)
                return null;
            else
                return new Font(data);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("kr.f(").append(')').toString());
        }
    }

    /**
     * Forwards the actor and i to SpotAnimEffect.addEffectAt with the flag false.
     */
    static final void renderComponent(Actor renderer, int i) {
        try {
            SpotAnimEffect.addEffectAt(renderer, i, false);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, (new StringBuilder()).append("kr.ju(").append(')').toString());
        }
    }
}
