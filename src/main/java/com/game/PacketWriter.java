/*
 * Buffers outgoing packets and writes them to a Connection. enqueuePacket appends a packet to a
 * linked queue, keeps its length in poolIndex and rewinds its stream; flushPackets later copies
 * queued packets in order into a 1500-byte buffer and hands that buffer to the connection in one
 * write. connect attaches the connection and passes the address to a HostPinger running on a
 * thread the constructor starts, while closeWriter and resetWriter detach it. Byte counters are
 * folded into bytesOut and bytesIn every 50 ticks, and the file also holds script operations, a
 * profile overlap helper and the chat message cache update.
 */
package com.game;

import java.io.IOException;

import com.rs.GameClient;
import com.util.functional.StringUtil;

public final class PacketWriter {

    public int bytesOut;
    private Connection output;
    /**
     * Queue of packets waiting for flushPackets; pendingBytes tracks the total of their lengths.
     */
    private LinkedNodeList pendingPackets;
    public SeedGenerator remoteAddress;
    /**
     * Buffer that flushPackets refills from index 0 on every flush; its 1500-byte size caps what a
     * single write can carry.
     */
    private ByteStream outBuffer;
    public PacketReader scratchBuffer;
    SeedGenerator altAddress;
    public NodeSprite pendingNodeA;
    public int currentIndex;
    public boolean ready;
    public int pendingCount;
    public int flushCounter;
    public HostPinger writerThread;
    public int bytesThisTick;
    private int pendingBytes;
    private int bytesAccumulated;
    public int bytesIn;
    public NodeSprite pendingNodeC;
    public NodeSprite pendingNodeD;
    public boolean closed;
    public NodeSprite pendingNodeB;

    /**
     * Clears all pending outgoing packets and resets the byte counter.
     */
    final void resetBuffers() {
        try {
            // Queued packets are dropped without being written, so anything enqueued since the
            // last flush never reaches the channel.
            this.pendingPackets.clear();
            this.pendingBytes = 0;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "az.a()");
        }
    }

    /**
     * Closes the output channel and clears the writer thread's address.
     */
    final void closeWriter() {
        try {
            // The null check lets closeWriter run again after the channel is gone; the host is
            // cleared either way.
            if (this.output != null) {
                this.output.close();
                this.output = null;
            }

            this.writerThread.setHost(null);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "az.k()");
        }
    }

    public PacketWriter() {
        this.pendingPackets = new LinkedNodeList();
        this.pendingBytes = 0;
        this.outBuffer = new ByteStream(1500);
        this.scratchBuffer = new PacketReader(15000);
        this.pendingNodeA = null;
        this.currentIndex = 0;
        this.ready = true;
        this.pendingCount = 0;
        this.flushCounter = 0;
        this.closed = false;
        this.writerThread = new HostPinger();
        // Each writer starts its own HostPinger thread at priority 1, the lowest Java thread
        // priority; no method in this class stops it.
        Thread thread;
        (thread = new Thread(this.writerThread)).setPriority(1);
        thread.start();
    }

    /**
     * Detaches the output channel and clears the thread address without closing it.
     */
    final void resetWriter() {
        try {
            // Unlike closeWriter, the channel is only dropped here, not closed.
            this.output = null;
            this.writerThread.setHost(null);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "az.d()");
        }
    }

    /**
     * Drains the pending packet queue and writes the accumulated bytes to the output channel.
     */
    public final void flushPackets(int check) throws IOException {
        try {
            // Nothing happens without a channel or with no pending bytes, so queued packets wait
            // until connect supplies one.
            if (this.output != null && 500279933 * this.pendingBytes > 0) {
                // Starting at 0 overwrites any bytes copied by an earlier flush that returned
                // before writing.
                this.outBuffer.index = 0;

                while(true) {
                    ViewportManager packet;
                    if ((packet = (ViewportManager)this.pendingPackets.peekFirst()) == null) {
                        // The loop ends when the queue runs dry or a packet does not fit; the
                        // buffer reaches output only when check is below -876809530, and for any
                        // other check the method returns here with the copied packets already
                        // removed from the queue.
                        if (check >= -876809530) {
                            return;
                        }
                        break;
                    }

                    // Packets are copied in queue order until one does not fit; that one stays
                    // queued for a later flush.
                    if (58571303 * packet.poolIndex <= this.outBuffer.data.length - this.outBuffer.index * 385051775) {
                        this.outBuffer.writeBytes(packet.stream.data, 0, packet.poolIndex * 58571303);
                        // pendingBytes drops by the same amount enqueuePacket added, then the
                        // packet is unlinked and release is called on its stream and on the packet
                        // itself.
                        this.pendingBytes -= packet.poolIndex * 20706419;
                        packet.unlink();
                        packet.stream.release();
                        packet.release();
                        continue;
                    }

                    // A packet larger than the free space stays at the head; one larger than the
                    // whole 1500-byte buffer stays there on every flush and holds back those
                    // behind it.
                    if (check >= -876809530) {
                        return;
                    }
                    break;
                }

                this.output.write(this.outBuffer.data, 385051775 * this.outBuffer.index);
                this.bytesAccumulated += 211924279 * this.outBuffer.index;
                // flushCounter is zeroed only after a write that reached the channel.
                this.flushCounter = 0;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "az.f()");
        }
    }

    public final Connection getOutput() {
        try {
            return this.output;
        } catch (RuntimeException var2) {
            throw ErrorWrapper.wrapException(var2, "az.u()");
        }
    }

    /**
     * Every 50 ticks, stores the byte counters and resets them.
     */
    final void updateBandwidthStats() {
        try {
            // The counters cover the 50 ticks since the last reset, so bytesOut and bytesIn hold
            // totals for each 50-tick window rather than per tick.
            if (GameClient.tickCount * 443738891 % 50 == 0) {
                this.bytesOut = -514533411 * this.bytesAccumulated;
                this.bytesAccumulated = 0;
                this.bytesIn = this.bytesThisTick * 65385213;
                this.bytesThisTick = 0;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "az.p()");
        }
    }

    /**
     * Attaches an output channel to this writer and passes the address to the writer thread.
     */
    final void connect(Connection channel, String address) {
        try {
            // The new channel replaces any previous one without closing it.
            this.output = channel;
            this.writerThread.setHost(address);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "az.i()");
        }
    }

    /**
     * Enqueues a packet for outgoing delivery and adds its size to the pending byte count.
     */
    public final void enqueuePacket(ViewportManager packet) {
        try {
            this.pendingPackets.add(packet);
            // The stream's write index becomes the packet length and is then rewound, so the
            // stream must be fully written before it is enqueued.
            packet.poolIndex = -2007143959 * packet.stream.index;
            packet.stream.index = 0;
            this.pendingBytes += packet.poolIndex * 20706419;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "az.b()");
        }
    }

    // The names other callers use for flushPackets, resetBuffers, closeWriter, getOutput and
    // updateBandwidthStats.
    public final void flush(int check) throws IOException {
        this.flushPackets(check);
    }

    public final void setState(int check) throws IOException {
        this.flushPackets(check);
    }

    /**
     * The no-argument flush only empties the queue through resetBuffers and writes nothing, unlike
     * flush(int).
     */
    public final void flush() {
        this.resetBuffers();
    }

    public final void close() {
        this.closeWriter();
    }

    /**
     * reset closes the channel just as close and disconnect do, not the lighter resetWriter.
     */
    public final void reset() {
        this.closeWriter();
    }

    public final void disconnect() {
        this.closeWriter();
    }

    /**
     * getSocket, getInput and getSession all return the same output channel as getOutput.
     */
    public final Connection getSocket() {
        return this.output;
    }

    public final Connection getInput() {
        return this.output;
    }

    public final Connection getSession() {
        return this.output;
    }

    public final void tick() {
        this.updateBandwidthStats();
    }

    // The names other callers use for enqueuePacket.
    public final void send(ViewportManager packet) {
        this.enqueuePacket(packet);
    }

    public final void queuePacket(ViewportManager packet) {
        this.enqueuePacket(packet);
    }

    public final void queue(ViewportManager packet) {
        this.enqueuePacket(packet);
    }

    public final void setView(ViewportManager packet) {
        this.enqueuePacket(packet);
    }

    /**
     * Pops an int, looks up the matching object and hands it to the script frame.
     */
    static final void encodePacketOp(ScriptState scriptFrame) {
        try {
            // The popped int is looked up by hash through EntityLookup, and the result is pushed
            // back onto the same frame.
            GameClient.pushResult(EntityLookup.lookupByHash(scriptFrame.intStack[(scriptFrame.intStackPointer -= -391880689) * 681479919]), scriptFrame);
        } catch (RuntimeException var3) {
            throw ErrorWrapper.wrapException(var3, "az.ev()");
        }
    }

    /**
     * Returns the negated smallest sum of two profiles over their overlapping range.
     */
    public static int computeMinOverlap(byte[][] leftProfiles, byte[][] rightProfiles, int[] offsets, byte[] limits, int[] lengths, int first, int second) {
        try {
            // Each profile covers positions from its offset up to offset plus length; only the
            // intersection of the two ranges is scanned.
            int firstStart = offsets[first];
            int firstEnd = lengths[first] + firstStart;
            int secondStart = offsets[second];
            int secondEnd = secondStart + lengths[second];
            int start = firstStart;
            if (secondStart > firstStart) {
                start = secondStart;
            }

            int end = firstEnd;
            if (secondEnd < firstEnd) {
                end = secondEnd;
            }

            // The starting minimum is the smaller of the two limits read as unsigned bytes, while
            // profile bytes are added as signed values from -128 to 127.
            int minimum = limits[first] & 255;
            if ((limits[second] & 255) < minimum) {
                minimum = limits[second] & 255;
            }

            // rightProfiles is indexed by first and leftProfiles by second.
            byte[] firstProfile = rightProfiles[first];
            byte[] secondProfile = leftProfiles[second];
            // Example: offsets 0 and 2 with lengths 4 and 4 overlap on positions 2 and 3, so
            // firstIndex starts at 2 and secondIndex at 0; with limits 10 and 7 and sums 3 and 9
            // the minimum is 3 and the method returns -3. With no overlap the loop is skipped and
            // the result is the negated smaller limit.
            int firstIndex = start - firstStart;
            int secondIndex = start - secondStart;

            for(int position = start; position < end; position++) {
                int sum;
                if ((sum = firstProfile[firstIndex++] + secondProfile[secondIndex++]) < minimum) {
                    minimum = sum;
                }
            }

            return -minimum;
        } catch (RuntimeException var15) {
            throw ErrorWrapper.wrapException(var15, "az.b()");
        }
    }

    /**
     * Creates a new message and adds it to the head of the message cache.
     */
    public static void addChatMessage(int type, int count, String name, String label, String tag, String extra, String content, int flags) {
        try {
            Message[] cache = ChatHandler.messageCache;
            // The oldest message in the last slot is taken before the shift so its object can be
            // reused; an empty cache array fails here.
            Message message = cache[cache.length - 1];

            // Shifting from the end moves every message one slot down and leaves slot 0 free for
            // the new one.
            for(int i = ChatHandler.messageCache.length - 1; i > 0; i--) {
                Message[] messages = ChatHandler.messageCache;
                messages[i] = messages[i - 1];
            }

            if (message == null) {
                // The constructor takes content and flags before extra, an order that differs from
                // this method's parameters.
                message = new Message(type, count, name, label, tag, content, flags, extra);
            } else {
                String newExtra = extra;
                int newFlags = flags;
                String newContent = content;
                String newTag = tag;
                String newLabel = label;
                String newName = name;
                int newCount = count;
                int newType = type;
                Message reused = message;

                try {
                    // A reused message gets a fresh randomId from the clock and createdTime from
                    // the current tick along with the new fields.
                    reused.randomId = Clock.now() * -740789311;
                    reused.createdTime = -1698852737 * GameClient.tickCount;
                    reused.type = newType * 392659741;
                    reused.count = newCount * 849125275;
                    reused.name = newName;
                    reused.label = newLabel;
                    reused.tag = newTag;
                    reused.content = newContent;
                    reused.flags = newFlags * 1644525439;
                    reused.extra = newExtra;
                } catch (RuntimeException e) {
                    throw ErrorWrapper.wrapException(e, "ed.a()");
                }
            }

            ChatHandler.messageCache[0] = message;
            // messageIndex advances once per added message, whether the object was new or reused.
            ChatHandler.messageIndex += 760013237;
            // The components' onInventoryUpdate listeners fire for this message: the tick and the
            // widget tick it is set from are inventoryUpdateTick and widgetTick by their multipliers.
            GameClient.inventoryUpdateTick = GameClient.widgetTick * 1619726147;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "az.i()");
        }
    }

    /**
     * Hands the client's settings root to the script frame.
     */
    static final void invokeWidgetOp(ScriptState scriptFrame) {
        try {
            WidgetFrame.pushMenuOptionInfo(SoundLoader.getSettingsRoot(), scriptFrame);
        } catch (RuntimeException var2) {
            throw ErrorWrapper.wrapException(var2, "az.ut()");
        }
    }

    /**
     * Sets the option named by the current operand to the popped int.
     */
    static final void applySpriteOp(ScriptState scriptFrame) {
        try {
            // The option id comes from the current instruction's int operand, not from the stack;
            // only the value is popped.
            int option = scriptFrame.currentIntOperands[1883543357 * scriptFrame.currentIndex];
            int value = scriptFrame.intStack[(scriptFrame.intStackPointer -= -391880689) * 681479919];
            StringUtil.Internals.clientHandler.setValue(option, value);
        } catch (RuntimeException var4) {
            throw ErrorWrapper.wrapException(var4, "az.m()");
        }
    }
}
