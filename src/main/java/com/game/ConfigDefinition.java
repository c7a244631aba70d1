/*
 * Holds a small definition record with kind, count and mode fields, plus static helpers. Several
 * helpers are script instructions that pop operands from a ScriptState's int or object stack and
 * push a result back. A chunked loader appends config bytes to a shared buffer until the final
 * chunk, then decodes them and fills the script list from the world entries. The file also has a
 * world-entry lookup, a separator test, texture config parsing and a clipboard read.
 */
package com.game;

import com.rs.NpcType;
import com.rs.GameClient;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

public final class ConfigDefinition
{
  public int kind;
  public int count;
  public int mode;
  private static ByteStream buffer;
  public static CacheFrameLoader textureLoader;

  ConfigDefinition()
  {
  }

  public static final void setTitle(NpcType state, ScriptState script)
  {
    try
    {
      // Pops the title string from the object stack.
      String title = (String)script.objectStack[(script.objectStackPointer -= 969361751) * -203050393];
      // When the title yields an int array, its last character is removed before the script args
      // are built.
      if (DualRectBounds.readIntArray(title, script) != null)
        title = title.substring(0, title.length() - 1);
      state.argsArray = Startup.buildScriptArgs(title, script);
      state.hasParams = true;
    }
    catch (RuntimeException e)
    {
      throw ErrorWrapper.wrapException(e, "nq.lt()");
    }
  }

  // Accumulates index chunks; the final chunk triggers decoding.
  public static void loadIndex(boolean finished, byte[] config)
  {
    try
    {
      // The buffer is created once with room for 20000 bytes and shared across calls, so chunks
      // accumulate in call order.
      if (null == buffer)
        buffer = new ByteStream(20000);
      buffer.writeBytes(config, 0, config.length);
      if (finished)
      {
        // Decoding is given the buffer's whole backing array, not just the bytes written so far.
        AnimationHelper.decodeConfigTables(buffer.data);
        NetworkManager.scripts = new DataNode[1017276543 * ClientGlobals.itemCount];
        int count = 0;
        // Ids run from the lowest to the highest inclusive, and ids without an entry are skipped.
        // The list is therefore filled from index 0 with no gaps, and any leftover slots stay
        // null.
        for (int i = -1648308965 * com.util.functional.AnimationLoader.instanceCount; i <= -499146007 * PackCodec.count; i++)
        {
          DataNode entry;
          if ((entry = getEntry(i)) != null)
            NetworkManager.scripts[(count++)] = entry;
        }
        NetworkManager.flagEnabled = false;
        ViewState.timestamp = (-4824082235216898149L * NpcPatcher.nextMonotonicTime());
        // Dropping the buffer makes the next call start a new accumulation.
        buffer = null;
      }
    }
    catch (RuntimeException e)
    {
      throw ErrorWrapper.wrapException(e, "nq.p()");
    }
  }

  /**
   * The world list entry of a world id (AnimationHelper files each entry at its id minus the
   * lowest id), or null for an id without one.
   */
  static DataNode getEntry(int worldId) {
    int slot = worldId - -1648308965 * com.util.functional.AnimationLoader.instanceCount;
    // For example, with a lowest id of 300, id 302 maps to slot 2, and id 299 or any id past the
    // array gives null instead of throwing.
    return slot >= 0 && slot < ClientGlobals.items.length ? ClientGlobals.items[slot] : null;
  }

  static final boolean isSeparator(char c)
  {
    // These are non-breaking space, space, underscore and hyphen.
    return (160 == c) || (32 == c) || (95 == c) || (45 == c);
  }

  static Texture readTextureConfig(ByteStream stream)
  {
    try
    {
      // The first byte is read and discarded.
      stream.readUnsignedByte();
      // The second byte selects the texture type and the third its default size. Then comes a
      // count byte, and each option is an opcode byte whose operands readOption consumes.
      Texture texture;
      (texture = MenuEntries.createTexture(stream.readUnsignedByte())).defaultSize = (stream.readUnsignedByte() * -2127296983);
      int optionCount = stream.readUnsignedByte();
      for (int i = 0; i < optionCount; i++)
      {
        int option = stream.readUnsignedByte();
        texture.readOption(option, stream);
      }
      // Reset runs only after every option has been applied.
      texture.reset();
      return texture;
    }
    catch (RuntimeException e)
    {
      throw ErrorWrapper.wrapException(e, "nq.u()");
    }
  }

  static final void getClipboardText(ScriptState state)
  {
    try
    {
      String text = "";
      if (SceneObject4.clipboard != null)
      {
        Transferable contents;
        // Any exception while reading the contents is swallowed, leaving the empty string.
        if ((contents = SceneObject4.clipboard.getContents(null)) != null)
          try
          {
            text = (String)contents.getTransferData(DataFlavor.stringFlavor);
            if (text == null)
              text = "";
          }
          catch (Exception ignored)
          {
          }
      }
      // Exactly one string is pushed in every case, empty when there is no clipboard, no contents
      // or a failed read.
      state.objectStack[(state.objectStackPointer += 969361751) * -203050393 - 1] = text;
    }
    catch (RuntimeException e)
    {
      throw ErrorWrapper.wrapException(e, "nq.afl()");
    }
  }

  static final void pushArrayLength(ScriptState state)
  {
    try
    {
      // Pops an array index and takes half that array's length, so a length of 10 gives 5.
      int length = GameClient.dataArrays[state.intStack[(state.intStackPointer -= -391880689) * 681479919]].length >> 1;
      // This pointer change cancels the one above, so the result replaces the popped index in the
      // same slot.
      state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = length;
    }
    catch (RuntimeException e)
    {
      throw ErrorWrapper.wrapException(e, "nq.afz()");
    }
  }
}
