/*
 * Runs a daemon thread that serves ping requests: createPing queues a PingRequest, and the thread
 * resolves its host, passes the first four address bytes to Ping.a and stores the result on the
 * request for callers to poll. The queue is the only state shared with the thread, and each access
 * to it holds its monitor. Queueing stopToken ends the thread once the requests ahead of it have
 * been served. The class also carries a base-37 name decoder and several script ops that read or
 * write the int stack.
 */
package com.game;

import com.rs.GameClient;
import com.rs.NpcType;

import jaclib.ping.Ping;

import java.net.InetAddress;
import java.util.LinkedList;
import java.util.Queue;

public final class PingManager implements Runnable {

    /** Base-37 name digits: '_' (0), 'a' to 'z' (1 to 26), '0' to '9' (27 to 36). */
    public static final char[] BASE37_CHARS = {'_', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r',
            's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

    /**
     * Started in the constructor, so an instance consumes the queue as soon as it exists; as a
     * daemon thread it does not keep the JVM alive.
     */
    public Thread pingThread;
    /**
     * Sentinel: when the worker thread takes this exact object from the queue, run returns and the
     * thread ends.
     */
    public Object stopToken;
    private Queue<Object> requestQueue;

    public PingManager() {
        this.stopToken = new Object();
        this.requestQueue = new LinkedList<>();
        this.pingThread = new Thread(this);
        this.pingThread.setDaemon(true);
        this.pingThread.start();
    }

    @Override
    public final void run() {
        try {
            while(true) {
                PingRequest request;
                synchronized(this.requestQueue) {
                    Object object;
                    // Waits on the queue monitor until an item arrives. Interrupts are ignored and
                    // the poll repeats, so only stopToken ends the loop.
                    for(object = this.requestQueue.poll(); object == null; object = this.requestQueue.poll()) {
                        try {
                            this.requestQueue.wait();
                        } catch (InterruptedException e) {
                            ;
                        }
                    }

                    if(this.stopToken == object) {
                        return;
                    }

                    // Anything other than stopToken is cast to PingRequest, so enqueue must
                    // receive only requests or the stop token; any other object throws here, and
                    // the wrapped exception ends the thread.
                    request = (PingRequest)object;
                }

                int time;
                try {
                    byte[] address;
                    // Resolution and Ping.a run outside the queue lock, so createPing and enqueue
                    // are not blocked while a host is handled.
                    time = Ping.a((address = InetAddress.getByName(request.host).getAddress())[(int)0L], address[(int)1L], address[(int)2L], address[(int)3L], 1000L);
                } catch (Throwable e) {
                    // Any failure, including an unknown host, records 1000.
                    time = 1000;
                }

                // pingTime is volatile, so a caller polling the request sees the value once it is
                // written; until then it holds its initial value.
                request.pingTime = 842879005 * time;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "qu.run()");
        }
    }

    public final PingRequest createPing(String host) {
        try {
            if (this.pingThread == null) {
                // The constructor always sets pingThread, so this throws only if a caller has
                // cleared the public field.
                throw new IllegalStateException("");
            } else if (host == null) {
                throw new IllegalArgumentException("");
            } else {
                PingRequest request = new PingRequest(host);
                this.enqueue(request);
                return request;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "qu.a()");
        }
    }

    public final void enqueue(Object request) {
        try {
            synchronized(this.requestQueue) {
                this.requestQueue.add(request);
                // notify wakes the single worker thread if it is waiting in run.
                this.requestQueue.notify();
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "qu.b()");
        }
    }

    static final void pushVarValue(ScriptState state) {
        try {
            // The var id comes from the current operand, and the value taken from the int stack is
            // stored in UpdateSync.scratch at that id.
            int varId = state.currentIntOperands[state.currentIndex * 1883543357];
            UpdateSync.scratch[varId] = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
            try {
                // The var's event is dispatched before savePending is updated. A failure here is
                // tagged once and then wrapped again by the outer catch.
                EventBus.getOrCreateEvent(1, varId).dispatch();
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrapException(e, "py.p()");
            }

            // OR-ing in this var's visibleFlags entry keeps the bits set by earlier vars in
            // savePending.
            GameClient.savePending |= CacheMode.visibleFlags[varId];
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "qu.ag()");
        }
    }

    static final void pushPlayerFlag(ScriptState state) {
        try {
            int objectId = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
            // Reads the object id from the stack and writes the loaded entry's value back as the
            // result; load is called with false.
            state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = GameState.sharedCache.load(objectId, false).value * -906758929;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "qu.aai()");
        }
    }

    static final void pushAccountState(ScriptState state) {
        try {
            state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = Client.localPlayerState.playerInfo.getState();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "qu.akf()");
        }
    }

    // decodes a base-37 packed name; '_' becomes a non-breaking space and capitalizes the preceding character
    public static String base37ToString(long num) {
        // Accepts values from 1 up to 37^12 - 1, which is at most twelve digits; zero, negatives
        // and larger values return null.
        if (num > 0L && num < 6582952005840035281L) {
            try {
                // A lowest digit of 0 would be a trailing '_', so it is rejected. This also keeps
                // the builder non-empty whenever a '_' is met below, where setCharAt on an empty
                // builder would throw.
                if (num % 37L == 0L) {
                    return null;
                } else {
                    // The digit count is used only to size the builder.
                    int length = 0;
                    for (long remaining = num; remaining != 0L; remaining /= 37L) {
                        ++length;
                    }

                    StringBuilder sb = new StringBuilder(length);

                    while (num != 0L) {
                        long previous = num;
                        num /= 37L;
                        char c;
                        // Digits come out lowest first, so the builder holds the name reversed,
                        // and its last character is the one that follows this '_' in the final
                        // name. In a run of several '_', the character after the run is
                        // capitalized, and each '_' adds one space.
                        if ((c = BASE37_CHARS[(int) (previous - 37L * num)]) == 95) {
                            int endPos;
                            sb.setCharAt(endPos = sb.length() - 1, Character.toUpperCase(sb.charAt(endPos)));
                            c = 160;
                        }

                        sb.append(c);
                    }

                    // Example: 39 is 1*37 + 2, which gives 'b' and then 'a'; reversing yields
                    // "ab", and capitalizing the first character gives "Ab".
                    sb.reverse();
                    sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
                    return sb.toString();
                }
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrapException(e, "qu.b()");
            }
        } else {
            return null;
        }
    }

    static final void pushVarCount(ScriptState state) {
        try {
            // The entry comes from the secondary interface while secondaryActive is set, otherwise
            // from the primary one, and its fillMode is written as the result.
            NpcType widget = (state.secondaryActive ? state.secondaryInterface : state.primaryInterface).entry;
            state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = widget.fillMode * -1232467723;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "qu.pv()");
        }
    }

    static final void runScriptOp(ScriptState state) {
        try {
            NpcType widget = (state.secondaryActive ? state.secondaryInterface : state.primaryInterface).entry;
            // Uses the same interface choice as pushVarCount and leaves all stack handling to
            // Message.applyConfig.
            Message.applyConfig(widget, state);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "qu.do()");
        }
    }
}
