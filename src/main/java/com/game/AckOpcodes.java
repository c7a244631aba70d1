/*
 * Defines the fixed set of client packet kinds as constants, each given an opcode from 0 to 91 and
 * a payload size when the class initialises. The private constructor records every instance in a
 * table indexed by its raw opcode, so an opcode taken from the wire can be mapped back to its
 * size. Both numbers are kept multiplied by constants rather than as plain values. sizeOf applies
 * two further constants to the stored size before returning it.
 */
package com.game;

/**
 * The kinds of packet the client sends. Each has the opcode byte that starts it on the wire and
 * its payload size: a fixed byte count, -1 for a payload of at most 255 bytes whose size the
 * sender writes itself, or -2 for a larger one. ColorScale.createBuffer sizes the packet's buffer
 * from it. The opcodes are numbered here in name order, and the sizes are those of the payloads
 * that the senders write.
 */
public final class AckOpcodes {
   /**
    * The opcode, stored as the raw value times the constructor's constant; reading the field as a
    * plain number does not give the opcode.
    */
   int id;
   /**
    * The payload size, stored multiplied the same way; sizeOf is the shown code that reads it,
    * multiplying by two further constants.
    */
   int length;
   /** Every kind by opcode; declared before the kinds so their constructors can fill it. */
   private static final AckOpcodes[] byId = new AckOpcodes[92];

   /**
    * No kind in this table uses -2; every size here is -1, 0 or a positive byte count.
    */
   public static final AckOpcodes ACK = new AckOpcodes(0, -1);
   public static final AckOpcodes addContact = new AckOpcodes(1, -1);
   public static final AckOpcodes CHAT = new AckOpcodes(2, -1);
   public static final AckOpcodes CHAT_MESSAGE = new AckOpcodes(3, -1);
   public static final AckOpcodes CHAT_SEND = new AckOpcodes(4, -1);
   public static final AckOpcodes chatMessage = new AckOpcodes(5, -1);
   /**
    * Fixed 4-byte payload: sizeOf(6) finds this instance in byId[6] and gives its payload size, 4
    * bytes.
    */
   public static final AckOpcodes checkRequest = new AckOpcodes(6, 4);
   public static final AckOpcodes COMMAND = new AckOpcodes(7, -1);
   public static final AckOpcodes commandOpcode = new AckOpcodes(8, -1);
   public static final AckOpcodes connectionSequence = new AckOpcodes(9, 4);
   public static final AckOpcodes eventOpcode = new AckOpcodes(10, -1);
   public static final AckOpcodes interfaceOpen = new AckOpcodes(11, 10);
   public static final AckOpcodes jingleFinished = new AckOpcodes(12, 4);
   /**
    * Size 0: the packet is the opcode alone, with no payload bytes after it.
    */
   public static final AckOpcodes KEEP_ALIVE = new AckOpcodes(13, 0);
   public static final AckOpcodes logout = new AckOpcodes(14, 1);
   public static final AckOpcodes MAP_BUILT = new AckOpcodes(15, 0);
   public static final AckOpcodes memberRequest = new AckOpcodes(16, -1);
   public static final AckOpcodes nameCommand = new AckOpcodes(17, -1);
   public static final AckOpcodes numberInput = new AckOpcodes(18, 4);
   public static final AckOpcodes OPCODE_FLAG_C = new AckOpcodes(19, 1);
   public static final AckOpcodes OPCODE_POS_B = new AckOpcodes(20, -1);
   public static final AckOpcodes OPCODE_SNAPSHOT_D = new AckOpcodes(21, -1);
   public static final AckOpcodes OPCODE_SYNC_A = new AckOpcodes(22, -1);
   public static final AckOpcodes OPTION_1 = new AckOpcodes(23, 5);
   public static final AckOpcodes OPTION_4 = new AckOpcodes(24, 5);
   public static final AckOpcodes OPTION_5 = new AckOpcodes(25, 5);
   public static final AckOpcodes OPTION_6 = new AckOpcodes(26, 5);
   public static final AckOpcodes OPTION_7 = new AckOpcodes(27, 5);
   public static final AckOpcodes OPTION_9 = new AckOpcodes(28, 5);
   public static final AckOpcodes packetOpt10 = new AckOpcodes(29, 3);
   public static final AckOpcodes packetOpt1001 = new AckOpcodes(30, -1);
   public static final AckOpcodes packetOpt1002 = new AckOpcodes(31, -1);
   public static final AckOpcodes packetOpt1003 = new AckOpcodes(32, 3);
   public static final AckOpcodes packetOpt1004 = new AckOpcodes(33, 7);
   public static final AckOpcodes packetOpt11 = new AckOpcodes(34, 3);
   public static final AckOpcodes packetOpt12 = new AckOpcodes(35, 3);
   public static final AckOpcodes packetOpt13 = new AckOpcodes(36, 3);
   public static final AckOpcodes packetOpt16 = new AckOpcodes(37, 13);
   public static final AckOpcodes packetOpt17 = new AckOpcodes(38, 19);
   public static final AckOpcodes packetOpt18 = new AckOpcodes(39, 7);
   public static final AckOpcodes packetOpt19 = new AckOpcodes(40, 7);
   /**
    * 21 bytes, the largest fixed payload in the table; packetOpt58 at 20 and packetOpt17 at 19
    * come next.
    */
   public static final AckOpcodes packetOpt2 = new AckOpcodes(41, 21);
   public static final AckOpcodes packetOpt20 = new AckOpcodes(42, 7);
   public static final AckOpcodes packetOpt21 = new AckOpcodes(43, 7);
   public static final AckOpcodes packetOpt22 = new AckOpcodes(44, 7);
   public static final AckOpcodes packetOpt3 = new AckOpcodes(45, -1);
   public static final AckOpcodes packetOpt4 = new AckOpcodes(46, -1);
   public static final AckOpcodes packetOpt44 = new AckOpcodes(47, 5);
   public static final AckOpcodes packetOpt45 = new AckOpcodes(48, 5);
   public static final AckOpcodes packetOpt46 = new AckOpcodes(49, 5);
   public static final AckOpcodes packetOpt47 = new AckOpcodes(50, 5);
   public static final AckOpcodes packetOpt48 = new AckOpcodes(51, 5);
   public static final AckOpcodes packetOpt49 = new AckOpcodes(52, 5);
   public static final AckOpcodes packetOpt5 = new AckOpcodes(53, -1);
   public static final AckOpcodes packetOpt50 = new AckOpcodes(54, 5);
   public static final AckOpcodes packetOpt51 = new AckOpcodes(55, 5);
   public static final AckOpcodes packetOpt52 = new AckOpcodes(56, 5);
   public static final AckOpcodes packetOpt53 = new AckOpcodes(57, 5);
   public static final AckOpcodes packetOpt58 = new AckOpcodes(58, 20);
   public static final AckOpcodes packetOpt59 = new AckOpcodes(59, 12);
   public static final AckOpcodes packetOpt6 = new AckOpcodes(60, -1);
   public static final AckOpcodes packetOpt60 = new AckOpcodes(61, 4);
   public static final AckOpcodes packetOpt8 = new AckOpcodes(62, 13);
   public static final AckOpcodes packetOpt9 = new AckOpcodes(63, 3);
   public static final AckOpcodes REGION_READY = new AckOpcodes(64, 4);
   public static final AckOpcodes REMOVE_FRIEND = new AckOpcodes(65, -1);
   public static final AckOpcodes removeIgnore = new AckOpcodes(66, -1);
   public static final AckOpcodes REPORT_BATCH = new AckOpcodes(67, -1);
   public static final AckOpcodes REPORT_STATE = new AckOpcodes(68, -1);
   public static final AckOpcodes scriptInt = new AckOpcodes(69, 4);
   public static final AckOpcodes singleByte = new AckOpcodes(70, 1);
   public static final AckOpcodes songAcknowledge = new AckOpcodes(71, 4);
   public static final AckOpcodes STRING = new AckOpcodes(72, -1);
   public static final AckOpcodes stringCommand = new AckOpcodes(73, -1);
   public static final AckOpcodes stringInput = new AckOpcodes(74, -1);
   public static final AckOpcodes stringPairPacket = new AckOpcodes(75, -1);
   public static final AckOpcodes swapComponent = new AckOpcodes(76, 16);
   public static final AckOpcodes TIMER_BATCH = new AckOpcodes(77, 1);
   public static final AckOpcodes TIMER_ENTRY = new AckOpcodes(78, -1);
   public static final AckOpcodes WALK = new AckOpcodes(79, -1);
   public static final AckOpcodes WALK_ALTERNATE = new AckOpcodes(80, -1);
   public static final AckOpcodes WIDGET_OPTION_1 = new AckOpcodes(81, -1);
   public static final AckOpcodes WIDGET_OPTION_10 = new AckOpcodes(82, -1);
   public static final AckOpcodes WIDGET_OPTION_2 = new AckOpcodes(83, -1);
   public static final AckOpcodes WIDGET_OPTION_3 = new AckOpcodes(84, -1);
   public static final AckOpcodes WIDGET_OPTION_4 = new AckOpcodes(85, -1);
   public static final AckOpcodes WIDGET_OPTION_5 = new AckOpcodes(86, -1);
   public static final AckOpcodes WIDGET_OPTION_6 = new AckOpcodes(87, -1);
   public static final AckOpcodes WIDGET_OPTION_7 = new AckOpcodes(88, -1);
   public static final AckOpcodes WIDGET_OPTION_8 = new AckOpcodes(89, -1);
   public static final AckOpcodes WIDGET_OPTION_9 = new AckOpcodes(90, -1);
   /**
    * Highest opcode, 91, which fills the last of byId's 92 slots. A new kind needs both a fresh id
    * and a larger array. A repeated id would replace the earlier kind in byId without any error.
    */
   public static final AckOpcodes WORLD_SELECT = new AckOpcodes(91, 4);

   /**
    * Runs once per constant during class initialisation. The sizes passed in are raw and are
    * multiplied only when stored.
    */
   private AckOpcodes(int id, int length) {
      // Only the stored copies are multiplied; the parameters keep their raw values for the byId
      // index below.
      this.id = id * -525230381;
      this.length = length * 1381077963;
      // Indexed by the raw id, not the stored multiplied one, so a lookup can use the opcode
      // number as read. This relies on byId being assigned before the constants are built.
      byId[id] = this;
   }

   /** The payload size of the packet with this opcode, as above; the stand-in server reads by it. */
   public static int sizeOf(int opcode) {
      // Throws ArrayIndexOutOfBoundsException for an opcode outside 0 to 91, for example a
      // negative int such as a byte read as signed above 127. Each id from 0 to 91 is used exactly
      // once, so an in-range lookup never finds a null slot.
      return byId[opcode].length * -1035235683 * 157188735;
   }
}
