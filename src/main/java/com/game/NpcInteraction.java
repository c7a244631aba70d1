/*
 * Interface reference tied to an NPC index. isVisible looks the index up in GameClient.npcTable;
 * when an entry exists, it runs the CODE_24 client script for this interface with the entry's
 * actor and the index. When there is no entry, it returns false.
 */
package com.game;

import com.rs.GameClient;

public final class NpcInteraction extends ClippedInterfaceRef {
    private int npcIndex;

    public NpcInteraction(int interfaceId, int subInterfaceId, int npcIndex) {
        super(interfaceId, subInterfaceId);
        this.npcIndex = -378595487 * npcIndex;
    }

    @Override
    public final boolean isVisible() {
        try {
            ObjectWrapper node;
            if ((node = (ObjectWrapper)GameClient.npcTable.get(119655585 * this.npcIndex)) == null) {
                return false;
            } else {
                ScriptRunner.runClientScript(ScriptType.CODE_24, -1617025021 * this.interfaceId, (Actor)node.value, this.npcIndex * 119655585);
                return true;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "ajj.a()");
        }
    }
}
