package com.game;

import com.rs.NpcType;

/**
 * Shared pieces the client reaches under this name: the archive TextureLoader takes its sprites
 * from (index 9), the decoder of skipped-slot runs in the player update, and the component
 * trigger of the script op SpriteDef.triggerAbility.
 */
final class Triggers {
    /**
     * Created when the class is initialised, together with the codec and the handler.
     */
    static final Triggers instance = new Triggers();
    static final SkipCodec skipCodec = new SkipCodec();
    static final Handler handler = new Handler();

    /** The archive of cache index 9 (loaded in the start-up steps). */
    Archive archive;

    private Triggers() {
    }

    // Stand-in: the logout reset calls this; nothing in the code shows what it clears, so it does
    // nothing.
    void clearTriggers() {}

    /** Reads the length of a run of skipped slots: a 2-bit width code, then 0, 5, 8 or 11 bits. */
    static final class SkipCodec {
        int readSkip(PacketReader reader) {
            // Code 0 reads no more bits. Codes 1, 2 and 3 give at most 31, 255 and 2047.
            int code = reader.readBits(2);
            if (code == 0) {
                return 0;
            }
            if (code == 1) {
                return reader.readBits(5);
            }
            if (code == 2) {
                return reader.readBits(8);
            }
            return reader.readBits(11);
        }
    }

    // Stand-in: the component trigger of the missing half of the program (slot 0 to 9 and two
    // values); nothing in the code shows what it sends or runs, so it does nothing.
    static final class Handler {
        void fire(NpcType component, int slot, int first, int second) {}
    }
}
