/*
 * Parses an overlay definition from an opcode-tagged byte stream read out of an archive file, and
 * separately builds a 256 by 64 lookup table from a tone synth. The constructor fetches the file
 * chosen by the shared seventh archive index and hands it to the tag reader. The reader fills the
 * texture, sprite, priority and hidden fields until it reads a zero opcode.
 */
package com.game;

import com.util.functional.Splitter;

public final class OverlayDefinition {

   public Splitter.RenderListener primaryTexture;
   public int priority;
   public Splitter.RenderListener secondaryTexture;
   public Splitter.RenderListener tertiaryTexture;
   public Splitter.RenderListener baseTexture;
   public RequirementMatcher sprite1;
   public RequirementMatcher sprite2;
   public RequirementMatcher sprite3;
   public boolean hidden;
   static ResourceCache definitionCache;


   private void readTags(ByteStream stream) {
      try {
         int opcode;
         // opcode 0 ends the definition
         while(0 != (opcode = stream.readUnsignedByte())) {
            if(1 == opcode) {
               this.baseTexture = ObjectDefinition.readTexture(stream);
            } else if(opcode == 2) {
               this.primaryTexture = ObjectDefinition.readTexture(stream);
            } else if(3 == opcode) {
               this.secondaryTexture = ObjectDefinition.readTexture(stream);
            } else if(4 == opcode) {
               this.tertiaryTexture = ObjectDefinition.readTexture(stream);
            } else if(opcode == 5) {
               this.sprite3 = PowerMode.readIntArray(stream);
            } else if(opcode == 6) {
               this.sprite1 = PowerMode.readIntArray(stream);
            } else if(opcode == 7) {
               this.sprite2 = PowerMode.readIntArray(stream);
            } else if(8 == opcode) {
               // Opcodes 8 to 10 read a texture only to move past its bytes; the result is
               // discarded so the tags that follow stay aligned.
               ObjectDefinition.readTexture(stream);
            } else if(opcode == 9) {
               ObjectDefinition.readTexture(stream);
            } else if(opcode == 10) {
               ObjectDefinition.readTexture(stream);
            } else if(11 == opcode) {
               this.hidden = true;
            } else if(opcode == 12) {
               this.priority = stream.readSmart() * 1848816991;
            } else if(13 == opcode) {
               // The smart value for opcode 13 is read and discarded for the same reason.
               stream.readSmart();
            }
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "pv.a(" + ')');
      }
   }

   public OverlayDefinition(Archive archive) {
      byte[] data = archive.getArchiveFile(ArchiveIndex.archiveSeven.index * -363169051);
      this.readTags(new ByteStream(data));
   }

   public static int[][] buildLookupTable() {
      try {
         int[][] table = new int[256][64];
         ToneSynth synth;
         (synth = new ToneSynth()).ringMode = false;
         synth.pitch = 277731988;
         synth.frequency = -93378244;
         synth.harmonics = -1166569589;
         synth.ratio = 710364358;
         synth.reset();
         // Scale tables are set up with the same 64 and 256 dimensions after the synth is reset
         // and before any row is rendered.
         LookupTables.initScaleTables(64, 256);

         for(int row = 0; row < 256; ++row) {
            // Each of the 256 rows is filled by one render call that takes the row number as its
            // input.
            synth.render(row, table[row]);
         }

         return table;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "pv.be(" + ')');
      }
   }

}
