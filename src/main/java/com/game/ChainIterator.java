/*
 * Walks every node of a LongHashTable through the Iterator methods, and drives a client login
 * handshake as a polled state machine. The iterator methods share three fields. cursor is the next
 * node in the current bucket, index selects the bucket, and lastReturned is what remove detaches.
 * The constructor positions them through reset. startLogin stores the credentials and options in
 * ClientState2 fields and zeroes the counters. runLoginStateMachine is then called again and
 * again: each call tests ClientState2.state, reads from the writer's input only once enough bytes
 * have arrived, and otherwise returns to be polled again. Results go to LoginLogger.log, and
 * failures close the writer and either retry or call ErrorHandler.recover.
 */
package com.game;

import com.rs.GameClient;

import java.io.IOException;
import java.util.Iterator;

import utils.plugins.PluginManager.PluginManager;

/**
 * Iterates every node of a LongHashTable bucket by bucket. Each bucket in list.nodes acts as its own
 * sentinel, so reaching the sentinel again means that bucket is finished.
 */
public final class ChainIterator implements Iterator<Object> {

    /**
     * Built once when the class loads, from DefaultNameBuilder's toString. The login packets send
     * it instead of clientId when clientId is empty or is one of the rejected words.
     */
    private static String defaultName = new DefaultNameBuilder().toString();
    /**
     * Every space is removed from the loaded value, so " My Client " becomes "MyClient" before it
     * is compared case-insensitively with the rejected words.
     */
    private static String clientId = loadSystemProperty().replace(" ", "");

    // Tries each source in turn and falls back to an empty string.
    private static String loadSystemProperty() {
    	// Starts empty, so if all three readers throw, the empty string comes back and the login
    	// packets fall back to defaultName.
    	String sysPropValue = "";
        try {
        	// Any exception here moves on to the next source. A read that succeeds but returns an
        	// empty string is kept, and the other sources are not tried.
        	sysPropValue = SystemPropertyReader.read();
        } catch (Exception e1) {
        	try {
        		// Tried only when the first reader threw.
        		sysPropValue = EnvPropertyReader.read();
            } catch (Exception e3) {
                try {
                	// The last source. Its exception is swallowed, so sysPropValue keeps whatever
                	// it held before, here still the empty string.
                	sysPropValue = FilePropertyReader.read();
                } catch (Exception e4) {}
            }
        }
        return sysPropValue;
    }

    /**
     * The table being walked. Per the class comment, each slot of list.nodes is a bucket sentinel
     * whose next chain ends back at itself.
     */
    private LongHashTable list;
    /**
     * The next node to hand out in the current bucket. It equals that bucket's sentinel once the
     * bucket is used up, which is the test both hasNext and next make first.
     */
    private LinkedNode cursor;
    /**
     * Never used on its own. Every bucket access takes slot (index * 1772241843) - 1, each advance
     * subtracts 317185157, and the end test compares index * 1772241843 with 577108745 *
     * list.maxSize.
     */
    private int index;
    /**
     * The node most recently handed out by next. remove needs it to be non-null and clears it
     * afterwards, so two removes without a next in between fail.
     */
    private LinkedNode lastReturned;

    @Override
    public final boolean hasNext() {
        try {
            // If the current bucket's sentinel is not the cursor, a node is still waiting in this
            // bucket, and true comes back without moving anything.
            if (this.list.nodes[(1772241843 * this.index) - 1] != this.cursor) {
                return true;
            }
            // Otherwise later buckets are scanned until the scaled index reaches the bound derived
            // from maxSize.
            while (this.index * 1772241843 < 577108745 * this.list.maxSize) {
                // The compound assignment inside the first subscript runs before the right-hand
                // operand is read, because Java evaluates left to right. Both sides therefore name
                // the same, newly selected bucket, and they differ only when that bucket holds a
                // node.
                if (this.list.nodes[((this.index -= 317185157) * 1772241843) - 1].next != this.list.nodes[(this.index * 1772241843) - 1]) {
                    // The cursor is placed on that bucket's first node but not consumed. The fast
                    // path in next then returns it, because the cursor is no longer the sentinel.
                    this.cursor = this.list.nodes[(this.index * 1772241843) - 1].next;
                    return true;
                }
                // An empty bucket leaves the cursor on its sentinel, so the current bucket always
                // reads as exhausted while the scan continues.
                this.cursor = this.list.nodes[(1772241843 * this.index) - 1];
            }
            // Index and cursor now sit at the end, so later hasNext calls return false and next
            // returns null without scanning.
            return false;
        } catch (RuntimeException e) {
            // Any runtime failure, such as an out-of-range slot, is passed to
            // ErrorWrapper.wrapException with the tag "sy.hasNext()", and the result is thrown.
            throw ErrorWrapper.wrapException(e, "sy.hasNext()");
        }
    }

    private void reset() {
        try {
            // Points at the first node of slot 0, or at slot 0's own sentinel when that bucket is
            // empty. An empty nodes array fails here, and the failure is wrapped.
            this.cursor = this.list.nodes[0].next;
            // Must stay paired with the cursor set just above. The fast paths in hasNext and next
            // compare the cursor with the sentinel at the slot this index yields.
            this.index = -317185157;
            // Cleared so that a remove right after a reset or after first's reset is rejected.
            this.lastReturned = null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "sy.d()");
        }
    }

    public ChainIterator(LongHashTable list) {
        this.lastReturned = null;
        this.list = list;
        // reset does the initial positioning. A null table makes reset throw a
        // NullPointerException, which reaches the caller wrapped with the tag "sy.d()".
        this.reset();
    }

    @Override
    public final void remove() {
        try {
            if (this.lastReturned == null) {
                // The Iterator contract's exception is thrown inside the try, so the catch below
                // wraps it like any other runtime failure.
                throw new IllegalStateException();
            }
            // next has already moved the cursor past this node, so detaching it does not disturb
            // the walk through the rest of its bucket.
            this.lastReturned.unlink();
            // Cleared so that a second remove without a new next throws.
            this.lastReturned = null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "sy.remove()");
        }
    }

    @Override
    public final Object next() {
        try {
            // Fast path: the current bucket still has a node, so it is returned and the cursor
            // steps to its successor.
            if (this.list.nodes[(this.index * 1772241843) - 1] != this.cursor) {
                LinkedNode current = this.cursor;
                // The cursor moves before returning, so removing the returned node does not lose
                // the position. With bucket nodes A then C, the first call returns A with the
                // cursor on C, and the second returns C with the cursor on the sentinel.
                this.cursor = current.next;
                this.lastReturned = current;
                return current;
            }

            LinkedNode found;
            do {
                // Once every bucket is passed, null is returned rather than an exception.
                if (this.index * 1772241843 >= 577108745 * this.list.maxSize) {
                    return null;
                }
            } while ((found = this.list.nodes[((this.index -= 317185157) * 1772241843) - 1].next) == this.list.nodes[(this.index * 1772241843) - 1]);

            // found is the first node of the new bucket. The cursor becomes its successor, which
            // may be the sentinel if found is alone.
            this.cursor = found.next;
            this.lastReturned = found;
            return found;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "sy.next()");
        }
    }

    public final LinkedNode first() {
        try {
            // Rewinds to the start, so first always gives the table's first node, or null for an
            // empty table, whatever position the iterator had reached.
            this.reset();
            return (LinkedNode) this.next();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "sy.u()");
        }
    }

    // Advances the login handshake by one step; each state waits until enough bytes are available.
    public static final void runLoginStateMachine() {
        try {
            // Nothing runs while the scaled state equals 1 or 100. Every other state goes through
            // the timeout check and then the state blocks below.
            if (1 != ClientState2.state * -707576455 && 100 != ClientState2.state * -707576455) {
                try {
                    int timeout;
                    // The first attempt gets a timeout of 250, and later attempts get 2000. The
                    // timeout is compared with the scaled elapsed counter. Right after startLogin,
                    // attempts is 0, so the limit is 250.
                    if (0 == 1820934059 * ClientState2.attempts) {
                        timeout = 250;
                    } else {
                        timeout = 2000;
                    }

                    // A full login gets a longer limit of 6000 once the scaled state is 62 or
                    // more.
                    if (ClientState2.fullLogin && ClientState2.state * -707576455 >= 62) {
                        timeout = 6000;
                    }

                    // elapsed is stepped on every call, unless the game mode is 264 and either the
                    // state is 203 or LoginHandler's response code is 42. In those cases the
                    // counter is left alone.
                    if (-122629167 * ClientState2.gameMode != 264 || 203 != ClientState2.state * -707576455 && 42 != -1372893999 * LoginHandler.responseCode) {
                        ClientState2.elapsed -= 975705897;
                    }

                    // Past the limit, the connection is closed. After three attempts the login
                    // gives up, logging -5. Otherwise elapsed is zeroed, attempts is stepped, and
                    // state gets the same value startLogin assigns.
                    if (-1937798425 * ClientState2.elapsed > timeout) {
                        ClientState2.writer.closeWriter();
                        if (ClientState2.attempts * 1820934059 >= 3) {
                            ClientState2.state = -395862839;
                            LoginLogger.log(-5);
                            return;
                        }

                        // The server entry that matches the mode gets its heartbeat toggled:
                        // NetworkManager.currentFont for mode 264, and WorldSelection.activeWorld
                        // otherwise.
                        if (264 == ClientState2.gameMode * -122629167) {
                            NetworkManager.currentFont.toggleHeartbeat();
                        } else {
                            WorldSelection.activeWorld.toggleHeartbeat();
                        }

                        ClientState2.elapsed = 0;
                        ClientState2.attempts -= 72367357;
                        ClientState2.state = -455386772;
                    }

                    // Opens a socket with a 15000 argument and connects to the address of the
                    // server entry that matches the mode.
                    if (12 == ClientState2.state * -707576455) {
                        if (264 == -122629167 * ClientState2.gameMode) {
                            ClientState2.writer.connect(SpriteGlyphRenderer.openConnection(World.openSocket(), 15000), NetworkManager.currentFont.address);
                        } else {
                            ClientState2.writer.connect(SpriteGlyphRenderer.openConnection(World.openSocket(), 15000), WorldSelection.activeWorld.address);
                        }

                        // The writer's buffers are reset before the first packet of this
                        // connection is queued.
                        ClientState2.writer.resetBuffers();
                        ViewportManager packet = ObjectTypeTable.newSharedBuffer();
                        if (ClientState2.fullLogin) {
                            // Full-login handshake: an opcode byte, then a zero int whose position
                            // is recorded in lengthStart. At the end, patchLength gets the count
                            // of bytes written after it. For example, 40 bytes written after the
                            // zero int give 40.
                            packet.stream.writeByte(SlotType.FULL_LOGIN_HANDSHAKE.id * -1813470547);
                            packet.stream.writeInt(0);
                            int lengthStart = 385051775 * packet.stream.index;
                            packet.stream.writeVarInt(718);
                            // The sub-build value follows 718 only when it is not -1, so the
                            // packet's length varies with CacheSettings.subBuild.
                            if (CacheSettings.subBuild != -1) {
                                packet.stream.writeVarInt(CacheSettings.subBuild);
                            }

                            if (-122629167 * ClientState2.gameMode == 264) {
                                // A flag byte of 1 when the scaled game state is 5, and 0
                                // otherwise. It is written only in mode 264.
                                packet.stream.writeByte(5 == GameClient.gameState * -1233866115 ? 1 : 0);
                            }

                            ByteStream payload;
                            (payload = PooledObject.createHandshakePacket()).writeByte(2084404473 * ClientState2.loginMode);
                            payload.writeInt((int) (Math.random() * 9.9999999E7D));
                            payload.writeByte(ModelTemplate.scriptRuntime.getId());
                            payload.writeVarInt(GameClient.clientVersion * -1154804873);

                            int i;
                            for (i = 0; i < 6; ++i) {
                                payload.writeVarInt((int) (Math.random() * 9.9999999E7D));
                            }

                            payload.writeLong(GameClient.userId * -8380697455384249973L);
                            payload.writeByte(-937307905 * GameClient.worldType.id);
                            payload.writeByte((int) (Math.random() * 9.9999999E7D));
                            // The payload ends with the two values held in
                            // EntityLookup.handshakeExponent and handshakeModulus, written by
                            // writeIntPair.
                            payload.writeIntPair(EntityLookup.handshakeExponent, EntityLookup.handshakeModulus);
                            // Only the bytes the payload actually wrote are copied, using its
                            // scaled index as the count.
                            packet.stream.writeBytes(payload.data, 0, 385051775 * payload.index);
                            packet.stream.patchLength(385051775 * packet.stream.index - lengthStart);
                        } else {
                            // The plain handshake is just the one opcode byte, with no length
                            // field.
                            packet.stream.writeByte(-1813470547 * SlotType.HANDSHAKE.id);
                        }

                        ClientState2.writer.enqueuePacket(packet);
                        // The state assigned after the flush is picked up in the same call if its
                        // block comes further down. The checks below run in order, so several
                        // states can pass in one call when their bytes are ready.
                        ClientState2.writer.flushPackets(-1781606732);
                        ClientState2.state = 1009016718;
                    }

                    if (ClientState2.state * -707576455 == 30) {
                        // Waits for one response byte. Returning leaves the state unchanged, so a
                        // later call tries again.
                        if (!ClientState2.writer.getOutput().hasBytes(1)) {
                            return;
                        }

                        ClientState2.writer.getOutput().readInto(ClientState2.writer.scratchBuffer.data, 0, 1);
                        int response;
                        // & 255 reads the byte as unsigned, so -1 becomes 255. Any nonzero value
                        // is logged as the error code, and the writer is closed and recovery runs.
                        if ((response = ClientState2.writer.scratchBuffer.data[0] & 255) != 0) {
                            ClientState2.state = -395862839;
                            LoginLogger.log(response);
                            ClientState2.writer.closeWriter();
                            ErrorHandler.recover();
                            return;
                        }

                        // A zero response leads to different next states for a full login and for
                        // a plain one.
                        if (ClientState2.fullLogin) {
                            ClientState2.state = -238095732;
                        } else {
                            ClientState2.state = 1898985570;
                        }
                    }

                    if (-707576455 * ClientState2.state == 44) {
                        if (!ClientState2.writer.getOutput().hasBytes(2)) {
                            return;
                        }

                        // Two bytes are read. readUnsignedShort from index 0 gives the length of
                        // the next message, which is then kept in scratchBuffer.index in its
                        // scaled form. Bytes 0x00 0x1A give 26.
                        ClientState2.writer.getOutput().readInto(ClientState2.writer.scratchBuffer.data, 0, 2);
                        ClientState2.writer.scratchBuffer.index = 0;
                        ClientState2.writer.scratchBuffer.index = ClientState2.writer.scratchBuffer.readUnsignedShort() * 116413311;
                        ClientState2.state = -1485208182;
                    }

                    if (ClientState2.state * -707576455 == 58) {
                        // Waits for the whole message whose length the previous state stored in
                        // the scratch index.
                        if (!ClientState2.writer.getOutput().hasBytes(385051775 * ClientState2.writer.scratchBuffer.index)) {
                            return;
                        }

                        ClientState2.writer.getOutput().readInto(ClientState2.writer.scratchBuffer.data, 0, 385051775 * ClientState2.writer.scratchBuffer.index);
                        // The bytes are XORed with InterfaceData.sessionSeeds, and the index is
                        // reset so that readString starts at the first byte.
                        ClientState2.writer.scratchBuffer.xorWith(InterfaceData.sessionSeeds);
                        ClientState2.writer.scratchBuffer.index = 0;
                        String message = ClientState2.writer.scratchBuffer.readString();
                        ClientState2.writer.scratchBuffer.index = 0;
                        SoundManager.instance.reset();
                        // The chat is reset and the message handed to ErrorWrapper.callQuietly
                        // when membersOnly is off, or when BrowserLauncher.openUrl(message, 1)
                        // returns false.
                        if (!GameClient.membersOnly || !BrowserLauncher.openUrl(message, 1)) {
                            Client.localPlayerState.chat.reset();
                            boolean chatFlag = GameClient.chatFlag;
                            boolean chatToggle = GameClient.chatToggle;
                            ErrorWrapper.callQuietly(message, true, chatFlag);
                        }

                        ClientState2.state = 1226307758;
                    }

                    if (ClientState2.state * -707576455 == 62) {
                        if (!ClientState2.writer.getOutput().hasBytes(1)) {
                            return;
                        }

                        ClientState2.writer.getOutput().readInto(ClientState2.writer.scratchBuffer.data, 0, 1);
                        // Only a byte equal to 1 advances the state. Any other value is consumed
                        // and the state stays, so the next call waits for another byte.
                        if ((ClientState2.writer.scratchBuffer.data[0] & 255) == 1) {
                            ClientState2.state = 1562646664;
                        }
                    }

                    if (ClientState2.state * -707576455 == 72) {
                        if (!ClientState2.writer.getOutput().hasBytes(16)) {
                            return;
                        }

                        // Sixteen bytes are read. The index is set before xorWith and reset
                        // afterwards, so the two readLong calls take bytes 0 to 7 as the token and
                        // bytes 8 to 15 as the server time.
                        ClientState2.writer.getOutput().readInto(ClientState2.writer.scratchBuffer.data, 0, 16);
                        ClientState2.writer.scratchBuffer.index = 1862612976;
                        ClientState2.writer.scratchBuffer.xorWith(InterfaceData.sessionSeeds);
                        ClientState2.writer.scratchBuffer.index = 0;
                        ClientState2.token = ClientState2.writer.scratchBuffer.readLong() * -2742373017286080113L;
                        ClientState2.serverTime = ClientState2.writer.scratchBuffer.readLong() * 3207425516430892907L;
                        ClientState2.state = 1898985570;
                    }

                    // Builds the identification packet. Mode 264 sends the game or full login
                    // type, and other modes send the lobby or full type, each with its own field
                    // list.
                    if (-707576455 * ClientState2.state == 82) {
                        ClientState2.writer.scratchBuffer.index = 0;
                        ClientState2.writer.resetBuffers();
                        ViewportManager clientIdentification;
                        PacketReader clientIdentificationbuffer = (clientIdentification = ObjectTypeTable.newSharedBuffer()).stream;
                        int clientIdentificationStart;
                        if (264 == -122629167 * ClientState2.gameMode) {
                        	SlotType loginType;
                            if (ClientState2.fullLogin) {
                            	loginType = SlotType.FULL_LOGIN;
                            } else {
                            	loginType = SlotType.GAME_LOGIN;
                            }
                            clientIdentificationbuffer.writeByte(-1813470547 * loginType.id);
                            // A zero int is written for the length, and the position after it is
                            // recorded. clientIdentificationStart stays there, while blockStart
                            // moves on when a non-full login writes its prefix.
                            clientIdentificationbuffer.writeInt(0);
                            clientIdentificationStart = 385051775 * clientIdentificationbuffer.index;
                            int blockStart = 385051775 * clientIdentificationbuffer.index;
                            if (!ClientState2.fullLogin) {
                                clientIdentificationbuffer.writeVarInt(718);
                                if (CacheSettings.subBuild != -1) {
                                    clientIdentificationbuffer.writeVarInt(CacheSettings.subBuild);
                                }
                                clientIdentificationbuffer.writeByte(GameClient.gameState * -1233866115 == 5 ? 1 : 0);
                                // The block from SpriteLoader2.buildLoginPacket is copied as
                                // written. blockStart is then moved past it, so the later
                                // writeRange leaves this prefix out.
                                ByteStream loginBlock = SpriteLoader2.buildLoginPacket();
                                clientIdentificationbuffer.writeBytes(loginBlock.data, 0, loginBlock.index * 385051775);
                                blockStart = clientIdentificationbuffer.index * 385051775;
                                // A flag byte of 1 means no token, that is a token equal to -1
                                // once unscaled, and the username string follows. Otherwise 0 is
                                // written and the stored token follows as a long.
                                clientIdentificationbuffer.writeByte(ClientState2.token * 122690138525332847L == -1L ? 1 : 0);
                                if (ClientState2.token * 122690138525332847L == -1L) {
                                    clientIdentificationbuffer.writeString(ClientState2.username);
                                } else {
                                    clientIdentificationbuffer.writeLong(122690138525332847L * ClientState2.token);
                                }
                            }

                            clientIdentificationbuffer.writeByte(ClientMode.getCurrent().getId());
                            clientIdentificationbuffer.writeInt(-2110394505 * NativeLibraries.count);
                            clientIdentificationbuffer.writeInt(ByteIndexAttribute.sharedCount * -1111710645);
                            clientIdentificationbuffer.writeByte(Client.localPlayerState.renderOption.getValue());
                            Network.readHeader(clientIdentificationbuffer);
                            clientIdentificationbuffer.writeString(GameClient.loginSessionToken);
                            clientIdentificationbuffer.writeVarInt(-1154804873 * GameClient.clientVersion);
                            ByteStream preferences = Client.localPlayerState.encodePreferences();
                            clientIdentificationbuffer.writeByte(385051775 * preferences.index);
                            clientIdentificationbuffer.writeBytes(preferences.data, 0, preferences.index * 385051775);
                            GameClient.handshakeSent = true;
                            clientIdentificationbuffer.writeVarInt(GameClient.localeId * -2059460167);
                            clientIdentificationbuffer.writeLong(GameClient.machineId * -5648129435911399733L);
                            // A presence byte for the proxy host, followed by the string only when
                            // it is non-null.
                            clientIdentificationbuffer.writeByte(GameClient.proxyHost == null ? 0 : 1);
                            if (GameClient.proxyHost != null) {
                                clientIdentificationbuffer.writeString(GameClient.proxyHost);
                            }

                            clientIdentificationbuffer.writeByte(NativeLibraries.isLoaded("jagtheora") ? 1 : 0);
                            clientIdentificationbuffer.writeByte(GameClient.membersOnly ? 1 : 0);
                            clientIdentificationbuffer.writeByte(GameClient.lowMemory ? 1 : 0);
                            clientIdentificationbuffer.writeByte(ObjectDefinition.displayMode * -180909151);
                            clientIdentificationbuffer.writeVarInt(1886068421 * GameClient.languageId);
                            clientIdentificationbuffer.writeString(GameClient.languageName);
                            // Writes 1 when there is no current world or its id differs from
                            // NetworkManager.currentFont's, and 0 when the ids match.
                            clientIdentificationbuffer.writeByte(WorldSelection.current == null || 1606920449 * NetworkManager.currentFont.worldId != WorldSelection.current.worldId * 1606920449 ? 1 : 0);
                            ScriptHandlers.writeHandshakeEntries(clientIdentificationbuffer);
                            // clientId is sent unless it is empty or equals "not", "system",
                            // "default" or "to", ignoring case. Then defaultName is sent instead.
                            // "MyClient" is sent as is, while "DEFAULT" gives defaultName.
                            clientIdentificationbuffer.writeString(!clientId.isEmpty() &&
                            		!clientId.equalsIgnoreCase("not") &&
                            		!clientId.equalsIgnoreCase("system") &&
                            		!clientId.equalsIgnoreCase("default") &&
                            		!clientId.equalsIgnoreCase("to") ? clientId : defaultName);
                            // Everything from blockStart to the current end is passed to
                            // writeRange together with the session seeds, before the length is
                            // patched.
                            clientIdentificationbuffer.writeRange(InterfaceData.sessionSeeds, blockStart, 385051775 * clientIdentificationbuffer.index);
                            // The patched length counts every byte after the zero int, including
                            // the range just processed.
                            clientIdentificationbuffer.patchLength(385051775 * clientIdentificationbuffer.index - clientIdentificationStart);
                        } else {
                        	SlotType loginType;
                            if (ClientState2.fullLogin) {
                                loginType = SlotType.FULL_LOGIN;
                            } else {
                                loginType = SlotType.LOBBY_LOGIN;
                            }
                            clientIdentificationbuffer.writeByte(-1813470547 * loginType.id);
                            clientIdentificationbuffer.writeInt(0);
                            clientIdentificationStart = 385051775 * clientIdentificationbuffer.index;
                            int blockStart = 385051775 * clientIdentificationbuffer.index;
                            if (!ClientState2.fullLogin) {
                                clientIdentificationbuffer.writeVarInt(718);
                                if (CacheSettings.subBuild != -1) {
                                    clientIdentificationbuffer.writeVarInt(CacheSettings.subBuild);
                                }

                                ByteStream loginBlock = SpriteLoader2.buildLoginPacket();
                                clientIdentificationbuffer.writeBytes(loginBlock.data, 0, loginBlock.index * 385051775);
                                blockStart = clientIdentificationbuffer.index * 385051775;
                                clientIdentificationbuffer.writeByte(122690138525332847L * ClientState2.token == -1L ? 1 : 0);
                                if (-1L == 122690138525332847L * ClientState2.token) {
                                    clientIdentificationbuffer.writeString(ClientState2.username);
                                } else {
                                    clientIdentificationbuffer.writeLong(122690138525332847L * ClientState2.token);
                                }
                            }

                            // The lobby layout differs from the game layout: it has the world type
                            // and script runtime ids and optional system profile bytes. It lacks
                            // the client mode, the native library counts and the proxy fields.
                            clientIdentificationbuffer.writeByte(-937307905 * GameClient.worldType.id);
                            clientIdentificationbuffer.writeByte(ModelTemplate.scriptRuntime.getId());
                            Network.readHeader(clientIdentificationbuffer);
                            clientIdentificationbuffer.writeString(GameClient.loginSessionToken);
                            ByteStream preferences = Client.localPlayerState.encodePreferences();
                            clientIdentificationbuffer.writeByte(preferences.index * 385051775);
                            clientIdentificationbuffer.writeBytes(preferences.data, 0, preferences.index * 385051775);
                            // The profile is written only when the cache is not disabled. Its
                            // stream is sized by encodedLength, and the whole backing array is
                            // copied, not just the written index.
                            if (!CacheSettings.cacheDisabled) {
                            	ByteStream buff = new ByteStream(SystemInfo.profile.encodedLength());
                                SystemInfo.profile.writeTo(buff);
                                clientIdentificationbuffer.writeBytes(buff.data, 0, buff.data.length);
                            }
                            clientIdentificationbuffer.writeVarInt(-1154804873 * GameClient.clientVersion);
                            clientIdentificationbuffer.writeVarInt(GameClient.languageId * 1886068421);
                            clientIdentificationbuffer.writeString(GameClient.languageName);
                            ScriptHandlers.writeHandshakeEntries(clientIdentificationbuffer);
                            // This list of rejected words has no "not", so in the lobby branch a
                            // clientId of "not" is sent unchanged.
                            clientIdentificationbuffer.writeString(!clientId.isEmpty() &&
                            		!clientId.equalsIgnoreCase("system") &&
                            		!clientId.equalsIgnoreCase("default") &&
                            		!clientId.equalsIgnoreCase("to") ? clientId : defaultName);
                            clientIdentificationbuffer.writeRange(InterfaceData.sessionSeeds, blockStart, 385051775 * clientIdentificationbuffer.index);
                            clientIdentificationbuffer.patchLength(385051775 * clientIdentificationbuffer.index - clientIdentificationStart);
                        }

                        ClientState2.writer.enqueuePacket(clientIdentification);
                        ClientState2.writer.flushPackets(-1062695636);
                        // remoteAddress is built from the seeds before they change. The continue
                        // packet later sets it as its stream's cipher.
                        ClientState2.writer.remoteAddress = new SeedGenerator(InterfaceData.sessionSeeds);

                        int i;
                        // Each of the first four seeds is raised by 50 before altAddress is built,
                        // so the two generators start from different seeds. altAddress becomes the
                        // scratch buffer's cipher.
                        for (i = 0; i < 4; ++i) {
                            InterfaceData.sessionSeeds[i] += 50;
                        }

                        ClientState2.writer.altAddress = new SeedGenerator(InterfaceData.sessionSeeds);
                        new SeedGenerator(InterfaceData.sessionSeeds);
                        ClientState2.writer.scratchBuffer.setCipher(ClientState2.writer.altAddress);
                        // The seeds are dropped. Any later step that passes
                        // InterfaceData.sessionSeeds receives null until it is set again.
                        InterfaceData.sessionSeeds = null;
                        ClientState2.state = 1443598798;
                    }

                    if (94 == -707576455 * ClientState2.state) {
                        if (!ClientState2.writer.getOutput().hasBytes(1)) {
                            return;
                        }

                        ClientState2.writer.getOutput().readInto(ClientState2.writer.scratchBuffer.data, 0, 1);
                        // The unsigned response opcode picks the next step. 29 and 45 are saved
                        // for a later state, 1 and 42 are logged and end here, 23 retries while
                        // fewer than three attempts have been made, and 35 can switch to a full
                        // login.
                        int loginOpcode = ClientState2.writer.scratchBuffer.data[0] & 255;
                        if (21 == loginOpcode) {
                            ClientState2.state = 2056752677;
                        } else if (29 != loginOpcode && 45 != loginOpcode) {
                            if (loginOpcode == 1) {
                                ClientState2.state = -931578236;
                                LoginLogger.log(loginOpcode);
                                return;
                            }

                            if (loginOpcode == 2) {
                                ClientState2.state = 1601365905;
                            } else {
                                if (15 != loginOpcode) {
                                    // A 23 with fewer than three attempts closes the writer,
                                    // zeroes elapsed, steps attempts and sets the state startLogin
                                    // uses, so the connection starts over.
                                    if (loginOpcode == 23 && 1820934059 * ClientState2.attempts < 3) {
                                        ClientState2.elapsed = 0;
                                        ClientState2.attempts -= 72367357;
                                        ClientState2.state = -455386772;
                                        ClientState2.writer.closeWriter();
                                        return;
                                    }

                                    if (loginOpcode == 42) {
                                        ClientState2.state = 1244222307;
                                        LoginLogger.log(loginOpcode);
                                        return;
                                    }

                                    // Only a session login that is not already full, whose scaled
                                    // loginMode is not -1, turns a 35 into a full login and
                                    // reconnects. elapsed is zeroed and attempts is left
                                    // unchanged.
                                    if (ClientState2.useSession && !ClientState2.fullLogin && -1 != 2084404473 * ClientState2.loginMode && 35 == loginOpcode) {
                                        ClientState2.fullLogin = true;
                                        ClientState2.elapsed = 0;
                                        ClientState2.state = -455386772;
                                        ClientState2.writer.closeWriter();
                                        return;
                                    }

                                    // Any opcode not handled above is logged as the error, and the
                                    // writer is closed and recovery runs.
                                    ClientState2.state = -395862839;
                                    LoginLogger.log(loginOpcode);
                                    ClientState2.writer.closeWriter();
                                    ErrorHandler.recover();
                                    return;
                                }

                                // Opcode 15 sets currentIndex and state before moving on. The
                                // state that tests whether the scaled currentIndex is -2 then
                                // reads a two-byte size before the payload.
                                ClientState2.writer.currentIndex = -1763582762;
                                ClientState2.state = 907883401;
                            }
                        } else {
                            // The opcode is kept scaled in OpcodeHolder.lastOpcode, so the state
                            // that reads the trailing bytes knows whether one byte or three
                            // follow.
                            OpcodeHolder.lastOpcode = loginOpcode * 974522705;
                            ClientState2.state = -616044022;
                        }
                    }

                    if (ClientState2.state * -707576455 == 117) {
                        ClientState2.writer.resetBuffers();
                        ViewportManager packet = ObjectTypeTable.newSharedBuffer();
                        PacketReader packetBuffer = packet.stream;
                        // The continue packet's stream uses remoteAddress as its cipher before its
                        // two-byte opcode is written with writeShort. The call then returns at
                        // once.
                        packetBuffer.setCipher(ClientState2.writer.remoteAddress);
                        packetBuffer.writeShort(-1813470547 * SlotType.CONTINUE.id);
                        ClientState2.writer.enqueuePacket(packet);
                        ClientState2.writer.flushPackets(-1208418920);
                        ClientState2.state = 1443598798;
                        return;
                    }

                    if (125 == ClientState2.state * -707576455) {
                        if (ClientState2.writer.getOutput().hasBytes(1)) {
                            ClientState2.writer.getOutput().readInto(ClientState2.writer.scratchBuffer.data, 0, 1);
                            // One byte is stored in retryCount. Code 21 is logged, and the writer
                            // is closed and recovery runs.
                            ClientState2.retryCount = (ClientState2.writer.scratchBuffer.data[0] & 255) * -1954130922;
                            ClientState2.state = -395862839;
                            LoginLogger.log(21);
                            ClientState2.writer.closeWriter();
                            ErrorHandler.recover();
                            return;
                        }

                        return;
                    }

                    if (-707576455 * ClientState2.state == 203) {
                        if (ClientState2.writer.getOutput().hasBytes(2)) {
                            ClientState2.writer.getOutput().readInto(ClientState2.writer.scratchBuffer.data, 0, 2);
                            // Two bytes form a big-endian queue position. 0x01 0x2C give (1 << 8)
                            // + 44 = 300.
                            ClientState2.queuePosition = (((ClientState2.writer.scratchBuffer.data[0] & 255) << 8) + (ClientState2.writer.scratchBuffer.data[1] & 255)) * -1156978587;
                            ClientState2.state = 1443598798;
                            return;
                        }

                        return;
                    }

                    if (-707576455 * ClientState2.state == 186) {
                        // After opcode 29 a single byte gives retryDelay. After 45, three bytes
                        // give retryDelay from the first byte and extra from the next two in
                        // big-endian order. Any other saved opcode throws, and the outer catch
                        // wraps it.
                        if (29 == OpcodeHolder.lastOpcode * 1892081585) {
                            if (!ClientState2.writer.getOutput().hasBytes(1)) {
                                return;
                            }

                            ClientState2.writer.getOutput().readInto(ClientState2.writer.scratchBuffer.data, 0, 1);
                            ClientState2.retryDelay = 1200969765 * (ClientState2.writer.scratchBuffer.data[0] & 255);
                        } else {
                            if (OpcodeHolder.lastOpcode * 1892081585 != 45) {
                                throw new IllegalStateException();
                            }

                            if (!ClientState2.writer.getOutput().hasBytes(3)) {
                                return;
                            }

                            ClientState2.writer.getOutput().readInto(ClientState2.writer.scratchBuffer.data, 0, 3);
                            ClientState2.retryDelay = 1200969765 * (ClientState2.writer.scratchBuffer.data[0] & 255);
                            ClientState2.extra = 1719895145 * ((ClientState2.writer.scratchBuffer.data[2] & 255) + ((ClientState2.writer.scratchBuffer.data[1] & 255) << 8));
                        }

                        ClientState2.state = -395862839;
                        // The saved opcode is logged and the writer is closed and recovery runs,
                        // whichever of the two branches ran.
                        LoginLogger.log(1892081585 * OpcodeHolder.lastOpcode);
                        ClientState2.writer.closeWriter();
                        ErrorHandler.recover();
                        return;
                    }

                    if (137 == ClientState2.state * -707576455) {
                        if (ClientState2.writer.getOutput().hasBytes(1)) {
                            ClientState2.writer.getOutput().readInto(ClientState2.writer.scratchBuffer.data, 0, 1);
                            // One unsigned byte gives the length of the login details read by the
                            // next state.
                            ClientState2.responseLength = 1962471985 * (ClientState2.writer.scratchBuffer.data[0] & 255);
                            ClientState2.state = 1541841972;
                            return;
                        }

                        return;
                    }

                    if (-707576455 * ClientState2.state == 148) {
                        PacketReader pkt = ClientState2.writer.scratchBuffer;
                        if (264 == ClientState2.gameMode * -122629167) {
                            // The whole details block must be present before any field is read.
                            // The reads below must follow the server's field order exactly.
                            if (!ClientState2.writer.getOutput().hasBytes(-1359010095 * ClientState2.responseLength)) {
                                return;
                            }

                            ClientState2.writer.getOutput().readInto(pkt.data, 0, ClientState2.responseLength * -1359010095);
                            pkt.index = 0;
                            GameClient.playerRights = pkt.readUnsignedByte() * 1835619115;
                            GameClient.membershipTier = pkt.readUnsignedByte() * -418443653;
                            GameClient.rememberMe = pkt.readUnsignedByte() == 1;
                            GameClient.forceReset = pkt.readUnsignedByte() == 1;
                            GameClient.verified = pkt.readUnsignedByte() == 1;
                            GameClient.tutorialDone = pkt.readUnsignedByte() == 1;
                            GameClient.localPlayerIndex = pkt.readUnsignedShort() * 1448461709;
                            GameClient.isBoosted = pkt.readUnsignedByte() == 1;
                            CacheEntry.globalCount = pkt.readInt() * 777394511;
                            GameClient.freeToPlayFlag = pkt.readUnsignedByte() == 1;
                            // ConfigHolder.config is set to what readBytes(-796084606) returns
                            // from the details stream.
                            ConfigHolder.config = pkt.readBytes(-796084606);
                            // Both task queues are enabled or disabled by the free-to-play flag
                            // just read.
                            GameClient.taskQueue.getSettings().setEnabled(GameClient.freeToPlayFlag);
                            GameClient.secondaryTaskQueue.getSettings().setEnabled(GameClient.freeToPlayFlag);
                            ItemDefinitionLoader itemLoader = GameState.sharedCache;
                            boolean freeToPlay = GameClient.freeToPlayFlag;
                            ItemDefinitionLoader items = itemLoader;

                            try {
                                // The item cache is cleared only when the flag actually changes,
                                // so a later login with the same flag keeps its cached
                                // definitions.
                                if (items.freeToPlay != freeToPlay) {
                                	items.freeToPlay = freeToPlay;
                                    items.clearCaches();
                                }

                            } catch (RuntimeException e1) {
                                throw ErrorWrapper.wrapException(e1, "tq.p()");
                            }

                            NpcDefinitionCache npcLoader = NpcDefinitionLoader.instance;
                            boolean npcFreeToPlay = GameClient.freeToPlayFlag;
                            NpcDefinitionCache npcs = npcLoader;

                            try {
                                // The NPC cache follows the same rule: it refreshes only when the
                                // flag differs from the stored one.
                                if (npcs.ready != npcFreeToPlay) {
                                	npcs.ready = npcFreeToPlay;
                                	npcs.refresh();
                                }
                            } catch (RuntimeException e1) {
                                throw ErrorWrapper.wrapException(e1, "uy.f()");
                            }

                            // Once the fields are applied, the username is copied to Interface,
                            // WorldUpdater.saveState runs, and plugin login events are handled.
                            Interface.username = ClientState2.username;
                            WorldUpdater.saveState();
                            PluginManager.handleLoginEvents();
                        } else {
                            if (!ClientState2.writer.getOutput().hasBytes(ClientState2.responseLength * -1359010095)) {
                                return;
                            }

                            ClientState2.writer.getOutput().readInto(pkt.data, 0, ClientState2.responseLength * -1359010095);
                            pkt.index = 0;
                            GameClient.playerRights = pkt.readUnsignedByte() * 1835619115;
                            GameClient.membershipTier = pkt.readUnsignedByte() * -418443653;
                            GameClient.rememberMe = pkt.readUnsignedByte() == 1;
                            CacheEntry.globalCount = pkt.readInt() * 777394511;
                            SceneInfoHolder.sceneInfo.statusByte = (byte) pkt.readUnsignedByte();
                            GameClient.forceReset = pkt.readUnsignedByte() == 1;
                            GameClient.verified = pkt.readUnsignedByte() == 1;
                            // serverClock is stored scaled. The offset is the unscaled server
                            // clock minus the local monotonic time minus a smart int. 1000 - 400 -
                            // 50 gives 550 before scaling.
                            ClientState.serverClock = pkt.readLong() * 9182695496232067233L;
                            ClockHolder.offset = (-536549149186981023L * ClientState.serverClock - NpcPatcher.nextMonotonicTime() - pkt.readSmartInt()) * -7894334964002250373L;
                            // Bit 0 of the flags byte sets isBoosted and bit 1 sets secureChannel.
                            // A value of 3 sets both, and 2 sets only secureChannel.
                            int flags = pkt.readUnsignedByte();
                            GameClient.isBoosted = 0 != (flags & 1);
                            com.engine.shared.core.ClientCore.secureChannel = 0 != (flags & 2);
                            com.engine.shared.core.ClientCore.nodeCount = pkt.readSmart() * -1704395451;
                            ChannelFlags.enabled = pkt.readUnsignedByte() == 1;
                            ScriptValues.value = pkt.readSmart() * -442700441;
                            ClientLimits.limitA = pkt.readUnsignedShort() * -1652734029;
                            PacketType.length = pkt.readUnsignedShort() * 808373911;
                            LinkedNode.sharedLimit = pkt.readUnsignedShort() * -591256495;
                            LinkedNode.workerSetting = pkt.readSmart() * -1316190437;
                            // A new Worker built from the setting just read is started on its own
                            // thread each time this branch runs.
                            WorkerHolder.worker = new Worker(LinkedNode.workerSetting * 2071493395);
                            new Thread(WorkerHolder.worker).start();
                            StatsHolder.valueX = pkt.readUnsignedByte() * 1240622393;
                            ScriptDispatch.instanceCount = pkt.readUnsignedShort() * 556974909;
                            LimitHolder.limit = pkt.readUnsignedShort() * 580840459;
                            com.engine.shared.core.ClientCore.serverFlag = pkt.readUnsignedByte() == 1;
                            ClientConfig clientConfig = SceneInfoHolder.sceneInfo;
                            // The server name string is stored in ServerConfig.name and resolved
                            // into the scene config's activeName.
                            clientConfig.activeName = clientConfig.resolve(ServerConfig.name = pkt.readString());
                            StatsHolder.valueY = pkt.readUnsignedByte() * 821936487;
                            OptionHolder.flags = pkt.readSmart() * 2029589759;
                            GameClient.hasWorldHint = pkt.readUnsignedByte() == 1;
                            (WorldSelection.current = new World()).worldId = pkt.readUnsignedShort() * 348739329;
                            // A read id of 65535, the largest unsigned short, is not kept. A fixed
                            // stored value replaces it.
                            if (65535 == 1606920449 * WorldSelection.current.worldId) {
                                WorldSelection.current.worldId = -348739329;
                            }

                            WorldSelection.current.address = pkt.readString();
                            LoginStates activePhase = LoginStates.ACTIVE;
                            // The login UI opens only when the phase is not RESTRICTED, the phase
                            // is not LIMITED or the player's rights are at least 2, and the
                            // current world entry is the same as the pending one.
                            if (StateHolder.currentPhase != LoginStates.RESTRICTED && (StateHolder.currentPhase != LoginStates.LIMITED || 1806357379 * GameClient.playerRights < 2) && NetworkManager.currentFont.isSameWorld(NetworkManager.pendingFont)) {
                                LoginUi.open();
                            }
                        }

                        if (!GameClient.rememberMe || GameClient.verified) {
                            boolean bmJ = GameClient.isBoosted;
                        }

                        // The login sound starts only in the ACTIVE phase, in either mode.
                        if (LoginStates.ACTIVE == StateHolder.currentPhase) {
                            SoundManager.loginSound.start();
                        }

                        // Outside mode 264 the login ends here. Code 2 is logged, network state is
                        // cleared, the game state becomes 14 and the pending channel is cleared.
                        // Mode 264 goes on to read more data.
                        if (264 != ClientState2.gameMode * -122629167) {
                            ClientState2.state = -395862839;
                            LoginLogger.log(2);
                            NetCleanup.clear();
                            Bzip2Decoder.setGameState(14);
                            ClientState2.writer.pendingNodeA = null;
                            return;
                        }

                        ClientState2.state = -101133317;
                    }

                    if (-707576455 * ClientState2.state == 163) {
                        if (!ClientState2.writer.getOutput().hasBytes(3)) {
                            return;
                        }

                        // Three bytes land in scratch bytes 0 to 2. The next state parses them
                        // without reading them again.
                        ClientState2.writer.getOutput().readInto(ClientState2.writer.scratchBuffer.data, 0, 3);
                        ClientState2.state = -952382928;
                    }

                    if (-707576455 * ClientState2.state == 176) {
                        PacketReader stream;
                        (stream = ClientState2.writer.scratchBuffer).index = 0;
                        // When hasFlag reports that a further byte is needed, it is read into
                        // position 3, after the three bytes already held.
                        if (stream.hasFlag()) {
                            if (!ClientState2.writer.getOutput().hasBytes(1)) {
                                return;
                            }

                            ClientState2.writer.getOutput().readInto(stream.data, 3, 1);
                        }

                        // readByteIndex selects the channel from ClientCore.getChannels(), and the
                        // following unsigned short gives the payload size kept in currentIndex.
                        ClientState2.writer.pendingNodeA = com.engine.shared.core.ClientCore.getChannels()[stream.readByteIndex()];
                        ClientState2.writer.currentIndex = stream.readUnsignedShort() * -1265692267;
                        ClientState2.state = 1878180878;
                    }

                    if (158 == -707576455 * ClientState2.state) {
                        // Nothing is processed until the whole payload of currentIndex bytes is
                        // available.
                        if (ClientState2.writer.getOutput().hasBytes(-866602563 * ClientState2.writer.currentIndex)) {
                            ClientState2.writer.getOutput().readInto(ClientState2.writer.scratchBuffer.data, 0, -866602563 * ClientState2.writer.currentIndex);
                            ClientState2.writer.scratchBuffer.index = 0;
                            int packetSize = ClientState2.writer.currentIndex * -866602563;
                            ClientState2.state = -395862839;
                            LoginLogger.log(2);
                            HandlerCache.flush();
                            // As after a lobby login: the game state (14) reads the game's packets.
                            Bzip2Decoder.setGameState(14);
                            // processPacket parses the start of the payload. Whatever it leaves
                            // unread becomes a queued work task.
                            com.engine.shared.core.ClientCore.processPacket(ClientState2.writer.scratchBuffer, 837096225);
                            int remaining;
                            // With a size of 100 and 60 bytes consumed, 40 remain and are copied.
                            // The index then reaches 100 and the check below passes. A negative
                            // remainder returns with pendingNodeA still set.
                            if ((remaining = packetSize - ClientState2.writer.scratchBuffer.index * 385051775) < 0) {
                                return;
                            }

                            PacketReader stream = new PacketReader(remaining);
                            System.arraycopy(ClientState2.writer.scratchBuffer.data, ClientState2.writer.scratchBuffer.index * 385051775, stream.data, 0, remaining);
                            ClientState2.writer.scratchBuffer.index += remaining * 116413311;
                            // The remainder is queued as a STATIC map task when the selected
                            // channel is NodeSprite.primary, and as DYNAMIC otherwise.
                            if (ClientState2.writer.pendingNodeA == NodeSprite.primary) {
                                GameClient.taskQueue.add(new WorkTask(MapType.STATIC, stream));
                            } else {
                                GameClient.taskQueue.add(new WorkTask(MapType.DYNAMIC, stream));
                            }

                            // After the copy the scratch index must equal the payload size.
                            // Otherwise a RuntimeException with both numbers is thrown, and the
                            // outer catch wraps it.
                            if (packetSize != ClientState2.writer.scratchBuffer.index * 385051775) {
                                throw new RuntimeException(385051775 * ClientState2.writer.scratchBuffer.index + " " + packetSize);
                            }

                            ClientState2.writer.pendingNodeA = null;
                            return;
                        }

                        return;
                    }

                    // Any state without a block of its own ends the call here.
                    if (193 != ClientState2.state * -707576455) {
                        return;
                    }

                    // A scaled currentIndex of -2 means the size is not known yet, so two bytes
                    // are read first to get it.
                    if (-2 == -866602563 * ClientState2.writer.currentIndex) {
                        if (!ClientState2.writer.getOutput().hasBytes(2)) {
                            return;
                        }

                        ClientState2.writer.getOutput().readInto(ClientState2.writer.scratchBuffer.data, 0, 2);
                        ClientState2.writer.scratchBuffer.index = 0;
                        ClientState2.writer.currentIndex = ClientState2.writer.scratchBuffer.readUnsignedShort() * -1265692267;
                    }

                    // The payload is processed only when complete. Code 15 is logged and
                    // WorldFlush runs before parsing, and the parse must consume exactly
                    // payloadSize bytes.
                    if (ClientState2.writer.getOutput().hasBytes(-866602563 * ClientState2.writer.currentIndex)) {
                        ClientState2.writer.getOutput().readInto(ClientState2.writer.scratchBuffer.data, 0, ClientState2.writer.currentIndex * -866602563);
                        ClientState2.writer.scratchBuffer.index = 0;
                        int payloadSize = ClientState2.writer.currentIndex * -866602563;
                        ClientState2.state = -395862839;
                        LoginLogger.log(15);
                        WorldFlush.run();
                        com.engine.shared.core.ClientCore.processPacket(ClientState2.writer.scratchBuffer, 822397380);
                        if (385051775 * ClientState2.writer.scratchBuffer.index != payloadSize) {
                            throw new RuntimeException(ClientState2.writer.scratchBuffer.index * 385051775 + " " + payloadSize);
                        }

                        ClientState2.writer.pendingNodeA = null;
                    }

                    return;
                } catch (IOException e) {
                    ClientState2.writer.closeWriter();
                    if (1820934059 * ClientState2.attempts < 3) {
                        if (264 == -122629167 * ClientState2.gameMode) {
                            NetworkManager.currentFont.toggleHeartbeat();
                        } else {
                            WorldSelection.activeWorld.toggleHeartbeat();
                        }

                        ClientState2.elapsed = 0;
                        ClientState2.attempts -= 72367357;
                        ClientState2.state = -455386772;
                        return;
                    }

                    ClientState2.state = -395862839;
                    LoginLogger.log(-4);
                    ErrorHandler.recover();
                    return;
                }
            }
        } catch (RuntimeException e) {
            // Runtime failures from any state are passed to ErrorWrapper.wrapException with the
            // tag "sy.c()", and the result is thrown.
            throw ErrorWrapper.wrapException(e, "sy.c()");
        }
    }

    public static void startLogin(boolean fullLogin, boolean useSession, String username, String password, long token) {
        try {
            ClientState2.fullLogin = fullLogin;
            // loginMode is overwritten only for a login without a session. A session login keeps
            // its previous mode, which the opcode 35 check later tests.
            if (!useSession) {
                ClientState2.loginMode = -2035975497;
            }

            ClientState2.useSession = useSession;
            ClientState2.username = username;
            ClientState2.password = password;
            // The token is stored in the same scaled form used for the token read from the server.
            // The identification packet unscales it and compares it with -1.
            ClientState2.token = token * -2742373017286080113L;
            // Without a session, an empty username or password logs 3 and leaves the state
            // untouched, so the state machine is not started. A null username throws, and the
            // failure is wrapped.
            if (!ClientState2.useSession && (ClientState2.username.equals("") || ClientState2.password.equals(""))) {
                LoginLogger.log(3);
            } else {
                // The retry counters are cleared unless the scaled game mode is 136.
                if (ClientState2.gameMode * -122629167 != 136) {
                    ClientState2.retryCount = 0;
                    ClientState2.retryDelay = -1200969765;
                    ClientState2.extra = -1719895145;
                }

                ClientState2.writer.closed = false;
                LoginLogger.log(-3);
                // The handshake starts with attempts and elapsed at zero, so the first timeout the
                // state machine applies is 250.
                ClientState2.state = -455386772;
                ClientState2.elapsed = 0;
                ClientState2.attempts = 0;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "sy.e()");
        }
    }
}
