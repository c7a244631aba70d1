/*
 * Builds a table of packet types, one per opcode from 0 to 159, each with a size value, and holds
 * static script operations that work on a ScriptState's int and object stacks. Static fields
 * initialize in source order, so byOpcode exists before the types are built, each constructor
 * files its type under its opcode, and primary is set from a type that already exists. The script
 * operations take operands from the stacks and call other client classes, and some put a result
 * back on the int stack or queue a message on the game connection. Each of them rethrows any
 * RuntimeException through ErrorWrapper.wrapException with a tag.
 */
package com.game;

import com.rs.NpcType;
import com.rs.GameClient;

public final class NodeSprite {
   /** Every type by opcode; declared before the types so their constructors can fill it. */
   private static final NodeSprite[] byOpcode = new NodeSprite[160];
   /**
    * Opcodes run from 0 to 159 in order with none repeated, so every one of the 160 slots in
    * byOpcode gets exactly one type. Adding a type with opcode 160 or more would fail class
    * initialization with an index error unless the array grows with it.
    */
   public static NodeSprite packetType0 = new NodeSprite(0, -1);
   public static NodeSprite packetType1 = new NodeSprite(1, -1);
   public static NodeSprite packetType2 = new NodeSprite(2, -2);
   public static NodeSprite packetType3 = new NodeSprite(3, -1);
   public static NodeSprite packetType4 = new NodeSprite(4, 19);
   /**
    * Size values in this table are -2, -1, 0 or a positive number up to 32. Keep each one paired
    * with its opcode exactly as listed, since the pair is what the constructor records.
    */
   public static NodeSprite packetType5 = new NodeSprite(5, 4);
   public static NodeSprite packetType6 = new NodeSprite(6, 1);
   public static NodeSprite packetType7 = new NodeSprite(7, 4);
   public static NodeSprite packetType8 = new NodeSprite(8, 12);
   public static NodeSprite packetType9 = new NodeSprite(9, 6);
   public static NodeSprite packetType10 = new NodeSprite(10, -1);
   public static NodeSprite packetType11 = new NodeSprite(11, -2);
   public static NodeSprite packetType12 = new NodeSprite(12, 1);
   public static NodeSprite packetType13 = new NodeSprite(13, 2);
   public static NodeSprite packetType14 = new NodeSprite(14, 23);
   public static NodeSprite packetType15 = new NodeSprite(15, 1);
   public static NodeSprite packetType16 = new NodeSprite(16, 0);
   public static NodeSprite packetType17 = new NodeSprite(17, -2);
   public static NodeSprite packetType18 = new NodeSprite(18, 0);
   public static NodeSprite packetType19 = new NodeSprite(19, 2);
   public static NodeSprite packetType20 = new NodeSprite(20, 16);
   public static NodeSprite packetType21 = new NodeSprite(21, 6);
   public static NodeSprite packetType22 = new NodeSprite(22, 10);
   public static NodeSprite packetType23 = new NodeSprite(23, 4);
   public static NodeSprite packetType24 = new NodeSprite(24, -1);
   public static NodeSprite packetType25 = new NodeSprite(25, 1);
   public static NodeSprite packetType26 = new NodeSprite(26, 8);
   public static NodeSprite packetType27 = new NodeSprite(27, 28);
   public static NodeSprite packetType28 = new NodeSprite(28, 7);
   public static NodeSprite packetType29 = new NodeSprite(29, 9);
   public static NodeSprite packetType30 = new NodeSprite(30, -1);
   public static NodeSprite packetType31 = new NodeSprite(31, 8);
   public static NodeSprite packetType32 = new NodeSprite(32, -1);
   public static NodeSprite packetType33 = new NodeSprite(33, -1);
   public static NodeSprite packetType34 = new NodeSprite(34, -2);
   public static NodeSprite packetType35 = new NodeSprite(35, 0);
   public static NodeSprite packetType36 = new NodeSprite(36, 29);
   public static NodeSprite packetType37 = new NodeSprite(37, 4);
   public static NodeSprite packetType38 = new NodeSprite(38, 6);
   public static NodeSprite packetType39 = new NodeSprite(39, 19);
   public static NodeSprite packetType40 = new NodeSprite(40, 12);
   public static NodeSprite packetType41 = new NodeSprite(41, 6);
   public static NodeSprite packetType42 = new NodeSprite(42, -2);
   public static NodeSprite packetType43 = new NodeSprite(43, -1);
   public static NodeSprite packetType44 = new NodeSprite(44, 6);
   public static NodeSprite packetType45 = new NodeSprite(45, 2);
   public static NodeSprite packetType46 = new NodeSprite(46, 4);
   public static NodeSprite packetType47 = new NodeSprite(47, 8);
   public static NodeSprite packetType48 = new NodeSprite(48, 10);
   public static NodeSprite packetType49 = new NodeSprite(49, -1);
   public static NodeSprite packetType50 = new NodeSprite(50, 5);
   public static NodeSprite packetType51 = new NodeSprite(51, 2);
   public static NodeSprite packetType52 = new NodeSprite(52, 11);
   public static NodeSprite packetType53 = new NodeSprite(53, 20);
   public static NodeSprite packetType54 = new NodeSprite(54, 10);
   public static NodeSprite packetType55 = new NodeSprite(55, -2);
   public static NodeSprite packetType56 = new NodeSprite(56, 6);
   public static NodeSprite packetType57 = new NodeSprite(57, 25);
   public static NodeSprite packetType58 = new NodeSprite(58, 2);
   public static NodeSprite packetType59 = new NodeSprite(59, 0);
   public static NodeSprite packetType60 = new NodeSprite(60, 0);
   public static NodeSprite packetType61 = new NodeSprite(61, -1);
   public static NodeSprite packetType62 = new NodeSprite(62, -2);
   public static NodeSprite packetType63 = new NodeSprite(63, 6);
   public static NodeSprite packetType64 = new NodeSprite(64, -2);
   public static NodeSprite packetType65 = new NodeSprite(65, 7);
   public static NodeSprite packetType66 = new NodeSprite(66, 0);
   public static NodeSprite packetType67 = new NodeSprite(67, 0);
   public static NodeSprite packetType68 = new NodeSprite(68, 8);
   public static NodeSprite packetType69 = new NodeSprite(69, 1);
   public static NodeSprite packetType70 = new NodeSprite(70, 6);
   public static NodeSprite packetType71 = new NodeSprite(71, 9);
   public static NodeSprite packetType72 = new NodeSprite(72, -2);
   public static NodeSprite packetType73 = new NodeSprite(73, 4);
   public static NodeSprite packetType74 = new NodeSprite(74, 6);
   public static NodeSprite packetType75 = new NodeSprite(75, 1);
   public static NodeSprite packetType76 = new NodeSprite(76, 9);
   public static NodeSprite packetType77 = new NodeSprite(77, -2);
   public static NodeSprite packetType78 = new NodeSprite(78, 0);
   public static NodeSprite packetType79 = new NodeSprite(79, 14);
   public static NodeSprite packetType80 = new NodeSprite(80, 6);
   public static NodeSprite packetType81 = new NodeSprite(81, 6);
   public static NodeSprite packetType82 = new NodeSprite(82, 1);
   public static NodeSprite packetType83 = new NodeSprite(83, -1);
   public static NodeSprite packetType84 = new NodeSprite(84, 6);
   public static NodeSprite packetType85 = new NodeSprite(85, -2);
   public static NodeSprite packetType86 = new NodeSprite(86, 22);
   public static NodeSprite packetType87 = new NodeSprite(87, 3);
   public static NodeSprite packetType88 = new NodeSprite(88, -2);
   public static NodeSprite packetType89 = new NodeSprite(89, 2);
   public static NodeSprite packetType90 = new NodeSprite(90, 12);
   public static NodeSprite packetType91 = new NodeSprite(91, -1);
   public static NodeSprite packetType92 = new NodeSprite(92, 1);
   public static NodeSprite packetType93 = new NodeSprite(93, 3);
   public static NodeSprite packetType94 = new NodeSprite(94, 17);
   public static NodeSprite packetType95 = new NodeSprite(95, 0);
   public static NodeSprite packetType96 = new NodeSprite(96, -2);
   public static NodeSprite packetType97 = new NodeSprite(97, -2);
   public static NodeSprite packetType98 = new NodeSprite(98, 2);
   public static NodeSprite packetType99 = new NodeSprite(99, 10);
   public static NodeSprite packetType100 = new NodeSprite(100, 12);
   public static NodeSprite packetType101 = new NodeSprite(101, 8);
   public static NodeSprite packetType102 = new NodeSprite(102, 8);
   public static NodeSprite packetType103 = new NodeSprite(103, 8);
   public static NodeSprite packetType104 = new NodeSprite(104, -1);
   public static NodeSprite packetType105 = new NodeSprite(105, -2);
   public static NodeSprite packetType106 = new NodeSprite(106, -1);
   public static NodeSprite packetType107 = new NodeSprite(107, -1);
   public static NodeSprite packetType108 = new NodeSprite(108, 3);
   public static NodeSprite packetType109 = new NodeSprite(109, 4);
   public static NodeSprite packetType110 = new NodeSprite(110, 3);
   public static NodeSprite packetType111 = new NodeSprite(111, 3);
   public static NodeSprite packetType112 = new NodeSprite(112, 5);
   public static NodeSprite packetType113 = new NodeSprite(113, 25);
   public static NodeSprite packetType114 = new NodeSprite(114, 6);
   public static NodeSprite packetType115 = new NodeSprite(115, 5);
   public static NodeSprite packetType116 = new NodeSprite(116, 6);
   public static NodeSprite packetType117 = new NodeSprite(117, -2);
   public static NodeSprite packetType118 = new NodeSprite(118, -1);
   public static NodeSprite packetType119 = new NodeSprite(119, -2);
   public static NodeSprite packetType120 = new NodeSprite(120, 6);
   public static NodeSprite packetType121 = new NodeSprite(121, 8);
   public static NodeSprite packetType122 = new NodeSprite(122, 8);
   public static NodeSprite packetType123 = new NodeSprite(123, 4);
   public static NodeSprite packetType124 = new NodeSprite(124, 8);
   public static NodeSprite packetType125 = new NodeSprite(125, 9);
   public static NodeSprite packetType126 = new NodeSprite(126, -2);
   public static NodeSprite packetType127 = new NodeSprite(127, 10);
   public static NodeSprite packetType128 = new NodeSprite(128, -1);
   public static NodeSprite packetType129 = new NodeSprite(129, 4);
   public static NodeSprite packetType130 = new NodeSprite(130, -2);
   public static NodeSprite packetType131 = new NodeSprite(131, 0);
   public static NodeSprite packetType132 = new NodeSprite(132, -2);
   public static NodeSprite packetType133 = new NodeSprite(133, -2);
   public static NodeSprite packetType134 = new NodeSprite(134, -1);
   public static NodeSprite packetType135 = new NodeSprite(135, -2);
   public static NodeSprite packetType136 = new NodeSprite(136, -1);
   public static NodeSprite packetType137 = new NodeSprite(137, 5);
   public static NodeSprite packetType138 = new NodeSprite(138, -2);
   public static NodeSprite packetType139 = new NodeSprite(139, -1);
   public static NodeSprite packetType140 = new NodeSprite(140, 8);
   public static NodeSprite packetType141 = new NodeSprite(141, 2);
   public static NodeSprite packetType142 = new NodeSprite(142, -2);
   public static NodeSprite packetType143 = new NodeSprite(143, 32);
   public static NodeSprite packetType144 = new NodeSprite(144, -2);
   public static NodeSprite packetType145 = new NodeSprite(145, 0);
   public static NodeSprite packetType146 = new NodeSprite(146, 6);
   public static NodeSprite packetType147 = new NodeSprite(147, 1);
   public static NodeSprite packetType148 = new NodeSprite(148, -2);
   public static NodeSprite packetType149 = new NodeSprite(149, 2);
   public static NodeSprite packetType150 = new NodeSprite(150, 2);
   public static NodeSprite packetType151 = new NodeSprite(151, 3);
   public static NodeSprite packetType152 = new NodeSprite(152, 10);
   public static NodeSprite packetType153 = new NodeSprite(153, 0);
   public static NodeSprite packetType154 = new NodeSprite(154, 3);
   public static NodeSprite packetType155 = new NodeSprite(155, 8);
   public static NodeSprite packetType156 = new NodeSprite(156, 3);
   public static NodeSprite packetType157 = new NodeSprite(157, 5);
   public static NodeSprite packetType158 = new NodeSprite(158, 3);
   public static NodeSprite packetType159 = new NodeSprite(159, 1);
   /** The opcode (stored multiplied; read as nodeId * 2075990793, e.g. in the connection error report). */
   public int nodeId;
   /**
    * The size passed to the constructor, stored multiplied by a constant as nodeId is. The raw
    * field equals the listed size only for size 0, because 0 times any constant stays 0.
    */
   public int fixedSize;

   /**
    * Private, so the 160 constants above are the only instances. A second type built with an
    * opcode already used would replace the first one in byOpcode.
    */
   private NodeSprite(int opcode, int size) {
      this.nodeId = opcode * -477306055;
      this.fixedSize = size * -1324781857;
      // An opcode outside 0 to 159 throws ArrayIndexOutOfBoundsException here, inside the static
      // initializer.
      byOpcode[opcode] = this;
   }

   /** The types indexed by opcode. */
   public static NodeSprite[] all() {
      // Returns the backing array itself rather than a copy, so a write into it changes the lookup
      // for every caller. Slot i holds the type built with opcode i.
      return byOpcode;
   }

   /** The map-rebuild type the login response may end with (static map; any other gives a dynamic one). The code
    *  fixes no opcode for it: it takes the first type listed. */
   public static NodeSprite primary = packetType0;

   /**
    * Replaces the top two ints on the script stack with the value ObjectTypeTable.getItemAt
    * returns for them, passing false as its third argument.
    */
   static final void pushTwoIntResult(ScriptState q) {
      try {
         // Moves the pointer back by twice the single-step constant used elsewhere in this code.
         // The lower operand is then at the pointer and the upper one in the slot just above it.
         q.intStackPointer -= -783761378;
         int value = q.intStack[681479919 * q.intStackPointer];
         int value2 = q.intStack[681479919 * q.intStackPointer + 1];
         // Stepping forward one slot and writing just below the pointer leaves the result where
         // the lower operand was, so the stack ends one entry shorter than before.
         q.intStack[(q.intStackPointer -= 391880689) * 681479919 - 1] = ObjectTypeTable.getItemAt(value, value2, false);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "in.tv()");
      }
   }

   /**
    * Takes two ints off the stack and pushes their sum in place of them, with the same pointer
    * moves as pushTwoIntResult.
    */
   static final void addInts(ScriptState q) {
      try {
         q.intStackPointer -= -783761378;
         int a = q.intStack[681479919 * q.intStackPointer];
         int b = q.intStack[1 + q.intStackPointer * 681479919];
         // With 3 below 4 on the stack, a is 3, b is 4 and 7 is left in their place. Java int
         // addition wraps, so 2147483647 plus 1 gives -2147483648.
         q.intStack[(q.intStackPointer -= 391880689) * 681479919 - 1] = b + a;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "in.yk()");
      }
   }

   /**
    * Takes one int from the stack and stores 1 in the local player state's setting only when that
    * int is exactly 1. Any other value, for example 2 or -1, stores 0.
    */
   static final void applyConfigAndRefresh(ScriptState q) {
      try {
         Interface channel = Client.localPlayerState;
         // The setting written is the one named by the object's own settingId, so this op cannot
         // target any other setting.
         channel.setValue(channel.settingId, q.intStack[(q.intStackPointer -= -391880689) * 681479919] == 1 ? 1 : 0);
         // After the value is set, the world scene is refreshed and then the state is saved, in
         // that order.
         GameClient.worldScene.refresh();
         WorldUpdater.saveState();
         // Cleared last, so if the refresh or the save throws, the flag keeps whatever value it
         // had before.
         GameClient.needsUpdate = false;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "in.aii()");
      }
   }

   /**
    * Takes one string off the object stack, turns it into an int and queues a one-int message
    * built for AckOpcodes.numberInput on the game connection.
    */
   static final void openSpecialWidget(ScriptState q) {
      try {
         String text = (String)q.objectStack[(q.objectStackPointer -= 969361751) * -203050393];
         // Text that ScriptRunner.isParsable does not accept is sent as 0 instead of failing, so
         // every call queues exactly one message.
         int interfaceId = 0;
         if(ScriptRunner.isParsable(text)) {
            // Parsed with radix 10 only after the isParsable check passes.
            interfaceId = StateMachine.parseInt(text, 10);
         }

         ViewportManager buffer;
         (buffer = ColorScale.createBuffer(AckOpcodes.numberInput, GameClient.gameConnection.remoteAddress)).stream.writeInt(interfaceId);
         GameClient.gameConnection.queue(buffer);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "in.sz()");
      }
   }

   /**
    * Uses the secondary interface when q.secondaryActive is set and the primary one otherwise. It
    * then hands that binding's entry and group, with the script state, to
    * ComponentState.applyComponentFlag.
    */
   static final void runScriptDispatch(ScriptState q) {
      try {
         // Whichever interface is chosen must be set, or reading its entry throws and the error is
         // wrapped below.
         WidgetFrame binding = q.secondaryActive?q.secondaryInterface:q.primaryInterface;
         NpcType entry = binding.entry;
         EntityConfig group = binding.group;
         ComponentState.applyComponentFlag(entry, group, q);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "in.gd()");
      }
   }
}
