/*
 * Opcode is a fixed set of instances, each carrying a scaled id, all created during class
 * initialisation. The private constructor means no other instances can be made outside this class.
 * Alongside them sit camera and pointer statics and a group of script operations. These pop ints
 * from a ScriptState, resolve definitions, entities or option state, and then push one int back or
 * send a packet. Every operation rewraps a RuntimeException through ErrorWrapper with its own tag.
 */
package com.game;

import com.rs.NpcType;
import com.util.functional.StringUtil;

public final class Opcode {

    /**
     * The x the camera is sent to (fine units, 512 a tile, centred on the tile), -1 for none;
     * ClientGlobals.lastMarker holds the y.
     */
    public static int pendingOpcode;

    /** Dropped when the renderer changes. */
    static Object cachedImage;

    static Opcode opcode93;

    static Opcode opcode64;

    static Opcode opcode9;

    static Opcode opcode63;

    static Opcode opcode108;

    static Opcode opcode119;

    static Opcode opcode46;

    static Opcode opcode111;

    static Opcode opcode45;

    static Opcode opcode103;

    public static Opcode opcode13;

    static Opcode opcode40;

    static Opcode opcode116;

    static Opcode opcode120;

    static Opcode opcode41;

    static Opcode opcode78;

    static Opcode opcode33;

    static Opcode opcode58;

    static Opcode opcode124;

    static Opcode opcode24;

    static Opcode opcode74;

    static Opcode opcode106;

    /**
     * Created by its field initializer, which runs before the static block below because static
     * initializers run in textual order.
     */
    static Opcode opcode99 = new Opcode(99);

    static Opcode opcode44;

    public static Opcode opcode75;

    static Opcode opcode62;

    static Opcode opcode50;

    static Opcode opcode71;

    static Opcode opcode36;

    static Opcode opcode114;

    static Opcode opcode29;

    static Opcode opcode5;

    static Opcode opcode21;

    static Opcode opcode2;

    static Opcode opcode87;

    static Opcode opcode15;

    static Opcode opcode53;

    static Opcode opcode122;

    static Opcode opcode28;

    static Opcode opcode91;

    static Opcode opcode68;

    static Opcode opcode95;

    public static Opcode opcode82;

    public static Opcode opcode31;

    static Opcode opcode79;

    static Opcode opcode70;

    static Opcode opcode34;

    static Opcode opcode37;

    public static Opcode opcode1;

    static Opcode opcode7;

    static Opcode opcode109;

    static Opcode opcode84;

    static Opcode opcode90;

    static Opcode opcode72;

    static Opcode opcode8;

    static Opcode opcode101;

    static Opcode opcode20;

    static Opcode opcode54;

    static Opcode opcode11;

    static Opcode opcode55;

    static Opcode opcode17;

    static Opcode opcode49;

    static Opcode opcode10;

    static Opcode opcode67;

    static Opcode opcode102;

    static Opcode opcode43;

    static Opcode opcode60;

    static Opcode opcode83;

    static Opcode opcode73;

    static Opcode opcode0;

    public static Opcode opcode104;

    static Opcode opcode96;

    static Opcode opcode48;

    static Opcode opcode35;

    static Opcode opcode86;

    static Opcode opcode16;

    static Opcode opcode97;

    static Opcode opcode22;

    static Opcode opcode77;

    static Opcode opcode57;

    static Opcode opcode123;

    static Opcode opcode76;

    static Opcode opcode100;

    static Opcode opcode121;

    static Opcode opcode38;

    static Opcode opcode65;

    static Opcode opcode56;

    static Opcode opcode51;

    static Opcode opcode89;

    static Opcode opcode26;

    static Opcode opcode52;

    static Opcode opcode27;

    static Opcode opcode12;

    static Opcode opcode98;

    static Opcode opcode19;

    static Opcode opcode23;

    public static Opcode opcode80;

    static Opcode opcode85;

    static Opcode opcode39;

    static Opcode opcode92;

    static Opcode opcode112;

    static Opcode opcode118;

    static Opcode opcode6;

    static Opcode opcode61;

    static Opcode opcode115;

    static Opcode opcode42;

    static Opcode opcode94;

    static Opcode opcode117;

    static Opcode opcode110;

    static Opcode opcode107;

    static Opcode opcode105;

    static Opcode opcode113;

    static Opcode opcode30;

    static Opcode opcode69;

    static Opcode opcode47;

    static Opcode opcode18;

    static Opcode opcode81;

    static Opcode opcode14;

    static Opcode opcode3;

    public int id;

    static Opcode opcode88;

    static Opcode opcode59;

    static Opcode opcode66;

    public static Opcode opcode4;

    static Opcode opcode32;

    static Opcode opcode25;

    public static int pointerCount;

    public static PointerState[] pointers;

    public static int pointerIndex;

    static {
        opcode64 = new Opcode(64);
        opcode4 = new Opcode(4);
        opcode63 = new Opcode(63);
        opcode108 = new Opcode(108);
        opcode119 = new Opcode(119);
        opcode46 = new Opcode(46);
        opcode123 = new Opcode(123);
        opcode45 = new Opcode(45);
        opcode26 = new Opcode(26);
        opcode16 = new Opcode(16);
        opcode40 = new Opcode(40);
        opcode81 = new Opcode(81);
        opcode120 = new Opcode(120);
        opcode5 = new Opcode(5);
        opcode78 = new Opcode(78);
        opcode33 = new Opcode(33);
        opcode58 = new Opcode(58);
        opcode124 = new Opcode(124);
        opcode95 = new Opcode(95);
        opcode42 = new Opcode(42);
        opcode41 = new Opcode(41);
        opcode88 = new Opcode(88);
        opcode44 = new Opcode(44);
        opcode75 = new Opcode(75);
        opcode80 = new Opcode(80);
        opcode82 = new Opcode(82);
        opcode1 = new Opcode(1);
        opcode74 = new Opcode(74);
        opcode111 = new Opcode(111);
        opcode29 = new Opcode(29);
        opcode77 = new Opcode(77);
        opcode21 = new Opcode(21);
        opcode2 = new Opcode(2);
        opcode87 = new Opcode(87);
        opcode15 = new Opcode(15);
        opcode53 = new Opcode(53);
        opcode122 = new Opcode(122);
        opcode28 = new Opcode(28);
        opcode91 = new Opcode(91);
        opcode39 = new Opcode(39);
        opcode13 = new Opcode(13);
        opcode25 = new Opcode(25);
        opcode31 = new Opcode(31);
        opcode79 = new Opcode(79);
        opcode70 = new Opcode(70);
        opcode34 = new Opcode(34);
        opcode37 = new Opcode(37);
        opcode116 = new Opcode(116);
        opcode7 = new Opcode(7);
        opcode109 = new Opcode(109);
        opcode84 = new Opcode(84);
        opcode90 = new Opcode(90);
        opcode85 = new Opcode(85);
        opcode8 = new Opcode(8);
        opcode101 = new Opcode(101);
        opcode20 = new Opcode(20);
        opcode54 = new Opcode(54);
        opcode51 = new Opcode(51);
        opcode55 = new Opcode(55);
        opcode17 = new Opcode(17);
        opcode49 = new Opcode(49);
        opcode10 = new Opcode(10);
        opcode36 = new Opcode(36);
        opcode43 = new Opcode(43);
        opcode48 = new Opcode(48);
        opcode60 = new Opcode(60);
        opcode83 = new Opcode(83);
        opcode73 = new Opcode(73);
        opcode0 = new Opcode(0);
        opcode104 = new Opcode(104);
        opcode96 = new Opcode(96);
        opcode89 = new Opcode(89);
        opcode35 = new Opcode(35);
        opcode86 = new Opcode(86);
        opcode62 = new Opcode(62);
        opcode97 = new Opcode(97);
        opcode93 = new Opcode(93);
        opcode66 = new Opcode(66);
        opcode57 = new Opcode(57);
        opcode71 = new Opcode(71);
        opcode76 = new Opcode(76);
        opcode56 = new Opcode(56);
        opcode121 = new Opcode(121);
        opcode38 = new Opcode(38);
        opcode22 = new Opcode(22);
        opcode113 = new Opcode(113);
        opcode100 = new Opcode(100);
        opcode110 = new Opcode(110);
        opcode72 = new Opcode(72);
        opcode52 = new Opcode(52);
        opcode27 = new Opcode(27);
        opcode65 = new Opcode(65);
        opcode98 = new Opcode(98);
        opcode9 = new Opcode(9);
        opcode23 = new Opcode(23);
        opcode32 = new Opcode(32);
        opcode106 = new Opcode(106);
        opcode103 = new Opcode(103);
        opcode92 = new Opcode(92);
        opcode68 = new Opcode(68);
        opcode118 = new Opcode(118);
        opcode67 = new Opcode(67);
        opcode61 = new Opcode(61);
        opcode115 = new Opcode(115);
        opcode24 = new Opcode(24);
        opcode94 = new Opcode(94);
        opcode117 = new Opcode(117);
        opcode19 = new Opcode(19);
        opcode107 = new Opcode(107);
        opcode105 = new Opcode(105);
        opcode12 = new Opcode(12);
        opcode30 = new Opcode(30);
        opcode69 = new Opcode(69);
        opcode47 = new Opcode(47);
        opcode18 = new Opcode(18);
        opcode6 = new Opcode(6);
        opcode14 = new Opcode(14);
        opcode3 = new Opcode(3);
        opcode114 = new Opcode(114);
        opcode112 = new Opcode(112);
        opcode59 = new Opcode(59);
        opcode50 = new Opcode(50);
        opcode102 = new Opcode(102);
        opcode11 = new Opcode(11);
    }

    /**
     * Stores the id scaled rather than as passed, so code that reads id must undo the scaling.
     */
    private Opcode(int var1) {
        this.id = var1 * -1700037047;
    }

    /**
     * Pops an entity hash, then nulls both the listener argument array and its type array together
     * on the resolved component before refreshing it.
     */
    static final void clearListener(ScriptState var0) {
        try {
            var0.intStackPointer -= -391880689;
            int var1 = var0.intStack[var0.intStackPointer * 681479919];
            NpcType var2;
            (var2 = EntityLookup.lookupByHash(var1)).listenerArgs = null;
            var2.listenerArgTypes = null;
            ObjectRemover.refresh(var2);
        } catch (RuntimeException var3) {
            throw ErrorWrapper.wrapException(var3, "eb.bj(" + ')');
        }
    }

    /**
     * Pops an index into WorldInfo.defaultLoader and sends a memberRequest packet for that entry.
     */
    static final void sendMemberRequest(ScriptState var0) {
        try {
            var0.intStackPointer -= -391880689;
            int var1 = var0.intStack[var0.intStackPointer * 681479919];
            try {
                // A missing loader, an index below 0, or an index at or above the decoded count
                // sends nothing and raises no error. With a count of 10, index 10 is skipped while
                // 9 goes on to the status check.
                if (WorldInfo.defaultLoader != null && var1 >= 0 && var1 < 649879491 * WorldInfo.defaultLoader.count) {
                    TextCodec var2 = WorldInfo.defaultLoader.entries[var1];
                    // Only members without a status yet are requested.
                    if (-1 == var2.kind) {
                        PacketWriter var3 = CompareMode.selectRenderSurface();
                        ViewportManager var4;
                        (var4 = ColorScale.createBuffer(AckOpcodes.memberRequest, var3.remoteAddress)).stream.writeByte(2 + StringUtil.encodedLength(var2.label));
                        var4.stream.writeShort(var1);
                        var4.stream.writeString(var2.label);
                        var3.enqueuePacket(var4);
                    }
                }
            } catch (RuntimeException var5) {
                throw ErrorWrapper.wrapException(var5, "aiu.mo(" + ')');
            }
        } catch (RuntimeException var6) {
            throw ErrorWrapper.wrapException(var6, "eb.xy(" + ')');
        }
    }

    /**
     * Pops a definition id and a value index, the id being the one pushed first, and pushes
     * values[index] of that definition. A bad index throws and is rewrapped.
     */
    static final void pushDefinitionValue(ScriptState var0) {
        try {
            var0.intStackPointer -= -783761378;
            int var1 = var0.intStack[681479919 * var0.intStackPointer];
            int var2 = var0.intStack[var0.intStackPointer * 681479919 + 1];
            var0.intStack[(var0.intStackPointer -= 391880689) * 681479919 - 1] = AbstractRenderer.definitionLoader.get(var1).values[var2];
        } catch (RuntimeException var3) {
            throw ErrorWrapper.wrapException(var3, "eb.acu(" + ')');
        }
    }

    /**
     * Pops an option id and pushes that option's state from the local player's primary option.
     */
    static final void pushOptionState(ScriptState var0) {
        try {
            var0.intStackPointer -= -391880689;
            int var1 = var0.intStack[var0.intStackPointer * 681479919];
            // When MemoryTools is not ready, the popped id is still consumed and 3 is pushed in
            // place of a real state. The stack depth therefore ends the same on both paths.
            if (!MemoryTools.instance.isReady()) {
                var0.intStack[(var0.intStackPointer -= 391880689) * 681479919 - 1] = 3;
                return;
            }
            var0.intStack[(var0.intStackPointer -= 391880689) * 681479919 - 1] = Client.localPlayerState.primaryOption.getState(var1);
        } catch (RuntimeException var2) {
            throw ErrorWrapper.wrapException(var2, "eb.aou(" + ')');
        }
    }

    /**
     * Only in debug mode, pushes how many display modes Tag.decodeEntries finds; otherwise pushes
     * 0 without listing any modes.
     */
    static final void pushDisplayModeCount(ScriptState var0) {
        try {
            if (ClientFlags.debugEnabled) {
                PointerState[] var1 = Tag.decodeEntries(DisplaySettings.displayMode);
                var0.intStack[(var0.intStackPointer -= 391880689) * 681479919 - 1] = var1.length;
                return;
            }
            var0.intStack[(var0.intStackPointer -= 391880689) * 681479919 - 1] = 0;
        } catch (RuntimeException var2) {
            throw ErrorWrapper.wrapException(var2, "eb.aec(" + ')');
        }
    }

    static final void pushClientValue(ScriptState var0) {
        try {
            // Pushes ClientInfo.getValue() without popping anything.
            var0.intStack[(var0.intStackPointer -= 391880689) * 681479919 - 1] = ClientInfo.getValue();
        } catch (RuntimeException var1) {
            throw ErrorWrapper.wrapException(var1, "eb.adw(" + ')');
        }
    }
}
