/*
 * Decodes a compiled client script from a ByteStream. readHeader parses the block at the end of
 * the buffer (argument and local counts, switch count and parameter tables), sizes the opcode
 * array and rewinds to the start. The constructor then reads one opcode and its operand per
 * instruction slot until the code end. Operands go into parallel int, long and string arrays
 * indexed by the same slot as opcodes.
 */
package com.game;

public final class ClientScriptDef extends CacheNode {
   public int longLocalCount;
   public Opcode2[] opcodes;
   public int[] intOperands;
   public long[] longOperands;
   public ScriptType switchTable;
   public int argIntCount;
   public int argStringCount;
   public int localIntCount;
   public int localStringCount;
   public Object[] stringOperands;
   public int switchCount;
   public LongHashTable[] paramOverrides;
   public int id;

   /**
    * The buffer ends with a two-byte length for the table block. Before that block sit 16 fixed
    * bytes (the instruction count as an int, then six unsigned shorts), and everything earlier is
    * instruction code. Example: 100 bytes with a table length of 10 give codeEnd = 100 - 2 - 10 -
    * 16 = 72.
    */
   private int readHeader(ByteStream buffer) {
      try {
         buffer.index = 116413311 * (buffer.data.length - 2);
         int trailerLength = buffer.readUnsignedShort();
         int codeEnd = buffer.data.length - 2 - trailerLength - 16;
         buffer.index = codeEnd * 116413311;
         int instructionCount = buffer.readInt();
         this.argIntCount = buffer.readUnsignedShort() * 1835188737;
         this.argStringCount = buffer.readUnsignedShort() * 906205405;
         this.localIntCount = buffer.readUnsignedShort() * 229244435;
         this.localStringCount = buffer.readUnsignedShort() * 1421877143;
         this.longLocalCount = buffer.readUnsignedShort() * -479946185;
         this.switchCount = buffer.readUnsignedShort() * 896501837;
         int tableCount;
         // With a table count of zero, paramOverrides stays null.
         if ((tableCount = buffer.readUnsignedByte()) > 0) {
            this.paramOverrides = new LongHashTable[tableCount];

            for (int tableIndex = 0; tableIndex < tableCount; tableIndex++) {
               int entryCount = buffer.readUnsignedShort();
               // Each table gets a power-of-two capacity from its entry count. It holds IntParam
               // values keyed by the first smart of each pair. Exactly entryCount pairs are read,
               // none when the count is zero.
               LongHashTable table = new LongHashTable(BufferPool.nextPowerOfTwo(entryCount));
               this.paramOverrides[tableIndex] = table;

               while (entryCount-- > 0) {
                  int key = buffer.readSmart();
                  int value = buffer.readSmart();
                  table.put(new IntParam(value), key);
               }
            }
         }

         // The read position returns to byte 0 so the constructor can decode instructions up to
         // codeEnd. opcodes is sized by the instruction count read above.
         buffer.index = 0;
         buffer.prepare();
         this.opcodes = new Opcode2[instructionCount];
         return codeEnd;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "aiz.f()");
      }
   }

   public ClientScriptDef(ByteStream buffer) {
      // readHeader must run first: it sets the length of opcodes, which the operand arrays copy,
      // and it rewinds the buffer.
      int codeEnd = this.readHeader(buffer);
      int slot = 0;

      // slot counts instructions, so opcodes[slot] and the operand entry at the same slot always
      // describe one instruction.
      for (Opcode2[] table = SpellTable.getAllSpells(); 385051775 * buffer.index < codeEnd; slot++) {
         Opcode2 opcode = readOpcode(buffer, table);

         try {
            int length = this.opcodes.length;
            // Each operand array is allocated only when an instruction of its kind first appears,
            // at the full instruction count. Kinds the script never uses leave their array null.
            if (opcode == Opcode2.STRING) {
               if (this.stringOperands == null) {
                  this.stringOperands = new String[length];
               }

               String text = buffer.readString(1264292705);
               // Some fixed strings are rewritten before they are stored. One name is replaced in
               // three spellings, and three known messages are swapped for new wording.
               if (text.toLowerCase().contains("runescape") || text.toLowerCase().contains("welcome to runescape!")) {
                  text = text.replace("runescape", "Zeah").replace("RuneScape", "Zeah").replace("Runescape", "Zeah");
               }

               if (text.contains("For accounts created after")) {
                  text = "If you have not logged in with this account before, it is no longer available.<br><br>Otherwise, you can recover your account using your username and email.";
               }

               if (text.contains("Forgotten your password")) {
                  text = "Reset Password";
               }

               if (text.startsWith("The instance you tried to join no longer exists")) {
                  text = "This world is currently running a closed-beta, only players with the Beta Tester rank may join..<br><br>Please speak to staff on Discord to request access.";
               }

               // Strings are interned, so equal operand texts share one instance.
               this.stringOperands[slot] = text.intern();
            } else if (Opcode2.LONG == opcode) {
               if (this.longOperands == null) {
                  this.longOperands = new long[length];
               }

               this.longOperands[slot] = buffer.readLong();
            } else {
               if (this.intOperands == null) {
                  this.intOperands = new int[length];
               }

               // Int operands take a variable-width smart when the opcode is flagged wideOperand,
               // and a single unsigned byte otherwise.
               if (opcode.wideOperand) {
                  this.intOperands[slot] = buffer.readSmart();
               } else {
                  this.intOperands[slot] = buffer.readUnsignedByte();
               }
            }

            this.opcodes[slot] = opcode;
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "aiz.b()");
         }
      }
   }

   /**
    * Reads an unsigned short and uses it as an index into the table from SpellTable.getAllSpells.
    * An index past the table's end raises an exception that is caught here, printed, and turned
    * into a null return.
    */
   private static Opcode2 readOpcode(ByteStream buffer, Opcode2[] table) {
      try {
         int opcode;
         if ((opcode = buffer.readUnsignedShort()) < 0 || opcode >= table.length) {
            throw new RuntimeException("Invalid opcode: " + opcode);
         } else {
            return table[opcode];
         }
      } catch (RuntimeException e) {
         e.printStackTrace();
         return null;
      }
   }
}
