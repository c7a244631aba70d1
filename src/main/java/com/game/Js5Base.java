package com.game;

/**
 * Client of the update server: files are asked for with request() and wait in a pending list
 * (urgent or prefetch) until process() sends them, then in a sent list until their reply has
 * arrived. errorCount and errorCode (read through their multipliers) tell the shell how the
 * connection failed.
 */
public abstract class Js5Base {

    /** At most this many urgent requests are outstanding at once. */
    private static final int MAX_URGENT = 20;

    LinkedNodeList pendingPriorityRequests = new LinkedNodeList();
    LinkedNodeList sentPriorityRequests = new LinkedNodeList();
    LinkedNodeList pendingRequests = new LinkedNodeList();
    LinkedNodeList sentRequests = new LinkedNodeList();
    /** One 6-byte message: an opcode and a 5-byte key. */
    ByteStream outBuffer = new ByteStream(6);
    /** The 10-byte header of a reply, or the 1-byte marker of a later block. */
    ByteStream headerBuffer = new ByteStream(10);
    FileRequest currentRequest;
    byte xorKey;
    public int errorCount;
    public int errorCode;
    long lastTime;
    int idleTime;

    abstract void reset();

    /**
     * Sends what is pending and reads what has arrived. Returns false while requests wait and
     * there is no connection to serve them.
     */
    public abstract boolean process();

    public abstract void sendMode(boolean loggedIn);

    public abstract void sendPing();

    public abstract void flush();

    public abstract void close();

    /**
     * Takes over the given connection (null drops the current one).
     */
    public abstract void attach(Object connection, boolean seamless);

    /**
     * The archive pass of the client tick: the archives queue the files still wanted and age out
     * idle requests.
     */
    public static void processAll() {
        if (com.util.functional.AnimationLoader.sharedStore != null) {
            com.util.functional.AnimationLoader.sharedStore.processPending();
        }
    }

    public final void setErrorCount(int count) {
        this.errorCount = count;
    }

    public final int getPriorityRequestCount() {
        return this.pendingPriorityRequests.size() + this.sentPriorityRequests.size();
    }

    public final int getRequestCount() {
        return this.pendingRequests.size() + this.sentRequests.size();
    }

    /**
     * Outstanding requests of both kinds; 0 once everything asked for has arrived.
     */
    public final int getStatus() {
        return getPriorityRequestCount() + getRequestCount();
    }

    /**
     * True while no further urgent request can be queued.
     */
    public final boolean isUnavailable() {
        return getPriorityRequestCount() >= MAX_URGENT;
    }

    /**
     * Queues a request for group of archive. padding bytes are kept free at the end of the reply
     * (for the version trailer); urgent requests are sent before prefetches.
     */
    public final ArchiveRequest request(int archive, int group, byte padding, boolean urgent) {
        FileRequest request = new FileRequest();
        request.key = (((long) archive << 32) + group) * 1476940603538232441L;
        request.padding = padding;
        request.keepAlive = urgent;
        if (urgent) {
            if (isUnavailable()) {
                throw new RuntimeException();
            }
            this.pendingPriorityRequests.add(request);
        } else {
            this.pendingRequests.add(request);
        }
        return request;
    }

    /**
     * Tells the server the client is logged in (start) or not (stop).
     */
    public final void start() {
        sendMode(true);
    }

    public final void stop() {
        sendMode(false);
    }
}
