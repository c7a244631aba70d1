/*
 * Script operations that pop arguments from a ScriptState's int and object stacks and then push a
 * result or act on client state, plus a logout routine. Each operation pops all its arguments
 * before it pushes at most one int. The stack pointers are stored scaled, so subtracting twice the
 * negated step pops two values, and subtracting the plain step pushes one into the slot at pointer
 * minus one. The chat and logout code builds packets with ColorScale.createBuffer and queues them
 * on a connection. Each method rewraps any RuntimeException through ErrorWrapper with its own tag.
 */
package com.game;

import com.rs.GameClient;
import com.rs.NpcType;
import com.util.functional.StringUtil;

import com.game.GraphicsHooks$2;

public final class ChatHandler {

    /**
     * Pops two ints, a key into GameClient.openSubInterfaces and an expected interface id. Pushes
     * 1 only when an entry exists for the key and its decoded interfaceId equals the id; a missing
     * entry or a different id pushes 0.
     */
    static final void pushIsSameUser(ScriptState var0) {
        try {
            var0.intStackPointer -= -783761378;
            // Of the two popped values, the first sits in the lower slot, so it is the one the
            // script pushed first.
            int var1 = var0.intStack[681479919 * var0.intStackPointer];
            int var2 = var0.intStack[1 + var0.intStackPointer * 681479919];
            ClippedInterfaceRef var3;
            if ((var3 = (ClippedInterfaceRef)GameClient.openSubInterfaces.get(var1)) != null && var3.interfaceId * -1617025021 == var2) {
                var0.intStack[(var0.intStackPointer -= 391880689) * 681479919 - 1] = 1;
            } else {
                var0.intStack[(var0.intStackPointer -= 391880689) * 681479919 - 1] = 0;
            }

        } catch (RuntimeException var4) {
            throw ErrorWrapper.wrapException(var4, "ej.sc(" + ')');
        }
    }

    /**
     * Pops two strings and two ints and sends them as one chat packet. The first int is lowered by
     * one before sending, so a script value of 1 goes out as byte 0.
     */
    static final void sendChatMessage(ScriptState var0) {
        try {
            var0.objectStackPointer -= 1938723502;
            String var1 = (String)var0.objectStack[var0.objectStackPointer * -203050393];
            String var2 = (String)var0.objectStack[var0.objectStackPointer * -203050393 + 1];
            var0.intStackPointer -= -783761378;
            int var3 = var0.intStack[var0.intStackPointer * 681479919];
            int var4 = var0.intStack[var0.intStackPointer * 681479919 + 1];
            // A null second string is sent as empty instead of failing in the length calculation
            // below.
            if (var2 == null) {
                var2 = "";
            }

            // Only the first 80 characters are sent, so a 100-character text is cut to its first
            // 80.
            if (var2.length() > 80) {
                var2 = var2.substring(0, 80);
            }

            PacketWriter var5 = CompareMode.selectRenderSurface();
            ViewportManager var6;
            (var6 = ColorScale.createBuffer(AckOpcodes.chatMessage, var5.remoteAddress)).stream.writeByte(2 + StringUtil.encodedLength(var1) + StringUtil.encodedLength(var2));
            var6.stream.writeString(var1);
            var6.stream.writeByte(var3 - 1);
            var6.stream.writeByte(var4);
            var6.stream.writeString(var2);
            // The packet is queued on the same writer whose remote address was used to build the
            // buffer.
            var5.enqueuePacket(var6);
        } catch (RuntimeException var7) {
            throw ErrorWrapper.wrapException(var7, "ej.abn(" + ')');
        }
    }

    /**
     * Pops one int and stores it as the secondary option on the local player's state, then calls
     * WorldUpdater.saveState.
     */
    static final void sendTrigger(ScriptState var0) {
        try {
            Interface var1 = Client.localPlayerState;
            var0.intStackPointer -= -391880689;
            int var2 = var0.intStack[var0.intStackPointer * 681479919];
            var1.setOption(var1.secondaryOption, var2);
            WorldUpdater.saveState();
        } catch (RuntimeException var3) {
            throw ErrorWrapper.wrapException(var3, "ej.aiu(" + ')');
        }
    }

    /**
     * Pops an entity hash, resolves it through EntityLookup, and hands the result together with
     * this script state to ScriptExecutor2.run.
     */
    static final void pushPlayerInfo(ScriptState var0) {
        try {
            var0.intStackPointer -= -391880689;
            int var1 = var0.intStack[var0.intStackPointer * 681479919];
            ScriptExecutor2.run(EntityLookup.lookupByHash(var1), var0);
        } catch (RuntimeException var3) {
            throw ErrorWrapper.wrapException(var3, "ej.gn(" + ')');
        }
    }

    static final void pushSceneHeight(ScriptState var0) {
        try {
            // Reads from the secondary interface while secondaryActive is set, otherwise from the
            // primary one. Pushes its entry's decoded zoom without popping anything.
            NpcType var2 = (var0.secondaryActive?var0.secondaryInterface:var0.primaryInterface).entry;
            var0.intStack[(var0.intStackPointer -= 391880689) * 681479919 - 1] = var2.zoom * -261021353;
        } catch (RuntimeException var3) {
            throw ErrorWrapper.wrapException(var3, "ej.pq(" + ')');
        }
    }

    static final void pushGlobalValue(ScriptState var0) {
        try {
            var0.intStackPointer -= -391880689;
            int var1 = var0.intStack[var0.intStackPointer * 681479919];
            // Pops an index and pushes the int at that index in eventQueueRef.intValues. An index
            // outside the array throws, and the exception is rewrapped below.
            var0.intStack[(var0.intStackPointer -= 391880689) * 681479919 - 1] = var0.eventQueueRef.intValues[var1];
        } catch (RuntimeException var2) {
            throw ErrorWrapper.wrapException(var2, "ej.xa(" + ')');
        }
    }

    public static void logout(boolean var0) {
        try {
            // Does nothing while the decoded scene mode is 2 or 3. In any other mode it tears down
            // the session and sends the logout packet.
            if (1596783995 * GameClient.sceneMode != 2 && 1596783995 * GameClient.sceneMode != 3) {
                // Every registered Resettable is reset only when the flag is false; with true, the
                // entries keep their state.
                if(!var0) {
                    Resettable[] var3 = ResetRegistry.entries;

                    for(int var2 = 0; var2 < var3.length; ++var2) {
                        Resettable var1 = var3[var2];
                        var1.reset();
                    }
                }

                // Client state is cleared before the packet is queued, so the session is already
                // marked inactive when the packet goes out.
                GameClient.sceneMode = 1973597030;
                CacheNode.current = null;
                DefinitionLoader.pending = null;
                GameClient.sessionActive = false;
                GraphicsHooks$2.clear();
                ViewportManager var4;
                (var4 = ColorScale.createBuffer(AckOpcodes.logout, GameClient.gameConnection.remoteAddress)).stream.writeByte(var0?1:0);
                GameClient.gameConnection.enqueuePacket(var4);
            }
        } catch (RuntimeException var5) {
            throw ErrorWrapper.wrapException(var5, "ej.i(" + ')');
        }
    }

    static int messageIndex;

    /**
     * Fixed at 500 slots, and nothing in this class resizes it.
     */
    static Message[] messageCache = new Message[500];

    static int messageCount = 0;

    static Archive providerArchive;

    public static String text;

    public static short[] shortBuffer;

}
