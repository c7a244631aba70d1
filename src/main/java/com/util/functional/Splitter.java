/*
 * Splits character sequences into pieces around a one-character or multi-character separator,
 * lazily. Splitter holds immutable settings and passes itself to a strategy, whose iterate builds
 * a SplitIterator that finds separators and trims, skips or limits the pieces. The strategies
 * implement the large RenderListener interface but override only iterate; every other default
 * either throws UnsupportedOperationException or forwards to a sibling default. The nested classes
 * also carry static handlers that pop and push values on a ScriptState's stacks, a reset of
 * ClientState2 fields, a breadth-first tile search over a CollisionMap, and a decoder that packs
 * four 6-bit codes into three bytes.
 */
package com.util.functional;

import com.game.PixelFormat;
import com.game.Cache;

import com.rs.AudioHolder;

import com.game.LinkedNode;
import com.rs.NpcType;
import com.rs.GameClient;

import com.game.Client;
import com.game.ClientSettings;
import com.game.ClientState2;
import com.rs.CollisionMap;
import com.game.CollisionTest;
import com.game.EntityConfig;
import com.game.EntityLookup;
import com.game.ErrorWrapper;
import com.game.Font;
import com.game.GameState;
import com.game.ItemDefinition;
import com.game.MenuAction;
import com.game.Orientation;
import com.game.OverlayRenderer;
import com.game.PingRequest;
import com.game.RenderNode;
import com.game.ScenePacketRenderer;
import com.game.IntParam;
import com.game.ScriptState;
import com.game.ScriptUtil;
import com.game.SceneObject2;
import com.game.TextCodec;

import jaclib.memory.Source;

import java.util.Iterator;

/**
 * Extracts non-overlapping substrings from an input string by recognizing appearances of a <i>separator</i>
 * sequence, given as a {@link String}.
 *
 */
public final class Splitter {
    /**
     * Each piece has the characters this matcher accepts stripped from both ends before the
     * emptiness check and before it is returned.
     */
    final CharMatcher trimmer;
    /**
     * When true, pieces that are empty after trimming are skipped rather than returned as "".
     */
    final boolean omitEmptyStrings;
    /**
     * Finds separator positions; its iterate builds the SplitIterator that every split call uses.
     */
    private final RenderListener strategy;
    /**
     * Maximum number of pieces: once one piece is left, the whole remaining input becomes that
     * last piece. The single-argument constructor sets it to Integer.MAX_VALUE.
     */
    final int limit;

    /**
     * Default settings: empty pieces are kept, the trimmer is CharMatcher.none(), and the limit is
     * Integer.MAX_VALUE.
     */
    private Splitter(RenderListener strategy) {
        this(strategy, false, CharMatcher.none(), Integer.MAX_VALUE);
    }

    /**
     * All fields are final, so a Splitter never changes after construction; every configuration
     * method builds a new instance.
     */
    private Splitter(RenderListener strategy, boolean omitEmptyStrings, CharMatcher trimmer, int limit) {
        this.strategy = strategy;
        this.omitEmptyStrings = omitEmptyStrings;
        this.trimmer = trimmer;
        this.limit = limit;
    }

    /**
     * Returns a splitter that uses the given separator. A separator of length one is matched as a single character.
     *
     * @param separator the string to recognize as a separator, which may not be empty
     * @return a splitter, with default settings, that recognizes that separator
     */
    public static Splitter of(String separator) {
        // An empty separator would match at every position, so it is rejected before any strategy
        // is built.
        GameClient.checkArgument(separator.length() != 0, "The separator may not be the empty string.");
        // A one-character separator goes through CharMatcher.indexIn, and each match is exactly
        // one character long.
        if (separator.length() == 1) {
            CharMatcher matcher;
            GameClient.checkNotNull(matcher = CharMatcher.is(separator.charAt(0)));
            return new Splitter(new CharSplitStrategy(matcher));
        }
        // Longer separators are found by a char-by-char scan in StringSplitStrategy, for example
        // ", " or "::".
        return new Splitter(new StringSplitStrategy(separator));
    }

    /**
     * Returns a splitter with the same behavior as the one upon which this method is called, except that empty strings
     * are automatically omitted from the results.
     *
     * <p>
     * Results are trimmed first, if trimming is configured, before they are checked for emptiness.
     *
     * @return a splitter with the desired configuration
     */
    public final Splitter omitEmptyStrings() {
        // Trimmer and limit are copied unchanged, and the receiver keeps its own setting, so both
        // splitters stay usable.
        return new Splitter(strategy, true, trimmer, limit);
    }

    /**
     * Returns a splitter with the same behavior as the one upon which this method is called, except that each of the
     * resulting substrings is trimmed of whitespace at the beginning and end.
     *
     * @return a splitter with the desired configuration
     */
    public final Splitter trimWhitespace() {
        // The whitespace matcher replaces any trimmer set earlier; omitEmptyStrings and limit
        // carry over from this splitter.
        CharMatcher trimmer = CharMatcher.whitespace();
        Splitter self = this;
        GameClient.checkNotNull(trimmer);
        return new Splitter(self.strategy, self.omitEmptyStrings, trimmer, self.limit);
    }


    /**
     * Splits {@code sequence} into string components and returns them as a lazily evaluated {@link Iterable}.
     *
     * @param sequence the sequence of characters to split
     * @return an iteration over the segments split from the parameter.
     */
    public final Iterable<String> split(CharSequence sequence) {
        // A null sequence fails here, when split is called, rather than later on the first call to
        // iterator().
        GameClient.checkNotNull(sequence);
        return new Iterable<String>() {
            @Override
            public final Iterator<String> iterator() {
                // Each call starts a fresh scan with its own copy of the limit, so the returned
                // Iterable can be walked more than once.
                return Splitter.this.splitIterator(sequence);
            }

            @Override
            public final String toString() {
                // Runs a full iteration. For example, "a,,b" split on ',' prints as "[a, , b]",
                // and with omitEmptyStrings as "[a, b]".
                return Joiner.on(", ").appendTo(new StringBuilder().append('['), this.iterator())
                        .append(']').toString();
            }
        };
    }

    /**
     * The strategy builds the iterator, passing this splitter so the iterator can copy the
     * trimming, empty-skipping and limit settings.
     */
    public final Iterator<String> splitIterator(CharSequence sequence) {
        return strategy.iterate(this, sequence);
    }

    /**
     * Cuts input into pieces. Subclasses only locate separators; trimming, skipping of empty
     * pieces and the limit are handled here. offset is the index where the next separator search
     * begins, or -1 once the input is used up.
     */
    abstract static class SplitIterator extends AbstractIterator {
        final CharSequence input;
        private CharMatcher trimmer;
        private boolean omitEmptyStrings;
        private int offset = 0;
        private int limit;

        /**
         * Returns the index of the first separator at or after start, or -1 if none remains.
         */
        abstract int separatorStart(int start);

        /**
         * Returns the index just past the separator that begins at separatorPosition; the next
         * search starts there.
         */
        abstract int separatorEnd(int separatorPosition);

        /**
         * The settings are copied at construction, and limit is then counted down per piece, so it
         * belongs to this iterator only.
         */
        protected SplitIterator(Splitter splitter, CharSequence toSplit) {
            this.trimmer = splitter.trimmer;
            this.omitEmptyStrings = splitter.omitEmptyStrings;
            this.limit = splitter.limit;
            this.input = toSplit;
        }

        /**
         * Trace for "a,,b" on ',': the first call finds the separator at 1 and returns "a" with
         * offset 2. The second finds one at 2 and returns "", or with omitEmptyStrings skips it
         * and continues. The third finds none and returns "b" with offset -1. The fourth calls
         * endOfData.
         */
        @Override
        protected final Object computeNext() {
            SplitIterator iter = this;
            /*
             * The returned object is null if and only if sequence has been exhausted.
             */
            int offset = this.offset;

            // The local offset holds where the current piece starts, and iter.offset is where the
            // next separator search starts. The two differ only after an empty separator match.
            while (iter.offset != -1) {
                int start = offset;

                int sep;
                int end;
                // No separator remains, so the piece runs to the end of the input, and offset -1
                // ends the loop on the next pass.
                if ((sep = iter.separatorStart(iter.offset)) == -1) {
                    end = iter.input.length();
                    iter.offset = -1;
                } else {
                    end = sep;
                    iter.offset = iter.separatorEnd(sep);
                }
                // The separator ended exactly where the piece began, so no progress was made. The
                // search point is moved ahead one character, but the piece start stays put so that
                // character stays in the next piece.
                if (iter.offset == offset) {
                    /*
                     * This occurs when some pattern has an empty match, even if it doesn't match with the current offset.
                     */
                    iter.offset++;
                    // Stepping past the input's length means there is nothing left to search.
                    if (iter.offset > iter.input.length()) {
                        iter.offset = -1;
                    }
                    continue;
                } else {
                    // Trims from the front, then the back. The start < end and end > start guards
                    // keep an all-trimmed piece at length zero instead of crossing over.
                    while (start < end && iter.trimmer.matches(iter.input.charAt(start))) {
                        start++;
                    }
                    while (end > start && iter.trimmer.matches(iter.input.charAt(end - 1))) {
                        end--;
                    }
                    // The skipped piece's separator is already consumed, so the next piece starts
                    // at the new search point and not at the old start.
                    if (iter.omitEmptyStrings && start == end) {
                        /*
                         * Don't include the (unused) separator in next split string.
                         */
                        offset = iter.offset;
                        continue;
                    }
                    // The last allowed piece takes everything up to the input's end, separators
                    // included. Only its tail is trimmed here; its start was already trimmed
                    // above.
                    if (iter.limit == 1) {
                        /*
                         * The limit has been reached, return the rest of the sequence as the final item. The rest of the sequence should
                         * be trimmed at the end if configured to trim results.
                         */
                        end = iter.input.length();
                        iter.offset = -1;
                        while (end > start && iter.trimmer.matches(iter.input.charAt(end - 1))) {
                            end--;
                        }
                    } else {
                        // Counts down only for pieces actually returned, so skipped empty pieces
                        // do not use up the limit.
                        iter.limit--;
                    }
                    // subSequence is converted with toString, so each piece is a String whatever
                    // CharSequence type the input is.
                    return iter.input.subSequence(start, end).toString();
                }
            }
            // Reached only once offset is -1, so later hasNext calls report no more elements.
            iter.endOfData();
            return null;
        }
    }


    /**
     * Defines the mechanism used by this splitter to extract substrings from a sequence.
     *
     */
    public static interface RenderListener extends RenderNode, com.game.TextureBinder {

        /**
         * The only method Splitter calls on its strategy; both strategies override it, and any
         * other implementer throws here.
         */
        default Iterator<String> iterate(Splitter splitter, CharSequence sequence) { throw new UnsupportedOperationException(); }

        public default void increment() { throw new UnsupportedOperationException(); }

        public default void add(long stamp) { throw new UnsupportedOperationException(); }

        /**
         * A no-op default, unlike most members here, so calling it on an implementer that lacks it
         * is harmless.
         */
        default void reset2() {
        }

        /**
         * Takes what was drawn into the current frame target into this texture. A texture drawn
         * into directly (PostProcessPipeline.sceneTexture) already holds it.
         */
        public default void capture() { }

        /** Native peers (ja, NativeObject, NativeRenderer) free their native side here. */
        public default void ma(boolean finalizing) { throw new UnsupportedOperationException(); }

        public default void writeBytes(int length, byte[] source, int offset) { throw new UnsupportedOperationException(); }

        public default int readInt() { throw new UnsupportedOperationException(); }

        public default int getValue() { throw new UnsupportedOperationException(); }

        public default void queueEvent(int packed, int first, int second) { throw new UnsupportedOperationException(); }

        public default int readUnsignedShort() { throw new UnsupportedOperationException(); }

        public default long readLongValue() { throw new UnsupportedOperationException(); }

        public default Object loadObject(byte[] data, Font font, boolean flipX) { throw new UnsupportedOperationException(); }

        public default void flush2() { throw new UnsupportedOperationException(); }

        /** Frees the resource; the device resources that name it flush free it the same way. */
        public default void release() { flush(); }

        public default boolean isReady() { throw new UnsupportedOperationException(); }

        public default void clearBuffer() { throw new UnsupportedOperationException(); }

        public default Object createObject(int[] pixels, int width, int height, int offset) { throw new UnsupportedOperationException(); }

        /**
         * Forwards to createObject with the same arguments, so implementers need to override only
         * createObject.
         */
        public default Object createImage(int[] pixels, int width, int height, int offset) { return createObject(pixels, width, height, offset); }

        public default long readTimestamp() { throw new UnsupportedOperationException(); }

        public default char readChar() { throw new UnsupportedOperationException(); }

        public default int readIndex() { throw new UnsupportedOperationException(); }

        public default int readCount() { throw new UnsupportedOperationException(); }

        public default int readFlags() { throw new UnsupportedOperationException(); }

        public default boolean contains(SceneObject2 sceneObject) { throw new UnsupportedOperationException(); }

        public default long readPosition() { throw new UnsupportedOperationException(); }

        /**
         * Forwards to matches(RenderListener), which throws unless overridden; overriding either
         * one is enough.
         */
        public default boolean accepts(RenderListener listener) { return matches(listener); }

        public default boolean matches(RenderListener other) { throw new UnsupportedOperationException(); }

        // The entity filter of the scene's tile lookups (SceneRenderer2.findEntityAt): NodeMatcher
        // matches one node, GameUtil accepts the interactive (Phased) objects.
        public default boolean matches(com.game.LinkTarget candidate) { return accepts((SceneObject2) candidate); }

        public default boolean accepts(SceneObject2 object) { throw new UnsupportedOperationException(); }

        public default boolean dispatch(MenuAction action, RenderListener[] receivers, int count, ScriptUtil scriptUtil, int flags) { throw new UnsupportedOperationException(); }

        public default void writeAt(byte[] data, int offset) { throw new UnsupportedOperationException(); }

        public default long readDuration() { throw new UnsupportedOperationException(); }

        public default int readLength() { throw new UnsupportedOperationException(); }

        /**
         * Forwards to resolveName, whose default returns null, so format yields null unless one of
         * the two is overridden.
         */
        public default String format(Orientation orientation, int[] values, long stamp) { return resolveName(orientation, values, stamp); }

        public default int readCode() { throw new UnsupportedOperationException(); }

        public default void setRange(int min, int max, int range) { throw new UnsupportedOperationException(); }

        public default int readIndexed(int index) { throw new UnsupportedOperationException(); }

        public default int readFlagsIndexed(int index) { throw new UnsupportedOperationException(); }

        public default int readAlpha() { throw new UnsupportedOperationException(); }

        default OverlayRenderer getOverlay() { throw new UnsupportedOperationException(); }

        public default void update(boolean clear) { throw new UnsupportedOperationException(); }

        default boolean matchesName(String name) { throw new UnsupportedOperationException(); }

        default boolean isActive() { throw new UnsupportedOperationException(); }

        default boolean hasName(String name) { throw new UnsupportedOperationException(); }

        default long lookupId(String name) { throw new UnsupportedOperationException(); }

        public default boolean loadFrom(int resourceId, int modelId, Source texture) { throw new UnsupportedOperationException(); }

        /**
         * Also the end of release(), so release throws too unless flush is overridden.
         */
        @Override
        default void flush() { throw new UnsupportedOperationException(); }

        public default boolean inRange(int x, int y) { throw new UnsupportedOperationException(); }

        public default void seek(int position) { throw new UnsupportedOperationException(); }

        default long readLong() { throw new UnsupportedOperationException(); }

        default void skip(int bytes) { throw new UnsupportedOperationException(); }

        default void rewind(int bytes) { throw new UnsupportedOperationException(); }

        public default int getWidth() { throw new UnsupportedOperationException(); }

        public default int getHeight() { throw new UnsupportedOperationException(); }

        public default void setActive(boolean active) { throw new UnsupportedOperationException(); }

        /** The name a parameter value is shown by (TextureNameResolver), or null for none. */
        public default String resolveName(com.game.Orientation format, int[] params, long value) { return null; }

        // TextureBinder (the shader programs' texture parameter) as the catch-all's defaults.

        public default int getHandle() { throw new UnsupportedOperationException(); }

        public default int getState() { throw new UnsupportedOperationException(); }

        public default int getCapacity() { throw new UnsupportedOperationException(); }

        public default long getValue(int key1, int key2) { throw new UnsupportedOperationException(); }

        public default boolean setValue(int key1, int key2, long value) { throw new UnsupportedOperationException(); }

        public default void reset() { throw new UnsupportedOperationException(); }

        public default void setListener(com.game.SingletonHolder state) { }

        // Textures and the attachments of frame targets (GL TextureAttachment/FramebufferTarget, D3D textures).
        public default void attachColorTexture(int attachment) { throw new UnsupportedOperationException(); }

        /**
         * Part of a chain: bindAttachment calls attach, which calls this, which calls
         * attachColorTexture. Overriding any link stops the calls below it.
         */
        public default void attachToFramebuffer(int attachment) { attachColorTexture(attachment); }

        public default int getTextureName() { throw new UnsupportedOperationException(); }

        public default int getTextureTarget() { throw new UnsupportedOperationException(); }

        public default int getFaceSize() { throw new UnsupportedOperationException(); }

        public default boolean isRenderTarget() { throw new UnsupportedOperationException(); }

        public default void uploadBytes(int x, int y, int width, int height, byte[] data, PixelFormat format, int offset, int stride) { throw new UnsupportedOperationException(); }

        public default void close() { throw new UnsupportedOperationException(); }

        public default RenderNode createPipeline() { throw new UnsupportedOperationException(); }
        /** EntityModel's name for createPipeline (the target's surface to attach). */
        public default RenderNode getAttachment() { return createPipeline(); }

        /**
         * The serial id of an enum-like constant (what find and ZeroDefaultSetting.findByIndex look
         * up by). Implementers name it id, getId, getType, getCode or getValue; id falls through to
         * those names in this order, getIndex and getKind go to id.
         */
        public default int id() { return getId(); }

        /**
         * Linear scan, first match wins. With ids 3, 5 and 5, serialId 5 returns the second
         * element. An empty array or no match gives null. Each e.id() goes through the getId,
         * getType, getCode, getValue chain unless overridden, and throws if nothing in that chain
         * is implemented.
         */
        static <E extends RenderListener> E find(E[] values, int serialId) {
            RenderListener[] bs = values;
            int length = values.length;
            for (int i = 0; i < length; i++) {
                E e = (E) bs[i];
                if ((serialId == e.id()))
                    return e;
            }
            return null;
        }

        public default int readMode() { throw new UnsupportedOperationException(); }

        public default float scale(float value) { throw new UnsupportedOperationException(); }

        public default float offset(float value) { throw new UnsupportedOperationException(); }

        public default boolean isEnabled() { throw new UnsupportedOperationException(); }

        public default void setFlags(boolean compat, boolean performanceOpt) { throw new UnsupportedOperationException(); }

        public default void drawRegion(int width, int height, int xMax, int yMax, int[] palette, int x, int y) { throw new UnsupportedOperationException(); }

        public default void drawRegion(int x, int y, int region, int width, byte[] data, PixelFormat aspect, int disableMipmapping, int textureFormat) { throw new UnsupportedOperationException(); }

        public default void setPixels(int width, int size, int[] palette) { throw new UnsupportedOperationException(); }

        public default int readHeight() { throw new UnsupportedOperationException(); }

        public default boolean isDirty() { throw new UnsupportedOperationException(); }

        public default RenderNode getNode() { throw new UnsupportedOperationException(); }

        public default boolean allocate(int size, int stride) { throw new UnsupportedOperationException(); }

        /**
         * Forwards to allocate and drops its boolean result.
         */
        public default void configure(int size, int stride) { allocate(size, stride); }

        public default void configure(boolean wrapS, boolean wrapT) { setWrap(wrapS, wrapT); }

        /**
         * setUsage, setCount and reserve all forward to resize, which throws unless overridden.
         */
        public default void setUsage(int usage) { resize(usage); }

        public default void setCount(int count) { resize(count); }

        public default void reserve(int size) { resize(size); }

        public default boolean upload(int offset, int length, long address) { throw new UnsupportedOperationException(); }

        // The device buffers (GL VertexBuffer/IndexBuffer, D3DVertexBuffer/D3DIndexBuffer).
        public default boolean upload(int offset, int length, jaclib.memory.Source source) { throw new UnsupportedOperationException(); }

        public default int getSize() { throw new UnsupportedOperationException(); }

        /** Replaces the vertex data of a GlRenderer vertex buffer (VertexBuffer3, IndexedBuffer). */
        public default void upload(int stride, byte[] data, int size) { throw new UnsupportedOperationException(); }

        /** Replaces the index data of a GlRenderer index buffer (IndexBuffer2). */
        public default void update(byte[] data, int size) { throw new UnsupportedOperationException(); }


        /**
         * One link of the id chain: id calls getId, which calls this, which calls getCode, which
         * calls getValue.
         */
        public default int getType() { return getCode(); }

        public default void resize(int size) { throw new UnsupportedOperationException(); }

        public default long lock(int offset, int length) { throw new UnsupportedOperationException(); }

        public default void unlock() { throw new UnsupportedOperationException(); }

        /**
         * Forwards to attachToFramebuffer and on to attachColorTexture.
         */
        public default void attach(int attachment) { attachToFramebuffer(attachment); }

        public default void bindAttachment(int attachment) { attach(attachment); }

        public default int getBufferId() { throw new UnsupportedOperationException(); }

        public default int getElementBufferId() { throw new UnsupportedOperationException(); }

        /**
         * Forwards to getOffset, which throws unless overridden.
         */
        public default long getIndexOffset() { return getOffset(); }

        public default int getStride() { throw new UnsupportedOperationException(); }

        public default long getOffset() { throw new UnsupportedOperationException(); }

        /**
         * Both getIndex and getKind forward to id(), so they give the same serial id as find uses.
         */
        public default int getIndex() { return id(); }
        public default int getId() { return getType(); }

        public default int getKind() { return id(); }

        /**
         * The end of the id chain; getValue throws unless an implementer overrides it or an
         * earlier link.
         */
        public default int getCode() { return getValue(); }

        public default void render() { throw new UnsupportedOperationException(); }

        public default int getPercent() { throw new UnsupportedOperationException(); }

        public default Object getStatus() { throw new UnsupportedOperationException(); }

        public default boolean loadLibrary(String name) { throw new UnsupportedOperationException(); }

        public default long getTime() { throw new UnsupportedOperationException(); }

        /**
         * Forwards to computeHash; hash(String) is a separate method with no default body.
         */
        public default long hash() { return computeHash(); }

        public default long computeHash() { throw new UnsupportedOperationException(); }

        public default long hash(String text) { throw new UnsupportedOperationException(); }

        public default int width() { return getWidth(); }

        public default int height() { return getHeight(); }

        public default int getSourceWidth() { throw new UnsupportedOperationException(); }

        public default int getSourceHeight() { throw new UnsupportedOperationException(); }

        /**
         * The int forms widen the pixel count to float and call the float overloads.
         */
        public default float toU(int pixels) { return toU((float) pixels); }

        public default float toV(int pixels) { return toV((float) pixels); }

        public default float toU(float pixels) { throw new UnsupportedOperationException(); }

        public default float toV(float pixels) { throw new UnsupportedOperationException(); }

        public default void setWrap(boolean wrapS, boolean wrapT) { throw new UnsupportedOperationException(); }

        public default void readPixels(int width, int height, int[] destination) { throw new UnsupportedOperationException(); }

        public default void writePixels(int x, int y, int width, int height, int[] source, int offset, int scanlength) { throw new UnsupportedOperationException(); }

        public default void invalidate() { throw new UnsupportedOperationException(); }

        public default Object createFont(byte[] data, Font font, boolean alternate) { throw new UnsupportedOperationException(); }

        /** A sprite of width by height pixels from pixels at offset (AnimationHelper builds it through its renderer). */
        public default Object buildSprite(int[] pixels, int offset, int width, int height) { throw new UnsupportedOperationException(); }

        public default int getVarbitValue(int varbitId) { throw new UnsupportedOperationException(); }

        /** The value of a player variable (varp); ConfigVarStore and InteractionLogger answer it. */
        public default int getVarValue(int varpId) { throw new UnsupportedOperationException(); }

        /**
         * getVarpValue and readValue both forward to getVarValue with the same id.
         */
        public default int getVarpValue(int varpId) { return getVarValue(varpId); }

        public default int readValue(int id) { return getVarValue(id); }

        /**
         * Forwards to getVarbitValue, the only default here that reaches the varbit lookup.
         */
        public default int readValueAlt(int id) { return getVarbitValue(id); }

        public default boolean isLibraryLoaded(String name) { throw new UnsupportedOperationException(); }

        /**
         * Forwards to ma with the same flag, which throws unless overridden.
         */
        public default void onUnlocked(boolean released) { ma(released); }
    }

    /**
     * @param script an ScriptState object to perform stack operations.
     * @see ScriptState
     */
    public static void pushGlobalValue(ScriptState script) {
        try {
            // The global value is pushed onto the int stack. Any RuntimeException is rethrown
            // through ErrorWrapper together with this method's tag.
            script.intStack[(script.intStackPointer -= 391880689) * 681479919 - 1] = LinkedNode.sharedLimit * -1691245391;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "it.aml()");
        }
    }

    /**
     * Finds one-character separators through a CharMatcher; every match is exactly one character
     * long.
     */
    public static final class CharSplitStrategy implements RenderListener {
        final CharMatcher matcher;

        CharSplitStrategy(CharMatcher matcher) {
            this.matcher = matcher;
        }

        @Override
        public final Iterator iterate(Splitter splitter, CharSequence sequence) {
            return new SplitIterator(splitter, sequence) {
                @Override
                final int separatorStart(int start) {
                    // indexIn searches from start onward and gives the first matching index.
                    return CharSplitStrategy.this.matcher.indexIn(input, start);
                }

                @Override
                final int separatorEnd(int separatorPosition) {
                    // A single matched character ends one position later. For example, "a,b" has
                    // its separator at 1 and the next search starts at 2.
                    return separatorPosition + 1;
                }
            };
        }

        /**
         * @param script an ScriptState object to perform stack operations.
         * @see ScriptState
         */
        public static void popStackValue(ScriptState script) {
            // Pops one int and looks it up in the switch-like table chosen by the current
            // instruction's operand. If there is an entry, currentIndex moves by the entry's
            // value; if not, execution falls through to the next instruction.
            try {
                IntParam result;
                if ((result = (IntParam) script.currentScript.paramOverrides[script.currentIntOperands[1883543357 * script.currentIndex]]
                        .get(script.intStack[(script.intStackPointer -= -391880689) * 681479919])) != null) {
                    // The jump is relative to the current instruction index.
                    script.currentIndex += (-1065839893 * result.intValue);
                }
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrapException(e, "iw.bd()");
            }
        }

        /**
         * @param script an ScriptState object to perform stack operations.
         * @see ScriptState
         */
        public static void loadLongValue(ScriptState script) {
            // Reads a long keyed by the world type's id shifted left 16 bits and combined with the
            // instruction operand, then pushes it onto the long stack.
            try {
                int operand = script.currentIntOperands[1883543357 * script.currentIndex];
                Long stored;
                long value;
                // A missing key is pushed as -1L rather than failing.
                if ((stored = script.eventQueueRef.getLong(-937307905 * GameClient.worldType.id << 16 | operand)) == null)
                    value = -1L;
                else
                    value = stored;
                script.longStack[(script.sleepTicks -= 682569305) * 1685767703 - 1] = value;
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrapException(e, "iw.bn()");
            }
        }

        /**
         * @param script an ScriptState object to perform stack operations.
         * @see ScriptState
         */
        public static void pushFlagState(ScriptState script) {
            try {
                // Pushes 1 only when optionState reports exactly 1; every other value pushes 0.
                script.intStack[(script.intStackPointer -= 391880689) * 681479919 - 1] = Client.localPlayerState.optionState.getValue() == 1 ? 1 : 0;
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrapException(e, "iw.aji()");
            }
        }

        /**
         * Pops two ints, an item id and a one-based slot, and pushes the item's value for that
         * slot, or -1 if the slot matches neither of the item's slots.
         */
        public static void lookupSlotInfo(ScriptState script) {
            try {
                script.intStackPointer -= -783761378;
                int item = script.intStack[script.intStackPointer * 681479919];
                // The slot on the stack is one-based; subtracting 1 makes it comparable with the
                // definition's slots. For example, a pushed 3 is compared as 2.
                int slot = script.intStack[1 + 681479919 * script.intStackPointer] - 1;
                ItemDefinition child = GameState.sharedCache.getDefinition(item, false);
                // The primary slot is tested first, so if both slots are equal the primary value
                // is pushed.
                if (slot == 690460599 * child.primarySlot) {
                    script.intStack[(script.intStackPointer -= 391880689) * 681479919 - 1] = -1953923599 * child.primaryValue;
                } else if (slot == child.secondarySlot * 1689294225) {
                    script.intStack[(script.intStackPointer -= 391880689) * 681479919 - 1] = child.secondaryValue * -1824861577;
                } else {
                    // -1 is pushed when the slot matches neither the primary nor the secondary
                    // slot.
                    script.intStack[(script.intStackPointer -= 391880689) * 681479919 - 1] = -1;
                }
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrapException(e, "iw.aaq()");
            }
        }


    }

    /**
     * Finds multi-character separators by a char-by-char scan.
     */
    public static final class StringSplitStrategy implements RenderListener {
        final String separator;


        StringSplitStrategy(String s) {
            this.separator = s;
        }

        @Override
        public final Iterator iterate(Splitter splitter, CharSequence sequence) {
            return new SplitIterator(splitter, sequence) {
                @Override
                public final int separatorStart(int start) {
                    int delimeterLength = separator.length();
                    int p = start;
                    // last is the highest index where a full separator can still begin. If the
                    // input is shorter than the separator, it is negative and the search returns
                    // -1 at once.
                    int last = input.length() - delimeterLength;
                    search: while (p <= last) {
                        for (int i = 0; i < delimeterLength; i++) {
                            // On the first mismatch the candidate start moves forward one
                            // character and the comparison restarts. For example, in "a::b" with
                            // "::", p=0 fails and p=1 matches.
                            if (input.charAt(i + p) != separator.charAt(i)) {
                                p++;
                                continue search;
                            }
                        }
                        // All characters matched, so p is the separator's first index.
                        return p;
                    }
                    return -1;
                }

                @Override
                public final int separatorEnd(int separatorPosition) {
                    // The next search starts just past the whole separator; in the "a::b" example
                    // that is 1 + 2 = 3.
                    return separatorPosition + separator.length();
                }
            };
        }

        /**
         * @param script an ScriptState object to perform stack operations.
         * @see ScriptState
         */
        public static void runCallback(ScriptState script) {
            try {
                // Runs the entry of whichever interface is current: the secondary one while
                // secondaryActive is set, otherwise the primary one.
                GameClient.execute(
                        (script.secondaryActive ? script.secondaryInterface : script.primaryInterface).entry,
                        script);
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrapException(e, "jq.ma()");
            }
        }

        /**
         * @param script an ScriptState object to perform stack operations.
         * @see ScriptState
         */
        public static void stripAngleBrackets(ScriptState script) {
            try {
                // Pops the top object, which must be a String, or the cast fails and the failure
                // is wrapped.
                String value = (String) script.objectStack[(script.objectStackPointer -= 969361751) * -203050393];
                StringBuilder builder = new StringBuilder(value.length());
                boolean insideTag = false;

                for (int i = 0; i < value.length(); ++i) {
                    char c;
                    // 60 is '<' and 62 is '>'; the brackets themselves are never copied. For
                    // example, "a<b>c" becomes "ac". A '<' with no closing bracket drops the rest
                    // of the string, and a lone '>' is dropped.
                    if ((c = value.charAt(i)) == 60) {
                        insideTag = true;
                    } else if (c == 62) {
                        insideTag = false;
                    } else if (!insideTag) {
                        builder.append(c);
                    }
                }

                // The result is pushed back into the slot the input was popped from.
                script.objectStack[(script.objectStackPointer += 969361751) * -203050393 - 1] = builder.toString();
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrapException(e, "jq.aaf()");
            }
        }

        /**
         * Clears both ClientState2 caches, nulls its arrays, restores the two seeds and zeroes the
         * pending and login counters. If debugFlag is set, it also copies saved values into
         * ClientSettings.
         */
        public static void resetState() {
            try {
                ClientState2.stringCache.clear();
                ClientState2.nodeCache.clear();

                ClientState2.objectDefArray = null;
                ClientState2.widgetArray = null;
                ClientState2.menuArray = null;
                ClientState2.varArray = null;
                ClientState2.scriptArray = null;
                ClientState2.seedA = 2029434363;
                ClientState2.pendingCount = 0;
                ClientState2.loginState = 0;
                GameClient.pendingCallback = null;
                ClientState2.seedB = 1692564793;
                // The flag is cleared after the copy, so a second call copies nothing unless the
                // flag is set again.
                if(ClientState2.debugFlag) {
                    ClientSettings.activeShortSetting = ClientState2.shortSetting;
                    ClientSettings.activeSceneFlags = ScenePacketRenderer.sceneFlags;
                    ClientSettings.activeMode = GameClient.savedMode;
                    ClientSettings.activeCookieFlags = PingRequest.cookieFlags;
                    ClientState2.debugFlag = false;
                }
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrapException(e, "jq.b()");
            }
        }

        /**
         * @param script an ScriptState object to perform stack operations.
         * @see ScriptState
         */
        public static void openPage(ScriptState script) {
            try {
                int id;
                // Pops one int and uses the whole value for the lookup.
                NpcType camera = EntityLookup.lookupByHash(id = script.intStack[(script.intStackPointer -= -391880689) * 681479919]);
                // The high 16 bits of the popped id select the AudioHolder entry, while the
                // full id goes to lookupByHash.
                EntityConfig config = (AudioHolder.entityConfigs[id >> 16]);
                // The lookup result and the config entry go to handleCommand along with the script
                // state.
                ScriptUtil.handleCommand(camera, config, script);
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrapException(e, "jq.gk()");
            }
        }

        // Breadth-first search over a 128x128 area centred on the start tile.
        public static boolean findPath(int centerX, int centerY, CollisionTest tester, CollisionMap collisionMap) {
            // Searches outward from the start tile until tester accepts a tile. It returns true
            // with that tile recorded, or false with the last tile visited recorded.
            // Cache.directions must be zero for every cell not yet visited, since only zero cells
            // are enqueued.
            try {
                int curX = centerX;
                int curY = centerY;
                int originX = centerX - 64;
                int originY = centerY - 64;
                // Position (64, 64) in the relative grid is the start tile; 99 marks it as visited
                // with no direction. For example, start x 3200 gives originX 3136 and relX 64.
                Cache.directions[64][64] = 99;
                Cache.costs[64][64] = 0;
                // queueX and queueY form a ring of 4096 slots; head is read and tail is written,
                // and both wrap with & 0xFFF.
                int tail = 0;
                int head = 0;
                Cache.queueX[0] = curX;
                int[] queueY = Cache.queueY;
                tail++;
                queueY[0] = curY;
                int[][] flags = collisionMap.flags;

                // The queue empties when no unvisited, unblocked neighbour is left.
                while (head != tail) {
                    curX = Cache.queueX[head];
                    curY = Cache.queueY[head];
                    head = (head + 1) & 0xFFF;
                    int relX = curX - originX;
                    int relY = curY - originY;
                    int mapX = curX - ((collisionMap.baseX) * 1487776559);
                    int mapY = curY - ((1415525851 * collisionMap.baseY));
                    // The tester is asked about each tile as it is dequeued, so the first tile
                    // accepted is one of the fewest steps from the start.
                    if (tester.isBlocked(2, curX, curY, collisionMap)) {
                        Cache.destX = curX * 1021042197;
                        TextCodec.staticCountA = curY * -575994451;
                        return true;
                    }
                    // Every neighbour reached from here costs one more step, diagonals included,
                    // so costs holds the step count from the start.
                    int stepCost = Cache.costs[relX][relY] + 1;
                    // West: the column just left of the tile is tested at rows mapY and mapY + 1.
                    if (relX > 0 && Cache.directions[relX - 1][relY] == 0 && 0 == (flags[mapX - 1][mapY] & 0x43a40000)
                            && 0 == (flags[mapX - 1][mapY + 1] & 0x4e240000)) {
                        Cache.queueX[tail] = curX - 1;
                        Cache.queueY[tail] = curY;
                        tail = (1 + tail) & 0xFFF;
                        Cache.directions[relX - 1][relY] = 2;
                        Cache.costs[relX - 1][relY] = stepCost;
                    }
                    // East: column mapX + 2 is tested at rows mapY and mapY + 1. The relX < 126
                    // guard keeps relX + 1 within the grid.
                    if (relX < 126 && 0 == Cache.directions[relX + 1][relY] && 0 == (flags[mapX + 2][mapY] & 0x60e40000)
                            && 0 == (flags[mapX + 2][mapY + 1] & 0x78240000)) {
                        Cache.queueX[tail] = 1 + curX;
                        Cache.queueY[tail] = curY;
                        tail = (1 + tail) & 0xFFF;
                        Cache.directions[relX + 1][relY] = 8;
                        Cache.costs[relX + 1][relY] = stepCost;
                    }
                    // South: row mapY - 1 is tested at columns mapX and mapX + 1.
                    if (relY > 0 && 0 == Cache.directions[relX][relY - 1] && 0 == (flags[mapX][mapY - 1] & 0x43a40000)
                            && 0 == (flags[mapX + 1][mapY - 1] & 0x60e40000)) {
                        Cache.queueX[tail] = curX;
                        Cache.queueY[tail] = curY - 1;
                        tail = (tail + 1) & 0xFFF;
                        Cache.directions[relX][relY - 1] = 1;
                        Cache.costs[relX][relY - 1] = stepCost;
                    }
                    // North: row mapY + 2 is tested at columns mapX and mapX + 1.
                    if (relY < 126 && Cache.directions[relX][relY + 1] == 0
                            && 0 == (flags[mapX][mapY + 2] & 0x4e240000)
                            && 0 == (flags[mapX + 1][mapY + 2] & 0x78240000)) {
                        Cache.queueX[tail] = (curX);
                        Cache.queueY[tail] = (1 + curY);
                        tail = (tail + 1) & 0xFFF;
                        Cache.directions[relX][1 + relY] = 4;
                        Cache.costs[relX][1 + relY] = stepCost;
                    }
                    // Each diagonal tests three cells, so the move is allowed only when both
                    // orthogonal sides around the corner are clear as well as the corner itself.
                    // Here the corner is southwest.
                    if (relX > 0 && relY > 0 && 0 == Cache.directions[relX - 1][relY - 1]
                            && 0 == ((flags[mapX - 1][(mapY)]) & 0x4fa40000)
                            && 0 == ((flags[(mapX - 1)][(mapY) - 1]) & 0x43a40000)
                            && 0 == ((flags[mapX][(mapY) - 1]) & 0x63e40000)) {
                        Cache.queueX[tail] = (curX - 1);
                        Cache.queueY[tail] = (curY - 1);
                        tail = (tail + 1) & 0xFFF;
                        Cache.directions[relX - 1][relY - 1] = 3;
                        Cache.costs[relX - 1][(relY) - 1] = stepCost;
                    }
                    // Southeast corner, tested at columns mapX + 1 and mapX + 2.
                    if (relX < 126 && relY > 0 && 0 == Cache.directions[relX + 1][(relY) - 1]
                            && 0 == ((flags[mapX + 1][(mapY) - 1]) & 0x63e40000)
                            && 0 == ((flags[mapX + 2][(mapY) - 1]) & 0x60e40000)
                            && 0 == ((flags[mapX + 2][(mapY)]) & 0x78e40000)) {
                        Cache.queueX[tail] = (curX + 1);
                        Cache.queueY[tail] = (curY - 1);
                        tail = (tail + 1) & 0xFFF;
                        Cache.directions[relX + 1][(relY) - 1] = 9;
                        Cache.costs[(relX) + 1][(relY) - 1] = stepCost;
                    }
                    // Northwest corner, tested at rows mapY + 1 and mapY + 2.
                    if (relX > 0 && relY < 126 && 0 == Cache.directions[relX - 1][(relY) + 1]
                            && 0 == ((flags[(mapX - 1)][(mapY) + 1]) & 0x4fa40000)
                            && 0 == ((flags[mapX - 1][(mapY) + 2]) & 0x4e240000)
                            && 0 == ((flags[(mapX)][(mapY) + 2]) & 0x7e240000)) {
                        Cache.queueX[tail] = (curX - 1);
                        Cache.queueY[tail] = (curY + 1);
                        tail = (tail + 1) & 0xFFF;
                        Cache.directions[relX - 1][(relY) + 1] = 6;
                        Cache.costs[relX - 1][(relY) + 1] = stepCost;
                    }
                    // Northeast corner; the direction code 12 is recorded for it.
                    if (relX < 126 && relY < 126 && 0 == Cache.directions[relX + 1][(relY) + 1]
                            && 0 == ((flags[mapX + 1][(mapY) + 2]) & 0x7e240000)
                            && 0 == ((flags[mapX + 2][(mapY) + 2]) & 0x78240000)
                            && 0 == ((flags[mapX + 2][(mapY) + 1]) & 0x78e40000)) {
                        Cache.queueX[tail] = (curX + 1);
                        Cache.queueY[tail] = (curY + 1);
                        tail = (tail + 1) & 0xFFF;
                        Cache.directions[relX + 1][(relY) + 1] = 12;
                        Cache.costs[relX + 1][(relY) + 1] = stepCost;
                    }
                }
                // When no tile is accepted, the last tile dequeued is recorded instead, and false
                // tells the caller it was not a match.
                Cache.destX = curX * 1021042197;
                TextCodec.staticCountA = curY * -575994451;
                return false;
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrapException(e, "jq.b()");
            }
        }




        /**
         * Decodes input four characters at a time into bytes starting at pos, and returns the
         * index just past the last byte written. TextCodec.charToCode gives each character's 6-bit
         * code.
         */
        public static int decodeBase64(String input, byte[] bytes, int pos) {
            try {
                int length = input.length();

                // Each group of four codes (24 bits) gives up to three bytes. A six-character
                // input fills three bytes from its first group and one from its second.
                for(int j = 0; j < length; j += 4) {
                    int first = TextCodec.charToCode(input.charAt(j));
                    int second = j + 1 < length?TextCodec.charToCode(input.charAt(j + 1)):-1;
                    int third = j + 2 < length?TextCodec.charToCode(input.charAt(j + 2)):-1;
                    int fourth = j + 3 < length?TextCodec.charToCode(input.charAt(j + 3)):-1;
                    // The first byte is all 6 bits of the first code followed by the top 2 bits of
                    // the second.
                    bytes[pos++] = (byte)(first << 2 | second >>> 4);
                    // A group ending after two characters yields one byte and stops the decoding.
                    if(third == -1) {
                        return pos;
                    }

                    // The second byte is the low 4 bits of the second code followed by the top 4
                    // bits of the third.
                    bytes[pos++] = (byte)((second & 15) << 4 | third >>> 2);
                    if(-1 == fourth) {
                        return pos;
                    }

                    // The third byte is the low 2 bits of the third code followed by all 6 bits of
                    // the fourth.
                    bytes[pos++] = (byte)((third & 3) << 6 | fourth);
                }

                // Reached when the length is a multiple of four, after three bytes for each group.
                return pos;
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrapException(e, "jq.f()");
            }
        }

    }
}
