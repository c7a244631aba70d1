/*
 * Decodes one frame's bone transforms from a byte array, using the bone types of the given
 * AnimationDefinition. One stream reads a per-bone attribute byte; a second stream, starting just
 * past those bytes, reads the signed shorts each set bit asks for. Values are gathered in static
 * 500-entry scratch buffers shared by every instance, then copied into arrays sized to the bones
 * actually written. On any exception the stack trace is printed and boneCount is zeroed.
 */
package com.game;

public final class SkeletonDefinition {
        /**
         * Index into frameSource.types of each bone whose attribute byte was nonzero; bones with a
         * zero byte are left out entirely.
         */
        short[] boneIds;
        /**
         * Per-axis values. An axis whose bit is clear gets 128 for bone types 3 and 10 and 0 for
         * all other types.
         */
        short[] translateXs;
        short[] translateYs;
        short[] translateZs;
        /**
         * For bone types 1 to 3, the latest type-0 bone not already claimed; -1 otherwise.
         */
        short[] parentIds;
        /**
         * Bits 3 and 4 of the attribute byte, so each entry is 0 to 3.
         */
        byte[] groupTypes;
        /**
         * More than 500 written bones would overflow these buffers; the exception lands in the
         * catch, which zeroes boneCount.
         */
        private static short[] boneIdBuffer = new short[500];
        private static short[] translateX = new short[500];
        private static short[] translateYBuffer = new short[500];
        private static short[] translateZBuffer = new short[500];
        private static short[] parentBuffer = new short[500];
        private static byte[] groupFlagBuffer = new byte[500];
        int boneCount = 0;
        /**
         * Record whether any written bone had type 5, type 7, or type 8, 9 or 10.
         */
        boolean hasType5 = false;
        boolean hasType7 = false;
        boolean hasType9 = false;
        AnimationDefinition frameSource = null;

        SkeletonDefinition(byte[] data, AnimationDefinition definition, boolean osrs) {
                try {
                        this.frameSource = definition;
                        ByteStream codecBuf = new ByteStream(data);
                        ByteStream codecBuf2 = new ByteStream(data);
                        // Only non-osrs data carries a version byte. osrs data counts as version
                        // 0, so the two-short type 7 layout never applies to it.
                        int version = !osrs?codecBuf.readUnsignedByte():0;
                        codecBuf.index += 232826622;
                        if(!osrs) {
                                boolean legacy = ClientConstants.legacyFlag;
                        }

                        int count = codecBuf.readUnsignedByte();
                        int written = 0;
                        int typeZeroIndex = -1;
                        int lastUsed = -1;
                        // Points the value stream just past the count attribute bytes. Example: if
                        // count 5 is read leaving the position at 3, attributes occupy 3 to 7 and
                        // values start at 8.
                        codecBuf2.index = (codecBuf.index * 385051775 + count) * 116413311;

                        // Stops at the shorter of count and the known type list; trailing
                        // attribute bytes go unread, but the value stream start already skips
                        // them.
                        for(int b = 0; b < count && b < this.frameSource.types.length; ++b) {
                                int boneType;
                                if((boneType = this.frameSource.types[b]) == 0) {
                                        // Tracks the latest type-0 bone seen, whether or not it
                                        // has data.
                                        typeZeroIndex = b;
                                }

                                int attribute;
                                if((attribute = codecBuf.readUnsignedByte()) > 0) {
                                        if(boneType == 0) {
                                                // A type-0 bone with data marks itself used, so
                                                // later type 1 to 3 bones do not take it as parent.
                                                lastUsed = b;
                                        }

                                        boneIdBuffer[written] = (short)b;
                                        short value = 0;
                                        if(boneType == 3 || boneType == 10) {
                                                value = 128;
                                        }

                                        // Version 2 or higher type 7 bones read two shorts per set
                                        // axis, keeping the first and discarding the second.
                                        if(version >= 2 && boneType == 7) {
                                                if((attribute & 1) != 0) {
                                                        translateX[written] = (short)codecBuf2.readShortValue();
                                                        codecBuf2.readShortValue();
                                                } else {
                                                        translateX[written] = value;
                                                }

                                                if((attribute & 2) != 0) {
                                                        translateYBuffer[written] = (short)codecBuf2.readShortValue();
                                                        codecBuf2.readShortValue();
                                                } else {
                                                        translateYBuffer[written] = value;
                                                }

                                                if((attribute & 4) != 0) {
                                                        translateZBuffer[written] = (short)codecBuf2.readShortValue();
                                                        codecBuf2.readShortValue();
                                                } else {
                                                        translateZBuffer[written] = value;
                                                }
                                        } else {
                                                // Bits 1, 2 and 4 select X, Y and Z. Example:
                                                // attribute 5 reads X and Z and gives Y its default.
                                                if((attribute & 1) != 0) {
                                                        translateX[written] = (short)codecBuf2.readShortValue();
                                                } else {
                                                        translateX[written] = value;
                                                }

                                                if((attribute & 2) != 0) {
                                                        translateYBuffer[written] = (short)codecBuf2.readShortValue();
                                                } else {
                                                        translateYBuffer[written] = value;
                                                }

                                                if((attribute & 4) != 0) {
                                                        translateZBuffer[written] = (short)codecBuf2.readShortValue();
                                                } else {
                                                        translateZBuffer[written] = value;
                                                }
                                        }

                                        // Example: attribute 29 gives group 3 (29 >>> 3 is 3) and
                                        // reads X and Z but not Y.
                                        groupFlagBuffer[written] = (byte)(attribute >>> 3 & 3);
                                        // osrs type 1 values are scaled by 4.
                                        if(osrs && boneType == 1) {
                                                translateX[written] <<= 2;
                                                translateYBuffer[written] <<= 2;
                                                translateZBuffer[written] <<= 2;
                                        }

                                        // Types 2 and 9 are scaled by 4 and kept to 14 bits, 0 to
                                        // 16383, after a further 16x for osrs. Example: 100
                                        // becomes 400, or 6400 for osrs, and -1 becomes 16380.
                                        if(boneType == 2 || boneType == 9) {
                                                if(osrs) {
                                                        translateX[written] <<= 4;
                                                        translateYBuffer[written] <<= 4;
                                                        translateZBuffer[written] <<= 4;
                                                }

                                                translateX[written] = (short)(translateX[written] << 2 & 16383);
                                                translateYBuffer[written] = (short)(translateYBuffer[written] << 2 & 16383);
                                                translateZBuffer[written] = (short)(translateZBuffer[written] << 2 & 16383);
                                        }

                                        parentBuffer[written] = -1;
                                        if(boneType != 1 && boneType != 2 && boneType != 3) {
                                                if(boneType == 5) {
                                                        this.hasType5 = true;
                                                } else if(boneType == 7) {
                                                        this.hasType7 = true;
                                                } else if(boneType == 9 || boneType == 10 || boneType == 8) {
                                                        this.hasType9 = true;
                                                }
                                        } else if(typeZeroIndex > lastUsed) {
                                                parentBuffer[written] = (short)typeZeroIndex;
                                                lastUsed = typeZeroIndex;
                                        }

                                        ++written;
                                }
                        }

                        this.boneCount = written;
                        this.boneIds = new short[written];
                        this.translateXs = new short[written];
                        this.translateYs = new short[written];
                        this.translateZs = new short[written];
                        this.parentIds = new short[written];
                        this.groupTypes = new byte[written];

                        // Copies out of the shared scratch buffers so the next decode cannot
                        // overwrite this instance's data.
                        for(int i = 0; i < written; ++i) {
                                this.boneIds[i] = boneIdBuffer[i];
                                this.translateXs[i] = translateX[i];
                                this.translateYs[i] = translateYBuffer[i];
                                this.translateZs[i] = translateZBuffer[i];
                                this.parentIds[i] = parentBuffer[i];
                                this.groupTypes[i] = groupFlagBuffer[i];
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                        this.boneCount = 0;
                        this.hasType5 = false;
                        this.hasType7 = false;
                }

        }
}
