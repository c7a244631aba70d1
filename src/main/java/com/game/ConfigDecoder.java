/*
 * Builds a configuration from one archive file by reading opcode-tagged bytes into three int
 * arrays and two scaled ints, and also carries unrelated static client helpers. The constructor
 * fetches the file, decodes it and rejects the result if opcode 1 never appeared. The static
 * helpers read or write the top of a ScriptState int stack, cancel or mark a PendingCall, and
 * finish a drawn frame by settling dirty rectangles and the cursor. Every method except the
 * constructor rethrows a RuntimeException through ErrorWrapper.wrapException with a short tag.
 */
package com.game;

import com.rs.GameClient;

public final class ConfigDecoder {

  public int[] slotTypes;
  public int[] entries;
  public int[] extraIndices;
  /**
   * Stored scaled; opcode 3 sets it to the read byte times a fixed multiplier, and this default
   * stands when opcode 3 is absent.
   */
  public int scale = 636252365;
  /**
   * Stored scaled in the same way; opcode 4 replaces this default.
   */
  public int offset = 78914705;

  public ConfigDecoder(Archive archive) {
    byte[] data = archive.getArchiveFile(ArchiveIndex.archiveSix.index * -363169051);
    decode(new ByteStream(data));
    // A zero count from opcode 1 still leaves a non-null empty array, so only a file with no
    // opcode 1 reaches this throw.
    if(this.slotTypes == null) {
      throw new RuntimeException("");
    }
  }

  private void decode(ByteStream stream) {
    try {
      while(true) {
        // Each record starts with one unsigned byte opcode, and 0 ends decoding.
        int opcode = stream.readUnsignedByte();
        if(opcode == 0) {
          return;
        }

        if(1 == opcode) {
          int count = stream.readUnsignedByte();
          // A count of 0 gives an empty array; a repeated opcode 1 replaces the earlier array.
          this.slotTypes = new int[count];

          for(int index = 0; index < this.slotTypes.length; ++index) {
            this.slotTypes[index] = stream.readUnsignedByte();
          }
        } else if(3 == opcode) {
          this.scale = stream.readUnsignedByte() * -636252365;
        } else if(4 == opcode) {
          this.offset = stream.readUnsignedByte() * -78914705;
        } else {
          // Opcodes other than 1 and 3 to 6, opcode 2 included, consume nothing beyond the opcode
          // byte, so the next byte is read as another opcode.
          int count;
          if(5 == opcode) {
            count = stream.readUnsignedByte();
            this.entries = new int[count];

            for(int index = 0; index < this.entries.length; ++index) {
              this.entries[index] = stream.readUnsignedByte();
            }
          } else if(6 == opcode) {
            count = stream.readUnsignedByte();
            this.extraIndices = new int[count];

            for(int index = 0; index < this.extraIndices.length; ++index) {
              this.extraIndices[index] = stream.readUnsignedByte();
            }
          }
        }
      }
    } catch (RuntimeException exception) {
      throw ErrorWrapper.wrapException(exception, "qv.a(" + ')');
    }
  }

  static final void pushMemberFlag(ScriptState frame) {
    try {
      // Moves the scaled stack pointer and writes 1 or 0 from GameClient.isMembers into the slot
      // just below it.
      frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = GameClient.isMembers?1:0;
    } catch (RuntimeException exception) {
      throw ErrorWrapper.wrapException(exception, "qv.uq(" + ')');
    }
  }

  public static void resetSpawn(PendingCall call) {
    try {
      // With a request attached, the request goes to Cache.manager.remove and state is left as it
      // was; only a call with no request gets state set to Integer.MIN_VALUE.
      if(call.request != null) {
        Cache.manager.remove(call.request);
      } else {
        call.state = Integer.MIN_VALUE;
      }
    } catch (RuntimeException exception) {
      throw ErrorWrapper.wrapException(exception, "qv.j(" + ')');
    }
  }

  static final void resetGameState() {
    try {
      // Interfaces are drawn for the current tick first; the dirty flags are only settled after
      // this draw.
      ChecksumUtil.drawInterface(MemoryTools.renderer, 443738891 * GameClient.tickCount);
      // -1 means no root interface is open; otherwise its id is passed to SpriteDef.openModelById.
      if(-257444687 * GameClient.rootInterfaceId != -1) {
        SpriteDef.openModelById(-257444687 * GameClient.rootInterfaceId);
      }

      // Copies each dirty flag into the redraw array and clears it, so marks set after this point
      // build the next set; only the first dirtyRectangleCount slots are touched.
      for(int index = 0; index < -112139815 * GameClient.dirtyRectangleCount; ++index) {
        GameClient.rectangleRedraw[index] = GameClient.rectangleDirty[index];
        GameClient.rectangleDirty[index] = false;
      }

      // Records the current root id, in its own scaled form, before the count reset below.
      GameClient.lastRootInterfaceId = -1390800553 * GameClient.rootInterfaceId;
      if(-1 != GameClient.rootInterfaceId * -257444687) {
        // With a root interface open the rectangle count goes back to zero and RedrawRegions is
        // reset; without one, the count carries over.
        GameClient.dirtyRectangleCount = 0;
        com.engine.client.cache.RedrawRegions.resetRegions();
      }

      MemoryTools.renderer.resetClip();
      OverlayRenderer.drawOverlay(MemoryTools.renderer);
      // Cursor falls back in order: hovered menu option, then the targeting cursor, then the
      // default cursor; -1 at each step means none, and -1 still reaches setCursor if all three
      // are -1.
      int cursor = ContextMenuHandler.getHoveredOptionIndex();
      if(-1 == cursor) {
        cursor = GameClient.targetCursorId * -1808468501;
      }

      if(-1 == cursor) {
        cursor = GameClient.cursorId * 1203044105;
      }

      ContainerConfigLoader.setCursor(cursor);
      // updateInterfaceTree advances component animations by frameTicks, so zeroing it here starts
      // the count again.
      GameClient.frameTicks = 0;
    } catch (RuntimeException exception) {
      throw ErrorWrapper.wrapException(exception, "qv.ig(" + ')');
    }
  }

  static void pushItemField(ScriptState frame) {
    try {
      // Reads the definition id from the top int slot and overwrites that same slot with the
      // definition's cost, leaving the stack depth unchanged.
      frame.intStack[frame.intStackPointer * 681479919 - 1] = BufferedStreamReader.loader.getDefinition(frame.intStack[frame.intStackPointer * 681479919 - 1]).cost * 1327747841;
    } catch (RuntimeException exception) {
      throw ErrorWrapper.wrapException(exception, "qv.r(" + ')');
    }
  }

}
