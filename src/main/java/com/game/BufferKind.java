package com.game;

/**
 * A fixed set of kinds; the private constructor allows no others. Groups are 0 for types 0 to 3, 1
 * for types 4 to 8, 2 for types 9 to 21 and 3 for type 22. The fields are declared out of type
 * order.
 */
public final class BufferKind implements com.util.functional.Splitter.RenderListener {

    /**
     * kindNone
     * Special kind indicating absence of a buffer type.
     */
    public static BufferKind kindNone = new BufferKind(0, 0);

    /**
     * kindSlot1
     * Buffer kind of type 1.
     */
    public static BufferKind kindSlot1 = new BufferKind(1, 0);

    /**
     * kindSlot2
     * Buffer kind of type 2.
     */
    public static BufferKind kindSlot2 = new BufferKind(2, 0);

    /**
     * kindSlot3
     * Buffer kind of type 3.
     */
    public static BufferKind kindSlot3 = new BufferKind(3, 0);

    /**
     * kindSlot4
     * Buffer kind of type 4.
     */
    public static BufferKind kindSlot4 = new BufferKind(4, 1);

    /**
     * kindSlot5
     * Buffer kind of type 5.
     */
    public static BufferKind kindSlot5 = new BufferKind(5, 1);

    /**
     * kindSlot6
     * Buffer kind of type 6.
     */
    public static BufferKind kindSlot6 = new BufferKind(6, 1);

    /**
     * kindSlot7
     * Buffer kind of type 7.
     */
    public static BufferKind kindSlot7 = new BufferKind(7, 1);

    /**
     * kindSlot8
     * Buffer kind of type 8.
     */
    public static BufferKind kindSlot8 = new BufferKind(8, 1);

    /**
     * kindSlot9
     * Buffer kind of type 9.
     */
    public static BufferKind kindSlot9 = new BufferKind(9, 2);

    /**
     * kindSlot16
     * Buffer kind of type 16.
     */
    static BufferKind kindSlot16 = new BufferKind(16, 2);

    /**
     * kindSlot17
     * Buffer kind of type 17.
     */
    static BufferKind kindSlot17 = new BufferKind(17, 2);

    /**
     * kindSlot14
     * Buffer kind of type 14.
     */
    static BufferKind kindSlot14 = new BufferKind(14, 2);

    /**
     * kindSlot15
     * Buffer kind of type 15.
     */
    static BufferKind kindSlot15 = new BufferKind(15, 2);

    /**
     * kindSlot11
     * Buffer kind of type 11.
     */
    public static BufferKind kindSlot11 = new BufferKind(11, 2);

    /**
     * kindSlot13
     * Buffer kind of type 13.
     */
    public static BufferKind kindSlot13 = new BufferKind(13, 2);

    /**
     * kindSlot10
     * Buffer kind of type 10.
     */
    public static BufferKind kindSlot10 = new BufferKind(10, 2);

    /**
     * kindSlot21
     * Buffer kind of type 21.
     */
    static BufferKind kindSlot21 = new BufferKind(21, 2);

    /**
     * kindSlot19
     * Buffer kind of type 19.
     */
    static BufferKind kindSlot19 = new BufferKind(19, 2);

    /**
     * kindSlot18
     * Buffer kind of type 18.
     */
    static BufferKind kindSlot18 = new BufferKind(18, 2);

    /**
     * kindSlot20
     * Buffer kind of type 20.
     */
    static BufferKind kindSlot20 = new BufferKind(20, 2);

    /**
     * kindSlot12
     * Buffer kind of type 12.
     */
    static BufferKind kindSlot12 = new BufferKind(12, 2);

    /**
     * kindSlot22
     * Buffer kind of type 22.
     */
    public static BufferKind kindSlot22 = new BufferKind(22, 3);

    // TypeRange: the code fixes no bounds; first and last are the first and last kinds listed above.
    static BufferKind first = kindNone, last = kindSlot22;

    /**
     * type
     * The type identifier for the buffer kind.
     */
    public int type;

    /**
     * group
     * The group the buffer kind belongs to.
     */
    public int group;

    /**
     * BufferKind
     * Creates a new BufferKind with the specified index and group.
     */
    private BufferKind(int index, int group) {
        // Both fields are stored scaled. getType() multiplies by -1976050083 to get the type back,
        // so keep the pair in step.
        this.type = index * -1456740875;
        this.group = group * 341764099;
    }

    /**
     * Pops a string and a flag, hands them to the sound player and pushes
     * the current particle scale.
     */
    static final void playSound(ScriptState script) {
        try {
            String str = (String) script.objectStack[(script.objectStackPointer -= 969361751) * -203050393];
            // Only 1 turns the flag on; any other value leaves it false.
            int i = script.intStack[(script.intStackPointer -= -391880689) * 681479919];

            boolean bool = i == 1;
            String string = str;
            try {
                // Failures inside play are wrapped with their own tag and then wrapped again by
                // the outer handler.
                com.client.util.functional.SoundPlayer.play(string, bool, -1, -1);
            } catch (RuntimeException runtimeexception) {
                throw ErrorWrapper.wrapException(runtimeexception, "yb.ng()");
            }

            // The int pointer ends where it started, so the scale replaces the popped flag. The
            // object stack ends one entry shorter.
            script.intStack[(script.intStackPointer -= 391880689) * 681479919 - 1] = ParticleRegistry.scale * 367592105;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "ro.abs()");
        }
    }

    /**
     * getType
     * Gets the type identifier of the buffer kind.
     *
     * @return The type identifier.
     */
    @Override
    public final int getType() {
        try {
            // Reverses the scaling applied in the constructor.
            return -1976050083 * this.type;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "ro.f()");
        }

    }
}
