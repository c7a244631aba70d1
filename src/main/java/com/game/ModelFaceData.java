/*
 * Decodes records of seven ints each from a ByteStream into parallel arrays, and buildFaceTable
 * can repack them into a table published on GameClient. The constructor must run first, because
 * buildFaceTable reads all seven arrays. The static helpers beside it touch no instance state:
 * they create a buffered sample player, set an NpcType's tip, test map entries, order MenuEntry
 * queue nodes and run a callback op.
 */
package com.game;

import com.rs.GameClient;

import com.rs.NpcType;

public final class ModelFaceData {

   /**
    * The seven arrays share the length given by the count the constructor reads, and index i in
    * each belongs to the same record.
    */
   private int[] faceTypes;
   private int[] faceColorA;
   private int[] faceColorB;
   private int[] faceVertexA;
   private int[] faceVertexB;
   private int[] faceVertexC;
   private int[] faceAlpha;
   public static int frameCount;


   /**
    * Publishes a two-row-per-entry table at GameClient.faceTables[indexFaceID], replacing any table
    * already in that slot. The caller must pass an index within that array.
    */
   final void buildFaceTable(int indexFaceID) {
      try {
         // each entry fills two consecutive rows of the table
         int[][] faces = new int[this.faceVertexB.length << 1][4];

         for(int i = 0; i < this.faceVertexB.length; ++i) {
            // Row 2i holds faceVertexB, faceColorA, faceColorB and alpha, and row 2i+1 holds
            // faceVertexA, faceTypes, faceVertexC and the same alpha, so three records give six
            // rows with alpha written twice per record.
            faces[i << 1][0] = this.faceVertexB[i];
            faces[2 * i][1] = this.faceColorA[i];
            faces[2 * i][2] = this.faceColorB[i];
            faces[2 * i][3] = this.faceAlpha[i];
            faces[1 + 2 * i][0] = this.faceVertexA[i];
            faces[1 + (i << 1)][1] = this.faceTypes[i];
            faces[1 + 2 * i][2] = this.faceVertexC[i];
            faces[2 * i + 1][3] = this.faceAlpha[i];
         }

         // The slot is given the table only after every row is filled.
         GameClient.faceTables[indexFaceID] = faces;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "da.a()");
      }
   }

   ModelFaceData(ByteStream buffer) {
      int vertexIndex = buffer.readCount();
      this.faceVertexB = new int[vertexIndex];
      this.faceColorA = new int[vertexIndex];
      this.faceColorB = new int[vertexIndex];
      this.faceAlpha = new int[vertexIndex];
      this.faceVertexA = new int[vertexIndex];
      this.faceTypes = new int[vertexIndex];
      this.faceVertexC = new int[vertexIndex];

      for(int i = 0; i < vertexIndex; ++i) {
         // Each record is read as four unsigned shorts shifted by -5120 and three attribute
         // values, in exactly this order. Reordering the reads would misalign every later record.
         // A stored 5120 gives 0, and a stored 0 gives -5120.
         this.faceVertexB[i] = buffer.readUnsignedShort() - 5120;
         this.faceColorB[i] = buffer.readUnsignedShort() - 5120;
         this.faceColorA[i] = buffer.readAttribute();
         this.faceVertexA[i] = buffer.readUnsignedShort() - 5120;
         this.faceVertexC[i] = buffer.readUnsignedShort() - 5120;
         this.faceTypes[i] = buffer.readAttribute();
         this.faceAlpha[i] = buffer.readAttribute();
      }

   }

   /**
    * Throws IllegalStateException when the sampleRate product is zero and IllegalArgumentException
    * for ids other than 0 and 1; ErrorWrapper wraps both. Any Throwable raised while the player is
    * being set up, including a taken slot, is swallowed, and a plain ScriptExecutor2 is returned
    * instead.
    */
   public static final ScriptExecutor2 allocateBuffer(int bufferId, int bufferSize) {
      BufferedPlayer stringBuffer;
      try {
         if(0 == ScriptExecutor2.sampleRate * 1164070869) {
            throw new IllegalStateException();
         }

         if(bufferId < 0 || bufferId >= 2) {
            throw new IllegalArgumentException();
         }

         // Small requests are raised, so 100 becomes 256.
         if(bufferSize < 256) {
            bufferSize = 256;
         }

         try {
            stringBuffer = new BufferedPlayer();
            stringBuffer.samples = new int[(ScriptExecutor2.stereo ? 2 : 1) << 8];
            stringBuffer.requestedSize = bufferSize * -949520941;
            stringBuffer.init();
            // round down to a multiple of 1024, add 1024 and cap at 16384
            stringBuffer.bufferSize = 2121848755 * ((bufferSize & -1024) + 1024);
            // The inner expression rounds down and adds one block, so 3000 becomes 2048 + 1024 =
            // 3072.
            if(-1894797445 * stringBuffer.bufferSize > 16384) {
               stringBuffer.bufferSize = 904708096;
            }

            stringBuffer.configureBuffer(stringBuffer.bufferSize * -1894797445);
            // The polling task is created only once and reused by later calls. setDaemon must come
            // before start, because a thread that is already running rejects it.
            if(-1869204691 * ScriptExecutor2.threadPriority > 0 && ScriptExecutor2.pollingTask == null) {
               ScriptExecutor2.pollingTask = new PollingTask();
               Thread thread;
               (thread = new Thread(ScriptExecutor2.pollingTask)).setDaemon(true);
               thread.start();
               thread.setPriority(ScriptExecutor2.threadPriority * -1869204691);
            }

            if(ScriptExecutor2.pollingTask != null) {
               // Each bufferId slot holds one player. Asking for a taken slot throws, and the
               // Throwable handler below turns that into a plain ScriptExecutor2.
               if(null != ScriptExecutor2.pollingTask.tasks[bufferId]) {
                  throw new IllegalArgumentException();
               }

               ScriptExecutor2.pollingTask.tasks[bufferId] = stringBuffer;
            }
         } catch (Throwable e) {
            return new ScriptExecutor2();
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "da.f()");
      }

      BufferedPlayer player = stringBuffer;
      return player;
   }

   public static final void setStringOperand(NpcType npcType, ScriptState frame) {
      try {
         // A non-String object on the stack makes the cast throw, and the exception is wrapped.
         npcType.tip = (String)frame.objectStack[(frame.objectStackPointer -= 969361751) * -203050393];
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "da.js()");
      }
   }

   /**
    * Reads a hash from the int stack and writes 1 if Scene.widgetQueue2 holds a node for it,
    * otherwise 0; a null queue also gives 0. The two pointer adjustments cancel out.
    */
   static final void pushMapEntryExists(ScriptState frame) {
      try {
         int hash = frame.intStack[(frame.intStackPointer -= -391880689) * 681479919];
         if(Scene.widgetQueue2 != null) {
            LinkedNode node = Scene.widgetQueue2.get(hash);
            frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = node != null?1:0;
         } else {
            frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = 0;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "da.aey()");
      }
   }

   /**
    * First unlinks entry from its current queue, then walks ClientState3.linkTable for the first
    * node whose group key isSameRegion matches. Linking after that node's previous places entry
    * directly before the match, which keeps entries of one group together.
    */
   static void addToQueue(MenuEntry entry) {
      try {
         boolean removed = false;
         entry.unlinkQueue();
         MenuEntry menuEntry = (MenuEntry)ClientState3.linkTable.getFirst();
         MenuEntry node = menuEntry;

         while(node != null) {
            if(EntityAnimator.isSameRegion(entry.getGroupKey(), node.getGroupKey())) {
               LinkedNodeRing.linkAfter(entry, node.previous);
               removed = true;
               break;
            }

            node = (MenuEntry)ClientState3.linkTable.getNext();
         }

         // If no node matched, the flag named removed stays false and the entry is appended at the
         // end.
         if(!removed) {
            ClientState3.linkTable.linkLast(entry);
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "da.h()");
      }
   }

   /**
    * Uses the secondary interface's entry when secondaryActive is set, otherwise the primary's,
    * and hands it with the frame to ScriptEffect.setBooleanFromStack.
    */
   static final void runCallbackOp(ScriptState frame) {
      try {
         ScriptEffect.setBooleanFromStack((frame.secondaryActive?frame.secondaryInterface:frame.primaryInterface).entry, frame);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "da.fv()");
      }
   }
}
