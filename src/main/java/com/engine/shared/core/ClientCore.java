package com.engine.shared.core;

import com.game.EventBus;
import com.game.Network;
import com.game.NodeSprite;
import com.game.PacketReader;
import com.game.PlayerActor;
import com.game.SceneConstants;
import com.rs.GameClient;
import com.rs.LocationInfo;

/**
 * The session values the login responses set (ChainIterator), the server packet types by opcode, and the decoder of the
 * packet a game login response carries.
 */
public final class ClientCore {
    /** Bit 2 of the lobby login flags. */
    public static boolean secureChannel;
    /** Read from the lobby login response; stored multiplied. */
    public static int nodeCount;
    public static boolean serverFlag;

    private ClientCore() {
    }

    /** The server packet types, indexed by opcode. */
    public static NodeSprite[] getChannels() {
        return NodeSprite.all();
    }

    /**
     * Reads the player list a game login response carries before the map data, in bits: the local player's position
     * (plane in bits 28-29, x in 14-27, y in 0-13, in world tiles), then for every other slot the position the player
     * updates add a player from (plane in bits 16-17, x >> 6 in 8-15, y >> 6 in 0-7). The local player is listed as
     * present and every other slot as empty, as SceneObject4.decodeLocUpdates lists them after an update.
     */
    public static void processPacket(PacketReader stream, int guard) {
        stream.beginBitAccess();
        int local = GameClient.localPlayerIndex * -442628795;
        // A fresh local player replaces any earlier one, held by both the player table and
        // SceneConstants.sharedCache.
        PlayerActor player = SceneConstants.sharedCache = GameClient.players[local] = new PlayerActor(GameClient.worldScene.getActorContext(), (byte) 0);
        player.index = local * 1714292119;
        // 30 bits: plane 2, x 14, y 14; for example, plane 1, x 3200, y 3300 is 1 << 28 | 3200 <<
        // 14 | 3300.
        int position = stream.readBits(30);
        LocationInfo base = GameClient.worldScene.getBase();
        player.plane = player.renderPlane = (byte) (position >> 28);
        GameClient.plane = -85701805 * player.plane;
        // World tiles become scene tiles by subtracting the base.
        player.pathX[0] = (position >> 14 & 16383) - base.x * -1760580017;
        player.pathY[0] = (position & 16383) - base.y * 283514611;
        Network.readCountA = 0;
        Network.readCountB = 0;
        // Both lists restart empty; the local player is the only entry of indexB.
        Network.indexB[(Network.readCountA -= 656365301) * 1168366243 - 1] = local;
        for (int index = 1; index < 2048; index++) {
            if (index != local) {
                int packed = stream.readBits(18);
                (Network.entityCache[index] = new EventBus()).clickCount = 1896571807 * ((packed >> 16 << 28) + ((packed >> 8 & 255) << 14) + (packed & 255));
                Network.indexA[(Network.readCountB += 854162319) * 1430471535 - 1] = index;
            }
        }
        stream.endBitAccess();
    }
}
