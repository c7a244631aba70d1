/*
 * Loads object definitions from an archive and keeps them in memory. getObjectDefinition first
 * remaps a few ids and checks objectCache. On a miss it reads the id's bytes from the archive and
 * decodes an opcode stream in one of two formats, chosen by comparing the id with
 * ClientConstants.idBase. It then fills in derived defaults, registers the result with GameClient
 * and caches it. The members flag feeds the decoder, through action opcodes 150-154 and the
 * lowPriority rule, so setMembers resets every cache when the flag changes. Each cache and the
 * archive are only touched inside a synchronized block on that object.
 */
package com.game;

import com.rs.Model;

import com.game.LruCache;
import com.rs.GameClient;
import java.util.Arrays;

public final class ObjectDefinitionLoader2 {
    /**
     * Read by the decoder through each definition's loader reference, not passed as a parameter.
     * The constructor sets it to true.
     */
    boolean members;
    /**
     * Source of encoded definition bytes. getObjectDefinition synchronizes on it for every cache
     * miss, so it must be non-null by the first miss.
     */
    private Archive archive;
    private CompareMode provider;
    Archive secondaryArchive;
    /**
     * Definitions keyed by the remapped object id. Capacity is 256 from the constructor until
     * resizeObjectCache swaps in a new cache.
     */
    private LruCache objectCache;
    /**
     * Capacity 500 from the constructor. In this class it is only reset, trimmed or cleared.
     */
    LruCache modelCache;
    /**
     * Capacity 50 from the constructor. In this class it is only reset, trimmed or cleared.
     */
    LruCache auxCache;
    /**
     * Capacity 30 from the constructor. In this class it is only reset, trimmed or cleared.
     */
    LruCache frameCache;
    private WorldType gameMode;
    /**
     * Always four slots. The constructor and resetCaches create it empty.
     */
    Model[] modelSlots;
    int revision;
    /**
     * Six-entry template cloned into each new definition. Entries 0-4 are overwritten by action
     * opcodes. Entry 5 is never written by the decoder, so it keeps whatever the constructor put
     * there.
     */
    private String[] defaultActions;
    /**
     * Starts as a pair of nulls, and resetCaches restores that state.
     */
    ObjectPair mapping;

    public final void setMembers(boolean members) {
        try {
            // Resets only on an actual change. Cached definitions were decoded under the old flag:
            // opcodes 150-154 drop their actions when members is false, and the lowPriority rule
            // strips actions too. Keeping them would mix results from both settings.
            if (this.members != members) {
                this.members = members;
                this.resetCaches();
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "rx.f()");
        }
    }

    public final void setRevision(int revision) {
        try {
            // The revision is stored multiplied by a constant. Only the model, frame and aux
            // caches are reset here; object definitions stay cached.
            this.revision = revision * -570701637;
            synchronized(this.modelCache) {
                this.modelCache.reset();
            }

            synchronized(this.frameCache) {
                this.frameCache.reset();
            }

            synchronized(this.auxCache) {
                this.auxCache.reset();
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "rx.b()");
        }
    }

    public final void resizeObjectCache(int capacity) {
        try {
            // Replaces the cache with an empty one of the new capacity. Every definition is
            // therefore dropped and decoded again on its next lookup.
            this.objectCache = new LruCache(capacity);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "rx.p()");
        }
    }

    public final void resetCaches() {
        try {
            // Each cache is reset under its own lock, one after another, so at most one cache lock
            // is held at a time.
            synchronized(this.objectCache) {
                this.objectCache.reset();
            }

            synchronized(this.modelCache) {
                this.modelCache.reset();
            }

            synchronized(this.frameCache) {
                this.frameCache.reset();
            }

            synchronized(this.auxCache) {
                this.auxCache.reset();
            }

            // Puts modelSlots and mapping back into the same fresh state the constructor creates.
            this.modelSlots = new Model[4];
            this.mapping = new ObjectPair(null, null);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "rx.i()");
        }
    }

    public final void trimCaches() {
        try {
            synchronized(this.objectCache) {
                // Each of the four caches gets trimAged with the same argument 5, one lock at a
                // time, in the same order resetCaches uses.
                this.objectCache.trimAged(5);
            }

            synchronized(this.modelCache) {
                this.modelCache.trimAged(5);
            }

            synchronized(this.frameCache) {
                this.frameCache.trimAged(5);
            }

            synchronized(this.auxCache) {
                this.auxCache.trimAged(5);
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "rx.k()");
        }
    }

    public final void clearCaches() {
        try {
            // Same four caches and order as resetCaches, but clear is called instead of reset, and
            // modelSlots and mapping are left as they are.
            synchronized(this.objectCache) {
                this.objectCache.clear();
            }

            synchronized(this.modelCache) {
                this.modelCache.clear();
            }

            synchronized(this.frameCache) {
                this.frameCache.clear();
            }

            synchronized(this.auxCache) {
                this.auxCache.clear();
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "rx.d()");
        }
    }

    /**
     * Builds the caches with fixed capacities, stores the world type, provider and both archives,
     * and prepares the default action template. members starts true, so member-only actions are
     * kept until setMembers(false).
     */
    public ObjectDefinitionLoader2(WorldType gameModeType, CompareMode clientApi, Archive archive, Archive archive2) {
        this.objectCache = new LruCache(256);
        this.modelCache = new LruCache(500);
        this.auxCache = new LruCache(50);
        this.frameCache = new LruCache(30);
        this.modelSlots = new Model[4];
        this.mapping = new ObjectPair(null, null);
        this.gameMode = gameModeType;
        this.provider = clientApi;
        this.members = true;
        this.archive = archive;
        this.secondaryArchive = archive2;
        // The group and file count queries run only when an archive was supplied. A null archive
        // passes construction. The first cache miss in getObjectDefinition then throws
        // NullPointerException on its synchronized block, and that method's catch wraps it.
        if (this.archive != null) {
            int lastGroup = this.archive.getGroupCount() - 1;
            BitMask mask = BitMask.VALUE_6_8;
            mask.getOne();
            this.archive.getFileCount(lastGroup);
        }

        // Only rspsType worlds get a sixth default action, taken from
        // CameraController.defaultActionText for the provider. Other worlds get six nulls. The
        // decoder writes only indices 0-4, so this entry reaches every definition unchanged.
        if (this.gameMode == WorldType.rspsType) {
            this.defaultActions = new String[]{null, null, null, null, null, CameraController.defaultActionText.get(this.provider)};
        } else {
            this.defaultActions = new String[]{null, null, null, null, null, null};
        }

    }

    // lookup and getDefinition are the names other files call getObjectDefinition by.

    public final ObjectDefinition lookup(int objectId) {
        return this.getObjectDefinition(objectId);
    }

    public final ObjectDefinition getDefinition(int objectId) {
        return this.getObjectDefinition(objectId);
    }

    /**
     * Pass-through with the same remapping, caching and decoding as getObjectDefinition.
     */
    public final ObjectDefinition get(int objectId) {
        return this.getObjectDefinition(objectId);
    }

    // getObjectDef is the name ReferenceTable calls getObjectDefinition by.
    public final ObjectDefinition getObjectDef(int objectId) {
        return this.getObjectDefinition(objectId);
    }

    /**
     * Returns the cached definition for the remapped id, or decodes, post-processes, registers and
     * caches a new one. A definition is returned even when the archive has no bytes for the id.
     */
    public final ObjectDefinition getObjectDefinition(int objectId) {
        try {
            // Some object ids are redirected to replacement definitions.
            int id;
            // The cache lookup, the archive read and the cache key all use the replacement id. A
            // request for 110084 and one for 142451 therefore return the same cached object.
            switch(objectId) {
                case 110084:
                    id = 142451;
                    break;
                case 110085:
                    id = 142452;
                    break;
                case 110086:
                    id = 142453;
                    break;
                case 110093:
                    id = 142454;
                    break;
                case 110094:
                    id = 142455;
                    break;
                default:
                    id = objectId;
            }

            // The cache lock is released before the archive read and the decoding, so other
            // lookups are not blocked while this one decodes.
            synchronized(this.objectCache) {
                ObjectDefinition cached = (ObjectDefinition)this.objectCache.get(id);
                if (cached != null) {
                    return cached;
                }
            }

            byte[] data;
            // The same VALUE_6_8 mask splits the id into an archive group (shiftValue) and a file
            // within it (maskValue).
            synchronized(this.archive) {
                BitMask mask = BitMask.VALUE_6_8;
                int groupId = mask.shiftValue(id);
                mask = BitMask.VALUE_6_8;
                int fileId = mask.maskValue(id);
                data = this.archive.getArchiveBytes(groupId, fileId);
            }

            // Built even when data is null. Such a definition carries only the template actions
            // and the derived values set further down, and it is cached like any other.
            ObjectDefinition definition = new ObjectDefinition();
            definition.id = id * -950871973;
            // Must be set before decoding, because opcodes 150-154 read alias.loader.members.
            definition.loader = this;
            // Cloned so that action edits on one definition never write into the shared template
            // or into other definitions.
            definition.actions = (String[])this.defaultActions.clone();
            if (data != null) {
                ByteStream stream = new ByteStream(data);
                ObjectDefinition def = definition;

                try {
                    // Computed once from the stored id. It picks the format for every opcode and
                    // gates the OSRS-only fixups after the loop.
                    int decodedId = 1181652947 * def.id;
                    int opcode;
                    // An opcode of 0 ends the stream. Each opcode reads exactly its own payload,
                    // so a payload read of the wrong size misaligns every later opcode.
                    while((opcode = stream.readUnsignedByte()) != 0) {
                        // Ids at or above idBase are stored in the OSRS definition format.
                        if (decodedId >= ClientConstants.idBase) {
                            int operation = opcode;
                            ByteStream buffer = stream;
                            ObjectDefinition alias = def;

                            try {
                                if (1 == operation) {
                                    int count = buffer.readUnsignedByte();
                                    // Only the first model list is kept. A repeated opcode 1 still
                                    // reads its short-and-byte pairs to keep the stream aligned: a
                                    // count of 2 skips six bytes.
                                    if (alias.modelIds == null) {
                                        alias.modelTypes = new byte[count];
                                        alias.modelIds = new int[count][];

                                        for(int j = 0; j < count; ++j) {
                                            alias.modelIds[j] = new int[1];
                                            // Model ids are stored shifted by
                                            // ClientConstants.modelIdBase. A short of 5 becomes 5
                                            // + modelIdBase.
                                            alias.modelIds[j][0] = buffer.readUnsignedShort() + ClientConstants.modelIdBase;
                                            alias.modelTypes[j] = (byte)buffer.readUnsignedByte();
                                        }
                                        continue;
                                    }

                                    for(int j = 0; j < count; ++j) {
                                        buffer.readUnsignedShort();
                                        buffer.readUnsignedByte();
                                    }
                                    continue;
                                }

                                // One model list is shared by all 23 model types 0-22, and the
                                // same array object is stored in every slot. If models were
                                // already set, the list is read and dropped. The 23-slot layout is
                                // what the animation fixup after the loop looks for.
                                if (operation == 5) {
                                    int count = buffer.readUnsignedByte();
                                    int[] models = new int[count];

                                    for(int j = 0; j < count; ++j) {
                                        models[j] = buffer.readUnsignedShort() + ClientConstants.modelIdBase;
                                    }

                                    if (alias.modelIds == null) {
                                        alias.modelTypes = new byte[23];
                                        alias.modelIds = new int[23][];

                                        for(int j = 0; j <= 22; ++j) {
                                            alias.modelTypes[j] = (byte)j;
                                            alias.modelIds[j] = models;
                                        }
                                    }
                                    continue;
                                }

                                if (operation == 2) {
                                    alias.name = buffer.readString(-1849485656);
                                    continue;
                                }

                                if (14 == operation) {
                                    alias.sizeX = buffer.readUnsignedByte() * -2144855351;
                                    continue;
                                }

                                if (operation == 15) {
                                    alias.sizeY = buffer.readUnsignedByte() * 44056569;
                                    continue;
                                }

                                // Opcode 17 zeroes interactType and also makes the object
                                // non-interactable. Opcode 18 only does the latter.
                                if (operation == 17) {
                                    alias.interactType = 0;
                                    alias.interactable = false;
                                    continue;
                                }

                                if (operation == 18) {
                                    alias.interactable = false;
                                    continue;
                                }

                                if (19 == operation) {
                                    alias.animation = buffer.readUnsignedByte() * 455422743;
                                    continue;
                                }

                                if (21 == operation) {
                                    alias.transformType = 1;
                                    continue;
                                }

                                if (operation == 22) {
                                    alias.blocksWalk = true;
                                    continue;
                                }

                                if (operation == 23) {
                                    // Flag opcode with no payload. The field gets a fixed stored
                                    // value.
                                    alias.mapSceneId = -580315545;
                                    continue;
                                }

                                // 65535 means no transform. Any other value becomes a single
                                // transform id offset by ClientConstants.altIdBase, so 100 becomes
                                // 100 + altIdBase.
                                if (24 == operation) {
                                    int transformId;
                                    if ((transformId = buffer.readUnsignedShort()) != 65535) {
                                        alias.transformIds = new int[]{transformId + ClientConstants.altIdBase};
                                    }
                                    continue;
                                }

                                if (operation == 27) {
                                    alias.interactType = 268680417;
                                    continue;
                                }

                                if (28 == operation) {
                                    // The byte is multiplied by four before storage: a byte of 3
                                    // gives 12.
                                    alias.contourHeight = (buffer.readUnsignedByte() << 2) * 803995289;
                                    continue;
                                }

                                if (operation == 29) {
                                    alias.ambient = buffer.readSignedByte() * -62240291;
                                    continue;
                                }

                                if (39 == operation) {
                                    alias.contrast = buffer.readSignedByte() * -1530589831;
                                    continue;
                                }

                                // Opcodes 30-34 fill actions 0-4; for example opcode 32 writes
                                // actions[2]. The text "hidden", in any letter case, clears that
                                // slot instead of keeping it.
                                if (operation >= 30 && operation < 35) {
                                    alias.actions[operation - 30] = buffer.readString(2140843487);
                                    if (alias.actions[operation - 30].equalsIgnoreCase("hidden")) {
                                        alias.actions[operation - 30] = null;
                                    }
                                    continue;
                                }

                                // Source and target colours are read interleaved, one pair per
                                // entry. A new opcode 40 replaces any earlier pairs.
                                if (operation == 40) {
                                    int count = buffer.readUnsignedByte();
                                    alias.recolorFrom = new short[count];
                                    alias.recolorTo = new short[count];

                                    for(int j = 0; j < count; ++j) {
                                        alias.recolorFrom[j] = (short)buffer.readUnsignedShort();
                                        alias.recolorTo[j] = (short)buffer.readUnsignedShort();
                                    }
                                    continue;
                                }

                                if (operation == 41) {
                                    int count = buffer.readUnsignedByte();
                                    alias.textureFrom = new short[count];
                                    alias.textureTo = new short[count];

                                    for(int j = 0; j < count; ++j) {
                                        // Both texture ids are offset by
                                        // ClientConstants.textureIdBase and then narrowed back to
                                        // short, so any sum above 32767 wraps to a negative value.
                                        alias.textureFrom[j] = (short)((short)buffer.readUnsignedShort() + ClientConstants.textureIdBase);
                                        alias.textureTo[j] = (short)((short)buffer.readUnsignedShort() + ClientConstants.textureIdBase);
                                    }
                                    continue;
                                }

                                // The short is read and discarded only to keep the stream aligned.
                                // Opcode 69 does the same with a byte.
                                if (operation == 61) {
                                    buffer.readUnsignedShort();
                                    continue;
                                }

                                if (operation == 62) {
                                    alias.mirrored = true;
                                    continue;
                                }

                                if (64 == operation) {
                                    alias.castShadow = false;
                                    continue;
                                }

                                if (65 == operation) {
                                    alias.resizeX = buffer.readUnsignedShort() * 929519655;
                                    continue;
                                }

                                if (66 == operation) {
                                    alias.resizeY = buffer.readUnsignedShort() * -1076239419;
                                    continue;
                                }

                                if (operation == 67) {
                                    alias.resizeZ = buffer.readUnsignedShort() * 1192395179;
                                    continue;
                                }

                                // Area 88 is stored as 0. After that, if the stored value reads
                                // back as 103, it is replaced with the value a short of 1 produces
                                // at this line.
                                if (operation == 68) {
                                    int mapArea = buffer.readUnsignedShort();
                                    alias.mapAreaId = mapArea * 475870643;
                                    if (mapArea == 88) {
                                        alias.mapAreaId = 0;
                                    }

                                    if (alias.mapAreaId * -1204256389 == 103) {
                                        alias.mapAreaId = 475870643;
                                    }
                                    continue;
                                }

                                if (operation == 69) {
                                    buffer.readUnsignedByte();
                                    continue;
                                }

                                if (operation == 70) {
                                    // The small smart is multiplied by four, as with
                                    // contourHeight. Opcodes 71 and 72 repeat this for the other
                                    // two axes.
                                    alias.offsetX = (buffer.readSmallSmart() << 2) * 804752437;
                                    continue;
                                }

                                if (operation == 71) {
                                    alias.offsetY = (buffer.readSmallSmart() << 2) * -830213317;
                                    continue;
                                }

                                if (operation == 72) {
                                    alias.offsetZ = (buffer.readSmallSmart() << 2) * 1957563615;
                                    continue;
                                }

                                if (operation == 73) {
                                    alias.obstructsGround = true;
                                    continue;
                                }

                                if (operation == 74) {
                                    alias.clipOff = true;
                                    continue;
                                }

                                if (operation == 75) {
                                    alias.vertexShadow = buffer.readUnsignedByte() * 1763780945;
                                    continue;
                                }

                                // Opcodes 77 and 92 skip this whole chain and jump to the
                                // transform-list code after it.
                                if (77 != operation && 92 != operation) {
                                    if (operation == 78) {
                                        alias.ambientSoundId = buffer.readUnsignedShort() * -349046175;
                                        alias.ambientSoundRadius = buffer.readUnsignedByte() * -634552289;
                                        // Same expression as decodedId. Definitions at or above
                                        // 150655 carry one extra byte after the radius, which is
                                        // read and dropped.
                                        if (alias.id * 1181652947 >= 150655) {
                                            buffer.readUnsignedByte();
                                        }
                                        continue;
                                    }

                                    if (operation == 79) {
                                        // Reads min and max shorts, then a radius byte that
                                        // overwrites any value set by opcode 78. Next comes the
                                        // same id-gated extra byte, then a counted list of sound
                                        // ids.
                                        alias.randomSoundMin = buffer.readUnsignedShort() * 1882310759;
                                        alias.randomSoundMax = buffer.readUnsignedShort() * 1376401661;
                                        alias.ambientSoundRadius = buffer.readUnsignedByte() * -634552289;
                                        if (alias.id * 1181652947 >= 150655) {
                                            buffer.readUnsignedByte();
                                        }

                                        int count = buffer.readUnsignedByte();
                                        alias.randomSoundIds = new int[count];

                                        for(int j = 0; j < count; ++j) {
                                            alias.randomSoundIds[j] = buffer.readUnsignedShort();
                                        }
                                        continue;
                                    }

                                    if (81 == operation) {
                                        alias.transformType = 2;
                                        alias.transformVarbit = buffer.readUnsignedByte() * -1868938496;
                                        continue;
                                    }

                                    // The icon id is translated through
                                    // ObjectDefinition.mapIconLookup. An id with no entry leaves
                                    // mapIconId as it was.
                                    if (82 == operation) {
                                        int iconId = buffer.readUnsignedShort();
                                        Integer mapped;
                                        if ((mapped = ObjectDefinition.mapIconLookup.get(iconId)) != null) {
                                            alias.mapIconId = mapped.intValue() * -779127471;
                                        }
                                        continue;
                                    }

                                    // Opcode 89 is accepted with no payload and no effect in this
                                    // format.
                                    if (operation != 89) {
                                        if (operation == 249) {
                                            int count = buffer.readUnsignedByte();
                                            // The table is created once per definition and sized
                                            // from the first entry count. Later 249 opcodes add
                                            // entries to the same table.
                                            if (alias.params == null) {
                                                int capacity = BufferPool.nextPowerOfTwo(count);
                                                alias.params = new LongHashTable(capacity);
                                            }

                                            for(int j = 0; j < count; ++j) {
                                                // Each entry is a type byte (1 for a string,
                                                // anything else for an int smart), then an int key,
                                                // then the value.
                                                boolean isString = buffer.readUnsignedByte() == 1;
                                                int key = buffer.readInt();
                                                LinkedNode object;
                                                if (isString) {
                                                    object = new ObjectWrapper(buffer.readString(-2143557829));
                                                } else {
                                                    object = new IntParam(buffer.readIntSmart());
                                                }

                                                alias.params.put(object, key);
                                            }
                                            continue;
                                        }

                                        // An unrecognised opcode is only logged. None of its
                                        // payload is consumed, so any payload bytes are read as
                                        // the next opcodes.
                                        System.out.println("Missing opcode osrs object: ".concat(String.valueOf(operation)));
                                    }
                                    continue;
                                }

                                // Both shorts are read to advance the stream. Each field is then
                                // set to a fixed stored value, whatever was read.
                                alias.ambientSoundIdFlag = buffer.readUnsignedShort() * -1228374415;
                                alias.ambientSoundIdFlag = 1228374415;
                                alias.varpId = buffer.readUnsignedShort() * -2115564225;
                                alias.varpId = 2115564225;
                                int defaultId = -1;
                                // Only opcode 92 carries a default id. 65535 means none (-1); any
                                // other value is offset by idBase.
                                if (92 == operation) {
                                    int value;
                                    if ((value = buffer.readUnsignedShort()) == 65535) {
                                        defaultId = -1;
                                    } else {
                                        defaultId = value + ClientConstants.idBase;
                                    }
                                }

                                // The list holds count + 1 ids and then the default: count 2 reads
                                // ids into slots 0-2 and puts the default in slot 3. Each 65535
                                // becomes -1, and every other id is offset by idBase.
                                int count = buffer.readUnsignedByte();
                                alias.multiTransformIds = new int[count + 2];

                                for(int j = 0; j <= count; ++j) {
                                    alias.multiTransformIds[j] = buffer.readUnsignedShort();
                                    if (alias.multiTransformIds[j] == 65535) {
                                        alias.multiTransformIds[j] = -1;
                                    } else {
                                        alias.multiTransformIds[j] += ClientConstants.idBase;
                                    }
                                }

                                alias.multiTransformIds[count + 1] = defaultId;
                                continue;
                            } catch (RuntimeException e) {
                                throw ErrorWrapper.wrapException(e, "rw.f()");
                            }
                        }

                        // Format for ids below idBase. Every OSRS path above ends in continue or
                        // throw, so only these ids reach this code.
                        int operation = opcode;
                        ByteStream buffer = stream;
                        ObjectDefinition alias = def;

                        try {
                            // Each model type has its own list of big-smart model ids, with no
                            // offset. For example, count 1 with 2 models reads a type byte, a
                            // count byte and two ids. A repeated opcode 1 replaces the earlier
                            // lists.
                            if (1 == operation) {
                                int count = buffer.readUnsignedByte();
                                alias.modelTypes = new byte[count];
                                alias.modelIds = new int[count][];

                                for(int j = 0; j < count; ++j) {
                                    alias.modelTypes[j] = buffer.readSignedByte();
                                    int modelCount = buffer.readUnsignedByte();
                                    alias.modelIds[j] = new int[modelCount];

                                    for(int n = 0; n < modelCount; ++n) {
                                        alias.modelIds[j][n] = buffer.readBigSmart();
                                    }
                                }
                                continue;
                            }

                            if (operation == 2) {
                                alias.name = buffer.readString(-1849485656);
                                continue;
                            }

                            if (14 == operation) {
                                alias.sizeX = buffer.readUnsignedByte() * -2144855351;
                                continue;
                            }

                            if (operation == 15) {
                                alias.sizeY = buffer.readUnsignedByte() * 44056569;
                                continue;
                            }

                            if (operation == 17) {
                                alias.interactType = 0;
                                alias.interactable = false;
                                continue;
                            }

                            if (operation == 18) {
                                alias.interactable = false;
                                continue;
                            }

                            if (19 == operation) {
                                alias.animation = buffer.readUnsignedByte() * 455422743;
                                continue;
                            }

                            if (21 == operation) {
                                alias.transformType = 1;
                                continue;
                            }

                            if (operation == 22) {
                                alias.blocksWalk = true;
                                continue;
                            }

                            if (operation == 23) {
                                alias.mapSceneId = -580315545;
                                continue;
                            }

                            if (24 == operation) {
                                int transformId;
                                // -1 from readBigSmart means no transform. Ids are used as read,
                                // with no altIdBase offset.
                                if ((transformId = buffer.readBigSmart()) != -1) {
                                    alias.transformIds = new int[]{transformId};
                                }
                                continue;
                            }

                            if (operation == 27) {
                                alias.interactType = 268680417;
                                continue;
                            }

                            if (28 == operation) {
                                alias.contourHeight = (buffer.readUnsignedByte() << 2) * 803995289;
                                continue;
                            }

                            if (operation == 29) {
                                alias.ambient = buffer.readSignedByte() * -62240291;
                                continue;
                            }

                            if (39 == operation) {
                                alias.contrast = buffer.readSignedByte() * -1530589831;
                                continue;
                            }

                            // No "hidden" check in this format, so the read text is kept as is.
                            if (operation >= 30 && operation < 35) {
                                alias.actions[operation - 30] = buffer.readString(2140843487);
                                continue;
                            }

                            if (operation == 40) {
                                int count = buffer.readUnsignedByte();
                                alias.recolorFrom = new short[count];
                                alias.recolorTo = new short[count];

                                for(int j = 0; j < count; ++j) {
                                    alias.recolorFrom[j] = (short)buffer.readUnsignedShort();
                                    alias.recolorTo[j] = (short)buffer.readUnsignedShort();
                                }
                                continue;
                            }

                            if (operation == 41) {
                                int count = buffer.readUnsignedByte();
                                alias.textureFrom = new short[count];
                                alias.textureTo = new short[count];

                                for(int j = 0; j < count; ++j) {
                                    alias.textureFrom[j] = (short)buffer.readUnsignedShort();
                                    alias.textureTo[j] = (short)buffer.readUnsignedShort();
                                }
                                continue;
                            }

                            // One signed alpha byte per entry. A new opcode 42 replaces the
                            // earlier array.
                            if (operation == 42) {
                                int count = buffer.readUnsignedByte();
                                alias.modelAlphas = new byte[count];

                                for(int j = 0; j < count; ++j) {
                                    alias.modelAlphas[j] = buffer.readSignedByte();
                                }
                                continue;
                            }

                            // Turns the flag bits into a table from bit position to the running
                            // index of the set bits, with -1 for clear bits. The size is the
                            // highest set bit's position plus one. Flags 11 (binary 1011) give
                            // size 4 and the table [0, 1, -1, 2]. flags is a short, so a value of
                            // 0x8000 or more is negative, the counting loop never runs and the
                            // table is empty.
                            if (44 == operation) {
                                short flags = (short)buffer.readUnsignedShort();
                                int size = 0;

                                for(int bits = flags; bits > 0; bits >>= 1) {
                                    ++size;
                                }

                                alias.xLookup = new byte[size];
                                byte bit = 0;

                                for(int i = 0; i < size; ++i) {
                                    if ((flags & 1 << i) > 0) {
                                        alias.xLookup[i] = bit;
                                        ++bit;
                                    } else {
                                        alias.xLookup[i] = -1;
                                    }
                                }
                                continue;
                            }

                            // Same scheme as opcode 44, filling yLookup instead.
                            if (operation == 45) {
                                short flags = (short)buffer.readUnsignedShort();
                                int size = 0;

                                for(int bits = flags; bits > 0; bits >>= 1) {
                                    ++size;
                                }

                                alias.yLookup = new byte[size];
                                byte bit = 0;

                                for(int i = 0; i < size; ++i) {
                                    if ((flags & 1 << i) > 0) {
                                        alias.yLookup[i] = bit;
                                        ++bit;
                                    } else {
                                        alias.yLookup[i] = -1;
                                    }
                                }
                                continue;
                            }

                            if (operation == 61) {
                                buffer.readUnsignedShort();
                                continue;
                            }

                            if (operation == 62) {
                                alias.mirrored = true;
                                continue;
                            }

                            if (64 == operation) {
                                alias.castShadow = false;
                                continue;
                            }

                            if (65 == operation) {
                                alias.resizeX = buffer.readUnsignedShort() * 929519655;
                                continue;
                            }

                            if (66 == operation) {
                                alias.resizeY = buffer.readUnsignedShort() * -1076239419;
                                continue;
                            }

                            if (operation == 67) {
                                alias.resizeZ = buffer.readUnsignedShort() * 1192395179;
                                continue;
                            }

                            if (operation == 69) {
                                buffer.readUnsignedByte();
                                continue;
                            }

                            if (operation == 70) {
                                alias.offsetX = (buffer.readSmallSmart() << 2) * 804752437;
                                continue;
                            }

                            if (operation == 71) {
                                alias.offsetY = (buffer.readSmallSmart() << 2) * -830213317;
                                continue;
                            }

                            if (operation == 72) {
                                alias.offsetZ = (buffer.readSmallSmart() << 2) * 1957563615;
                                continue;
                            }

                            if (operation == 73) {
                                alias.obstructsGround = true;
                                continue;
                            }

                            if (operation == 74) {
                                alias.clipOff = true;
                                continue;
                            }

                            if (operation == 75) {
                                alias.vertexShadow = buffer.readUnsignedByte() * 1763780945;
                                continue;
                            }

                            if (77 != operation && 92 != operation) {
                                // This format has no id-gated extra byte after the radius, unlike
                                // the OSRS one.
                                if (operation == 78) {
                                    alias.ambientSoundId = buffer.readUnsignedShort() * -349046175;
                                    alias.ambientSoundRadius = buffer.readUnsignedByte() * -634552289;
                                    continue;
                                }

                                if (operation == 79) {
                                    alias.randomSoundMin = buffer.readUnsignedShort() * 1882310759;
                                    alias.randomSoundMax = buffer.readUnsignedShort() * 1376401661;
                                    alias.ambientSoundRadius = buffer.readUnsignedByte() * -634552289;
                                    int count = buffer.readUnsignedByte();
                                    alias.randomSoundIds = new int[count];

                                    for(int j = 0; j < count; ++j) {
                                        alias.randomSoundIds[j] = buffer.readUnsignedShort();
                                    }
                                    continue;
                                }

                                if (81 == operation) {
                                    alias.transformType = 2;
                                    alias.transformVarbit = buffer.readUnsignedByte() * -1868938496;
                                    continue;
                                }

                                // Here opcode 82 is a flag with no payload, not an icon id as in
                                // the OSRS format.
                                if (operation == 82) {
                                    alias.hasInteractions = true;
                                    continue;
                                }

                                if (88 == operation) {
                                    alias.castsLight = false;
                                    continue;
                                }

                                if (operation == 89) {
                                    alias.mapVisible = false;
                                    continue;
                                }

                                if (91 == operation) {
                                    alias.lowPriority = true;
                                    continue;
                                }

                                // Opcodes 93, 95 and 162 all set transformVarbit with the same
                                // multiplier. They differ only in how it is read: a short, a small
                                // smart or an int smart. Opcode 81 reads a byte with a different
                                // multiplier.
                                if (operation == 93) {
                                    alias.transformType = 3;
                                    alias.transformVarbit = buffer.readUnsignedShort() * -242181565;
                                    continue;
                                }

                                if (operation == 94) {
                                    alias.transformType = 4;
                                    continue;
                                }

                                if (95 == operation) {
                                    alias.transformType = 5;
                                    alias.transformVarbit = buffer.readSmallSmart() * -242181565;
                                    continue;
                                }

                                if (97 == operation) {
                                    alias.mirror = true;
                                    continue;
                                }

                                if (98 == operation) {
                                    alias.isMovable = true;
                                    continue;
                                }

                                if (99 == operation) {
                                    // Opcodes 99 and 100 both read a byte before a short, the
                                    // reverse of opcode 78's short-then-byte order.
                                    alias.ambientSoundRadiusB = buffer.readUnsignedByte() * 2064530465;
                                    alias.ambientSoundIdB = buffer.readUnsignedShort() * -1320066331;
                                    continue;
                                }

                                if (100 == operation) {
                                    alias.ambientNoiseVolume = buffer.readUnsignedByte() * 1406097311;
                                    alias.ambientNoiseId = buffer.readUnsignedShort() * 474865427;
                                    continue;
                                }

                                if (101 == operation) {
                                    alias.minimapRot = buffer.readUnsignedByte() * 1747447869;
                                    continue;
                                }

                                if (operation == 102) {
                                    alias.mapAreaId = buffer.readUnsignedShort() * 475870643;
                                    continue;
                                }

                                if (103 == operation) {
                                    alias.mapSceneId = 0;
                                    continue;
                                }

                                if (104 == operation) {
                                    alias.opacity = buffer.readUnsignedByte() * 1861040235;
                                    continue;
                                }

                                if (operation == 105) {
                                    alias.lowPriorityB = true;
                                    continue;
                                }

                                // Weights are rescaled to shares of 65535 with integer division:
                                // weights 1 and 3 give 16383 and 49151. If count is positive and
                                // every weight is 0, the division throws ArithmeticException,
                                // which the catch wraps.
                                if (106 == operation) {
                                    int count = buffer.readUnsignedByte();
                                    int totalWeight = 0;
                                    alias.transformIds = new int[count];
                                    alias.transformWeights = new int[count];

                                    for(int j = 0; j < count; ++j) {
                                        alias.transformIds[j] = buffer.readBigSmart();
                                        totalWeight += alias.transformWeights[j] = buffer.readUnsignedByte();
                                    }

                                    for(int j = 0; j < count; ++j) {
                                        alias.transformWeights[j] = 65535 * alias.transformWeights[j] / totalWeight;
                                    }
                                    continue;
                                }

                                if (operation == 107) {
                                    alias.mapIconId = buffer.readUnsignedShort() * -779127471;
                                    continue;
                                }

                                // Opcodes 150-154 fill actions 0-4 like 30-34, but the text is
                                // dropped when the loader is not in members mode. That is why
                                // setMembers resets the caches.
                                if (operation >= 150 && operation < 155) {
                                    alias.actions[operation - 150] = buffer.readString(67859332);
                                    if (!alias.loader.members) {
                                        alias.actions[operation - 150] = null;
                                    }
                                    continue;
                                }

                                if (160 == operation) {
                                    int count = buffer.readUnsignedByte();
                                    alias.dynamicAnimations = new int[count];

                                    for(int j = 0; j < count; ++j) {
                                        alias.dynamicAnimations[j] = buffer.readUnsignedShort();
                                    }
                                    continue;
                                }

                                if (operation == 162) {
                                    alias.transformType = 3;
                                    alias.transformVarbit = buffer.readIntSmart() * -242181565;
                                    continue;
                                }

                                if (operation == 163) {
                                    alias.colorOffsetA = buffer.readSignedByte();
                                    alias.colorOffsetB = buffer.readSignedByte();
                                    alias.colorOffsetC = buffer.readSignedByte();
                                    alias.colorOffsetD = buffer.readSignedByte();
                                    continue;
                                }

                                if (operation == 164) {
                                    alias.sizeScaleX = buffer.readSmallSmart() * -1121469985;
                                    continue;
                                }

                                if (165 == operation) {
                                    alias.sizeScaleY = buffer.readSmallSmart() * 1097094883;
                                    continue;
                                }

                                if (166 == operation) {
                                    alias.sizeScaleZ = buffer.readSmallSmart() * -870210675;
                                    continue;
                                }

                                if (operation == 167) {
                                    alias.collision = buffer.readUnsignedShort() * 597954411;
                                    continue;
                                }

                                if (168 == operation) {
                                    alias.isDynamic = true;
                                    continue;
                                }

                                if (169 == operation) {
                                    alias.walkFlag = true;
                                    continue;
                                }

                                if (170 == operation) {
                                    alias.scrollX = buffer.readUnsignedSmart() * -1277797453;
                                    continue;
                                }

                                if (171 == operation) {
                                    alias.scrollY = buffer.readUnsignedSmart() * 883280249;
                                    continue;
                                }

                                if (operation == 173) {
                                    alias.mapOffsetX = buffer.readUnsignedShort() * 1097791615;
                                    alias.mapOffsetY = buffer.readUnsignedShort() * -127624289;
                                    continue;
                                }

                                if (operation == 177) {
                                    alias.hasCollisionMesh = true;
                                    continue;
                                }

                                if (178 == operation) {
                                    alias.ambientSound = buffer.readUnsignedByte() * -1122029857;
                                    continue;
                                }

                                if (operation == 189) {
                                    alias.isGhost = true;
                                    continue;
                                }

                                // extraValues is created on first use with all six entries set to
                                // -1, so slots never written stay -1. Opcode 190 + n writes slot
                                // n.
                                if (operation >= 190 && operation < 196) {
                                    if (alias.extraValues == null) {
                                        alias.extraValues = new int[6];
                                        Arrays.fill(alias.extraValues, -1);
                                    }

                                    alias.extraValues[operation - 190] = buffer.readUnsignedShort();
                                    continue;
                                }

                                // Same parameter format as in the OSRS branch. This block has no
                                // continue of its own and falls through to the one after it.
                                if (operation == 249) {
                                    int count = buffer.readUnsignedByte();
                                    if (alias.params == null) {
                                        int capacity = BufferPool.nextPowerOfTwo(count);
                                        alias.params = new LongHashTable(capacity);
                                    }

                                    for(int j = 0; j < count; ++j) {
                                        boolean isString = buffer.readUnsignedByte() == 1;
                                        int key = buffer.readInt();
                                        LinkedNode object;
                                        if (isString) {
                                            object = new ObjectWrapper(buffer.readString(-2143557829));
                                        } else {
                                            object = new IntParam(buffer.readIntSmart());
                                        }

                                        alias.params.put(object, key);
                                    }
                                }
                                // Unmatched opcodes in this branch, such as 68 here, are skipped
                                // without reading anything and without a log line.
                                continue;
                            }

                            // When the short read back through the field's multiplier is 65535,
                            // the field is replaced with a fixed stored value. The same rule
                            // applies to varpId below.
                            alias.ambientSoundIdFlag = buffer.readUnsignedShort() * -1228374415;
                            if (65535 == 1064010385 * alias.ambientSoundIdFlag) {
                                alias.ambientSoundIdFlag = 1228374415;
                            }

                            alias.varpId = buffer.readUnsignedShort() * -2115564225;
                            if (65535 == -1128963393 * alias.varpId) {
                                alias.varpId = 2115564225;
                            }

                            int defaultId = -1;
                            // Here the default id and the list ids are big smarts with no offset.
                            // The list again holds count + 1 ids, with the default in slot count +
                            // 1.
                            if (92 == operation) {
                                defaultId = buffer.readBigSmart();
                            }

                            int count = buffer.readUnsignedByte();
                            alias.multiTransformIds = new int[count + 2];

                            for(int j = 0; j <= count; ++j) {
                                alias.multiTransformIds[j] = buffer.readBigSmart();
                            }

                            alias.multiTransformIds[count + 1] = defaultId;
                        } catch (RuntimeException e) {
                            throw ErrorWrapper.wrapException(e, "rw.f()");
                        }
                    }

                    // Fixups for the OSRS format only. They run after the whole stream, so opcode
                    // order does not affect them.
                    if (decodedId >= ClientConstants.idBase) {
                        // castsLight is turned off for walk-blocking objects and for the listed id
                        // ranges. The ranges overlap in places, which does not change the result.
                        if (def.blocksWalk || decodedId >= 128680 && decodedId <= 128830 || decodedId >= 129000 && decodedId <= 129916
                                || decodedId >= 134559 && decodedId <= 134561 || decodedId >= 134560 && decodedId <= 134575
                                || decodedId >= 132944 && decodedId <= 132974 || decodedId >= 132862 && decodedId <= 132867) {
                            def.castsLight = false;
                        }

                        // A still-unset animation becomes the same stored value opcode 19 gives
                        // for a byte of 1. This applies to named objects whose models came from
                        // opcode 5, the only OSRS path here that creates 23 model slots.
                        if (def.animation * 1532834983 == -1 && def.name != null && !def.name.equals("null")
                                && def.modelIds != null && def.modelIds.length == 23) {
                            def.animation = 455422743;
                        }
                    }
                } catch (RuntimeException e) {
                    throw ErrorWrapper.wrapException(e, "rw.a()");
                }
            }

            // Derived defaults shared by both formats, also applied to definitions with no data.
            ObjectDefinition def = definition;

            try {
                // Runs only when neither decoding nor the OSRS fixup set an animation. The default
                // is 0, or the opcode-19 form of 1 when there is a single model of type kindSlot10
                // or any of actions 0-4 is set. Slot 5, which holds the template's default action,
                // is not checked.
                if (def.animation * 1532834983 == -1) {
                    def.animation = 0;
                    if (def.modelTypes != null && 1 == def.modelTypes.length && def.modelTypes[0] == BufferKind.kindSlot10.type * -1976050083) {
                        def.animation = 455422743;
                    }

                    for(int i = 0; i < 5; ++i) {
                        if (null != def.actions[i]) {
                            def.animation = 455422743;
                            break;
                        }
                    }
                }

                // An unset vertexShadow becomes 1 when interactType is non-zero and 0 otherwise,
                // both stored through the field's multiplier.
                if (512737201 * def.vertexShadow == -1) {
                    def.vertexShadow = 1763780945 * (def.interactType * -2144543407 != 0 ? 1 : 0);
                }

                // Models, the movable flag or a multi-transform list each turn hasCollisionMesh
                // on, in addition to opcode 177.
                if (def.hasModelData() || def.isMovable || def.multiTransformIds != null) {
                    def.hasCollisionMesh = true;
                }
            } catch (RuntimeException e) {
                throw ErrorWrapper.wrapException(e, "rw.b()");
            }

            // Runs after decoding, so opcode 74 overrides any interact settings such as opcode 27,
            // wherever they appear in the stream.
            if (definition.clipOff) {
                definition.interactType = 0;
                definition.interactable = false;
            }

            // Non-member loaders strip actions and dynamic animations from lowPriority objects.
            // Callers then get null for actions, not an array of nulls.
            if (!this.members && definition.lowPriority) {
                definition.actions = null;
                definition.dynamicAnimations = null;
            }

            // The definition is registered before it is cached, and the cache entry uses the
            // remapped id.
            GameClient.register(definition);
            synchronized(this.objectCache) {
                this.objectCache.put(definition, id);
                return definition;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "rx.a()");
        }
    }

    /**
     * Script op: takes an integer from the frame's int stack as a hash, resolves it with
     * EntityLookup.lookupByHash, and passes the result and the same frame to
     * TransformState.dispatchStep.
     */
    static final void executeScriptOp(ScriptState frame) {
        try {
            // intStackPointer is changed by a fixed constant, and the changed value, times a
            // second constant, indexes intStack.
            int idx = frame.intStackPointer -= -391880689;
            int hash = frame.intStack[idx * 681479919];
            TransformState.dispatchStep(EntityLookup.lookupByHash(hash), frame);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "rx.dc()");
        }
    }

    /**
     * Each call builds a new array of Opcode constants in a fixed order that is not numeric.
     * Changes one caller makes to its array do not affect any other call.
     */
    public static Opcode[] getAllTypes() {
        try {
            return new Opcode[]{Opcode.opcode99, Opcode.opcode64, Opcode.opcode4, Opcode.opcode63, Opcode.opcode108, Opcode.opcode119, Opcode.opcode46, Opcode.opcode123, Opcode.opcode45, Opcode.opcode26, Opcode.opcode16, Opcode.opcode40, Opcode.opcode81, Opcode.opcode120, Opcode.opcode5, Opcode.opcode78, Opcode.opcode33, Opcode.opcode58, Opcode.opcode124, Opcode.opcode95, Opcode.opcode42, Opcode.opcode41, Opcode.opcode88, Opcode.opcode44, Opcode.opcode75, Opcode.opcode80, Opcode.opcode82, Opcode.opcode1, Opcode.opcode74, Opcode.opcode111, Opcode.opcode29, Opcode.opcode77, Opcode.opcode21, Opcode.opcode2, Opcode.opcode87, Opcode.opcode15, Opcode.opcode53, Opcode.opcode122, Opcode.opcode28, Opcode.opcode91, Opcode.opcode39, Opcode.opcode13, Opcode.opcode25, Opcode.opcode31, Opcode.opcode79, Opcode.opcode70, Opcode.opcode34, Opcode.opcode37, Opcode.opcode116, Opcode.opcode7, Opcode.opcode109, Opcode.opcode84, Opcode.opcode90, Opcode.opcode85, Opcode.opcode8, Opcode.opcode101, Opcode.opcode20, Opcode.opcode54, Opcode.opcode51, Opcode.opcode55, Opcode.opcode17, Opcode.opcode49, Opcode.opcode10, Opcode.opcode36, Opcode.opcode43, Opcode.opcode48, Opcode.opcode60, Opcode.opcode83, Opcode.opcode73, Opcode.opcode0, Opcode.opcode104, Opcode.opcode96, Opcode.opcode89, Opcode.opcode35, Opcode.opcode86, Opcode.opcode62, Opcode.opcode97, Opcode.opcode93, Opcode.opcode66, Opcode.opcode57, Opcode.opcode71, Opcode.opcode76, Opcode.opcode56, Opcode.opcode121, Opcode.opcode38, Opcode.opcode22, Opcode.opcode113, Opcode.opcode100, Opcode.opcode110, Opcode.opcode72, Opcode.opcode52, Opcode.opcode27, Opcode.opcode65, Opcode.opcode98, Opcode.opcode9, Opcode.opcode23, Opcode.opcode32, Opcode.opcode106, Opcode.opcode103, Opcode.opcode92, Opcode.opcode68, Opcode.opcode118, Opcode.opcode67, Opcode.opcode61, Opcode.opcode115, Opcode.opcode24, Opcode.opcode94, Opcode.opcode117, Opcode.opcode19, Opcode.opcode107, Opcode.opcode105, Opcode.opcode12, Opcode.opcode30, Opcode.opcode69, Opcode.opcode47, Opcode.opcode18, Opcode.opcode6, Opcode.opcode14, Opcode.opcode3, Opcode.opcode114, Opcode.opcode112, Opcode.opcode59, Opcode.opcode50, Opcode.opcode102, Opcode.opcode11};
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "rx.a()");
        }
    }
}
