package com.game;

import com.rs.NpcType;
/**
 * Manages the loading of sequence frames for animation. This class is
 * responsible for loading animation frames, including primary and
 * secondary frame data, and setting frame flags for different animation
 * properties.
 */
public final class SeqFrameLoader {

    /**
     * Indicates whether the frames have been fully loaded and configured.
     */
    public boolean loaded = false;

    /**
     * The primary frame skeleton used for animation.
     * This is the main frame data for the animation sequence.
     */
    public SkeletonSet primaryFrame;

    /**
     * The index of the primary frame within the skeleton set.
     * Used to identify specific frame data in the skeleton set.
     */
    public int primaryFrameIndex;

    /**
     * The secondary frame skeleton used for animation.
     * This provides additional frame data for complex animations.
     */
    public SkeletonSet secondaryFrame;

    /**
     * The index of the secondary frame within the skeleton set.
     * Used to identify specific frame data in the secondary skeleton set.
     */
    public int secondaryFrameIndex;

    /**
     * Frame flags that determine animation properties.
     * These flags control various aspects of animation rendering and behavior.
     */
    public int frameFlags;

    static int frameCounter;

    public static boolean[] mirroredFlags;

    /**
     * Resolves the primary and, if used, the secondary frame for the given
     * indices and sets the frame flags from them.
     */
    public final boolean loadFrames(com.util.functional.AnimationLoader loader,
                                    SeqDefinition definition,
                                    int i,
                                    int j,
                                    int[] frames) {
        try {

            // A loaded instance keeps its result until reset(). The arguments of later calls are
            // ignored.
            if (this.loaded) {
                return true;
            } else if (frames == null || i >= frames.length) {
                // A missing or out-of-range primary index fails without touching any state.
                return false;
            }

            // Each entry packs the skeleton id in the high 16 bits and the frame index in the low
            // 16 bits. For example, 0x00050003 selects skeleton 5, frame 3. Both fields are kept
            // scaled and read back through 806878007.
            this.primaryFrameIndex = -1850168697 * frames[i];
            this.primaryFrame = loader.loadSkeleton(this.primaryFrameIndex * 806878007 >> 16);
            this.primaryFrameIndex = (this.primaryFrameIndex * 806878007 & '\uffff') * -1850168697;

            // loaded stays false, so a null skeleton makes the next call try again.
            if (this.primaryFrame == null) {
                return false;
            }

            // j == -1 or j past the end means no secondary frame. secondaryFrame then keeps what
            // it held, which is null after reset().
            if (definition.hasSecondaryFrame && j != -1 && j < frames.length) {
                this.secondaryFrameIndex = frames[j] * -1477634565;
                this.secondaryFrame = loader.loadSkeleton(this.secondaryFrameIndex * -643912397 >> 16);
                this.secondaryFrameIndex = (-643912397 * this.secondaryFrameIndex & '\uffff') * -1477634565;
            }

            if (definition.mirrored) {
                // Flag bits: 512 for mirrored, 128 from flag M, 256 from L and 1024 from N. Bits
                // are only ORed in here and never cleared; reset() is what clears them.
                this.frameFlags = 1673486703 * ((this.frameFlags * -1050600049 | 512));
            }

            if (this.primaryFrame.isFrameFlagM(this.primaryFrameIndex * 806878007)) {
                this.frameFlags = 1673486703 * ((this.frameFlags * -1050600049 | 128));
            }

            if (this.primaryFrame.isFrameFlagL(806878007 * this.primaryFrameIndex)) {
                this.frameFlags = 1673486703 * ((this.frameFlags * -1050600049 | 256));
            }

            if (this.primaryFrame.isFrameFlagN(this.primaryFrameIndex * 806878007)) {
                this.frameFlags = 1673486703 * ((this.frameFlags * -1050600049 | 1024));
            }

            // The secondary frame sets the same bits as the primary, so the flags are the union of
            // both frames.
            if (this.secondaryFrame != null) {
                if (this.secondaryFrame.isFrameFlagM(-643912397 * this.secondaryFrameIndex)) {
                    this.frameFlags = 1673486703 * ((this.frameFlags * -1050600049 | 128));
                }

                if (this.secondaryFrame.isFrameFlagL(this.secondaryFrameIndex * -643912397)) {
                    this.frameFlags = 1673486703 * ((this.frameFlags * -1050600049 | 256));
                }

                if (this.secondaryFrame.isFrameFlagN(-643912397 * this.secondaryFrameIndex)) {
                    this.frameFlags = 1673486703 * ((this.frameFlags * -1050600049 | 1024));
                }
            }

            // Bit 32 is set on every successful load.
            this.frameFlags = 1673486703 * ((this.frameFlags * -1050600049 | 32));
            this.loaded = true;
            return true;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "sf.a()");
        }
    }

    /**
     * Clears the loaded frames and the frame flags.
     */
    public final void reset() {
        try {
            // The indices are not cleared, because loadFrames rewrites them before they are read.
            this.loaded = false;
            this.frameFlags = 0;
            this.secondaryFrame = null;
            this.primaryFrame = null;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "sf.f()");
        }
    }

    /**
     * Pops a string from the script's object stack and stores the script
     * arguments built from it on the given component.
     */
    static final void setStringField(com.rs.NpcType cameraState,
                                     com.game.ScriptState script) {
        try {

            String name = (String) script.objectStack[(script.objectStackPointer -= 969361751) * -203050393];
            // When readIntArray finds an array in the string, the string's last character is cut
            // before the args are built.
            if (DualRectBounds.readIntArray(name, script) != null) {
                name = name.substring(0, name.length() - 1);
            }


            cameraState.modelTypeArray = Startup.buildScriptArgs(name, script);
            cameraState.hasParams = true;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "sf.ku()");
        }
    }

    /**
     * Formats an amount with digit separators and a colour, abbreviating
     * large amounts.
     */
    static final String formatAmount(int amount) {
        try {
            String result = Integer.toString(amount);

            // Inserts TextUtils.separator every three digits from the right. With a comma
            // separator, 1234567 becomes "1,234,567".
            for (int idx = result.length() - 3; idx > 0; idx -= 3) {
                result = new StringBuilder().append(result, 0, idx).append(TextUtils.separator).append(result.substring(idx)).toString();
            }

            // The length thresholds count separator characters. With a one-character separator,
            // 10,000,000 (length 10) shows "10" plus the million suffix, followed by the full
            // amount in brackets.
            if (result.length() > 9) {
                return new StringBuilder(" ").append(Cache.color(65408)).append(result, 0, result.length() - 8).append(CameraController.millionSuffix.format(ModelTemplate.scriptRuntime)).append(" (").append(result).append(")").append(TextUtils.colorEndTag).toString();
            } else if (result.length() > 6) {
                return new StringBuilder(" ").append(Cache.color(16777215)).append(result, 0, result.length() - 4).append(CameraController.thousandSuffix.format(ModelTemplate.scriptRuntime)).append(" (").append(result).append(")").append(TextUtils.colorEndTag).toString();
            } else {
                // Up to 99,999 the amount is shown in full.
                return new StringBuilder(" ").append(Cache.color(16776960)).append(result).append(TextUtils.colorEndTag).toString();
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "sf.kn()");
        }
    }

    /**
     * Pops an id and pushes the secondary sprite id of its definition.
     */
    static final void pushItemValue(com.game.ScriptState state) {
        try {
            // The two pointer adjustments cancel, so the pushed value replaces the popped id and
            // the stack depth is unchanged.
            int id = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
            MapChunk item = KeyState.regionCache.getMapChunk(id);
            state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = 715019623 * item.secondarySpriteId;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "sf.amw()");
        }
    }
}
