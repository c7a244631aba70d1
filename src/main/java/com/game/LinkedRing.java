/*
 * Keeps PathNode objects in a circular doubly linked list whose sentinel head points to itself
 * when the list is empty. It also supports a cursor walk: nextNode returns the first node and
 * remembers the one after it. Each later nextNodeCursor call returns the remembered node and moves
 * on, until the walk reaches head and yields null. Nodes are added at the tail and removed from
 * the front, and addLast first detaches a node from any list it is still in. Runtime failures are
 * rethrown through ErrorWrapper with a short tag. The class also holds a static routine that, on
 * each update, starts, adjusts and stops an area emitter's looping and randomly repeated sounds.
 */
package com.game;

import java.util.Iterator;

public final class LinkedRing implements Iterable<Object> {

    /**
     * Sentinel node: head.next is the first element and head.previous the last, and both point
     * back to head when the list is empty.
     */
    public PathNode head = new PathNode();
    /**
     * The node the cursor walk returns next; nextNode sets it, nextNodeCursor advances it, and it
     * becomes null once the walk has passed the last node.
     */
    private PathNode cursor;

    public LinkedRing() {
        head.next = head;
        head.previous = head;
    }

    public final void addLast(PathNode node) {
        try {
            // A non-null previous means the node is still linked somewhere, so it is unlinked
            // first; splicing it in while still linked would leave the other list pointing at it.
            if (null != node.previous)
                node.unlinkQueue();

            // Splices the node between the current last node and head, so it becomes the new tail.
            node.previous = head.previous;
            node.next = head;
            node.previous.next = node;
            node.next.previous = node;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "sz.f()");
        }
    }

    public final PathNode removeFirst() {
        try {
            PathNode node = head.next;
            // Only the sentinel is left, so the list is empty.
            if (head == node)
                return null;

            node.unlinkQueue();
            return node;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "sz.i()");
        }
    }

    /**
     * Starts a cursor walk from the front without removing anything; call this before
     * nextNodeCursor so that the cursor is set.
     */
    public final PathNode nextNode() {
        try {
            return takeFirst();
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "sz.k()");
        }
    }

    /**
     * Returns the node under the cursor and moves the cursor one step on. Once the cursor is back
     * at head the walk is over, the cursor is cleared and null is returned. For a list A, B:
     * nextNode gives A, this gives B, then null.
     */
    public final PathNode nextNodeCursor() {
        try {
            PathNode node = cursor;
            PathNode newCursor;
            if (head == node) {
                newCursor = cursor = null;
                return newCursor;
            } else {
                PathNode current = node;
                cursor = cursor.next;
                return current;
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "sz.u()");
        }
    }

    /**
     * Counts by walking the whole ring, so the cost grows with the length; an empty list gives 0.
     */
    public final int size() {
        try {
            int i = 0;

            for (PathNode node = head.next; head != node; node = node.next)
                ++i;

            return i;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "sz.x()");
        }
    }

    @Override
    public final Iterator<Object> iterator() {
        try {
            return new QueueIterator2(this);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "sz.iterator()");
        }
    }

    public static int nodeCount;

    /**
     * Shared body of nextNode: returns the first node, or null for an empty list. It leaves the
     * cursor on the node after the first (head when there is only one), so the walk can continue
     * from there.
     */
    private PathNode takeFirst() {
        try {
            PathNode node = head.next;
            PathNode newCursor;
            if (head == node) {
                newCursor = cursor = null;
                return newCursor;
            } else {
                PathNode current = node;
                cursor = node.next;
                return current;
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "sz.d()");
        }
    }

    /**
     * Detaches nodes one by one from the front until only the sentinel remains.
     */
    public final void clear() {
        try {
            while (head.next != head)
                head.next.unlinkQueue();
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "sz.a()");
        }
    }

    /**
     * Per-update handling of one sound emitter for a listener at x, y on the given level. It works
     * out how far the point lies outside the emitter's box. While that is within range, it keeps
     * one looping sound in spriteCursor and one random one-shot in cursor, and updates their
     * volume and pan. Out of range, both are removed. elapsed is taken off the countdown to the
     * next one-shot.
     */
    static void updateSoundSource(CacheEntry cacheentry, int level, int x, int y, int elapsed) {
        try {
            // Only emitters with a looping sound id or a list of one-shot ids do anything.
            if (-1 != cacheentry.activeId * 391847895 || null != cacheentry.frameList) {
                // distance of the point outside the emitter's bounds
                int distance = 0;
                // Full volume before distance falloff, scaled by the player's sound volume level
                // over 256.
                int maxVolume = cacheentry.spriteIndex * 43235291 * Client.localPlayerState.soundVolume.getLevel() >> 8;
                // Distance is summed per axis. An x past loopStart adds x minus loopStart, and an
                // x below frameDelay adds the gap up to frameDelay. y is measured the same way
                // against loopEnd and lastFrame. A point inside the box gives 0.
                if (x > cacheentry.loopStart * -1012062621)
                    distance += x - cacheentry.loopStart * -1012062621;
                else if (x < cacheentry.frameDelay * -1808325887)
                    distance += -1808325887 * cacheentry.frameDelay - x;

                if (y > cacheentry.loopEnd * -720500331)
                    distance += y - cacheentry.loopEnd * -720500331;
                else if (y < 757346071 * cacheentry.lastFrame)
                    distance += cacheentry.lastFrame * 757346071 - y;

                // Plays only when the emitter has a range, the point is within that range plus a
                // 256 margin, the sound volume level is not 0 and the emitter's frameTicks matches
                // the level.
                if (cacheentry.frameStep * 826975881 != 0 && distance - 256 <= 826975881 * cacheentry.frameStep && 0 != Client.localPlayerState.soundVolume.getLevel() && -1926928785 * cacheentry.frameTicks == level) {
                    // The first 256 units of distance are free, so points just outside the box
                    // still get full volume.
                    distance -= 256;
                    if (distance < 0)
                        distance = 0;

                    // Falloff span between startOffset and frameStep; if startOffset is the
                    // larger, the whole frameStep is used instead.
                    int range = 826975881 * cacheentry.frameStep - -2024907801 * cacheentry.startOffset;
                    if (range < 0)
                        range = cacheentry.frameStep * 826975881;

                    int volume = maxVolume;
                    // Linear falloff past startOffset. With maxVolume 200, frameStep 1000 and
                    // startOffset 200 the span is 800, so a distance of 600 gives excess 400 and
                    // volume 200 × 400 / 800 = 100.
                    int excess = distance - -2024907801 * cacheentry.startOffset;
                    if (excess > 0 && range > 0)
                        volume = maxVolume * (range - excess) / range;

                    SceneConstants.sharedCache.getSize();
                    // 8192 is the centre pan, kept when the point is at the box centre.
                    int pan = 8192;
                    int dx = (cacheentry.loopStart * -1012062621 + cacheentry.frameDelay * -1808325887) / 2 - x;
                    int dy = (cacheentry.loopEnd * -720500331 + cacheentry.lastFrame * 757346071) / 2 - y;
                    if (0 != dx || 0 != dy) {
                        // 2607.59 is 8192 divided by pi, so a half turn of atan2 becomes 8192
                        // units, matching the 0..16383 circle the mask below wraps to.
                        int angle = (int) (2607.5945876176133D * Math.atan2(dx, dy));
                        int yaw = -(-1847894591 * CameraRotation.rotation);
                        // Angle of the source relative to the camera yaw, offset by 4096 and
                        // wrapped to 0..16383, then folded so that both sides fall into 0..8192.
                        int direction = yaw - angle - 4096 & 16383;
                        if (direction > 8192)
                            direction = 16384 - direction;

                        int spread;
                        // Spread grows linearly from 8192 at distance 0 to 16384 at 4096 and
                        // beyond, two units per unit of distance.
                        if (distance <= 0)
                            spread = 8192;
                        else if (distance >= 4096)
                            spread = 16384;
                        else
                            spread = 8192 + (distance << 13) / 4096;

                        // Maps direction 0..8192 into a window of width spread centred on 8192:
                        // spread 8192 gives 4096..12288, and spread 16384 gives the full 0..16384.
                        pan = (16384 - spread >> 1) + direction * spread / 8192;
                    }

                    // No looping sound yet, so one is created; a negative id means this emitter
                    // has none.
                    if (null == cacheentry.spriteCursor) {
                        if (cacheentry.activeId * 391847895 >= 0) {
                            int rate;
                            // If both rate bounds are 256 the rate is 256; otherwise
                            // SeqDefinition.computeVolume derives it from the two bounds.
                            if (-455518897 * cacheentry.soundId == 256 && cacheentry.timeScale * 1495381837 == 256)
                                rate = 256;
                            else
                                rate = SeqDefinition.computeVolume(cacheentry.timeScale * 1495381837, cacheentry.soundId * -455518897);

                            // Reversed emitters load their sound from the Bzip2Decoder sink and
                            // decode it with 22050. The loaded and decoded forms are cached in
                            // spriteA and spriteB, and a null result is retried on the next
                            // update.
                            if (cacheentry.reversed) {
                                if (cacheentry.spriteA == null)
                                    cacheentry.spriteA = BitReader.load(Bzip2Decoder.bzipSink, cacheentry.activeId * 391847895);

                                if (null != cacheentry.spriteA) {
                                    if (null == cacheentry.spriteB)
                                        cacheentry.spriteB = cacheentry.spriteA.decode(new int[]{22050});

                                    if (null != cacheentry.spriteB) {
                                        SoundEffect effect = SoundEffect.create(cacheentry.spriteB, rate, volume << 6, pan);
                                        // The looping sound gets loop count -1; the one-shots
                                        // below get 0.
                                        effect.setLoopCount(-1);
                                        Cache.manager.add(effect);
                                        cacheentry.spriteCursor = effect;
                                    }
                                }
                            } else {
                                SoundEffect2 source = SoundEffect2.load(FontRegistry.defaultTexture, cacheentry.activeId * 391847895, 0);
                                if (null != source) {
                                    SoundEffect effect = SoundEffect.create(source.toSound().remap(BlendMode.menuState), rate, volume << 6, pan);
                                    effect.setLoopCount(-1);
                                    Cache.manager.add(effect);
                                    cacheentry.spriteCursor = effect;
                                }
                            }
                        }
                    } else {
                        // Already playing, so only volume and pan follow the listener.
                        cacheentry.spriteCursor.setVolume(volume);
                        cacheentry.spriteCursor.setPan(pan);
                    }
                    if (null == cacheentry.cursor) {
                        // Counts the delay down by elapsed; a one-shot starts once it reaches zero
                        // or below.
                        if (null != cacheentry.frameList && (cacheentry.spriteDelay -= elapsed * 950219665) * -1221989007 <= 0) {
                            int rate;
                            if (-455518897 * cacheentry.soundId == 256 && 256 == cacheentry.timeScale * 1495381837) {
                                rate = 256;
                            } else {
                                // Random rate between timeScale and soundId; for example, bounds
                                // 200 and 300 give a value from 200 up to 299.
                                int randomRate = 1495381837 * cacheentry.timeScale + (int) (Math.random() * (cacheentry.soundId * -455518897 - cacheentry.timeScale * 1495381837));
                                rate = randomRate;
                            }

                            if (!cacheentry.hidden) {
                                // One entry of frameList is chosen at random for each one-shot.
                                int index = (int) (Math.random() * cacheentry.frameList.length);
                                SoundEffect2 source = SoundEffect2.load(FontRegistry.defaultTexture, cacheentry.frameList[index], 0);
                                if (null != source) {
                                    SoundEffect effect = SoundEffect.create(source.toSound().remap(BlendMode.menuState), rate, volume << 6, pan);
                                    effect.setLoopCount(0);
                                    Cache.manager.add(effect);
                                    cacheentry.cursor = effect;
                                    // The next one-shot is scheduled a random delay between
                                    // spriteOffset and baseFrame away.
                                    cacheentry.spriteDelay = (cacheentry.spriteOffset * -15898815 + (int) (Math.random() * (-1398300237 * cacheentry.baseFrame - -15898815 * cacheentry.spriteOffset))) * 950219665;
                                }
                            } else {
                                // Hidden emitters load the chosen one-shot through the
                                // Bzip2Decoder sink. The loaded entry is kept in sequenceModel
                                // until that sound ends, so a failed decode is retried with the
                                // same entry.
                                if (cacheentry.sequenceModel == null) {
                                    int index = (int) (Math.random() * cacheentry.frameList.length);
                                    cacheentry.sequenceModel = BitReader.load(Bzip2Decoder.bzipSink, cacheentry.frameList[index]);
                                }

                                if (cacheentry.sequenceModel != null) {
                                    if (null == cacheentry.spriteC)
                                        cacheentry.spriteC = cacheentry.sequenceModel.decode(new int[]{22050});

                                    if (null != cacheentry.spriteC) {
                                        SoundEffect effect = SoundEffect.create(cacheentry.spriteC, rate, volume << 6, pan);
                                        effect.setLoopCount(0);
                                        Cache.manager.add(effect);
                                        cacheentry.cursor = effect;
                                        cacheentry.spriteDelay = (cacheentry.spriteOffset * -15898815 + (int) (Math.random() * (-1398300237 * cacheentry.baseFrame - -15898815 * cacheentry.spriteOffset))) * 950219665;
                                    }
                                }
                            }
                        }
                    } else {
                        cacheentry.cursor.setVolume(volume);
                        cacheentry.cursor.setPan(pan);
                        // Once the one-shot has stopped, the slot and its cached data are cleared,
                        // so the next countdown picks and loads a fresh entry.
                        if (!cacheentry.cursor.isOn()) {
                            cacheentry.cursor = null;
                            cacheentry.sequenceModel = null;
                            cacheentry.spriteC = null;
                        }
                    }
                } else {
                    // Out of range, muted or on another level: both sounds are stopped and their
                    // cached data dropped, so they load again when the listener returns.
                    if (cacheentry.spriteCursor != null) {
                        Cache.manager.remove(cacheentry.spriteCursor);
                        cacheentry.spriteCursor = null;
                        cacheentry.spriteB = null;
                        cacheentry.spriteA = null;
                    }

                    if (null != cacheentry.cursor) {
                        Cache.manager.remove(cacheentry.cursor);
                        cacheentry.cursor = null;
                        cacheentry.sequenceModel = null;
                        cacheentry.spriteC = null;
                    }
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "sz.n()");
        }
    }

    // ---- members other parts' callers use (added by input-menus-chat) ----
    // The names ModelFaceData.addToQueue walks and extends the menu rows by.
    public final PathNode getFirst() {
        return this.nextNode();
    }

    public final PathNode getNext() {
        return this.nextNodeCursor();
    }

    public final void linkLast(PathNode node) {
        this.addLast(node);
    }

    // Added (shell-core): the names BufferedConnection walks and fills its request rings by.
    public final PathNode first() {
        return this.nextNode();
    }

    public final PathNode next() {
        return this.nextNodeCursor();
    }

    public final void add(PathNode node) {
        this.addLast(node);
    }
}
