/*
 * Runs a background loop that ticks task slots, and advances a login handshake by one step per
 * call to handleLoginState. run keeps ticking the two slots inherited from TaskRunner until
 * stopRequested is set, and reports its activity through running. handleLoginState is driven by
 * ScriptOps5.sessionStore. In the primary instance it opens the connection, sends the login packet
 * and switches to the secondary instance. The secondary instance waits for a one-byte reply, acts
 * on it and clears the state.
 */
package com.game;

import com.rs.GameClient;

import java.io.IOException;

public final class PollingTask extends TaskRunner implements Runnable {

    public static LoadTask pollerHandle;

    @Override
    public final void run() {
        try {
            // running is set before the loop starts and cleared both when the loop ends and when a
            // tick throws.
            this.running = true;

            try {
                while(!this.stopRequested) {
                    for(int i = 0; i < 2; ++i) {
                        // Empty slots are skipped.
                        ScriptExecutor2 r = this.tasks[i];
                        if (r != null) {
                            r.tick();
                        }
                    }
                    World.processTimeTicks(10L);
                    ScriptRenderHelper.postActionEvent(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.running = false;
                return;
            }

            this.running = false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "vn.run()");
        }
    }

    PollingTask() {
    }

    public static void handleLoginState() {
        try {
            // Does nothing when no login step is pending.
            if (null != ScriptOps5.sessionStore) {
                try {
                    int timeOut;
                    // The timeout is 250 when ScriptOps5.scratchB scales to zero, otherwise 2000.
                    // The counter ScriptOps5.scratchA is stepped on every call, and
                    // resetStanceState runs once its scaled value exceeds the timeout.
                    if (0 == -1868526275 * ScriptOps5.scratchB) {
                        timeOut = 250;
                    } else {
                        timeOut = 2000;
                    }

                    if ((ScriptOps5.scratchA -= 1475309103) * -1864800463 > timeOut) {
                        AppearanceModel.resetStanceState();
                    }

                    if (ScriptOps5.sessionStore == ScriptHandlers.primaryInstance) {

                        GameClient.gameConnection.connect(SpriteGlyphRenderer.openConnection(World.openSocket(), 15000), WorldSelection.activeWorld.address);
                        GameClient.gameConnection.flush();

                        ViewportManager packet;

                        // Packet layout: an id byte, then a zero short whose position becomes
                        // startSize, two shorts and the handshake keys. After that comes the
                        // section from offset onward, which is encoded with those keys at the end.
                        packet = ObjectTypeTable.newSharedBuffer();
                        packet.stream.writeByte(-1813470547 * SlotType.slot28.id);
                        packet.stream.writeShort(0);
                        int startSize = packet.stream.index * 385051775;
                        packet.stream.writeShort(718);
                        packet.stream.writeShort(ClientConstants.clientVersion);

                        // handshakeKeys must be set here, before encode and before the reply step,
                        // which derives both SeedGenerators from them.
                        com.rs.GameClient.handshakeKeys = DefinitionLoader.sendHandshake(packet);
                        int offset = packet.stream.index * 385051775;
                        packet.stream.writeData(GameClient.loginSessionToken);

                        packet.stream.writeShort(GameClient.clientVersion * -1154804873);
                        packet.stream.writeLong(GameClient.sessionId * -5648129435911399733L);
                        packet.stream.writeByte(ModelTemplate.scriptRuntime.getId());
                        packet.stream.writeByte(GameClient.worldType.id * -937307905);

                        Network.readHeader(packet.stream);

                        String random = GameClient.loginPassword;
                        // A flag byte of 0 or 1 tells whether password data follows.
                        if (null == random) {
                            packet.stream.writeByte(0);
                        } else {
                            packet.stream.writeByte(1);
                            packet.stream.writeData(random);
                        }
                        
                        com.util.functional.net.login.packet.LoginExtension.write(packet.stream);

                        packet.stream.index += 814893177;
                        // Encodes everything from offset up to the current index, then records the
                        // packet length measured from startSize.
                        packet.stream.encode(com.rs.GameClient.handshakeKeys, offset, 385051775 * packet.stream.index);
                        packet.stream.setLength(packet.stream.index * 385051775 - startSize);
                        GameClient.gameConnection.send(packet);
                        GameClient.gameConnection.setState(-1810127022);

                        // The next call waits for the reply instead of sending again.
                        ScriptOps5.sessionStore = ScriptHandlers.secondaryInstance;
                    }

                    if (ScriptHandlers.secondaryInstance == ScriptOps5.sessionStore) {

                        // Returns with nothing changed until at least one reply byte is available.
                        if (GameClient.gameConnection.getInput().hasAvailable(1)) {
                            GameClient.gameConnection.getInput().read(GameClient.gameConnection.scratchBuffer.data, 0, 1);

                            // The reply byte, read as unsigned, selects an OpcodeType.
                            ScriptOps5.frameSource = (OpcodeType) ZeroDefaultSetting.findByIndex(FloorItemLocator.allSequenceTypes(), GameClient.gameConnection.scratchBuffer.data[0] & 255);
                            if (ScriptOps5.frameSource == OpcodeType.type2) {

                                GameClient.gameConnection.remoteAddress = new SeedGenerator(com.rs.GameClient.handshakeKeys);

                                // The second generator's seed is each of the first four handshake
                                // keys plus 50; a key of 7, for example, becomes 57.
                                int[] seed = new int[4];
                                for (int i = 0; i < 4; i++) {
                                    seed[i] = 50 + com.rs.GameClient.handshakeKeys[i];
                                }

                                GameClient.gameConnection.altAddress = new SeedGenerator(seed);

                                new SeedGenerator(seed);
                                GameClient.gameConnection.scratchBuffer.setCipher(GameClient.gameConnection.altAddress);
                                Bzip2Decoder.setGameState(8);
                                GameClient.gameConnection.flush();

                                GameClient.gameConnection.scratchBuffer.index = 0;

                                GameClient.gameConnection.pendingNodeB = null;
                                GameClient.gameConnection.pendingNodeC = null;
                                GameClient.gameConnection.pendingNodeD = null;
                                GameClient.gameConnection.pendingCount = 0;
                            } else {
                                // Any other reply resets the connection.
                                GameClient.gameConnection.reset();
                            }

                            GameClient.gameConnection.pendingNodeA = null;
                            // Either way this step is finished, so sessionStore goes back to null
                            // and later calls do nothing.
                            ScriptOps5.sessionStore = null;
                        }
                    }
                } catch (IOException e) {
                    // An I/O failure leads to the same reset as the timeout.
                    AppearanceModel.resetStanceState();
                }

            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "vn.n()");
        }
    }
}
