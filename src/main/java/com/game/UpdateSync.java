/*
 * Abstract queue of MenuAction entries that a subclass turns into outgoing packets through
 * createPacket, getPacketSize and writeEntry. addEntry appends to the list. flushUpdates walks it,
 * drops entries whose clamped position repeats the last one sent, and writes each other entry as a
 * compact time and position header followed by the subclass's data. It then sends one packet on
 * GameClient.gameConnection. lastSyncTime, lastX and lastY persist across flushes so the deltas
 * chain, and resetState empties the list and restores the values the constructor sets.
 * computeDelta keeps its own capped timestamp gap in lastStamp.
 */
package com.game;

import com.rs.GameClient;

import java.util.Iterator;

public abstract class UpdateSync {

    private LinkedNodeList entries = new LinkedNodeList();
    private long lastStamp = -3541606857845020581L;
    long lastSyncTime;
    private int lastX;
    private int lastY;

    public static int[] scratch;

    final void resetState() {
        try {
            // The list is emptied before the fields are reset, so queued entries are dropped
            // unsent.
            entries.unlinkAll();
            lastStamp = -3541606857845020581L;
            lastSyncTime = -142159167877835417L;
            lastX = 570832405;
            lastY = -1631848437;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "po.f()");
        }
    }

    final int computeDelta(MenuAction action, int limit) {
        try {
            long delta;
            // When the stored stamp reads as -1, the full limit is returned. Otherwise the gap is
            // capped above only, so a timestamp that goes backwards yields a negative result.
            if (-1L == lastStamp * 2660634464725530669L) {
                delta = (long) limit;
            } else {
                // Example: previous stamp 1000, current 1030 and limit 20 give a gap of 30, which
                // is capped to 20.
                delta = action.getTimestamp() - 2660634464725530669L * lastStamp;
                if (delta > (long) limit) {
                    delta = (long) limit;
                }
            }

            // The stamp is updated on every call, including when the gap was capped.
            lastStamp = action.getTimestamp() * 3541606857845020581L;
            return (int) delta;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "po.p()");
        }
    }

    /**
     * The number of bytes the subclass adds per entry. flushUpdates reserves it when deciding
     * whether another entry still fits.
     */
    abstract int getPacketSize();

    abstract void writeEntry(ByteStream stream, MenuAction packet);

    /**
     * Runs at the end of every flushUpdates call, even when hasUpdates returned false.
     */
    abstract void onFlushComplete();

    abstract boolean hasUpdates();

    final void addEntry(MenuAction packet) {
        try {
            entries.append(packet);
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "po.b()");
        }
    }

    // Packs queued entries into one packet, each with the smallest delta encoding that fits.
    final void flushUpdates(int check) {
        try {
            if (this.hasUpdates()) {
                ViewportManager packet = null;
                int start = 0;
                int timeRemainder = 0;
                int count = 0;
                Iterator iterator = this.entries.iterator();

                while(iterator.hasNext()) {
                    MenuAction entry = (MenuAction)iterator.next();
                    // An entry is written only while the bytes since start stay below 252 minus 6
                    // (the largest header) minus the subclass's size. With a size of 4, the limit
                    // is 242. Once full, the loop stops and later entries are not visited in this
                    // flush.
                    if (packet == null || 385051775 * packet.stream.index - start < 252 - (6 + this.getPacketSize())) {
                        entry.prepare();
                        int y;
                        // Duration and size are clamped to -1..65534, so each fits 16 bits in the
                        // absolute form.
                        if ((y = entry.getDuration()) < -1) {
                            y = -1;
                        } else if (y > 65534) {
                            y = 65534;
                        }

                        int x;
                        if ((x = entry.getSize()) < -1) {
                            x = -1;
                        } else if (x > 65534) {
                            x = 65534;
                        }

                        // An entry at the same position as the last one written is recycled
                        // without producing any bytes.
                        if (x == 954406595 * this.lastX && -782291875 * this.lastY == y) {
                            entry.recycle();
                        } else {
                            if (packet == null) {
                                packet = this.createPacket();
                                // A zero byte goes first. start then marks the two bytes skipped
                                // here, which are filled with the time remainder once every entry
                                // has been written.
                                packet.stream.writeByte(0);
                                start = 385051775 * packet.stream.index;
                                packet.stream.index += 232826622;
                                timeRemainder = 0;
                                count = 0;
                            }

                            int ticks;
                            int dy;
                            int dx;
                            // When the stored sync time reads as -1, ticks is set to
                            // Integer.MAX_VALUE. That forces the absolute form, and dx and dy hold
                            // the raw position.
                            if (-1L == this.lastSyncTime * 8383148474145196457L) {
                                ticks = 2147483647;
                                dx = x;
                                dy = y;
                            } else {
                                dx = x - this.lastX * 954406595;
                                dy = y - -782291875 * this.lastY;
                                // Elapsed time is counted in units of 20, with the leftovers
                                // summed across entries. A 130 gap gives 6 ticks and adds 10 to
                                // the remainder.
                                ticks = (int)((entry.getTimestamp() - 8383148474145196457L * this.lastSyncTime) / 20L);
                                timeRemainder = (int)((long)timeRemainder + (entry.getTimestamp() - 8383148474145196457L * this.lastSyncTime) % 20L);
                            }

                            this.lastX = -570832405 * x;
                            this.lastY = 1631848437 * y;
                            // Four forms are used. A short: ticks below 8, offsets -32..31 biased
                            // by 32. A byte 128 + ticks plus two offsets biased by 128. A byte 192
                            // + ticks plus absolute x and y. A short 57344 + ticks plus absolute x
                            // and y. The first stays below 32768, so the top bits tell the forms
                            // apart.
                            if (ticks < 8 && dx >= -32 && dx <= 31
                                && dy >= -32 && dy <= 31) {
                                dx += 32;
                                dy += 32;
                                // Example: ticks 3, dx -1 and dy 2 become 31 and 34, giving 34 +
                                // (31 << 6) + (3 << 12) = 14306.
                                packet.stream.writeShort(dy + (dx << 6) + (ticks << 12));
                            } else if (ticks < 32 && dx >= -128 && dx <= 127
                                && dy >= -128 && dy <= 127) {
                                dx += 128;
                                dy += 128;
                                packet.stream.writeByte(128 + ticks);
                                packet.stream.writeShort((dx << 8) + dy);
                            } else if (ticks < 32) {
                                packet.stream.writeByte(192 + ticks);
                                // The absolute form puts x in the low 16 bits and y in the high
                                // 16. If either is -1, Integer.MIN_VALUE is written in their
                                // place.
                                if (-1 != x && -1 != y) {
                                    packet.stream.writeInt(x | y << 16);
                                } else {
                                    packet.stream.writeInt(Integer.MIN_VALUE);
                                }
                            } else {
                                // Ticks of 32 or more keep only their low 13 bits, so very long
                                // gaps wrap.
                                packet.stream.writeShort((ticks & 8191) + 57344);
                                if (x != -1 && y != -1) {
                                    packet.stream.writeInt(x | y << 16);
                                } else {
                                    packet.stream.writeInt(Integer.MIN_VALUE);
                                }
                            }

                            ++count;
                            this.writeEntry(packet.stream, entry);
                            this.lastSyncTime = entry.getTimestamp() * 142159167877835417L;
                            entry.recycle();
                        }
                    } else {
                        if (check <= 775068819) {
                            throw new IllegalStateException();
                        }
                        break;
                    }
                }

                if (packet != null) {
                    // The length covers every byte since start. The header is then patched in
                    // place and the index restored to the end before sending.
                    packet.stream.writeLength(385051775 * packet.stream.index - start);
                    int end = 385051775 * packet.stream.index;
                    packet.stream.index = start * 116413311;
                    // count is at least 1 whenever a packet exists, because each packet is created
                    // just before an entry is counted, so this division never sees zero.
                    packet.stream.writeByte(timeRemainder / count);
                    packet.stream.writeByte(timeRemainder % count);
                    packet.stream.index = end * 116413311;
                    GameClient.gameConnection.send(packet);
                }
            }

            this.onFlushComplete();
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "po.a()");
        }
    }

    UpdateSync() {
        lastSyncTime = -142159167877835417L;
        lastX = 570832405;
        lastY = -1631848437;
    }

    /**
     * Called once per flush, only when the first entry that changes position is about to be
     * written.
     */
    abstract ViewportManager createPacket();

    static final void pushRandomInt(ScriptState scriptFrame) {
        try {
            // Pops the bound and pushes Math.random() * bound truncated to int. A bound of 0 gives
            // 0, and a negative bound gives a value in (bound, 0].
            int bound = scriptFrame.intStack[(scriptFrame.intStackPointer -= -391880689) * 681479919];
            scriptFrame.intStack[(scriptFrame.intStackPointer -= 391880689) * 681479919 - 1] = (int)(Math.random() * (double)bound);
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "po.yq()");
        }
    }

    static final void pushUnusedSlot(ScriptState scriptFrame) {
        try {
            // Pushes the script context's unusedSlot value onto the int stack.
            scriptFrame.intStack[(scriptFrame.intStackPointer -= 391880689) * 681479919 - 1] = scriptFrame.scriptContext.unusedSlot;
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "po.xq()");
        }
    }

    static final void invokeHandler(ScriptState frame) {
        try {
            // Picks the interface as runClickHandler does, but passes its entry to
            // ScriptHooks.invoke instead.
            WidgetFrame iface = frame.secondaryActive ? frame.secondaryInterface : frame.primaryInterface;
            com.util.core.functional.ScriptHooks.invoke(iface.entry, frame);
        } catch (RuntimeException exception) {
            throw ErrorWrapper.wrapException(exception, "po.eg()");
        }
    }
}
