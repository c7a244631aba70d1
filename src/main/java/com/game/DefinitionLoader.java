/*
 * Loads DefinitionData records by id, parses them from one of two archives and keeps them in an
 * ObjectCache created with 64, which clearDefinitions empties. Every lookup goes through
 * loadDefinition: on a cache hit it returns the record; otherwise it reads the bytes, decodes an
 * opcode stream of text and key/char tables, marks the keys of second-archive records, then caches
 * and returns the record. The class also carries static script handlers that read operands from a
 * ScriptState. It also has sendHandshake, which builds an encrypted block of random ints and
 * returns the first four as seeds.
 */
package com.game;

import com.rs.NpcType;

import java.security.SecureRandom;

public final class DefinitionLoader {
   private ObjectCache definitionCache = new ObjectCache(64);
   private Archive indexArchive;
   private Archive largeArchive;
   public static int lastRequestId;

   // get is the name a script instruction (Opcode) calls loadDefinition by.
   public final DefinitionData get(int id) {
      return this.loadDefinition(id);
   }

   /** Drops every cached definition (GameResetTask.resetWorld). */
   public final void clearDefinitions() {
      synchronized (this.definitionCache) {
         this.definitionCache.clear();
      }
   }

   // Stand-in: the text resolution of the missing half (MapRegion.setNamedString); the text is
   // kept as it is.
   public static String resolve(String text, ScriptState state) {
      return text;
   }

   public final DefinitionData loadDefinition(int id) {
      DefinitionData definition;
      try
      {
         // A cached record is returned without touching the archives, including an empty one that
         // was stored for an id with no data.
         if((definition = (DefinitionData)this.definitionCache.get(id)) != null) {
            return definition;
         } else {
            byte[] data;
            // Ids from 32768 upwards are read from the second archive.
            if(id >= 32768) {
               // Masking with 32767 clears bit 15, so id 32770 reads file 2 of the large archive.
               data = this.largeArchive.getArchiveBytes(0, id & 32767);
            } else {
               data = this.indexArchive.getArchiveBytes(0, id);
            }

            // A fresh record is built even when the archive returns null, so a missing entry is
            // cached as an empty definition and is not read again.
            definition = new DefinitionData();
            if(data != null) {
               ByteStream buffer = new ByteStream(data);

               DefinitionData target;
               try {
                  int opcode;
                  // Opcodes are read until a 0 byte. Opcode 1 is a string and 2 and 3 are tables;
                  // any other value has no payload here, so the loop reads the next byte straight
                  // after it.
                  while(0 != (opcode = buffer.readUnsignedByte())) {
                     try
                     {
                        // Once its branch is chosen, code is reused as the table loop index; the
                        // opcode itself stays in opcode for the while test.
                        int code = opcode;
                        ByteStream reader = buffer;
                        target = definition;
                        if(1 == code) {
                           target.text = reader.readString(-1462506580);
                        } else if(2 == code) {
                           // A count byte (0 to 255) is followed by that many pairs, each an
                           // unsigned short key and a signed byte. Byte 0 stores char 0, and any
                           // other byte goes through CharMapper.decodeChar.
                           int count = reader.readUnsignedByte();
                           target.primaryKeys = new int[count];
                           target.primaryChars = new char[count];

                           byte value;
                           for(code = 0; code < count; ++code) {
                              target.primaryKeys[code] = reader.readUnsignedShort();
                              value = reader.readByte();
                              target.primaryChars[code] = (char)(0 == value?0:CharMapper.decodeChar(value));
                           }
                        } else if(code == 3) {
                           // Same layout as opcode 2, filling the secondary arrays; a repeated
                           // opcode replaces the arrays it filled before.
                           int count = reader.readUnsignedByte();
                           target.secondaryKeys = new int[count];
                           target.secondaryChars = new char[count];

                           byte value;
                           for(code = 0; code < count; ++code) {
                              target.secondaryKeys[code] = reader.readUnsignedShort();
                              value = reader.readByte();
                              target.secondaryChars[code] = (char)(0 == value?0:CharMapper.decodeChar(value));
                           }
                        }
                     }
                     catch (RuntimeException e)
                     {
                        throw ErrorWrapper.wrapException(e,"ain.f()");
                     }
                  }
               }
               catch (RuntimeException e)
               {
                  throw ErrorWrapper.wrapException(e,"ain.a()");
               }
            }

            // Keys of a record from the large archive get bit 15 (32768) ORed in. Key 5 becomes
            // 32773, while a key already above 32767, such as 40000, keeps its value.
            if(id >= 32768) {
               DefinitionData target = definition;

               try
               {
                  int index;
                  // Either table stays null when its opcode never appeared in the stream.
                  if(target.secondaryKeys != null) {
                     for(index = 0; index < target.secondaryKeys.length; ++index) {
                        target.secondaryKeys[index] |= 1 << 15;
                     }
                  }

                  if(target.primaryKeys != null) {
                     for(index = 0; index < target.primaryKeys.length; ++index) {
                        target.primaryKeys[index] |= 1 << 15;
                     }
                  }
               }
               catch (RuntimeException e)
               {
                  throw ErrorWrapper.wrapException(e,"ain.i()");
               }
            }

            // ObjectCache.put takes the value first and the id second.
            this.definitionCache.put(definition, id);
            return definition;
         }
      }
      catch (RuntimeException e)
      {
         throw ErrorWrapper.wrapException(e, "ks.a()");
      }
   }

   /**
    * Either archive may be null here, and getFileCount(0) is called only on the non-null ones.
    * loadDefinition has no such check, so a null archive must never be asked for an id in its
    * range.
    */
   public DefinitionLoader(Archive indexArchive, Archive largeArchive)
   {
      this.indexArchive = indexArchive;
      this.largeArchive = largeArchive;
      if(this.indexArchive != null) {
         this.indexArchive.getFileCount(0);
      }

      if(this.largeArchive != null) {
         this.largeArchive.getFileCount(0);
      }

   }

   /**
    * Uses the secondary interface when secondaryActive is set, else the primary. It passes that
    * interface's entry and group, with the frame, to StartupRunner.resetEntryState.
    */
   static final void refreshRegion(ScriptState frame){
      try
      {
         WidgetFrame widgetFrame = frame.secondaryActive?frame.secondaryInterface:frame.primaryInterface;
         NpcType entry = widgetFrame.entry;
         EntityConfig group = widgetFrame.group;
         StartupRunner.resetEntryState(entry, group, frame);
      }
      catch (RuntimeException e)
      {
         throw ErrorWrapper.wrapException(e, "ks.hf()");
      }
   }

   /**
    * Pops one int as a hash and resolves it through EntityLookup.lookupByHash. It passes the
    * result and the frame, with its stacks as they stand after the pop, to
    * WidgetDescriptor.setWidgetBounds.
    */
   static final void openInterfaceOp(ScriptState frame) {
      try
      {
         NpcType widget = EntityLookup.lookupByHash(frame.intStack[(frame.intStackPointer -= -391880689) * 681479919]);
         WidgetDescriptor.setWidgetBounds(widget, frame);
      }
      catch (RuntimeException e)
      {
         throw ErrorWrapper.wrapException(e, "ks.jv()");
      }
   }

   /**
    * Same pop-and-resolve as openInterfaceOp, handing the result and frame to
    * StringUtil.Internals.setLabelText.
    */
   static final void applyFilterOp(ScriptState frame) {
      try
      {
         NpcType widget = EntityLookup.lookupByHash(frame.intStack[(frame.intStackPointer -= -391880689) * 681479919]);
         com.util.functional.StringUtil.Internals.setLabelText(widget, frame);
      }
      catch (RuntimeException e)
      {
         throw ErrorWrapper.wrapException(e, "ks.lo()");
      }
   }

   /**
    * Pops a string and two ints (width, then font id) and loads the font from
    * WorldHelper.secondaryQueue. It pushes the number of lines Font.countLines reports for the
    * text at that width, not a width.
    */
   static final void getTextWidthOp(ScriptState frame) {
      try
      {
         String text = (String) frame.objectStack[(frame.objectStackPointer -= 969361751) * -203050393];
         frame.intStackPointer -= -783761378;
         int width = frame.intStack[frame.intStackPointer * 681479919];
         int fontId = frame.intStack[1 + frame.intStackPointer * 681479919];
         Font font = PooledObject.loadFromArchive(WorldHelper.secondaryQueue, fontId);
         frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = font.countLines(text, width, ParticlePass.spriteTable);
      }
      catch (RuntimeException e)
      {
         throw ErrorWrapper.wrapException(e, "ks.zf()");
      }
   }

   /**
    * Each random value is nextDouble() times 9.9999999E7, truncated, so it lies between 0 and
    * 99999998.
    */
   static int[] sendHandshake(ViewportManager packet) {
      try
      {
         ByteStream buffer = new ByteStream(518);
         SecureRandom random = new SecureRandom();
         int[] seeds = new int[4];

         int index;
         for(index = 0; index < 4; ++index) {
            seeds[index] = (int)(random.nextDouble() * 9.9999999E7D);
         }

         // Before encryption the payload is 61 bytes: the byte 10, the four seeds, ten further
         // random ints and one little-endian random int.
         buffer.writeByte(10);
         buffer.writeInt(seeds[0]);
         buffer.writeInt(seeds[1]);
         buffer.writeInt(seeds[2]);
         buffer.writeInt(seeds[3]);

         for(index = 0; index < 10; ++index) {
            buffer.writeInt((int)(random.nextDouble() * 9.9999999E7D));
         }

         buffer.writeIntLE((int)(random.nextDouble() * 9.9999999E7D));
         // After encrypt, buffer.data is written to packet.stream from offset 0 for the length the
         // write derives from buffer.index.
         buffer.encrypt(EntityLookup.handshakeExponent, EntityLookup.handshakeModulus);
         packet.stream.write(buffer.data, 0, 385051775 * buffer.index);
         // Only the four seeds are returned; the other random ints are sent and not kept.
         return seeds;
      }
      catch (RuntimeException e)
      {
         throw ErrorWrapper.wrapException(e, "ks.s()");
      }
   }

    // ---- members other parts' callers use (added by input-menus-chat) ----
    /** The spot animation definitions (the loader ScriptOps6 makes as Startup.cacheState). */
    public static com.rs.AudioHolder graphics;
    /**
     * Session state ChatHandler.logout drops before the logout packet; nothing in this half of the
     * program sets it.
     */
    static Object pending;
}
