/*
 * Supplies EntityDefinition objects by id, keeping up to 64 decoded definitions in an ObjectCache
 * guarded by its own monitor. On a cache miss, getDefinition loads the entry from the archive
 * group selected in the constructor and decodes its opcode stream. It then applies NPC-derived
 * sizes, a fixed override table and the idRemap lookup before caching the result. The flush, prune
 * and clear methods take the same cache lock as lookups. Three static helpers read from and write
 * to a ScriptState's int stack for script opcodes.
 */
package com.game;

import com.rs.GameClient;
import com.rs.NpcDefinition;

import com.game.ObjectCache;
import java.util.HashMap;

public final class DefinitionCache2 {
    /**
     * Holds decoded definitions keyed by id, with capacity 64. Every access synchronizes on this
     * object.
     */
    private ObjectCache cache = new ObjectCache(64);
    /**
     * The length of its entries array sizes the per-index arrays that opcodes 27, 55 and 56
     * create.
     */
    private ConfigDecoder definitionSource;
    public static EntityDefinition defaultDefinition = new EntityDefinition();

    /**
     * Locked separately from the cache, so loading an entry does not block cache operations in
     * other threads.
     */
    private Archive archive;

    /**
     * Each of these maintenance methods holds the cache lock, so none of them interleaves with a
     * lookup or insert in getDefinition.
     */
    public final void flushCache() {
        try {
            synchronized (cache) {
                cache.flush();
            }
        } catch (RuntimeException runtimeException) {
            throw ErrorWrapper.wrapException(runtimeException, "oo.f()");
        }
    }

    public final void pruneCache() {
        try {
            synchronized (cache) {
                // trim is called with 5 under the lock; the effect of that argument is decided
                // inside ObjectCache.
                cache.trim(5);
            }
        } catch (RuntimeException runtimeException) {
            throw ErrorWrapper.wrapException(runtimeException, "oo.b()");
        }
    }

    public final void clearCache() {
        try {
            synchronized (cache) {
                cache.clear();
            }
        } catch (RuntimeException runtimeException) {
            throw ErrorWrapper.wrapException(runtimeException, "oo.p()");
        }
    }

    /**
     * Only read through remapId; an id with no entry passes through unchanged.
     */
    private static HashMap<Integer, Integer> idRemap = new HashMap<Integer, Integer>() {};

    private static int remapId(int id) {
        Integer val;
        if ((val = idRemap.get(id)) != null) {
            return val;
        }
        return id;
    }

    /**
     * The cache lock is released between the lookup and the final insert. Two threads that miss on
     * the same id can therefore both decode it and both call put.
     */
    public final EntityDefinition getDefinition(int id) {
        try {
            EntityDefinition definition;

            synchronized (cache) {
                definition = (EntityDefinition) cache.get(id);
            }

            if (definition != null) {
                return definition;
            }

            byte[] data;

            synchronized (archive) {
                data = archive.loadEntry(BitMask.VALUE_32.value * -1006924897, id);
            }

            // A definition is built even when the archive has no data, so a missing entry still
            // yields defaults plus any overrides below, and that result is cached.
            definition = new EntityDefinition();
            // owner must be set before decoding, because opcodes 27, 55 and 56 reach
            // definitionSource through it.
            definition.owner = this;

            if (data != null) {
                ByteStream stream = new ByteStream(data);

                try {
                    // Opcode 0 ends the entry. Opcodes not listed below consume no bytes, so the
                    // next byte is read as another opcode.
                    while (true) {
                        int opcode = stream.readUnsignedByte();

                        if (opcode == 0) {
                            break;
                        }

                        try {
                            if (1 == opcode) {
                                definition.width = stream.readSmart() * -512849763;
                                definition.height = stream.readSmart() * -1216995793;
                            } else if (2 == opcode) {
                                definition.deathAnimId = stream.readSmart() * -1201368129;
                            } else if (opcode == 3) {
                                definition.runAnimId = stream.readSmart() * 1316025001;
                            } else if (4 == opcode) {
                                definition.turnRightAnimId = stream.readSmart() * -1511636755;
                            } else if (5 == opcode) {
                                definition.dieAnimId = stream.readSmart() * 1034489103;
                            } else if (opcode == 6) {
                                definition.ambient = stream.readSmart() * -1261244237;
                            } else if (opcode == 7) {
                                definition.altWalkAnimId = stream.readSmart() * -1711775317;
                            } else if (opcode == 8) {
                                definition.readyAnimId = stream.readSmart() * -1593946535;
                            } else if (9 == opcode) {
                                definition.turnLeftAnimId = stream.readSmart() * 1566713043;
                            } else if (26 == opcode) {
                                // Each byte is shifted left by 2 to give 0 to 1020; for example,
                                // byte 10 becomes 40.
                                definition.translateY = (short) (stream.readUnsignedByte() << 2) * 1013056483;
                                definition.translateZ = (short) (stream.readUnsignedByte() << 2) * -1453025501;
                            } else if (opcode == 27) {
                                // The array is created on first use with one slot per
                                // definitionSource entry. The index byte read next must be below
                                // that length, or the store throws.
                                if (definition.keyframeTransforms == null) {
                                    definition.keyframeTransforms = new int[definition.owner.definitionSource.entries.length][];
                                }

                                int index = stream.readUnsignedByte();
                                // Each indexed transform holds six ints, 24 bytes, and a repeated
                                // index replaces the earlier six.
                                definition.keyframeTransforms[index] = new int[6];

                                for (int j = 0; j < 6; ++j) {
                                    definition.keyframeTransforms[index][j] = stream.readInt();
                                }
                            } else if (opcode == 28) {
                                // The count is one byte, so at most 255 ids follow. A byte of 255
                                // is stored as -1.
                                int count = stream.readUnsignedByte();
                                definition.altModelIds = new int[count];

                                for (int j = 0; j < count; ++j) {
                                    definition.altModelIds[j] = stream.readUnsignedByte();
                                    if (definition.altModelIds[j] == 255) {
                                        definition.altModelIds[j] = -1;
                                    }
                                }
                            } else if (opcode == 29) {
                                // Opcodes 29 and 38 both set priority, one from a byte and one
                                // from a smart, and whichever comes later in the stream wins.
                                // Opcodes 33 and 39 work the same way for scale.
                                definition.priority = stream.readUnsignedByte() * 241536037;
                            } else if (opcode == 30) {
                                definition.shadow = stream.readUnsignedShort() * 719028937;
                            } else if (31 == opcode) {
                                definition.lightModifier = stream.readUnsignedByte() * -369164975;
                            } else if (32 == opcode) {
                                definition.headIcon = stream.readUnsignedShort() * 1012239243;
                            } else if (33 == opcode) {
                                definition.scale = stream.readInt() * -1442268255;
                            } else if (34 == opcode) {
                                definition.weight = stream.readUnsignedByte() * 477826083;
                            } else if (opcode == 35) {
                                definition.light = stream.readUnsignedShort() * -1803824059;
                            } else if (36 == opcode) {
                                definition.opacity = stream.readInt() * 1175766897;
                            } else if (37 == opcode) {
                                definition.ambientLight = stream.readUnsignedByte() * 1083720273;
                            } else if (38 == opcode) {
                                definition.priority = stream.readSmart() * 241536037;
                            } else if (39 == opcode) {
                                definition.scale = stream.readSmart() * -1442268255;
                            } else if (opcode == 40) {
                                definition.standAnimId = stream.readSmart() * 564296781;
                            } else if (opcode == 41) {
                                definition.walkAnimId = stream.readSmart() * -1440097851;
                            } else if (42 == opcode) {
                                definition.turnAnimId = stream.readSmart() * 1270333873;
                            } else if (opcode == 43) {
                                definition.modelFlags = stream.readSmart() * 697230329;
                            } else if (44 == opcode) {
                                definition.fadeSpeed = stream.readSmart() * -853635893;
                            } else if (opcode == 45) {
                                definition.loopCount = stream.readUnsignedShort() * -928434405;
                            } else if (46 == opcode) {
                                definition.hitAnimId = stream.readSmart() * 537960313;
                            } else if (opcode == 47) {
                                definition.emoteAnimId = stream.readSmart() * 1019547381;
                            } else if (48 == opcode) {
                                definition.attackAnimId = stream.readSmart() * -1402060193;
                            } else if (opcode == 49) {
                                definition.weaponAnimId = stream.readSmart() * -549936551;
                            } else if (50 == opcode) {
                                definition.spellAnimId = stream.readSmart() * -71356649;
                            } else if (opcode == 51) {
                                definition.blockAnimId = stream.readSmart() * -1236000399;
                            } else if (52 == opcode) {
                                // secondaryIds and weights are parallel arrays of the same length,
                                // so index j in one matches index j in the other.
                                int count = stream.readUnsignedByte();
                                definition.secondaryIds = new int[count];
                                definition.weights = new int[count];

                                for (int j = 0; j < count; ++j) {
                                    definition.secondaryIds[j] = stream.readSmart();
                                    definition.weights[j] = stream.readUnsignedByte();
                                    // totalWeight grows by every weight read. For example, weights
                                    // 3 and 5 add 8 to whatever totalWeight held before.
                                    definition.totalWeight += definition.weights[j] * 81529747;
                                }
                            } else if (opcode == 53) {
                                // A flag opcode with no payload: it only clears looping.
                                definition.looping = false;
                            } else if (opcode == 54) {
                                // Each byte is shifted left by 6; for example, byte 3 becomes 192.
                                definition.translateX = (stream.readUnsignedByte() << 6) * 989376361;
                                definition.rotationX = (stream.readUnsignedByte() << 6) * -1343302987;
                            } else if (55 == opcode) {
                                // Created lazily, like the transform array, and sized by the
                                // definitionSource entry count. Index and value are a byte and an
                                // unsigned short.
                                if (definition.variantIds == null) {
                                    definition.variantIds = new int[definition.owner.definitionSource.entries.length];
                                }

                                int index = stream.readUnsignedByte();
                                definition.variantIds[index] = stream.readUnsignedShort();
                            } else if (opcode == 56) {
                                if (definition.positions == null) {
                                    definition.positions = new int[definition.owner.definitionSource.entries.length][];
                                }

                                // Each indexed position holds three ints, and a repeated index
                                // replaces the earlier position.
                                int index = stream.readUnsignedByte();
                                definition.positions[index] = new int[3];

                                for (int j = 0; j < 3; ++j) {
                                    definition.positions[index][j] = stream.readInt();
                                }
                            }
                        } catch (RuntimeException e) {
                            // A failure inside one opcode's payload is wrapped here, then wrapped
                            // again by the outer handler.
                            throw ErrorWrapper.wrapException(e, "op.f()");
                        }
                    }
                } catch (RuntimeException e) {
                    throw ErrorWrapper.wrapException(e, "op.a()");
                }
            }

            // For ids at or above npcOffset, width and height come from the NPC definition at id
            // minus npcOffset and replace any decoded values. If npcOffset were 1000, id 1007
            // would read NPC 7.
            if (id >= CacheSettings.npcOffset) {
                NpcDefinition npcDefinition = NpcDefinitionLoader.instance.get(id - CacheSettings.npcOffset);
                definition.width = npcDefinition.cacheKeyA * -512849763;
                definition.height = npcDefinition.cacheKeyB * -1216995793;
            }

            // These fixed ids are handled after the NPC step, so their values win over both
            // decoded and NPC-derived ones. Id 19992 sets only width and height and keeps the
            // decoded ambient.
            switch(id)
            {
                case 19992:
                    definition.width = -1562181445;
                    definition.height = 209088981;
                    break;
                case 19982:
                    definition.width = -596963651;
                    definition.height = 1440908269;
                    definition.ambient = 1815301804;
                    break;
                case 19995:
                    definition.width = -948386759;
                    definition.height = 2062691099;
                    definition.ambient = -1933947282;
                    break;
                case 19981:
                    definition.width = -780698435;
                    definition.height = 606052751;
                    definition.ambient = -2093879661;
                    break;
                case 19998:
                    definition.width = -1607684196;
                    definition.height = -1357475596;
                    definition.ambient = -1198857180;
                    break;
                case 19994:
                    definition.width = -1126836860;
                    definition.height = 1101248505;
                    definition.ambient = 1639188847;
                    break;
                case 19993:
                    definition.width = 1496286756;
                    definition.height = -284193110;
                    definition.ambient = -821898545;
                    break;
                case 19983:
                    definition.width = 786201885;
                    definition.height = -1995401762;
                    definition.ambient = -782246274;
                    break;
                case 19987:
                    definition.width = -885358891;
                    definition.height = -623335363;
                    definition.ambient = -424976248;
                    break;
                case 19984:
                    definition.width = 888123794;
                    definition.height = -1378689788;
                    definition.ambient = -216040281;
                    break;
                case 19988:
                    definition.width = -1732608316;
                    definition.height = -698852749;
                    definition.ambient = -711493875;
                    break;
                case 19991:
                    definition.width = 662756422;
                    definition.height = 430750848;
                    definition.ambient = -549439027;
                    break;
                case 19997:
                    definition.width = 1615862056;
                    definition.height = -1914580828;
                    definition.ambient = 475552199;
                    break;
                case 19990:
                    definition.width = 1103012293;
                    definition.height = -623335363;
                    definition.ambient = -424976248;
                    break;
                case 19996:
                    definition.width = 1615862056;
                    definition.height = -623335363;
                    definition.ambient = -424976248;
                    break;
                case 19986:
                    definition.width = 1208804365;
                    definition.height = 340357840;
                    definition.ambient = -424976248;
                    break;
                case 19989:
                    definition.width = -948386759;
                    definition.height = 2062691099;
                    definition.ambient = 999583865;
                    break;
                case 19980:
                    definition.width = -1034763879;
                    definition.height = 913373716;
                    definition.ambient = -424976248;
                    break;
                case 19999:
                    definition.width = -2065748088;
                    definition.height = 430750848;
                    definition.ambient = -549439027;
                    break;
                case 19985:
                    definition.width = 1332532732;
                    definition.height = 1678067523;
                    definition.ambient = 16766966;
                    break;
            }

            // Each of the three fields is read through its getter, passed through remapId and
            // stored back. A remap entry therefore applies regardless of which step set the value.
            definition.width = remapId(definition.getWidth() * -809747019) * -512849763;
            definition.height = remapId(definition.getHeight() * -129111857) * -1216995793;
            definition.ambient = remapId(definition.getAmbient() * 230243963) * -1261244237;

            // The definition is cached only after every override, so later cache hits return the
            // same final values.
            synchronized (cache) {
                cache.put(definition, id);
            }

            return definition;
        } catch (RuntimeException runtimeException) {
            throw ErrorWrapper.wrapException(runtimeException, "oo.a()");
        }
    }

    /**
     * The archive group is selected here, before any getDefinition call loads entries from that
     * same group.
     */
    public DefinitionCache2(Archive archive, ConfigDecoder definitionSource) {
        this.archive = archive;
        this.archive.select(BitMask.VALUE_32.value * -1006924897);
        this.definitionSource = definitionSource;
    }

    static final void pushEntityField(ScriptState frame) {
        try {
            // Adjusts intStackPointer and stores the script context's count in the resulting top
            // slot, with no value consumed.
            frame.intStack[((frame.intStackPointer -= 391880689) * 681479919) - 1] = frame.scriptContext.count * 649879491;
        } catch (RuntimeException runtimeException) {
            throw ErrorWrapper.wrapException(runtimeException, "oo.xp()");
        }
    }

    static final void sendStackValue(ScriptState frame) {
        try {
            Interface channel = Client.localPlayerState;
            // Takes the top int off the stack and sends it to the channel's own target. The state
            // is then saved and the redraw flag cleared, in that order.
            channel.send(channel.target, frame.intStack[((frame.intStackPointer -= -391880689) * 681479919)]);
            WorldUpdater.saveState();
            GameClient.needsRedraw = false;
        } catch (RuntimeException runtimeException) {
            throw ErrorWrapper.wrapException(runtimeException, "oo.aiy()");
        }
    }

    static final void handleScriptOp(ScriptState frame) {
        try {
            // Moves the pointer back past two ints; first and second are read from the slot at the
            // new pointer and the one above it.
            frame.intStackPointer -= -783761378;
            int first = frame.intStack[frame.intStackPointer * 681479919];
            int second = frame.intStack[1 + frame.intStackPointer * 681479919];
            // With debugging enabled the debugger is opened first, and the pushed result is 1 only
            // if RenderHost then has a target. Otherwise 0 is pushed. Either way, two ints are
            // consumed and one is produced.
            if (ClientFlags.debugEnabled) {
                ScriptDebugger.open(3, first, second, false);
                frame.intStack[((frame.intStackPointer -= 391880689) * 681479919) - 1] = RenderHost.instance.target != null ? 1 : 0;
            } else {
                frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = 0;
            }

        } catch (RuntimeException runtimeException) {
            throw ErrorWrapper.wrapException(runtimeException, "oo.aed()");
        }
    }
}
