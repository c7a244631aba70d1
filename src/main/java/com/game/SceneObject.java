/*
 * Linked scene element with position, size, a visibility flag and an id that scripts read. Two
 * unrelated static helpers sit alongside it. One submits a player opcode through the EventBus, and
 * the other is a script op that reads two ints and writes back a stock amount.
 */
package com.game;

public final class SceneObject extends LinkedNode {

    public int x;
    public int y;
    public int sizeX;
    public int sizeY;
    public int entityId = 745065385;
    public boolean visible = false;

    /**
     * The constructor overwrites the field initializer, so entityId always comes from the
     * argument.
     */
    SceneObject(int timer) {
        this.entityId = timer * -745065385;
    }

    /** The element's id, the value a script handling the element reads (MapSize.getParserValue). */
    public final int readValue() {
        return this.entityId * -530122905;
    }

    /**
     * Fires the opcode as an event of kind 6, submitting it at once.
     */
    public static void sendPlayerOpcode(int opcode) {
        try {
            EventBus.getOrCreateEvent(6, opcode).submit();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "act.r()");
        }
    }
    /**
     * itemId sits one slot below configId on the int stack. The lookup passes false as its third
     * argument, and the result is written back to the int stack.
     */
    static final void execPairOp(ScriptState parser) {
        try {
            parser.intStackPointer -= -783761378;
            int itemId = parser.intStack[parser.intStackPointer * 681479919];
            int configId = parser.intStack[1 + parser.intStackPointer * 681479919];
            parser.intStack[(parser.intStackPointer -= 391880689) * 681479919 - 1] = SoundEffect3.getStockAmount(itemId, configId, false);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "act.tl()");
        }
    }

}
